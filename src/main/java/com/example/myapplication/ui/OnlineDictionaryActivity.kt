/*
 * Shows an online dictionary screen. A word that is typed or spoken goes to DictionaryViewModel,
 * and the Event values it emits on dictionaryFlow switch the loading, details and no-word panels
 * and fill the origin, phonetics and meanings from the result. Speech input is sent out as a
 * recognizer intent and comes back through onActivityResult, which writes the top match into the
 * search box. When the auto-speak setting is on, it also clicks the search icon, so the spoken
 * word takes the same path as a typed search. Tapping a phonetic row calls back into
 * onViewItemClick, which streams that row's audio through a new MediaPlayer. The bottom navigation
 * icons open other screens and close this one.
 */
package com.example.myapplication.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.example.myapplication.R
import com.example.myapplication.adapters.MeaningsAdapter
import com.example.myapplication.adapters.PhoneticsAdapter
import com.example.myapplication.databinding.ActivityOnlineDictionaryBinding
import com.example.myapplication.entities.Phonetics
import com.example.myapplication.preferences.AppSettings
import com.example.myapplication.utils.ExtendedLocale
import com.example.myapplication.utils.Translator
import com.example.myapplication.viewmodel.DictionaryViewModel
import com.example.myapplication.viewmodel.Event
import com.example.urdudictionary.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import java.io.IOException

@AndroidEntryPoint
class OnlineDictionaryActivity : Hilt_OnlineDictionaryActivity(), PhoneticsAdapter.PhoneticDAO {
    /**
     * Assigned in onCreate before any listener reads it; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivityBindingObject: ActivityOnlineDictionaryBinding

    /**
     * Holds the player most recently created by playAudio; each call replaces the reference with a
     * new instance.
     */
    var mediaPlayer: MediaPlayer? = null
    private  val dictionaryViewModel:DictionaryViewModel by viewModels()
    /**
     * Request code passed to startActivityForResult and compared in onActivityResult to recognise
     * the speech recognizer's reply.
     */
    private val SPEECH_INPUT_REQUEST = 0



    private var fromExtendedLocale: ExtendedLocale? = null


