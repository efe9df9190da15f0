/*
 * Starts OnlinePdfActivity from the view's context with two extras, the given url and the title of
 * chapters[position]; position must be a valid index into chapters.
 */
package com.jalbetor.model

import android.content.Intent
import android.view.View
import com.jalbetor.OnlinePdfActivity
import com.jalbetor.PrefKeys

/**
 * Opens a paper online: OnlinePdfActivity with the paper's URL and its title.
 */
object OnlineOpener {
    fun openOnline(view: View, position: Int, url: String, chapters: List<ChapterModel>) {
        val intent = Intent(view.context, OnlinePdfActivity::class.java)
        intent.putExtra(PrefKeys.settingKeyG, url)
        intent.putExtra(PrefKeys.getModelNameKey(), chapters[position].title)
        view.context.startActivity(intent)
    }
}
