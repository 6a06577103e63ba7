/*
 * Touch and click listeners for a publish form's completion switch, toll switch and introduction
 * link. The two switch listeners consume every touch and open an AlertDialog instead of letting
 * the switch flip, and the dialog's buttons decide the change. State is shared through
 * fragment.app. switchReady lets one dialog open at a time, and every button and dismiss handler
 * of the toll dialogs sets it back to true. tollEnabled records the toll choice, and clickEnabled
 * with clickCount gate the introduction page change. The toll confirm handlers flip tollSwitch and
 * then move statusButtonLayout by tollOffset and resize tollStatusLayout, according to projectInfo
 * "contenttype".
 */
package app.ui

import app.navigation.FragmentNavigator
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.model.PageType
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import org.json.JSONException
import com.galmebex.ccstore.app.ui.PublishFragment

/*
 * Listeners of the 作品資訊 form (com.galmebex.ccstore.app.ui.PublishFragment). They reach their
 * state through the passed fragment and its shared app object; they keep no state of their own.
 */

    // 切換完結狀態前的確認對話框
    class CompletionToggleTouchListener(val fragment: PublishFragment) : View.OnTouchListener {
        /**
         * Returns true on every path, so the touch never reaches the switch itself and endSwitch
         * changes only through the dialog handlers. Because onTouch runs for down, move and up
         * events alike, each event of one gesture comes through here; only the first one that
         * finds switchReady true builds a dialog.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // When the fragment's field check fails, the touch is consumed and no dialog opens,
            // whatever the switch state.
            if (!fragment.validateFields(false)) {
                return true
            }
            // 未完結 -> 完結
            if (!fragment.endSwitch!!.isChecked) {
                // switchReady lets only one dialog open per gesture: it is cleared before the
                // dialog is built, so the later move and up events of the same touch fall through.
                if (fragment.app.switchReady) {
                    fragment.app.switchReady = false

                    // The dialog is built on the fragment's activity, so the fragment must be
                    // attached when the touch arrives.
                    val builder = AlertDialog.Builder(
                        fragment.activity)

                    var negativeText = ""
                    try {
                        Log.d("EditBookInfoData", "20190920 " + fragment.app.projectInfo["contenttype"].toString());
                        // Only contenttype "2" gets a confirmation with a cancel choice; other
                        // types get the notice about full-book purchase. If reading projectInfo
                        // throws, the message is left unset.
                        if(fragment.app.projectInfo["contenttype"].toString().equals("2")) {
                            builder.setMessage("確認變更完結狀態?")
                            negativeText = "取消"
                        }else{
                            builder.setMessage("已完結作品之收費方式，除原有單篇收費，另提供「全本購買」選項。")
                        }


                    }
                        catch (ignore: JSONException) {
                            ignore.printStackTrace()
                        }
                        catch (ignore: Exception) {
                            ignore.printStackTrace()
                        }

                    // The OK, cancel and dismiss handlers are given this listener, so they reach
                    // the same fragment and app state through it.
                    builder.setPositiveButton(
                        "確定", FreeChargeCheckClickListener(this))
                    builder.setNegativeButton(negativeText,  ChargeCancelClickListener(this))

                    builder.setOnDismissListener(ChargeDismissListener(this))

                    val dialog = builder.create()
                    dialog.show()

                    // Button colors are set only after show(), because AlertDialog creates its
                    // buttons when it is shown.
                    val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    negativeButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    positiveButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                    val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    neutralButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                    // Returning here skips the 完結 -> 未完結 block below, which in any case needs
                    // endSwitch to be checked.
                    return true
                }

            }


            // 完結 -> 未完結
            if (fragment.endSwitch!!.isChecked && fragment.app.switchReady) {
                // Cleared before the dialog is built, so later events of the same gesture fail the
                // check above and fall through to the final return.
                fragment.app.switchReady = false
                val builder = AlertDialog.Builder(
                    fragment.activity)

                 Log.d("EditBookInfoData", "20190813 調整成未完結時要檢查收費狀態全本購買")

                // The stronger warning is chosen only when whole-book purchase is on. For example,
                // with chargeAllSwitch checked the user reads that whole-book purchase will be
                // cancelled, and with it unchecked the user gets the plain confirmation.
                val message = "作品將修改為未完結，將同時取消全本購買功能"

                builder.setMessage(
                    if (fragment.chargeAllSwitch!!.isChecked) message
                    else "確認變更完結狀態?"
                )

                // The confirm, cancel and dismiss handlers receive this listener as their
                // argument, in the same way as the 未完結 -> 完結 dialog.
                builder.setPositiveButton(
                    "確定", ChargeTypeClickListener(this))
                builder.setNegativeButton(
                    "取消", ChargeDialogCancelListener(this))

                builder.setOnDismissListener(
                    ChargeDialogDismissListener(this))

                val dialog = builder.create()
                dialog.show()

                val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                negativeButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                neutralButton.setTextColor(fragment.getResources().getColor(R.color.orange))
            }


            // Reached when switchReady is already false, meaning a dialog or an earlier event of
            // the gesture has taken the flag, and also after the 完結 -> 未完結 dialog opens; in every
            // case the touch is consumed without change.
            return true
        }

    }


    // 切換收費狀態前的檢查與確認對話框
    class TollSwitchTouchListener(val fragment: PublishFragment) : View.OnTouchListener {
        /**
         * Checks run in a fixed order: field check, chapter scan, published lock, then the free to
         * paid or paid to free dialog. Every path returns true, so tollSwitch is only flipped by
         * ConfirmPublishChange or ConfirmUnpublishChange.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {

            if (!fragment.validateFields(false)) {
                return true
            }

            // 判斷是否有尚未發布的收費章節
            var hasPaidChapters = false
            // Stops at the first chapter with isfree "0" and ispublished other than "1". For
            // example, in [{isfree:"1",ispublished:"0"},{isfree:"0",ispublished:"0"}] the second
            // entry sets hasPaidChapters. A chapter whose keys are missing throws, is printed, and
            // the scan goes on to the next index. chapterList must be non-null before any touch.
            for (i in 0 until fragment.app.chapterList!!.length()) {
                try {

                    if (fragment.app.chapterList!!.getJSONObject(i).getString("isfree") == "0"
                        && fragment.app.chapterList!!.getJSONObject(i).getString("ispublished") != "1") {
                        hasPaidChapters = true
                        break
                    }
                } catch (ignore: JSONException) {
                    ignore.printStackTrace()
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }

            }

            Log.d("EditBookInfoData", "是否可執行動畫效果：" + fragment.app.switchReady)
            Log.d("EditBookInfoData", "收費權限(20171202這裡不考慮了) :" + fragment.app.chargePermission)
            // Stays "0" when projectInfo has no "published" key, so a missing value never
            // locks the switch.
            var publishValue = "0"
            try {
                Log.d("EditBookInfoData",
                        "robin 20210911 published:" + fragment.app.projectInfo["published"].toString())
                // published is read as a string and compared with "1" below, so the value must
                // convert to exactly "1" to lock the switch.
                publishValue = fragment.app.projectInfo["published"].toString()
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }

            // 書籍已上架時不可變更收費狀態
            if (fragment.statusSwitch!!.isChecked || publishValue == "1") {
                // When the book is locked but switchReady is already false, control falls into the
                // toll blocks below; both also need switchReady, so the touch ends with no dialog.
                if (fragment.app.switchReady) {
                    fragment.app.switchReady = false

                    val builder = AlertDialog.Builder(
                        fragment.activity)

                    val message = "書籍上架後，不可變更收費狀態。"


                    builder.setMessage(message)

                    // This dialog has only an OK button. Either the OK press or a dismissal
                    // restores switchReady, and tollEnabled is left as it was.
                    builder.setPositiveButton(
                        "確定", ResetFlagOnConfirm())
                    builder.setOnDismissListener(ResetFlagOnDismissAlt())


                    val dialog = builder.create()
                    dialog.show()

                    val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    negativeButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    positiveButton.setTextColor(fragment.getResources().getColor(R.color.orange))


                    val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    neutralButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                    return true
                }
            }



            // 免費 -> 收費
            if (!fragment.tollSwitch!!.isChecked) {
                // Inside the free to paid branch, both outcomes return true, so an unchecked
                // switch never reaches the paid to free block.
                if (fragment.app.switchReady) {

                    fragment.app.switchReady = false

                    val builder = AlertDialog.Builder(
                        fragment.activity)
                    //设置提示框标题
                    builder.setTitle("一旦設定上架就不能更改")
                    //设置提示框内容
                    builder.setMessage("確認變更收費狀態?")
                    //设置正面按钮
                    val btnListener = ConfirmPublishChange()

                    // A button press also dismisses the dialog, so the dismiss listener runs after
                    // 確定 or 取消 as well as after back or an outside tap; switchReady is restored
                    // however the dialog closes.
                    builder.setPositiveButton(
                        "確定", btnListener)


                    builder.setNegativeButton(
                        "取消", CancelPublishChange())
                    //设置消失监听
                    builder.setOnDismissListener(
                        ResetFlagOnDismissPublish())


                    val dialog = builder.create()
                    dialog.show()


                    val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    negativeButton.setTextColor(
                        fragment.getResources().getColor(R.color.orange))

                    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    positiveButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                    val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    neutralButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                    return true
                } else
                    return true
            }


            // 收費 -> 免費
            if (fragment.tollSwitch!!.isChecked && fragment.app.switchReady) {
                // The flag is taken once, before choosing between the blocking notice and the
                // confirmation, so only one of the two dialogs opens per gesture.
                fragment.app.switchReady = false

                // Unpublished paid chapters block the change. The notice has only OK, and
                // ConfirmListingLock never unchecks the switch, so the book stays paid.
                if (hasPaidChapters) {
                    val builder = AlertDialog.Builder(
                        fragment.activity)
                    //设置提示框标题
                    builder.setTitle("")
                    //设置提示框内容
                    builder.setMessage("有收費章節，書籍不可設為免費。")
                    //设置正面按钮
                    val btnListener = ConfirmListingLock()

                    builder.setPositiveButton("確定", btnListener)

                    //设置消失监听
                    builder.setOnDismissListener(
                        ResetFlagOnDismissLock())


                    val dialog = builder.create()
                    dialog.show()

                    val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    negativeButton.setTextColor(
                        fragment.getResources().getColor(R.color.orange))

                    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    positiveButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                    val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    neutralButton.setTextColor(fragment.getResources().getColor(R.color.orange))



                } else {
                    // No unpublished paid chapter was found, so the user may confirm going free;
                    // only ConfirmUnpublishChange unchecks the switch.
                    val builder = AlertDialog.Builder(
                        fragment.activity)
                    //设置提示框标题
                    builder.setTitle("一旦設定上架就不能更改")
                    builder.setMessage("確認變更收費狀態?")

                    val btnListener = ConfirmUnpublishChange()

                    builder.setPositiveButton("確定", btnListener)
                    builder.setNegativeButton("取消", CancelUnpublishChange())


                    builder.setOnDismissListener(
                        ResetFlagOnDismiss())


                    val dialog = builder.create()
                    dialog.show()


                    val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    negativeButton.setTextColor(
                        fragment.getResources().getColor(R.color.orange))

                    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    positiveButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                    val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    neutralButton.setTextColor(fragment.getResources().getColor(R.color.orange))

                }

                // Returns after either dialog so the final return is reached only when switchReady
                // was false.
                return true
            }


            return true
        }

        /**
         * Runs on 確定 of the free to paid dialog. It records tollEnabled, frees switchReady and
         * checks tollSwitch in code, which works even though the touch itself was consumed. It
         * then opens the toll area for content types "1", "2" and "3". The three branches are
         * identical; "0", "4" and any other value leave the layout as it is.
         */
        inner class ConfirmPublishChange : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                // 確認變更狀態後，將此值更改為 true
                fragment.app.tollEnabled = true
                fragment.app.switchReady = true
                fragment.tollSwitch!!.setChecked(true)


                try {
                    // A projectInfo read that throws is printed and caught below; by then the
                    // switch is already checked and the flags are already set.
                    if (fragment.app.projectInfo["contenttype"].toString().equals("0")) {
                    }
                    else if (fragment.app.projectInfo["contenttype"].toString().equals("1")) {
                        // translationYBy is relative to the current offset. With tollOffset 120,
                        // each confirm moves statusButtonLayout 120 px further down over 300 ms.
                        // Only the matching -tollOffset in ConfirmUnpublishChange brings it back,
                        // so publish and unpublish must stay paired.
                        fragment.statusButtonLayout!!.animate().translationYBy(fragment.tollOffset.toFloat()).setDuration(300)
                        val tollStatusParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(fragment.extraHeight.toFloat()))

                        // Top margin is App.dpToPx(context, 15f) rounded to a whole number; height
                        // is extraHeight rounded.
                        tollStatusParams.setMargins(0, Math.round(App.dpToPx(fragment.context, 15f)), 0, 0)

                        // Handler() binds to the calling thread's looper, here the UI thread
                        // running onClick. The new height is applied 150 ms later, while the 300
                        // ms slide is still running.
                        Handler().postDelayed({fragment.tollStatusLayout!!.setLayoutParams(tollStatusParams)}, 150)
                    }
                    else if (fragment.app.projectInfo["contenttype"].toString().equals("2")) {
                        fragment.statusButtonLayout!!.animate().translationYBy(fragment.tollOffset.toFloat()).setDuration(300)
                        val tollStatusParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(fragment.extraHeight.toFloat()))

                        tollStatusParams.setMargins(0, Math.round(App.dpToPx(fragment.context, 15f)), 0, 0)

                        Handler().postDelayed({fragment.tollStatusLayout!!.setLayoutParams(tollStatusParams)}, 150)
                    }
                    else if (fragment.app.projectInfo["contenttype"].toString().equals("3")) {
                        fragment.statusButtonLayout!!.animate().translationYBy(fragment.tollOffset.toFloat()).setDuration(300)
                        val tollStatusParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(fragment.extraHeight.toFloat()))

                        tollStatusParams.setMargins(0, Math.round(App.dpToPx(fragment.context, 15f)), 0, 0)

                        Handler().postDelayed({fragment.tollStatusLayout!!.setLayoutParams(tollStatusParams)}, 150)
                    }
                    else if (fragment.app.projectInfo["contenttype"].toString().equals("4")) {
                    }
                } catch (ignore: JSONException) {
                        ignore.printStackTrace()
                    }
                    catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }


            }
        }

        /**
         * The switch is left unchecked; only the recorded choice is set back to false.
         */
        inner class CancelPublishChange : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                // 取消變更，將此值變回 false
                fragment.app.tollEnabled = false
                fragment.app.switchReady = true
            }
        }

        inner class ResetFlagOnDismissPublish : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface) {
                fragment.app.switchReady = true
            }
        }


        /**
         * Neither tollEnabled nor the switch changes state here: the switch stays checked and
         * tollEnabled stays true.
         */
        inner class ConfirmListingLock : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                // 確認收費作品將開關鎖上後，將此值更改為 true
                fragment.app.tollEnabled = true
                fragment.app.switchReady = true
            }
        }

        inner class ResetFlagOnDismissLock : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface) {
                fragment.app.switchReady = true
            }
        }


        /**
         * Reverse of ConfirmPublishChange for content types "1", "2" and "3". The height goes back
         * to totalHeight at once, without the 150 ms delay, and statusButtonLayout then slides up
         * by tollOffset.
         */
        inner class ConfirmUnpublishChange : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                // 將此值變回 false
                fragment.app.tollEnabled = false
                fragment.app.switchReady = true
                fragment.tollSwitch!!.setChecked(false)


                try {
                    if (fragment.app.projectInfo["contenttype"].toString().equals("0")) {
                    }
                    else if (fragment.app.projectInfo["contenttype"].toString().equals("1")) {

                        // Uses totalHeight rather than extraHeight, so the two heights fix the
                        // open and closed sizes of the toll area.
                        val tollStatusParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(fragment.totalHeight.toFloat()))


                        tollStatusParams.setMargins(0, Math.round(App.dpToPx(fragment.context, 15f)), 0, 0)

                        fragment.tollStatusLayout!!.setLayoutParams(tollStatusParams)
                        fragment.statusButtonLayout!!.animate().translationYBy(-fragment.tollOffset.toFloat()).setDuration(300)
                    }
                    else if (fragment.app.projectInfo["contenttype"].toString().equals("2")) {

                        val tollStatusParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(fragment.totalHeight.toFloat()))


                        tollStatusParams.setMargins(0, Math.round(App.dpToPx(fragment.context, 15f)), 0, 0)

                        fragment.tollStatusLayout!!.setLayoutParams(tollStatusParams)

                        fragment.statusButtonLayout!!.animate().translationYBy(-fragment.tollOffset.toFloat()).setDuration(300)
                    }
                    else if (fragment.app.projectInfo["contenttype"].toString().equals("3")) {

                        val tollStatusParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(fragment.totalHeight.toFloat()))


                        tollStatusParams.setMargins(0, Math.round(App.dpToPx(fragment.context, 15f)), 0, 0)

                        fragment.tollStatusLayout!!.setLayoutParams(tollStatusParams)

                        fragment.statusButtonLayout!!.animate().translationYBy(-fragment.tollOffset.toFloat()).setDuration(300)
                    }
                    else if (fragment.app.projectInfo["contenttype"].toString().equals("4")) {
                    }
                }
                catch (ignore: JSONException) {
                    ignore.printStackTrace()
                }
                catch (ignore: Exception) {
                    ignore.printStackTrace()
                }


            }
        }

        /**
         * Cancelling paid to free leaves the switch checked, so tollEnabled stays true to match
         * it.
         */
        inner class CancelUnpublishChange : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                // 取消變更，將此值保持為 true
                fragment.app.tollEnabled = true
                fragment.app.switchReady = true
            }
        }

        inner class ResetFlagOnDismiss : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface) {
                fragment.app.switchReady = true
            }
        }

        /**
         * OK handler of the published-lock notice; it only restores switchReady and changes no
         * toll state.
         */
        inner class ResetFlagOnConfirm : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                fragment.app.switchReady = true
            }
        }

        inner class ResetFlagOnDismissAlt : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface) {
                fragment.app.switchReady = true
            }
        }

    }

    //跳轉到完整編輯頁面
    class IntroClickListener(val fragment: PublishFragment) : View.OnClickListener {


        /**
         * clickCount rises on every click and this listener never lowers it, so only the click
         * that makes it 1, while clickEnabled is true, leads to the introduction editor.
         */
        override fun onClick(view: View) {
            Log.d("EditBookInfoData", "前往編輯簡介")
            fragment.app.clickCount++
            if (fragment.app.clickEnabled && fragment.app.clickCount == 1) {
                fragment.app.clickEnabled = false

                // The keyboard is hidden using rootView's window token, so rootView and the
                // activity must both be present at click time.
                val imm = fragment.activity!!.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(fragment.rootView!!.windowToken, 0)

                // Form values are cached at click time, before the delayed page change.
                fragment.cacheFormValues()

                val delay1 = Handler()
                // postDelayed takes clickDelay in milliseconds; clickEnabled stays false until
                // OpenIntroEditorRunnable runs.
                delay1.postDelayed(OpenIntroEditorRunnable(), fragment.app.clickDelay)
            }
        }

        inner class OpenIntroEditorRunnable : Runnable {
            override fun run() {
                // clickEnabled is set back before navigating, so the flag is restored even if the
                // page change throws. The navigation and action bars are shown again for the
                // editor page.
                fragment.app.clickEnabled = true
                fragment.app.bottomView.visibility = View.VISIBLE
                fragment.app.topStatusView.visibility = View.VISIBLE

                // The new BookInfoEditFragment receives "mytype" = "bookIntroduction". It is
                // passed between PageType.EditorBookInformation and
                // PageType.EditorBookInformationEdit.
                FragmentNavigator.open(
                        fragment.activity,
                        PageType.EditorBookInformation,
                        BookInfoEditFragment().apply {
                            arguments = Bundle().apply {
                                putString("mytype", "bookIntroduction")

                            }
                        },
                        PageType.EditorBookInformationEdit)
            }
        }
    }


    /**
     * Holds no fragment reference, so it cannot read or change form state.
     */
    class ClassClickListener : View.OnClickListener {
        override fun onClick(view: View) {
        }
    }

    /**
     * Only logs the OK press of the purchase-method notice; the press also dismisses the dialog,
     * as with any AlertDialog button.
     */
    class PurchaseInfoOkListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            Log.d("EditBookInfoData", "20190813 購買方式 說明 確定")
        }
    }

    class PurchaseInfoLogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            Log.d("EditBookInfoData", "")
        }
    }

    /**
     * Takes no action when its dialog closes.
     */
    class PurchaseInfoDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
        }
    }


    /**
     * Only logs the whole-book price event; with no fragment reference it changes no form or app
     * state.
     */
    class TollAllClickListener : View.OnClickListener {
        override fun onClick(view: View) {

            Log.d("EditBookInfoData", "20190813 觸發事件：自訂全書價格")

        }

    }

   
    /**
     * Only logs a click on the status and new-chapter layout and changes nothing.
     */
    class StatusButtonClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Log.d("EditBookInfoData", "觸發事件：書籍狀態及新增章節的 layout ")
        }

    }


   
    /**
     * Receives the checked radio id but takes no action on it.
     */
    class DisplayTypeChangeListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        }

    }
