/*
 * Handles the chapter-data reply for a BookChapterAdapter2 row. On status "200" it stores the JSON
 * as editorChapterData, checks that fragment_layout holds an EditorBookInformationFragment, and
 * opens an EditorChapterFragment whose arguments carry chapName. Other statuses and a null body
 * show a toast, and exceptions are only printed.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.galmebex.ccstore.R

import app.model.PageType

import app.net.OkHttpTask

import org.json.JSONObject

class ChapterInfoResponseCallback(val owner: BookChapterAdapter2, val chapName: String) : OkHttpTask.ResultCallback {

    override fun onResult(response: String?) {
        val f: BookChapterAdapter2 = owner;

        try {
            if (response != null) {
                val json = JSONObject(response)
                // toString lets a numeric or a string status both match "200".
                val status = json.get("status").toString()

                if (status == "200") {
                    f.app!!.editorChapterData = json

                    // The cast throws if fragment_layout holds another fragment type; the catch
                    // then skips FragmentNavigator.open, though editorChapterData is already stored.
                    val fragmentInformation = f.app!!.fragmentManager
                        .findFragmentById(R.id.fragment_layout) as EditorBookInformationFragment

                    // fragmentInformation is not read again; its cast only decides whether
                    // navigation goes ahead.
                    val fragment: Fragment = EditorChapterFragment()
                    val bundle = Bundle()
                    // The chapter name travels to the new fragment under the "chapName" key, set
                    // before FragmentNavigator.open receives it.
                    bundle.putString("chapName", chapName)
                    fragment.arguments = bundle

                    FragmentNavigator.open(
                        f.activity,
                        PageType.EditorBookInformation,
                        fragment,
                        EditorChapterFragment.chapterType
                    )
                } else {
                    Toast.makeText(f.activity, "Something Went Wrong D", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(f.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
