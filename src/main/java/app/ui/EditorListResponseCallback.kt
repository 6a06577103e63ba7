package app.ui

import app.navigation.FragmentNavigator
import android.util.Log
import android.view.View
import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import org.json.JSONArray
import org.json.JSONObject

/**
 * On status "200", stores the list as app.chapterList, hides the loading view, and opens the
 * editor page with app.projectId.
 */
class EditorListResponseCallback(val fragment: EditorHomeFragment) : OkHttpTask.ResultCallback {

    override fun onResult(response: String?) {
        var responseObject: JSONObject
        var list: JSONArray
        val owner = this.fragment

        try {
            if (response != null) {
                responseObject = JSONObject(response)
                val status = responseObject.get("status").toString()
                if(status == "200") {
                    // Logs the whole response body.
                    Log.d("EditorHomeFragment", "content : " + response)
                    list = responseObject.getJSONArray("list")
                    owner.app.chapterList = list
                    owner.app.loadingView.setVisibility(View.GONE)
                    FragmentNavigator.open(App.currentActivity, PageType.EditorHomeFragment,
                            EditorBookInformationFragment.newInstance(owner.app.projectId), EditorBookInformationFragment.pageType)
                } else {
                    // A non-200 status leaves loadingView as it was.
                    Toast.makeText(owner.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(owner.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Malformed JSON or a missing "list" key ends here after a stack trace, with
            // loadingView hidden and a message shown.
            e.printStackTrace()
            owner.app.loadingView.setVisibility(View.GONE)
            Toast.makeText(owner.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
        }

    }
}
