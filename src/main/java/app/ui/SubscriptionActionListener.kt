/*
 * One click listener whose behaviour is chosen by listenerType. 0 toggles italic on the sticky
 * note editor. 1 gathers the distinct note tags into app.uniqueNoteTags and then posts
 * StickyNotesAction after app.clickDelay. Any other value opens an external web link with
 * ACTION_VIEW from MainActivity. target is cast in each branch, so it must be a
 * StickyNoteEditFragment for 0 and 1 and a MainActivity otherwise.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.log.ErrorLogger
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import org.json.JSONArray
import org.json.JSONObject

class SubscriptionActionListener(private val target: Any, private val listenerType: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (listenerType) {
            0 -> {
                val fragment = target as StickyNoteEditFragment
                if (!fragment.italicState) {
                    fragment.italicButton.setImageResource(2131231166)
                    fragment.italicState = true
                } else {
                    fragment.italicButton.setImageResource(2131231165)
                    fragment.italicState = false
                }

                fragment.richEditor.executeJs("javascript:RE.setItalic();")
            }
            1 -> {
                val fragment = target as StickyNoteEditFragment
                // Only the first tap while clickEnabled goes on; later taps only raise the count
                // until it is reset elsewhere.
                fragment.app.clickCount++
                if (fragment.app.clickEnabled && fragment.app.clickCount == 1) {
                    fragment.app.clickEnabled = false
                    val imm = fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                    // 排列筆記本的標籤
                    var tag_line = ""
                    val emtyarray = JSONArray()
                    try {
                        var i = 0
                        while (i < fragment.app.noteList.length()) {
                            val jsonObject = fragment.app.noteList.getJSONObject(i)
                            // A "tag" value may itself hold several tags separated by "##". For
                            // example, tags "a##b" and "b" build "a##b##b##", which splits into a,
                            // b, b and a trailing "".
                            tag_line += jsonObject.getString("tag") + "##"
                            i++
                        }
                        val tag_array = tag_line.split("##").toTypedArray()
                        // When the first entry is blank, for example because the first note's tag
                        // is "", no tags are kept at all and the array stays empty.
                        if (tag_array.size >= 1 && !tag_array[0].trim { it <= ' ' }.equals("", ignoreCase = true)) {
                            val unique_tag_array = App.removeDuplicates(tag_array.asList())
                            var k = 0
                            while (k < unique_tag_array.size) {
                                // Empty strings, such as the trailing one left by the final "##",
                                // are skipped.
                                if (!unique_tag_array[k].equals("", ignoreCase = true)) {
                                    emtyarray.put(JSONObject().put("tag", unique_tag_array[k]))
                                }
                                k++
                            }
                        }
                        // Assigned even when empty; if an exception occurs first, for example a
                        // note without "tag", the old value is kept.
                        fragment.app.uniqueNoteTags = emtyarray
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val handler = Handler()
                    handler.postDelayed(StickyNotesAction(fragment, 1), fragment.app.clickDelay)

                }
            }
            else -> {
                val act = target as MainActivity
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/account/subscriptions?package=com.galmebex.ccstore")
                // Starting the view Intent fails when no app can open the link; the error is
                // reported instead of crashing.
                try {
                    act.startActivity(intent)
                } catch (e: Exception) {
                    val error_msg = "rlCancelAutoSubs.onClick(): e = $e"
                    ErrorLogger.report(error_msg)
                }

            }
        }
    }
}
