/*
 * Binds one row per entry of the JSON "list" array. Each row shows the entry's name, a nested
 * three-column grid backed by an EditorBookCategoryAdapter built from the entry's "member" array,
 * and a more button that opens the category page. The constructor sizes the shared
 * app.editorAdapters array to the list. Each bind then writes its nested adapter into the slot at
 * its position, so the array holds the adapter last bound for each row. Every JSON read catches
 * JSONException and only prints the trace.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.InflateAndTextHelpers
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLogger
import app.model.PageType
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import org.json.JSONException
import org.json.JSONObject

class BookCategoryAdapter(

    activity: FragmentActivity,
    private var data: JSONObject
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    private val activity: Activity = activity
    private val app: App = activity.application as App

    init {
        try {
            this.data = data
            // Creates one null slot per list entry, and binding row i fills slot i. If "list" is
            // missing, the exception is printed and editorAdapters keeps whatever it held before.
            app.editorAdapters = arrayOfNulls<EditorBookCategoryAdapter>(data.getJSONArray("list").length())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        var count = 0
        try {
            // A missing or non-array "list" leaves count at 0, so the list shows no rows instead
            // of throwing.
            count = data.getJSONArray("list").length()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            // The row is filled on the UI thread before onBindViewHolder returns.
            ViewHolderBinder(position, holder).BindRowRunnable().run()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        // Only type 0 is handled. getItemViewType returns 0 for every position, so viewHolder is
        // always set before the !! below.
        when (viewType) {
            0 -> {
                val view =
                    InflateAndTextHelpers.inflate(parent, R.layout.adapter_editorbookcategorym, parent, false)
                viewHolder = CategoryViewHolder(view)
            }
        }
        return viewHolder!!
    }

    private inner class ViewHolderBinder(private val position: Int, private val holder: RecyclerView.ViewHolder) :
        Runnable {
        override fun run() {
            // Posts the row binding to the UI thread. onBindViewHolder does not go through this
            // method and runs BindRowRunnable directly instead.
            activity.runOnUiThread(BindRowRunnable())
        }

        inner class BindRowRunnable : Runnable {
            override fun run() {
                try {
                    val jsonObject = data.getJSONArray("list").getJSONObject(position)
                    (holder as CategoryViewHolder).nameView.text = jsonObject.getString("name")
                    // A new three-column grid manager is set on every bind, replacing the one left
                    // by a recycled row's earlier binding.
                    val layoutManager = GridLayoutManager(activity, 3)
                    holder.recyclerView.layoutManager = layoutManager
                    // The nested adapter gets the row's id, the whole list and the row's own
                    // "member" array. A fresh adapter is made on every bind and overwrites the
                    // slot, so rebinding row 2 replaces app.editorAdapters[2].
                    app.editorAdapters[position] = EditorBookCategoryAdapter(
                        activity,
                        jsonObject.getString("id"),
                        data.getJSONArray("list"),
                        jsonObject.getJSONArray("member")
                    )
                    holder.recyclerView.adapter = app.editorAdapters[position]
                    val id = jsonObject.getString("id")
                    // The listener is replaced on each bind, so a recycled holder's button points
                    // at the row it currently shows. If an earlier read throws, the later steps
                    // are skipped and the holder keeps what its previous binding set.
                    holder.moreButton.setOnClickListener(MoreClickListener(id, jsonObject))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            private inner class MoreClickListener(private val id: String, private val jsonObject: JSONObject) :
                View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        Log.e(
                            "EditorBookCateMAdpt",
                            "onClick --> 看更多 " +
                                    (holder as CategoryViewHolder).nameView.text + " " +
                                    id + " " +
                                    jsonObject.getString("name")
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // Logging and navigation sit in separate try blocks, so a logging failure does
                    // not by itself stop the navigation attempt.
                    try {
                        val mainCateId = jsonObject.getString("id")
                        val mainCateName = jsonObject.getString("name")
                        // id was read from this same jsonObject's "id" at bind time, so subCateId
                        // always equals mainCateId.
                        val subCateId = id
                        AppLogger.d("************************************************")
                        AppLogger.d("EditorBookCategoryMAdapter.onBindViewHolder(): jsonObject_position = $jsonObject")
                        AppLogger.d("EditorBookCategoryMAdapter.onBindViewHolder(): mainCateId = $mainCateId")
                        AppLogger.d("EditorBookCategoryMAdapter.onBindViewHolder(): mainCateName = $mainCateName")
                        AppLogger.d("************************************************")

                        val bundle = BookCategoryFragment.newInstance(
                            app.contentType,
                            mainCateId,
                            mainCateName,
                            subCateId,
                            (holder as CategoryViewHolder).nameView.text.toString()
                        )

                        FragmentNavigator.open(
                            activity,
                            PageType.BookCategoryMain,
                            bundle,
                            PageType.BookCategoryStore
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.adapter_EditorBookCategoryM_textview1)
        val moreButton: TextView = itemView.findViewById<TextView>(R.id.adapter_EditorBookCategoryM_textview2)
        val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.EditorBookCategoryM_recycler)
    }
}
