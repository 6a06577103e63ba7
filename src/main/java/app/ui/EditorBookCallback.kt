/*
 * Handles the reply to an editor roles request. On status 200 the "list" array is written to both
 * roleList and roleListBackup on the holder's app object, and then EditorRolesFragment is opened.
 * Any other status, or a null reply, shows a toast, and exceptions are only printed.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast

import org.json.JSONObject

import app.net.OkHttpTask
import app.model.PageType

class EditorBookCallback(val holder: EditorBookInChapterAdapter2) : OkHttpTask.ResultCallback {

    override fun onResult(response: String?) {
        try {
            if (response != null) {
                val jsonObject = JSONObject(response)
                if (jsonObject["status"].toString() == "200") {
                    // Both fields are set before FragmentNavigator.open runs, and a missing "list"
                    // key stops the call before navigation.
                    holder.app.roleList = jsonObject.getJSONArray("list")
                    holder.app.roleListBackup = jsonObject.getJSONArray("list")

                    FragmentNavigator.open(holder.activity, PageType.EditorBookInformation, EditorRolesFragment(), EditorRolesFragment.ROLES_PAGE)
                } else {
                    Toast.makeText(holder.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(holder.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

}
