/*
 * Binds one row per Meanings entry. Each row shows the part of speech in upper case and, from the
 * first definition of that entry only, its text, example, synonyms and antonyms. Optional sections
 * are shown or hidden on every bind by toggling their container's visibility, so a recycled row
 * does not show the previous word's section. The list is fixed at construction, and nothing in
 * this adapter notifies changes.
 */
package com.example.myapplication.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.myapplication.R
import com.example.myapplication.entities.Meanings
import java.util.Locale
import java.util.stream.Collectors

class MeaningsAdapter(var activityContext: Activity, var meaningsList: List<Meanings>) :
    RecyclerView.Adapter<MeaningsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activityContext).inflate(
                R.layout.layout_meanings_item,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        meaningsList.get(position).let { model ->
            holder.itemView.findViewById<TextView>(R.id.tv_part_speech).text = model.partOfSpeech!!.uppercase(Locale.ROOT)
            // Only the first definition is shown. An entry with an empty definitions list would
            // throw IndexOutOfBoundsException here.
            model.definitions[0].let { definitions ->

                if (definitions.definition?.isNotEmpty()!!)
                    holder.itemView.findViewById<TextView>(R.id.tv_definition).text = definitions.definition
                else
                    holder.itemView.findViewById<TextView>(R.id.tv_definition).text = ""

                // isNullOrBlank hides the example box when the example is null, empty or only
                // whitespace.
                if (!definitions.example.isNullOrBlank()) {
                    holder.itemView.findViewById<TextView>(R.id.tv_example).text = definitions.example
                    holder.itemView.findViewById<ConstraintLayout>(R.id.constraintlayout_example).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.constraintlayout_example).visibility = View.GONE
                }
                // Comparing with == true treats a null list like an empty one, so the section is
                // hidden.
                if (definitions.synonyms?.isNotEmpty() == true) {
                    // Items are joined with a bare comma and no space: ["big","large"] shows as
                    // "big,large".
                    holder.itemView.findViewById<TextView>(R.id.tv_synonym).text = definitions.synonyms.stream().collect(
                        Collectors.joining(",")
                    )
                    holder.itemView.findViewById<ConstraintLayout>(R.id.constraintLayout_synonym).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.constraintLayout_synonym).visibility = View.GONE
                }

                // Same rule as for synonyms, applied to the antonym section.
                if (definitions.antonyms?.isNotEmpty() == true) {
                    holder.itemView.findViewById<TextView>(R.id.tv_antonym).text = definitions.antonyms.stream().collect(
                        Collectors.joining(",")
                    )
                    holder.itemView.findViewById<ConstraintLayout>(R.id.constraintLayout_antonym).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.constraintLayout_antonym).visibility = View.GONE
                }
            }



        }

    }

    override fun getItemCount(): Int {
        return meaningsList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
