/*
 * Lists the phonetic spellings of a word, one row each with its text. A speaker icon appears only
 * on rows whose audio string is non-empty. A tap on a row goes to the PhoneticDAO set through
 * setPhoneticsInterface, which receives the Phonetics item at that position.
 */
package com.example.myapplication.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.myapplication.R
import com.example.myapplication.entities.Phonetics

class PhoneticsAdapter(var activityContext: Activity, var phoneticsList: List<Phonetics>) :
    RecyclerView.Adapter<PhoneticsAdapter.ViewHolder>() {

    interface PhoneticDAO {
        fun onViewItemClick(phonetics: Phonetics)
    }
    var mPhoneticDAO: PhoneticDAO? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activityContext).inflate(
                R.layout.layout_phonetics_item,
                parent,
                false
            )
        )
    }

    fun setPhoneticsInterface(phoneticInterface: PhoneticDAO) {
       this.mPhoneticDAO = phoneticInterface
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        phoneticsList.get(position).let { phonetics ->
            holder.itemView.findViewById<TextView>(R.id.tv_photenic_title).text = phonetics.text

            // Visibility is set in both branches so a recycled row never keeps the icon from an
            // earlier item. A null audio value throws here because of !!.
            if (phonetics.audio!!.isNotEmpty()) {
                holder.itemView.findViewById<ImageView>(R.id.iv_speaker).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_speaker).visibility = View.GONE
            }

        }

    }

    override fun getItemCount(): Int {
        return phoneticsList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is attached once per view holder. adapterPosition is read on each tap,
            // so a reused holder reports its current item. The DAO must be set before the first
            // tap, because it is dereferenced with !!.
            view.findViewById<ConstraintLayout>(R.id.constraintlayout_phonetic_root).setOnClickListener {
                mPhoneticDAO!!.onViewItemClick(phoneticsList[adapterPosition])
            }
        }
    }
}
