// Stand-in for Baidu TTS's LoggerProxy (com.baidu.tts.chainofresponsibility.logger), written for this project.
package com.baidu.tts.chainofresponsibility.logger;

/** The stand-in logs nothing either way. */
public class LoggerProxy {
    /**
     * Empty here; in the real SDK this switch turns its log output on or off.
     */
    public static void printable(boolean printable) {
    }
}
