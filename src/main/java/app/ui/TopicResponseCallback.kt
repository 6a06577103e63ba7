/*
 * Handles a topic detail response from BookDetailFragment2 and opens TopicNovelFragment for that
 * topic. On status "200" it stores the whole response in app.topicResponse, shows the topic and
 * content containers, and navigates with topicTitle, topicId and sourceType. Other statuses and a
 * null response only show a toast.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.model.PageType
import app.net.OkHttpTask
import org.json.JSONObject

class TopicResponseCallback(val fragment: BookDetailFragment2,
                            val topicTitle: String?,
                            val topicId: String?) : OkHttpTask.ResultCallback {
    val sourceType = "4"

    override fun onResult(response: String?) {
        val source = this.sourceType
        val owner = this.fragment
        try {
            if (response != null) {
                val responseObject: JSONObject = JSONObject(response)
                val status = responseObject.get("status").toString()
                if(status == "200") {
                    // sourceType is a val fixed at "4", so this check always passes.
                    if(source == "4") {
                        owner.app.topicResponse = responseObject
                        owner.app.topicContainer.setVisibility(View.VISIBLE)
                        owner.app.contentContainer.setVisibility(View.VISIBLE)
                        // A null topicTitle or topicId throws here after the response is stored
                        // and the containers are shown, and the catch only prints it.
                        val target: Fragment = TopicNovelFragment.newInstanceWithTitle(this.topicTitle!!, this.topicId!!, source)
                        FragmentNavigator.open(owner.hostActivity, PageType.Topic_T_Fragment, target, PageType.HomeSeeMore_TopicNovel)
                    }
                } else {
                    Toast.makeText(owner.hostActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(owner.hostActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
