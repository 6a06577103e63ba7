/*
 * Processes the chapter-content response for chapter position index. The raw text is rewritten
 * into HTML markers by book category and parsed; on status 200 the content is decoded and stored
 * as app.chapterContent. With media, the uids and URLs go into the owner's arrays, downloads are
 * scheduled through MainActivity, the chapter is shown, and a Handler chain starts one
 * SaveContentImageTask2 thread per item. Without media, or on ShowStoreProductChapterContent_002,
 * the loading view is hidden and the chapter shown. Contenttype "4" always uses
 * fetchKeywordRecommend instead of loadChapter.
 */
package app.ui

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import app.net.OkHttpTask
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import org.json.JSONObject

class ContentResponseHandler(
    private val index: Int,
    private val context: Context,
    private val owner: NovelChapterContent
) : OkHttpTask.ResultCallback {

    override fun onResult(result: String) {
        var result = result
        val chapter = owner
        result = try {
            val activity = chapter.activity as MainActivity
            val contenttypeStr = chapter.app.bookInfo.get("contenttype").toString()
            val category = MainActivity.getCategoryType(contenttypeStr)
            // Patterns passed through toRegex match real CR and LF characters, while the plain
            // replace calls match the two-character escapes backslash-r and backslash-n as written
            // inside JSON text. For category "1", the raw text a\r\nb\nc with literal backslashes
            // becomes a<BR>b<p>c. The default branch deletes the \r\n escape instead, giving
            // ab<p>c. Category "3" only turns three real newlines into </p>.
            when (category) {
                "1" -> result.replace("\\r\\n".toRegex(), "<BR>")
                    .replace("\\r\\n", "<BR>")
                    .replace("\\n\\n\\n".toRegex(), "</p>")
                    .replace("\\n", "<p>")
                "3" -> result.replace("\\n\\n\\n".toRegex(), "</p>")
                else -> result.replace("\\r\\n".toRegex(), "")
                    .replace("\\r\\n", "")
                    .replace("\\n\\n\\n".toRegex(), "</p>")
                    .replace("\\n", "<p>")
            }
        } catch (e: Exception) {
            // Any failure here, such as an activity that is not a MainActivity or a missing
            // contenttype, leaves the response unmodified, and parsing still goes ahead.
            try {
                e.printStackTrace()
            } catch (e2: Exception) {
                e2.printStackTrace()
                return
            }
            result
        }

        try {
            // The status is compared as text, so a numeric 200 and a string "200" both take this
            // branch.
            val json = JSONObject(result.replace("\\r\\n".toRegex(),""))
            if (json.get("status").toString() == "200") {
                try {
                    // The decodeContent result replaces the encoded field before the object is
                    // stored, so chapterContent holds decoded text.
                    val decoded = App.decodeContent(json.get("content").toString())
                    json.remove("content")
                    json.put("content", decoded)
                    // chapterContent is replaced before "media" is read, so a response without a
                    // "media" array still updates it but loads nothing (see the catch below).
                    chapter.app.chapterContent = json

                    // A null or empty account becomes GUEST, the user id later passed to
                    // scheduleDownloads and to every image task.
                    val mUID = if (chapter.app.account == null || chapter.app.account == "") {
                        "GUEST"
                    } else {
                        chapter.app.account
                    }

                    val media = json.getJSONArray("media")
                    if (media.length() > 0) {
                        // Both arrays are sized to the media count and filled index by index;
                        // mediaUids holds media_uid and mediaUrls holds media_url.
                        chapter.mediaUids = arrayOfNulls<String>(media.length())
                        chapter.mediaUrls = arrayOfNulls<String>(media.length())
                        if ((chapter.app.bookInfo.getString("contenttype") == "2"
                                    || chapter.app.bookInfo.getString("contenttype") == "3"
                                    || chapter.app.bookInfo.getString("contenttype") == "4")
                            && chapter.app.bookInfo.getString("main_category") == "圖文"
                        ) {
                            chapter.app.bookInfo.getString("sub_category") == "漫畫"
                        }
                        // Each entry fills both arrays at the same index. A URL containing
                        // work_articles_img/ gets the store base URL put in front, unless the text
                        // before that marker already ends in dcstore/ or the URL starts with http.
                        // For example, uploads/work_articles_img/a.jpg gets the prefix, while
                        // dcstore/work_articles_img/a.jpg is left as it is.
                        for (i in 0 until media.length()) {
                            chapter.mediaUids!![i] = media.getJSONObject(i).getString("media_uid")
                            chapter.mediaUrls!![i] = media.getJSONObject(i).getString("media_url")

                            run {
                                val sFind = "work_articles_img/"
                                val iCurrent = chapter.mediaUrls!![i]!!.substring(0, chapter.mediaUrls!![i]!!.length).indexOf(sFind)
                                if (iCurrent != -1 &&
                                    !chapter.mediaUrls!![i]!!.substring(0, iCurrent).endsWith("dcstore/") &&
                                    !chapter.mediaUrls!![i]!!.substring(0, 4).equals("http")) {
                                    chapter.mediaUrls!![i] = "https://story.example/dcstore/" + chapter.mediaUrls!![i]
                                }
                            }
                        }
                        (chapter.activity as MainActivity).scheduleDownloads(
                            chapter.bookId,
                            chapter.chapterIds[index]!!,
                            mUID,
                            media,
                            chapter.mediaUids as Array<String>,
                            chapter.mediaUrls as Array<String>
                        )
                        if (chapter.app.bookInfo.get("contenttype").toString() == "4") {
                            ChapterContentFragment.fetchKeywordRecommend(chapter, context, chapter.chapterIds[index], false)
                        } else {
                            chapter.loadChapter(index)
                        }

                        // 連續下載漫畫圖檔
                        val handler = Handler()
                        var run: Runnable? = null
                        run = object : Runnable {
                            // Each tick handles media item chapter.activeIndex, read from the
                            // owner rather than from a local counter, so the walk begins at
                            // whatever index the owner holds when the first tick runs.
                            override fun run() {
                                try {
                                    chapter.mediaUids!![chapter.activeIndex] = media.getJSONObject(chapter.activeIndex).getString("media_uid")
                                    chapter.mediaUrls!![chapter.activeIndex] = media.getJSONObject(chapter.activeIndex).getString("media_url")

                                    val sFind = "work_articles_img/"
                                    val iCurrent = chapter.mediaUrls!![chapter.activeIndex]!!.substring(0, chapter.mediaUrls!![chapter.activeIndex]!!.length).indexOf(sFind)
                                    if (iCurrent != -1 &&
                                        !chapter.mediaUrls!![chapter.activeIndex]!!.substring(0, iCurrent).endsWith("dcstore/") &&
                                        !chapter.mediaUrls!![chapter.activeIndex]!!.substring(0, 4).equals("http")) {
                                        chapter.mediaUrls!![chapter.activeIndex] = "https://story.example/dcstore/" + chapter.mediaUrls!![chapter.activeIndex]
                                    }

                                    // A uid of "0" or an empty URL skips the download for that
                                    // item, but the chain still moves on.
                                    if (chapter.mediaUids!![chapter.activeIndex] != "0" &&
                                        chapter.mediaUrls!![chapter.activeIndex]!!.length != 0
                                    ) {
                                        val task = chapter.let {
                                            SaveContentImageTask2(
                                                it,
                                                chapter.mediaUrls!![chapter.activeIndex],
                                                mUID,
                                                chapter.bookId,
                                                chapter.chapterIds[index],
                                                chapter.mediaUids!![chapter.activeIndex]
                                            )
                                        }
                                        Log.d(
                                            "NovelChapterContent",
                                            "20180417 接下來執行 thread.start() "
                                        )
                                        // Every item gets its own plain Thread, so downloads of
                                        // successive items may run at the same time.
                                        Thread(task).start()
                                    }
                                    // After the last index, the pending tick is removed; the
                                    // chapter was already loaded above.
                                    if (chapter.activeIndex == media.length() - 1) {
                                        Log.d("NovelChapterContent", "20180625 停止下載漫畫")
                                        handler.removeCallbacks(chapter.pendingAction)
                                    } else {
                                        // Ticks are 700 ms apart after a first delay of 100 ms.
                                        // With 5 items, the last download starts about 100 + 4 ×
                                        // 700 = 2900 ms after the response.
                                        chapter.activeIndex++
                                        handler.postDelayed(this, 700L)
                                    }
                                } catch (e: Exception) {
                                    // An exception stops the chain, because the next tick is
                                    // posted only after the body succeeds.
                                    e.printStackTrace()
                                }
                            }
                        }
                        // The runnable is stored on the owner so that the final tick can remove it
                        // from the handler by that reference.
                        chapter.pendingAction = run!!
                        handler.postDelayed(run, (1 * 100).toLong())
                        return
                    }
                    // Reached with an empty media array: the loading view is hidden and both
                    // arrays are cleared before the chapter is shown.
                    chapter.app.loadingView.visibility = View.GONE
                    chapter.mediaUids = null
                    chapter.mediaUrls = null
                    if (chapter.app.bookInfo.get("contenttype").toString() == "4") {
                        ChapterContentFragment.fetchKeywordRecommend(chapter, context, chapter.chapterIds[index], false)
                        return
                    }
                    chapter.loadChapter(index)
                    return
                } catch (e: Exception) {
                    // Failures from decodeContent, scheduleDownloads or the fill loop are only
                    // printed, and this path leaves the loading view as it is.
                    e.printStackTrace()
                    return
                }
            } else if (json.get("status").toString() == "ShowStoreProductChapterContent_002") {
                chapter.app.loadingView.visibility = View.GONE
                val defaultObject = JSONObject(
                    "{\"status\":\"200\",\"message\":\"\",\"content\":\"\",\"ver\":\"\",\"media\":[]}"
                )
                chapter.app.chapterContent = defaultObject
                if (chapter.app.bookInfo.get("contenttype").toString() == "4") {
                    ChapterContentFragment.fetchKeywordRecommend(chapter, context, chapter.chapterIds[index], false)
                } else {
                    chapter.loadChapter(index)
                }
                chapter.mediaUids = null
                chapter.mediaUrls = null
                return
            } else {
                // Any other status hides the loading view and clears the arrays, but leaves
                // chapterContent and the shown chapter unchanged.
                chapter.app.loadingView.visibility = View.GONE
                chapter.mediaUids = null
                chapter.mediaUrls = null
                return
            }
        } catch (e: Exception) {
            // Reached when the text is not valid JSON or has no status; the exception is only
            // printed.
            e.printStackTrace()
        }
    }
}
