/*
 * Lets the user choose a source and a target translation language on one screen with two tabs.
 * onCreate binds the views and passes the intent's "key" to start, which fills both labels from
 * the two LanguageSpinnerHistory stores and opens one tab. From then on, currentLanguageIndex
 * decides which side selections, searches and recent lists apply to. Picking a language writes it
 * to that side's history, refreshes the recent card and the label, and leaves search mode. The
 * swap button chains a rotation, a fade-out, the data swap and a fade-in, and playingAnimation
 * blocks repeat taps until that chain ends.
 */
package com.example.myapplication.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapters.AllLanguageAdapter;
import com.example.myapplication.utils.ExtendedLocale;
import com.example.myapplication.utils.LanguageSpinnerHistory;
import com.example.myapplication.utils.Translator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSelectionActivity extends AppCompatActivity {


    /**
     * Initial list shown by start, built with the same argument as fromExtendedLocales. Like the
     * other field initializers, this runs at construction, before onCreate, so Translator must
     * already be usable at that point.
     */
    private final List<ExtendedLocale> allExtendedLocales =
            Translator.getInstance().getAllLocales(true);
    AllLanguageAdapter allLanguageAdapter;
    /**
     * Active tab: FROM_LANGUAGE, TO_LANGUAGE, or -1 before any tab is opened. Starting at -1 makes
     * the first onClicked call pass its change check. While it stays -1, onSelectedLanguage does
     * nothing and onSearchedLanguages searches the to-side list.
     */
    public int currentLanguageIndex = -1;
    public static final int FROM_LANGUAGE = 0;
    public static final int TO_LANGUAGE = 1;
    ImageView swapImageView;
    /**
     * True from the first swap tap until the from-layout fade-in finishes; playSwapAnimation
     * ignores taps while it is set.
     */
    private boolean playingAnimation;

    RelativeLayout fromLanguageLayout;
    ImageView fromFlagImageView;
    TextView fromLanguageTextView;

    RelativeLayout toLanguageLayout;
    ImageView toFlagImageView;
    TextView toLanguageTextView;

    CardView recentLanguagesCardView;
    RecyclerView recentLanguagesRecyclerView;

    RecyclerView allLanguageRecyclerView;

    RelativeLayout fromLanguageIndicator;
    RelativeLayout toLanguageIndicator;

    private List<ExtendedLocale> originalFromLocales;
    private List<ExtendedLocale> originalToLocales;
    /**
     * Set only by a non-empty search; selecting, swapping or switching tabs clears it and restores
     * the active side's full list.
     */
    private boolean inSearchMode;
    TextView tv_header_title;
    private final List<ExtendedLocale> fromExtendedLocales =
            Translator.getInstance().getAllLocales(true);
    private final LanguageSpinnerHistory fromLanguageHistory =
            new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY");
    /**
     * Field initializers run in declaration order, so fromLanguageHistory above must already exist
     * when this reads its first language; the same holds for toLanguage below.
     */
    private ExtendedLocale fromLanguage = fromLanguageHistory.getFirstLanguage();

    /**
     * The to side's list uses getAllLocales(false), while the from side uses true.
     */
    private final List<ExtendedLocale> toExtendedLocales =
            Translator.getInstance().getAllLocales(false);
    private final LanguageSpinnerHistory toLanguageHistory =
            new LanguageSpinnerHistory("SECOND_SPINNER_HISTORY");
    private ExtendedLocale toLanguage = toLanguageHistory.getFirstLanguage();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);


        // The back arrow in the header behaves like the system back button.
        findViewById(z.speak.and.translate.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_header_title = findViewById(R.id.tv_header_title);
        recentLanguagesCardView = findViewById(R.id.recent_languages_card_view);
        fromLanguageLayout = findViewById(R.id.from_language_layout);
        toLanguageLayout = findViewById(R.id.to_language_layout);
        fromLanguageIndicator = findViewById(R.id.from_language_indicator);
        toLanguageIndicator = findViewById(R.id.to_language_indicator);
        swapImageView = findViewById(R.id.swap_iamge_view);
        toFlagImageView = findViewById(R.id.to_flag_image_view);
        toLanguageTextView = findViewById(R.id.to_language_text_view);
        fromFlagImageView = findViewById(R.id.from_flag_image_view);
        fromLanguageTextView = findViewById(R.id.from_language_text_view);
        recentLanguagesRecyclerView = findViewById(R.id.recent_languages_recycler_view);
        allLanguageRecyclerView = findViewById(R.id.all_languages_recycler_view);

        swapImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playSwapAnimation();
                    }
                });



        fromLanguageLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickedFromLanguage();
                    }
                });


        toLanguageLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickedToLanguage();
                    }
                });



        // One adapter serves the full list for both tabs; its contents and auto-detect flag are
        // switched as the tab changes.
        allLanguageAdapter = new AllLanguageAdapter(this);
        allLanguageRecyclerView.setAdapter(allLanguageAdapter);
        // The launching intent must carry extras, because getExtras() is dereferenced directly;
        // Bundle.getInt returns 0, which is FROM_LANGUAGE, when "key" is missing.
        start(getIntent().getExtras().getInt("key"));

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up button acts as back.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * The chain runs in this order: rotate the swap icon and fade both layouts out together; when
     * the to-layout fade-out ends, swap the languages and fade back in; when the from-layout
     * fade-in ends, clear playingAnimation. The labels are therefore rewritten between the two
     * fades.
     */
    public void playSwapAnimation() {
        if (!playingAnimation) {
            playingAnimation = true;
            playRotateSwapAnimation();

            Runnable postFadeIn =
                    new Runnable() {
                        @Override
                        public void run() {
                            playingAnimation = false;
                        }
                    };

            Runnable postFadeOut =
                    new Runnable() {
                        @Override
                        public void run() {
                            onSwappedLanguages();
                            playFadeIn(postFadeIn);
                        }
                    };
            playFadeOutAnimation(postFadeOut);
        }
    }

    /**
     * rotationYBy adds to the current angle, so each tap turns the icon another half turn over 250
     * ms.
     */
    private void playRotateSwapAnimation() {
        // rotate it 180
        swapImageView.animate().rotationYBy(180f).setDuration(250).start();
    }

    /**
     * Starts opposite slide-and-fade animations on the two layouts. Only the to-layout's animation
     * has a listener, so finishCallback runs when that one ends.
     */
    private void playFadeOutAnimation(final Runnable finishCallback) {
        Animation fromLanguageFadeOut =
                AnimationUtils.loadAnimation(this, R.anim.fade_out_move_right);

        Animation toLanguageFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_move_left);

        toLanguageFadeOut.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finishCallback.run();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

        fromLanguageLayout.startAnimation(fromLanguageFadeOut);
        toLanguageLayout.startAnimation(toLanguageFadeOut);
    }

    /**
     * setAnimation attaches each animation to run on the view's next draw instead of starting it
     * at once, and making both layouts VISIBLE afterwards lets them be drawn for it.
     * finishCallback is tied to the from-layout's animation.
     */
    private void playFadeIn(final Runnable finishCallback) {
        Animation fromLanguageFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_move_left);

        fromLanguageFadeIn.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finishCallback.run();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

        Animation toLanguageFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_move_right);

        fromLanguageLayout.setAnimation(fromLanguageFadeIn);
        toLanguageLayout.setAnimation(toLanguageFadeIn);

        fromLanguageLayout.setVisibility(View.VISIBLE);
        toLanguageLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Slides the to-side indicator 100 pixels down and returns the from-side one to its resting
     * offset of 0, both over 300 ms; showToLanguageIndicator mirrors this.
     */
    public void showFromLanguageIndicator() {
        toLanguageIndicator
                .animate()
                .translationY(100)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
        fromLanguageIndicator
                .animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    public void showToLanguageIndicator() {
        fromLanguageIndicator
                .animate()
                .translationY(100)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
        toLanguageIndicator
                .animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }


    /**
     * A null locale leaves the current flag and label untouched. For auto locales the name comes
     * from the auto_detect string; otherwise it comes from Locale.getDisplayLanguage in the
     * default locale. updateFromLanguage repeats these steps for the other side.
     */
    public void updateToLanguage(@Nullable ExtendedLocale extendedLocale) {
        if (extendedLocale == null) {
            return;
        }

        int flagId = Translator.getInstance().getFlagId(extendedLocale.getLanguageCode());
        toFlagImageView.setImageResource(flagId);

        String languageName;

        if (extendedLocale.isAuto) {
            languageName = getString(R.string.auto_detect);
        } else {
            Locale locale = new Locale(extendedLocale.getLanguageCode());
            languageName = locale.getDisplayLanguage();
        }
        // Only for a device locale of es_ES, the name is recased to an initial capital, e.g.
        // español becomes Español. The name must be non-empty here, because substring(0, 1) needs
        // one character.
        if (Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")) {

            languageName = languageName.substring(0, 1).toUpperCase() + languageName.substring(1).toLowerCase();

        }
        toLanguageTextView.setText(languageName);
    }

    /**
     * Forwards to onSelectedLanguage, which applies the choice to whichever tab is active.
     */
    public void selectLanguage(ExtendedLocale extendedLocale) {
        onSelectedLanguage(extendedLocale);
    }

    public void updateFromLanguage(@Nullable ExtendedLocale extendedLocale) {
        if (extendedLocale == null) {
            return;
        }

        int flagId = Translator.getInstance().getFlagId(extendedLocale.getLanguageCode());
        fromFlagImageView.setImageResource(flagId);

        String languageName;

        if (extendedLocale.isAuto) {
            languageName = getString(R.string.auto_detect);

        } else {
            Locale locale = new Locale(extendedLocale.getLanguageCode());
            languageName = locale.getDisplayLanguage();
        }
        if (Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")) {

            languageName = languageName.substring(0, 1).toUpperCase() + languageName.substring(1).toLowerCase();

        }

        fromLanguageTextView.setText(languageName);
    }

    /**
     * Replaces the full list's contents with the given locales.
     */
    public void showAllLanguages(List<ExtendedLocale> extendedLocales) {
        allLanguageAdapter.setExtendedLocales(extendedLocales);
        allLanguageRecyclerView.scrollTo(0, 0);
    }

    /**
     * Builds a fresh adapter on every call instead of reusing one, shows the card and jumps to the
     * first entry.
     */
    public void updateRecentLanguages(List<ExtendedLocale> recentLanguages) {
        recentLanguagesCardView.setVisibility(View.VISIBLE);
        AllLanguageAdapter recentLanguagesAdapter = new AllLanguageAdapter(this);
        recentLanguagesAdapter.setExtendedLocales(recentLanguages);
        recentLanguagesRecyclerView.setAdapter(recentLanguagesAdapter);
        recentLanguagesRecyclerView.scrollToPosition(0);
    }

    public void updateFromRecentLanguages(List<ExtendedLocale> recentLanguages) {
    }

    public void updateToRecentLanguages(List<ExtendedLocale> recentLanguages) {
    }


    /**
     * Passed true on the from tab and false on the to tab.
     */
    public void setEnableAutoDetect(boolean enabled) {
        allLanguageAdapter.setEnableAutoDetect(enabled);
    }

    public void showRecentLanguages() {
        recentLanguagesCardView.setVisibility(View.VISIBLE);
    }

    public void hideRecentLanguages() {
        recentLanguagesCardView.setVisibility(View.GONE);
    }


    public void finishSearch() {
    }

    /**
     * Case-insensitive prefix match on display names against the active side's list; for example,
     * input "sp" keeps "Spanish" but not "Esperanto". Empty input matches every locale but does
     * not enter search mode, so an emptied search box shows the full list.
     */
    void onSearchedLanguages(String input) {
        List<ExtendedLocale> newFoundLanguages = new ArrayList<>();

        List<ExtendedLocale> languagesToBeSearched =
                currentLanguageIndex == FROM_LANGUAGE ? fromExtendedLocales : toExtendedLocales;

        for (ExtendedLocale e : languagesToBeSearched) {
            if (e.getDisplayLanguage().toLowerCase().startsWith(input.toLowerCase())) {
                newFoundLanguages.add(e);
            }
        }

        if (!input.isEmpty()) {
            inSearchMode = true;
        }
        showAllLanguages(newFoundLanguages);
    }

    /**
     * Returns an auto-detect locale when the history is empty or its first entry is "auto".
     * Otherwise it returns a non-auto one; for example, a first entry of "fr" gives isAuto false
     * with the locale from Translator.createLocale("fr").
     */
    private ExtendedLocale getFirstLanguageFromHistory(LanguageSpinnerHistory history) {
        List<String> histories = history.getFirstHistories();
        ExtendedLocale fromLanguage = new ExtendedLocale();
        fromLanguage.isAuto = true;
        if (!histories.isEmpty()) {
            String languageCode = histories.get(0);

            if (!languageCode.equals("auto")) {
                fromLanguage.isAuto = false;
                fromLanguage.locale = Translator.createLocale(languageCode);
            }
        }
        return fromLanguage;
    }


    /**
     * Shows the full list, fills both labels from history, then opens the tab named by key. Any
     * other key leaves currentLanguageIndex at -1 with no tab selected and the header unchanged.
     */
    void start(int key) {
        showAllLanguages(allExtendedLocales);
        updateFromLanguage(fromLanguageHistory.getFirstLanguage());
        updateToLanguage(toLanguageHistory.getFirstLanguage());
        if (key == FROM_LANGUAGE) {
            onClickedFromLanguage();
        } else if (key == TO_LANGUAGE) {
            onClickedToLanguage();
        }
    }

    /**
     * Tab setup runs only when the tab actually changes, so repeated taps only reset the header.
     * Outside search mode, the adapter keeps its current list and only its auto-detect flag
     * changes; in search mode, the from side's full list is restored.
     */
    public void onClickedFromLanguage() {
        if (currentLanguageIndex != FROM_LANGUAGE) {
            currentLanguageIndex = FROM_LANGUAGE;
            showFromLanguageIndicator();
            if (inSearchMode) {
                inSearchMode = false;
                showAllLanguages(fromExtendedLocales);
                finishSearch();
            }
            updateFromLanguage(fromLanguageHistory.getFirstLanguage());
            setEnableAutoDetect(true);
            updateRecentLanguages(fromLanguageHistory);
        }

        tv_header_title.setText("Translate From");


    }

    /**
     * Mirrors onClickedFromLanguage for the target side, with auto-detect turned off in the full
     * list.
     */
    public void onClickedToLanguage() {
        if (currentLanguageIndex != TO_LANGUAGE) {
            currentLanguageIndex = TO_LANGUAGE;
            showToLanguageIndicator();
            if (inSearchMode) {
                inSearchMode = false;
                showAllLanguages(toExtendedLocales);
                finishSearch();
            }
            updateToLanguage(toLanguageHistory.getFirstLanguage());
            setEnableAutoDetect(false);
            updateRecentLanguages(toLanguageHistory);
        }
        tv_header_title.setText("Translate to");
    }

    /**
     * Records the choice's language code in the active side's history, then refreshes the recent
     * card from that history and updates the label, leaving search mode if needed. With no active
     * tab, the call does nothing.
     */
    public void onSelectedLanguage(ExtendedLocale extendedLocale) {
        if (currentLanguageIndex == FROM_LANGUAGE) {
            fromLanguage = extendedLocale;
            fromLanguageHistory.addNewHistory(extendedLocale.getLanguageCode());
            updateRecentLanguages(fromLanguageHistory);
            updateFromLanguage(fromLanguage);
            if (inSearchMode) {
                inSearchMode = false;
                showAllLanguages(fromExtendedLocales);
                finishSearch();
            }
        } else if (currentLanguageIndex == TO_LANGUAGE) {
            toLanguage = extendedLocale;
            toLanguageHistory.addNewHistory(extendedLocale.getLanguageCode());
            updateRecentLanguages(toLanguageHistory);
            updateToLanguage(toLanguage);
            if (inSearchMode) {
                inSearchMode = false;
                showAllLanguages(toExtendedLocales);
                finishSearch();
            }
        }
    }

    /**
     * Swaps the two chosen languages and pushes each into its new side's history. It then
     * refreshes the recent card for the active tab only, since the card shows one side at a time,
     * and updates both labels. Both fields must be non-null here, because getLanguageCode is
     * called on each.
     */
    void onSwappedLanguages() {
        ExtendedLocale tempLanguage = fromLanguage;
        fromLanguage = toLanguage;
        toLanguage = tempLanguage;

        fromLanguageHistory.addNewHistory(fromLanguage.getLanguageCode());
        toLanguageHistory.addNewHistory(toLanguage.getLanguageCode());

        if (currentLanguageIndex == FROM_LANGUAGE) {
            updateRecentLanguages(fromLanguageHistory);
            updateToLanguage(toLanguage);
            updateFromLanguage(fromLanguage);
        } else if (currentLanguageIndex == TO_LANGUAGE) {
            updateRecentLanguages(toLanguageHistory);
            updateFromLanguage(fromLanguage);
            updateToLanguage(toLanguage);
        }
        if (inSearchMode) {
            inSearchMode = false;
            showAllLanguages(currentLanguageIndex == FROM_LANGUAGE ? fromExtendedLocales : toExtendedLocales);
            finishSearch();
        }
    }


    /**
     * An empty history hides the recent card; otherwise the list overload shows and fills it.
     */
    private void updateRecentLanguages(LanguageSpinnerHistory history) {
        List<ExtendedLocale> recentLanguages = history.getRecentLanguages();
        if (recentLanguages.isEmpty()) {
            hideRecentLanguages();
        } else {
            updateRecentLanguages(recentLanguages);
        }
    }
}
