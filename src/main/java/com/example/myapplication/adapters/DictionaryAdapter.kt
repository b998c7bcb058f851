/*
 * Shows dictionary words in a RecyclerView, one word per row, and passes row taps to a registered
 * HelperAdapterDao. Two lists are kept: dictionaryWordsList is the full source and
 * referenceDataList is what is displayed. setvalue replaces both lists, and the filter narrows the
 * displayed list to words that start with the typed text, ignoring case.
 */
package com.example.myapplication.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.myapplication.R
import com.example.urdudictionary.utils.DictionaryModel

class DictionaryAdapter(
    var activityContext: Activity,
    var dictionaryWordsList: List<DictionaryModel>
) : RecyclerView.Adapter<DictionaryAdapter.ViewHolder>() {

    /**
     * Starts as the full list. Binding, item count and clicks all read this list, so they stay in
     * step after filtering.
     */
    private var referenceDataList: List<DictionaryModel> = dictionaryWordsList
    var mHelperAdapterDao: HelperAdapterDao? = null

    interface HelperAdapterDao {
        fun onViewItemClick(mDictionaryModel: DictionaryModel)
    }

    fun setHelperAdapterDao(helperAdapterDao: HelperAdapterDao) {
        mHelperAdapterDao = helperAdapterDao
    }
    /**
     * Clears any active filter, since both lists get the new data. It does not call
     * notifyDataSetChanged itself, so the caller must refresh the view.
     */
    fun setvalue(dropDownModelList: List<DictionaryModel>) {
        dictionaryWordsList = dropDownModelList
        referenceDataList = dropDownModelList
    }

    // Filtering by word prefix is done in publishResults on the UI thread
    val filter: Filter
        get() = object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                return FilterResults()
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // An empty query, such as a cleared search box, restores the full list.
                if (constraint.toString().isEmpty())
                    referenceDataList = dictionaryWordsList
                else {
                    // Case-insensitive prefix match: the query "ap" keeps "Apple" and "apt" but
                    // drops "map".
                    val resultList = dictionaryWordsList.filter {  it.word!!.startsWith(constraint.toString(), true) }
                        referenceDataList = resultList.toMutableList()
                }
                notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activityContext).inflate(
                R.layout.layout_dictionary_item,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        referenceDataList.get(position).let { model ->
            holder.itemView.findViewById<TextView>(R.id.tv_word_eng).text = model.word
        }

    }

    override fun getItemCount(): Int {
        return referenceDataList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<ConstraintLayout>(R.id.constraintlayout_root)
                .setOnClickListener { mHelperAdapterDao!!.onViewItemClick(referenceDataList.get(adapterPosition)) }
        }
    }
}
