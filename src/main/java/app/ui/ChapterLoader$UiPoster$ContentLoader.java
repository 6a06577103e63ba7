/*
 * Renders one chapter page on the UI thread. It looks up the stored chapter text for the current
 * account, builds a complete HTML document from the fragment's reading settings, and loads it into
 * the WebView at the page index. Every value is reached through poster.loader. Its fragment holds
 * the settings and the parallel per-page arrays (chapterIds, chapterNames, chapterPoints,
 * chapterRights, altWebViews, footerViews), all indexed by loader.pageIndex. With no stored
 * content a placeholder page is built; otherwise the text is converted to HTML and comment markers
 * for images, videos and audio are expanded. Delayed Handler tasks then unblock images, re-enable
 * paging and hide the loading view.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import app.store.ChapterContent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Runnable posted by ChapterLoader$UiPoster through runOnUiThread. So run() touches views on the
 * main thread, and each no-argument Handler it creates attaches to that thread's Looper, making
 * every delayed task below run on the UI thread too.
 */
public final class ChapterLoader$UiPoster$ContentLoader implements Runnable {
    /**
     * Link back to the posting Runnable; the fragment and page index are read through
     * poster.loader at every access rather than copied into fields here.
     */
    public final ChapterLoader$UiPoster poster;

    public ChapterLoader$UiPoster$ContentLoader(ChapterLoader$UiPoster chapterLoader$UiPoster) {
        this.poster = chapterLoader$UiPoster;
    }

