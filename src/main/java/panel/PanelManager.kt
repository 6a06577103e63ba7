package panel

import android.os.AsyncTask
import android.os.Bundle
import app.net.OkHttpTask
import app.model.PageType
import app.navigation.FragmentNavigator
import app.ui.TopicNovelFragment
import com.galmebex.ccstore.app.App
import org.json.JSONObject

/**
 * The panel a push, a home banner or an ad opens through MainActivity.handlePanelAction
 * (app.panelManager): one store section named by contenttype, div_type and div_id, or one topic
 * (contenttype "4"). Both load the list, then open the section page, TopicNovelFragment, that shows it.
 */
class PanelManager {
    class Query {
        var contentType: String? = null
        var divType: String? = null
        var divId: String? = null

        fun set(contentType: String?, divType: String?, divId: String?) {
            this.contentType = contentType
            this.divType = divType
            this.divId = divId
        }
    }

    var refreshing = false
    var page = 0
    var position = 0
    val query = Query()
    var listener: PanelListener = object : PanelListener {}

    fun load() {
        open(query.contentType, query.divType, query.divId)
    }

    fun loadTopic(topicId: String?) {
        open("4", "T", topicId)
    }

    private fun open(contentType: String?, divType: String?, divId: String?) {
        // The section (IndexDiv) or the topic's chapters (ShowTopicChapter) are loaded first and kept
        // in app.topicNovelJson, which the section page's list shows; then the page opens.
        val topic = divType == "T"
        val task = OkHttpTask(App.currentActivity, object : OkHttpTask.FormParamProvider {
            override fun getNames(): Array<String?> =
                if (topic) arrayOf("topic_id") else arrayOf("contenttype", "div_type", "div_id", "data_size", "platform")
            override fun getValues(): Array<String?> =
                if (topic) arrayOf(divId) else arrayOf(contentType, divType, divId, "998", "1")
        }, 0)
        task.resultCallback = OkHttpTask.ResultCallback { result ->
            try {
                val json = JSONObject(result!!)
                if (json.getString("status") == "200") {
                    App.instance.topicNovelJson = json
                    val args = Bundle()
                    args.putString("div_title", if (topic) json.optString("title") else json.getJSONArray("list").getJSONObject(0).optString("div_title"))
                    args.putString("div_title_main", "")
                    args.putString("div_sub_title", "")
                    args.putString("contenttype", contentType)
                    args.putString("div_type", divType)
                    args.putString("div_id", divId)
                    args.putString("data_size", "998")
                    val fragment = TopicNovelFragment()
                    fragment.arguments = args
                    FragmentNavigator.open(App.currentActivity, App.currentPage, fragment, PageType.HomeSeeMore_TopicNovel)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        task.setStatusCode("0")
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
            if (topic) "https://api.example/dcstore/ShowTopicChapter" else "https://api.example/dcstore/IndexDiv")
    }
}
