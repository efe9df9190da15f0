/*
 * Shows one bookmark_cell per label, with the label in its only TextView, and reports each tap
 * with the clicked view and its position.
 */
package com.jalbetor.chapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalbetor.R

/**
 * The bookmarks grid: one cell per bookmark label (the page number). A tap reports the cell's
 * position.
 */
class ThumbnailAdapter(private val labels: List<String>, private val context: Context, private val listener: OnItemClickListener) : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    inner class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelView: TextView = itemView.findViewById(R.id.bookmarkLabel)

        init {
            // Set once per holder; the position is read at click time so a recycled cell reports
            // the row it shows, and taps while it is NO_POSITION are dropped.
            itemView.setOnClickListener { v ->
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        // Not attached here; RecyclerView attaches the cell when it lays it out, and parent only
        // supplies layout params.
        return ThumbnailViewHolder(LayoutInflater.from(context).inflate(R.layout.bookmark_cell, parent, false))
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.labelView.text = labels[position]
    }

    override fun getItemCount() = labels.size
}
