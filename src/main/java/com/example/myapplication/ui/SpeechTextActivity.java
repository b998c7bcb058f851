/*
 * Runs a speech-to-text screen. The user picks a recognition language from a spinner and taps the
 * speak button, and each recognized phrase is inserted into an editable text box at the caret; the
 * text can then be cleared, copied, shared or saved as a .txt file. onCreate wires the views,
 * reads the stored language position and text from SharedPreference, requests audio and storage
 * permissions, initializes the Speech singleton and then fills the spinner, whose selection
 * listener turns the display name into a locale code and passes it to Speech. The text is written
 * back to preferences in onPause, the Speech engine is shut down in onDestroy, and the bottom
 * icons open sibling screens and finish this one.
 */
package com.example.myapplication.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.example.myapplication.R;
import com.example.myapplication.ads.AdmobBannerActivity;
import com.example.myapplication.utils.Constants;
import com.example.myapplication.utils.SharedPreference;
import com.example.urdudictionary.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.gotev.speech.GoogleVoiceTypingDisabledException;
import net.gotev.speech.Speech;
import net.gotev.speech.SpeechDelegate;
import net.gotev.speech.SpeechRecognitionNotAvailable;

/**
 * Shows a banner through the inherited showBanner, and acts as the shared click listener for the
 * five action buttons, which onClick tells apart by view id.
 */
public class SpeechTextActivity extends AdmobBannerActivity implements View.OnClickListener {

