/*
 * Wraps a speech synthesizer as a lazily created singleton. The first `goTTS` call, or any call
 * made before setup has succeeded, picks a model directory, configures and authenticates the
 * synthesizer, sets voice options, initialises it and speaks the text. Later calls only speak. The
 * synthesizer reports back through this object's listener methods, which forward start, finish and
 * error events to the `ITTSCallback`. Call `setCallback` before `goTTS`, because the auth-failure
 * path and every forwarding method use the callback without a null check.
 */
package com.braridex.hyb.engine;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.braridex.hyb.interfaces.ITTSCallback;
import com.braridex.hyb.utils.ExternalStorageUtil;

public class BaiDuTTSEngine implements SpeechSynthesizerListener {

    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";

    private SpeechSynthesizer mSpeechSynthesizer;
    private ITTSCallback mITTSCallback;
    private String mBaiDuVoiceDir;
    /**
     * Single shared instance, created on the first `getInstance` call.
     */
    private static BaiDuTTSEngine mTTSEngine;
    /**
     * True only after authentication and `initTts` have succeeded, so a call after an auth failure
     * repeats the whole setup.
     */
    private boolean isEngineReady;

    private BaiDuTTSEngine() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static BaiDuTTSEngine getInstance() {
        if (mTTSEngine == null) {
            synchronized (BaiDuTTSEngine.class) {
                if (mTTSEngine == null)
                    mTTSEngine = new BaiDuTTSEngine();
            }
        }
        return mTTSEngine;
    }

    public void setCallback(ITTSCallback callback) {
        mITTSCallback = callback;
    }

    public void goTTS(Context context, String speakWord) {

        if (mSpeechSynthesizer != null && isEngineReady) {
            mSpeechSynthesizer.speak(speakWord);
        } else {
            // Models are read from a `baiduTTS` folder under the app's external files directory
            // when that storage is writable, otherwise under internal files, e.g.
            // `<filesDir>/baiduTTS`.
            if (ExternalStorageUtil.isExternalStorageWritable()) {
                mBaiDuVoiceDir = context.getExternalFilesDir(null).getAbsolutePath() + "/" + SAMPLE_DIR_NAME;
            } else {
                mBaiDuVoiceDir = context.getFilesDir().getAbsolutePath() + "/" + SAMPLE_DIR_NAME;
            }

            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
            mSpeechSynthesizer.setContext(context);
            mSpeechSynthesizer.setSpeechSynthesizerListener(this);
            mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
            mSpeechSynthesizer.setAppId("YOUR_APP_ID");
            // The text model and the female speech model must already be present in that folder.
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mBaiDuVoiceDir + "/" + TEXT_MODEL_NAME);
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mBaiDuVoiceDir + "/" + SPEECH_FEMALE_MODEL_NAME);

            // Authentication uses the same MIX mode that `initTts` is later given.
            AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
            if (authInfo.isSuccess()) {
                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "15"); // 设置音量
                mSpeechSynthesizer.setStereoVolume(1, 1); // 设置双声道输出时的左右声道的音量
                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "4"); // 设置发音人
                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); // 设置发音人
                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5"); // 设置合成音的语调
                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_8K85); // 设置发合成的音频的压缩格式
                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
                mSpeechSynthesizer.initTts(TtsMode.MIX);
                mSpeechSynthesizer.speak(speakWord);
                // The flag is set after this first `speak`, so only later calls take the short
                // path.
                isEngineReady = true;
            } else {
                // On auth failure the detail message goes to the callback, and the engine stays
                // not ready.
                mITTSCallback.onError(authInfo.getTtsError().getDetailMessage());
            }
        }
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        mITTSCallback.onSynthesizeStart(utteranceId);
    }

    /**
     * Audio chunks and progress are ignored; only start, finish and error events are forwarded.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        mITTSCallback.onSynthesizeFinish(utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        mITTSCallback.onSpeechStart(utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        mITTSCallback.onSpeechFinish(utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        // Only the error's string form is passed on; the utterance id is dropped.
        mITTSCallback.onError(speechError.toString());
    }
}
