/*
 * Runs a screen that translates typed or spoken text into a chosen target language and lists past
 * translations. onResume rebuilds the text-to-speech engine, reloads the source and target
 * languages from two stored spinner histories and reloads the results list from DatabaseManager.
 * The translate button calls translateText, which checks connectivity, empty input and the
 * configured length limits. It resolves an auto source language through detectLanguage, then sends
 * the text to the Microsoft or Google path. A successful callback fills the shared
 * fromResult/toResult pair, saves it and inserts it into the list, while the button, language row,
 * clear icon and progress indicators are hidden and restored around the request.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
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

public class TextTranslateActivity extends AdmobBannerActivity {


    /**
     * Created in translateText just before each provider request and read back by the success
     * callback, which sets the translated text on toResult, attaches it to fromResult and saves
     * the pair.
     */
    ToResult toResult;
    FromResult fromResult;

    Button btn_translate;
    /**
     * Last value passed to onFinishedInitTTS or onUpdatedTTS, and read by the no-argument
     * updateTTS when the input is empty.
     */
    private boolean isTTSAvailable;
    /**
     * Both histories are created in updateSourceLanguages on every resume, so they are null before
     * the first onResume. onFinishedInitTTS and updateTTS() read secondSpinnerHistory.
     */
    private LanguageSpinnerHistory firstSpinnerHistory;
    private LanguageSpinnerHistory secondSpinnerHistory;


    /**
     * First entries of the two histories, passed by the translate button to translateText.
     * translateText may write the source locale into toExtendedLocale.locale when the target
     * locale is null.
     */
    private ExtendedLocale fromExtendedLocale;
    private ExtendedLocale toExtendedLocale;


    private boolean isAutoDetect;
    private boolean isTranslating;
    private static final int REQUEST_WRITE_STORAGE_FROM_SPEAK = 2;
    /**
     * Passed to startActivityForResult for speech input and matched again in onActivityResult.
     */
    private static final int SPEECH_INPUT_REQUEST = 0;

    /**
     * Replaced on every resume by initTTS, which shuts down the previous instance first.
     */
    public Tts tts;

    ProgressBar progressbar;

    EditText etEnteredText;


    SwipeRefreshLayout swipeRefreshLayout;


    ImageView iv_to_lang;
    ImageView ivClear;


    TextView tvToSpin;
    private static final int REQUEST_WRITE_STORAGE_FROM_SHARE_SOUND = 0;

    RecyclerView rvResults;

    /**
     * Recreated in onResume from the full database list, so the list views below act on the
     * adapter built at the latest resume.
     */
    ResultAdapter translationResultAdapter;

    LinearLayout layout_to_lang;
    boolean playingAnimation;

    /**
     * Sets up the layout, banner, navigation and view references. The results adapter, the
     * languages and TTS are set later in onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_text_translate);
        ConstraintLayout constraintLayout = findViewById(z.speak.and.translate.R.id.constraintLayout_ad);
        showBanner(this, constraintLayout);

        findViewById(z.speak.and.translate.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setListeners();


        layout_to_lang = findViewById(R.id.layout_to_lang);


        etEnteredText = findViewById(R.id.et_entered_text);
        tvToSpin = findViewById(R.id.toSpin);
        ivClear = findViewById(R.id.iv_clear);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);


        iv_to_lang = findViewById(R.id.iv_to_lang);
        btn_translate = findViewById(R.id.btn_translate);
        progressbar = findViewById(R.id.pbar);
        // The whole translate flow starts here, and onFinishedSpeak also reaches it through
        // performClick.
        btn_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The refresh indicator starts before any check runs. translateText clears it on
                // each path that stops early or fails, and a provider callback clears it after the
                // request.
                showRefreshSwipe();


                Utils.INSTANCE.hideSoftKeyboard(TextTranslateActivity.this);


                translateText(fromExtendedLocale, toExtendedLocale);

            }
        });

        // Both the label and its surrounding row open the picker for the target language. onResume
        // rereads the language histories when this screen returns, and that refreshes the label
        // and flag.
        tvToSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TextTranslateActivity.this, LanguageSelectionActivity.class);
                intent.putExtra("key", LanguageSelectionActivity.TO_LANGUAGE);
                startActivity(intent);
            }
        });
        layout_to_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TextTranslateActivity.this, LanguageSelectionActivity.class);
                intent.putExtra("key", LanguageSelectionActivity.TO_LANGUAGE);
                startActivity(intent);

            }
        });

        // Empties only the input field and leaves the saved results list unchanged.
        ivClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearEnterText();
            }
        });




        rvResults = findViewById(R.id.translation_list_view);

        // Any change in scroll state stops the refresh indicator, so scrolling hides it even while
        // a request is still pending.
        rvResults.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Wires the bottom navigation bar. Each of the dictionary, speech-text and voice-translate
     * buttons opens its screen and then finishes this one, so this screen does not stay on the
     * back stack behind them.
     */
    private void setListeners() {
        ImageView ivTranslate = findViewById(R.id.iv_translate);
        Utils.INSTANCE.setImageTint(this,ivTranslate);

        findViewById(z.speak.and.translate.R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(z.speak.and.translate.R.id.iv_dictionary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),OnlineDictionaryActivity.class);
                startActivity(i);
                finish();
            }
        });
        findViewById(R.id.iv_speech_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SpeechTextActivity.class);
                startActivity(i);
                finish();
            }
        });
        findViewById(R.id.iv_voice_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SpeakTranslateActivity.class);
                startActivity(i);
                finish();
            }
        });

    }


    public void updateFromLanguage(final ExtendedLocale extendedLocale) {

        String text = extendedLocale.getDisplayLanguage();
        String lang = Translator.getInstance().getCurrentDeviceLocale().toString();
        if (lang.equals("es_ES")) {
            text = text.substring(0, 2).toUpperCase() + text.substring(2).toLowerCase();
        }
    }


    /**
     * Shows the target language's display name and flag. The flag comes from Translator.getFlagId,
     * looked up by the locale's language code.
     */
    public void updateToLanguage(final ExtendedLocale extendedLocale) {
        String text = extendedLocale.getDisplayLanguage();
        String lang = Translator.getInstance().getCurrentDeviceLocale().toString();
        // When the device locale is es_ES, the name is recased: the first two characters become
        // upper case and the rest lower case. For example, "inglés" becomes "INglés". The name
        // must have at least two characters for the substring calls.
        if (lang.equals("es_ES")) {
            text = text.substring(0, 2).toUpperCase() + text.substring(2).toLowerCase();
        }

        iv_to_lang.setImageResource(Translator.getInstance().getFlagId(extendedLocale.getLanguageCode()));
        tvToSpin.setText(text);

    }

    /**
     * An auto locale counts as available without asking the engine. Otherwise the current tts is
     * queried, so tts must already exist, which onResume ensures by calling initTTS first.
     */
    public void updateTTS(final ExtendedLocale extendedLocale) {
        boolean isTTSAvailable = extendedLocale.isAuto || tts.isLanguageAvailable(extendedLocale.locale);
        onUpdatedTTS(isTTSAvailable);
    }


    /**
     * The string keys select which stored history each object reads. The first language in each
     * history becomes the current source or target.
     */
    private void updateSourceLanguages() {
        firstSpinnerHistory = new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY");
        secondSpinnerHistory = new LanguageSpinnerHistory("SECOND_SPINNER_HISTORY");
        fromExtendedLocale = firstSpinnerHistory.getFirstLanguage();

        toExtendedLocale = secondSpinnerHistory.getFirstLanguage();

        updateFromLanguage(firstSpinnerHistory.getFirstLanguage());
        updateToLanguage(secondSpinnerHistory.getFirstLanguage());

        // With text already entered, TTS counts as available and the translate button state is
        // driven by updateTTS(). With empty input, availability depends on the target language.
        if (etEnteredText.getText().toString().isEmpty()) {
            updateTTS(secondSpinnerHistory.getFirstLanguage());
        } else {
            onUpdatedTTS(true);
        }
    }


    /**
     * Runs onFinished when the fade-out on the target-language label ends. The label's visibility
     * is not changed here.
     */
    private void playFadeOutAnimation(final Runnable onFinished) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out_move_left);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onFinished.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvToSpin.startAnimation(animation);
    }

    private void playFadeIn(final Runnable onFinished) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_move_right);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onFinished.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation attaches the animation without starting it right away, and making the label
        // visible lets it run when the view is next drawn. onFinished runs at its end.
        tvToSpin.setAnimation(animation);
        tvToSpin.setVisibility(View.VISIBLE);
    }

    /**
     * initTTS has to run before updateSourceLanguages, because updateSourceLanguages may call
     * updateTTS(locale), and that method dereferences tts.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A new Tts is created on every resume, and the previous one is shut down. Its init
        // callback reports availability through onFinishedInitTTS.
        initTTS();
        updateSourceLanguages();


        translationResultAdapter = new ResultAdapter(this, DatabaseManager.getInstance().getAllResultTest());

        this.rvResults.setAdapter(translationResultAdapter);

    }


    /**
     * Checks run in this order: connectivity, non-empty trimmed text, a ready app config, the two
     * length limits, then auto detection. Each early exit stops the refresh indicator started by
     * the button. Only the non-auto path goes on to build the result pair and call a provider.
     */
    public void translateText(final ExtendedLocale extendedFromLocale, final ExtendedLocale extendedToLocale) {
        if (!Utils.INSTANCE.isInternetConnected(this)) {
            Toast.makeText(this, "Internet Connection Not Found", Toast.LENGTH_SHORT).show();
            hideRefreshSwipe();
            return;
        }
        String text = etEnteredText.getText().toString().trim();
        if (text.isEmpty()) {
            hideRefreshSwipe();
            return;
        }

        if(AppSettingsOld.isAppConfigReady())
        {
            // Both limits come from the app config. For example, with a limit of 500, a
            // 501-character text stops at this first check. The second check rejects any length
            // equal to or above the maximum limit.
            if (text.length() > AppSettingsOld.getAppConfig().getTranslationLimitCharacters()) {

                Toast.makeText(this, "Translation more than 500 characters is only available on subscription", Toast.LENGTH_SHORT).show();
                hideRefreshSwipe();
                return;
            }
            if (text.length() >= AppSettingsOld.getAppConfig().getMaximumTranslationLimitCharacters()) {

                Toast.makeText(this, "Translation more than 500 characters is only available on subscription", Toast.LENGTH_SHORT).show();
                hideRefreshSwipe();
                return;
            }
            // detectLanguage re-enters this method with a concrete detected locale. The whole
            // check sequence therefore runs twice, and the second pass takes the provider path.
            if (extendedFromLocale.isAuto) {
                detectLanguage(text);
                return;
            }


            Utils.INSTANCE.hideSoftKeyboard(this);

            String from = extendedFromLocale.isAuto ? "" : extendedFromLocale.locale.toString();

            // A null target locale falls back to the source locale. This writes into the passed
            // object, which is the toExtendedLocale field when the call comes from the button or
            // from detection.
            if (extendedToLocale.locale == null) {
                extendedToLocale.locale = extendedFromLocale.locale;
            }

            String to = extendedToLocale.locale.toString();

            Log.d("from language", from);
            Log.d("to language", to);

            // The pair records the trimmed input and both language strings now. The translated
            // text is filled in later by the provider callback.
            fromResult = new FromResult();
            fromResult.setId(null);
            fromResult.setText(text);
            fromResult.setFontSize(21);
            fromResult.setSynonyms("");
            fromResult.setLanguageCode(from);
            toResult = new ToResult();
            toResult.setId(null);

            toResult.setLanguageCode(to);
            toResult.setTranslationOrder(0);
            toResult.setSynonyms("");

            // The controls are hidden and the loading state shown before the request. Both
            // callbacks of each provider restore them.
            hideTranslationButton();
            showTranslationLoading();
            // Microsoft is used when Translator reports support for this language pair. Otherwise
            // the Google path gets the plain locale strings.
            if (Translator.getInstance().isLanguageSupportedByMicrosoft(extendedFromLocale, extendedToLocale)) {
                translateMicrosoft(text, extendedFromLocale, extendedToLocale);
            } else {
                translateGoogle(text, from, to);
            }
        }
        else {
            // Without a loaded config the limits cannot be checked. The config is downloaded, and
            // on success the same request is retried with the same locales. On failure a toast is
            // shown and the refresh indicator stops.
            AppConfigService.downloadAppConfig(this, new AppConfigService.AppConfigInterface() {
                @Override
                public void onSuccess() {
                    translateText(extendedFromLocale,extendedToLocale);
                }

                @Override
                public void onFailure() {
                    Log.e("Field","Failure here");
                    Toast.makeText(TextTranslateActivity.this, "Failed to translate text", Toast.LENGTH_SHORT).show();
                    hideRefreshSwipe();
                }
            });
        }
    }

    /**
     * On success, the returned code becomes a non-auto locale, and translation restarts with the
     * current target. On failure, the toast and indicator reset are posted to the UI thread.
     */
    private void detectLanguage(String text) {
        Translator.getInstance().detectMicrosoft(text, new MicrosoftTranslator.DetectLanguageCallback() {
            @Override
            public void onSuccess(String lang) {
                ExtendedLocale detectedLocale = new ExtendedLocale();
                detectedLocale.locale = new Locale(lang);
                detectedLocale.isAuto =false;
                translateText(detectedLocale, toExtendedLocale);
            }

            @Override
            public void onFailed() {
                Log.d("detectMicrosoft", "onfailed");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TextTranslateActivity.this, "Failed to translate text", Toast.LENGTH_SHORT).show();
                        hideRefreshSwipe();
                    }
                });
            }
        });
    }

    /**
     * Shutting down the old engine before replacing it keeps one engine alive per resume. The init
     * result feeds onFinishedInitTTS.
     */
    private void initTTS() {
        if (tts != null) {
            tts.shutdown();
        }
        tts = new Tts(this, new Tts.OnInitListener() {
            @Override
            public void onInit(boolean success) {
                if (success) {
                    Log.d("tts", "success");
                } else {
                    Log.d("tts", "!success");
                }
                onFinishedInitTTS(success);
            }
        });
    }


    /**
     * On success, the loading state ends, the controls return, the result is attached to
     * fromResult, and it is saved and inserted into the list. On failure, nothing is saved, and
     * the UI is restored on the UI thread.
     */
    private void translateMicrosoft(String text, ExtendedLocale extendedFromLocale, ExtendedLocale extendedToLocale) {
        Translator.getInstance().translateMicrosoft(text, extendedFromLocale, extendedToLocale, new MicrosoftTranslator.TranslationCallback() {
            @Override
            public void onSuccess(ExtendedLocale extendedFromLocale, String from, ExtendedLocale extendedToLocale, String result) {
                hideTranslationLoading();
                showTranslationButton();
                btn_translate.setVisibility(View.VISIBLE);
                layout_to_lang.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.VISIBLE);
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
                        Toast.makeText(TextTranslateActivity.this, "Failed to translate text", Toast.LENGTH_SHORT).show();
                        hideTranslationLoading();
                        showTranslationButton();
                    }
                });
            }
        });
    }


    /**
     * Google receives plain locale strings rather than ExtendedLocale objects. Success follows the
     * same save-and-insert steps as the Microsoft path, and failure shows a toast and restores the
     * controls on the UI thread.
     */
    private void translateGoogle(String text, String from, String to) {
        Translator.getInstance().translateGoogle(text, from, to, new GoogleTranslator.Callback() {
            @Override
            public void onFailed(TranslateError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TextTranslateActivity.this, "Failed to translate text", Toast.LENGTH_SHORT).show();
                        hideTranslationLoading();
                        showTranslationButton();
                    }
                });
            }

            @Override
            public void onSuccess(String from, String toHtml) {
                btn_translate.setVisibility(View.VISIBLE);
                layout_to_lang.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.VISIBLE);
                // The Google result arrives as HTML, and Jsoup's text() yields plain text with
                // entities decoded. For example, "a &amp; b" becomes "a & b".
                Document doc = Jsoup.parse(toHtml);
                toResult.setText(doc.text());
                fromResult.addToResult(toResult);
                Log.d("TRANSLATE", String.format("from %s to %s: %s-->%s", fromResult.getLanguageCode(), toResult.getLanguageCode(), fromResult.getText(), toResult.getText()));
                DatabaseManager.getInstance().insertTranslation(fromResult);
                insertNewTranslationResult(fromResult);
                hideTranslationLoading();
                showTranslationButton();

            }
        });
    }


    /**
     * The isRefreshing check skips redundant calls, so repeated show or hide calls leave the state
     * unchanged.
     */
    public void showRefreshSwipe() {
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);
    }

    public void hideRefreshSwipe() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * In auto mode, the device locale is sent as a language tag, for example "en-US", and is also
     * set as the preferred language. Otherwise locale.toString() is sent, for example "en_US". The
     * recognized text comes back through onActivityResult.
     */
    public void startSpeechRecognition(final ExtendedLocale extendedLocale) {
        Locale locale;
        if (extendedLocale.isAuto)
            locale = Translator.getInstance().getCurrentDeviceLocale();
        else
            locale = extendedLocale.locale;

        Log.d("prompt_speech", locale.getDisplayName());

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        if (extendedLocale.isAuto) {
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, locale.toLanguageTag());
            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");
        } else {
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            Log.d("prompt_speech", locale.getLanguage());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toString());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");
        }

        // If no app can handle speech recognition, startActivityForResult throws
        // ActivityNotFoundException, and a toast is shown instead.
        try {
            startActivityForResult(intent, SPEECH_INPUT_REQUEST);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, "Speech not supported", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Chooses which controls to show. When isTranslating is set, the loading state is shown.
     * Non-empty input shows the button and the clear icon. Empty input with an auto target or
     * available TTS changes nothing. Any other case shows the button.
     */
    private void updateTTS() {
        if (isTranslating) {
            showTranslationLoading();
            hideTranslationButton();
        } else {
            if (!etEnteredText.getText().toString().isEmpty()) {
                showTranslationButton();

                showClearText();
            } else if (secondSpinnerHistory.getFirstLanguage().isAuto || isTTSAvailable) {
            } else {
                showTranslationButton();
            }
        }
    }


    /**
     * Called from the TTS init callback. When the engine is ready, the stored target language is
     * checked again through updateTTS(locale). Otherwise the button is shown directly.
     */
    void onFinishedInitTTS(boolean isTTSAvailable) {
        this.isTTSAvailable = isTTSAvailable;
        if (isTTSAvailable) {
            updateTTS(secondSpinnerHistory.getFirstLanguage());
        } else {
            showTranslationButton();
        }
    }

    /**
     * Stores the availability flag. When it is true, the no-argument updateTTS decides what to
     * show. When it is false, the translate controls are shown.
     */
    void onUpdatedTTS(boolean isTTSAvailable) {
        this.isTTSAvailable = isTTSAvailable;
        if (isTTSAvailable) {

            updateTTS();
        } else {
            showTranslationButton();
        }
    }


    /**
     * The translate button, the target-language row and the clear icon are shown and hidden
     * together as one group.
     */
    public void showTranslationButton() {

        btn_translate.setVisibility(View.VISIBLE);
        layout_to_lang.setVisibility(View.VISIBLE);
        ivClear.setVisibility(View.VISIBLE);
    }

    public void hideTranslationButton() {
        btn_translate.setVisibility(View.GONE);
        layout_to_lang.setVisibility(View.GONE);
        ivClear.setVisibility(View.GONE);
    }

    public void showTranslationLoading() {
        progressbar.setVisibility(View.VISIBLE);
        showRefreshSwipe();
    }

    /**
     * INVISIBLE keeps the progress bar's layout space, so the views around it do not shift when
     * loading ends.
     */
    public void hideTranslationLoading() {
        progressbar.setVisibility(View.INVISIBLE);
        hideRefreshSwipe();
    }

    public void hideClearText() {
        ivClear.setVisibility(View.VISIBLE);
    }

    public void showClearText() {
        ivClear.setVisibility(View.VISIBLE);
    }

    public void clearEnterText() {
        etEnteredText.setText("");
    }

    public void updateTranslationResults(List<Object> list) {
        translationResultAdapter.setItems(list);
    }

    public void updateFromResult(FromResult result) {
        translationResultAdapter.updateFromResult(result);
    }

    public void updateToResult(ToResult result) {
        translationResultAdapter.updateToResult(result);
    }

    /**
     * After the adapter inserts the new result, the list scrolls to position 0, which brings the
     * start of the list into view.
     */
    public void insertNewTranslationResult(FromResult fr) {
        translationResultAdapter.insertNewResult(fr);
        this.rvResults.scrollToPosition(0);
    }

    public void removeFromResult(FromResult result) {
        translationResultAdapter.removeFromResult(result);
    }


    /**
     * Only the speech request is handled. A cancelled result, missing data or an empty candidate
     * list is ignored, and only the first candidate is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SPEECH_INPUT_REQUEST: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null && !result.isEmpty()) {
                        onFinishedSpeak(result.get(0));
                    }
                }
                break;
            }
        }
    }

    /**
     * The cursor moves to the end of the recognized text. When the auto-speak setting is on,
     * performClick runs the translate button's handler as if it had been tapped.
     */
    void onFinishedSpeak(String result) {
        etEnteredText.setText(result);
        etEnteredText.setSelection(etEnteredText.getText().length(), etEnteredText.getText().length());


        boolean autoSpeakTranslation = AppSettings.getInstance().isAutoSpeakTranslation();
        if (autoSpeakTranslation) {
            btn_translate.performClick();
        }
    }

    public void updateSearchResults(List<FromResult> items) {

    }

}
