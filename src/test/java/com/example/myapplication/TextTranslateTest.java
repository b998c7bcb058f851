/*
 * Drives TextTranslateActivity through Robolectric and checks what reaches the screen, the
 * clipboard, share intents, text-to-speech and the translation database. Static helpers type and
 * submit text, pick a language in a LanguageSelectionActivity started from the captured intent,
 * and read rows of the translation list after letting the main looper run. Tests seed state before
 * building or resuming the activity: history rows through pair and insertTranslation, and language
 * choices through LanguageSpinnerHistory. The tests expect the activity to pick that state up on
 * setup or on resume. The app config is cleared before each test, so the first translation in a
 * test has to load it again.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.myapplication.adapters.AllLanguageAdapter;
import com.example.myapplication.database.DatabaseManager;
import com.example.myapplication.database.FromResult;
import com.example.myapplication.database.ToResult;
import com.example.myapplication.google.MicrosoftTranslator;
import com.example.myapplication.preferences.AppSettingsOld;
import com.example.myapplication.ui.LanguageSelectionActivity;
import com.example.myapplication.ui.TextTranslateActivity;
import com.example.myapplication.utils.ExtendedLocale;
import com.example.myapplication.utils.LanguageSpinnerHistory;
import com.example.pathways.repository.WebApiMethods;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Text translation and the translation history in TextTranslateActivity. */
@RunWith(RobolectricTestRunner.class)
public class TextTranslateTest extends AppTestSupport {

    /**
     * Exact toast text for input over the configured limit; it is compared with equals, so any
     * change to the app's wording breaks the check at the overlong step.
     */
    static final String LIMIT_TOAST = "Translation more than 500 characters is only available on subscription";

    /**
     * Runs before every test. The blank-text test asserts that the config is still null after a
     * blank submission, and that only holds if no earlier test left one loaded.
     */
    @Before
    public void configNotYetRead() {
        // The config lives in a static field that outlasts one test's application.
        AppSettingsOld.setAppConfig(null);
    }

    /**
     * Advances the main looper's clock by 500 ms and runs every task due by then. Posted and
     * delayed UI work, such as list layout and toasts, has then happened before the next
     * assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Picks the language shown as name in a LanguageSelectionActivity started by intent. */
    static void pickLanguage(Intent intent, String name) {
        // setup runs create, start and resume, so the language list is built and bound before it
        // is searched.
        LanguageSelectionActivity selection = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        RecyclerView list = selection.findViewById(R.id.all_languages_recycler_view);
        List<ExtendedLocale> locales = ((AllLanguageAdapter) list.getAdapter()).getExtendedLocales();
        int position = 0;
        // Linear search by display name. A name that is not in the list runs past the end, and
        // List.get throws, so the test fails instead of picking a wrong language.
        while (!locales.get(position).getDisplayLanguage().equals(name)) {
            position++;
        }
        // The row must be scrolled into view and laid out (idle) before it has a view holder.
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, and the
        // click would then throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Tapping back is what closes the selection, and isFinishing confirms it. The caller then
        // pauses and resumes TextTranslateActivity to see the choice.
        selection.findViewById(R.id.iv_back).performClick();
        assertTrue(selection.isFinishing());
    }