    /**
     * Every step sits inside one try. An exception that reaches the outer catch is only printed,
     * and the steps after it do not run, including clearing isPendingLoad and hiding the loading
     * view.
     */
    public final void run() {
        // Reused scratch int. It serves first as the background-color code for the switches, then
        // as the media loop index, then as the loop flag for the video and audio marker passes (1
        // keeps looping, 0 stops).
        int editorAttrsString = 0;
        try {
            // The account key is the stored account only when the cookie is non-null and
            // non-empty; otherwise it is GUEST. The same key selects stored content and the image
            // folder, so content saved under one key is not found under another.
            String accountId = this.poster.loader.fragment.app.cookie;
            String accountName = "GUEST";
            if (accountId != null) {
                if (!this.poster.loader.fragment.app.cookie.equals("")) {
                    accountName = this.poster.loader.fragment.app.account;
                }
            }
            // Looks up stored content by book id, this page's chapter id and the account key. Only
            // element 0 of the result is read below; any further items are ignored.
            ArrayList chapterContentItems = this.poster.loader.fragment.app.chapterContentStore.findContents(this.poster.loader.fragment.bookId, this.poster.loader.fragment.chapterIds[this.poster.loader.pageIndex], accountName);
            Log.d("NovelChapterContent", "chapterContentItems.size() : " + chapterContentItems.size());
            // An empty result takes the placeholder branch; one or more items take the full
            // rendering branch.
            if (chapterContentItems.size() <= 0) {
                // Chapter not downloaded yet: show a placeholder page
                String html = "<!DOCTYPE html><html><head><style type=\"text/css\">.title {padding: 60px;height: auto;text-align: center;}.content {padding-right: 50px;padding-left: 50px;padding-bottom: " + this.poster.loader.fragment.contentPaddingBottom + "px;height: auto;line-height: 52px;text-align: justify;\u3000text-justify: inter-ideograph;\u3000-ms-text-justify: inter-ideograph; /*IE9*/\u3000-moz-text-align-last:justify; /*Firefox*/\u3000-webkit-text-align-last:justify; /*Chrome*/} </style><script src=\"https://code.jquery.com/jquery-3.4.1.min.js\"></script><script src=\"file:///android_asset/langConvert.js\"></script></head>";
                // Maps the color setting name to a code from 0 to 4 for the nested ifs below. An
                // unrecognized name gives -1, which matches none of them, so in that case no body
                // tag is appended.
                switch (this.poster.loader.fragment.backgroundColor) {
                    case "black":
                        editorAttrsString = 4;
                        break;
                    case "orange":
                        editorAttrsString = 3;
                        break;
                    case "light_green":
                        editorAttrsString = 2;
                        break;
                    case "light_blue":
                        editorAttrsString = 1;
                        break;
                    case "white":
                        editorAttrsString = 0;
                        break;
                    default:
                        editorAttrsString = -1;
                        break;
                }
                // Each code picks a body text color and background; only code 4 uses white text on
                // black. The font size is read from fontSizes at fontSizeIndex, so that index must
                // be within the list.
                if (editorAttrsString != 0) {
                    if (editorAttrsString != 1) {
                        if (editorAttrsString != 2) {
                            if (editorAttrsString != 3) {
                                if (editorAttrsString == 4) {
                                    html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #FFFFFF;" + "background-color: #000000;" + "\" >";
                                }
                            } else {
                                html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #000000;" + "background-color: #FFFADC;" + "\" >";
                            }
                        } else {
                            html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #000000;" + "background-color: #D7E8CA;" + "\" >";
                        }
                    } else {
                        html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #000000;" + "background-color: #B8D5EA;" + "\" >";
                    }
                } else {
                    html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #000000;" + "background-color: #FFFFFF;" + "\" >";
                }

                try {
                    // getCategoryType turns the book's contenttype into a layout code. Code 3 puts
                    // one break after the title and adds an author line when bookInfo has an
                    // author; code 1 and every other code use two breaks. An exception here only
                    // drops the title block.
                    String title = ((MainActivity) this.poster.loader.fragment.getActivity()).getCategoryType(this.poster.loader.fragment.app.bookInfo.get("contenttype").toString());
                    if (title.equals("1")) {
                        html = html + "<div class=\"title\"><br><br><br>" + this.poster.loader.fragment.chapterNames[this.poster.loader.pageIndex] + "<br><br></div>";
                    } else if (title.equals("3")) {
                        html = html + "<div class=\"title\"><br><br><br>" + this.poster.loader.fragment.chapterNames[this.poster.loader.pageIndex] + "<br></div>";
                        if (this.poster.loader.fragment.app.bookInfo.has("author")) {
                            html = html + "<div class=\"author\">" + this.poster.loader.fragment.app.bookInfo.get("author").toString() + "<br></div>";
                        }
                    } else {
                        html = html + "<div class=\"title\"><br><br><br>" + this.poster.loader.fragment.chapterNames[this.poster.loader.pageIndex] + "<br><br></div>";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The placeholder body is a fixed not-downloaded message inside the content div,
                // using the line height chosen by lineHeightIndex.
                html = html + "<div class=\"content\" style=\"line-height: " + this.poster.loader.fragment.lineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";\" >" + "此篇文章尚未下載！" + "</div>";
                // Because && binds tighter than ||, this is true when chapterPoints is neither "0"
                // nor "N", or when chapterRights is not "N". Points "5" with rights "N" gives
                // true, points "0" with rights "N" gives false, and points "N" with rights "Y"
                // gives true. When true, the block returned by buildStyledText for this chapter is
                // appended.
                if (!this.poster.loader.fragment.chapterPoints[this.poster.loader.pageIndex].equals("0") && !this.poster.loader.fragment.chapterPoints[this.poster.loader.pageIndex].equals("N") || !this.poster.loader.fragment.chapterRights[this.poster.loader.pageIndex].equals("N")) {
                    html = html + ChapterContentFragment.buildStyledText(this.poster.loader.fragment, "N", this.poster.loader.pageIndex, this.poster.loader.fragment.chapterIds[this.poster.loader.pageIndex]);
                }
                html = html + "</body> ";
                String htmlContext = html + "</html>";
                // JavaScript must be on for the two scripts in the head and for inline page
                // scripts. Network images are blocked before the load and unblocked again by the
                // delayed tasks below.
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setJavaScriptEnabled(true);
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setDefaultTextEncodingName("utf-8");
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setDomStorageEnabled(true);
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setBlockNetworkImage(true);
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setLoadWithOverviewMode(true);
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setUseWideViewPort(true);
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setSupportZoom(true);
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setBuiltInZoomControls(true);
                // Newline conversion over the whole page, by layout code. Code 1 turns CRLF into
                // <BR>, then each run of three newlines into </p>, then each remaining newline
                // into <p>, so "a\n\n\nb\nc" becomes "a</p>b<p>c". Code 3 converts only triple
                // newlines. Other codes drop CRLF before the same two steps. The order matters:
                // converting single newlines first would leave no triples to match.
                try {
                    String title = ((MainActivity) this.poster.loader.fragment.getActivity()).getCategoryType(this.poster.loader.fragment.app.bookInfo.get("contenttype").toString());
                    if (title.equals("1")) {
                        htmlContext = htmlContext.replaceAll("\\r\\n", "<BR>");
                        htmlContext = htmlContext.replaceAll("\\n\\n\\n", "</p>");
                        htmlContext = htmlContext.replaceAll("\\n", "<p>");
                    } else if (title.equals("3")) {
                        htmlContext = htmlContext.replaceAll("\\n\\n\\n", "</p>");
                    } else {
                        htmlContext = htmlContext.replaceAll("\\r\\n", "");
                        htmlContext = htmlContext.replaceAll("\\n\\n\\n", "</p>");
                        htmlContext = htmlContext.replaceAll("\\n", "<p>");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Loads the finished string as UTF-8 HTML with a null base URL into this page's
                // WebView.
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].loadDataWithBaseURL(null, htmlContext, "text/html", "utf-8", null);
                (new Handler()).postDelayed(new Runnable() {
                    public final void run() {
                        // Runs one second after the load and lifts the image block set before it;
                        // a second task repeats this at two seconds.
                        ChapterLoader$UiPoster$ContentLoader.this.poster.loader.fragment.altWebViews[ChapterLoader$UiPoster$ContentLoader.this.poster.loader.pageIndex].getSettings().setBlockNetworkImage(false);
                    }
                }, 1000L);
                (new Handler()).postDelayed(new Runnable() {
                    public final void run() {
                        ChapterLoader$UiPoster$ContentLoader.this.poster.loader.fragment.altWebViews[ChapterLoader$UiPoster$ContentLoader.this.poster.loader.pageIndex].getSettings().setBlockNetworkImage(false);
                    }
                }, 2000L);
            } else {
                // Full-content branch. It uses the same base stylesheet as the placeholder, but
                // the style element is left open so per-type rules can be appended before it is
                // closed.
                String html = "<!DOCTYPE html><html><head><style type=\"text/css\">.title {padding: 60px;height: auto;text-align: center;}.content {padding-right: 50px;padding-left: 50px;padding-bottom: " + this.poster.loader.fragment.contentPaddingBottom + "px;height: auto;line-height: 52px;text-align: justify;\u3000text-justify: inter-ideograph;\u3000-ms-text-justify: inter-ideograph; /*IE9*/\u3000-moz-text-align-last:justify; /*Firefox*/\u3000-webkit-text-align-last:justify; /*Chrome*/} ";
                // Only contenttype 4 gets these extra rules. Each font size and line height comes
                // from its own list at the shared fontSizeIndex or lineHeightIndex, so every such
                // list needs entries at those indexes. A missing entry throws to the outer catch
                // and abandons the whole load.
                if (this.poster.loader.fragment.app.bookInfo.getString("contenttype").equals("4")) {
                    html = html + "h1 {font-size: " + this.poster.loader.fragment.h1FontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";line-height: " + this.poster.loader.fragment.h1LineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";} ";
                    html = html + "h2 {color: #a97f62;font-size: " + this.poster.loader.fragment.h2FontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";line-height: " + this.poster.loader.fragment.h2LineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";} ";
                    html = html + ".PARAGRAPH {font-size: " + this.poster.loader.fragment.paragraphFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";line-height: " + this.poster.loader.fragment.paragraphLineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";} ";
                    html = html + ".PREFACE p{font-size: " + this.poster.loader.fragment.prefaceFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";line-height: " + this.poster.loader.fragment.prefaceLineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";} ";
                    html = html + ".QUOTE {font-size: " + this.poster.loader.fragment.quoteFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";line-height: " + this.poster.loader.fragment.quoteLineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";} ";
                    html = html + ".img_caption {color: #7a7a7a;" + "font-size: " + this.poster.loader.fragment.captionFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";line-height: " + this.poster.loader.fragment.captionLineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";margin-top:0px;margin-bottom:25px;} ";
                    html = html + ".keyword_box_title{font-size: " + this.poster.loader.fragment.keywordBoxTitleFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";color: #000;line-height: " + this.poster.loader.fragment.keywordBoxTitleLineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";font-weight: normal;margin-bottom: 0;} ";
                    html = html + ".book_recommendations_box_title{font-size: " + this.poster.loader.fragment.bookBoxTitleFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";color: #000;line-height: " + this.poster.loader.fragment.bookBoxTitleLineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";font-weight: normal;margin-bottom: 0;} ";
                    html = html + ".keyword_content{text-align: left;} ";
                    // Pixel lengths come from App.dpToPx on the activity, rounded by Math.round,
                    // so spacing follows screen density. The border radius reuses the keyword font
                    // size.
                    html = html + ".keyword{font-size: " + this.poster.loader.fragment.keywordFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";margin-bottom: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 8.0f)) + "px;margin-right: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 8.0f)) + "px;padding: 0 " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 15.0f)) + "px;line-height: " + this.poster.loader.fragment.keywordLineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";border: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 1.0f)) + "px solid #ff5d1a;display: inline-block;color: #ff5d1a;border-radius: " + this.poster.loader.fragment.keywordFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";margin: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 15.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 5.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 0.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 5.0f)) + "px;} ";
                    html = html + ".btn-border{border-color: #ff5a19;} ";
                    html = html + ".author{font-size: " + this.poster.loader.fragment.authorFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";line-height: 1.5;font-weight: normal;color: #7a7a7a;padding-right: 50px;padding-left: 50px;padding-bottom: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 15.0f)) + "px;} ";
                    html = html + ".PREFACE{width: 100%;height: auto;background: #fafafa;border-left: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 5.0f)) + "px solid #ff5d1a;margin: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 15.0f)) + "px 0;} ";
                    html = html + ".PREFACE p{padding: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 15.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 20.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 15.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 15.0f)) + "px;text-align: justify;text-justify: distribute;table-layout: fixed;word-break: break-all;word-wrap: break-word;color: #000000;} ";
                    html = html + ".booklist_box{float: right;width: 100%;-webkit-box-sizing: border-box;box-sizing: border-box;margin: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 20.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 0.0f)) + ";} ";
                    html = html + ".list_text_box_title{font-size: " + this.poster.loader.fragment.listTitleFontSizes.get(this.poster.loader.fragment.fontSizeIndex) + ";color: #000;line-height: " + this.poster.loader.fragment.listTitleLineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";overflow: hidden;text-overflow: ellipsis;display: -webkit-box;-webkit-line-clamp: 4;-webkit-box-orient: vertical;white-space: normal;text-align: left;margin: 0} ";
                    html = html + ".a{color: #7a7a7a;margin: 0;padding: 0;font-weight: normal;text-decoration: none;} ";
                    html = html + ".keyword_box, .booklist.box{margin: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 0.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 25.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 25.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 25.0f)) + "px;overflow: hidden;} ";
                    html = html + ".book_recommendations_title_box{margin: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 0.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 25.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 0.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 25.0f)) + "px;} ";
                    html = html + ".booklist{margin: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 0.0f)) + "px " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 25.0f)) + "px;overflow: hidden;} ";
                    html = html + ".hr_line{width: 100%;height: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 1.0f)) + "px;background-color: #f0f0f0;display: block;} ";
                    html = html + ".booklist_content{text-align: center;} ";
                    html = html + ".booklist img{float: left;width: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 96.0f)) + "px;height: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 96.0f)) + "px;padding-right: " + Math.round(App.dpToPx(this.poster.loader.fragment.getActivity(), 15.0f)) + "px;} ";
                    html = html + ".clearfix:after{content:\".\";display:block;visibility:hidden;height:0;clear:both;} ";
                    html = html + ".clearfix{overflow: hidden;} ";
                }
                // Closes the style element and adds the same two head scripts as the placeholder
                // page.
                html = (html + "</style><script src=\"https://code.jquery.com/jquery-3.4.1.min.js\"></script>" + "<script src=\"file:///android_asset/langConvert.js\"></script></head>");
                // Same color mapping as the placeholder branch; an unrecognized setting again
                // leaves the document without a body tag.
                switch (this.poster.loader.fragment.backgroundColor) {
                    case "black":
                        editorAttrsString = 4;
                        break;
                    case "orange":
                        editorAttrsString = 3;
                        break;
                    case "light_green":
                        editorAttrsString = 2;
                        break;
                    case "light_blue":
                        editorAttrsString = 1;
                        break;
                    case "white":
                        editorAttrsString = 0;
                        break;
                    default:
                        editorAttrsString = -1;
                        break;
                }
                if (editorAttrsString != 0) {
                    if (editorAttrsString != 1) {
                        if (editorAttrsString != 2) {
                            if (editorAttrsString != 3) {
                                if (editorAttrsString == 4) {
                                    html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #FFFFFF;" + "background-color: #000000;" + "\" >";
                                }
                            } else {
                                html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #000000;" + "background-color: #FFFADC;" + "\" >";
                            }
                        } else {
                            html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #000000;" + "background-color: #D7E8CA;" + "\" >";
                        }
                    } else {
                        html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #000000;" + "background-color: #B8D5EA;" + "\" >";
                    }
                } else {
                    html = html + "<body style=\"line-height: 1em;font-size: " + this.poster.loader.fragment.fontSizes.get(this.poster.loader.fragment.fontSizeIndex) + "; word-break: break-word; color: #000000;" + "background-color: #FFFFFF;" + "\" >";
                }
                // Same title and author block as the placeholder branch; an exception from
                // getCategoryType or bookInfo only drops the title.
                try {
                    String title = ((MainActivity) this.poster.loader.fragment.getActivity()).getCategoryType(this.poster.loader.fragment.app.bookInfo.get("contenttype").toString());
                    if (title.equals("1")) {
                        html = html + "<div class=\"title\"><br><br><br>" + this.poster.loader.fragment.chapterNames[this.poster.loader.pageIndex] + "<br><br></div>";
                    } else if (title.equals("3")) {
                        html = html + "<div class=\"title\"><br><br><br>" + this.poster.loader.fragment.chapterNames[this.poster.loader.pageIndex] + "<br></div>";
                        if (this.poster.loader.fragment.app.bookInfo.has("author")) {
                            html = html + "<div class=\"author\">" + this.poster.loader.fragment.app.bookInfo.get("author").toString() + "<br></div>";
                        }
                    } else {
                        html = html + "<div class=\"title\"><br><br><br>" + this.poster.loader.fragment.chapterNames[this.poster.loader.pageIndex] + "<br><br></div>";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Starts empty so that a failure while reading or converting the stored text
                // leaves an empty content div instead of aborting the page.
                String content = "";
                try {
                    String category = ((MainActivity) this.poster.loader.fragment.getActivity()).getCategoryType(this.poster.loader.fragment.app.bookInfo.get("contenttype").toString());
                    // Converts the stored text with the same per-code rules as the whole-page
                    // pass; for code 1, "x\r\ny" becomes "x<BR>y".
                    if (category.equals("1")) {
                        content = ((ChapterContent) chapterContentItems.get(0)).getContent().replaceAll("\\r\\n", "<BR>");
                        content = content.replaceAll("\\n\\n\\n", "</p>");
                        content = content.replaceAll("\\n", "<p>");
                    } else if (category.equals("3")) {
                        content = ((ChapterContent) chapterContentItems.get(0)).getContent();
                        content = content.replaceAll("\\n\\n\\n", "</p>");
                    } else {
                        content = ((ChapterContent) chapterContentItems.get(0)).getContent().replaceAll("\\r\\n", "");
                        content = content.replaceAll("\\n\\n\\n", "</p>");
                        content = content.replaceAll("\\n", "<p>");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The converted text goes into the content div. Markers of the form <!--image…-->,
                // <!--video…--> and <!--audio…--> are expanded later, over the finished document
                // string.
                html = html + "<div class=\"content\" style=\"line-height: " + this.poster.loader.fragment.lineHeights.get(this.poster.loader.fragment.lineHeightIndex) + ";\" >" + content + "</div>";
                // Same chapterPoints and chapterRights test as the placeholder branch, with the
                // same worked cases.
                if (!this.poster.loader.fragment.chapterPoints[this.poster.loader.pageIndex].equals("0") && !this.poster.loader.fragment.chapterPoints[this.poster.loader.pageIndex].equals("N") || !this.poster.loader.fragment.chapterRights[this.poster.loader.pageIndex].equals("N")) {
                    html = html + ChapterContentFragment.buildStyledText(this.poster.loader.fragment, "N", this.poster.loader.pageIndex, this.poster.loader.fragment.chapterIds[this.poster.loader.pageIndex]);
                }

                // Closing the document before marker expansion is fine, because each expansion
                // below is a plain string replace over the complete page.
                String htmlContext = (html + "</body> ") + "</html>";
                // Guard for marker expansion and loading. A failure here skips the load, but the
                // footer and timing steps after this branch still run.
                try {
                    // Image pass. getMedia() is parsed as a JSON array of objects carrying
                    // media_uid. A parse failure is caught right here, so the video and audio
                    // passes still run.
                    try {
                    JSONArray loadsChapterMedia2 = new JSONArray(((ChapterContent) chapterContentItems.get(0)).getMedia());
                    if (loadsChapterMedia2.length() > 0) {
                        // Inline the downloaded images as base64 data URIs
                        for (editorAttrsString = 0; editorAttrsString < loadsChapterMedia2.length(); editorAttrsString++) {
                            // getString throws when an entry has no media_uid, which ends the
                            // image pass at that entry; images already replaced stay in the page.
                            String mediaUID = loadsChapterMedia2.getJSONObject(editorAttrsString).getString("media_uid");
                            String mediaPath = accountName + "/NovelContentImage/" + this.poster.loader.fragment.bookId + "/" + this.poster.loader.fragment.chapterIds[this.poster.loader.pageIndex] + "/";
                            File mediaDir = new File(this.poster.loader.fragment.getActivity().getExternalFilesDir(mediaPath).getPath() + "/");
                            // Creates the chapter's image folder when it is absent; mkdir creates
                            // only the last path level.
                            if (!mediaDir.exists()) {
                                mediaDir.mkdir();
                            }

                            File imageFile = new File(this.poster.loader.fragment.getActivity().getExternalFilesDir(mediaPath).getPath() + "/", mediaUID + ".jpg");
                            Log.d("NovelChapterContent", "20180417 測試路徑 : " + imageFile.getPath());
                            // The existence check only chooses which message is logged; the read
                            // below is attempted either way.
                            if (imageFile.exists()) {
                                Log.d("NovelChapterContent", "20180417 存在 : " + this.poster.loader.fragment.getActivity().getExternalFilesDir(mediaPath).getPath() + "/" + mediaUID + ".jpg");
                            } else {
                                Log.d("NovelChapterContent", "20180417 不存在 : " + this.poster.loader.fragment.getActivity().getExternalFilesDir(mediaPath).getPath() + "/" + mediaUID + ".jpg");
                            }

                            Bitmap bitmap;
                            // try-with-resources closes the stream. A missing or unreadable file
                            // is caught and leaves bitmap null, which is still passed to the
                            // encoder.
                            try (FileInputStream imageStream = new FileInputStream(imageFile)) {
                                bitmap = BitmapFactory.decodeStream(imageStream);
                            } catch (Exception e) {
                                e.printStackTrace();
                                bitmap = null;
                            }

                            // The image becomes an inline JPEG data URI. Line breaks are stripped
                            // from the encoded text so the src attribute holds one unbroken value.
                            String base64 = "data:image/jpeg;base64," + ChapterContentFragment.encodeBitmapToBase64(bitmap);
                            base64 = base64.replace("\n", "");
                            // String.replace swaps every occurrence of the exact marker <!--image
                            // + media_uid + --> for the image wrapped in a div classed by the uid.
                            // A uid with no marker in the page changes nothing.
                            htmlContext = htmlContext.replace("<!--image" + mediaUID + "-->", "<br><div class=\"" + mediaUID + "\" contentEditable=\"false\" style=\"position:relative;\">" + "<img src=\"" + base64 + "\" style=\"max-width: 100%;height:auto;margin:25px auto;display:block;\"/>" + "</div><br>");
                        }
                        Log.d("NovelChapterContent", "contentTemp : " + htmlContext);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Replace video placeholders with YouTube embeds
                    editorAttrsString = 1;
                    // Video pass: finds the first <!--video marker and the next --> after it. When
                    // no marker exists, indexOf is called with -1, which searches from 0 and may
                    // still find a -->, so both indexes are checked. The 9 skipped characters are
                    // the length of <!--video. For <!--videoabc123--> the id is abc123 and
                    // oldContext is the whole marker, including -->. Each replacement removes its
                    // marker, so the loop ends once none remain.
                    while (editorAttrsString != 0) {
                        int index1 = htmlContext.indexOf("<!--video");
                        int index2 = htmlContext.indexOf("-->", index1);
                        if (index1 != -1 && index2 != -1) {
                            String videoId = htmlContext.substring(index1 + 9, index2);
                            String videoUrl = "https://www.youtube.com/embed/" + videoId;
                            String oldContext = htmlContext.substring(index1, index2 + 3);
                            // The iframe is classed f + id, and the inline jQuery script sets its
                            // height to two thirds of its width, so 900 px wide gives 600 px high.
                            // This relies on JavaScript being enabled and on jQuery having loaded.
                            String replacement = "<br>  <div style=\"position:relative;margin-top:35px;margin-bottom:5px;\">  <iframe class=\"" + "f" + videoId + "\"  style=\"\" width=\"100%\" height=\"auto\" src=\"" + videoUrl + "\" frameborder=\"0\" allowfullscreen=\"\"  ></iframe></div><br> " + "<script type=\"Text/JavaScript\"> $('.f" + videoId + "').height( ($('.f" + videoId + "').width() / 3 ) *2 ); </script>";
                            htmlContext = htmlContext.replace(oldContext, replacement);
                        } else {
                            editorAttrsString = 0;
                        }
                    }

                    Log.d("NovelChapterContent", "20190227 7 EditorVideoString : " + htmlContext);
                    Log.d("NovelChapterContent", "20190227 7 htmlContext : " + htmlContext);

                    // Replace audio placeholders with embedded mp3 players
                    editorAttrsString = 1;
                    // Audio pass, working like the video pass. The text between <!--audio and -->
                    // becomes the file name of an mp3 URL, so <!--audiotrack1--> yields
                    // track1.mp3, and the marker is replaced by an embed element set to autostart
                    // and loop.
                    while (editorAttrsString != 0) {
                        int index1 = htmlContext.indexOf("<!--audio");
                        int index2 = htmlContext.indexOf("-->", index1);
                        if (index1 != -1 && index2 != -1) {
                            String str = "http://www.iwant-music.com/music/" + htmlContext.substring(index1 + 9, index2) + ".mp3";
                            String oldContext = htmlContext.substring(index1, index2 + 3);
                            String replacement = "<br>  <div style=\"position:relative;margin-top:35px;margin-bottom:5px;\">  <embed src=\"" + str + "\" width=\"100%\" height=\"100px\" autostart=\"true\" loop=\"true\"></embed></div><br> ";
                            htmlContext = htmlContext.replace(oldContext, replacement);
                        } else {
                            editorAttrsString = 0;
                        }
                    }

                    Log.d("NovelChapterContent", "20190227 8 EditorAudioString : " + htmlContext);
                    Log.d("NovelChapterContent", "20190227 8 htmlContext : " + htmlContext);
                    // Settings are applied before the load: JavaScript for the head scripts and
                    // iframe sizing, and images blocked until the delayed tasks clear the flag.
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setJavaScriptEnabled(true);
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setDefaultTextEncodingName("utf-8");
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setDomStorageEnabled(true);
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setBlockNetworkImage(true);
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setLoadWithOverviewMode(true);
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setUseWideViewPort(true);
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setSupportZoom(true);
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setBuiltInZoomControls(true);
                    // Runs the same newline conversion over the whole page. The content converted
                    // earlier no longer holds those newlines, so this pass mainly reaches text
                    // added outside it, such as the chapter name, the author or the styled text
                    // block.
                    try {
                        String category = ((MainActivity) this.poster.loader.fragment.getActivity()).getCategoryType(this.poster.loader.fragment.app.bookInfo.get("contenttype").toString());
                        if (category.equals("1")) {
                            htmlContext = htmlContext.replaceAll("\\r\\n", "<BR>");
                            htmlContext = htmlContext.replaceAll("\\n\\n\\n", "</p>");
                            htmlContext = htmlContext.replaceAll("\\n", "<p>");
                        } else if (category.equals("3")) {
                            htmlContext = htmlContext.replaceAll("\\n\\n\\n", "</p>");
                        } else {
                            htmlContext = htmlContext.replaceAll("\\r\\n", "");
                            htmlContext = htmlContext.replaceAll("\\n\\n\\n", "</p>");
                            htmlContext = htmlContext.replaceAll("\\n", "<p>");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].loadDataWithBaseURL(null, htmlContext, "text/html", "utf-8", null);
                    // Lifts the image block one and two seconds after the load.
                    new Handler().postDelayed(new Runnable() {
                        public final void run() {
                            ChapterLoader$UiPoster$ContentLoader.this.poster.loader.fragment.altWebViews[ChapterLoader$UiPoster$ContentLoader.this.poster.loader.pageIndex].getSettings().setBlockNetworkImage(false);
                        }
                    }, 1000);
                    new Handler().postDelayed(new Runnable() {
                        public final void run() {
                            ChapterLoader$UiPoster$ContentLoader.this.poster.loader.fragment.altWebViews[ChapterLoader$UiPoster$ContentLoader.this.poster.loader.pageIndex].getSettings().setBlockNetworkImage(false);
                        }
                    }, 2000);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

            // Both outcomes hide this page's footer view. Chapters passing the points/rights test
            // also get a WebViewClient whose onPageFinished runs a jQuery call through a
            // javascript: URL, making an element with a fixed id visible. Doing this in
            // onPageFinished means it runs against the loaded page, not before it.
            if (!this.poster.loader.fragment.chapterPoints[this.poster.loader.pageIndex].equals("0") && !this.poster.loader.fragment.chapterPoints[this.poster.loader.pageIndex].equals("N") || !this.poster.loader.fragment.chapterRights[this.poster.loader.pageIndex].equals("N")) {
                this.poster.loader.fragment.footerViews[this.poster.loader.pageIndex].setVisibility(View.GONE);
                this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].setWebViewClient(new WebViewClient() {
                    public final void onPageFinished(WebView view, String url) {
                        Log.d("NovelChapterContent", "20180322 執行 左右滑動訊息");
                        ChapterLoader$UiPoster$ContentLoader.this.poster.loader.fragment.altWebViews[ChapterLoader$UiPoster$ContentLoader.this.poster.loader.pageIndex].loadUrl("javascript:$(\"#showFlag2018\").css(\"display\", \"block\");");
                        Log.d("NovelChapterContent", "20180322 執行完畢");
                    }
                });
            } else {
                this.poster.loader.fragment.footerViews[this.poster.loader.pageIndex].setVisibility(View.GONE);
            }
            // Clears the image block at once on whichever WebView is at this index now.
            this.poster.loader.fragment.altWebViews[this.poster.loader.pageIndex].getSettings().setBlockNetworkImage(false);
            // After 200 ms the fragment marks loading as finished and unlocks swiping on
            // secondaryPager through setNoScroll(false).
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    ChapterLoader$UiPoster$ContentLoader.this.poster.loader.fragment.isPendingLoad = false;
                    ChapterLoader$UiPoster$ContentLoader.this.poster.loader.fragment.secondaryPager.setNoScroll(false);
                }
            }, 200);
            // Hides the shared loading view after 3 s for contenttype 2, 3 or 4 whose
            // main_category equals the given label, and after 1 s otherwise. main_category is read
            // only when contenttype matches, because || and && short-circuit.
            if ((this.poster.loader.fragment.app.bookInfo.getString("contenttype").equals("2") || this.poster.loader.fragment.app.bookInfo.getString("contenttype").equals("3") || this.poster.loader.fragment.app.bookInfo.getString("contenttype").equals("4")) && this.poster.loader.fragment.app.bookInfo.getString("main_category").equals("圖文")) {
                Log.d("NovelChapterContent", "20180625 隱藏遮罩");
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        ChapterLoader$UiPoster$ContentLoader.this.poster.loader.fragment.app.loadingView.setVisibility(View.GONE);
                    }
                }, 3000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        ChapterLoader$UiPoster$ContentLoader.this.poster.loader.fragment.app.loadingView.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }
}
