/*
 * Handles the response text of a topic request made through OkHttpTask. A body whose status is 200
 * is stored on the parent's App, and a TopicNovelFragment then opens for the topic. Other
 * statuses, and a null body, show a toast instead.
 */
package app.ui

import android.widget.Toast

import app.navigation.FragmentNavigator
import app.model.PageType
import app.net.OkHttpTask

import org.json.JSONObject

class HomeTopicCallback(@JvmField val parent: BookDetailFragment, @JvmField val topicId: String, @JvmField val topicType: String) : OkHttpTask.ResultCallback {
    @JvmField
    val version = "4"
    override fun onResult(result: String?) {
        try {
            if (result != null) {
                val jsonObject = JSONObject(result)
                // The status is compared as text, so both a numeric 200 and the string "200" pass.
                if (jsonObject.get("status").toString()
                        .equals("200")
                ) {
                    // version is the constant "4", so every 200 response takes this branch.
                    if (version.equals("4")) {
                        parent.app.topicNovelJson = jsonObject
                        parent.activity.let {
                            FragmentNavigator.open(
                                it,
                                PageType.HomeFragment,
                                TopicNovelFragment.newInstanceWithTitle(topicId, topicType, version),
                                PageType.HomeSeeMore_TopicNovel
                            )
                        }
                    }
                } else Toast.makeText(parent.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
            } else Toast.makeText(parent.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Malformed JSON or a missing status key throws here; the exception is only printed
            // and no toast appears.
            e.printStackTrace()
        }
    }
}
