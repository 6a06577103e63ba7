/*
 * Handles the reply to a book-information request. A non-null body whose JSON "status" reads "200"
 * is stored on the App as bookInformation, and a new BookInformationFragment opens. Any other
 * status or a null body shows a toast. Parse errors, a missing key or a null app are only printed.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast

import app.model.PageType

import app.net.OkHttpTask

import org.json.JSONObject

class BookInfoResponseCallback3(val owner: BookInformationFragment) : OkHttpTask.ResultCallback {

    override fun onResult(response: String?) {
        val f: BookInformationFragment = owner;

        try {
            if (response != null) {
                val obj = JSONObject(response)
                // toString makes a numeric 200 and a string "200" compare equal alike.
                val response_status = obj.get("status").toString()

                if (response_status == "200") {
                    f.app!!.bookInformation = obj
                    FragmentNavigator.open(f.activity,PageType.BookInformation,
                            BookInformationFragment(),
                        BookInformationFragment.pageType)
                } else {
                    Toast.makeText(f.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(f.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}//BookInfoResponseCallback3()