    /**
     * The content view has to be set through DataBindingUtil first, because setListeners and the
     * findViewById lookups below only find views once the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityBindingObject =
            DataBindingUtil.setContentView(this, R.layout.activity_online_dictionary)
        setListeners()
        showBanner(this, mActivityBindingObject.constraintLayoutAd)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v -> onBackPressed() }
        findViewById<ImageView>(R.id.iv_mic).setOnClickListener { v ->
            Utils.hideSoftKeyboard(this)
            startSpeechRecognition()
        }
        // An empty box shows a snackbar instead of calling searchWord, so the view model is never
        // asked for a blank query.
        findViewById<ImageView>(R.id.iv_search).setOnClickListener { v ->
            findViewById<ImageView>(R.id.iv_search).hideSoftInput()
            // length() counts characters, so a box holding only spaces still passes this check and
            // is searched.
            if (mActivityBindingObject.etSearchWord.length() > 0) {
                searchWord(mActivityBindingObject.etSearchWord.text.toString())
            } else {
                Utils.showSnackbar(
                    mActivityBindingObject.coordinateLayoutRoot,
                    "Please enter word you want to search!"
                )
            }
        }
        mActivityBindingObject.etSearchWord.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Clearing the box hides earlier results and shows the no-word panel again; edits that
            // leave text keep the panels as they are until a new result arrives.
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {
                    mActivityBindingObject.constraintlayoutDetails.visibility = View.GONE
                    mActivityBindingObject.constraintLayoutlayoutNoWord.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Builds a free-form recognition request in the device locale taken from Translator; the same
     * language tag, for example "en-US", is passed as both the language and the preference, and
     * only results in that preference are asked for.
     */
    private fun startSpeechRecognition() {
        val currentFromLocale = Translator.getInstance().currentDeviceLocale
        Log.d("prompt_speech", currentFromLocale.displayName)
        val promptStr = "Record"
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, currentFromLocale.toLanguageTag())
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, currentFromLocale.toLanguageTag())
        intent.putExtra(
            RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
            true
        )
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, promptStr)
        // When no app on the device handles ACTION_RECOGNIZE_SPEECH, startActivityForResult throws
        // ActivityNotFoundException, and the user gets a short toast instead of a crash.
        try {
            startActivityForResult(intent, SPEECH_INPUT_REQUEST)
        } catch (exp: ActivityNotFoundException) {
            Toast.makeText(this, "Speech not supported", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Launches a coroutine that collects dictionaryFlow while the activity is at least started and
     * handles each Event by type, then asks the view model to fetch the word.
     */
    private fun searchWord(searchString: String) {
        lifecycleScope.launchWhenStarted {
            dictionaryViewModel.dictionaryFlow.collect { result ->
                if (result is Event.Success) {
                    System.out.println("Success")
                    mActivityBindingObject.constraintLayoutLoading.visibility = View.GONE
                    mActivityBindingObject.constraintlayoutDetails.visibility = View.VISIBLE
                    mActivityBindingObject.constraintLayoutlayoutNoWord.visibility = View.GONE
                    // The heading is read from the edit box when the result arrives, not from
                    // searchString.
                    mActivityBindingObject.lblSearchedWord.text =
                        mActivityBindingObject.etSearchWord.getText().toString()
                    if (result.mOnlineDictionaryList[0].origin != null) {
                        mActivityBindingObject.tvOrigin.text =
                            result.mOnlineDictionaryList[0].origin
                        mActivityBindingObject.constraintlayoutOrigin.visibility = View.VISIBLE
                    } else {
                        mActivityBindingObject.constraintlayoutOrigin.visibility = View.GONE
                    }

                    // New adapters are built on every Success; registering this activity as the
                    // phonetics callback routes row taps to onViewItemClick.
                    val phoneticsAdapter = PhoneticsAdapter(
                        this@OnlineDictionaryActivity,
                        result.mOnlineDictionaryList[0].phonetics
                    )
                    phoneticsAdapter.setPhoneticsInterface(this@OnlineDictionaryActivity)
                    mActivityBindingObject.rvPhonetics.adapter = phoneticsAdapter
                    val meaningsAdapter = MeaningsAdapter(
                        this@OnlineDictionaryActivity,
                        result.mOnlineDictionaryList[0].meanings
                    )
                    mActivityBindingObject.rvMeaning.adapter = meaningsAdapter
                } else if (result is Event.Failure) {
                    System.out.println("Failure")
                    mActivityBindingObject.constraintLayoutLoading.visibility = View.GONE
                    Utils.showSnackbar(
                        mActivityBindingObject.coordinateLayoutRoot,
                        result.errorText
                    )
                    mActivityBindingObject.constraintlayoutDetails.visibility = View.GONE
                    mActivityBindingObject.constraintLayoutlayoutNoWord.visibility = View.VISIBLE
                } else if (result is Event.Empty) {
                    System.out.println("Empty Response")
                    mActivityBindingObject.constraintLayoutLoading.visibility = View.GONE
                    Utils.showSnackbar(
                        mActivityBindingObject.coordinateLayoutRoot,
                        result.toString()
                    )
                    mActivityBindingObject.constraintlayoutDetails.visibility = View.GONE
                    mActivityBindingObject.constraintLayoutlayoutNoWord.visibility = View.VISIBLE
                } else if (result is Event.Loading) {
                    mActivityBindingObject.constraintLayoutLoading.visibility = View.VISIBLE
                } else if (result is Event.InternetNotConnected) {
                    System.out.println("no internet")
                    mActivityBindingObject.constraintLayoutLoading.visibility = View.GONE
                    Utils.showSnackbar(
                        mActivityBindingObject.coordinateLayoutRoot,
                        result.noInternetMessage
                    )
                    mActivityBindingObject.constraintlayoutDetails.visibility = View.GONE
                    mActivityBindingObject.constraintLayoutlayoutNoWord.visibility = View.VISIBLE
                }

            }
        }
        // Starts the request whose outcome reaches the collector above through dictionaryFlow.
        dictionaryViewModel.getDictionaryViewModel(applicationContext,searchString)
    }

    /**
     * A non-empty audio URL is played; an empty string is ignored, so no player is created for it.
     */
    override fun onViewItemClick(phonetics: Phonetics) {
        if (phonetics.audio!!.length > 0) {
            playAudio(phonetics.audio)
        }
    }

    /**
     * Plays the audio found at the given URL.
     */
    fun playAudio(url: String) {
        // Initializing Media Player
        mediaPlayer = MediaPlayer()
        // Attributes are set before setDataSource, so the stream is routed as music playback.
        mediaPlayer!!.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        )

        // Try catch block to play audio
        try {
            mediaPlayer!!.setDataSource(url)
            // prepare() is synchronous, so the calling thread waits while the remote URL is
            // buffered; an IOException is printed and nothing plays.
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Used by the search click to hide the keyboard for the window this view belongs to; flag 0
     * adds no extra hide options.
     */
    fun View.hideSoftInput() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Only a successful reply to SPEECH_INPUT_REQUEST is used; a cancelled recognition, null data
     * or an empty match list leaves the search box unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SPEECH_INPUT_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                val matches: ArrayList<String>? = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
                )
                if (matches != null && matches.isNotEmpty()) {
                    // The first match is usually the most likely, e.g. "apple" out of
                    // ["apple", "apples"].
                    onFinishedSpeak(matches[0])
                }
            }
        }
    }

    /**
     * Puts the recognized text in the box and moves the caret to its end, so "apple" gives a
     * selection of 5 to 5. With the auto-speak setting on, performClick runs the same search
     * handler a tap would, including the empty check.
     */
    fun onFinishedSpeak(strResult: String?) {
        findViewById<EditText>(R.id.et_search_word).setText(strResult)
        findViewById<EditText>(R.id.et_search_word).setSelection(
            findViewById<EditText>(R.id.et_search_word).text.length,
            findViewById<EditText>(R.id.et_search_word).text.length
        )
        if (AppSettings.getInstance().isAutoSpeakTranslation) {
            findViewById<ImageView>(R.id.iv_search).performClick()
        }
    }

    /**
     * Tints the dictionary icon to mark the current screen, and its click listener is empty, so
     * tapping it keeps the user here. Each other destination starts its activity and then finishes
     * this one, so Back does not return to the dictionary; Home only finishes.
     */
    private fun setListeners() {
        val iv_dictionary = findViewById<AppCompatImageView>(R.id.iv_dictionary)
        Utils.setImageTint(this, iv_dictionary)
        findViewById<View>(z.speak.and.translate.R.id.iv_home).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.iv_translate).setOnClickListener {
            val intent = Intent(applicationContext, TextTranslateActivity::class.java)
            startActivity(intent)
            finish()
        }
        findViewById<View>(z.speak.and.translate.R.id.iv_dictionary).setOnClickListener { }
        findViewById<View>(R.id.iv_speech_text).setOnClickListener {
            val intent = Intent(applicationContext, SpeechTextActivity::class.java)
            startActivity(intent)
            finish()
        }
        findViewById<View>(R.id.iv_voice_translate).setOnClickListener {
            val intent = Intent(applicationContext, SpeakTranslateActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
