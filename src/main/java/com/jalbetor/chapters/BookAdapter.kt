/*
 * Shows one book_card per BookItem, with the item's image resource and title, and hands each tap
 * to the listener together with the card's image view. The adapter reads books on every bind, so
 * the owner must notify it after changing that list.
 */
package com.jalbetor.chapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalbetor.R
import com.jalbetor.model.BookItem

/**
 * The course and book grids: one card per book with its image and title. A tap reports the
 * card's position.
 */
class BookAdapter(private val books: List<BookItem>, private val context: Context, private val listener: OnCourseClickListener) : RecyclerView.Adapter<BookAdapter.BookViewHolder>() {

    interface OnCourseClickListener {
        fun onCourseClick(position: Int, imageView: ImageView)
    }

    inner class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.bookImage)
        val titleView: TextView = itemView.findViewById(R.id.bookTitle)

        init {
            // The listener is set once per holder and adapterPosition is read at click time, so a
            // recycled holder reports the row it shows now; NO_POSITION, a holder being removed or
            // not yet placed, is ignored.
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onCourseClick(position, imageView)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        // attachToRoot is false because RecyclerView adds the card itself; parent is still passed
        // so the card gets its layout params.
        return BookViewHolder(LayoutInflater.from(context).inflate(R.layout.book_card, parent, false))
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        holder.imageView.setImageResource(books[position].image)
        holder.titleView.text = books[position].title
    }

    override fun getItemCount() = books.size
}
