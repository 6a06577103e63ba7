/*
 * Handles the answer to a book-list request made from AddBookFragment. On status "200" the "list"
 * array becomes app.projectList and is cached as text in shared preferences. When the previous
 * page was BookInformation, books are deleted from the local editing database by index, and then
 * the editor home page opens. Any other status shows a generic toast, and a null result shows a
 * prompt to check the network. Any exception, such as a missing key or a null database, is only
 * printed.
 */
package app.ui

import android.content.Context
import android.util.Log
import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import app.navigation.FragmentNavigator
import org.json.JSONObject

class BookDataResponseHandler(private val fragmentHolder: AddBookFragment, private val context: Context) : OkHttpTask.ResultCallback {

    override fun onResult(result: String?) {
        try {
            if (result != null) {
                val jsonObject = JSONObject(result)
                // Comparing the text of "status" accepts both a number and a string, since 200 and
                // "200" both print as "200".
                if (jsonObject.get("status").toString() == "200") {
                    val jsonArray = jsonObject.getJSONArray("list")
                    fragmentHolder.app.projectList = jsonArray
                    // The key appends app.account so each user's book list is cached apart; commit
                    // writes before returning.
                    context.getSharedPreferences("sharedPreferences_EditorHomeFragmentBookdata_Cache", Context.MODE_PRIVATE).edit().putString("sharedPreferences_EditorHomeFragmentBookdata_Cache" + fragmentHolder.app.account, fragmentHolder.app.projectList.toString()).commit()

                    // 刪除多餘的資料
                    val authorbook_count = fragmentHolder.app.editingBookDb!!.count()
                    Log.d("EditorAddBookName", "20180730 $authorbook_count")
                    if (fragmentHolder.app.previousPage === PageType.BookInformation) {
                        if (authorbook_count > 0) {
                            for (j in 0 until authorbook_count) {
                                val bid_str = fragmentHolder.app.editingBookDb!!.getBook(j).id
                                fragmentHolder.app.editingBookDb!!.deleteBook(bid_str)
                            }
                        }
                    }
                    // Navigation happens on every success, whether or not any books were deleted.
                    FragmentNavigator.open(fragmentHolder.activity, PageType.EditorAddBookName, EditorHomeFragment(), EditorHomeFragment.pageType)
                } else {
                    Toast.makeText(fragmentHolder.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(fragmentHolder.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
