/*
 * Screen for translating typed or spoken text between two chosen languages, with a banner ad,
 * bottom navigation and a list of saved translations. Each resume rebuilds the text-to-speech
 * engine, rereads both language histories, refreshes the labels and flags, and reloads the result
 * list from the database. A translate tap checks connectivity, text, app config and length limits,
 * may detect an auto source first, then sends the text to the Microsoft or Google translator. A
 * successful result is attached to the pending source record, stored in the database and inserted
 * into the list. Speech input comes back through onActivityResult and can start translation by
 * itself.
 */
package com.example.myapplication.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.myapplication.Config.AppConfigService;
import com.example.myapplication.R;
import com.example.myapplication.adapters.ResultAdapter;
import com.example.myapplication.ads.AdmobBannerActivity;
import com.example.myapplication.database.DatabaseManager;
import com.example.myapplication.database.FromResult;
import com.example.myapplication.database.ToResult;
import com.example.myapplication.google.GoogleTranslator;
import com.example.myapplication.google.MicrosoftTranslator;
import com.example.myapplication.google.models.TranslateError;
import com.example.myapplication.preferences.AppSettings;
import com.example.myapplication.preferences.AppSettingsOld;
import com.example.myapplication.utils.ExtendedLocale;
import com.example.myapplication.utils.LanguageSpinnerHistory;
import com.example.myapplication.utils.Translator;
import com.example.myapplication.utils.Tts;
import com.example.urdudictionary.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SpeakTranslateActivity extends AdmobBannerActivity {

    /**
     * Request code that onActivityResult matches to pick up speech recognizer results.
     */
    private static final int SPEECH_INPUT_REQUEST = 0;

    EditText etEnteredText;
    TextView tvToSpin, tvFromSpin;
    public Tts tts;
    ImageView ivTranslate, ivMic, ivClear, ivSwap;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressbar;
    RecyclerView rvResults;
    ImageView mic_to_lang, mic_from_lang, iv_to_lang, iv_from_lang;
    ResultAdapter translationResultAdapter;
    /**
     * Set by translateText before each request; the success callbacks read these fields back, fill
     * in the result text and store the pair.
     */
    FromResult fromResult;
    ToResult toResult;
    private boolean isTTSAvailable;
    /**
     * Taken from the source language on each resume; while true, swapLanguages does nothing.
     */
    private boolean isAutoDetect;
    private LanguageSpinnerHistory firstSpinnerHistory;
    private LanguageSpinnerHistory secondSpinnerHistory;
    private ExtendedLocale fromExtendedLocale;
    private ExtendedLocale toExtendedLocale;
    private boolean isTranslating;
    private static final int REQUEST_WRITE_STORAGE_FROM_SHARE_SOUND = 0;
    private static final int REQUEST_WRITE_STORAGE_FROM_SPEAK = 2;
    /**
     * True from the start of a swap until its fade-in ends, so taps during the animation start no
     * second swap.
     */
    boolean playingAnimation;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_translate);

        // The banner goes into the ad container of this layout; setListeners then wires the bottom
        // navigation before the other views are looked up.
        showBanner(this, findViewById(z.speak.and.translate.R.id.constraintLayout_ad));
        setListeners();
        findViewById(z.speak.and.translate.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etEnteredText = findViewById(R.id.et_entered_text);
        tvToSpin = findViewById(R.id.toSpin);
        tvFromSpin = findViewById(R.id.fromSpin);
        ivSwap = findViewById(R.id.swap);
        ivMic = findViewById(R.id.mic_image);
        ivClear = findViewById(R.id.iv_clear);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        iv_from_lang = findViewById(R.id.iv_from_lang);
        iv_to_lang = findViewById(R.id.iv_to_lang);

        mic_from_lang = findViewById(R.id.mic_from_lang);
        mic_to_lang = findViewById(R.id.mic_to_lang);

        // Each microphone records in the language of its own side, so the to-language mic feeds
        // recognized text into the same input field in the target language.
        mic_from_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.INSTANCE.hideSoftKeyboard(SpeakTranslateActivity.this);
                startSpeechRecognition(fromExtendedLocale);
            }
        });

        mic_to_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.INSTANCE.hideSoftKeyboard(SpeakTranslateActivity.this);
                startSpeechRecognition(toExtendedLocale);
            }
        });

        ivTranslate = findViewById(R.id.translate_image);
        progressbar = findViewById(R.id.pbar);

        ivSwap.setOnClickListener(view -> swapLanguages());

        // The main mic uses the source language, as mic_from_lang does.
        ivMic.setOnClickListener(view -> {
            Utils.INSTANCE.hideSoftKeyboard(SpeakTranslateActivity.this);
            startSpeechRecognition(fromExtendedLocale);

        });

        ivTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh indicator starts here; every early return in translateText, and
                // every finished request, hides it again.
                showRefreshSwipe();
                Utils.INSTANCE.hideSoftKeyboard(SpeakTranslateActivity.this);
                translateText(fromExtendedLocale, toExtendedLocale);
            }
        });

        tvFromSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpeakTranslateActivity.this, LanguageSelectionActivity.class);
                // The extra tells the selection screen which side to change; the result is read
                // back from the histories on the next onResume.
                intent.putExtra("key", LanguageSelectionActivity.FROM_LANGUAGE);
                startActivity(intent);
            }
        });
        tvToSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpeakTranslateActivity.this, LanguageSelectionActivity.class);
                intent.putExtra("key", LanguageSelectionActivity.TO_LANGUAGE);
                startActivity(intent);
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEnterText();
            }
        });

        rvResults = findViewById(R.id.translation_list_view);
        // Any change in scroll state stops the refresh indicator, so a pull gesture on the list
        // does not leave it spinning.
        rvResults.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void swapLanguages() {
        // Swapping is refused while an animation runs or while the source is auto-detect, since an
        // auto language cannot become the target.
        if(! playingAnimation &&  ! isAutoDetect){
            playingAnimation = true;

            playRotateSwapAnimation();

            // Order is rotate the icon, fade both labels out, fade them in, then swap the data and
            // clear the flag; the labels change only after the fade-in ends.
            Runnable fadeInCallback = new Runnable() {
                @Override
                public void run() {
                    onFinishedSwapLanguages();
                    playingAnimation = false;
                }
            };

            playFadeOutAnimation(new Runnable() {
                @Override
                public void run() {
                    playFadeIn(fadeInCallback);
                }
            });
        }
    }

    void onFinishedSwapLanguages() {
        // The target is saved first because adding to the second history changes what its
        // getFirstLanguage returns.
        ExtendedLocale temp = secondSpinnerHistory.getFirstLanguage();
        secondSpinnerHistory.addNewHistory(firstSpinnerHistory.getFirstLanguage().getLanguageCode());
        firstSpinnerHistory.addNewHistory(temp.getLanguageCode());

        // Labels, flags and the TTS state follow the new target, and the cached locales are read
        // back from the histories so they match what is shown.
        updateFromLanguage(firstSpinnerHistory.getFirstLanguage());
        updateToLanguage(secondSpinnerHistory.getFirstLanguage());
        updateTTS(secondSpinnerHistory.getFirstLanguage());

        fromExtendedLocale = firstSpinnerHistory.getFirstLanguage();
        toExtendedLocale = secondSpinnerHistory.getFirstLanguage();
    }

    public void updateFromLanguage(ExtendedLocale fromLanguage) {
        String language = fromLanguage.getDisplayLanguage();
        // On a Spanish device the first two characters are uppercased and the rest lowercased, so
        // "inglés" shows as "INglés"; a display name shorter than two characters would make
        // substring throw.
        if (Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES"))
            language = language.substring(0, 2).toUpperCase() + language.substring(2).toLowerCase();
        iv_from_lang.setImageResource(Translator.getInstance().getFlagId(fromLanguage.getLanguageCode()));
        tvFromSpin.setText(language);

    }
    public void updateToLanguage(ExtendedLocale toLanguage) {
        String language = toLanguage.getDisplayLanguage();
        if (Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES"))
            language = language.substring(0, 2).toUpperCase() + language.substring(2).toLowerCase();
        iv_to_lang.setImageResource(Translator.getInstance().getFlagId(toLanguage.getLanguageCode()));
        tvToSpin.setText(language);

    }
    public void updateTTS(ExtendedLocale extendedLocale) {
        // An auto target counts as speakable; otherwise the engine is asked whether it supports
        // the locale.
        if (extendedLocale.isAuto)
            onUpdatedTTS(true);
        else {
            onUpdatedTTS(this.tts.isLanguageAvailable(extendedLocale.locale));
        }
    }

    private void updateSourceLanguages() {
        // Both histories are built anew on every resume from the two keys, so the cached locales
        // below always reflect the latest stored choice.
        firstSpinnerHistory = new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY");
        secondSpinnerHistory = new LanguageSpinnerHistory("SECOND_SPINNER_HISTORY");



        fromExtendedLocale = firstSpinnerHistory.getFirstLanguage();
        isAutoDetect = fromExtendedLocale.isAuto;
        toExtendedLocale = secondSpinnerHistory.getFirstLanguage();
        updateFromLanguage(firstSpinnerHistory.getFirstLanguage());
        updateToLanguage(secondSpinnerHistory.getFirstLanguage());

        // With text already entered, TTS is treated as available, which leads to updateTTS()
        // showing the translate and clear buttons.
        if (etEnteredText.getText().toString().isEmpty())
            updateTTS(secondSpinnerHistory.getFirstLanguage());
         else {
            // hasEnteredText
            onUpdatedTTS(true);
        }
    }

    private void playRotateSwapAnimation() {
        // Each swap turns the icon half a turn around its Y axis, so two swaps bring it back to
        // its first face.
        ivSwap.animate().rotationYBy(180).setDuration(250).start();
    }

    private void playFadeOutAnimation(final Runnable finishCallback) {
        Animation leftAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_move_left);
        // Only the animation on tvToSpin has a listener, so the callback fires when that one ends;
        // both labels are expected to finish together.
        leftAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationEnd(Animation animation) {
                finishCallback.run();
            }
        });

        Animation rightAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_move_right);
        tvFromSpin.startAnimation(rightAnim);
        tvToSpin.startAnimation(leftAnim);
    }

    private void playFadeIn(final Runnable finishCallback) {
        Animation leftAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_move_left);
        leftAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationEnd(Animation animation) {
                finishCallback.run();
            }
        });

        Animation rightAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_move_right);

        // setAnimation with the visibility change below starts the fade-in for both labels; only
        // the from-label animation reports its end.
        tvFromSpin.setAnimation(leftAnim);
        tvToSpin.setAnimation(rightAnim);

        tvFromSpin.setVisibility(View.VISIBLE);
        tvToSpin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The engine must be rebuilt before the histories are read, as its init callback reads
        // secondSpinnerHistory through onFinishedInitTTS.
        initTTS();
        updateSourceLanguages();

       // The adapter is rebuilt from all stored results on every resume, so entries saved on other
       // screens appear here.
       translationResultAdapter = new ResultAdapter(this, DatabaseManager.getInstance().getAllResultTest());
        rvResults.setAdapter(translationResultAdapter);
    }


    /**
     * Checks run in this order: connectivity, non-empty trimmed text, app config, the two length
     * limits, then auto-detect. When the config is not ready, it is downloaded and the whole
     * method runs again on success. On failure the request is dropped with a toast.
     */
    public void translateText(ExtendedLocale from, ExtendedLocale to) {
        if (Utils.INSTANCE.isInternetConnected(this)) {



            String text = etEnteredText.getText().toString().trim();

            if (text.isEmpty()) {
                hideRefreshSwipe();
                return;
            }

            // The config download calls translateText again with the same languages on success, so
            // all checks above are repeated with the fresh config.
            if (!AppSettingsOld.isAppConfigReady()) {
                AppConfigService.downloadAppConfig(this, new AppConfigService.AppConfigInterface() {
                    @Override
                    public void onSuccess() {
                        translateText(from, to);
                    }

                    @Override
                    public void onFailure() {
                        Log.e("Field", "Failure here");
                        Toast.makeText(SpeakTranslateActivity.this, "Failed to translate text", Toast.LENGTH_SHORT).show();
                        hideRefreshSwipe();
                    }
                });
                return;
            }
            // Text must be at most the translation limit and strictly below the maximum: text
            // exactly at the first limit passes, text exactly at the maximum is refused.
            if(!(text.length() <= AppSettingsOld.getAppConfig().getTranslationLimitCharacters())){
                Toast.makeText(this, "Translation more than 500 characters is only available on subscription", Toast.LENGTH_SHORT).show();
                hideRefreshSwipe();
                return;
            }
            if(text.length() >= AppSettingsOld.getAppConfig().getMaximumTranslationLimitCharacters()){
                Toast.makeText(this, "Translation more than 500 characters is only available on subscription", Toast.LENGTH_SHORT).show();
                hideRefreshSwipe();
                return;
            }

            // Auto source returns here; detectLanguage calls back with a concrete locale, so this
            // method never reaches the lines below with an auto source.
            if (from.isAuto) {
                detectLanguage(text);
                return;
            }
            Utils.INSTANCE.hideSoftKeyboard(this);

            String fromCode = from.isAuto ? "" : from.locale.toString();

            // A target without a locale takes the source locale, which changes the passed object
            // itself, so the locale stays set on later calls.
            if (to.locale == null)
                to.locale = from.locale;
            String toCode = to.locale.toString();

            Log.d("from language",fromCode);
            Log.d("to language",toCode);

            // Id null marks a new record; font size and empty synonyms are the defaults stored
            // with it.
            fromResult = new FromResult();
            fromResult.setId(null);
            fromResult.setText(text);
            fromResult.setFontSize(21);
            fromResult.setSynonyms("");
            fromResult.setLanguageCode(fromCode);

            toResult = new ToResult();
            toResult.setId(null);
            toResult.setLanguageCode(toCode);
            toResult.setTranslationOrder(0);
            toResult.setSynonyms("");

            hideTranslationButton();
            hideMicButton();
            showTranslationLoading();

            // Microsoft is used when it supports the pair, with Google as the fallback that takes
            // plain locale strings.
            if (Translator.getInstance().isLanguageSupportedByMicrosoft(from, to))
                translateMicrosoft(text, from, to);
            else {
                translateGoogle(text, fromCode, toCode);
            }
        } else {
            Toast.makeText(this, "Internet Connection Not Found", Toast.LENGTH_SHORT).show();
            hideRefreshSwipe();
        }
    }



    /**
     * The detected code becomes a non-auto locale, so the call back into translateText takes the
     * normal path instead of detecting again. The loading state is set only after detection; a
     * failed detection shows a toast and stops the refresh indicator.
     */
    private void detectLanguage(String text) {
        Translator.getInstance().detectMicrosoft(text, new MicrosoftTranslator.DetectLanguageCallback() {
            @Override
            public void onSuccess(String languageCode) {
                ExtendedLocale detectedLocale = new ExtendedLocale();
                // A Locale built from a bare code, such as "fr", gives "fr" again from toString,
                // so it is passed on as the source code unchanged.
                detectedLocale.locale = new Locale(languageCode);
                detectedLocale.isAuto = false;
                // The target is the current toExtendedLocale field, not a value captured when
                // detection started.
                translateText(detectedLocale, toExtendedLocale);
            }

            @Override
            public void onFailed() {
                Log.d("detectMicrosoft","onfailed");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SpeakTranslateActivity.this, "Failed to translate text", Toast.LENGTH_SHORT).show();
                        hideRefreshSwipe();
                    }
                });
            }
        });
    }
    private void initTTS() {
        // onResume runs this many times, so the previous engine is shut down before a new one
        // replaces it.
        if (this.tts != null)
            this.tts.shutdown();
        this.tts = new Tts(this, new Tts.OnInitListener() {
            public void onInit(boolean success) {
                if (success)
                    Log.d("tts", "success");
                else
                    Log.d("tts", "!success");
                onFinishedInitTTS(success);
            }
        });
    }

    private void translateMicrosoft(String text, ExtendedLocale from, ExtendedLocale to) {
        // On success the result is attached to the pending toResult, the pair is saved, and the
        // list gets the new entry; failure shows a toast and restores the button, storing nothing.
        Translator.getInstance().translateMicrosoft(text, from, to, new MicrosoftTranslator.TranslationCallback() {
            @Override
            public void onSuccess(ExtendedLocale from, String text, ExtendedLocale to, String result) {
                hideTranslationLoading();
                showTranslationButton();
                ivTranslate.setVisibility(View.VISIBLE);
                toResult.setText(result);
                fromResult.addToResult(toResult);
                Log.d("TRANSLATE", String.format("from %s to %s: %s-->%s", fromResult.getLanguageCode(), toResult.getLanguageCode(), fromResult.getText(), toResult.getText()));
                DatabaseManager.getInstance().insertTranslation(fromResult);
                insertNewTranslationResult(fromResult);
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SpeakTranslateActivity.this, "Failed to translate text", Toast.LENGTH_SHORT).show();
                        hideTranslationLoading();
                        showTranslationButton();
                    }
                });
            }
        });
    }

    private void translateGoogle(String text, String fromCode, String toCode) {
        // Failure restores the button without storing anything; success parses and saves the
        // result.
        Translator.getInstance().translateGoogle(text, fromCode, toCode, new GoogleTranslator.Callback() {
            @Override
            public void onFailed(TranslateError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SpeakTranslateActivity.this, "Failed to translate text", Toast.LENGTH_SHORT).show();
                        hideTranslationLoading();
                        showTranslationButton();
                    }
                });
            }

            @Override
            public void onSuccess(String from, String to) {
                ivTranslate.setVisibility(View.VISIBLE);
                // The Google result is parsed as HTML and reduced to its text, so "salt &amp;
                // pepper" is stored as "salt & pepper".
                Document document = Jsoup.parse(to);
                to = document.text();
                toResult.setText(to);
                fromResult.addToResult(toResult);
                Log.d("TRANSLATE", String.format("from %s to %s: %s-->%s", fromResult.getLanguageCode(), toResult.getLanguageCode(), fromResult.getText(), toResult.getText()));
                DatabaseManager.getInstance().insertTranslation(fromResult);
                insertNewTranslationResult(fromResult);
                hideTranslationLoading();
                showTranslationButton();
            }


        });
    }
    public void showRefreshSwipe() {
        // Both helpers check the current state first, so callers can call them without tracking
        // whether the indicator is running.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);

        }
    }

    public void hideRefreshSwipe() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * An auto source records in the device locale, given as a language tag, for example "en-US".
     * Otherwise the locale string is given, for example "fr_FR". Both request the free-form model.
     * A device without a recognizer raises ActivityNotFoundException, which becomes a toast.
     */
    public void startSpeechRecognition(ExtendedLocale extendedLocale) {
        Locale locale = extendedLocale.isAuto ? Translator.getInstance().getCurrentDeviceLocale() : extendedLocale.locale;
        Log.d("prompt_speech", locale.getDisplayName());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        if(extendedLocale.isAuto){
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, locale.toLanguageTag());
            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");
        }
        else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            Log.d("prompt_speech",  locale.getLanguage());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,  locale.toString());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");
        }

        try {
            startActivityForResult(intent, SPEECH_INPUT_REQUEST);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, "Speech not supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Button state comes from the screen state: loading while translating, translate and clear
     * buttons when text is present, otherwise the translate button only for a non-auto target
     * without TTS; the mic is shown in every branch.
     */
    private void updateTTS() {
        if (isTranslating) {
            showTranslationLoading();
            hideTranslationButton();
        }
        else if (!etEnteredText.getText().toString().isEmpty()) {
            showTranslationButton();

            showClearText();
        } else {
            if (!secondSpinnerHistory.getFirstLanguage().isAuto && !this.isTTSAvailable) {
                showTranslationButton();
            }

        }
        showMicButton();
    }
    /**
     * Called from the Tts init callback; on success the target language decides the final button
     * state through updateTTS.
     */
    void onFinishedInitTTS(boolean success) {
        this.isTTSAvailable = success;
        if (success)
            updateTTS(secondSpinnerHistory.getFirstLanguage());
        else {
            showTranslationButton();

            hideMicButton();
        }
    }
    /**
     * Available leads to updateTTS() for the full state; unavailable shows the translate button
     * directly.
     */
    void onUpdatedTTS(boolean isAvailable) {
        this.isTTSAvailable = isAvailable;
        if (isAvailable)
            updateTTS();
        else {
            showTranslationButton();

            hideMicButton();
        }
    }

    public void showTranslationButton() {
        ivTranslate.setVisibility(View.VISIBLE);

    }

    public void hideTranslationButton() {
        ivTranslate.setVisibility(View.GONE);

    }

    public void showTranslationLoading() {
        // The progress bar and the refresh indicator go together, so hideTranslationLoading undoes
        // both.
        progressbar.setVisibility(View.VISIBLE);
        showRefreshSwipe();
    }

    public void hideTranslationLoading() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE used for the translate
        // button.
        progressbar.setVisibility(View.INVISIBLE);
        hideRefreshSwipe();
    }

    public void hideMicButton() {
        ivMic.setVisibility(View.VISIBLE);

    }

    public void showMicButton() {
        ivMic.setVisibility(View.VISIBLE);

    }



    public void hideClearText() {
        ivClear.setVisibility(View.VISIBLE);

    }

    public void showClearText() {
       ivClear.setVisibility(View.VISIBLE);

    }

    public void clearEnterText() {
        // Only the field is emptied; the button states are not recomputed here.
        etEnteredText.setText("");
    }

    public void updateTranslationResults(List<Object> results) {
        translationResultAdapter.setItems(results);
    }

    public void updateFromResult(FromResult from) {
        translationResultAdapter.updateFromResult(from);
    }

    public void updateToResult(ToResult to) {
        translationResultAdapter.updateToResult(to);

    }

    public void insertNewTranslationResult(FromResult from) {
        translationResultAdapter.insertNewResult(from);
        // After each insert the list returns to position 0.
        rvResults.scrollToPosition(0);
    }

    public void removeFromResult(FromResult from) {
        translationResultAdapter.removeFromResult(from);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_INPUT_REQUEST) {

            // A cancelled recognizer or one without data is ignored, as is an empty or missing
            // results list.
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                if (result == null || result.isEmpty())
                    return;

                // Only the first hypothesis is used.
                onFinishedSpeak(result.get(0));
            }
        }
    }

    void onFinishedSpeak(String result) {
        etEnteredText.setText(result);
        // The cursor is placed after the last character so typing continues at the end of the
        // recognized text.
        int position = etEnteredText.getText().length();
        etEnteredText.setSelection(position, position);
        if (AppSettings.getInstance().isAutoSpeakTranslation()) {
            // performClick runs the translate listener, so the auto path also shows the refresh
            // indicator and hides the keyboard.
            ivTranslate.performClick();
        }
    }

    private void setListeners() {

        // The icon for this screen gets a tint and an empty click handler below, so tapping it
        // does nothing.
        ImageView ivSpeak = findViewById(R.id.iv_voice_translate);
        Utils.INSTANCE.setImageTint(this, ivSpeak);
        findViewById(z.speak.and.translate.R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each navigation target is started and this activity is finished, so switching screens
        // leaves no copy of this one behind.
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
            }
        });
    }

    public void updateSearchResults(List<FromResult> searchResults) {
    }
}
