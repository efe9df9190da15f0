/*
 * Shows a book's chapters in a RecyclerView. Each row is bound to one of three states (downloaded,
 * downloading or idle), chosen from the flags on its ChapterModel. Tapping download starts
 * DownloadService with a destination path, a URL, the row position and a ResultReceiver. Progress
 * results write into the model and trigger lightweight payload rebinds; progress 100 or an error
 * flips the flags. A DownloadManager completion broadcast also marks matching rows downloaded
 * unless they were canceled. The model list is shared mutable state: binding reads it, while click
 * handlers and both receivers write it.
 */
package com.jalbetor.chapters

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalbetor.DownloadService
import com.jalbetor.PrefKeys
import com.jalbetor.R
import com.jalbetor.ViewIds
import com.jalbetor.formatProgress
import com.jalbetor.isNetworkAvailable
import com.jalbetor.showToast
import com.jalbetor.model.ChapterModel

import java.util.ArrayList

/**
 * Adapter over a fixed chapter list; bookPath selects the storage root ("imp" picks impBooksPath),
 * and the listener is told about clicks, download starts and download completions.
 */
class ChapterAdapter(private val chapterModels: List<ChapterModel>, val bookTitle: String, val bookPath: String, private val context: Context, private val listener: ChapterClickListener) : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {
    /**
     * One slot per chapter position, matched against completion broadcasts. Every
     * ChapterViewHolder init appends chapterModels.size zeros, so indexes line up with chapter
     * positions once any holder exists.
     */
    private val downloadIds = ArrayList<Long>()
    /**
     * Holds the id from the last completion broadcast, or -1 when the intent carries none.
     */
    var downloadId: Long = 0

