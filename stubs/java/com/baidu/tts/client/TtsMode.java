// Stand-in for Baidu TTS's TtsMode (com.baidu.tts.client), written for this project.
package com.baidu.tts.client;

/** Only online synthesis is used. */
public enum TtsMode {
    ONLINE
}
