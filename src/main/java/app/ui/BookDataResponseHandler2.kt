/*
 * Takes the text result of an OkHttpTask and parses it as JSON. When the status field reads 200,
 * it puts the "list" array on the app object and writes it to a private preferences file. The
 * first such response also opens EditorHomeFragment. A null result or any other status shows a
 * short toast, and any exception, such as malformed JSON or a missing key, is printed and
 * swallowed.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import app.net.OkHttpTask
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import org.json.JSONObject

/**
 * Handler for the book-data response: caches the list and, on the first
 * response, opens the current page.
 */
class BookDataResponseHandler2(
    val activity: MainActivity,
) : OkHttpTask.ResultCallback {

    /**
     * The suppression covers the synchronous commit() below, which finishes writing the cache
     * before the navigation step runs.
     */
    @SuppressLint("ApplySharedPref")
    override fun onResult(result: String?) {
        try {
            val jsonData: JSONObject

            if (result != null) {
                jsonData = JSONObject(result)

                // A missing "status" key throws here and ends in the catch below; comparing
                // through toString() matches a numeric 200 as well as the string "200".
                if (jsonData["status"].toString() == "200") {
                    activity.app.projectList = jsonData.getJSONArray("list")

                    val cache: SharedPreferences = activity.getSharedPreferences("sharedPreferences_EditorHomeFragmentBookdata_Cache", Context.MODE_PRIVATE)

                    // The key carries the account, so each account keeps its own entry in the
                    // same preferences file.
                    cache
                        .edit()
                        .putString(
                            "sharedPreferences_EditorHomeFragmentBookdata_Cache" + activity.app.account,
                            activity.app.projectList.toString()
                        )
                        .commit()
                    // The flag is set before navigating, so later responses only refresh the list
                    // and the cache and do not open the page again.
                    if (!activity.initialized) {
                        activity.initialized = true
                        FragmentNavigator.open(activity, App.currentPage, EditorHomeFragment(), EditorHomeFragment.pageType)
                    }
                } else {
                    Toast.makeText(activity.application, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(activity.application, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
