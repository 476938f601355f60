// Stand-in for Baidu TTS's AuthInfo (com.baidu.tts.auth), written for this project.
package com.baidu.tts.auth;

/** The answer of a licence check. */
public class AuthInfo {
    private final boolean success;
    private final TtsError error;

    public AuthInfo(boolean success, String detailMessage) {
        this.success = success;
        this.error = success ? null : new TtsError(detailMessage);
    }

    public boolean isSuccess() {
        return success;
    }

    /** Why the check failed; null on success. */
    public TtsError getTtsError() {
        return error;
    }

    public static class TtsError {
        private final String detailMessage;

        TtsError(String detailMessage) {
            this.detailMessage = detailMessage;
        }

        public String getDetailMessage() {
            return detailMessage;
        }
    }
}
