package app.ui

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import org.json.JSONObject

/**
 * 批次購買: lists the book's paid chapters that are not bought yet (from the last chapter list,
 * app.chapterResponse), each with a check box, and buys the checked ones with points, one
 * PointAuth request after the other.
 */
class BookInformationBuyBatchFragment : Fragment() {

    lateinit var rootView: View
    lateinit var app: App
    lateinit var totalView: TextView
    val boxes = ArrayList<CheckBox>()
    val chapters = ArrayList<JSONObject>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_bookinformationbuychapterbatch, container, false)
        app = requireActivity().application as App
        App.currentPage = PageType.BookInformationBuyChapterBatch
        totalView = rootView.findViewById(R.id.bookinformationbuybatch_total)
        val list = rootView.findViewById<LinearLayout>(R.id.bookinformationbuybatch_list)
        try {
            val all = app.chapterResponse.getJSONArray("list")
            for (i in 0 until all.length()) {
                val chapter = all.getJSONObject(i)
                if (chapter.getString("isfree") == "N" && chapter.getString("right") == "N") {
                    val box = CheckBox(activity)
                    box.text = chapter.getString("title") + "  " + chapter.getString("point") + " 點"
                    box.setOnCheckedChangeListener { _, _ -> showTotal() }
                    list.addView(box)
                    boxes.add(box)
                    chapters.add(chapter)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showTotal()
        rootView.findViewById<View>(R.id.editorBookin_x_btn).setOnClickListener(BuyBatchClickListener(this))
        rootView.findViewById<Button>(R.id.bookinformationbuybatch_buy).setOnClickListener { buyFrom(0) }
        return rootView
    }

    fun showTotal() {
        var total = 0.0
        for (i in boxes.indices) {
            if (boxes[i].isChecked) total += chapters[i].optString("point", "0").toDouble()
        }
        totalView.text = "共 $total 點"
    }

    /** Buys the first checked chapter from index i on; its reply goes on with the next one. */
    fun buyFrom(i: Int) {
        var next = i
        while (next < boxes.size && !boxes[next].isChecked) next++
        if (next == boxes.size) {
            app.loadingView.visibility = View.GONE
            return
        }
        app.loadingView.visibility = View.VISIBLE
        val chapterId = chapters[next].getString("chapter_id")
        val task = OkHttpTask(App.currentActivity, object : OkHttpTask.FormParamProvider {
            override fun getNames(): Array<String> = arrayOf("account", "id", "chapter_id")
            override fun getValues(): Array<String> = arrayOf(app.account, app.bookId, chapterId)
        }, 0)
        task.resultCallback = OkHttpTask.ResultCallback { result ->
            try {
                if (result != null && JSONObject(result).get("status").toString() == "200") {
                    boxes[next].isChecked = false
                    boxes[next].isEnabled = false
                    buyFrom(next + 1)
                } else {
                    app.loadingView.visibility = View.GONE
                    Toast.makeText(activity, "需先儲值點數，才能扣點閱讀", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        task.setStatusCode("1")
        task.cookie = app.cookie
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/PointAuth")
    }
}