    /**
     * Assigned in initializeView on every onCreate.
     */
    public Spinner languageSpinner;
    /**
     * Request code sent with the combined permission request in checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 40;
    /**
     * The five action buttons are looked up in initializeView and routed to onClick in onCreate.
     */
    public ImageView saveButton, shareButton, deleteButton, speakButton, copyButton, btn_keyboard;
    /**
     * Holds the dictated text: restored from SharedPreference in initializeView, saved in onPause,
     * and read by copy, share, save and delete.
     */
    private EditText speakText;
    /**
     * Loaded once in initializeView and replayed on the speak button on each tap while a network
     * is present.
     */
    private Animation buttonAnimation;
    private File path;
    /**
     * languageCode starts as "en-US" and is the locale set right after Speech.init, until a
     * spinner selection replaces it through getLanguageCode; languageName holds the display text
     * of the last selected spinner item.
     */
    private String languageCode = "en-US", spokenText, languageName, filesFolder = "Speech to Text";
    private SharedPreference mSharedPreference;
    /**
     * Index into the list built by getLanguageList; it is read from preferences at startup and
     * written back on every selection, so it only means the same language while that list keeps
     * its order.
     */
    private int languagePosition;
    private boolean isStillActive;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_text);

        // Puts the banner ad into the constraintLayout_ad container of this layout.
        showBanner(this, findViewById(z.speak.and.translate.R.id.constraintLayout_ad));

        // The bottom navigation listeners only need the views from setContentView, so they can be
        // set before the fields below exist.
        setListeners();

        // The back arrow behaves the same as the system back action.
        findViewById(z.speak.and.translate.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The preference object must exist before initializeView, which reads the saved text from
        // it.
        mSharedPreference = new SharedPreference(this);
        languagePosition = mSharedPreference.getUserSelectedLanguage();

        initializeView();

        // The boolean result is not used: setup goes on while any system permission dialog is
        // still pending.
        checkAndRequestPermissions();

        // Speech must be initialized before any Speech.getInstance call, including the one in the
        // spinner listener set below.
        Speech.init(this, getPackageName());
        Speech.getInstance().setLocale(new Locale(languageCode));

        // Fills the spinner and selects the stored position before the selection listener is
        // attached.
        getLanguageList();

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: choosing the item at index 18 (english_us_name) stores 18, maps the
                // name to english_us_code and sets that locale on Speech; index 18 is selected
                // again on the next launch.
                languageName = adapterView.getItemAtPosition(i).toString();
                languagePosition = i;

                mSharedPreference.setUserSelectedLanguage(languagePosition);

                // Must run after languageName is set and before setLocale, which reads the
                // languageCode it produces.
                getLanguageCode();
                Speech.getInstance().setLocale(new Locale(languageCode));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // All five buttons share this activity's onClick, which branches on the view id.
        copyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);

    }

    public void initializeView() {
        // These lookups only work after setContentView in onCreate has inflated the layout.
        copyButton = findViewById(R.id.iv_copy);
        speakButton = findViewById(R.id.speak_button);
        deleteButton = findViewById(R.id.delete_button);
        saveButton = findViewById(R.id.iv_save);
        shareButton = findViewById(R.id.iv_share);
        languageSpinner = findViewById(R.id.language_spinner);
        speakText = findViewById(R.id.speak_text);

        // Shows the text saved by the last onPause, so dictation carries over between visits.
        speakText.setText(mSharedPreference.getUserText());

        // With long clicks off, the text box offers no long-press menu; copying goes through the
        // iv_copy button instead.
        speakText.setLongClickable(false);

        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_and_out_fast);


    }

    public void getLanguageList() {

        // The order of the 66 entries below defines the positions stored in SharedPreference:
        // inserting or moving one shifts which language a saved index restores.
        List<String> languageList = new ArrayList<>();

        languageList.add(getResources().getString(R.string.arabic_kuwait_name));
        languageList.add(getResources().getString(R.string.arabic_qatar_name));
        languageList.add(getResources().getString(R.string.arabic_uae_name));
        languageList.add(getResources().getString(R.string.arabic_morocco_name));
        languageList.add(getResources().getString(R.string.arabic_algeria_name));
        languageList.add(getResources().getString(R.string.arabic_saudi_arabia_name));
        languageList.add(getResources().getString(R.string.arabic_egypt_name));
        languageList.add(getResources().getString(R.string.afrikaans_name));
        languageList.add(getResources().getString(R.string.basque_name));
        languageList.add(getResources().getString(R.string.bulgarian_name));
        languageList.add(getResources().getString(R.string.catalan_name));
        languageList.add(getResources().getString(R.string.czech_name));
        languageList.add(getResources().getString(R.string.dutch_name));
        languageList.add(getResources().getString(R.string.english_australia_name));
        languageList.add(getResources().getString(R.string.english_india_name));
        languageList.add(getResources().getString(R.string.english_new_zealand_name));
        languageList.add(getResources().getString(R.string.english_south_frica_name));
        languageList.add(getResources().getString(R.string.english_uk_name));
        languageList.add(getResources().getString(R.string.english_us_name));
        languageList.add(getResources().getString(R.string.finnish_name));
        languageList.add(getResources().getString(R.string.french_name));
        languageList.add(getResources().getString(R.string.galician_name));
        languageList.add(getResources().getString(R.string.german_name));
        languageList.add(getResources().getString(R.string.hindi_name));
        languageList.add(getResources().getString(R.string.hebrew_name));
        languageList.add(getResources().getString(R.string.hungarian_name));
        languageList.add(getResources().getString(R.string.icelandic_name));
        languageList.add(getResources().getString(R.string.italian_name));
        languageList.add(getResources().getString(R.string.indonesian_name));
        languageList.add(getResources().getString(R.string.japanese_name));
        languageList.add(getResources().getString(R.string.korean_name));
        languageList.add(getResources().getString(R.string.latin_name));
        languageList.add(getResources().getString(R.string.mandarin_chinese_name));
        languageList.add(getResources().getString(R.string.malaysian_name));
        languageList.add(getResources().getString(R.string.norwegian_name));
        languageList.add(getResources().getString(R.string.polish_name));
        languageList.add(getResources().getString(R.string.portuguese_name));
        languageList.add(getResources().getString(R.string.romanian_name));
        languageList.add(getResources().getString(R.string.russian_name));
        languageList.add(getResources().getString(R.string.serbian_name));
        languageList.add(getResources().getString(R.string.slovak_name));
        languageList.add(getResources().getString(R.string.spanish_spain_name));
        languageList.add(getResources().getString(R.string.spanish_us_name));
        languageList.add(getResources().getString(R.string.spanish_argentina_name));
        languageList.add(getResources().getString(R.string.spanish_bolivia_name));
        languageList.add(getResources().getString(R.string.spanish_domi_repub_name));
        languageList.add(getResources().getString(R.string.spanish_ecuador_name));
        languageList.add(getResources().getString(R.string.spanish_el_salvador_name));
        languageList.add(getResources().getString(R.string.spanish_guatemala_name));
        languageList.add(getResources().getString(R.string.spanish_honduras_name));
        languageList.add(getResources().getString(R.string.spanish_mexico_name));
        languageList.add(getResources().getString(R.string.spanish_nicaragua_name));
        languageList.add(getResources().getString(R.string.spanish_panama_name));
        languageList.add(getResources().getString(R.string.spanish_paraguay_name));
        languageList.add(getResources().getString(R.string.spanish_peru_name));
        languageList.add(getResources().getString(R.string.spanish_puerto_rico_name));
        languageList.add(getResources().getString(R.string.spanish_uruguay_name));
        languageList.add(getResources().getString(R.string.spanish_venezuela_name));
        languageList.add(getResources().getString(R.string.swedish_name));
        languageList.add(getResources().getString(R.string.simplified_hong_kong_name));
        languageList.add(getResources().getString(R.string.tamil_name));
        languageList.add(getResources().getString(R.string.traditional_taiwan_name));
        languageList.add(getResources().getString(R.string.turkish_name));
        languageList.add(getResources().getString(R.string.urdu_name));
        languageList.add(getResources().getString(R.string.yue_chinese_tradi_hk_name));
        languageList.add(getResources().getString(R.string.zulu_name));

        // spinner_item styles the closed spinner, and the support dropdown layout styles the open
        // list.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, languageList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        languageSpinner.setAdapter(spinnerArrayAdapter);
        // Restores the index read from preferences in onCreate.
        languageSpinner.setSelection(languagePosition);
    }

    public void getLanguageCode() {

        // Compares languageName with each localized display name in turn and takes the code
        // resource of the first match; every name added in getLanguageList has a branch, and if
        // none matches, languageCode keeps its previous value. If languageName is null, the first
        // equals throws, the catch prints the trace and languageCode is left unchanged.
        try {
            if (languageName.equals(getResources().getString(R.string.afrikaans_name))) {
                languageCode = getResources().getString(R.string.afrikaans_code);
            } else if (languageName.equals(getResources().getString(R.string.hindi_name))) {
                // Hindi and Tamil read their codes from the hindi and tamil string resources
                // rather than from *_code ones.
                languageCode = getResources().getString(R.string.hindi);
            } else if (languageName.equals(getResources().getString(R.string.tamil_name))) {
                languageCode = getResources().getString(R.string.tamil);
            } else if (languageName.equals(getResources().getString(R.string.basque_name))) {
                languageCode = getResources().getString(R.string.basque_code);
            } else if (languageName.equals(getResources().getString(R.string.bulgarian_name))) {
                languageCode = getResources().getString(R.string.bulgarian_code);
            } else if (languageName.equals(getResources().getString(R.string.catalan_name))) {
                languageCode = getResources().getString(R.string.catalan_code);
            } else if (languageName.equals(getResources().getString(R.string.arabic_egypt_name))) {
                languageCode = getResources().getString(R.string.arabic_egypt_code);
            } else if (languageName.equals(getResources().getString(R.string.arabic_kuwait_name))) {
                languageCode = getResources().getString(R.string.arabic_kuwait_code);
            } else if (languageName.equals(getResources().getString(R.string.arabic_qatar_name))) {
                languageCode = getResources().getString(R.string.arabic_qatar_code);
            } else if (languageName.equals(getResources().getString(R.string.arabic_uae_name))) {
                languageCode = getResources().getString(R.string.arabic_uae_code);
            } else if (languageName.equals(getResources().getString(R.string.arabic_morocco_name))) {
                languageCode = getResources().getString(R.string.arabic_morocco_code);
            } else if (languageName.equals(getResources().getString(R.string.arabic_algeria_name))) {
                languageCode = getResources().getString(R.string.arabic_algeria_code);
            } else if (languageName.equals(getResources().getString(R.string.arabic_saudi_arabia_name))) {
                languageCode = getResources().getString(R.string.arabic_saudi_arabia_code);
            } else if (languageName.equals(getResources().getString(R.string.czech_name))) {
                languageCode = getResources().getString(R.string.czech_code);
            } else if (languageName.equals(getResources().getString(R.string.dutch_name))) {
                languageCode = getResources().getString(R.string.dutch_code);
            } else if (languageName.equals(getResources().getString(R.string.english_australia_name))) {
                languageCode = getResources().getString(R.string.english_australia_code);
            } else if (languageName.equals(getResources().getString(R.string.english_india_name))) {
                languageCode = getResources().getString(R.string.english_india_code);
            } else if (languageName.equals(getResources().getString(R.string.english_new_zealand_name))) {
                languageCode = getResources().getString(R.string.english_new_zealand_code);
            } else if (languageName.equals(getResources().getString(R.string.english_south_frica_name))) {
                languageCode = getResources().getString(R.string.english_south_frica_code);
            } else if (languageName.equals(getResources().getString(R.string.english_uk_name))) {
                languageCode = getResources().getString(R.string.english_uk_code);
            } else if (languageName.equals(getResources().getString(R.string.english_us_name))) {
                languageCode = getResources().getString(R.string.english_us_code);
            } else if (languageName.equals(getResources().getString(R.string.finnish_name))) {
                languageCode = getResources().getString(R.string.finnish_code);
            } else if (languageName.equals(getResources().getString(R.string.french_name))) {
                languageCode = getResources().getString(R.string.french_code);
            } else if (languageName.equals(getResources().getString(R.string.galician_name))) {
                languageCode = getResources().getString(R.string.galician_code);
            } else if (languageName.equals(getResources().getString(R.string.german_name))) {
                languageCode = getResources().getString(R.string.german_code);
            } else if (languageName.equals(getResources().getString(R.string.hebrew_name))) {
                languageCode = getResources().getString(R.string.hebrew_code);
            } else if (languageName.equals(getResources().getString(R.string.hungarian_name))) {
                languageCode = getResources().getString(R.string.hungarian_code);
            } else if (languageName.equals(getResources().getString(R.string.icelandic_name))) {
                languageCode = getResources().getString(R.string.icelandic_code);
            } else if (languageName.equals(getResources().getString(R.string.italian_name))) {
                languageCode = getResources().getString(R.string.italian_code);
            } else if (languageName.equals(getResources().getString(R.string.indonesian_name))) {
                languageCode = getResources().getString(R.string.indonesian_code);
            } else if (languageName.equals(getResources().getString(R.string.japanese_name))) {
                languageCode = getResources().getString(R.string.japanese_code);
            } else if (languageName.equals(getResources().getString(R.string.korean_name))) {
                languageCode = getResources().getString(R.string.korean_code);
            } else if (languageName.equals(getResources().getString(R.string.latin_name))) {
                languageCode = getResources().getString(R.string.latin_code);
            } else if (languageName.equals(getResources().getString(R.string.mandarin_chinese_name))) {
                languageCode = getResources().getString(R.string.mandarin_chinese_code);
            } else if (languageName.equals(getResources().getString(R.string.traditional_taiwan_name))) {
                languageCode = getResources().getString(R.string.traditional_taiwan_code);
            } else if (languageName.equals(getResources().getString(R.string.simplified_hong_kong_name))) {
                languageCode = getResources().getString(R.string.simplified_hong_kong_code);
            } else if (languageName.equals(getResources().getString(R.string.yue_chinese_tradi_hk_name))) {
                languageCode = getResources().getString(R.string.yue_chinese_tradi_hk_code);
            } else if (languageName.equals(getResources().getString(R.string.malaysian_name))) {
                languageCode = getResources().getString(R.string.malaysian_code);
            } else if (languageName.equals(getResources().getString(R.string.norwegian_name))) {
                languageCode = getResources().getString(R.string.norwegian_code);
            } else if (languageName.equals(getResources().getString(R.string.polish_name))) {
                languageCode = getResources().getString(R.string.polish_code);
            } else if (languageName.equals(getResources().getString(R.string.portuguese_name))) {
                languageCode = getResources().getString(R.string.portuguese_code);
            } else if (languageName.equals(getResources().getString(R.string.romanian_name))) {
                languageCode = getResources().getString(R.string.romanian_code);
            } else if (languageName.equals(getResources().getString(R.string.russian_name))) {
                languageCode = getResources().getString(R.string.russian_code);
            } else if (languageName.equals(getResources().getString(R.string.serbian_name))) {
                languageCode = getResources().getString(R.string.serbian_code);
            } else if (languageName.equals(getResources().getString(R.string.slovak_name))) {
                languageCode = getResources().getString(R.string.slovak_code);
            } else if (languageName.equals(getResources().getString(R.string.turkish_name))) {
                languageCode = getResources().getString(R.string.turkish_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_spain_name))) {
                languageCode = getResources().getString(R.string.spanish_spain_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_us_name))) {
                languageCode = getResources().getString(R.string.spanish_us_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_argentina_name))) {
                languageCode = getResources().getString(R.string.spanish_argentina_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_bolivia_name))) {
                languageCode = getResources().getString(R.string.spanish_bolivia_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_domi_repub_name))) {
                languageCode = getResources().getString(R.string.spanish_domi_repub_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_ecuador_name))) {
                languageCode = getResources().getString(R.string.spanish_ecuador_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_el_salvador_name))) {
                languageCode = getResources().getString(R.string.spanish_el_salvador_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_guatemala_name))) {
                languageCode = getResources().getString(R.string.spanish_guatemala_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_honduras_name))) {
                languageCode = getResources().getString(R.string.spanish_honduras_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_mexico_name))) {
                languageCode = getResources().getString(R.string.spanish_mexico_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_nicaragua_name))) {
                languageCode = getResources().getString(R.string.spanish_nicaragua_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_panama_name))) {
                languageCode = getResources().getString(R.string.spanish_panama_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_paraguay_name))) {
                languageCode = getResources().getString(R.string.spanish_paraguay_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_peru_name))) {
                languageCode = getResources().getString(R.string.spanish_peru_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_puerto_rico_name))) {
                languageCode = getResources().getString(R.string.spanish_puerto_rico_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_uruguay_name))) {
                languageCode = getResources().getString(R.string.spanish_uruguay_code);
            } else if (languageName.equals(getResources().getString(R.string.spanish_venezuela_name))) {
                languageCode = getResources().getString(R.string.spanish_venezuela_code);
            } else if (languageName.equals(getResources().getString(R.string.swedish_name))) {
                languageCode = getResources().getString(R.string.swedish_code);
            } else if (languageName.equals(getResources().getString(R.string.zulu_name))) {
                languageCode = getResources().getString(R.string.zulu_code);
            } else if (languageName.equals(getResources().getString(R.string.urdu_name))) {
                languageCode = getResources().getString(R.string.urdu_code);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        // Branches on the id of the tapped view; the five ids match the buttons registered at the
        // end of onCreate.
        switch (view.getId()) {
            case R.id.delete_button:
                // trim makes whitespace-only text count as empty, so a Snackbar is shown instead
                // of clearing.
                if (speakText.getText().toString().trim().equals("")){
                    Snackbar.make(findViewById(android.R.id.content),
                            "No Text Found",
                            Snackbar.LENGTH_LONG)
                            .show();
                }else
                    speakText.getText().clear();
                break;

            case R.id.iv_copy:
                if (speakText.getText().toString().trim().equals("")){
                    Snackbar.make(findViewById(android.R.id.content),
                            "No Text Found",
                            Snackbar.LENGTH_LONG)
                            .show();
                }else
                    setClipboard(getApplicationContext(), speakText.getText().toString());
                break;

            case R.id.speak_button:

                speakButton.setClickable(true);

                // Recognition starts only with an active network; offline, only a Snackbar is
                // shown and nothing listens.
                if (isNetworkConnected()) {

                    try {
                        // The animation call sits in its own try so any failure there still lets
                        // startListener run.
                        speakButton.startAnimation(buttonAnimation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    startListener();
                }else
                    Snackbar.make(findViewById(android.R.id.content),
                            "No Internet Connected",
                            Snackbar.LENGTH_LONG)
                            .show();
                break;

            case R.id.iv_share:

                // Whitespace-only text is rejected here as it is for delete and copy.
                if (speakText.getText().toString().trim().equals("")){
                    Snackbar.make(findViewById(android.R.id.content),
                            "No Text Found",
                            Snackbar.LENGTH_LONG)
                            .show();
                }else {
                    try {
                        // Sends the text as a text/plain ACTION_SEND through a chooser, so the
                        // user picks the target app; any exception is only printed.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, speakText.getText().toString());
                        shareIntent.setType("text/plain");
                        startActivity(Intent.createChooser(shareIntent, "Share text to.."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.iv_save:

                // This check uses the raw length with no trim, so unlike delete, copy and share,
                // whitespace-only text can be saved.
                if (speakText.getText().length() == 0) {
                    Snackbar.make(view, "Please translate something in order to save",
                            Snackbar.LENGTH_SHORT).show();
                    return;
                }

                // Built in code as the dialog body, where the user types the file name without an
                // extension.
                EditText input = new EditText(this);
                input.setHint("Enter file name...");

                // Turns off keyboard suggestions for the file name field.
                input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                // The positive button gets a null listener here; its real handler is attached
                // below, because getButton only returns the button after show().
                AlertDialog saveFileAlert = new AlertDialog.Builder(this)
                        .setTitle("Save File")
                        .setCancelable(false)
                        .setView(input)

                        .setPositiveButton("Save", null)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                // An empty name shows a Toast, any other name goes to saveTextFile; the dialog is
                // dismissed in both cases, so a retry needs a new tap on save.
                saveFileAlert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (input.getText().length() == 0)
                            Toast.makeText(SpeechTextActivity.this, "Please write a file name to save", Toast.LENGTH_SHORT).show();
                        else
                            saveTextFile(input.getText().toString());

                        saveFileAlert.dismiss();
                    }
                });

                break;

        }

    }

    private void saveTextFile(String fileName) {

        // Resolves the app folder through Utils, using the folder name from Constants.
        String appRootPath = Utils.INSTANCE.myGetExternalStorageDir(getApplicationContext(), Constants.INSTANCE.getAPP_FOLDER());

        // mkdir creates only the last path segment and its result is not checked; if the folder
        // cannot be made, opening the stream below fails into the IOException branch.
        if (!new File(appRootPath).exists())
            new File(appRootPath).mkdir();

        // Example: the name "notes" becomes notes.txt inside the app folder.
        File saveFile = new File(appRootPath, fileName + ".txt");

        // An existing file is not overwritten; the Toast asks for another name, and since the
        // dialog has already closed the user has to start the save again.
        if (saveFile.exists())
            Toast.makeText(SpeechTextActivity.this, "File with a " +
                    "similar name already exists, please write another name", Toast.LENGTH_SHORT).show();
        else {

            try {
                // Writes the current box contents; PrintWriter does not throw IOException on
                // write, so the catch mainly covers opening the FileOutputStream.
                FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
                PrintWriter printWriter = new PrintWriter(fileOutputStream);
                printWriter.write(speakText.getText().toString());
                printWriter.flush();
                // Closing the PrintWriter also closes the stream under it; the second close on the
                // FileOutputStream then has no further effect.
                printWriter.close();
                fileOutputStream.close();

                Toast.makeText(SpeechTextActivity.this, "File saved in " + saveFile.getAbsolutePath(),
                        Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(SpeechTextActivity.this, "File not saved", Toast.LENGTH_SHORT).show();
            }

        }

    }

    private void setClipboard(Context context, String text) {

            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the primary clip with a plain-text clip labelled "Copied Text".
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Text Copied.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Collects each of the three permissions that is not yet granted and asks for all of them in
     * one system request; it returns false when a request was made, and true with no dialog when
     * the list stays empty.
     */
    private boolean checkAndRequestPermissions() {
        int recordAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The result comes back under request code 40.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that case into false.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // Returns true only when there is an active network that is both connected and available.
        return (activeNetworkInfo != null &&
                activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on pause, so a screen started from this one (iv_speech_text) reads it in onCreate.
        mSharedPreference.setUserText(speakText.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Speech singleton initialized in onCreate; a new instance of this screen
        // calls Speech.init again in its own onCreate.
        Speech.getInstance().shutdown();
    }

    /**
     * Starts one recognition session whose delegate logs progress and inserts the final result
     * into the text box.
     */
    void startListener(){
        try{
            // The delegate callbacks below run for this session; only onSpeechResult changes the
            // text.
            Speech.getInstance().startListening(new SpeechDelegate() {

                @Override
                public void onStartOfSpeech() {
                    Log.i("speech", "speech recognition is now active");
                }

                @Override
                public void onSpeechRmsChanged(float value) {
                    // Logs each change in input level at debug level.
                    Log.d("speech", "rms is now: " + value);
                }

                @Override
                public void onSpeechResult(String result) {
                    Log.i("speech", "result: " + result);

                    // Inserting at the selection start puts the dictated phrase where the user
                    // left the caret; for example, with the caret at 5 after "hello", the result
                    // "world" goes in as " world" from index 5.
                    int start = speakText.getSelectionStart();

                    // fromHtml parses the result as HTML, so entity text in the result is
                    // converted. For example, "a &amp; b" is inserted as "a & b". It drops a
                    // leading space, so that one is added outside it.
                    speakText.getText().insert(start, " " + HtmlCompat.fromHtml(result + " ", HtmlCompat.FROM_HTML_MODE_LEGACY));
                }

                @Override
                public void onSpeechPartialResults(List<String> results) {

                }

            });

        } catch (SpeechRecognitionNotAvailable exc) {
            // Either failure is only logged; the user sees no message in these cases.
            Log.e("speech", "Speech recognition is not available on this device!");

        } catch (GoogleVoiceTypingDisabledException exc) {
            Log.e("speech", "Google voice typing must be enabled!");
        }

    }

    /*
    This is used to listen clicks
     */
    private void setListeners() {

        // Tints the iv_speech_text icon through Utils.
        Utils.INSTANCE.setImageTint(this, findViewById(R.id.iv_speech_text));


        // finish only closes this screen, leaving whatever lies below it in the task.
        findViewById(z.speak.and.translate.R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each navigation icon starts its target and finishes this screen, so screens replace one
        // another instead of stacking; onPause still runs and saves the text first.
        findViewById(R.id.iv_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), TextTranslateActivity.class));
                finish();
            }
        });

        findViewById(z.speak.and.translate.R.id.iv_dictionary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), OnlineDictionaryActivity.class));
                finish();
            }
        });

        // Starts a fresh instance of this same screen and finishes the current one.
        findViewById(R.id.iv_speech_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SpeechTextActivity.class));
                finish();
            }
        });
        findViewById(R.id.iv_voice_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SpeakTranslateActivity.class));
                finish();
            }
        });
    }
}
