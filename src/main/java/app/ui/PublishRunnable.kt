/*
 * Builds and submits the book-info publish form, and guards the publish-status switch behind
 * checks and confirmation dialogs. PublishRunnable reads the fragment's views on the UI thread
 * into a string map. It stores that map and a cover bitmap on the shared app object, then starts
 * the fragment's ProjectSubmitTask. PublishTouchListener checks the chapter list and the category
 * before it lets the status switch change, and it changes the switch only from a confirmation
 * dialog's positive button. The small listener classes at the end, like the dialog callbacks here,
 * set app.switchReady back to true, and some of them also set switches or the charge type.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.app.ui.PublishFragment
import app.log.Logger2
import org.json.JSONException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

class PublishRunnable(val fragment: PublishFragment, val publish: Boolean?) : Runnable {

    override fun run() {

        // If the fragment has no activity, the safe call skips the whole block, so no form is
        // built and no task starts.
        fragment.activity?.runOnUiThread(Runnable {

            try {
                // Keys are the form field names. The capacity of 11 is only a starting size,
                // because up to 16 entries can be put in when chapterpoint and tag are present.
                val `val` = HashMap<String, String>(11)
                `val`["account"] = fragment.app.account

                var contentType = "0"

                // The category label is matched against strings from getLocalizedContext(0). The
                // prompt text, or any text that matches no known label, leaves contentType at "0".
                // For example, a label equal to R.string.ContenttypeEBook gives "3".
                if (fragment.classText.text.toString() == "請選擇書籍類別") {
                    contentType = "0"
                } else if (fragment.classText.text.toString() == (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeNovel)) {
                    contentType = "1"   //小說
                } else if (fragment.classText.text.toString() == (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeBook)) {
                    contentType = "2"   //書籍
                } else if (fragment.classText.text.toString() == (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeEBook)) {
                    contentType = "3"
                } else if (fragment.classText.text.toString() == (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeTopic)) {
                    contentType = "4"
                }

                // The rating is sent as one of these two literal strings, not as a code.
                var contentRating = "普級"
                if (fragment.restrictionSwitch!!.isChecked()) {
                    contentRating = "限制級"
                }

                //  status  0未完結 1已完結
                val status: String
                if (fragment.endSwitch!!.isChecked()) {
                    status = "1"
                } else {
                    status = "0"
                }

                val isfree: String
                // The toll switch works in the opposite sense to the field. When it is checked,
                // app.isFree becomes true and isfree is "0". When it is unchecked, app.isFree
                // becomes false and isfree is "1".
                if (fragment.tollSwitch.isChecked()) {
                    fragment.app.isFree = true
                    isfree = "0"
                } else {
                    fragment.app.isFree = false
                    isfree = "1"
                }


                Log.d("EditBookInfoData", "20190813 購買方式 : " + fragment.app.chargeType)


                // published  0未上架 1已上架
                var published = "0"
                if (fragment.statusSwitch!!.isChecked()) {
                    published = "1"
                }

                `val`["title"] = fragment.nameEdit!!.text.toString()
                `val`["author"] = fragment.authorEdit!!.text.toString()
                `val`["summary"] = fragment.introText!!.text.toString()

                `val`["contenttype"] = contentType

                `val`["contentrating"] = contentRating
                `val`["isfree"] = isfree
                `val`["project_uid"] = fragment.app.projectUid.toString()
                `val`["status"] = status
                `val`["ispublished"] = published

                //新增主分類與副分類
                `val`["main_category"] = fragment.app.mainCategory
                `val`["sub_category"] = fragment.app.subCategory
                `val`["language"] = fragment.app.language

                // chapterpoint is sent only for editor content types "2" and "3". For those types
                // a null chapterPoint throws at !!, and the catch below ends the submission.
                if (fragment.app.editorContentType == "2" || fragment.app.editorContentType == "3") {
                    `val`["chapterpoint"] = fragment.chapterPoint!!
                }

                `val`["charge_type"] = fragment.app.chargeType
                // The tags picked on the tag page (EditorBookInfoListFragment) go with the form.
                fragment.app.selectedBookTags?.let { `val`["tag"] = it }

                fragment.app.formMap = `val`

                // The drawing cache must be turned on before getDrawingCache is called, so the
                // bitmap reflects the cover view as it is currently rendered.
                fragment.coverImage!!.setDrawingCacheEnabled(true)
                val bitmap = fragment.coverImage!!.getDrawingCache()
                fragment.app.coverBitmap = bitmap

                val ca = fragment.ProjectSubmitTask(publish!!)
                ca.execute()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        })


    }

}

/**
 * Every path returns true, so each touch event is consumed. The status switch therefore never
 * toggles from a touch; it changes only from the dialog buttons below.
 */
