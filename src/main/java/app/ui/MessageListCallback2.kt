/*
 * Handles the reply for an author's message list. On success it splits the list into two app-level
 * arrays by message_type and opens AuthorDataFragment for the given url. A null reply shows only a
 * connection toast. A blank or unparseable reply is treated as success with an empty list, so the
 * page still opens with both arrays cleared. A non-200 status shows a generic error toast and
 * leaves the arrays untouched.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import org.json.JSONArray
import org.json.JSONObject

class MessageListCallback2(val fragment: BookInformationFragment, val url: String?) :
    OkHttpTask.ResultCallback {
    override fun onResult(s: String?) {
        val owner = fragment
        if (s != null) {
            val obj: JSONObject = try {
                // Trimming characters at or below ' ' strips spaces and control characters, so a
                // reply of only whitespace counts as blank.
                if (s.trim { it <= ' ' }.isNotEmpty()) {
                    JSONObject(s)
                } else {
                    JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}")
                }
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                    JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}")
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    return
                }

            }

            try {
                val status = obj.get("status").toString()
                if (status == "200") {
                    val list = obj.getJSONArray("list")
                    // The list is copied by reparsing its text, so the loop reads an array
                    // separate from obj's.
                    val mList_temp = JSONArray(list.toString())
                    // Both arrays are replaced before filling, so no earlier messages carry over.
                    // Types "1" and "2" go to messages, "3" and "4" to secondary, and any other
                    // type is dropped.
                    owner.app.messages = JSONArray()
                    owner.app.secondaryMessages = JSONArray()
                    for (i in 0 until mList_temp.length()) {
                        if (mList_temp.getJSONObject(i).getString("message_type") == "1" || mList_temp.getJSONObject(
                                i
                            ).getString("message_type") == "2"
                        ) {
                            owner.app.messages.put(mList_temp.getJSONObject(i))
                        } else if (mList_temp.getJSONObject(i).getString("message_type") == "3" || mList_temp.getJSONObject(
                                i
                            ).getString("message_type") == "4"
                        ) {
                            owner.app.secondaryMessages.put(mList_temp.getJSONObject(i))
                        }
                    }
                    // App.currentPage is passed as the page the author page is opened from.
                    FragmentNavigator.open(owner.activity, App.currentPage, AuthorDataFragment.newInstance(url), AuthorDataFragment.pageType)
                } else if (status != "200") {
                    Toast.makeText(
                        owner.activity,
                        "Something Went Wrong",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // A message without message_type throws during the loop, leaving the arrays partly
                // filled and the page unopened.
                e.printStackTrace()
                return
            }

        } else {
            try {
                Toast.makeText(owner.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT)
                    .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
