/*
 * Handles a tap on a book page's author or authorization area, choosing one of three outcomes from
 * the fragment's book data. A non-empty writer_account in app.bookInfo shows the author and
 * content containers, logs a view_author event and passes the account to
 * BookInformationFragment.followControl. With no account, a contentTypes[0] of "1" logs a search
 * event and opens SearchFragment with authorizeFlags[0]. A value of "2" or "3" shows the
 * containers, logs view_author and calls followControl, and any other content type does nothing.
 * Event parameters travel as two parallel lists, keys and values.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.util.Log
import android.view.View
import app.model.PageType
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import org.json.JSONException

class AuthorInfoClickListener2(val fragment: BookInformationFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        var keys: ArrayList<String>
        var values: ArrayList<String>
        val isNovel: Boolean
        val owner = fragment
        try {
            // bookInfo.get throws JSONException when writer_account is absent, which skips every
            // branch and lands in the outer catch. Only an empty string, not a missing key,
            // reaches the else branch.
            if(owner.app.bookInfo.get("writer_account").toString() != "") {
                owner.app.authorContainer.setVisibility(
                        View.VISIBLE
                )
                owner.app.contentContainer.setVisibility(
                        View.VISIBLE
                )
                keys = ArrayList<String>()
                values = ArrayList<String>()
                keys.add("item_name")
                values.add(owner.authorizeFlags[0]!!)
                keys.add("origin")
                values.add("" + owner.channelName + "_作者簡介")
                (owner.activity as MainActivity).logFirebaseEvent("view_author", keys, values)
                owner.context
                BookInformationFragment.followControl(owner, owner.app.bookInfo.get("writer_account").toString())
            } else {
                Log.d("BookInformation", "20180426 作品授權 contenttype : " + owner.contentTypes[0])
                // The branch is chosen from contentTypes[0], but the origin labels below come from
                // bookInfo's contenttype, so if the two disagree the origin value is empty. For
                // example, contentTypes[0] "1" with contenttype "1" gives keys [origin,
                // content_type, search_term] and values [novel label, fixed content_type value,
                // authorizeFlags[0]].
                isNovel = owner.contentTypes[0] == "1"
                keys = ArrayList<String>()
                values = ArrayList<String>()
                if(isNovel) {
                    Log.d("BookInformation", "20180426 讀小說 作品授權 前往搜尋頁 : " + owner.authorizeFlags[0])
                    // keys and values are paired by position. If contenttype is not "1", an empty
                    // origin value is added, so every later value keeps its key.
                    keys.add("origin")
                    try {
                        if(owner.app.bookInfo.get("contenttype").toString() == "1") {
                            values.add("讀小說單書頁_作品授權")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (values.size < keys.size) values.add("")

                    keys.add("content_type")
                    values.add("作品")
                    keys.add("search_term")
                    values.add("" + owner.authorizeFlags[0])
                    (owner.activity as MainActivity).logFirebaseEvent("search", keys, values)
                    FragmentNavigator.open(App.currentActivity, PageType.BookInformation, SearchFragment.newInstanceSelectingPage(
                            true,
                            owner.authorizeFlags[0]
                    ), SearchFragment.searchSource)
                } else if(owner.contentTypes[0] == "2" || owner.contentTypes[0] == "3") {
                    owner.app.authorContainer.setVisibility(
                            View.VISIBLE
                    )
                    owner.app.contentContainer.setVisibility(
                            View.VISIBLE
                    )
                    // Fresh lists replace the empty ones made above. This branch logs item_name
                    // first and origin second, the same layout as the writer_account branch.
                    keys = ArrayList<String>()
                    values = ArrayList<String>()
                    keys.add("item_name")
                    values.add(owner.authorizeFlags[0]!!)
                    keys.add("origin")

                    // As above, values gains a named origin entry for contenttype "2" or "3" and an
                    // empty one otherwise, keeping the two lists aligned.
                    try {
                        if(owner.app.bookInfo.get("contenttype").toString() == "2") {
                            values.add("原創_作品授權")
                        }else if(owner.app.bookInfo.get("contenttype").toString() == "3") {
                            values.add("出版_作品授權")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (values.size < keys.size) values.add("")
                    (owner.activity as MainActivity).logFirebaseEvent("view_author", keys, values)
                    owner.context
                    BookInformationFragment.followControl(owner, owner.app.bookInfo.get("writer_account").toString())
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
