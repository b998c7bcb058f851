// Stand-in for net.gotev:speech (not served), written from the app's calls to it.
package net.gotev.speech;

import java.util.List;

/**
 * Receives the events of one Speech.startListening session, on the main thread.
 */
public interface SpeechDelegate {

    void onStartOfSpeech();

    void onSpeechRmsChanged(float value);

    void onSpeechPartialResults(List<String> results);

    /**
     * The best final hypothesis of the session.
     */
    void onSpeechResult(String result);
}
