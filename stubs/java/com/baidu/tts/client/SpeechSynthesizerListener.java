// Stand-in for Baidu TTS's SpeechSynthesizerListener (com.baidu.tts.client), written for this project.
package com.baidu.tts.client;

/** Events of one utterance; the stand-in passes the spoken text as the utterance id. */
public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
