package app.ui

import app.navigation.FragmentNavigator
import android.util.Log
import android.view.View
import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import org.json.JSONObject

class EditorHomeCallback2(val fragment : EditorHomeFragment) : OkHttpTask.ResultCallback {

    override fun onResult(jsonResultString : String?) {
        val act = fragment

        try {
            if (jsonResultString != null) {
                val jsonResultTemp = JSONObject(jsonResultString)

                if (jsonResultTemp.get("status").toString() == "200") {
                    val TAG = EditorHomeFragment::class.java.simpleName
                    Log.d(TAG, "content : " + jsonResultString)

                    // This throws if "list" is missing or is not an array. The catch below then
                    // leaves chapterList unchanged and opens nothing.
                    val jsonResult = jsonResultTemp.getJSONArray("list")
                    act.app.chapterList = jsonResult

                    act.app.topStatusView!!.visibility = View.GONE

                    // The new page gets app.projectInfo. The list from this response is only
                    // stored in app.chapterList, which its chapter tab lists.
                    val fragment = EditorBookInformationFragment.newInstance(act.app.projectId)
                    val fragmentTag = EditorBookInformationFragment.pageType
                    FragmentNavigator.open(App.currentActivity, PageType.EditorHomeFragment, fragment, fragmentTag)

                } else {
                    val toast = Toast.makeText(
                        act.activity, "Something Went Wrong", Toast.LENGTH_SHORT)
                    toast.show()
                }
            } else {
                // A null result is treated as a lost connection.
                val toast = Toast.makeText(act.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT)
                toast.show()
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }

    }

}
