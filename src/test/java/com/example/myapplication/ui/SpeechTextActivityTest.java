/*
 * Exercises SpeechTextActivity's speech input and text tools under Robolectric: a recognizer
 * result is fed into the text box, which is then copied, saved to a .txt file, shared and cleared.
 * Before each test, a recognition service and the audio and storage permissions are registered so
 * the activity can listen, and then the activity is opened. The speak helper taps the speak button
 * and delivers a result through the shadow recognizer, and save drives the file-name dialog.
 * takeSnackbar reads a snackbar's message and waits it out, so the next message found is a new
 * one. A restart test reopens the activity through open to check that the language and text
 * persist.
 */
package com.example.myapplication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.example.myapplication.R;
import com.example.myapplication.utils.Constants;
import com.example.urdudictionary.utils.Utils;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** Speech to text in SpeechTextActivity, with a recognition service registered. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTextActivityTest {

    /**
     * Replaced by open, so after a restart the helpers act on the new instance.
     */
    private ActivityController<SpeechTextActivity> controller;
    private SpeechTextActivity activity;

    @Before
    public void registerRecognizerAndOpen() {
        // The component needs no code. Registering it with a filter for
        // RecognitionService.SERVICE_INTERFACE is what lets the platform report speech recognition
        // as available.
        ComponentName service = new ComponentName("test", "Rec");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        // Granted up front so the activity does not stop to ask for runtime permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
    }

    @Test
    public void speakCopySaveShareDelete() throws Exception {
        // The default language is checked first; its recognizer language tag is en-US.
        assertEquals("English (United States)", spinner().getSelectedItem());
        assertEquals("en-US", speak("hello world").getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The recognized words go in with a space on each side.
        assertEquals(" hello world ", text().getText().toString());

        click(R.id.iv_copy);
        assertEquals(" hello world ", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied.", ShadowToast.getTextOfLatestToast());

        // Saving writes the text unchanged, padding included.
        save("speech");
        assertEquals(" hello world ", read(savedFile("speech")));

        click(R.id.iv_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(" hello world ", share.getStringExtra(Intent.EXTRA_TEXT));

        // Delete empties the box completely.
        click(R.id.delete_button);
        assertEquals("", text().getText().toString());
    }

    @Test
    public void blankTextIsNotCopiedDeletedSharedOrSaved() {
        text().setText("  \n ");
        // Each of these buttons rejects whitespace-only text with the same snackbar. The text, the
        // clipboard and the started activities are checked once all three have been tapped.
        for (int id : new int[] {R.id.iv_copy, R.id.delete_button, R.id.iv_share}) {
            click(id);
            assertEquals("No Text Found", takeSnackbar());
        }
        assertEquals("  \n ", text().getText().toString());
        assertFalse(clipboard().hasPrimaryClip());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Save has its own message for empty text and opens no name dialog.
        text().setText("");
        click(R.id.iv_save);
        assertEquals("Please translate something in order to save", takeSnackbar());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void saveNeedsANameAndKeepsAnExistingFile() throws Exception {
        text().setText("new text");
        // An empty name is refused and the dialog is closed. savedFile("") is ".txt", which is
        // checked to show that nothing was written.
        save("");
        assertEquals("Please write a file name to save", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(savedFile("").exists());

        File existing = savedFile("notes");
        // The folder may not exist yet in a fresh test, so it is created before the clashing file
        // is written.
        existing.getParentFile().mkdirs();
        Files.write(existing.toPath(), "old text".getBytes(StandardCharsets.UTF_8));
        // Saving under a name that is taken keeps the old content rather than overwriting it.
        save("notes");
        assertEquals("File with a similar name already exists, please write another name",
                ShadowToast.getTextOfLatestToast());
        assertEquals("old text", read(existing));
    }

    @Test
    public void resultGoesInAtTheCursorAndNeedsANetwork() {
        text().setText("helloworld");
        // The cursor sits after "hello", and the result is inserted there padded: "hello" + "
        // there " + "world".
        text().setSelection(5);
        speak("there");
        assertEquals("hello there world", text().getText().toString());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the speak tap shows a snackbar. assertSame on the last
        // recognizer intent shows that no new listening was started.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent listened = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
        click(R.id.speak_button);
        assertEquals("No Internet Connected", takeSnackbar());
        assertSame(listened, shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
    }

    @Test
    public void languageAndTextAreKeptAcrossARestart() {
        // Index 20 is French (France), as the later check shows. The idle lets the selection
        // listener run before speaking.
        spinner().setSelection(20);
        idle();
        assertEquals("fr-FR", speak("bonjour").getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Destroys the first instance fully before opening a new one, so anything restored must
        // have been stored.
        controller.pause().stop().destroy();
        open();
        assertEquals("French (France)", spinner().getSelectedItem());
        assertEquals(" bonjour ", text().getText().toString());
        assertEquals("fr-FR", speak("salut").getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    /**
     * setup runs create, start and resume, and idle then runs posted work such as the spinner's
     * selection callback.
     */
    private void open() {
        controller = Robolectric.buildActivity(SpeechTextActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Taps speak, delivers the result and returns the intent the recognizer was started with. */
    private Intent speak(String result) {
        click(R.id.speak_button);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Shaped as SpeechRecognizer delivers results, a string list with one entry under
        // RESULTS_RECOGNITION, and handed to the listener the activity registered.
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(result)));
        recognizer.triggerOnResults(results);
        idle();
        return recognizer.getLastRecognizerIntent();
    }

    /** Taps save, types the name into the dialog and taps its Save button. */
    private void save(String name) {
        click(R.id.iv_save);
        // Takes the latest dialog shown, and find picks the first EditText in its window, so the
        // dialog is expected to hold only one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private File savedFile(String name) {
        // Same folder that the activity saves into, with a .txt suffix added to the name.
        return new File(Utils.INSTANCE.myGetExternalStorageDir(activity, Constants.INSTANCE.getAPP_FOLDER()), name + ".txt");
    }

    /** The message of the snackbar on screen; then lets it time out and go. */
    private String takeSnackbar() {
        // Looked up by type, because the snackbar is not part of the activity's layout.
        SnackbarContentLayout bar = find(activity.getWindow().getDecorView(), SnackbarContentLayout.class);
        String message = bar.getMessageView().getText().toString();
        // Ten seconds of simulated time outlasts the snackbar, so it is dismissed. The assertion
        // makes sure that the next call cannot find this old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(find(activity.getWindow().getDecorView(), SnackbarContentLayout.class));
        return message;
    }

    /**
     * Depth-first in child order, checking the view itself first. Returns the first match, or null
     * if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs only tasks that are already due and does not move the clock, unlike the ten-second idle
     * used for snackbars.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText text() {
        return activity.findViewById(R.id.speak_text);
    }

    private Spinner spinner() {
        return activity.findViewById(R.id.language_spinner);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
