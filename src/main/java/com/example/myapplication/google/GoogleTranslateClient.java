package com.example.myapplication.google;

/**
 * Settings for Google's Cloud Translation v2 REST endpoint. GoogleTranslator and
 * OldGoogleTranslator each keep one client; their requests go through their own code.
 */
public class GoogleTranslateClient {

    private static final String V2_ENDPOINT = "https://translation.googleapis.com/language/translate/v2";

    /**
     * The endpoint a translation request goes to, and whether requests are logged.
     */
    public static class TranslateOp {
        private final String endpoint;
        private final boolean debug;

        TranslateOp(String endpoint, boolean debug) {
            this.endpoint = endpoint;
            this.debug = debug;
        }
    }

    public static TranslateOp build_v2_client(boolean debug) {
        return new TranslateOp(V2_ENDPOINT, debug);
    }
}