    /**
     * Marker payload for progress-only updates; the payload overload of onBindViewHolder compares
     * the first payload's toString with it.
     */
    val PAYLOAD_NAME: String = "PAYLOAD_NAME"

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * a second call is caught and logged instead of crashing.
     */
    fun unregisterDownloadReceiver() {
        try {
            if (downloadReceiver != null) {
                context.unregisterReceiver(downloadReceiver)
            }
        } catch (exception: IllegalArgumentException) {
            exception.printStackTrace()
        }

    }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //check if the broadcast message is for our enqueued download
            downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // With fewer downloadIds entries than chapters, get(i) throws; the catch logs it and
            // ends the loop.
            try {
                for (i in 0..chapterModels.size - 1) {
                    if (downloadId == downloadIds.get(i)) {
                        // A canceled chapter's completion is swallowed and the flag is reset, so
                        // its next download is handled normally.
                        if (chapterModels.get(i).canceled) {
                            chapterModels.get(i).canceled = false
                        } else {
                            Log.d("Broadcast recieve", "" + downloadIds.get(i))
                            chapterModels.get(i).downloaded = true
                            // The PrefKeys tracking collections are cleaned only when they still
                            // hold this id; the chapter's file name is removed along with it.
                            if (PrefKeys.getDownloadingIds().contains(downloadIds.get(i))) {
                                PrefKeys.getDownloadingIds().remove(downloadId)
                                PrefKeys.getDownloadingFiles().remove(chapterModels.get(i).fileName)
                            }
                            chapterModels.get(i).downloading = false
                            // The full rebind switches the row to the downloaded layout before the
                            // listener reacts.
                            notifyItemChanged(i)
                            listener.onDownloadFinished(i)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("exception", e.toString())
            }

        }
    }

    /**
     * Full bind. Rows are recycled, so every branch sets the visibility of the progress bar,
     * progress text, download button, offline icon and delete icon. Otherwise a row could keep
     * views from the chapter it showed before.
     */
    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.titleView.text = chapterModels.get(position).title
        // A null subtitle is cleared to "" so a recycled row does not keep the previous chapter's
        // text.
        if (chapterModels[position].subtitle != null)
            holder.subtitleView.text = chapterModels[position].subtitle
        else
            holder.subtitleView.text = ""
        if (chapterModels.get(position).downloaded) {
            holder.progressText.text = " "
            holder.progressBar.visibility = View.GONE
            holder.offlineButton.visibility = View.GONE
            // mutate() gives this button its own drawable state, so the tint does not spread to
            // other views sharing the same background.
            holder.downloadButton.background.mutate().setColorFilter(ContextCompat.getColor(context, R.color.lightgreen500), PorterDuff.Mode.MULTIPLY)
            holder.downloadButton.text = "Read Offline"
            holder.offlineIcon.visibility = View.VISIBLE
            holder.downloadButton.isEnabled = true
            holder.deleteIcon.visibility = View.GONE
            holder.downloadButton.visibility = View.VISIBLE
            holder.progressText.visibility = View.GONE
            // Progress fields are zeroed once downloaded, so a later download starts in the
            // indeterminate "Downloading.." state.
            chapterModels.get(position).progress = 0
            chapterModels.get(position).downloadedSize = 0
        } else if (chapterModels.get(position).downloading) {
            holder.offlineButton.visibility = View.GONE
            holder.progressBar.visibility = View.VISIBLE
            // Progress 0 means no result has arrived yet, so the bar is indeterminate. For
            // example, progress 42 with 1,500,000 of 3,000,000 bytes formats with SI units as "1.5
            // MB" and "3.0 MB".
            if (chapterModels[position].progress != 0) {
                val downloaded = SizeFormatter.formatSize(chapterModels[position].downloadedSize.toLong(), true)
                val downSize = SizeFormatter.formatSize(chapterModels[position].totalSize.toLong(), true)
                holder.progressText.text = formatProgress(context, chapterModels[position].progress, downloaded, downSize)
                holder.progressBar.invalidate()
                holder.progressBar.isIndeterminate = false
                holder.progressBar.progress = chapterModels[position].progress
            } else {
                holder.progressText.text = "Downloading.."
                holder.progressBar.isIndeterminate = true
            }

            holder.downloadButton.visibility = View.GONE
            holder.offlineIcon.visibility = View.GONE
            holder.downloadButton.isEnabled = false
            holder.deleteIcon.visibility = View.GONE
            holder.progressText.visibility = View.VISIBLE
        } else {
            // Labels are set only when the chapter has no path; with a path, the buttons keep
            // whatever text they already show.
            if (chapterModels.get(position).path == null) {
                holder.downloadButton.text = context.getResources().getString(R.string.download)
                holder.offlineButton.text = context.getResources().getString(R.string.online)
            }
            holder.offlineButton.visibility = View.VISIBLE
            holder.downloadButton.background.mutate().setColorFilter(ContextCompat.getColor(context, R.color.Green500), PorterDuff.Mode.MULTIPLY)
            holder.offlineButton.background.mutate().setColorFilter(ContextCompat.getColor(context, R.color.grey500), PorterDuff.Mode.MULTIPLY)
            holder.offlineIcon.visibility = View.GONE
            holder.downloadButton.isEnabled = true
            holder.deleteIcon.visibility = View.GONE
            holder.progressText.text = " "
            holder.progressBar.visibility = View.GONE
            holder.downloadButton.visibility = View.VISIBLE
            holder.progressText.visibility = View.GONE
        }

    }

