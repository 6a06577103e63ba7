/*
 * Handles the reply to saving a role from RolesEditFragment. On status "200" it stores the
 * returned "list" as loadedGroups, reads the form fields and opens RoleEditCategoryFragment built
 * from them. Other statuses and a null body show a toast, and exceptions are only printed.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast

import app.model.PageType

import app.net.OkHttpTask

import org.json.JSONObject

class RolesSaveResponseCallback(val owner: RolesEditFragment) : OkHttpTask.ResultCallback {
    override fun onResult(response: String?) {
        val f: RolesEditFragment = owner;

        try {
            if (response != null) {
                val obj = JSONObject(response)
                val response_status = obj.get("status").toString()

                if (response_status == "200") {
                    // A missing "list" throws and is caught, so nothing below runs and loadedGroups
                    // keeps its old value.
                    f.app!!.loadedGroups  = obj.getJSONArray("list")

                    // The form is read when the reply arrives, not when the request was sent, so
                    // edits made in between are what get passed on.
                    val roleName = f.nameEdit.text.toString()
                    val lookFeel = f.appearanceEdit.text.toString()
                    val character = f.innerFeaturesEdit.text.toString()
                    val description = f.descriptionEdit.text.toString()

                    val score = f.importanceEdit.text.toString()
                    // A blank or whitespace-only importance becomes "1"; any other value passes
                    // untrimmed, so " 3" stays " 3".
                    val score_result = if (score.trim() == "") {
                        "1"
                    } else {
                        f.importanceEdit.text.toString()
                    }

                    FragmentNavigator.open(
                        f.activity,
                        PageType.EditorCreativeToolsRolesEdit,
                        RoleEditCategoryFragment.newInstance(roleName, lookFeel, character, description, score_result),
                        RoleEditCategoryFragment.pageType,
                        )
                } else {
                    Toast.makeText(f.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(f.activity, "請確認網路連線狀態",Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }//onResult()
}//RolesSaveResponseCallback
