// Stand-in for net.gotev:speech (not served), written from the app's calls to it.
package net.gotev.speech;

/**
 * Thrown by Speech.startListening when the device has no speech recognition service.
 */
public class SpeechRecognitionNotAvailable extends Exception {

    public SpeechRecognitionNotAvailable() {
        super("Speech recognition not available");
    }
}
