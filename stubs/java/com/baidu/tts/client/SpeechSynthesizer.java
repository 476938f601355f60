// Stand-in for Baidu TTS's SpeechSynthesizer (com.baidu.tts.client), written for this project.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

/**
 * A plain speech service: no sound and no network. speak(text) hands the text to the listener as
 * the utterance id (onSynthesizeStart, onSpeechStart, onSpeechFinish, in that order, at once).
 * auth always refuses: the project only carries placeholder keys.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static SpeechSynthesizer instance;
    private SpeechSynthesizerListener listener;

    private SpeechSynthesizer() {
    }

    /** The same instance until release(). */
    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int setAudioStreamType(int streamType) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    /**
     * Always refuses here, unlike the real SDK, which checks the app id and keys for a licence.
     */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(false, "stand-in TTS: the app id and keys are placeholders, no licence is granted");
    }

    /**
     * Calls back at once on the caller's thread and plays nothing; the real SDK synthesizes and
     * plays in the background.
     */
    public int speak(String text) {
        if (listener != null) {
            listener.onSynthesizeStart(text);
            listener.onSpeechStart(text);
            listener.onSpeechFinish(text);
        }
        return 0;
    }

    public int stop() {
        return 0;
    }

    /** Drops this instance: the next getInstance() makes a new one. */
    public void release() {
        listener = null;
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
