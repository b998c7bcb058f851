// Stand-in for net.gotev:speech (not served), written from the app's calls to it.
package net.gotev.speech;

/**
 * Thrown by Speech.startListening when the recognition service refuses the app.
 */
public class GoogleVoiceTypingDisabledException extends Exception {

    public GoogleVoiceTypingDisabledException() {
        super("Google voice typing must be enabled");
    }
}
