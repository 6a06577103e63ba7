/*
 * Handles a user profile reply from BookDetailFragment2 and opens the HomeSeeMore page for that
 * user, with HomeFragment as the origin page. A null response or a status other than "200" only
 * shows a toast.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.model.PageType
import app.net.OkHttpTask
import org.json.JSONObject

/**
 * On status "200", stores the first section in app.divData and passes the constructor
 * arguments, with 0 and "M", to HomeSeeMoreFragment.newInstance.
 */
class UserProfileCallback(val fragment: BookDetailFragment2,
                          val userId: String?,
                          val userName: String?,
                          val imageUrl: String?,
                          val accountName: String?) : OkHttpTask.ResultCallback {

    override fun onResult(response: String?) {
        val responseObject: JSONObject
        val owner = this.fragment

        try {
            if (response != null) {
                responseObject = JSONObject(response)
                val status = responseObject.get("status").toString()
                if(status == "200") {
                    var profile: JSONObject = JSONObject()

                    // An empty list leaves profile as a new empty JSONObject, so app.divData is
                    // still replaced. A missing "list" key throws instead, and the catch prints it
                    // with no toast and no navigation.
                    if (responseObject.getJSONArray("list").length() > 0) {
                        profile = responseObject.getJSONArray("list").getJSONObject(0)
                    }

                    owner.app.divData = profile
                    val target: Fragment = HomeSeeMoreFragment.newInstance(
                            this.userId,
                            this.userName,
                            0,
                            this.imageUrl,
                            "M",
                            this.accountName
                    )
                    FragmentNavigator.open(owner.activity, PageType.HomeFragment, target, HomeSeeMoreFragment.s_pageType)
                } else {
                    Toast.makeText(owner.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(owner.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // A parse failure ends here with only a stack trace. app.divData keeps its previous
            // value unless the failure came after the assignment.
            e.printStackTrace()
        }
    }
}
