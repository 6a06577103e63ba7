package app.ui

import app.navigation.FragmentNavigator
import android.widget.Toast

import app.model.PageType

import app.net.OkHttpTask

import org.json.JSONObject

class RolesSaveResponseCallback(val owner: RoleCreateFragment) : OkHttpTask.ResultCallback {
    override fun onResult(response: String?) {
        val f: RoleCreateFragment = owner;

        try {
            if (response != null) {
                val obj = JSONObject(response)
                val response_status = obj.get("status").toString()

                if (response_status == "200") {
                    // A missing "list" throws and is caught, so nothing below runs and rolesList
                    // keeps its old value.
                    f.app!!.rolesList  = obj.getJSONArray("list")

                    // Inputs are read when the response arrives, so edits made while waiting are
                    // included.
                    val rName = f.nameInput.text.toString()
                    val rDesc = f.descriptionInput.text.toString()
                    val qName = f.titleInput.text.toString()
                    val qDesc = f.noteInput.text.toString()

                    val score = f.scoreInput.text.toString()
                    // A blank or whitespace-only score becomes "1"; otherwise the untrimmed text
                    // is passed, so " 3 " stays " 3 ".
                    val score_result = if (score.trim() == "") {
                        "1"
                    } else {
                        f.scoreInput.text.toString()
                    }

                    FragmentNavigator.open(
                        f.activity,
                        PageType.EditorCreativeToolsRolesEdit,
                        RolesEditFragment.newInstance(rName, rDesc, qName, qDesc, score_result),
                        RolesEditFragment.TAG,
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
