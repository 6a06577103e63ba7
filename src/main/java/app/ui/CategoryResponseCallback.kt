/*
 * Handles the reply to a category list request made from HomeFragment. A successful reply is
 * stored on the App as listResult, and then the category page configured for storeKey is opened. A
 * null, failing or unparsable reply hides the loading indicator instead. Null or unparsable input
 * also shows a connection toast, while a non-"200" status stays silent. The five constructor
 * values are passed unchanged to whichever category fragment is opened.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.view.View
import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import org.json.JSONObject

class CategoryResponseCallback(
    private val fragment: HomeFragment,
    private val storeKey: String,
    private val titleText: String,
    private val picUrl: String,
    private val contentText: String,
    private val tagText: String
) : OkHttpTask.ResultCallback {

    override fun onResult(s: String?) {
        try {
            // The loading view is hidden on a null, non-"200" or unreadable result. On success this
            // method leaves it as it is.
            if (s == null) {
                Toast.makeText(fragment.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                fragment.app.loadingView.setVisibility(View.GONE)
                fragment.app.hideLoading()
            } else {
                val json = JSONObject(s)
                // Compares the string form, so both a numeric 200 and the text "200" count as
                // success. A missing status key throws, and the catch below handles it.
                if (json["status"].toString() == "200") {
                    if (json.getJSONArray("list").length() == 0) {
                        // An empty list is replaced by a fixed empty reply, so later readers
                        // always see status and message "200" with an empty list.
                        fragment.app.listResult = JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}")
                    } else {
                        fragment.app.listResult = json
                    }

                    val categoryType = MainActivity.getHomeTab(storeKey).getString("categoryType")
                    // Only "1" and "2" open a page. Any other categoryType keeps the stored result
                    // but opens nothing.
                    if (categoryType == "1") {
                        FragmentNavigator.open(App.currentActivity, PageType.HomeFragment, NovelCategoryFragment2.newInstance(storeKey, titleText, picUrl, contentText, tagText), PageType.NovelCategoryStore)
                    } else if (categoryType == "2") {
                        FragmentNavigator.open(App.currentActivity, PageType.HomeFragment, BookCategoryFragment.newInstance(storeKey, titleText, picUrl, contentText, tagText), PageType.BookCategoryStore)
                    }
                } else {
                    fragment.app.loadingView.setVisibility(View.GONE)
                    fragment.app.hideLoading()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            fragment.app.loadingView.setVisibility(View.GONE)
            fragment.app.hideLoading()
            Toast.makeText(fragment.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
        }
    }
}
