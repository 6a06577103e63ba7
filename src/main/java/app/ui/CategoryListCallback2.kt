/*
 * Handles the response of a request whose payload carries a JSON "list". When the status is "200",
 * it stores that array as app.consumerRecords and opens the consumer records page from the current
 * page. Any other status shows a generic error toast, and a null result shows a toast asking the
 * user to check the network connection.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import org.json.JSONObject

class CategoryListCallback2( //設定返回內容
    private val fragment: HomeFragment
) :
    OkHttpTask.ResultCallback {
    override fun onResult(result: String?) {
        try {
            if (result != null) {
                val json = JSONObject(result)

                if (json.getString("status") == "200") {
                    try {
                        val list = json.getJSONArray("list")
                        // consumerRecords is replaced only after "list" has been read without error.
                        fragment.app.consumerRecords = list


                        FragmentNavigator.open(
                            fragment.activity, App.currentPage,
                            UserInfoConsumerRecordsFragment(),
                            UserInfoConsumerRecordsFragment.pageType
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(
                        fragment.activity,
                        "Something Went Wrong",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(fragment.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: Exception) {
            // Malformed JSON or a missing "status" ends up here. The trace is printed, and neither
            // a toast nor a page appears.
            e.printStackTrace()
        }
    }
}
