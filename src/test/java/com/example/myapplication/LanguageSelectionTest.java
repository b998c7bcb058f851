/*
 * Robolectric tests that drive LanguageSelectionActivity through row taps, the side toggle, swap
 * and back, and check what it shows and the recent-language histories it stores under
 * FIRST_SPINNER_HISTORY and SECOND_SPINNER_HISTORY. The activity is started with an int "key"
 * extra; 0 opens it with the "Translate From" header. The helpers names, label and newest read the
 * laid-out rows, a text view and the latest stored code. The last test uses LanguageSpinnerHistory
 * directly to pin its ordering, duplicate removal, "auto" handling and the 15-entry limit on
 * reads.
 */
package com.example.myapplication;

import static com.example.myapplication.TextTranslateTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.preferences.AppSettings;
import com.example.myapplication.ui.LanguageSelectionActivity;
import com.example.myapplication.utils.ExtendedLocale;
import com.example.myapplication.utils.LanguageSpinnerHistory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LanguageSelectionActivity and the language histories it writes. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionTest {

    /** The language names a list shows, top to bottom. */
    static List<String> names(RecyclerView list) {
        // Runs idle() first so that work queued by an earlier click or swap is processed before
        // the rows are read.
        idle();
        List<String> names = new ArrayList<>();
        // Only attached children are counted, which are the rows currently laid out, so indexOf on
        // the result gives a child index usable with getChildAt, or -1 for a language not on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.langauge_name_text_view)).getText().toString());
        }
        return names;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String label(LanguageSelectionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String newest(String key) {
        // A new instance reads what is stored now; index 0 is the newest code, as the last test
        // shows, so an empty history would throw IndexOutOfBoundsException.
        return new LanguageSpinnerHistory(key).getFirstHistories().get(0);
    }

    @Test
    public void picksGoToTheActiveSideAndItsRecentListAndSwapExchangesThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageSelectionActivity.class).putExtra("key", 0);
        LanguageSelectionActivity activity = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        RecyclerView all = activity.findViewById(R.id.all_languages_recycler_view);
        RecyclerView recent = activity.findViewById(R.id.recent_languages_recycler_view);
        View recentCard = activity.findViewById(R.id.recent_languages_card_view);
        assertEquals("Translate From", label(activity, R.id.tv_header_title));
        // On the source side Auto Detect heads the full list.
        assertEquals("Auto Detect", names(all).get(0));
        assertEquals("Auto Detect", label(activity, R.id.from_language_text_view));
        // The recent card stays hidden while the source history is still empty.
        assertEquals(View.GONE, recentCard.getVisibility());

        // The list is re-read before each tap because a pick can change which rows are attached
        // and where; after Albanian then Afrikaans, Afrikaans is active and the recent list is
        // newest first.
        all.getChildAt(names(all).indexOf("Albanian")).performClick();
        all.getChildAt(names(all).indexOf("Afrikaans")).performClick();
        assertEquals("Afrikaans", label(activity, R.id.from_language_text_view));
        assertEquals("af", newest("FIRST_SPINNER_HISTORY"));
        assertEquals(View.VISIBLE, recentCard.getVisibility());
        assertEquals(Arrays.asList("Afrikaans", "Albanian"), names(recent));

        // Switching to the target side changes the header, drops Auto Detect so Afrikaans heads
        // the list, and shows the target history, which starts as just English.
        activity.findViewById(R.id.to_language_layout).performClick();
        assertEquals("Translate to", label(activity, R.id.tv_header_title));
        assertEquals("Afrikaans", names(all).get(0));
        assertEquals(Arrays.asList("English"), names(recent));
        recent.getChildAt(0).performClick();
        assertEquals("English", label(activity, R.id.to_language_text_view));

        // Swap exchanges both labels and puts each side's code at the front of the other side's
        // history; the recent list, still the target side's, becomes Afrikaans then English,
        // because af now precedes en.
        activity.findViewById(R.id.swap_iamge_view).performClick();
        idle();
        assertEquals("English", label(activity, R.id.from_language_text_view));
        assertEquals("Afrikaans", label(activity, R.id.to_language_text_view));
        assertEquals("en", newest("FIRST_SPINNER_HISTORY"));
        assertEquals("af", newest("SECOND_SPINNER_HISTORY"));
        assertEquals(Arrays.asList("Afrikaans", "English"), names(recent));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapsPickTheRowShownAfterAutoDetectReturnsAndSearchShowsItsMatches() throws Exception {
        // Opens with key 1, the other starting side.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageSelectionActivity.class).putExtra("key", 1);
        LanguageSelectionActivity activity = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        RecyclerView all = activity.findViewById(R.id.all_languages_recycler_view);
        // Lays the rows out before Auto Detect is brought back by switching sides.
        names(all);
        // Auto Detect comes back above the rows already shown.
        activity.findViewById(R.id.from_language_layout).performClick();
        // The index is taken from the re-read list, so the tap lands on Albanian and not on the
        // row that sat there before Auto Detect was inserted.
        all.getChildAt(names(all).indexOf("Albanian")).performClick();
        assertEquals("Albanian", label(activity, R.id.from_language_text_view));

        // onSearchedLanguages is not visible to the test, so it is looked up and opened by
        // reflection.
        Method search = LanguageSelectionActivity.class.getDeclaredMethod("onSearchedLanguages", String.class);
        search.setAccessible(true);
        // Upper-case "GER" still finds German, so matching ignores case.
        search.invoke(activity, "GER");
        assertEquals(Arrays.asList("German"), names(all));
        all.getChildAt(0).performClick();
        assertEquals("German", label(activity, R.id.from_language_text_view));
        // After a pick from search results the full list returns with Auto Detect on top again.
        assertEquals("Auto Detect", names(all).get(0));
    }

    @Test
    public void historyKeepsNewestFirstWithoutDuplicatesAndReadsAtMostFifteen() {
        // A new install: no source yet (auto-detect), English as the target.
        assertTrue(new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY").getFirstLanguage().isAuto);
        // The target side falls back to English when nothing is stored.
        assertEquals("en", new LanguageSpinnerHistory("SECOND_SPINNER_HISTORY").getFirstLanguage().getLanguageCode());

        LanguageSpinnerHistory history = new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY");
        // Adding en again moves it to the front and removes its older copy, so en, fr, en reads
        // back as en, fr.
        history.addNewHistory("en");
        history.addNewHistory("fr");
        history.addNewHistory("en");
        assertEquals(Arrays.asList("en", "fr"), new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY").getFirstHistories());
        // refresh makes an existing instance reread storage, giving the same list a new instance
        // sees.
        history.refresh();
        assertEquals(Arrays.asList("en", "fr"), history.getFirstHistories());

        // "auto" is stored like any code; reading it back gives an isAuto locale that shows as
        // Auto Detect at the top of the recent list.
        history.addNewHistory("auto");
        LanguageSpinnerHistory read = new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY");
        assertTrue(read.getFirstLanguage().isAuto);
        List<ExtendedLocale> recent = read.getRecentLanguages();
        assertEquals("Auto Detect", recent.get(0).getDisplayLanguage());
        assertEquals("en", recent.get(1).getLanguageCode());

        // Sixteen more codes on top of auto, en and fr make 19 stored; reads stop at 15, newest
        // first, from uk down to es, so auto, en and fr are not returned.
        for (String code : "de es it nl pl pt ru sv da fi el hu cs ro tr uk".split(" ")) {
            history.addNewHistory(code);
        }
        read = new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY");
        List<String> first = read.getFirstHistories();
        assertEquals(15, first.size());
        assertEquals(15, read.getHistoryCount());
        assertEquals("uk", first.get(0));
        assertEquals("es", first.get(14));
        assertEquals(15, read.getRecentLanguages().size());
        // Only the reads stop at 15; all 19 codes stay stored.
        assertEquals(19, AppSettings.getInstance().getSpinnerHistoryData("FIRST_SPINNER_HISTORY").split(",").length);
    }
}
