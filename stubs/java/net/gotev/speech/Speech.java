// Stand-in for net.gotev:speech (not served), written from the app's calls to it.
package net.gotev.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speech to text over android.speech.SpeechRecognizer. init once, then use getInstance; all calls
 * belong on the main thread.
 */
public class Speech {

    private static final String LOG_TAG = "Speech";

    private static Speech instance;

    private final Context context;
    private final String callingPackage;
    private Locale locale = Locale.getDefault();
    private SpeechRecognizer speechRecognizer;

    private Speech(Context context, String callingPackage) {
        this.context = context.getApplicationContext();
        this.callingPackage = callingPackage;
    }

    /**
     * Replaces any earlier instance, releasing its recognizer first.
     */
    public static Speech init(Context context, String callingPackage) {
        if (instance != null) {
            instance.shutdown();
        }
        instance = new Speech(context, callingPackage);
        return instance;
    }

    public static Speech getInstance() {
        return instance;
    }

    /**
     * The language of the next listening session.
     */
    public Speech setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    /**
     * Starts one session; its partial and final results go to the delegate.
     */
    public void startListening(SpeechDelegate delegate)
            throws SpeechRecognitionNotAvailable, GoogleVoiceTypingDisabledException {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            throw new SpeechRecognitionNotAvailable();
        }
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        }
        speechRecognizer.setRecognitionListener(new DelegateListener(delegate));

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag(locale));
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, callingPackage);

        try {
            speechRecognizer.startListening(intent);
        } catch (SecurityException e) {
            throw new GoogleVoiceTypingDisabledException();
        }
    }

    /**
     * Releases the recognizer; a later startListening creates a new one.
     */
    public void shutdown() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    /**
     * The BCP-47 tag the recognizer expects. The app builds its locales as new Locale("en-US"),
     * which keeps the whole code, lower-cased, as the language: "en-us" becomes "en-US" here, and
     * Locale.US gives "en-US" too.
     */
    private static String languageTag(Locale locale) {
        return Locale.forLanguageTag(locale.toString().replace('_', '-')).toLanguageTag();
    }

    private static class DelegateListener implements RecognitionListener {

        private final SpeechDelegate delegate;

        DelegateListener(SpeechDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
            delegate.onStartOfSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            delegate.onSpeechRmsChanged(rmsdB);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            Log.e(LOG_TAG, "recognition error " + error);
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts != null && !texts.isEmpty()) {
                delegate.onSpeechResult(texts.get(0));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            ArrayList<String> texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts != null) {
                delegate.onSpeechPartialResults(texts);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
