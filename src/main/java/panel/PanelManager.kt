package panel

import android.os.Bundle
import app.model.PageType
import app.navigation.FragmentNavigator
import app.ui.TopicNovelFragment
import com.galmebex.ccstore.app.App

/**
 * The panel a push, a home banner or an ad opens through MainActivity.handlePanelAction
 * (app.panelManager): one store section named by contenttype, div_type and div_id, or one topic
 * (contenttype "4"). Both open the section page, TopicNovelFragment, which loads the list.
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
        val args = Bundle()
        args.putString("div_title", "")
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
}
