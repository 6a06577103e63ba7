/*
 * Handles the server reply for one chapter's content and decides the chapter fragment's next step.
 * onResult checks the status and updates the fragment's rights, checkbox and buy-icon state. It
 * then rewrites line breaks in the raw reply by category type, decodes the body into
 * app.chapterContent and schedules media downloads through MainActivity. Last, it hands off to
 * fetchKeywordRecommend for content type 4 or to loadChapter otherwise. It reads and writes state
 * shared with the fragment and App, all indexed by position: chapterList, chapterRights,
 * checkBoxes, pageLayouts, lastChapterIndex, mediaUids and mediaUrls.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChapterContentCallback implements OkHttpTask.ResultCallback {
    public final ChapterContentFragment fragment;
    /**
     * Index into the fragment's chapterIds, chapterRights, checkBoxes and pageLayouts and into
     * app.chapterList for the chapter this reply belongs to.
     */
    public final int position;
    public final Context context;

    public ChapterContentCallback(int position, Context context, ChapterContentFragment f) {
        this.fragment = f;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onResult(String response) {
        // text starts as the raw reply, so if the line-break rewrite below throws, the reply is
        // parsed unchanged.
        String text = response;
        String content;
        JSONObject jSONObject;
        boolean isOk;
        try {
            // If the response does not parse or has no status, the method logs, hides the loading
            // view and returns.
            jSONObject = new JSONObject(response);
            isOk = jSONObject.get("status").toString().equals("200");
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            if (!isOk) {
                // This status is handled as a soft failure: the server message is shown and an
                // empty placeholder with status 200 and no media becomes app.chapterContent. The
                // chapter still moves on to its next step, but with TRUE or true where the normal
                // path passes FALSE or false.
                if (jSONObject.get("status").toString().equals("ShowStoreProductChapterContent_002")) {
                    this.fragment.app.loadingView.setVisibility(View.GONE);
                    Toast.makeText(App.currentActivity, jSONObject.get("message").toString(), Toast.LENGTH_SHORT).show();
                    JSONObject jSONObject3 = new JSONObject("{\"status\":\"200\",\"message\":\"\",\"content\":\"\",\"ver\":\"\",\"media\":[]}");
                    App app = this.fragment.app;
                    app.chapterContent = jSONObject3;
                    if (app.bookInfo.get("contenttype").toString().equals("4")) {
                        ChapterContentFragment.fetchKeywordRecommend(fragment, context, fragment.chapterIds[position], true);
                    } else {
                        fragment.loadChapter(position, Boolean.TRUE);
                    }
                    this.fragment.mediaUrls = null;
                    this.fragment.mediaUids = null;
                    return;
                }
                // Any other non-200 status shows a generic toast, clears the media arrays and
                // stops without loading.
                this.fragment.app.loadingView.setVisibility(View.GONE);
                Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                this.fragment.mediaUrls = null;
                this.fragment.mediaUids = null;
                return;
            }
            // A chapter counts as locked only when the body is 50 characters or fewer, isfree and
            // right are both N in chapterList, and chapterRights is already N; only then is
            // pageLayouts[position] shown. Any other case records Y, so a chapter already marked Y
            // is never set back to N here.
            if (jSONObject.get("content").toString().length() <= 50 && this.fragment.app.chapterList.getJSONObject(position).get("isfree").equals("N") && this.fragment.app.chapterList.getJSONObject(position).get("right").equals("N") && this.fragment.chapterRights[position].equals("N")) {
                fragment.chapterRights[position] = "N";
                this.fragment.app.chapterFlags.get(position).equals("N");
                this.fragment.pageLayouts[position].setVisibility(View.VISIBLE);
            } else {
                this.fragment.chapterRights[position] = "Y";
                this.fragment.app.chapterFlags.get(position).equals("Y");
                this.fragment.pageLayouts[position].setVisibility(View.GONE);
            }
            // The per-account preference file keeps a "true" or "false" string keyed by chapterId;
            // a missing key reads as "false".
            SharedPreferences sharedPreferences = App.currentActivity.getSharedPreferences("KeepOn" + this.fragment.app.account, 0);
            // For a locked chapter of a logged-in user (non-empty cookie) whose stored value is
            // "true", the checkbox is ticked and loading stays visible. Every other case hides
            // loading and sets both the current checkbox and the one at the old lastChapterIndex
            // to the stored value, then moves lastChapterIndex to position.
            if (this.fragment.app.chapterList.getJSONObject(position).get("isfree").equals("N") && this.fragment.app.chapterList.getJSONObject(position).get("right").equals("N") && this.fragment.chapterRights[position].equals("N") && this.fragment.app.cookie != null && !this.fragment.app.cookie.equals("") && sharedPreferences.getString(this.fragment.chapterId, "false").equals("true")) {
                this.fragment.checkBoxes[position].setChecked(true);
                this.fragment.app.loadingView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.app.loadingView.setVisibility(View.GONE);
                if (sharedPreferences.getString(this.fragment.chapterId, "false").equals("false")) {
                    this.fragment.checkBoxes[position].setChecked(false);
                    this.fragment.checkBoxes[this.fragment.app.lastChapterIndex].setChecked(false);
                    this.fragment.app.lastChapterIndex = position;
                } else {
                    this.fragment.checkBoxes[position].setChecked(true);
                    this.fragment.checkBoxes[this.fragment.app.lastChapterIndex].setChecked(true);
                    this.fragment.app.lastChapterIndex = position;
                }
            }
            // The buy icon uses the same lock test without the length check; unlocked chapters get
            // the check icon.
            if (this.fragment.app.chapterList.getJSONObject(position).get("isfree").equals("N") && this.fragment.app.chapterList.getJSONObject(position).get("right").equals("N") && this.fragment.chapterRights[position].equals("N")) {
                this.fragment.buyIcon.setImageResource(R.drawable.detail_btn_icon_buy);
            } else {
                this.fragment.buyIcon.setImageResource(R.drawable.detail_btn_icon_check);
            }
            try {
                MainActivity mainActivity = (MainActivity) this.fragment.getActivity();
                String contentType = this.fragment.app.bookInfo.get("contenttype").toString();
                // replaceAll reads its pattern as a regex, so it matches real carriage-return and
                // line-feed characters, while replace matches the backslash escapes as written
                // inside the JSON text. Category 1 turns CR LF into <BR>, three newlines into </p>
                // and escaped \n into <p>. Category 3 only maps three real newlines to </p>. Any
                // other category drops CR LF and applies the same paragraph mapping as category 1.
                String strContentType = MainActivity.getCategoryType(contentType);
                if (strContentType.equals("1")) {
                    text = response.replaceAll("\\r\\n", "<BR>");
                    text = text.replace("\\r\\n", "<BR>");
                    text = text.replaceAll("\\n\\n\\n", "</p>");
                    text = text.replace("\\n", "<p>");
                } else {
                    if ((strContentType.equals("3"))) {
                        text = response.replaceAll("\\n\\n\\n", "</p>");
                    } else {
                        text = response.replaceAll("\\r\\n", "");
                        text = text.replace("\\r\\n", "");
                        text = text.replaceAll("\\n\\n\\n", "</p>");
                        text = text.replace("\\n", "<p>");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // A failure anywhere after the status check is printed and the method returns without
            // loading the chapter.
            e.printStackTrace();
            return;
        }
        try {
            // Real CR LF still left in the text are stripped before parsing, and the content field
            // is swapped for its App.decodeContent result before the object becomes
            // app.chapterContent.
            JSONObject contentJson = new JSONObject(text.replaceAll("\\r\\n", ""));
            content = App.decodeContent(contentJson.get("content").toString());
            contentJson.remove("content");
            contentJson.put("content", content);
            this.fragment.app.chapterContent = contentJson;
            // Downloads are filed under GUEST unless a non-empty cookie shows a logged-in user, in
            // which case the account is used.
            String downloadAccount = "GUEST";
            if (this.fragment.app.cookie != null && !this.fragment.app.cookie.equals("")) {
                downloadAccount = this.fragment.app.account;
            }
            JSONArray media = contentJson.getJSONArray("media");
            // mediaUids holds media_uid and mediaUrls holds media_url; the two arrays stay
            // index-aligned with the media array.
            if (media.length() > 0) {
                this.fragment.mediaUids = new String[media.length()];
                this.fragment.mediaUrls = new String[media.length()];
                StringBuilder sb22 = new StringBuilder();
                sb22.append("20180625 contenttype : ");
                sb22.append(this.fragment.app.bookInfo.getString("contenttype"));
                Log.d("NovelChapterContent", sb22.toString());
                StringBuilder sb32 = new StringBuilder();
                sb32.append("20180625 main_category : ");
                sb32.append(this.fragment.app.bookInfo.getString("main_category"));
                Log.d("NovelChapterContent", sb32.toString());
                StringBuilder sb4 = new StringBuilder();
                sb4.append("20180625 sub_category : ");
                sb4.append(this.fragment.app.bookInfo.getString("sub_category"));
                Log.d("NovelChapterContent", sb4.toString());
                if ((this.fragment.app.bookInfo.getString("contenttype").equals("2") || this.fragment.app.bookInfo.getString("contenttype").equals("3") || this.fragment.app.bookInfo.getString("contenttype").equals("4")) && this.fragment.app.bookInfo.getString("main_category").equals("圖文")) {
                    this.fragment.app.bookInfo.getString("sub_category").equals("漫畫");
                }
                StringBuilder sb = new StringBuilder();
                sb.append("20180625 漫畫下載內文圖片方式，總下載次數 ");
                sb.append(media.length());
                Log.d("NovelChapterContent", sb.toString());
                for (int i = 0; i < media.length(); i++) {
                    this.fragment.mediaUids[i] = media.getJSONObject(i).getString("media_uid");
                    this.fragment.mediaUrls[i] = media.getJSONObject(i).getString("media_url");
                    String[] strArr = this.fragment.mediaUrls;
                    String substring2 = strArr[i].substring(0, strArr[i].length());
                    // For example, work_articles_img/a.jpg becomes the store base URL, which ends
                    // in dcstore/, followed by that path. A URL that starts with http, or that
                    // already has dcstore/ just before the folder, is left as is. The indexOf < 8
                    // test stops substring from reaching before the start of the string.
                    int indexOf = substring2.indexOf("work_articles_img/");
                    // relative image paths get the store prefix
                    if (indexOf != -1 && (indexOf < 8 || !this.fragment.mediaUrls[i].substring(indexOf - 8, indexOf).equals("dcstore/")) && !this.fragment.mediaUrls[i].substring(0, 4).equals("http")) {
                        String[] strArr3 = this.fragment.mediaUrls;
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append("https://story.example/dcstore/");
                        sb5.append(this.fragment.mediaUrls[i]);
                        strArr3[i] = sb5.toString();
                    }
                }
                // scheduleDownloads gets the raw media array together with both derived arrays, so
                // the URL rewrite above must finish first.
                StringBuilder sb6 = new StringBuilder();
                sb6.append("20180927 1 : ");
                sb6.append(this.fragment.app.loadingView.getVisibility() == View.VISIBLE);
                Log.d("NovelChapterContent", sb6.toString());
                ((MainActivity) this.fragment.getActivity()).scheduleDownloads(this.fragment.bookId, this.fragment.chapterIds[position], downloadAccount, media, this.fragment.mediaUids, this.fragment.mediaUrls);
            } else {
                // With no media, both arrays are cleared so the fragment keeps no arrays from an
                // earlier reply.
                this.fragment.mediaUids = null;
                this.fragment.mediaUrls = null;
            }
            // Content type 4 goes on through fetchKeywordRecommend with false; every other type
            // loads the chapter with FALSE, the counterparts of the placeholder path above.
            if (fragment.app.bookInfo.get("contenttype").toString().equals("4")) {
                ChapterContentFragment.fetchKeywordRecommend(fragment, context, fragment.chapterIds[position], false);
                return;
            }
            fragment.loadChapter(position, Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
