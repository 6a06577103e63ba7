/*
 * On a click the editor loses focus and, only while app.isKeyboardShown is true, the soft keyboard
 * is hidden and two delayed tasks are queued. After 100 ms ActionDialogTask builds a dialog of
 * publish options chosen by the fragment's publishStatus. After 200 ms ReenableInputTask sets the
 * flag back to true. The dialog's radio group and its OK listener share one array holding the
 * checked option's text, while cancel goes to DismissViewsClickListener.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.galmebex.ccstore.R

class ChapterKeyboardHideListener(
    val fragment: EditorChapterFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = fragment
        
        fragment.editor.clearFocus()
        val app = fragment.app
        // The flag is cleared before anything else, so a second click within the next 200 ms finds
        // it false and opens no second dialog.
        if (app.isKeyboardShown) {
            app.isKeyboardShown = false
            val imm = fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(fragment.rootView.windowToken, 0)
            // The no-argument Handler posts to the calling thread's looper, so both tasks run on
            // that thread, dialog first and flag reset second.
            Handler().postDelayed(ActionDialogTask(this), 100)
            Handler().postDelayed(ReenableInputTask(this), 200)
        }
    }

    /**
     * Restores the flag so that the next click runs the hide and dialog path again.
     */
    class ReenableInputTask(private val listener: ChapterKeyboardHideListener) : Runnable {
        override fun run() { listener.fragment.app.isKeyboardShown = true }
    }

    class ActionDialogTask(val host: ChapterKeyboardHideListener) : Runnable {
        override fun run() {
            val fragment = host.fragment
            fragment.verListEmptyLayout.setVisibility(View.GONE)
            // Each run makes a new Dialog and stores it on fragment.progressDialog, replacing the
            // earlier reference.
            fragment.progressDialog = Dialog(fragment.activity!!)
            fragment.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            fragment.progressDialog.setContentView(R.layout.customerdialog)
            val dialogText = fragment.progressDialog.findViewById<TextView>(R.id.dialog_tv)
            dialogText.setText("")
            dialogText.setVisibility(View.GONE)

            val publishOptions: List<String>?
            if (fragment.isFree == "0") {
                if (fragment.publishStatus == "0")
                    publishOptions = ArrayList(listOf("上架", "預覽"))
                else if (fragment.publishStatus == "1")
                    publishOptions = ArrayList(listOf("上架", "預覽", "下架"))
                else if (fragment.publishStatus == "3")
                    publishOptions = ArrayList(listOf("上架", "預覽"))
                else
                    publishOptions = null
            }else{
                if (fragment.publishStatus == "0")
                    publishOptions = ArrayList(listOf("上架", "預覽"))
                else if (fragment.publishStatus == "1")
                    publishOptions = ArrayList(listOf("上架", "預覽", "下架"))
                else if (fragment.publishStatus == "3")
                    publishOptions = ArrayList(listOf("上架", "預覽"))
                else
                    publishOptions = null
            }

            val radioGroup = fragment.progressDialog.findViewById<RadioGroup>(R.id.radio_group)
            // A status other than "0", "1" or "3" leaves the list null, so no options are
            // added.
            for (i in 0 until (publishOptions?.size ?: 0)) {
                val rb = RadioButton(fragment.activity!!)
                rb.setButtonDrawable(R.drawable.radio)
                rb.setPadding(40, 20, 0, 20)
                // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to keep the
                // H3 dimension unscaled a second time.
                rb.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    fragment.activity!!.resources.getDimension(R.dimen.H3)
                )
                rb.setText(publishOptions!![i])
                radioGroup.addView(rb)
            }


            val publishLayout = fragment.progressDialog.findViewById<RelativeLayout>(R.id.publish_information_layout)

            publishLayout.setVisibility(View.VISIBLE)

            fragment.progressDialog.show()

            // A one-slot array lets the checked-change listener and ActionOkListener share one
            // mutable value; it stays "" until a button is checked.
            var selectedValue = arrayOf("")
            radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    selectedValue[0] = group.findViewById<RadioButton>(checkedId).text.toString()
                }
            })

            val cancelButton = fragment.progressDialog.findViewById<TextView>(R.id.radio_group_cancle)
            cancelButton.setOnClickListener(DismissViewsClickListener(this))

            val okButton = fragment.progressDialog.findViewById<TextView>(R.id.radio_group_ok)
            // ActionOkListener holds the same array, so it sees the option last checked at the
            // moment OK is pressed.
            okButton.setOnClickListener(ActionOkListener(this, selectedValue))
        }
    }

    
}
