/*
 * Handles the server reply to a book category query. On success it stores the result list in app
 * state and opens the category page with the same category, type, sort and filter arguments. A
 * null result shows only a connection toast, and a status other than "200" shows a generic error
 * toast. On the success path the stored list is set before BookCategoryFragment is created and
 * opened.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import org.json.JSONObject

class BookCategoryCallback(
    val fragment: BookCategoryMainFragment,
    val categoryId: String,
    val bookType: String,
    val sortKey: String,
    val filter: String
) : OkHttpTask.ResultCallback {

    override fun onResult(result: String?) {
        try {
            if (result == null) {
                Toast.makeText(fragment.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                return
            }

            val obj = JSONObject(result)
            // status is compared as text, so both a numeric 200 and the string "200" count as
            // success; a missing status throws and is caught by the outer handler.
            if (obj.get("status").toString() == "200") {
                try {
                    // An empty list is replaced with a fixed empty success object, so
                    // storeListType5 then holds status 200 and an empty list rather than the raw
                    // reply.
                    if (obj.getJSONArray("list").length() == 0) {
                        val mNoDataObj = JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}")
                        fragment.app.storeListType5 = mNoDataObj
                    } else {
                        fragment.app.storeListType5 = obj
                    }

                    val mBookCategoryFragment = BookCategoryFragment
                        .newInstance(fragment.contentType, categoryId, bookType, sortKey, filter)
                    // BookCategoryMain is passed as the page the category page is opened from.
                    FragmentNavigator.open(fragment.activity, PageType.BookCategoryMain, mBookCategoryFragment, PageType.BookCategoryStore)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                Toast.makeText(fragment.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