    /**
     * As in pickLanguage, the looper runs first so the list is laid out; otherwise the view holder
     * is null. Position 0 holds the newest translation, as the two-translation test shows.
     */
    static View row(Activity activity, int position) {
        idle();
        return ((RecyclerView) activity.findViewById(R.id.translation_list_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, not laid-out rows, so it needs no idle and can be used inside
     * waitUntil.
     */
    static int rowCount(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.translation_list_view)).getAdapter().getItemCount();
    }

    /**
     * Sets the text and taps translate. The result may arrive later, so callers idle or wait
     * before they check anything.
     */
    static void translate(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_entered_text)).setText(text);
        activity.findViewById(R.id.btn_translate).performClick();
    }

    @Test
    public void translatesTypedTextIntoThePickedLanguageAndKeepsIt() throws Exception {
        ActivityController<TextTranslateActivity> controller = Robolectric.buildActivity(TextTranslateActivity.class).setup();
        TextTranslateActivity activity = controller.get();
        // Tapping the target box starts the selection screen. Robolectric records the intent
        // instead of launching it, and an extra "key" of 1 is what the test expects for the target
        // side.
        activity.findViewById(R.id.toSpin).performClick();
        Intent selection = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, selection.getIntExtra("key", -1));
        pickLanguage(selection, "French");
        // The pick is made in another activity, so the translate screen shows it only after a
        // pause and resume, the same order as a real return from that screen.
        controller.pause().resume();
        assertEquals("French", text(activity.getWindow().getDecorView(), R.id.toSpin));

        // The source is auto-detect (a new install): Microsoft detects German, then translates.
        translate(activity, "hallo welt");
        waitUntil(() -> rowCount(activity) == 1);
        View row = row(activity, 0);
        assertEquals("hallo welt", text(row, R.id.fromText));
        assertEquals("bonjour monde", text(row, R.id.toText));

        // Recreating discards the activity's views, so rows read afterwards must come from stored
        // data. The row is taken from controller.get(), which is the new instance.
        controller.recreate();
        row = row(controller.get(), 0);
        assertEquals("hallo welt", text(row, R.id.fromText));
        assertEquals("bonjour monde", text(row, R.id.toText));
        // Checks that the stored source code is the detected "de" and not an auto value, and that
        // the first target by order is "fr". The flag images must then match those two codes.
        FromResult stored = (FromResult) DatabaseManager.getInstance().getAllResultTest().get(0);
        assertEquals("de", stored.getLanguageCode());
        assertEquals("fr", stored.getTranslationResultByOrder(0).getLanguageCode());
        assertEquals(R.drawable.flag_circle_german, shadowOf(((ImageView) row.findViewById(R.id.from_flag_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.flag_circle_french, shadowOf(((ImageView) row.findViewById(R.id.to_flag_image)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Builds an unsaved history entry: the source is in en, and each translation is in fr with its
     * index as its translation order. For pair("hello", "bonjour", "salut"), salut (order 1) is
     * added first, then bonjour (order 0).
     */
    static FromResult pair(String text, String... translations) {
        FromResult from = new FromResult();
        from.setText(text);
        from.setLanguageCode("en");
        // Added last order first, so a read has to sort them.
        for (int order = translations.length - 1; order >= 0; order--) {
            ToResult to = new ToResult();
            to.setText(translations[order]);
            to.setLanguageCode("fr");
            to.setTranslationOrder(order);
            from.addToResult(to);
        }
        return from;
    }

    @Test
    public void historyRowsCopyShareSpeakAndDelete() {
        // Seeded before the activity is built, so the list shows it on setup without any
        // translation request.
        DatabaseManager.getInstance().insertTranslation(pair("good night", "bonne nuit"));
        TextTranslateActivity activity = Robolectric.buildActivity(TextTranslateActivity.class).setup().get();
        View row = row(activity, 0);
        assertEquals("good night", text(row, R.id.fromText));
        assertEquals("bonne nuit", text(row, R.id.toText));

        row.findViewById(R.id.toCopy).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The copied text is the translation, not the source.
        assertEquals("bonne nuit", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Translation Copied", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.toShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser, and the SEND intent carrying the translation sits inside
        // it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("bonne nuit", send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.toSound).performClick();
        // The engine reports it is ready (Robolectric's engine leaves that to the test).
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("bonne nuit", tts.getLastSpokenText());
        // The speaking language follows the row's target code, fr.
        assertEquals(new Locale("fr"), tts.getCurrentLanguage());

        // Deleting a row removes it from the list and from the database.
        row.findViewById(R.id.result_delete).performClick();
        assertEquals(0, rowCount(activity));
        assertTrue(DatabaseManager.getInstance().getAllResultTest().isEmpty());
    }

    @Test
    public void blankTextOverlongTextAndNoNetworkTranslateNothing() throws Exception {
        TextTranslateActivity activity = Robolectric.buildActivity(TextTranslateActivity.class).setup().get();
        // Whitespace-only text counts as blank: no toast is shown and the config stays unread, so
        // the blank check comes before any config load.
        translate(activity, "   ");
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(AppSettingsOld.getAppConfig());

        // The limits come from assets/jsonkey.json, read on the first translation.
        translate(activity, "a".repeat(501));
        assertEquals(LIMIT_TOAST, ShadowToast.getTextOfLatestToast());
        assertEquals(500, (int) AppSettingsOld.getAppConfig().getTranslationLimitCharacters());
        // The length is 6 × 83 + 2 = 500, exactly the limit, so this text is translated. The toast
        // count stays 1, which is the earlier limit toast.
        translate(activity, "hello ".repeat(83) + "yo");
        waitUntil(() -> rowCount(activity) == 1);
        assertEquals(1, ShadowToast.shownToastCount());

        // Turns the default network off. The request is refused with a toast, the list keeps its
        // one row, and the refresh indicator is not left running.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        translate(activity, "good day");
        idle();
        assertEquals("Internet Connection Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rowCount(activity));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void googleTranslatesAPairMicrosoftLacksAndMicrosoftTheRest() throws Exception {
        // Seeds the source history with en and the target with la before setup; the test expects
        // this pair to go to Google.
        new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY").addNewHistory("en");
        new LanguageSpinnerHistory("SECOND_SPINNER_HISTORY").addNewHistory("la");
        ActivityController<TextTranslateActivity> controller = Robolectric.buildActivity(TextTranslateActivity.class).setup();
        TextTranslateActivity activity = controller.get();
        // Google answers one segment per sentence, and all of them make the translation.
        translate(activity, "hello world. good night");
        waitUntil(() -> rowCount(activity) == 1);
        // Each sentence comes back as its own segment with its spacing kept, and the joined
        // segments make the row: "hello world. " and "good night" give "salve mundus. bonus nox".
        assertEquals("salve mundus. bonus nox", text(row(activity, 0), R.id.toText));
        // Microsoft was not asked: no token was issued.
        assertFalse(MicrosoftTranslator.getInstance().isTokenValid());

        // Changes only the target to fr. The pause and resume make the activity read the new
        // history before the next translation.
        new LanguageSpinnerHistory("SECOND_SPINNER_HISTORY").addNewHistory("fr");
        controller.pause().resume();
        translate(activity, "hello world");
        waitUntil(() -> rowCount(activity) == 2);
        assertEquals("bonjour monde", text(row(activity, 0), R.id.toText));
        // A token now exists, which shows that Microsoft handled en to fr. The source was set to
        // en, so the stored code is en without any detection.
        assertTrue(MicrosoftTranslator.getInstance().isTokenValid());
        assertEquals("en", ((FromResult) DatabaseManager.getInstance().getAllResultTest().get(0)).getLanguageCode());
    }

    @Test
    public void oldSettingsKeepTheAdvertCountAndTheAutoDetectAdviceApart() {
        // Works on the old settings store directly; no activity is needed.
        Context context = RuntimeEnvironment.getApplication();
        AppSettingsOld.init(context);
        AppSettingsOld.addSubscriptionAdvertCountCount(context);
        // Pins the current behaviour: isAutoDetectAdviceEnable reads false before
        // disableAutoDetectAdvice and true after it. The advert count, bumped once, stays at 1
        // through both calls.
        assertFalse(AppSettingsOld.isAutoDetectAdviceEnable(context));
        AppSettingsOld.disableAutoDetectAdvice(context);
        assertTrue(AppSettingsOld.isAutoDetectAdviceEnable(context));
        assertEquals(1, AppSettingsOld.getSubscriptionAdvertCount(context));
    }

    @Test
    public void retrofitAcceptsTheTranslateMethod() {
        // Builds the app's Retrofit service for WebApiMethods. request() creates the HTTP request
        // object without sending it, so only the path is checked.
        WebApiMethods api = MainApplication.Companion.getInstance().getNetworkController().initAPIService(WebApiMethods.class);
        assertEquals("/t", api.translate("P", "hello", "fr", "en", "fr", "UTF-8", "UTF-8", 0).request().url().encodedPath());
    }

    @Test
    public void databaseReadsNewestFirstInTranslationOrderAndDeletesWithTranslations() {
        DatabaseManager db = DatabaseManager.getInstance();
        // older is inserted first, so it is expected second, because reads come newest first.
        FromResult older = pair("good night", "bonne nuit");
        FromResult newer = pair("hello", "bonjour", "salut");
        db.insertTranslation(older);
        db.insertTranslation(newer);
        List<Object> all = db.getAllResultTest();
        assertEquals(2, all.size());
        FromResult first = (FromResult) all.get(0);
        // insertTranslation sets the ids on the objects passed in, so they can be compared with
        // what is read back.
        assertEquals(newer.getId(), first.getId());
        // newer's translations were added salut first, yet they read back as bonjour then salut,
        // so the read orders them by translation order.
        assertEquals("bonjour", first.getToResultList().get(0).getText());
        assertEquals("salut", first.getToResultList().get(1).getText());
        assertEquals("bonne nuit", ((FromResult) all.get(1)).getTranslationResultByOrder(0).getText());

        // Deleting newer must also remove its two to_result rows. Of the three rows stored, only
        // one (bonne nuit) remains.
        db.deleteTranslationResults(first);
        all = db.getAllResultTest();
        assertEquals(1, all.size());
        assertEquals(older.getId(), ((FromResult) all.get(0)).getId());
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT count(*) FROM to_result", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }
}
