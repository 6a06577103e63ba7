/*
 * Handles the server reply to a category list request. A null reply or a non-200 status shows a
 * toast. A 200 reply is stored in fragment.app.storeListType8, and FragmentNavigator then opens a
 * NovelCategoryFragment2 page. Parse and lookup errors are printed, and the call ends without
 * navigating.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.content.Context
import android.widget.Toast

import org.json.JSONObject

import app.net.OkHttpTask
import app.model.PageType

class CategoryListCallback(val context: Context, val fragment: NovelCategoryMainFragment, val divType: String, val divTitle: String, val contentType: String, val categoryId: String) : OkHttpTask.ResultCallback {

    override fun onResult(response: String?) {
        val jsonObject: JSONObject
        try {
            // A null response shows the toast and returns before anything is parsed or stored.
            response ?: let {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                return
            }

            jsonObject = JSONObject(response)
            // toString lets both a numeric 200 and the string "200" pass. A missing status key
            // throws, which lands in the outer catch.
            if (jsonObject["status"].toString() == "200") {
                try {
                    // A missing "list" key throws here, so nothing is stored and no page opens.
                    val listSize = jsonObject.getJSONArray("list").length()
                    if (listSize == 0) {
                        // an empty list is replaced by an empty successful response
                        val o = JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}")
                        fragment.app.storeListType8 = o
                    } else {
                        fragment.app.storeListType8 = jsonObject
                    }
                    // The first argument is the host fragment's own contentType, and the fourth is
                    // this callback's contentType.
                    val categoryFragment = NovelCategoryFragment2.newInstance(fragment.contentType, divType, divTitle, contentType, categoryId)
                    FragmentNavigator.open(fragment.activity, PageType.NovelCategoryMain, categoryFragment, PageType.NovelCategoryStore)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }

            } else {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show()
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

}
