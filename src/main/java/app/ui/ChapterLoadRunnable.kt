/*
 * Builds and shows one chapter page in a WebView, using the chapter state reached through
 * owner.delayed and the slot number index that selects an entry in each per-chapter list. A
 * storage tag is chosen from the login state and used to load stored content for the chapter. When
 * nothing is stored, a placeholder page is built with the title and the not-downloaded text.
 * Otherwise the first stored item becomes the page body, with locally saved images inlined as
 * base64 and video and audio markers expanded. Both paths then set up the WebView, load the HTML,
 * post delayed follow-up runnables, set the navigation and progress state, and end with
 * NovelChapterContent.reloadContent.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import org.json.JSONArray
import java.io.File
import java.io.FileInputStream

/**
 * It must run on a thread with a Looper, because it creates Handlers with the no-argument
 * constructor, and it calls WebView and View methods directly; owner supplies the delayed work
 * item that holds the chapter and the slot index.
 */
class ChapterLoadRunnable(val owner: ImageLoadUiRunnable) : Runnable {
    override fun run() {
        // The chapter and index are read once here; index is used for every per-slot list
        // (webViews, buyStates, chapterPrices, purchaseFlags, chapterIds, navLayouts), while
        // currentPage and totalPages index the style-size lists.
        val w = owner.delayed
        val chapter = w.chapter
        val index = w.index
        try {
            var sTag: String
            // The tag is "GUEST" when the cookie is null or empty and the account otherwise; it
            // keys both the repository lookup and the first folder of the image path, so a
            // signed-in user and a guest read separate stored copies.
            sTag =
                if (chapter.app!!.cookie == null || chapter.app!!.cookie == "") {
                    "GUEST"
                } else {
                    chapter.app!!.account
                }
            // The lookup is keyed by chapterKey, the buy state of this slot and the tag; only the
            // first returned item is used further down, and an empty result selects the
            // placeholder page.
            val chapterContentItems = chapter.app!!.repository.loadChapterContents(chapter.chapterKey, chapter.buyStates!![index], sTag)
            // The log records only the item count, which decides which of the two page builders
            // runs.
            Log.d("NovelChapterContent", "chapterContentItems.size() : " + chapterContentItems.size)
            // This branch builds the placeholder page: same head and body styling as the normal
            // page, a title, the not-downloaded text, and the styled block when the price rule
            // allows it.
            if (chapterContentItems.size <= 0) {
                // nothing stored for this chapter: show the "not downloaded" page
                var sTag2 = "<!DOCTYPE html><html><head><style type=\"text/css\">"
                sTag2 += ".title "
                sTag2 += "{padding: 60px;height: auto;text-align: center;}"
                // content padding
                sTag2 += ".content "
                sTag2 += "{padding-right: 50px;padding-left: 50px;"
                // chapterPosition goes straight into the bottom padding in pixels, so a value of
                // 120 gives "padding-bottom: 120px;", which leaves room below the text.
                sTag2 += "padding-bottom: " + chapter.chapterPosition + "px;"
                sTag2 += "height: auto;line-height: 52px;text-align: justify;"
                sTag2 += "　text-justify: inter-ideograph;"
                sTag2 += "　-ms-text-justify: inter-ideograph; /*IE9*/"
                sTag2 += "　-moz-text-align-last:justify; /*Firefox*/"
                sTag2 += "　-webkit-text-align-last:justify; /*Chrome*/"
                // The style block is closed here because the placeholder page adds no rules for
                // content type 4; both scripts are referenced from the head of every page this
                // class builds.
                sTag2 += "} </style><script src=\"https://code.jquery.com/jquery-3.4.1.min.js\"></script>" +
                        "<script src=\"file:///android_asset/langConvert.js\"></script></head>"

                // backgroundColor picks the text and background colours of the body, and the font
                // size comes from primaryItems at currentPage; a value outside these five appends
                // no opening body tag at all, while the closing tag is still added later.
                when (chapter.backgroundColor) {
                    "white" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #000000;" + "background-color: #FFFFFF;\" >")
                    "light_blue" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #000000;"
                            + "background-color: #B8D5EA;\" >")
                    "light_green" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #000000;"
                            + "background-color: #D7E8CA;\" >")
                    "orange" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #000000;"
                            + "background-color: #FFFADC;\" >")
                    "black" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #FFFFFF;"
                            + "background-color: #000000;\" >")
                }

                // The cast throws for a host that is not a MainActivity, and the catch below then
                // leaves the page without a title instead of aborting the load.
                try {
                    // the host activity must be a MainActivity
                    chapter.activity as MainActivity
                    // The category code decides the title block: "1" and any other code give the
                    // chapter id with two trailing breaks, and "3" gives one break plus an author
                    // line when bookInfo has an "author" key; the id and author are HTML-encoded
                    // before insertion.
                    when (MainActivity.getCategoryType(chapter.app!!.bookInfo.get("contenttype").toString())) {
                        "1" -> sTag2 = sTag2 + ("<div class=\"title\"><br><br><br>"
                                + TextUtils.htmlEncode(chapter.chapterIds!![index].toString()) + "<br><br></div>")
                        "3" -> {
                            sTag2 = sTag2 +
                                    ("<div class=\"title\"><br><br><br>" + TextUtils.htmlEncode(chapter.chapterIds!![index].toString()) + "<br></div>")
                            if (chapter.app!!.bookInfo.has("author")) {
                                sTag2 = sTag2 +
                                        ("<div class=\"author\">" + TextUtils.htmlEncode(chapter.app!!.bookInfo["author"].toString()) + "<br></div>")
                            }
                        }
                        else -> sTag2 = sTag2 +
                                ("<div class=\"title\"><br><br><br>" + TextUtils.htmlEncode(chapter.chapterIds!![index].toString()) + "<br><br></div>")
                    }
                } catch (e: Exception) {
                    // A failure here only loses the title block; building continues with the
                    // content div.
                    try {
                        e.printStackTrace()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }

                // The content div takes its line height from listSizes at totalPages and shows the
                // fixed not-downloaded message.
                sTag2 = sTag2 + ("<div class=\"content\" style=\"line-height: "
                        + chapter.listSizes!![chapter.totalPages]
                        + ";" + "\" >" + "此篇文章尚未下載！"
                        + "</div>")
                // The styled block is skipped only when the price is "0" or "N" and the purchase
                // flag is "N"; for example price "30" with flag "N" still appends it, and price
                // "0" with flag "Y" does too.
                if ((chapter.chapterPrices!![index] == "0" || chapter.chapterPrices!![index] == "N")
                    && chapter.purchaseFlags!![index] == "N"
                ) {
                } else {
                    // buildStyledText receives the chapter, the literal "Y", the slot index and
                    // that slot's buy state, and its result is appended before the body is closed.
                    sTag2 = sTag2 + NovelChapterContent.buildStyledText(
                        chapter,
                        "Y",
                        index,
                        chapter.buyStates!![index]
                    )
                }
                sTag2 = "$sTag2</body> "
                sTag2 = "$sTag2</html>"
                // The settings are applied just before loading; network images stay blocked here
                // and are unblocked further down, after the load call.
                chapter.webViews!![index].settings.javaScriptEnabled = true
                chapter.webViews!![index].settings.defaultTextEncodingName = "utf-8"
                chapter.webViews!![index].settings.domStorageEnabled = true
                chapter.webViews!![index].settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
                chapter.webViews!![index].settings.blockNetworkImage = true
                chapter.webViews!![index].settings.cacheMode = WebSettings.LOAD_DEFAULT
                chapter.webViews!![index].settings.loadWithOverviewMode = true
                chapter.webViews!![index].settings.useWideViewPort = true
                chapter.webViews!![index].settings.setSupportZoom(true)
                chapter.webViews!![index].settings.builtInZoomControls = true
                // The newline conversion runs over the whole page string, style block included,
                // and a failure of the cast or the category lookup leaves the string unconverted.
                try {
                    chapter.activity as MainActivity
                    when (MainActivity.getCategoryType(chapter.app!!.bookInfo.get("contenttype").toString())) {
                        "1" -> {
                            // Order matters: CRLF is handled first, then triple newlines become
                            // "</p>", and only then do single newlines become "<p>", so "a\n\n\nb"
                            // gives "a</p>b" rather than three "<p>" tags, and "a\nb" gives
                            // "a<p>b".
                            sTag2 = sTag2.replace("\\r\\n".toRegex(), "<BR>")
                            sTag2 = sTag2.replace("\\n\\n\\n".toRegex(), "</p>")
                            sTag2 = sTag2.replace("\\n".toRegex(), "<p>")
                        }
                        "3" -> sTag2 = sTag2.replace("\\n\\n\\n".toRegex(), "</p>")
                        else -> {
                            // For other categories CRLF pairs are removed outright before the
                            // triple and single newline rules are applied.
                            sTag2 = sTag2.replace("\\r\\n".toRegex(), "")
                            sTag2 = sTag2.replace("\\n\\n\\n".toRegex(), "</p>")
                            sTag2 = sTag2.replace("\\n".toRegex(), "<p>")
                        }
                    }
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
                // The page is loaded with a null base URL; the two unblock runnables are posted
                // one and two seconds later and receive this runnable so they can reach the same
                // chapter and slot.
                chapter.webViews!![index].loadDataWithBaseURL(null, sTag2, "text/html", "utf-8", null)
                Handler().postDelayed(UnblockImagesRunnable3(this), 1000)
                Handler().postDelayed(UnblockImagesRunnable4(this), 2000)
            } else {
                // Only the first stored item is rendered; any further items are ignored.
                val chapterContentItem = chapterContentItems[0]

                // Unlike the placeholder, the style block is left open here so that content type 4
                // can append its own rules before it is closed.
                var sTag2 = ("<!DOCTYPE html><html><head><style type=\"text/css\">"
                        + ".title " + "{padding: 60px;height: auto;text-align: center;}"
                        // content padding
                        + ".content " + "{padding-right: 50px;padding-left: 50px;"
                        + "padding-bottom: " + chapter.chapterPosition + "px;"
                        + "height: auto;line-height: 52px;text-align: justify;"
                        + "　text-justify: inter-ideograph;"
                        + "　-ms-text-justify: inter-ideograph; /*IE9*/"
                        + "　-moz-text-align-last:justify; /*Firefox*/"
                        + "　-webkit-text-align-last:justify; /*Chrome*/"
                        + "} ")

                // This check reads the raw "contenttype" string with getString, which throws when
                // the key is missing; that exception reaches the outermost catch and ends the run
                // before the page is loaded or reloadContent is called.
                if (chapter.app!!.bookInfo.getString("contenttype") == "4") {
                    // Each class pairs a font size taken from a list at currentPage with a line
                    // height taken from a list at totalPages, and the fixed sizes are passed
                    // through App.dpToPx and rounded to whole pixels; for example Math.round of 15
                    // passed through dpToPx gives the padding and margin values used for the
                    // keyword, author and preface rules.
                    sTag2 =
                            sTag2 + "h1 {font-size: " + chapter.pageUrlList!![chapter.currentPage] + ";" +
                                    "line-height: " + chapter.pageTextList!![chapter.totalPages] + ";} " +
                                    "h2 {color: #a97f62;font-size: " + chapter.imageUrlList!![chapter.currentPage] + ";" +
                                    "line-height: " + chapter.imageViewList!![chapter.totalPages] + ";} " +
                                    ".PARAGRAPH {font-size: " + chapter.pageBitmapList!![chapter.currentPage] + ";" +
                                    "line-height: " + chapter.pageHtmlList!![chapter.totalPages] + ";} " +
                                    ".PREFACE p{font-size: " + chapter.bookmarkList!![chapter.currentPage] + ";" +
                                    "line-height: " + chapter.highlightList!![chapter.totalPages] + ";} " +
                                    ".QUOTE {font-size: " + chapter.noteList!![chapter.currentPage] + ";" +
                                    "line-height: " + chapter.chapterList!![chapter.totalPages] + ";} " +
                                    ".img_caption {color: #7a7a7a;font-size: " + chapter.paragraphList!![chapter.currentPage] + ";" +
                                    "line-height: " + chapter.lineList!![chapter.totalPages] + ";" +
                                    "margin-top:0px;margin-bottom:25px;} " +
                                    ".keyword_box_title{font-size: " + chapter.charList!![chapter.currentPage] + ";color: #000;" +
                                    "line-height: " + chapter.wordList!![chapter.totalPages] + ";" +
                                    "font-weight: normal;margin-bottom: 0;} " +
                                    ".book_recommendations_box_title{font-size: " + chapter.sentenceList!![chapter.currentPage] + ";color: #000;" +
                                    "line-height: " + chapter.annotationList!![chapter.totalPages] + ";" +
                                    "font-weight: normal;margin-bottom: 0;} " +
                                    ".keyword_content{text-align: left;} " +
                                    ".keyword{font-size: " + chapter.markList!![chapter.currentPage] + ";margin-bottom: " +
                                    Math.round(App.dpToPx(chapter.activity, 8f)) + "px;" +
                                    "margin-right: " + Math.round(App.dpToPx(chapter.activity, 8f)) + "px;" +
                                    "padding: 0 " + Math.round(App.dpToPx(chapter.activity, 15f)) + "px;" +
                                    "line-height: " + chapter.segmentList!![chapter.totalPages] + ";" +
                                    "border: " + Math.round(App.dpToPx(chapter.activity, 1f)) + "px solid #ff5d1a;" +
                                    "display: inline-block;color: #ff5d1a;" +
                                    "border-radius: " + chapter.markList!![chapter.currentPage] + ";" +
                                    "margin: " + Math.round(App.dpToPx(chapter.activity, 15f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 5f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 0f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 5f)) + "px;} " +
                                    ".btn-border{border-color: #ff5a19;} " +
                                    ".author{font-size: " + chapter.tagList!![chapter.currentPage] + ";line-height: 1.5;font-weight: normal;" +
                                    "color: #7a7a7a;padding-right: 50px;padding-left: 50px;" +
                                    "padding-bottom: " + Math.round(App.dpToPx(chapter.activity, 15f)) + "px;} " +
                                    ".PREFACE{width: 100%;height: auto;background: #fafafa;" +
                                    "border-left: " + Math.round(App.dpToPx(chapter.activity, 5f)) + "px solid #ff5d1a;" +
                                    "margin: " + Math.round(App.dpToPx(chapter.activity, 15f)) + "px " + "0;} " +
                                    ".PREFACE p{padding: " + Math.round(App.dpToPx(chapter.activity, 15f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 20f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 15f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 15f)) + "px;" +
                                    "text-align: justify;text-justify: distribute;" +
                                    "table-layout: fixed;word-break: break-all;word-wrap: break-word;" +
                                    "color: #000000;} " +
                                    ".booklist_box{float: right;width: 100%;" +
                                    "-webkit-box-sizing: border-box;" + "box-sizing: border-box;" +
                                    "margin: " + Math.round(App.dpToPx(chapter.activity, 20f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 0f)) + ";} " +
                                    ".list_text_box_title{font-size: " + chapter.listTitleBoxes!![chapter.currentPage] + ";color: #000;line-height: " +
                                    chapter.listTitleSizeList!![chapter.totalPages] + ";" +
                                    "overflow: hidden;" + "text-overflow: ellipsis;" +
                                    "display: -webkit-box;" + "-webkit-line-clamp: 4;" +
                                    "-webkit-box-orient: vertical;" + "white-space: normal;" +
                                    "text-align: left;margin: 0} " + ".a{color: #7a7a7a;margin: 0;padding: 0;" +
                                    "font-weight: normal;text-decoration: none;} " +
                                    ".keyword_box, .booklist.box{" +
                                    "margin: " + Math.round(App.dpToPx(chapter.activity, 0f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 25f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 25f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 25f)) + "px;" +
                                    "overflow: hidden;} " + ".book_recommendations_title_box{" +
                                    "margin: " + Math.round(App.dpToPx(chapter.activity, 0f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 25f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 0f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 25f)) + "px;} " +
                                    ".booklist{margin: " + Math.round(App.dpToPx(chapter.activity, 0f)) + "px " +
                                    Math.round(App.dpToPx(chapter.activity, 25f)) + "px;overflow: hidden;} " +
                                    ".hr_line{width: 100%;height: " + Math.round(App.dpToPx(chapter.activity, 1f)) +
                                    "px;background-color: #f0f0f0;display: block;} " +
                                    ".booklist_content{text-align: center;} " +
                                    ".booklist img{float: left;width: " + Math.round(App.dpToPx(chapter.activity, 96f)) +
                                    "px;height: " + Math.round(App.dpToPx(chapter.activity, 96f)) +
                                    "px;padding-right: " + Math.round(App.dpToPx(chapter.activity, 15f)) + "px;} " +
                                    ".clearfix:after{content:\".\";display:block;" +
                                    "visibility:hidden;height:0;clear:both;} " + ".clearfix{overflow: hidden;} "
                }

                // Closing the style and head here is shared by both content types, so the extra
                // rules above must stay inside the open style block.
                sTag2 =
                        sTag2 + "</style><script src=\"https://code.jquery.com/jquery-3.4.1.min.js\"></script>" +
                                "<script src=\"file:///android_asset/langConvert.js\"></script></head>"

                // Same body styling as the placeholder page: colours from backgroundColor and the
                // font size from primaryItems at currentPage.
                when (chapter.backgroundColor) {
                    "white" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #000000;" + "background-color: #FFFFFF;\" >")
                    "light_blue" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #000000;"
                            + "background-color: #B8D5EA;\" >")
                    "light_green" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #000000;"
                            + "background-color: #D7E8CA;\" >")
                    "orange" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #000000;"
                            + "background-color: #FFFADC;\" >")
                    "black" -> sTag2 += ("<body style=\"line-height: 1em;font-size: "
                            + chapter.primaryItems!![chapter.currentPage]
                            + "; word-break: break-word; color: #FFFFFF;"
                            + "background-color: #000000;\" >")
                }

                // The title block follows the same category rules as the placeholder page, and a
                // failed cast or lookup only drops the title.
                try {
                    chapter.activity as MainActivity
                    when (MainActivity.getCategoryType(chapter.app!!.bookInfo.get("contenttype").toString())) {
                        "1" -> sTag2 = sTag2 + ("<div class=\"title\"><br><br><br>"
                                + TextUtils.htmlEncode(chapter.chapterIds!![index].toString()) + "<br><br></div>")
                        "3" -> {
                            sTag2 = sTag2 +
                                    ("<div class=\"title\"><br><br><br>" + TextUtils.htmlEncode(chapter.chapterIds!![index].toString()) + "<br></div>")
                            if (chapter.app!!.bookInfo.has("author")) {
                                sTag2 = sTag2 +
                                        ("<div class=\"author\">" + TextUtils.htmlEncode(chapter.app!!.bookInfo["author"].toString()) + "<br></div>")
                            }
                        }
                        else -> sTag2 = sTag2 +
                                ("<div class=\"title\"><br><br><br>" + TextUtils.htmlEncode(chapter.chapterIds!![index].toString()) + "<br><br></div>")
                    }
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }

                // temp receives the item's content and its newline conversion; if anything in this
                // block throws, temp becomes empty and the content div is rendered blank.
                var temp: String
                try {
                    chapter.activity as MainActivity
                    // The content is converted on its own here before insertion, and the whole
                    // page is converted again further down, so newlines in the content are handled
                    // by this pass first.
                    temp = chapterContentItem.content.toString()
                    when (MainActivity.getCategoryType(chapter.app!!.bookInfo.get("contenttype").toString())) {
                        "1" -> {
                            temp = temp.replace("\\r\\n".toRegex(), "<BR>")
                            temp = temp.replace("\\n\\n\\n".toRegex(), "</p>")
                            temp = temp.replace("\\n".toRegex(), "<p>")
                        }
                        "3" -> temp = temp.replace("\\n\\n\\n".toRegex(), "</p>")
                        else -> {
                            temp = temp.replace("\\r\\n".toRegex(), "")
                            temp = temp.replace("\\n\\n\\n".toRegex(), "</p>")
                            temp = temp.replace("\\n".toRegex(), "<p>")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    temp = ""
                }
                Log.d("NovelChapterContent", "20201210 offline right : " + chapter.purchaseFlags!![index])
                // A purchase flag of "N" replaces the stored content with the not-downloaded
                // message, even though content was found.
                if (chapter.purchaseFlags!![index] == "N") {
                    temp = "此篇文章尚未下載"
                }
                // The content div takes its line height from listSizes at totalPages, as on the
                // placeholder page.
                sTag2 = sTag2 + ("<div class=\"content\" style=\"line-height: "
                        + chapter.listSizes!![chapter.totalPages]
                        + ";" + "\" >" + temp
                        + "</div>")
                // Same price and purchase rule as the placeholder page: the styled block is left
                // out only for a free or "N" price combined with a purchase flag of "N".
                if ((chapter.chapterPrices!![index] == "0" || chapter.chapterPrices!![index] == "N")
                    && chapter.purchaseFlags!![index] == "N"
                ) {
                } else {
                    sTag2 = sTag2 + NovelChapterContent.buildStyledText(
                        chapter,
                        "Y",
                        index,
                        chapter.buyStates!![index]
                    )
                }
                sTag2 = "$sTag2</body> "
                sTag2 = "$sTag2</html>"
                // Everything from media inlining to the load call is inside this try, so a failure
                // in any of these steps skips loading this page, while the navigation, progress
                // and reload steps after it still run.
                try {
                    run {
                        var i: Int

                        // image
                        val arraymedia = JSONArray(chapterContentItem.media)
                        if (arraymedia.length() > 0) {
                            i = 0
                            while (i < arraymedia.length()) {
                                val mediauid = arraymedia.getJSONObject(i).getString("media_uid")
                                var sTemp: String
                                // The folder is getExternalFilesDir of
                                // tag/NovelContentImage/chapterKey/buyState; that call returns
                                // null when external storage is unavailable, and the !! then
                                // throws into the catch below.
                                val pictureFolderPath =
                                    (chapter.activity!!.getExternalFilesDir(sTag.toString() + "/" + "NovelContentImage" + "/" + chapter.chapterKey + "/" + chapter.buyStates!![index] + "/")!!.path + "/")
                                val dir = File(pictureFolderPath)
                                // 創建資料夾
                                if (!dir.exists()) {
                                    dir.mkdir()
                                }
                                val myFilePath =
                                    chapter.activity!!.getExternalFilesDir(sTag.toString() + "/" + "NovelContentImage" + "/" + chapter.chapterKey + "/" + chapter.buyStates!![index] + "/")!!.path + "/"
                                // Each image is read from a file named after its media uid with a
                                // .jpg extension in that folder.
                                val myFileName = "$mediauid.jpg"
                                val file = File(myFilePath, myFileName)
                                var myBitmap: Bitmap? = null
                                // A missing or unreadable file is caught here, so myBitmap stays
                                // null and the loop moves on to encoding and replacement.
                                try {
                                    myBitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Line breaks are stripped from the base64 text so the data URI
                                // stays a single unbroken attribute value inside the img tag.
                                val sImageBase64 =
                                    "data:image/jpeg;base64," + NovelChapterContent.Companion.encodeBitmapToBase64(
                                        myBitmap
                                    ).replace("\n", "")
                                sTemp =
                                    ("<br><div class=\"$mediauid\" contentEditable=\"false\" style=\"position:relative;\">" +
                                            "<img src=\"" +
                                            "$sImageBase64\" style=\"max-width: 100%;height:auto;margin:25px auto;display:block;\" /></div><br>")
                                // Every "<!--image" + uid + "-->" marker with this uid is replaced
                                // by the img block; a uid with no marker in the page changes
                                // nothing.
                                sTag2 = sTag2.replace("<!--image$mediauid-->", sTemp)
                                i++
                            } // end for
                        } // end if
                    }
                    // Each pass finds the first "<!--video" marker and the next "-->" after it;
                    // the id starts 9 characters in, the length of "<!--video", so
                    // "<!--videoabc12-->" yields "abc12".
                    var hasVideo = true
                    while (hasVideo) {
                        val nY_1 = sTag2.indexOf("<!--video")
                        val nY_2 = sTag2.indexOf("-->", nY_1)
                        if (nY_1 != -1 && nY_2 != -1) {
                            val sUrl = sTag2.substring(nY_1 + 9, nY_2)
                            val sVideo = "https://www.youtube.com/embed/$sUrl"
                            // The replacement swaps every copy of that exact marker for a YouTube
                            // embed iframe plus a jQuery script that sets its height to two-thirds
                            // of its width, and the loop repeats until no marker with a closing
                            // "-->" remains.
                            sTag2 = sTag2.replace(
                                sTag2.substring(nY_1, nY_2 + 3),
                                "<br>  <div style=\"position:relative;margin-top:35px;margin-bottom:5px;\"" +
                                        ">  <iframe class=\"f$sUrl\"  style=\"\" width=\"100%\" height=\"auto\" " +
                                        "src=\"$sVideo\" frameborder=\"0\" allowfullscreen=\"\"  ></iframe></div><br> " +
                                        "<script type=\"Text/JavaScript\"> \$('.f$sUrl').height( (\$('.f$sUrl').width() / 3 ) *2 ); </script>"
                            )
                            continue
                        }
                        hasVideo = false
                    }

                    // Audio markers follow the same scan, again with a 9-character prefix, and the
                    // id becomes the file name of an mp3 URL played through an embed tag with
                    // autostart and loop enabled.
                    var hasAudio = true
                    while (hasAudio) {
                        val nY_1 = sTag2.indexOf("<!--audio")
                        val nY_2 = sTag2.indexOf("-->", nY_1)
                        if (nY_1 != -1 && nY_2 != -1) {
                            val sUrl = sTag2.substring(nY_1 + 9, nY_2)
                            val sAudio = "http://audio.example/clips/$sUrl.mp3"
                            sTag2 = sTag2.replace(
                                sTag2.substring(nY_1, nY_2 + 3),
                                "<br>  <div style=\"position:relative;margin-top:35px;margin-bottom:5px;\"" +
                                        ">  <embed src=\"$sAudio\" width=\"100%\" height=\"100px\" autostart=\"true\" loop=\"true\"></embed></div><br> "
                            )
                            continue
                        }
                        hasAudio = false
                    }

                    // The same WebView settings as on the placeholder path are applied, with
                    // network images blocked until after the load call.
                    chapter.webViews!![index].settings.javaScriptEnabled = true
                    chapter.webViews!![index].settings.defaultTextEncodingName = "utf-8"
                    chapter.webViews!![index].settings.domStorageEnabled = true
                    chapter.webViews!![index].settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
                    chapter.webViews!![index].settings.blockNetworkImage = true
                    chapter.webViews!![index].settings.cacheMode = WebSettings.LOAD_DEFAULT
                    chapter.webViews!![index].settings.loadWithOverviewMode = true
                    chapter.webViews!![index].settings.useWideViewPort = true
                    chapter.webViews!![index].settings.setSupportZoom(true)
                    chapter.webViews!![index].settings.builtInZoomControls = true
                    // This second conversion runs over the finished page, so it also reaches
                    // newlines in the style block and in the inserted media markup.
                    try {
                        chapter.activity as MainActivity
                        when (MainActivity.getCategoryType(chapter.app!!.bookInfo.get("contenttype").toString())) {
                            "1" -> {
                                sTag2 = sTag2.replace("\\r\\n".toRegex(), "<BR>")
                                sTag2 = sTag2.replace("\\n\\n\\n".toRegex(), "</p>")
                                sTag2 = sTag2.replace("\\n".toRegex(), "<p>")
                            }
                            "3" -> sTag2 = sTag2.replace("\\n\\n\\n".toRegex(), "</p>")
                            else -> {
                                sTag2 = sTag2.replace("\\r\\n".toRegex(), "")
                                sTag2 = sTag2.replace("\\n\\n\\n".toRegex(), "</p>")
                                sTag2 = sTag2.replace("\\n".toRegex(), "<p>")
                            }
                        }
                    } catch (e: Exception) {
                        try {
                            e.printStackTrace()
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                    // Same load call as on the placeholder path, followed by the image unblock
                    // runnables at one and two seconds.
                    chapter.webViews!![index].loadDataWithBaseURL(null, sTag2, "text/html", "utf-8", null)
                    Handler().postDelayed(UnblockImagesRunnable(this), 1000)
                    Handler().postDelayed(UnblockImagesRunnable2(this), 2000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // When the price rule holds (free or "N" price with purchase flag "N"), a
            // HideSlideHintWebViewClient built from this runnable is installed on the slot's
            // WebView; the navigation layout is hidden in both branches.
            if ((chapter.chapterPrices!![index] == "0" || chapter.chapterPrices!![index] == "N")
                && chapter.purchaseFlags!![index] == "N"
            ) {
                Log.d("NovelChapterContent", "20180106 離線時不顯示點數的相關資訊")
                chapter.navLayouts!![index].visibility = View.GONE
                chapter.webViews!![index].webViewClient = HideSlideHintWebViewClient(this)
            } else {
                Log.d("NovelChapterContent", "20180106 離線時不顯示點數的相關資訊 ?????")
                chapter.navLayouts!![index].visibility = View.GONE
            }
            // Network images are unblocked only here, after loadDataWithBaseURL has already been
            // called on either path.
            chapter.webViews!![index].settings.blockNetworkImage = false
            // For content types "2", "3" or "4" whose main_category equals the literal here, the
            // progress runnable waits 3 seconds instead of 1; as with the earlier getString calls,
            // a missing key throws to the outer catch.
            if ((chapter.app!!.bookInfo.getString("contenttype") == "2" || chapter.app!!.bookInfo.getString(
                    "contenttype"
                ) == "3" || chapter.app!!.bookInfo.getString("contenttype") == "4")
                && chapter.app!!.bookInfo.getString("main_category") == "圖文"
            ) {
                Log.d("NovelChapterContent", "20180625 隱藏遮罩")
                Handler().postDelayed(HideProgressRunnable2(this), 3000)
            } else {
                Handler().postDelayed(HideProgressRunnable2(this), 1000)
            }

            // The reload runs last, after the page has been loaded and every delayed runnable has
            // been posted.
            NovelChapterContent.reloadContent(chapter)
        } catch (e: Exception) {
            // Any exception escaping the steps above, such as a null list behind a !! or an index
            // out of range, ends the run here without calling reloadContent.
            e.printStackTrace()
        }
    }
}
