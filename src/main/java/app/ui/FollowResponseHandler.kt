/*
 * Receives the raw reply string of an OkHttpTask and turns it into one visible outcome: either
 * navigation, with the list stored in shared App state, or a short toast. holder supplies both the
 * App instance and the activity that the toasts and FragmentNavigator.open use.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast

import app.net.OkHttpTask
import com.galmebex.ccstore.app.App

import org.json.JSONObject

/**
 * Handles the group-list reply. On status 200 it stores the list in app.groupList before opening
 * RoleEditFragment. A null response means the network check failed.
 */
class FollowResponseHandler(val holder: EditorRoleAdapter) : OkHttpTask.ResultCallback {
    override fun onResult(jsonResponse: String?) {
        val fragment = holder

        try {
            if (jsonResponse != null) {
                val response = JSONObject(jsonResponse)
                // The status is compared as text, so 200 as a number and "200" as a string both
                // match.
                if (response["status"].toString() == "200") {
                    fragment.app.groupList = response.getJSONArray("list")
                    val activity = fragment.activity
                    FragmentNavigator.open(activity, App.currentPage, RoleEditFragment(), RoleEditFragment.pageId)
                } else {
                    Toast.makeText(fragment.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(fragment.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Malformed JSON, or a list key that is missing or not an array, ends up here; it is
            // only printed, so the user sees neither a toast nor navigation.
            e.printStackTrace()
        }
    }
}
