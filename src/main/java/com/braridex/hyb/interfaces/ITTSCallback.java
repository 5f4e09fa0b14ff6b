/*
 * Callback contract for text-to-speech events: synthesis and playback start, progress and finish
 * per utterance ID, synthesized audio chunks, and errors.
 */
package com.braridex.hyb.interfaces;

public interface ITTSCallback {
    void onError(String error);

    void onSpeechFinish(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress);

    void onSynthesizeFinish(String utteranceId);

    void onSynthesizeStart(String utteranceId);
}
