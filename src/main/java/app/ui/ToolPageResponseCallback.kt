/*
 * Handles the reply to a store list request made from BookDetailFragment2. The reply is stored in
 * one of five App store list fields chosen by the fragment's listPage. A no-tab store page is then
 * opened with listCategory and listPage as its arguments. A non-"200" status or a null reply only
 * shows a toast.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.model.PageType
import app.net.OkHttpTask
import org.json.JSONObject

class ToolPageResponseCallback(
    private val toolFragment: BookDetailFragment2
) : OkHttpTask.ResultCallback {

    override fun onResult(s: String?) {
        try {
            if (s != null) {
                var json = JSONObject(s)
                // getString coerces a numeric status, so both 200 and "200" pass. A missing status
                // throws into the outer catch, and a missing list into the inner one. Both only
                // print.
                if (json.getString("status") == "200") {
                    try {
                        // An empty list is replaced by a fixed empty reply, so the stored value
                        // always has status and message "200".
                        if (json.getJSONArray("list").length() == 0) {
                            json = JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}")
                        }

                        // A listPage outside "1" to "5" stores nothing, but the store page still
                        // opens.
                        when (toolFragment.listPage) {
                            "1" -> toolFragment.app.storeListType1 = json
                            "2" -> toolFragment.app.storeListType2 = json
                            "3" -> toolFragment.app.storeListType3 = json
                            "4" -> toolFragment.app.storeListType4 = json
                            "5" -> toolFragment.app.storeListType5 = json
                        }

                        val storeFragment: Fragment = HomeStoreNoTabFragment()
                        val args = Bundle()
                        args.putString("contenttype", toolFragment.listCategory)
                        args.putString("type", toolFragment.listPage)
                        // The store page receives only these two arguments: the content type and
                        // the list page number.
                        storeFragment.arguments = args
                        FragmentNavigator.open(toolFragment.activity, PageType.HomeFragment, storeFragment, PageType.HomeStoreNoTab)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(toolFragment.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(toolFragment.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
