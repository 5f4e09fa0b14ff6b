// Stand-in for the Baidu TTS SDK's SpeechError (no package registry serves it): an error code and its text.
package com.baidu.tts.client;

public class SpeechError {

    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDetailMessage() {
        return description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
