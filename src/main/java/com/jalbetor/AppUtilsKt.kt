/*
 * Stateless helpers used across the app: user feedback through toasts, snackbars and dialogs,
 * opening store pages, a connectivity check, picking a theme from a stored index, and keeping
 * chapter download flags in step with files on disk. putIntList and loadIntList save and read
 * integer lists as JSON strings in SharedPreferences under the same key. markDownloaded sets the
 * downloaded flag on ChapterModel entries from a directory scan, and confirmAndDelete clears it
 * after a confirmed delete.
 */
@file:JvmName("AppUtilsKt")

package com.jalbetor

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.jalbetor.chapters.ChapterAdapter
import com.jalbetor.model.ChapterModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sdsmdg.tastytoast.TastyToast
import java.io.File
import java.lang.reflect.Type

fun showToast(context: Context, message: CharSequence) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Tries the store app's market URI first, and retries with the web URL for the same package only
 * when no activity can handle it. Other exceptions from the first attempt are swallowed.
 */
fun openPlayStore(context: Context, packagename: String) {
    val marketUri: Uri = Uri.parse("market://details?id=$packagename")
    val marketIntent =
        Intent(Intent.ACTION_VIEW, marketUri).addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
        )
    try {
        context.startActivity(marketIntent)
    } catch (unused: ActivityNotFoundException) {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "http://play.google.com/store/apps/details?id=$packagename"
                )
            )
        )
    } catch (unused: Exception) {
    }
}

fun showSnackbar(context: Context, coordinatorLayout: CoordinatorLayout, text: String) {
    Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_SHORT).show()
}

/**
 * For percent 30 this builds text such as 12MB/40MB     (30%completed), inserting the size strings
 * as given.
 */
fun formatProgress(context: Context, percent: Int, downloadsize: String, totalsize: String): String {
    return "$downloadsize" + "/" + "$totalsize" + "     (" + "$percent" + "%completed)"
}

/**
 * Returns false both when there is no active network and when one exists but is not connected.
 */
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

/**
 * Reads back what putIntList wrote: a stored "[3,7]" gives [3, 7], and a missing key gives a new
 * empty list rather than null. The TypeToken makes Gson produce Int elements instead of its
 * default number type.
 */
fun loadIntList(sp: SharedPreferences, key: String): ArrayList<Int> {
    val gson = Gson()
    val json = sp.getString(key, null)
    val turnsType: Type = object : TypeToken<ArrayList<Int?>?>() {}.type
    return if (json != null) {
        gson.fromJson<Any>(json, turnsType) as ArrayList<Int>
    } else {
        ArrayList()
    }
}

/**
 * Only stages the JSON on the editor and returns it. Nothing is saved until the caller calls apply
 * or commit.
 */
fun putIntList(
    editor: SharedPreferences.Editor,
    key: String,
    list: ArrayList<Int>,
): SharedPreferences.Editor {
    val gson = Gson()
    val json: String? = gson.toJson(list)
    return editor.putString(key, json)
}

/**
 * Index 1, and any value outside 0 and 2 to 13, falls to the else branch and selects the Indigo
 * theme.
 */
fun applyTheme(context: Context, index: Int) {
    when (index) {
        0 -> {
            context.setTheme(R.style.Green_theme)
        }
        2 -> {
            context.setTheme(R.style.Red_theme)
        }
        3 -> {
            context.setTheme(R.style.Pink_theme)
        }
        4 -> {
            context.setTheme(R.style.Purple_theme)
        }
        5 -> {
            context.setTheme(R.style.Deep_Purple_theme)
        }
        6 -> {
            context.setTheme(R.style.Blue_theme)
        }
        7 -> {
            context.setTheme(R.style.Teal_theme)
        }
        8 -> {
            context.setTheme(R.style.Amber_theme)
        }
        9 -> {
            context.setTheme(R.style.Orange_theme)
        }
        10 -> {
            context.setTheme(R.style.Deep_Orange_theme)
        }
        11 -> {
            context.setTheme(R.style.Brown_theme)
        }
        12 -> {
            context.setTheme(R.style.Grey_theme)
        }
        13 -> {
            context.setTheme(R.style.Dark_Grey_theme)
        }
        else -> context.setTheme(R.style.Indigo_theme)
    }
}

/**
 * A missing directory is only created, and no flags change. Otherwise each file name is compared
 * with every entry's fileName, and matches are set downloaded. Entries with no file are not reset
 * to false.
 */
fun markDownloaded(list: MutableList<ChapterModel>, directory: File) {
    if (!directory.exists()) {
        directory.mkdirs()
    } else {
        val files = directory.listFiles()
        for (file in files) {
            for (i in 0..list.size - 1) {
                if (file.name == list[i].fileName) {
                    list[i].setDownloaded(true)
                }
            }
        }
    }
}

/**
 * position must be a valid index into list, because both the title and the updates after the
 * delete read list[position].
 */
fun confirmAndDelete(
    context: Context,
    list: List<ChapterModel>,
    position: Int,
    file: File,
    chapterAdapter: ChapterAdapter?,
    directory: File,
) {
    MaterialDialog(context)
        .title(null, context.getString(R.string.delete) + " " + list[position].title
            ?.lowercase())
        .message(R.string.areyousure)
        .negativeButton(R.string.cancel)
        .positiveButton(R.string.ok, null) { dialog -> // On Delete
            try {
                // Model flags and the adapter row change only when delete reports success.
                if (file.delete()) {
                    TastyToast.makeText(
                            context.applicationContext,
                            list[position].title + " " + context.getString(R.string.deleted),
                            Toast.LENGTH_LONG,
                            3
                    )
                    list[position].setDownloaded(false)
                    list[position].setSelected(false)
                    // Redraws only the affected row. With a null adapter the model still changes
                    // but nothing is redrawn.
                    chapterAdapter?.notifyItemChanged(position)
                }
                val length = directory.listFiles().size
            } catch (ex: Exception) {
                Log.d("Error in delete", ex.toString())
            }
        }.show()
}
