// Stand-in for the Baidu TTS SDK's TtsMode (no package registry serves it).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX
}
