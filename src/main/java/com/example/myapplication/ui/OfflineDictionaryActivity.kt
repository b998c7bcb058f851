/*
 * Shows a searchable word list read from a bundled SQLite database. onCreate shows a loading
 * indicator and starts a background coroutine. The coroutine reads every word into dictionaryList
 * and calls updateUI, which hides the loader on the main thread and attaches a DictionaryAdapter
 * built on that list. The search field's watcher drives the adapter's filter and shows the
 * RecyclerView only while the filtered result has items. Until loading finishes, dictionaryAdapter
 * is null and the watcher's adapter calls do nothing.
 */
package com.example.myapplication.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.myapplication.R
import com.example.myapplication.adapters.DictionaryAdapter
import com.example.urdudictionary.database.DatabaseOpenHelper
import com.example.urdudictionary.utils.DictionaryModel
import com.example.urdudictionary.utils.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OfflineDictionaryActivity : AppCompatActivity(),
    DictionaryAdapter.HelperAdapterDao {

    /**
     * Database file name handed to DatabaseOpenHelper, opened at version 1.
     */
    var ENG_ENG_DICTIONARY = "english_dictionary.db"
    /**
     * The coroutine replaces this with the loaded words, and the watcher passes it to setvalue to
     * reset the adapter, so it must keep the full, unfiltered list.
     */
    var dictionaryList: ArrayList<DictionaryModel>? = ArrayList()
    var dictionaryAdapter: DictionaryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_dictionary)

        Utils.showLoading(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // Load the words from the bundled database off the main thread
        GlobalScope.launch {

            val databaseOpenHelper =
                DatabaseOpenHelper(this@OfflineDictionaryActivity, ENG_ENG_DICTIONARY, null, 1)
            databaseOpenHelper.openDatabase()

            // openDatabase has to run before this read, and the words are already in memory when
            // the helper is closed next.
            dictionaryList = databaseOpenHelper.getDictionaryWords()

            databaseOpenHelper.close()

            // The coroutine is off the main thread, so updateUI moves its view work onto the UI
            // thread itself.
            updateUI()
        }

        findViewById<EditText>(R.id.et_search_word).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                val input: String = editable.toString()
                val rvDictionary = findViewById<RecyclerView>(R.id.rv_dictionary)
                // Whitespace-only input counts as blank, so "  " restores the full list and hides
                // the results.
                if (input.trim().length == 0) {
                    dictionaryAdapter?.setvalue(dictionaryList!!)
                    dictionaryAdapter?.filter?.filter(editable)
                    rvDictionary.visibility = View.GONE
                } else {
                    // Until the words are loaded there is no adapter, and nothing to filter.
                    if ((dictionaryAdapter?.itemCount ?: 0) > 0) {
                        // The filter publishes later, so the list is shown or hidden once it has.
                        dictionaryAdapter!!.filter.filter(editable) {
                            // The listener runs after the filter has published, so itemCount here
                            // reflects the new result rather than the previous one.
                            if (dictionaryAdapter!!.itemCount > 0) {
                                rvDictionary.visibility = View.VISIBLE
                            } else {
                                rvDictionary.visibility = View.GONE
                            }
                        }
                    } else {
                        if (editable.isNotEmpty()) {
                            // Reached when the adapter shows no items, for example after a query
                            // matched nothing; restoring the full list first means the new query
                            // is checked against every loaded word.
                            dictionaryAdapter?.setvalue(dictionaryList!!)
                            dictionaryAdapter?.filter?.filter(editable) {
                                if (dictionaryAdapter!!.itemCount > 0) {
                                    rvDictionary.visibility = View.VISIBLE
                                } else {
                                    rvDictionary.visibility = View.GONE
                                }
                            }
                        } else {
                            dictionaryAdapter?.setvalue(dictionaryList!!)
                            dictionaryAdapter?.filter?.filter(editable)
                            rvDictionary.visibility = View.GONE
                        }
                    }
                }
            }
        })

    }

    private fun updateUI() {

        runOnUiThread {
            Utils.hideLoading()

            // dictionaryList has been filled by the coroutine before this runs.
            dictionaryAdapter =
                DictionaryAdapter(this@OfflineDictionaryActivity, dictionaryList!!)
            findViewById<RecyclerView>(R.id.rv_dictionary).adapter = dictionaryAdapter
            dictionaryAdapter!!.setHelperAdapterDao(this)
        }
    }

    override fun onViewItemClick(mDictionaryModel: DictionaryModel) {

    }
}
