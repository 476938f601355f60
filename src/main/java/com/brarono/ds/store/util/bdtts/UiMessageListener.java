/*
 * Forwards the synthesizer's four events to a Handler, with what values 1 to 4 identifying the
 * event. The handler processes them on its looper's thread, so a handler on the main looper can
 * update the UI.
 */
package com.brarono.ds.store.util.bdtts;

import android.os.Handler;
import android.os.Message;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * 把语音合成的各个事件转成 Message 交给 handler；msg.obj 是事件名加 utteranceId 的一句话
 */
public class UiMessageListener implements SpeechSynthesizerListener {
    /**
     * These are private, so a receiving handler has to match the numbers 1 to 4 itself.
     */
    private static final int SYNTHESIZE_START = 1;
    private static final int SPEECH_START = 2;
    private static final int SPEECH_FINISH = 3;
    private static final int ERROR = 4;

    private Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        sendMessage(SYNTHESIZE_START, "准备开始合成 utteranceId=" + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        sendMessage(SPEECH_START, "播放开始 utteranceId=" + utteranceId);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        sendMessage(SPEECH_FINISH, "播放结束 utteranceId=" + utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        // The error text carries SpeechError's code and description.
        sendMessage(ERROR, "错误发生 utteranceId=" + utteranceId + " 错误码:" + speechError.code
                + " 错误信息:" + speechError.description);
    }

    private void sendMessage(int what, String text) {
        // With a null handler, the events are dropped.
        if (mainHandler != null) {
            // Message.obtain takes a message from the pool with its target, what and obj set.
            Message msg = Message.obtain(mainHandler, what, text);
            mainHandler.sendMessage(msg);
        }
    }
}
