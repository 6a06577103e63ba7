/*
 * Handles the message list reply for the home screen, sorting messages into two shared arrays
 * before opening the author data page. Status "200" replaces app.noticeMessages and
 * app.replyMessages with new arrays and fills them by message_type. It then opens
 * AuthorDataFragment for the given category, with App.currentPage as the origin. A different
 * status, a null response or any exception instead hides the loading view, and only the null case
 * shows a connection message.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.LogAndDialogHelpers
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import org.json.JSONArray
import org.json.JSONObject

class MessageListResponseCallback(
    val fragment: HomeFragment,
    val category: String?
) : OkHttpTask.ResultCallback {

    override fun onResult(response: String?) {
        val owner = this.fragment
        try {
            if (response != null) {
                // An empty body is treated as an empty message list
                val responseObject: JSONObject = if(response.trim().length > 0) {
                    JSONObject(response)
                } else {
                    JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}")
                }

                val status = responseObject.get("status").toString()
                if(status == "200") {
                    val messages: JSONArray = JSONArray(responseObject.getJSONArray("list").toString())
                    owner.app.noticeMessages = JSONArray()
                    owner.app.replyMessages = JSONArray()

                    // Types "1" and "2" go to notices, "3" and "4" go to replies, and anything
                    // else is dropped. For types 1, 3, 5, 2 in that order, notices get the first
                    // and fourth entries and replies get the second. A message without
                    // message_type makes getString throw, leaving both arrays partly filled.
                    for(index in 0 until messages.length()) {
                        if(messages.getJSONObject(index).getString("message_type") != "1" && messages.getJSONObject(index).getString("message_type") != "2") {
                            if(messages.getJSONObject(index).getString("message_type") == "3" || messages.getJSONObject(index).getString("message_type") == "4") {
                                owner.app.replyMessages.put(messages.getJSONObject(index))
                            }
                        } else {
                            owner.app.noticeMessages.put(messages.getJSONObject(index))
                        }
                    }

                    val hostActivity = owner.activity
                    val target: Fragment = AuthorDataFragment.newInstance(this.category)
                    FragmentNavigator.open(hostActivity, App.currentPage, target, AuthorDataFragment.pageType)
                } else {
                    owner.app.loadingView.setVisibility(View.GONE)
                    owner.app.hideLoading()
                }
            } else {
                Toast.makeText(owner.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                owner.app.loadingView.setVisibility(View.GONE)
                owner.app.hideLoading()
            }
        } catch (e: Exception) {
            LogAndDialogHelpers.logError("HomeFragment.MessageReader_API_MessageAllList_4().onCustomPostExecute(): e = ", e)
            owner.app.loadingView.setVisibility(View.GONE)
            owner.app.hideLoading()
        }

    }
}