    /**
     * Partial bind for PAYLOAD_NAME updates; it refreshes only the progress text and bar, using
     * the same progress-0 rule as the full bind.
     */
    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isNotEmpty() && payloads[0].toString() == PAYLOAD_NAME) {
            if (chapterModels[position].progress != 0) {
                val downloaded = SizeFormatter.formatSize(chapterModels[position].downloadedSize.toLong(), true)
                val downSize = SizeFormatter.formatSize(chapterModels[position].totalSize.toLong(), true)
                holder.progressText.text = formatProgress(context, chapterModels[position].progress, downloaded, downSize)
                holder.progressBar.invalidate()
                holder.progressBar.isIndeterminate = false
                holder.progressBar.progress = chapterModels[position].progress
            } else {
                holder.progressText.text = "Downloading .."
                holder.progressBar.isIndeterminate = true
            }
        }
        // The base implementation forwards to the two-argument onBindViewHolder, so the full bind
        // also runs after every payload update.
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Host callbacks. onDownloadFinished is called from both the completion broadcast and the
     * progress-100 result.
     */
    interface ChapterClickListener {
        fun onItemClick(v: View, position: Int)
        fun onOnlineClick(v: View, position: Int)
        fun onDeleteClick(v: View, position: Int)
        fun onDownloadStarted(v: View, position: Int)
        fun onDownloadFinished(position: Int)
    }

    /**
     * Looks up the row views once and registers itself as the click listener for six of them, then
     * dispatches clicks by view id.
     */
    inner class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val titleView: TextView
        val subtitleView: TextView
        val offlineButton: Button
        val downloadButton: Button
        val offlineIcon: ImageView
        val deleteIcon: ImageView
        val progressBar: ProgressBar
        val progressText: TextView

        private var active = true

        init {
            titleView = itemView.findViewById(ViewIds.titleText)
            subtitleView = itemView.findViewById(ViewIds.subtitleText)
            downloadButton = itemView.findViewById(ViewIds.downloadButton)
            offlineIcon = itemView.findViewById(ViewIds.offlineIcon)
            deleteIcon = itemView.findViewById(ViewIds.deleteIcon)
            offlineButton = itemView.findViewById(ViewIds.offlineButton)
            progressBar = itemView.findViewById(ViewIds.progressBar)
            progressText = itemView.findViewById(ViewIds.progressText)
            downloadButton.setOnClickListener(this)
            offlineIcon.setOnClickListener(this)
            subtitleView.setOnClickListener(this)
            titleView.setOnClickListener(this)
            deleteIcon.setOnClickListener(this)
            offlineButton.setOnClickListener(this)

            // Pads downloadIds with placeholder ids; this runs for each holder created.
            for (i in 0..chapterModels.size - 1) {
                downloadIds.add(0L)
            }

            // permits all operations, network calls included, on the main thread
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())


        }

        /**
         * adapterPosition is NO_POSITION while the item is removed or a layout is pending; such
         * clicks are ignored.
         */
        override fun onClick(v: View) {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                when (v.id) {
                    R.id.button_text_online -> {
                        listener.onOnlineClick(v, position)
                    }
                    // onItemClick always fires first. A download starts only for a chapter that is
                    // not yet downloaded and when a network is available. For example, bookTitle
                    // "X" with fileName "c1.pdf" targets booksPath + "X/c1.pdf", or impBooksPath +
                    // "X/c1.pdf" when bookPath is "imp".
                    R.id.button_text -> {
                        listener.onItemClick(v, position)
                        if (!chapterModels[position].downloaded) {
                            if (!isNetworkAvailable(context)) {
                                showToast(context, "Please connect to Internet to Download")
                            } else {
                                // The lookup matches the clicked view itself. Disabling it blocks
                                // a second tap from sending another service request before the
                                // rebind hides the button.
                                v.findViewById<View>(R.id.button_text).setEnabled(false)
                                val intent = Intent(context, DownloadService::class.java)
                                intent.putExtra("file", if (bookPath != "imp") PrefKeys.booksPath + bookTitle + '/' + chapterModels[position].fileName else PrefKeys.impBooksPath + bookTitle + '/' + chapterModels[position].fileName)
                                intent.putExtra(PrefKeys.settingKeyG, PrefKeys.baseUrl + chapterModels[position].folder + chapterModels[position].fileName)
                                Log.d("url", PrefKeys.baseUrl + chapterModels[position].folder + chapterModels[position].fileName)
                                intent.putExtra(PrefKeys.settingKeyK, position)

                                // Handler() binds to the current thread's looper, so results are
                                // delivered on this thread, where adapter updates are allowed. The
                                // receiver reads its row from the result bundle under settingKeyK,
                                // the same key put above.
                                intent.putExtra("receiver", DownloadResultReceiver(Handler(), position))
                                listener.onDownloadStarted(v, position)
                                // The row is flagged and rebound before the service starts, so the
                                // progress layout shows at once.
                                chapterModels.get(position).downloading = true
                                this@ChapterAdapter.notifyItemChanged(position)
                                context.startService(intent)

                            }
                        }
                    }
                    // Deletion itself is left entirely to the listener.
                    R.id.deletebtn -> {
                        listener.onDeleteClick(v, position)
                    }
                    R.id.cancelbtn -> {
                        try {
                            Toast.makeText(context, chapterModels[position].title + " " + context.getString(R.string.canceled), Toast.LENGTH_SHORT).show()

                            // Stopping DownloadService ends the whole service, not just this
                            // chapter, so it is stopped only when no other chapter is downloading.
                            // The canceled flag makes the adapter skip any completion that still
                            // arrives.
                            active = false
                            chapterModels[position].downloading = false
                            chapterModels[position].canceled = true
                            this@ChapterAdapter.notifyItemChanged(position)
                            val intent = Intent(context, DownloadService::class.java)
                            // This chapter's flag is already cleared, so the check counts only
                            // other chapters.
                            if (chapterModels.none { it.downloading }) context.stopService(intent)
                            // These fields are zeroed after the rebind request, so a later
                            // download of this chapter begins at progress 0.
                            chapterModels[position].downloadedSize = 0
                            chapterModels[position].totalSize = 0
                            chapterModels[position].progress = 0
                        } catch (e: Exception) {

                        }

                    }
                }
            }
        }


    }

    /**
     * Receives results from DownloadService for one download request; the position argument is not
     * read, since the row comes from each result bundle.
     */
    private inner class DownloadResultReceiver internal constructor(handler: Handler, positionInList: Int) : ResultReceiver(handler) {


        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            super.onReceiveResult(resultCode, resultData)
            // progress update sent by DownloadService
            if (resultCode == 8344) {
                // Stores the downloaded and total byte counts and the progress percentage on the
                // model, then issues a payload rebind.
                val progress = resultData.getInt(PrefKeys.settingKeyA0)
                val positionInList = resultData.getInt(PrefKeys.settingKeyK)
                chapterModels[positionInList].downloadedSize = resultData.getInt(PrefKeys.settingKeyC0)
                chapterModels[positionInList].totalSize = resultData.getInt(PrefKeys.settingKeyB0)
                chapterModels[positionInList].progress = progress
                notifyItemChanged(positionInList, PAYLOAD_NAME)
                // Progress 100 completes the row: flags are switched, a full rebind runs, and the
                // listener is notified.
                if (progress == 100) {
                    chapterModels[positionInList].downloading = false
                    chapterModels[positionInList].downloaded = true
                    notifyItemChanged(positionInList)
                    listener.onDownloadFinished(positionInList)

                } else if (resultData.getString("err") != null) {
                    showToast(context, resultData.getString("err").toString())
                    chapterModels[positionInList].downloading = false
                    chapterModels[positionInList].canceled = true
                    notifyItemChanged(positionInList)
                }
            }
        }
    }

    /**
     * Named companion object, so formatSize is reachable as both SizeFormatter.formatSize and
     * ChapterAdapter.formatSize.
     */
    companion object SizeFormatter {

        /**
         * Sizes below the unit, including negative ones, print as plain bytes. Otherwise exp =
         * floor(log(size)/log(unit)) picks the prefix at index exp-1. For example, 1536 with
         * si=false gives exp 1 and "1.5 KiB"; 2,500,000 with si=true gives "2.5 MB". String.format
         * uses the default locale, so the decimal separator can vary.
         */
        fun formatSize(size: Long, si: Boolean): String {
            val unit = if (si) 1000 else 1024
            if (size < unit) return size.toString() + " B"
            val exp = (Math.log(size.toDouble()) / Math.log(unit.toDouble())).toInt()
            val pre = ((if (si) "kMGTPE" else "KMGTPE")[exp - 1].toString() + if (si) "" else "i")
            return String.format("%.1f %sB", size.toDouble() / Math.pow(unit.toDouble(), exp.toDouble()), pre)
        }

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only for layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.chapter_card, parent, false)
        return ChapterViewHolder(itemView)
    }

    /**
     * Count follows the fixed chapter list.
     */
    override fun getItemCount() = chapterModels.size

}
