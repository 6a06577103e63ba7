/*
 * Lists the chapters that can be bought in one batch and buys the checked ones one at a time. The
 * buy button starts buyFrom(0). Each successful PointAuth reply marks its row bought and calls
 * buyFrom with the next index. The loading view stays visible until the scan passes the last row,
 * a reply fails or an exception is caught. The fragment shares app.selectAllState with
 * SelectAllClickListener, which is given this fragment.
 */
package app.ui

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import org.json.JSONObject

/**
 * 批次購買: the book's paid chapters that are not bought yet (BuyChapterBatchAdapter, from the last
 * chapter list), each with a check box, the select-all control (SelectAllClickListener, through
 * app.selectAllState), and the purchase of the checked ones with points, one PointAuth request
 * after the other.
 */
class BookInformationBuyBatchFragment : Fragment() {

    lateinit var rootView: View
    lateinit var app: App
    lateinit var recyclerView: RecyclerView
    lateinit var selectAllText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_bookinformationbuychapterbatch, container, false)
        app = requireActivity().application as App
        App.currentPage = PageType.BookInformationBuyChapterBatch
        // Resets the select-all state each time the view is built, so the control starts
        // unselected even if a previous batch page left it set.
        app.selectAllState = 0
        selectAllText = rootView.findViewById(R.id.bookinformationbuybatch_selectall)
        selectAllText.setOnClickListener(SelectAllClickListener(this))
        recyclerView = rootView.findViewById(R.id.bookinformationbuybatch_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = BuyChapterBatchAdapter(context, activity)
        rootView.findViewById<View>(R.id.editorBookin_x_btn).setOnClickListener(BuyBatchClickListener(this))
        rootView.findViewById<Button>(R.id.bookinformationbuybatch_buy).setOnClickListener { buyFrom(0) }
        return rootView
    }

    /** Buys the first checked chapter from index i on; its reply goes on with the next one. */
    fun buyFrom(i: Int) {
        val adapter = recyclerView.adapter as BuyChapterBatchAdapter
        var next = i
        // Skips unchecked rows, e.g. checked = [false, true, false, true]: buyFrom(0) stops at 1,
        // its success calls buyFrom(2), which stops at 3, and buyFrom(4) reaches itemCount and
        // ends.
        while (next < adapter.itemCount && !adapter.checked[next]) next++
        if (next == adapter.itemCount) {
            // Ends the chain, and also runs when nothing is checked, so the loading view is hidden
            // without any request.
            app.loadingView.visibility = View.GONE
            return
        }
        app.loadingView.visibility = View.VISIBLE
        val chapterId = adapter.chapters[next].getString("chapter_id")
        // Sends the member's account, the current book id and the chapter id as form fields.
        val task = OkHttpTask(App.currentActivity, object : OkHttpTask.FormParamProvider {
            override fun getNames(): Array<String> = arrayOf("account", "id", "chapter_id")
            override fun getValues(): Array<String> = arrayOf(app.account, app.bookId, chapterId)
        }, 0)
        // The next purchase starts from this reply, so requests never overlap and each waits for
        // the previous chapter's result.
        task.resultCallback = OkHttpTask.ResultCallback { result ->
            try {
                // A null reply or any status other than 200 stops the chain. Chapters already
                // bought in this batch stay marked.
                if (result != null && JSONObject(result).get("status").toString() == "200") {
                    // The row is marked bought before the next index is scanned.
                    adapter.bought(next)
                    buyFrom(next + 1)
                } else {
                    app.loadingView.visibility = View.GONE
                    Toast.makeText(activity, "需先儲值點數，才能扣點閱讀", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception stops the chain with no toast.
                app.loadingView.visibility = View.GONE
            }
        }
        task.setStatusCode("1")
        // The stored session cookie goes with the request.
        task.cookie = app.cookie
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/PointAuth")
    }
}
