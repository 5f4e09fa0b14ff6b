// Stand-in for the Baidu TTS SDK's AuthInfo (no package registry serves it): the answer to auth().
package com.baidu.tts.auth;

import com.baidu.tts.client.SpeechError;

public class AuthInfo {

    private final SpeechError ttsError;

    /** A null error means success. */
    public AuthInfo(SpeechError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public SpeechError getTtsError() {
        return ttsError;
    }
}
