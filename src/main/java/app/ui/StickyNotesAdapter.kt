/*
 * RecyclerView adapter listing the App's sticky notes, each row showing a title, optional HTML
 * content, a formatted date and its tags. reloadNotes copies the App's noteList into parallel
 * string arrays that onBindViewHolder reads by position, so the arrays and noteList are rebuilt
 * together before the adapter is notified. Tapping a row stores that note as the App's currentNote
 * and opens the note editor. The delete button asks for confirmation, then sends a delete request
 * whose callback receives the row's position. fetchNote sends the matching read request for a
 * single note.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.InflateAndTextHelpers
import app.navigation.KeyboardAndTextHelpers
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.CustomerFlexBoxLayout
import org.json.JSONArray
import org.json.JSONException
import java.util.regex.Pattern

class StickyNotesAdapter(
    context: FragmentActivity,
    activity: FragmentActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds whatever app.noteList returned at the last reloadNotes call. getItemCount and the row
     * click handlers read it directly.
     */
    var noteList: JSONArray
    /**
     * Last view inflated by onCreateViewHolder, replaced on each inflation.
     */
    var itemView: View? = null

    /**
     * Parallel arrays indexed by adapter position. reloadNotes rebuilds them together, each with
     * noteList.length() entries.
     */
    var ids: Array<String> = arrayOf()
    var titles: Array<String> = arrayOf()
    var contents: Array<String> = arrayOf()
    var pics: Array<String> = arrayOf()
    var tags: Array<String> = arrayOf()
    var dates: Array<String> = arrayOf()

    /**
     * tagParts and textViews are overwritten on every bind, so they only hold the tags of the most
     * recently bound row.
     */
    var tagParts: Array<String> = arrayOf()
    var textViews: Array<TextView?> = arrayOf()

    @JvmField val app: App
    @JvmField val activity: Activity
    val context: Context
    /**
     * Chooses the footer text in onBindViewHolder. The default 0 matches none of its cases, so the
     * footer keeps its inflated text.
     */
    var loadState = 0

    init {
        this.activity = activity
        this.context = context
        // The activity's Application must be an App, or this cast throws.
        app = activity.application as App
        noteList = app.noteList
        // Builds the arrays without notifying, since no rows are shown yet.
        reloadNotes(false, false, 0)
    }

    /**
     * itemRangeChanged requests a full refresh. itemRemoved animates the removal of removePosition
     * and rebinds the rows from there on. Both flags may be set at once.
     */
    fun reloadNotes(itemRangeChanged: Boolean, itemRemoved: Boolean, removePosition: Int) {
        noteList = app.noteList
        // Every array first gets one empty string per note. A note whose fields fail to parse
        // still has an entry, so the arrays stay as long as noteList.
        ids = Array(noteList.length()) { "" }
        titles = Array(noteList.length()) { "" }
        contents = Array(noteList.length()) { "" }
        pics = Array(noteList.length()) { "" }
        tags = Array(noteList.length()) { "" }
        dates = Array(noteList.length()) { "" }

        for (i in 0 until noteList.length()) {
            // Fields are filled in order, so a missing key stops that note at the first failure
            // and leaves its later fields empty. For example, a note without "pic" keeps its id,
            // title and content but gets no tag or date.
            try {
                ids[i] = noteList.getJSONObject(i).getString("note_id")
                titles[i] = noteList.getJSONObject(i).getString("title")
                // Titles are stored as plain text with markup and entities resolved. Contents stay
                // as HTML and are converted at bind time.
                titles[i] = Html.fromHtml(titles[i]).toString()
                contents[i] = noteList.getJSONObject(i).getString("content")
                pics[i] = noteList.getJSONObject(i).getString("pic")
                tags[i] = noteList.getJSONObject(i).getString("tag")
                // create_date must be a decimal number string. Otherwise toLong throws
                // NumberFormatException, which the second catch absorbs, and the date stays empty.
                dates[i] = App.formatDate(noteList.getJSONObject(i).getString("create_date").toLong())
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (itemRangeChanged) {
            notifyDataSetChanged()
        }
        if (itemRemoved) {
            notifyItemRemoved(removePosition)
            // Rebinds rows from removePosition onward so the rows below see their shifted
            // positions.
            notifyItemRangeChanged(removePosition, noteList.length())
        }
    }

    override fun getItemCount(): Int {
        // Counts notes straight from noteList, so the count agrees with the arrays only while both
        // come from the same reloadNotes call.
        return noteList.length()
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the note layout.
        return VIEW_MODEL_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoteViewHolder) {
            // The note id is stored as the view tag, which the item-view click handler set in
            // onCreateViewHolder reads back.
            holder.itemView.setTag(ids[position])
            holder.txt_title.text = titles[position]

            // Trims like java.lang.String.trim()
            val isEmpty = contents[position].trim { it <= ' ' }.isEmpty()
            // Content made only of whitespace or control characters hides the content view.
            // Otherwise the HTML is rendered.
            if (isEmpty) {
                holder.txt_content.visibility = View.GONE
            } else {
                holder.txt_content.visibility = View.VISIBLE
                holder.txt_content.text = Html.fromHtml(contents[position])
            }

            holder.txt_datetime.text = dates[position]

            val lastPosition = titles.size - 1
            // Only the last row shows the layout_empty spacer. Since titles has one entry per
            // note, that row is the last note.
            if (position == lastPosition) {
                holder.layout_empty.visibility = View.VISIBLE
            } else {
                holder.layout_empty.visibility = View.GONE
            }
            // Giving the spacer a click listener makes it consume its taps, which only log.
            holder.layout_empty.setOnClickListener(InterceptClickListener())

            val isTagEmpty = tags[position].trim { it <= ' ' }.isEmpty()
            if (!isTagEmpty) {
                holder.txt_tag.visibility = View.VISIBLE
                // Tags are stored joined by "##". For example, "a##b" displays as "#a  #b".
                holder.txt_tag.text = "#" + tags[position].replace("##", "  #")
            } else {
                holder.txt_tag.visibility = View.GONE
            }

            // The same split feeds the flex box: "a##b" gives the parts "a" and "b", shown as "#a"
            // and " #b". An empty tag string gives one empty part, which hides the container
            // below.
            tagParts = Pattern.compile("##").split(tags[position])
            textViews = arrayOfNulls(tagParts.size)
            val tagCount = tagParts.size

            // Old tag views are removed first because a recycled holder still has the views of the
            // row it last showed.
            val container = holder.tagContainer as View
            (container as CustomerFlexBoxLayout).removeAllViews()
            if (tagCount >= 1 && tagParts[0].trim { it <= ' ' } != "") {
                container.visibility = View.VISIBLE
                for (i in tagParts.indices) {
                    val t = TextView(context)
                    textViews[i] = t
                    t.id = i
                    t.setTextColor(context.resources.getColor(R.color.orange))
                    t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                    t.maxLines = 999
                    t.visibility = View.VISIBLE
                    t.setPadding(0, 5, 15, 5)
                    t.setBackgroundColor(context.resources.getColor(R.color.n))

                    if (i == 0) {
                        t.text = "#" + tagParts[i]
                    } else {
                        t.text = " #" + tagParts[i]
                    }
                    Log.d("EdCreToolStNoteAdpt", "20180528 textViews[$i] = " + t.text)

                    (container as CustomerFlexBoxLayout).addView(t)
                }
            } else {
                container.visibility = View.GONE
            }

            val clickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        // position is the value captured at bind time. On a JSON failure, the
                        // editor opens with whatever currentNote already held.
                        app.currentNote = noteList.getJSONObject(position)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    app.bottomView.visibility = View.VISIBLE
                    app.bottomView.visibility = View.VISIBLE
                    FragmentNavigator.open(activity, PageType.EditorCreativeToolsStickyNotes, StickyNoteEditFragment(), StickyNoteEditFragment.TYPE)
                }
            }

            holder.layout_itembox.setOnClickListener(clickListener)
            // The delete listener gets the holder rather than a position, so it reads the current
            // adapter position when the user confirms.
            holder.layout_delete.setOnClickListener(DeleteNoteClickListener(holder))
        } else if (holder is FooterViewHolder) {
            // The progress bar is hidden first and shown again only in the 997 and 998 cases.
            holder.progressBar.visibility = View.GONE

            // Footer load states
            when (loadState) {
                996 -> {
                    holder.textView.text = "已全數載完!"
                    holder.progressBar.visibility = View.GONE
                }
                997 -> {
                    holder.textView.text = "載入中請稍候..."
                    holder.progressBar.visibility = View.VISIBLE
                }
                998 -> {
                    holder.textView.text = "載入新資料"
                    holder.progressBar.visibility = View.VISIBLE
                }
            }

            getItemCount()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_MODEL_NORMAL) {
            itemView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_editorcreativetoolsstickynotes, parent, false)

            val holder = NoteViewHolder(itemView!!)
            // The item-view handler only logs the tagged note id, and only when listener is set.
            itemView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (listener != null) {
                        val data = v.tag as String?
                        Log.d("EditCreToolStickyNote", "點擊事件 : $data")
                    }
                }
            })

            return holder
        } else if (viewType == 999) {
            // View type 999 uses the pull-up loading footer layout.
            val holder = FooterViewHolder(InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false))
            Log.d("Footer", "開始載入")
            return holder
        }

        return null as RecyclerView.ViewHolder
    }

    inner class DeleteNoteClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            val display = AlertDialog.Builder(activity)
            display.setTitle("")
            display.setMessage("確定刪除便利貼?")
            display.setPositiveButton("確定", DeleteConfirmListener())
            display.setNegativeButton("取消", CancelDialogListener())
            display.setOnDismissListener(DialogDismissListener())

            val alertDialog = display.create()
            alertDialog.show()
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.resources.getColor(R.color.orange))
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(R.color.orange))
            KeyboardAndTextHelpers.colorButton(activity, R.color.orange, alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL))
        }

        inner class DeleteConfirmListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Read at confirmation time, so rows that moved while the dialog was open still
                // map to the right note. NO_POSITION means the row is no longer bound to data, and
                // then nothing is sent.
                val deletePosition = holder.adapterPosition
                if (deletePosition == RecyclerView.NO_POSITION) return
                val noteId = ids[deletePosition] + ""
                // Sends action "1" with the login token. EdCreToolNoteResponse gets the position to
                // remove.
                val task = OkHttpTask(App.currentActivity, DeleteNoteRequestParams(this@StickyNotesAdapter, noteId), 0)
                task.resultCallback = EdCreToolNoteResponse(this@StickyNotesAdapter, deletePosition)
                task.setStatusCode("1")
                task.cookie = app.cookie
                // Runs on the shared thread pool, so this request can run alongside others instead
                // of queueing on the serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/Note")
            }
        }

        inner class DialogDismissListener : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {}
        }

        inner class CancelDialogListener : DialogInterface.OnClickListener {
            /**
             * Cancel needs no work because the dialog closes itself.
             */
            override fun onClick(dialog: DialogInterface, which: Int) {}
        }
    }

    class InterceptClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Log.d("EdCreToolStNoteAdpt", "擋住事件")
        }
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.search_refresh_loadmore_text)
        val progressBar: ProgressBar = view.findViewById(R.id.search_refresh_load_progress)
    }

    inner class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout_itembox: LinearLayout = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_layout)
        val layout_delete: LinearLayout = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_delete_layout)
        val txt_title: TextView = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_title)
        val txt_content: TextView = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_content)
        val txt_datetime: TextView = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_datetime)
        val txt_tag: TextView = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_tag)
        val tagContainer: CustomerFlexBoxLayout = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_tag_CustomerFlexBoxLayout)
        val layout_empty: LinearLayout = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_empty)

        init {
            val layout_tag: LinearLayout = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_tag_layout)
            val layout_temp: LinearLayout = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_tagTemp_layout)
            val txt_temp: TextView = view.findViewById(R.id.adapter_EditorCreativeToolsStickyNotes_tagTemp)
            val line = view.findViewById<TextView>(R.id.adapter_EditorCreativeToolsStickyNotes_line)
            // On large screens, the divider line is set to 1.5 dp tall, rounded to whole pixels.
            if (app.isLargeScreen) {
                line.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Math.round(App.dpToPx(context, 1.5f))
                )
            }
        }
    }

    companion object {
        /**
         * Normal rows use type 3, which onCreateViewHolder checks before the footer type 999.
         */
        private const val VIEW_MODEL_NORMAL = 3

        /**
         * Sends action "0" for param through SelectRequestParams2, using the same endpoint and App
         * cookie as deletion. NoteResponseCallback receives the adapter and position.
         */
        @JvmStatic
        fun fetchNote(adapter: StickyNotesAdapter, param: String, position: Int) {
            val app = adapter.app
            val activity = App.currentActivity
            val task = OkHttpTask(activity, SelectRequestParams2(adapter, param), 0)
            task.resultCallback = NoteResponseCallback(adapter, position)
            task.setStatusCode("0")
            task.cookie = app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/Note")
        }
    }

    /**
     * Only tested for null in the item-view click handler.
     */
    var listener: NoteItemListener? = null

    interface NoteItemListener
}