class PublishTouchListener(val fragment: PublishFragment) : View.OnTouchListener {
    override fun onTouch(arg0: View, event: MotionEvent): Boolean {

        if (fragment.validateFields(true)) {

            // 是否已有上架的章節
            var switchSet = false

            // chapterList must be non-null. In each loop a JSON error on one chapter is printed,
            // and the scan goes on to the next chapter.
            for (i in 0 until fragment.app.chapterList!!.length()) {
                try {
                    if (fragment.app.chapterList!!.getJSONObject(i).getString("ispublished") == "1") {

                        switchSet = true
                        break
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // canPublish becomes true as soon as one chapter has isfree "0" and ispublished other
            // than "1".
            var canPublish = false //還有未上架的收費章節

            for (i in 0 until fragment.app.chapterList!!.length()) {
                try {
                    if (fragment.app.chapterList!!.getJSONObject(i).getString("isfree") == "0" && fragment.app.chapterList!!.getJSONObject(i).getString("ispublished") != "1") {
                        canPublish = true
                        break
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // 已上架的免費章節數，數到超過一篇即停止
            var freeCount = 0
            // Counting stops at 2, because below only freeCount < 1 is tested. For example,
            // chapters with isfree/ispublished pairs 1/1, 1/0 and 1/1 give freeCount 2.
            for (i in 0 until fragment.app.chapterList!!.length()) {
                try {
                    if (fragment.app.chapterList!!.getJSONObject(i).getString("isfree") == "1") {
                        if (fragment.app.chapterList!!.getJSONObject(i).getString("ispublished") == "1") {
                            freeCount++
                            if (freeCount > 1) {
                                break
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            val mainCategory = fragment.app.mainCategory

            // The category check runs before the chapter checks, so a missing category hides every
            // other message.
            if (mainCategory == null || mainCategory == "") {
                // The toast shows only while no dialog is pending, and switchReady is left true so
                // later touches still warn.
                if (fragment.app.switchReady) {
                    fragment.app.switchReady = true

                    Toast.makeText(fragment.activity,
                            "請選擇書籍分類後，才可上架。", Toast.LENGTH_SHORT).show()
                }
                return true
            } else if (switchSet) {
                // At least one published chapter exists, but none of them is free. Publishing is
                // refused with a toast.
                if (freeCount < 1) {
                    fragment.app.switchReady = true
                    fragment.app.showToast("至少需要上架一篇免費文章，作品才可公開。")
                    return true
                }
                // The switch is off, so this touch asks to publish. A paid-chapter warning is
                // shown if canPublish is true while tollSwitch is unchecked; otherwise a plain
                // confirmation is shown.
                if (fragment.statusSwitch!!.isChecked() === false) {
                    // onTouch gets every event of a gesture (down, move, up), so switchReady is
                    // cleared before a dialog opens; later events then skip the dialog until a
                    // button or dismiss sets it back to true.
                    if (fragment.app.switchReady) {
                        fragment.app.switchReady = false
                        if (canPublish && !fragment.tollSwitch.isChecked()) {
                            Log.d("EditBookInfoData", "有收費章節 && 無收費資格 --- 不可上架")
                            val alertDialogBuilder = AlertDialog.Builder(fragment.activity)
                            alertDialogBuilder
                                    .setMessage("有收費章節，需先申請有價出版，作品才能收費。")
                                    .setPositiveButton("確定") { dialog, id ->
                                        fragment.app.switchReady = true
                                        // A one-element array lets the listeners below record the
                                        // chosen label. It starts as "", so OK does nothing until
                                        // a radio button is picked.
                                        val singleTemp = arrayOfNulls<String>(1)
                                        singleTemp[0] = ""

                                        val dialog = Dialog(fragment.activity!!)
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                        dialog.setContentView(R.layout.customerdialog)

                                        val test_data = ArrayList(Arrays.asList("個人用戶", "企業用戶"))
                                        val preSettingDefaultValue = ArrayList<String>()


                                        val radioGroup = dialog.findViewById(R.id.radio_group) as RadioGroup

                                        for (i in test_data.indices) {
                                            val rdbtn = RadioButton(fragment.activity)
                                            rdbtn.setButtonDrawable(R.drawable.radio)
                                            rdbtn.setPadding(40, 20, 0, 20)
                                            rdbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.activity!!.resources.getDimension(R.dimen.H3))
                                            rdbtn.text = test_data[i]
                                            radioGroup.addView(rdbtn)
                                        }
                                        dialog.show()

                                        radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
                                            for (i in 0 until group.childCount) {
                                                val btn = group.getChildAt(i) as RadioButton
                                                if (btn.id == checkedId) {
                                                    Log.e("selected RadioButton->", btn.text.toString())
                                                    singleTemp[0] = btn.text.toString()
                                                }
                                            }
                                        })

                                        // Cancel only closes the radio dialog. switchReady was
                                        // already set back to true when the positive button was
                                        // pressed.
                                        dialog.findViewById<TextView>(R.id.radio_group_cancle).setOnClickListener(View.OnClickListener {
                                            Log.e("selected RadioButton->", "取消 " + singleTemp[0])
                                            dialog.dismiss()
                                        })

                                        // OK acts only on the two labels offered above. It logs a
                                        // label through Logger2 and closes the dialog; with no
                                        // selection the dialog stays open.
                                        dialog.findViewById<TextView>(R.id.radio_group_ok).setOnClickListener(View.OnClickListener {
                                            val text = singleTemp[0]
                                            if (text == "個人用戶") {
                                                Logger2.log("VerificationPersonal.newInstance()")
                                                dialog.dismiss()
                                            } else if (text == "企業用戶") {
                                                Logger2.log("VerificationCompany.newInstance()")
                                                dialog.dismiss()
                                            }
                                        })

                                    }
                                    .setNegativeButton("取消") { dialog, id -> fragment.app.switchReady = true }
                                    .setOnDismissListener { fragment.app.switchReady = true }

                            // show() must run before getButton, because the alert's buttons exist
                            // only after the dialog is shown.
                            val alertDialog = alertDialogBuilder.create()
                            alertDialog.show()
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fragment.resources.getColor(R.color.orange))
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.resources.getColor(R.color.orange))
                            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(fragment.resources.getColor(R.color.orange))

                        } else {
                            val alertDialogBuilder = AlertDialog.Builder(fragment.activity)
                            alertDialogBuilder
                                    .setMessage("確認變更上架狀態?")
                                    .setPositiveButton("確定") { dialog, id ->
                                        fragment.app.switchReady = true
                                        // Only this positive button turns the switch on. The touch
                                        // itself was consumed, so without confirmation the switch
                                        // stays off.
                                        fragment.statusSwitch!!.isChecked=true
                                    }
                                    .setNegativeButton("取消") { dialog, id -> fragment.app.switchReady = true }
                                    .setOnDismissListener { fragment.app.switchReady = true }
                            val alertDialog = alertDialogBuilder.create()
                            alertDialog.show()
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fragment.resources.getColor(R.color.orange))
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.resources.getColor(R.color.orange))
                            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(fragment.resources.getColor(R.color.orange))
                        }
                        return true
                    }
                }

                // The switch is on, so this touch asks to unpublish. The same guard on switchReady
                // allows a single confirmation dialog per gesture.
                if (fragment.statusSwitch!!.isChecked()) {
                    if (fragment.app.switchReady) {
                        fragment.app.switchReady = false
                        val alertDialogBuilder = AlertDialog.Builder(fragment.activity)
                        alertDialogBuilder
                                .setMessage("確認將作品下架?")
                                .setPositiveButton("確定") { dialog, id ->
                                    fragment.app.switchReady = true
                                    // Setting the switch off here means ispublished will be "0"
                                    // the next time PublishRunnable builds the form.
                                    fragment.statusSwitch!!.isChecked=false
                                }
                                .setNegativeButton("取消") { dialog, id -> fragment.app.switchReady = true }
                                .setOnDismissListener { fragment.app.switchReady = true }
                        val alertDialog = alertDialogBuilder.create()
                        alertDialog.show()
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fragment.resources.getColor(R.color.orange))
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.resources.getColor(R.color.orange))
                        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(fragment.resources.getColor(R.color.orange))
                        return true
                    }
                }
                // Reached when switchReady is false, meaning a dialog from an earlier event of the
                // gesture is already open.
                return true
            } else {
                // No chapter is published yet. switchReady is set to true so that later touches
                // can still open dialogs.
                fragment.app.switchReady = true
                fragment.app.showToast("請新增章節文章後，才可上架。")
                return true
            }
        }
        return true
    }
}

/**
 * Cancel sets switchReady back to true so the next touch can open a dialog again.
 */
class ChargeDialogCancelListener(val listener: CompletionToggleTouchListener) : DialogInterface.OnClickListener {
    /**
     * The dialog and id arguments are ignored; only the shared flag is changed.
     */
    override fun onClick(dialog: DialogInterface, id: Int) {
        listener.fragment.app.switchReady = true
    }
}

/**
 * Dismissal also restores switchReady, so closing the dialog by any route unblocks later touches.
 */
class ChargeDialogDismissListener(val listener: CompletionToggleTouchListener) : DialogInterface.OnDismissListener {
    /**
     * The OnDismissListener runs however the dialog closes, so the flag is restored even without a
     * button press.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener.fragment.app.switchReady = true
    }
}

/**
 * The positive choice switches to per-chapter charging. It turns endSwitch off, turns
 * chargeSingleSwitch on, turns chargeAllSwitch off, and sets chargeType to "1". The next form then
 * carries charge_type "1" and status "0".
 */
class ChargeTypeClickListener(val listener: CompletionToggleTouchListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        listener.fragment.app.switchReady = true
        listener.fragment.endSwitch!!.isChecked=false

        listener.fragment.chargeSingleSwitch!!.isChecked=true
        listener.fragment.chargeAllSwitch!!.isChecked=false

        listener.fragment.app.chargeType = "1"
    }
}

/**
 * The negative choice leaves both switches and chargeType as they were, and only unblocks later
 * touches.
 */
class ChargeCancelClickListener(val listener: CompletionToggleTouchListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        listener.fragment.app.switchReady = true
    }
}

/**
 * This restores the flag when the charge dialog closes by any route, including back or an outside
 * tap.
 */
class ChargeDismissListener(val listener: CompletionToggleTouchListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        listener.fragment.app.switchReady = true
    }
}

/**
 * The positive choice marks the work as finished. endSwitch on makes status "1" in the next form
 * PublishRunnable builds.
 */
class FreeChargeCheckClickListener(val listener: CompletionToggleTouchListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        listener.fragment.app.switchReady = true

        listener.fragment.endSwitch!!.isChecked=true
    }
}
