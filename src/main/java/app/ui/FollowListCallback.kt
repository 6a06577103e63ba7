/*
 * Handles a follow list response. When the status is "200", it stores the followed writer and
 * novel arrays in App, resets both selection arrays to empty and opens the follow page from the
 * current page. A non-200 status shows a generic error toast. A null result shows a toast asking
 * the user to check the network connection.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import org.json.JSONArray
import org.json.JSONObject

class FollowListCallback( //設定返回內容
    private val fragment: MessageDynamicFragment
) :
    OkHttpTask.ResultCallback {
    override fun onResult(result: String?) {
        val fragmentT = fragment
        try {
            if (result != null) {
                val json = JSONObject(result)

                // Calling toString on the status lets a numeric 200 and a string "200" both match.
                if (json["status"].toString() == "200") {
                    fragmentT.app.followWriterList = json.getJSONArray("follow_writer_list")
                    fragmentT.app.followWriterSelection = JSONArray()

                    // The fields are written in order. If "follow_novel_list" is missing, the
                    // writer list and its selection are already replaced, the novel fields keep
                    // their old values and no page opens.
                    fragmentT.app.followNovelList = json.getJSONArray("follow_novel_list")
                    fragmentT.app.followNovelSelection = JSONArray()

                    FragmentNavigator.open(
                        fragmentT.activity, App.currentPage,
                        MessageFollowFragment(),
                        MessageFollowFragment.screenId
                    )
                } else {
                    Toast.makeText(
                        fragmentT.activity,
                        "Something Went Wrong",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(fragmentT.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
