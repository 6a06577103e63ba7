/*
 * Carries out the choice made in a chapter's publish-action dialog when OK is tapped, working on
 * the host fragment reached through task.host.fragment. Taking a chapter off shelf and putting it
 * on shelf both end in fragment.submitArticle, after checks on app.projectInfo, app.chapterList,
 * the editor and the release switch. Preview rebuilds the chapter HTML in memory, turns image,
 * video and audio markers into embed markup, and loads the page into previewWebView. The off-shelf
 * branch leaves fragment.progressDialog open when it stops at a toast or a read error.
 */
package app.ui

import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.ui.ChapterKeyboardHideListener.ActionDialogTask
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import java.util.Calendar

/**
 * OK of the publish-action dialog: carries out the checked choice (上架, 預覽 or 下架). selected[0]
 * holds the checked label; with nothing checked no branch matches and the dialog stays open.
 */
class ActionOkListener(val task: ActionDialogTask, private val selected: Array<String>) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = task.host.fragment
        val my_select_value = selected
        if (my_select_value[0] == "下架") {
            var isPublished = false
            // If the project's ispublished field cannot be read, the click ends here, with nothing
            // submitted and the progress dialog still showing.
            try {
                isPublished = fragment.app.projectInfo.getString("ispublished") == "1"
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                // An unpublished project may take any chapter off shelf, but a published one must
                // keep at least one published free chapter.
                if(isPublished){
                    // More than one published free chapter lets this one go off shelf
                    var freeChapterCount = 0
                    var hasOtherFreeChapter = false
                    // A chapter counts only when both ispublished and isfree are "1", and the loop
                    // stops at the second such chapter. A chapter whose fields can't be read is
                    // skipped, not counted.
                    for(i in 0 until fragment.app.chapterList.length()){
                        try{
                            if(fragment.app.chapterList.getJSONObject(i).getString("ispublished") == "1" && fragment.app.chapterList.getJSONObject(i).getString("isfree") == "1"){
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
                        // With at most one published free chapter left, this chapter may still go
                        // off shelf when fragment.isFree is "0". Taking down a paid chapter
                        // removes none of the published free ones.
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
            var is_published = fragment.app.projectInfo.optString("ispublished") == "1"

            // For a published project with the toll switch on, editor HTML under 1000 characters
            // is not sent. For example, 999 characters posts ShortContentToastRunnable to run
            // after 200 ms, while 1000 characters goes on.
            if (is_published && fragment.editor.getHtml().length < 1000 && fragment.tollSwitch.isChecked()) {
                val handler = Handler()
                handler.postDelayed(ShortContentToastRunnable(this), 200)
            } else {
                fragment.verListEmptyLayout.setVisibility(View.GONE)
                fragment.emptyEditLayout.setVisibility(View.GONE)

                // While app.isBusy is true nothing is submitted, yet the progress dialog below is
                // still dismissed.
                if (!fragment.app.isBusy) {
                    val stampNow = App.toTimestamp(fragment.currentDateTime())
                    // Both stamps drop their last three characters before they are compared as
                    // Long, so "1234567890123" becomes "1234567890". Two times that differ only in
                    // those characters compare as equal and are submitted.
                    val stampDateTime = stampNow.substring(0, stampNow.length - 3)
                    val stampRelease = App.toTimestamp(fragment.getReleaseTime())
                    val stampDateTime2 = stampRelease.substring(0, stampRelease.length - 3)

                    // With the switch off there is no time check; both on-shelf paths call
                    // submitArticle(0, "send").
                    if (fragment.releaseTimeSwitch.isChecked()) {

                        // With scheduled release on, a release time earlier than now is
                        // logged and shown in a toast. Equal times are submitted.
                        if (stampDateTime.toLong() > stampDateTime2.toLong()) {
                            Log.d("checkDateTime", "不能選擇過去時間")
                            Toast.makeText(fragment.activity!!, "不能選擇過去時間", Toast.LENGTH_SHORT).show()
                        } else {
                            Log.d("checkDateTime", "可預約上架")

                            fragment.submitArticle(0, "send")


                        }
                    } else {

                        fragment.submitArticle(0, "send")


                    }
                }
            }

            // Runs for every on-shelf outcome, including the short-content and busy cases that
            // submit nothing.
            fragment.progressDialog.dismiss()
        } else if (my_select_value[0] == "預覽") {

            // The results of these two calls are not kept. An exception from either, such as a
            // missing "ver" key, is printed and the preview goes on.
            try {
                MainActivity.getContentTypeName(fragment.app.projectInfo.get("contenttype").toString())
                App.sortJsonArray(fragment.app.projectInfo.getJSONArray("ver"), "ver_no", true).getJSONObject(0).getString("title")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            fragment.verListEmptyLayout.setVisibility(View.GONE)
            fragment.emptyEditLayout.setVisibility(View.GONE)
            fragment.previewLayout.setVisibility(View.VISIBLE)

            // contentTemp is rewritten in place by the image, video and audio passes below, in
            // that order.
            var contentTemp = EditorChapterFragment.composedString2(fragment)

            // Replace each image marker with its <img> block
            if ((fragment.app.mediaIds != null) && (fragment.app.mediaIds.size > 0)) {
                // mediaUrls is read at the same index as mediaIds, so it must hold at least as
                // many entries. Each pass of the inner loop replaces one "<!--image<id>-->" marker
                // and the loop ends on the first pass that finds none, so an id written twice
                // yields two images.
                for (i in 0 until fragment.app.mediaIds.size) {
                    var id_value = fragment.app.mediaIds[i]
                    var url = fragment.app.mediaUrls[i]

                    var mediaIndex = 0
                    var is_i = true
                    while (is_i) {
                        fragment.calendar = Calendar.getInstance()
                        val seconds = fragment.calendar.get(Calendar.SECOND)
                        val milliseconds = fragment.calendar.get(Calendar.MILLISECOND)
                        // uid1 is built by string concatenation, not addition: a stamp "1234567"
                        // with second 5, millisecond 42 and mediaIndex 1 gives "12345675421".
                        // Because mediaIndex grows by one each pass, passes within the same
                        // millisecond get different ids.
                        mediaIndex++

                        val uid1 = App.toTimestamp(fragment.currentDateTime()) + seconds + milliseconds + mediaIndex
                        Log.d("EditorChapter", "uid1 : " + uid1)
                        val temp = App.toTimestamp(fragment.currentDateTime())
                        val uid2 = temp.substring(0, temp.length - 3)

                        var imgString = "<br><div class=\""+id_value+"\" contentEditable=\"false\" style=\"position:relative;\"><img id=\"m"+uid1+"\" src=\""+url+"?v="+uid2+"\" style=\"width: 100%;height: auto;\" "+"/></div><br>"

                        val start1 = contentTemp.indexOf("<!--image" + id_value + "-->")
                        // A missing marker gives start1 -1, and indexOf then searches from 0 and
                        // may still find some "-->". That is why both indices are checked.
                        val end1 = contentTemp.indexOf("-->",start1)
                        if ((start1 != -1) && (end1 != -1)){
                            // The cut runs from the marker's start through the three characters of
                            // "-->". For id 7, "a<!--image7-->b" becomes "a" + imgString + "b".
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

                // Each round takes the first "<!--video" marker, and the text between its
                // nine-character prefix and "-->" is the YouTube id. "<!--videoabc-->" gives s1
                // "abc" and an embed path ending in abc.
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

                    // replace swaps every copy of this exact marker text at once, so a video
                    // marker written twice becomes two identical iframe blocks. The loop ends when
                    // no marker remains.
                    contentTemp = contentTemp.replace(contentTemp.substring(start,end+3),vedioString )
                }else{
                    isv = false
                }
            }while(isv)

            Log.d("EditorChapter", "EditorVideoString : "+contentTemp)
            var isa = false

            do {
                isa = true
                var starta = contentTemp.indexOf("<!--audio")
                var enda = contentTemp.indexOf("-->",starta)
                if ((starta != -1) && (enda != -1)){
                    val s1 = contentTemp.substring(starta + 9, enda)
                    // The audio pass mirrors the video one: "<!--audioxyz-->" gives s1 "xyz" and
                    // an .mp3 source named after it.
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

            // The page holds the title and content CSS and a jQuery script in the head, then the
            // titleEdit text and the rebuilt content in the body.
            var htmlString="<html><head>"

            var htmlCSS = "<style type=\"text/css\">.title {padding: 30px;height: auto;text-align: center;}" +
                    ".content {padding-right: 25px;padding-left: 25px;padding-bottom: 60px;height: auto;line-height: 26px;}" +
                    "</style>"

            var htmlJS = "<script src=\"https://code.jquery.com/jquery-3.4.1.min.js\"></script>"
            htmlString = htmlString + htmlCSS+htmlJS
            var titleString = "<div class=\"title\">"+"<br>"+fragment.titleEdit.text.toString()+"<br><br>"+"</div>"
            htmlString = htmlString+"</head><body style=\"line-height: 1;font-size: 18px; color: #464646;background-color: #FFFFFF;\" >"

            htmlString=htmlString+titleString+"<div class=\"content\">" + contentTemp + "</div>" + "</body> </html>"


            // With a null base URL the page loads as about:blank, so only absolute URLs in the
            // markup resolve.
            fragment.previewWebView.loadDataWithBaseURL(null,htmlString, "text/html", "utf-8", null)

            fragment.trackPageView(true)
            // Network images are unblocked for this load, blocked again by timer at 300 ms and
            // timer2 at 2000 ms, with EnableImagesRunnable posted for 1000 ms in between.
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

            Handler().postDelayed(EnableImagesRunnable(this), 1000)

            val timer2: Runnable = object : Runnable {
                override fun run() {

                    run {
                        val settings = fragment.previewWebView.getSettings()
                        settings.setBlockNetworkImage(true)
                    }
                }

            }
            Handler().postDelayed(timer2, 2000)


            fragment.previewWebView.loadUrl("javascript:displayInputImage('none')")

            // Each finished page load hides the first element of class title, so the title block
            // built above does not stay visible.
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
