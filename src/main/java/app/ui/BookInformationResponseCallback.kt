/*
 * Handles the chapter list response for a book information page. The parsed response is stored in
 * app.chapterResponse before the status is checked, so a reply whose status is not "200" still
 * replaces it but triggers nothing else. On "200", fragment.pendingAction picks the next step. The
 * read and go-directory actions open ChapterContentFragment and clear pendingAction, and the
 * go-bookinformation action calls loadStoreChapters. Any other value, including an empty one, sets
 * up the directory list.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.R
import org.json.JSONObject

class BookInformationResponseCallback(
    val fragment: BookInformationFragment,
    val context: Context?
) : OkHttpTask.ResultCallback {
    override fun onResult(response: String?) {
        val fragmentInstance = fragment
        try {
            val jsonObj = JSONObject(response)
            fragmentInstance.app.chapterResponse = jsonObj
            if (jsonObj.get("status").toString() == "200") {
                when {
                    fragmentInstance.pendingAction.equals("bookinformation_bt_read") -> {
                        FragmentNavigator.open(fragmentInstance.activity, PageType.BookInformation, ChapterContentFragment(), ChapterContentFragment.contentType)
                        fragmentInstance.pendingAction = ""
                    }
                    fragmentInstance.pendingAction.equals("bookinformation_bt_go_directory") -> {
                        FragmentNavigator.open(fragmentInstance.activity, PageType.BookInformation, ChapterContentFragment(), ChapterContentFragment.contentType)
                        fragmentInstance.pendingAction = ""
                    }
                    fragmentInstance.pendingAction.equals("bookinformation_bt_go_bookinformation") -> {
                        // pendingAction is left unchanged on this path, unlike the two paths
                        // above.
                        BookInformationFragment.loadStoreChapters(fragmentInstance, context)
                    }
                    else -> {
                        fragmentInstance.directoryAdapter = ChapterAdapter(fragmentInstance.context, fragmentInstance.activity, "1")
                        fragmentInstance.directoryList.layoutManager = LinearLayoutManager(fragmentInstance.context)
                        fragmentInstance.directoryList.adapter = fragmentInstance.directoryAdapter
                        // A null or empty account skips the shelf request and resets the
                        // collection heart to its default icon.
                        if (fragmentInstance.app.account !== null && fragmentInstance.app.account != "") {
                            fragmentInstance.loadMyShelf(fragmentInstance.context)
                        } else {
                            fragmentInstance.rootView.findViewById<View>(R.id.bookinformation_collection_heart)
                                .setBackgroundResource(R.drawable.icon_good_n)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Parsing a null or malformed response throws and ends here with only a stack trace.
            e.printStackTrace()
        }
    }

}
