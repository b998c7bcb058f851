/*
 * Robolectric tests of OnlineDictionaryActivity: typed and spoken searches, hidden sections, error
 * states, pronunciation playback, DictionaryViewModel's event stream and DefaultMainRepository's
 * error mapping. shownTexts lays the window out at a fixed size and collects visible non-field
 * texts depth first; OfflineDictionaryTest uses it too. Each test starts from a fresh activity
 * built in open, and b rereads the activity's binding on every use. Results are awaited with
 * waitUntil from AppTestSupport because searches finish asynchronously.
 */
package com.example.myapplication

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.example.myapplication.repository.AppModule
import com.example.myapplication.ui.OnlineDictionaryActivity
import com.example.myapplication.utils.Constants
import com.example.myapplication.utils.Resource
import com.example.myapplication.viewmodel.DictionaryViewModel
import com.example.myapplication.viewmodel.Event
import com.example.pathways.repository.DefaultMainRepository
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Lays the screen out at 1080x1920 and returns the texts of the shown text views (not fields). */
internal fun shownTexts(activity: Activity): List<String> {
    // An explicit measure and layout give every view a size, so isShown and child lists reflect
    // the current state even without a real window.
    val root = activity.window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    val texts = ArrayList<String>()
    fun walk(v: View) {
        // A hidden view prunes its whole subtree.
        if (!v.isShown) return
        // EditText is a TextView subclass and is excluded so typed input is not reported; empty
        // labels are skipped too.
        if (v is TextView && v !is EditText && v.text.isNotEmpty()) texts += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return texts
}

@RunWith(RobolectricTestRunner::class)
class OnlineDictionaryTest : AppTestSupport() {
    private lateinit var activity: OnlineDictionaryActivity
    /**
     * A getter so it always reads the binding of the current activity.
     */
    private val b get() = activity.mActivityBindingObject

    @Before
    fun open() {
        activity = Robolectric.buildActivity(OnlineDictionaryActivity::class.java).setup().get()
    }

    private fun search(word: String) {
        b.etSearchWord.setText(word)
        // The search icon starts the lookup; typing alone does not.
        activity.findViewById<View>(R.id.iv_search).performClick()
    }

    private fun waitForText(text: String) = waitUntil { text in shownTexts(activity) }

    /**
     * The row index is an attached child index, so the row must already be laid out.
     */
    private fun speakerShown(row: Int) = b.rvPhonetics.getChildAt(row).findViewById<View>(R.id.iv_speaker).isShown

    @Test
    fun searchShowsTheWordsEntry() {
        search("hello")
        waitUntil { b.lblSearchedWord.text.toString() == "hello" }
        val texts = shownTexts(activity)
        assertTrue(texts.containsAll(listOf("hello", "19th century: a form of the older greetings hallo and hollo.",
            "/həˈləʊ/", "/hɛˈloʊ/", "EXCLAMATION", "Said to greet someone or to start a telephone call.",
            "Hello, is anyone there?", "hi,greetings", "goodbye,bye", "NOUN", "A greeting of this kind.")))
        // The first phonetic row has audio and shows its speaker; the second has none.
        assertTrue(speakerShown(0) && !speakerShown(1))
        assertEquals(View.GONE, b.constraintLayoutlayoutNoWord.visibility)
        assertEquals(View.GONE, b.constraintLayoutLoading.visibility)
    }

    @Test
    fun sectionsWithoutDataAreHidden() {
        search("time") // no origin, no audio; its first definition has no example, synonyms or antonyms
        waitUntil { b.lblSearchedWord.text.toString() == "time" }
        val texts = shownTexts(activity)
        assertEquals(View.GONE, b.constraintlayoutOrigin.visibility)
        assertTrue(!speakerShown(0) && "NOUN" in texts)
        val row = b.rvMeaning.getChildAt(0)
        for (id in intArrayOf(R.id.constraintlayout_example, R.id.constraintLayout_synonym, R.id.constraintLayout_antonym)) {
            assertEquals(View.GONE, row.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun offlineEmptyUnknownAndClearedSearches() {
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // An inactive default network is how the screen's first search here ends in the
        // no-internet message.
        connectivity.setDefaultNetworkActive(false)
        search("hello") // the screen's first search
        waitForText("No Internet Connected")
        assertEquals(View.GONE, b.constraintlayoutDetails.visibility)
        assertEquals(View.VISIBLE, b.constraintLayoutlayoutNoWord.visibility)
        connectivity.setDefaultNetworkActive(true)

        search("")
        // An empty field gives the prompt text instead of a request.
        waitForText("Please enter word you want to search!")
        search("hello")
        waitUntil { b.constraintlayoutDetails.visibility == View.VISIBLE }
        // Clearing the field alone, without a search tap, hides the details and shows the no-word
        // panel.
        b.etSearchWord.setText("")
        assertEquals(View.GONE, b.constraintlayoutDetails.visibility)
        assertEquals(View.VISIBLE, b.constraintLayoutlayoutNoWord.visibility)

        search("zzzq")
        // An unknown word ends in the generic failure text, with loading hidden again.
        waitForText("Something went wrong. Please try again!")
        assertEquals(View.GONE, b.constraintlayoutDetails.visibility)
        assertEquals(View.VISIBLE, b.constraintLayoutlayoutNoWord.visibility)
        assertEquals(View.GONE, b.constraintLayoutLoading.visibility)
    }

    @Test
    fun voiceSearchFillsTheFieldAndSearches() {
        activity.findViewById<View>(R.id.iv_mic).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("world", "worlds")))
        assertEquals("world", b.etSearchWord.text.toString())
        waitUntil { b.lblSearchedWord.text.toString() == "world" }
    }

    @Test
    fun tappingAPhoneticWithAudioPlaysIt() {
        val url = System.getProperty("api.origin") + "/media/pronunciations/en/hello-uk.mp3"
        // Registers the pronunciation URL with ShadowMediaPlayer, 1000 ms long with no preparation
        // delay, so playback of that source can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        search("hello")
        waitUntil { b.rvPhonetics.adapter != null && shownTexts(activity).contains("/hɛˈloʊ/") }
        b.rvPhonetics.getChildAt(1).performClick() // no audio
        // A row without audio leaves the player unset.
        assertNull(activity.mediaPlayer)
        b.rvPhonetics.getChildAt(0).performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).state)
    }

    @Test
    fun viewModelEmitsLoadingThenTheOutcome() {
        // Same ViewModelProvider owner as the activity, so this is the activity's own view model.
        val vm = ViewModelProvider(activity)[DictionaryViewModel::class.java]
        fun events(word: String): List<Event> {
            // A thread-safe list, since the collector adds events while waitUntil reads the size.
            val got = CopyOnWriteArrayList<Event>()
            // Unconfined starts collecting at once, before the request; toList never completes on
            // its own, so the collector is cancelled after two events.
            val collector = CoroutineScope(Dispatchers.Unconfined).launch { vm.dictionaryFlow.toList(got) }
            vm.getDictionaryViewModel(activity, word)
            waitUntil { got.size >= 2 }
            collector.cancel()
            assertSame(Event.Loading, got[0])
            return got
        }
        assertEquals("hello", (events("hello")[1] as Event.Success).mOnlineDictionaryList[0].word)
        assertEquals("Something went wrong. Please try again!", (events("zzzq")[1] as Event.Failure).errorText)
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        // With the network off the second event is InternetNotConnected rather than a failure.
        assertTrue(events("hello")[1] is Event.InternetNotConnected)
    }

    @Test
    fun repositoryTurnsErrorsIntoResourceError() = runBlocking<Unit> {
        val repository = DefaultMainRepository(AppModule.provideServicesRestApi())
        // A word the service does not know gives the repository's fixed error message.
        val notFound = repository.getWordDefinition(Constants.BASE_URL + "zzzq")
        assertTrue(notFound is Resource.Error && notFound.message == "An Error occurred")
        // Port 1 on the loopback address refuses connections, and the error message carries the
        // exception's name.
        val unreachable = repository.getWordDefinition("http://127.0.0.1:1/api/v2/entries/en/hello")
        assertTrue(unreachable is Resource.Error && unreachable.message!!.contains("ConnectException"))
    }
}
