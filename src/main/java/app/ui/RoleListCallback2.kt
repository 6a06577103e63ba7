/*
 * Handles a role list response. When the status is "200", it logs the raw response, stores "list"
 * as app.groupList and opens RolesEditFragment from the creative tools roles page. Any other
 * status shows a generic error toast, and a null result shows a toast asking the user to check the
 * network connection.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.util.Log
import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import org.json.JSONObject

//  RolesEditFragment
class RoleListCallback2( //設定返回內容
    private val fragment: EditorRolesFragment
) :
    OkHttpTask.ResultCallback {
    override fun onResult(result: String?) {
        val fragmentT = fragment
        try {
            if (result != null) {
                val json = JSONObject(result)

                if (json["status"].toString() == "200") {
                    Log.d("EditCreToolRole", "content : $result")
                    // If "list" is missing, the exception goes to the catch below. groupList keeps
                    // its old value and no page opens.
                    fragmentT.app.groupList = json.getJSONArray("list")
                    // The source page is fixed as EditorCreativeToolsRoles, not App.currentPage as
                    // in the sibling callbacks.
                    FragmentNavigator.open(
                        fragmentT.activity,
                        PageType.EditorCreativeToolsRoles,
                        RolesEditFragment(),
                        RolesEditFragment.pageType
                    )
                } else {
                    Toast.makeText(
                        fragmentT.activity,
                        "Something Went Wrong",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(fragmentT.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: Exception) {
            // Malformed JSON or a missing "status" is only printed here, and the user sees no
            // toast.
            e.printStackTrace()
        }
    }
}
