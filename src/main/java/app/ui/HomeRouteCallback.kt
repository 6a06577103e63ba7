/*
 * Handles the reply to a request for one entry of a BookDetailFragment list, picked by position,
 * and opens the page matching that entry's div_ui_type. The reply is first stored on the App, in a
 * field chosen by the same type, before the page is opened. A null reply or a non-"200" status
 * only shows a toast. Any exception is printed and otherwise ignored.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import org.json.JSONObject

class HomeRouteCallback(
    private val position: Int,
    private val fragment: BookDetailFragment,
    private val type: String
) : OkHttpTask.ResultCallback {

    override fun onResult(s: String?) {
        try {
            if (s == null) {
                Toast.makeText(fragment.mainActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                return
            }

            val json = JSONObject(s)

            if (json["status"].toString() != "200") {
                Toast.makeText(fragment.mainActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                return
            }

            // The entry's type, not the reply, picks the page. TT and TC open the topic page with
            // the first list item. SS, SP and SL open the topic novel page with the whole reply.
            // Any other type opens the see-more page with the first list item.
            val isTopicT = fragment.books.getJSONObject(position)["div_ui_type"].toString() == "TT"

            if (isTopicT || fragment.books.getJSONObject(position)["div_ui_type"].toString() == "TC") {
                // An empty list throws here, and the catch swallows it, so no page opens.
                fragment.app.topicItem = json.getJSONArray("list").getJSONObject(0)
                // ids, titles, contents, categories and tags are read at the same position as
                // books, so those arrays must line up with it.
                val photoFragment = BookDetailFragment2.newInstance(type, fragment.ids[position], fragment.titles[position], fragment.contents[position], fragment.categories[position], fragment.tags[position])
                FragmentNavigator.open(fragment.mainActivity, PageType.HomeFragment, photoFragment, PageType.Topic_T_Fragment)
            } else if (fragment.books.getJSONObject(position)["div_ui_type"].toString() == "SS"
                    || fragment.books.getJSONObject(position)["div_ui_type"].toString() == "SP"
                    || fragment.books.getJSONObject(position)["div_ui_type"].toString() == "SL") {
                fragment.app.topicNovelJson = json
                FragmentNavigator.open(fragment.mainActivity, PageType.HomeFragment, TopicNovelFragment.newInstance(fragment.titles[position], type), PageType.HomeSeeMore_TopicNovel)
            } else {
                fragment.app.divData = json.getJSONArray("list").getJSONObject(0)
                val homeFragment = HomeSeeMoreFragment.newInstance(fragment.titles[position], fragment.contents[position], 1, type, fragment.tags[position], fragment.ids[position])
                FragmentNavigator.open(fragment.mainActivity, PageType.HomeFragment, homeFragment, HomeSeeMoreFragment.s_pageType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
