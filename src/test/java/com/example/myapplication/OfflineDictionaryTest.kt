/*
 * Robolectric tests of OfflineDictionaryActivity's prefix filter and of DatabaseOpenHelper, which
 * serves the word list from a bundled database. open waits until the activity's adapter exists,
 * which marks the words as loaded; shows types into the search field and compares the visible
 * texts, in screen order, with an exact list. The helper test reads the copied database file
 * directly to show a second helper does not copy it again, and that a name absent from the assets
 * fails construction.
 */
package com.example.myapplication

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.widget.EditText
import com.example.myapplication.AppTestSupport.waitUntil
import com.example.myapplication.ui.OfflineDictionaryActivity
import com.example.urdudictionary.database.DatabaseOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OfflineDictionaryTest {
    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    private fun open(): OfflineDictionaryActivity {
        val activity = Robolectric.buildActivity(OfflineDictionaryActivity::class.java).setup().get()
        waitUntil { activity.dictionaryAdapter != null }
        return activity
    }

    /** Types text and expects exactly these words on screen once the filter has published. */
    private fun OfflineDictionaryActivity.shows(text: String, vararg words: String) {
        findViewById<EditText>(R.id.et_search_word).setText(text)
        // A timeout is swallowed here so the assertion below reports the expected and actual lists
        // instead of a bare timeout.
        runCatching { waitUntil { shownTexts(this) == words.toList() } }
        assertEquals(words.toList(), shownTexts(this))
    }

    @Test
    fun launcherEntryOpensTheDictionaryAndAPrefixListsItsWords() {
        // Confirms the manifest lists this activity as a launcher entry for the package.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        assertTrue(context.packageManager.queryIntentActivities(launcher, 0)
            .any { it.activityInfo.name == OfflineDictionaryActivity::class.java.name })
        val activity = open()
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the loading dialog is gone
        // April comes before Approach, so the order is the list's own and is compared as is, not
        // sorted.
        activity.shows("ap", "Apple", "Apply", "Apricot", "April", "Approach")
    }

    @Test
    fun filterMatchesPrefixesIgnoringCaseAndBlankHidesTheList() {
        val activity = open()
        // "aPR" matches Apricot and April, so the prefix test ignores case.
        activity.shows("aPR", "Apricot", "April")
        activity.shows("oo") // Book and Moon hold it, but not as a prefix
        activity.shows("bo", "Book", "Bookmark")
        activity.shows("") // the full list is restored behind it, but hidden
        activity.shows("sun", "Sun", "Sunday")
    }

    @Test
    fun typingBeforeTheWordsLoadKeepsTheScreen() {
        // Only created, not started, so the text is typed before the words finish loading.
        val controller = Robolectric.buildActivity(OfflineDictionaryActivity::class.java).create()
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.et_search_word).setText("ap")
        activity.findViewById<EditText>(R.id.et_search_word).setText(" ")
        controller.start().resume().visible()
        waitUntil { activity.dictionaryAdapter != null }
        activity.shows("ap", "Apple", "Apply", "Apricot", "April", "Approach")
    }

    @Test
    fun helperCopiesTheBundledDatabaseOnceAndSkipsOneLetterWords() {
        val name = "english_dictionary.db"
        val words = DatabaseOpenHelper(context, name, null, 1).getDictionaryWords().map { it.word }
        assertEquals(41, words.size) // 42 rows, "A" left out
        assertTrue("Apple" in words && "A" !in words)
        // Deletes Zero from the copied file; the next helper not seeing it shows the asset was not
        // copied over the existing file.
        SQLiteDatabase.openDatabase(context.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.delete("entries", "word = ?", arrayOf("Zero")) }
        assertFalse("Zero" in DatabaseOpenHelper(context, name, null, 1).getDictionaryWords().map { it.word })
        // A database missing from the assets is no database: the helper is not built, now or later.
        repeat(2) { assertThrows(Error::class.java) { DatabaseOpenHelper(context, "missing.db", null, 1) } }
    }
}
