/*
 * Receives the answer to a note-list request from EditorBookInChapterAdapter2. On status "200" the
 * "list" array, passed through App.sortJsonArray by "note_id", becomes app.noteList and
 * StickyNotesFragment opens. Other statuses and a null result show toasts, and exceptions are only
 * printed.
 */
package app.ui

import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import app.navigation.FragmentNavigator
import org.json.JSONObject

class BookNoteResponseHandler(private val host: EditorBookInChapterAdapter2) : OkHttpTask.ResultCallback {

    override fun onResult(result: String?) {
        try {
            if (result != null) {
                val jsonObject = JSONObject(result)
                if (jsonObject.get("status").toString() == "200") {
                    val jsonArray = jsonObject.getJSONArray("list")
                    // The sorted result replaces app.noteList before the notes page opens, so that
                    // page can read it.
                    host.app.noteList = App.sortJsonArray(jsonArray,
                            "note_id",
                            true)
                    FragmentNavigator.open(host.activity, PageType.EditorBookInformation, StickyNotesFragment(), StickyNotesFragment.PAGE_IDENTITY)
                } else {
                    Toast.makeText(host.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(host.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
