package app.ui

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import java.util.Calendar

/**
 * Click listener that, while the keyboard is flagged as shown, hides it and then opens the
 * publish-action dialog.
 */
class ChapterKeyboardHideListener(
    private val fragment: EditorChapterFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = fragment
        
        fragment.editor.clearFocus()
        val app = fragment.app
        // The flag gates the whole action. Clicks are ignored until ReenableInputTask restores the
        // flag at 200 ms, so only one dialog is queued per hide.
        if (app.isKeyboardShown) {
            app.isKeyboardShown = false
            val imm = fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(fragment.rootView.windowToken, 0)
            // Both Handlers use the looper of the clicking thread. The dialog task runs at 100 ms,
            // before the flag comes back at 200 ms.
            Handler().postDelayed(ActionDialogTask(this), 100)
            Handler().postDelayed(ReenableInputTask(this), 200)
        }
    }

    /**
     * Ends the window in which repeat clicks do nothing.
     */
    class ReenableInputTask(private val listener: ChapterKeyboardHideListener) : Runnable {
        override fun run() { listener.fragment.app.isKeyboardShown = true }
    }

    /**
     * Builds and shows the dialog: a radio choice among listing, preview and delisting, with OK
     * and Cancel.
     */
    class ActionDialogTask(private val listener: ChapterKeyboardHideListener) : Runnable {
        override fun run() {
            val fragment = listener.fragment
            fragment.verListEmptyLayout.setVisibility(View.GONE)
            // A new Dialog replaces the field on each run. The Cancel and OK handlers read the
            // field when clicked, so they close whichever dialog is stored at that moment.
            fragment.progressDialog = Dialog(fragment.activity!!)
            fragment.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            fragment.progressDialog.setContentView(R.layout.customerdialog)
            val dialogText = fragment.progressDialog.findViewById<TextView>(R.id.dialog_tv)
            // The layout's message line is emptied and hidden, leaving only the radio section.
            dialogText.setText("")
            dialogText.setVisibility(View.GONE)

            // The options depend only on publishStatus, and both isFree branches give the same
            // lists. "1" adds "下架", "0" and "3" offer "上架" and "預覽", and any other status gives
            // null.
            val PublishInformation: List<String>?
            if (fragment.isFree == "0") {
                if (fragment.publishStatus == "0")
                    PublishInformation = ArrayList(listOf("上架", "預覽"))
                else if (fragment.publishStatus == "1")
                    PublishInformation = ArrayList(listOf("上架", "預覽", "下架"))
                else if (fragment.publishStatus == "3")
                    PublishInformation = ArrayList(listOf("上架", "預覽"))
                else
                    PublishInformation = null
            }else{
                if (fragment.publishStatus == "0")
                    PublishInformation = ArrayList(listOf("上架", "預覽"))
                else if (fragment.publishStatus == "1")
                    PublishInformation = ArrayList(listOf("上架", "預覽", "下架"))
                else if (fragment.publishStatus == "3")
                    PublishInformation = ArrayList(listOf("上架", "預覽"))
                else
                    PublishInformation = null
            }

            val Systemex_publish = fragment.progressDialog.findViewById<RadioGroup>(R.id.radio_group)
            // A status other than "0", "1" or "3" leaves the list null, so this throws before the
            // dialog is shown.
            for (i in 0 until PublishInformation!!.size) {
                val rb = RadioButton(fragment.activity!!)
                rb.setButtonDrawable(R.drawable.radio)
                rb.setPadding(40, 20, 0, 20)
                // Pixel units apply the H3 dimension as already resolved, without a second
                // scaling.
                rb.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    fragment.activity!!.resources.getDimension(R.dimen.H3)
                )
                // The label is also the selection key. The OK handler compares the checked label
                // with these same literals.
                rb.setText(PublishInformation[i])
                Systemex_publish.addView(rb)
            }


            val publish_information_layout = fragment.progressDialog.findViewById<RelativeLayout>(R.id.publish_information_layout)

            publish_information_layout.setVisibility(View.VISIBLE)

            fragment.progressDialog.show()

            // One-element array so the listener can write the choice. It starts as "", and OK with
            // nothing checked matches no branch and leaves the dialog open.
            var my_select_value = arrayOf("")
            Systemex_publish.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    my_select_value[0] = group.findViewById<RadioButton>(checkedId).text.toString()
                }
            })

            val cancle = fragment.progressDialog.findViewById<TextView>(R.id.radio_group_cancle)
            cancle.setOnClickListener { fragment.progressDialog.dismiss() }

            val update = fragment.progressDialog.findViewById<TextView>(R.id.radio_group_ok)
            update.setOnClickListener {
                if (my_select_value[0] == "下架") {
                    var isPublished = false
                    try {
                        // If the book JSON lacks "ispublished", the click stops here with the
                        // dialog still open.
                        isPublished = fragment.app.bookJson.getString("ispublished") == "1"
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@setOnClickListener
                    }
                    try {
                        // In a published book, a paid chapter (isFree "0") can always go off
                        // shelf. A free one needs a second published free chapter; otherwise a
                        // toast is shown and the dialog stays open.
                        if(isPublished){
                            // More than one published free chapter lets this one go off shelf
                            var freeChapterCount = 0
                            var hasOtherFreeChapter = false
                            // Counting stops at the second match, and entries missing either key
                            // are skipped. For example, with flags ispublished/isfree of 1/1, 1/0,
                            // 1/1, the count reaches 2 at index 2.
                            for(i in 0 until fragment.app.chapterArray.length()){
                                try{
                                    if(fragment.app.chapterArray.getJSONObject(i).getString("ispublished") == "1" && fragment.app.chapterArray.getJSONObject(i).getString("isfree") == "1"){
                                        freeChapterCount++
                                        if(freeChapterCount > 1){
                                            hasOtherFreeChapter = true
                                            break
                                        }
                                    }
                                }catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            if(hasOtherFreeChapter){
                                fragment.verListEmptyLayout.setVisibility(View.GONE)
                                fragment.emptyEditLayout.setVisibility(View.GONE)
                                fragment.submitArticle(3, "offshelf")
                                fragment.progressDialog.dismiss()
                            }else{
                                if(fragment.isFree == "0"){
                                    fragment.verListEmptyLayout.setVisibility(View.GONE)
                                    fragment.emptyEditLayout.setVisibility(View.GONE)
                                    fragment.submitArticle(3, "offshelf")
                                    fragment.progressDialog.dismiss()
                                }
                                else{
                                    Toast.makeText(fragment.activity!!, "公開作品至少要有一篇上架的免費文章",Toast.LENGTH_SHORT).show()
                                }
                            }
                        }else{
                            fragment.verListEmptyLayout.setVisibility(View.GONE)
                            fragment.emptyEditLayout.setVisibility(View.GONE)
                            fragment.submitArticle(3, "offshelf")
                            fragment.progressDialog.dismiss()
                            
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (my_select_value[0] == "上架") {
                    var is_published = fragment.app.isNovelPublished == "1"

                    // The length counts editor HTML including markup, not just visible text.
                    if (is_published && fragment.editor.getHtml().length < 1000 && fragment.tollSwitch.isChecked()) {
                        val handler = Handler()
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                            }
                        }, 200)
                    } else {
                        fragment.verListEmptyLayout.setVisibility(View.GONE)
                        fragment.emptyEditLayout.setVisibility(View.GONE)

                        // Nothing is submitted while app.isBusy, but the dialog still closes
                        // below.
                        if (!fragment.app.isBusy) {
                            val stampNow = App.toTimestamp(fragment.currentDateTime())
                            // Both stamps lose their last three characters before comparing, e.g.
                            // "1234567890123" becomes "1234567890". toLong throws on a non-numeric
                            // stamp.
                            val stampDateTime = stampNow.substring(0, stampNow.length - 3)
                            val stampRelease = App.toTimestamp(fragment.getReleaseTime())
                            val stampDateTime2 = stampRelease.substring(0, stampRelease.length - 3)

                            if (fragment.releaseTimeSwitch.isChecked()) {

                                // With scheduled release on, a release time earlier than now is
                                // only logged. Equal times are submitted.
                                if (stampDateTime.toLong() > stampDateTime2.toLong()) {
                                    Log.d("checkDateTime", "不能選擇過去時間")
                                } else {
                                    Log.d("checkDateTime", "可預約上架")

                                    fragment.submitArticle(0, "send")


                                }
                            } else {

                                fragment.submitArticle(0, "send")


                            }
                        }
                    }

                    fragment.progressDialog.dismiss()
                } else if (my_select_value[0] == "預覽") {

                    // A failure here is logged and the preview still goes ahead.
                    try {
                        MainActivity.getContentTypeName(fragment.app.bookJson.get("contenttype").toString())
                        App.sortJsonArray(fragment.app.bookJson.getJSONArray("ver"), "ver_no", true).getJSONObject(0).getString("title")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    fragment.verListEmptyLayout.setVisibility(View.GONE)
                    fragment.emptyEditLayout.setVisibility(View.GONE)
                    fragment.previewLayout.setVisibility(View.VISIBLE)

                    // Comment markers in the composed text are expanded into media HTML in a fixed
                    // order: images, then videos, then audio.
                    var contentTemp = EditorChapterFragment.composedString2(fragment)

                    // Replace each image marker with its <img> block
                    if ((fragment.app.mediaIds != null) && (fragment.app.mediaIds.size > 0)) {
                        // mediaUrls is read with the same index, so it must be at least as long as
                        // mediaIds.
                        for (i in 0 until fragment.app.mediaIds.size) {
                            var id_value = fragment.app.mediaIds[i]
                            var url = fragment.app.mediaUrls[i]

                            var mediaIndex = 0
                            var is_i = true
                            // Each pass replaces the first remaining marker for this id, so
                            // repeated markers of one id are all expanded. mediaIndex keeps the
                            // img ids apart within the loop.
                            while (is_i) {
                                fragment.calendar = Calendar.getInstance()
                                val seconds = fragment.calendar.get(Calendar.SECOND)
                                val milliseconds = fragment.calendar.get(Calendar.MILLISECOND)
                                mediaIndex++

                                val uid1 = App.toTimestamp(fragment.currentDateTime()) + seconds + milliseconds + mediaIndex
                                Log.d("EditorChapter", "uid1 : " + uid1)
                                val temp = App.toTimestamp(fragment.currentDateTime())
                                val uid2 = temp.substring(0, temp.length - 3)

                                // The "?v=" suffix gives each render a different image URL.
                                var imgString = "<br><div class=\""+id_value+"\" contentEditable=\"false\" style=\"position:relative;\"><img id=\"m"+uid1+"\" src=\""+url+"?v="+uid2+"\" style=\"width: 100%;height: auto;\" "+"/></div><br>"

                                val start1 = contentTemp.indexOf("<!--image" + id_value + "-->")
                                // When start1 is -1 this search starts at 0, but the check below
                                // still ends the loop.
                                val end1 = contentTemp.indexOf("-->",start1)
                                if ((start1 != -1) && (end1 != -1)){
                                    // 3 is the length of "-->", so the whole marker is cut out.
                                    contentTemp = contentTemp.substring(0,start1) + imgString + contentTemp.substring(end1 + 3,contentTemp.length)
                                    Log.d("EditorChapter", "contentTemp : " + contentTemp)
                                }else
                                    is_i = false
                            }
                        }
                        Log.d("EditorChapter", "contentTemp : " + contentTemp)
                    }

                    var indexv = 0
                    var isv = false
                    do {
                        isv = true

                        // The id is the text between "<!--video" (9 chars) and "-->". For example,
                        // "<!--videoabc-->" yields "abc".
                        var start = contentTemp.indexOf("<!--video")
                        var end = contentTemp.indexOf("-->",start)
                        if ((start != -1) && (end != -1)){
                            indexv++
                            val s1 = contentTemp.substring(start + 9, end)

                            var path = "https://www.youtube.com/embed/" + s1


                            fragment.calendar = Calendar.getInstance()
                            val seconds = fragment.calendar.get(Calendar.SECOND)
                            val milliseconds = fragment.calendar.get(Calendar.MILLISECOND)

                            val videoStamp = App.toTimestamp(fragment.currentDateTime())
                            val video_id1 = videoStamp.substring(0, videoStamp.length)+seconds + milliseconds +indexv
                            Log.d("EditorChapter", "video_id1 : "+video_id1)


                            var vedioString = "<br>  <div class=\"youtube2017"+s1+"\" "+"style=\"position:relative;margin-top:35px;margin-bottom:5px;\"> " +
                                    "<iframe id=\"f"+video_id1+"\"" +
                                    "  style=\"\" width=\"100%\" height=\"auto\" src=\""+path+"?modestbranding=1&showinfo=0&controls=1\" frameborder=\"0\" allowfullscreen=\"\"  ></iframe></div><br> "
                            
                            // replace() swaps every copy of this exact marker at once, so
                            // identical video markers share one iframe id.
                            contentTemp = contentTemp.replace(contentTemp.substring(start,end+3),vedioString )
                        }else{
                            isv = false
                        }
                    }while(isv)

                    Log.d("EditorChapter", "EditorVideoString : "+contentTemp)
                    var isa = false

                    do {
                        isa = true
                        // Audio markers use the same 9-char prefix rule. The id becomes a file
                        // name ending in ".mp3".
                        var starta = contentTemp.indexOf("<!--audio")
                        var enda = contentTemp.indexOf("-->",starta)
                        if ((starta != -1) && (enda != -1)){
                            val s1 = contentTemp.substring(starta + 9, enda)
                            var patha = "http://music.example/music/" + s1 +".mp3"

                            fragment.calendar = Calendar.getInstance()
                            val seconds = fragment.calendar.get(Calendar.SECOND)
                            val milliseconds = fragment.calendar.get(Calendar.MILLISECOND)

                            val audioStamp = App.toTimestamp(fragment.currentDateTime())
                            val video_id1 = audioStamp.substring(0, audioStamp.length)+seconds + milliseconds
                            Log.d("EditorChapter", "video_id1 : "+video_id1)

                            val audioString = "<br>  <div class=\"audio2017"+s1+"\" "+"style=\"position:relative;margin-top:35px;margin-bottom:5px;\">" +
                                    "  <embed src=\""+patha+"\" width=\"100%\" height=\"100px\" autostart=\"true\" loop=\"true\"></embed></div><br> "
                            contentTemp = contentTemp.replace(contentTemp.substring(starta,enda+3),audioString )
                        }else{
                            isa = false
                        }
                    }while(isa)

                    Log.d("EditorChapter", "EditorAudioString : "+contentTemp)

                    var htmlString="<html><head>"

                    var htmlCSS = "<style type=\"text/css\">.title {padding: 30px;height: auto;text-align: center;}" +
                            ".content {padding-right: 25px;padding-left: 25px;padding-bottom: 60px;height: auto;line-height: 26px;}" +
                            "</style>"

                    var htmlJS = "<script src=\"https://code.jquery.com/jquery-3.4.1.min.js\"></script>"
                    htmlString = htmlString + htmlCSS+htmlJS
                    var titleString = "<div class=\"title\">"+"<br>"+fragment.titleEdit.text.toString()+"<br><br>"+"</div>"
                    htmlString = htmlString+"</head><body style=\"line-height: 1;font-size: 18px; color: #464646;background-color: #FFFFFF;\" >"

                    htmlString=htmlString+titleString+"<div class=\"content\">" + contentTemp + "</div>" + "</body> </html>"


                    fragment.previewWebView.loadDataWithBaseURL(null,htmlString, "text/html", "utf-8", null)

                    fragment.trackPageView(true)
                    // Network images are allowed now, then blocked at 300 ms, allowed at 1000 ms
                    // and blocked again at 2000 ms. The last setting is blocked.
                    fragment.previewWebView.getSettings().setBlockNetworkImage(false)
                  
                    val timer: Runnable = object : Runnable {
                        override fun run() {

                            run {
                                val settings = fragment.previewWebView.getSettings()
                                settings.setBlockNetworkImage(true)
                            }
                        }

                    }
                    Handler().postDelayed(timer, 300)

                    val timer1: Runnable = object : Runnable {
                        override fun run() {

                            run {
                                val settings = fragment.previewWebView.getSettings()
                                settings.setBlockNetworkImage(false)
                            }
                        }

                    }
                    Handler().postDelayed(timer1, 1000)

                    val timer2: Runnable = object : Runnable {
                        override fun run() {

                            run {
                                val settings = fragment.previewWebView.getSettings()
                                settings.setBlockNetworkImage(true)
                            }
                        }

                    }
                    Handler().postDelayed(timer2, 2000)
                      

                    // This is requested right after the load call, before onPageFinished.
                    fragment.previewWebView.loadUrl("javascript:displayInputImage('none')")
                  
                    // On each finished load the first .title element is hidden, so the title div
                    // built above does not show in the preview.
                    fragment.previewWebView.setWebViewClient(object : WebViewClient() {
                        override fun onPageFinished(view: WebView, url: String) {
                            view.loadUrl("javascript:(function() { " +
                                    "document.getElementsByClassName('title')[0].style.display ='none';" +
                                    "})()")
                        }
                    })

                    fragment.progressDialog.dismiss()
                }
            }
        }
    }

    
}
