/*
 * Builds the URL-encoded form body for a chapter request from the editor fragment's current
 * fields. An empty app.articleUid selects one family of field sets with action_type "1". Any other
 * value adds article_uid and contentrating and derives action_type from status and publishStatus.
 * The release-time switch and the status then decide whether publishtime and reservation_publish
 * are sent. Before encoding, the static RequestParams.token is overwritten from app.cookie, so the
 * token is shared by every request built afterwards.
 */
package app.ui;

import android.util.Log;

import com.galmebex.ccstore.app.App;

import app.net.FormEncoder;
import app.request.RequestParams;

import java.io.UnsupportedEncodingException;

public final class ArticleSubmitRequest extends RequestParams {
    public final EditorChapterFragment fragment;
    public final String status;

    public ArticleSubmitRequest(EditorChapterFragment editorChapterFragment, String newStatus) {
        super(0);
        this.fragment = editorChapterFragment;
        this.status = newStatus;
    }

    @Override
    public final String getBody() {
        EditorChapterFragment editorChapterFragment = this.fragment;
        // timestamps are sent in seconds, so the last three digits are dropped
        String sendTimeTemp = App.toTimestamp(editorChapterFragment.currentDateTime());
        // If the timestamp string has fewer than three characters, substring gets a negative end
        // index and throws StringIndexOutOfBoundsException. Nothing here catches that.
        sendTimeTemp = sendTimeTemp.substring(0, sendTimeTemp.length() - 3);
        String releaseTimeTemp = App.toTimestamp(editorChapterFragment.getReleaseTime());
        releaseTimeTemp = releaseTimeTemp.substring(0, releaseTimeTemp.length() - 3);
        // publishTime is filled only for "send". Any other status sends an empty publishtime
        // wherever that field is used.
        String publishTime = "";
        // This stays "1" on the branch for an empty articleUid. The other branch always overwrites
        // it.
        String action_type = "1";

        if (status.equals("send")) {
            publishTime = sendTimeTemp;
        }

        String[] keyTemp;
        String[] valTemp;
        // The fields on this branch carry no article_uid and no contentrating. The else branch
        // sends both.
        if(editorChapterFragment.app.articleUid.equals("")) {
            String content = EditorChapterFragment.replaceMediaWithPlaceholders(editorChapterFragment);
            if (editorChapterFragment.app.editorContentType.equals("2") || editorChapterFragment.app.editorContentType.equals("3")) {
                // 原創
                Log.d("EditorChapter", "\u539f\u5275\u4e0d\u9700\u8655\u7406<br>");
            } else {
                // 閱讀小說
                Log.d("EditorChapter", "\u8b80\u5c0f\u8aaa\u8981\u8655\u7406<br>");
                // Each <br> becomes the literal four characters backslash, r, backslash, n, not a
                // real line break. This only happens when app.editorContentType is neither "2" nor "3".
                content = content.replace("<br>", "\\r\\n");
            }
            String isfree = "1";
            // A checked toll switch sends isfree "0". Unchecked sends "1".
            if(editorChapterFragment.tollSwitch.isChecked()) {
                isfree = "0";
            } else {
                isfree = "1";
            }
            // 新增
            if(editorChapterFragment.releaseTimeSwitch.isChecked()) {
                // 若有指定上稿時間
                keyTemp = new String[]{
                        "account", "action_type", "title", "content",
                        "isfree", "project_uid", "publishtime", "reservation_publish"};
                // With a release time set, publishtime carries the release time and
                // reservation_publish is "Y", whatever the status is.
                valTemp = new String[]{
                        editorChapterFragment.app.account, action_type, editorChapterFragment.titleEdit.getText().toString(),
                        content, isfree, "" + editorChapterFragment.app.projectUid,
                        releaseTimeTemp + "", "Y"
                };
            } else {
                // 若無指定上稿時間
                keyTemp = new String[]{
                        "account", "action_type", "title", "content",
                        "isfree", "project_uid", "publishtime"};
                // Without a release time, publishtime is the current time for "send" and empty for
                // any other status.
                valTemp = new String[]{
                        editorChapterFragment.app.account, action_type, editorChapterFragment.titleEdit.getText().toString(),
                        content, isfree, "" + editorChapterFragment.app.projectUid,
                        publishTime + ""
                };
            }
        } else {
            // action_type相關邏輯 V
            if (status.equals("save")) {
                // Mapping for "save": publishStatus "0" or "3" gives "2", "1" gives "3", and
                // anything else gives an empty action_type. For example, save with publishStatus
                // "1" sends action_type "3".
                if (editorChapterFragment.publishStatus.equals("0")) {
                    action_type = "2";
                } else if (editorChapterFragment.publishStatus.equals("1")) {
                    action_type = "3";
                } else if (editorChapterFragment.publishStatus.equals("3")) {
                    action_type = "2";
                } else {
                    action_type = "";
                }
            } else if (status.equals("send")) {
                // Mapping for "send": publishStatus "1" or "3" gives "3", "0" gives "2", and
                // anything else gives empty. So send and save differ only for publishStatus "3".
                if (editorChapterFragment.publishStatus.equals("3")) {
                    action_type = "3";
                } else if (editorChapterFragment.publishStatus.equals("0")) {
                    action_type = "2";
                } else if (editorChapterFragment.publishStatus.equals("1")) {
                    action_type = "3";
                } else {
                    action_type = "";
                }
            } else if (status.equals("offshelf")) {
                action_type = "5";
            } else if (status.equals("remove")) {
                action_type = "4";
            } else {
                action_type = "";
            }
            // action_type相關邏輯 ^
            String content = EditorChapterFragment.replaceMediaWithPlaceholders(editorChapterFragment);
            if (editorChapterFragment.app.editorContentType.equals("2") || editorChapterFragment.app.editorContentType.equals("3")) {
                // 原創
                Log.d("EditorChapter", "\u539f\u5275\u4e0d\u9700\u8655\u7406<br>");
            } else {
                // 閱讀小說
                Log.d("EditorChapter", "\u8b80\u5c0f\u8aaa\u8981\u8655\u7406<br>");
                content = content.replace("<br>", "\\r\\n");
            }

            String isfree = "1";
            if (editorChapterFragment.tollSwitch.isChecked()) {
                isfree = "0";
            } else {
                isfree = "1";
            }

            // Taking down or removing sends no publishtime at all, whatever the release-time
            // switch shows.
            if (status.equals("offshelf") || status.equals("remove")) {
                keyTemp = new String[]{
                        "account", "action_type", "title", "content", "contentrating",
                        "isfree", "project_uid", "article_uid"};
                try {
                    // JSONObject.get throws when contentrating is missing. The catch then leaves
                    // valTemp null, and that null still reaches FormEncoder.buildQuery.
                    valTemp = new String[]{
                            editorChapterFragment.app.account, action_type, editorChapterFragment.titleEdit.getText().toString(),
                            content, editorChapterFragment.app.projectInfo.get("contentrating").toString(), isfree,
                            "" + editorChapterFragment.app.projectUid, editorChapterFragment.app.articleUid};
                } catch (Exception e) {
                    e.printStackTrace();
                    valTemp = null;
                }
            } else {
                if (editorChapterFragment.releaseTimeSwitch.isChecked()) {
                    // 若有指定上稿時間
                    keyTemp = null;
                    try {
                        if (status.equals("save")) {
                            // When "save" runs with a release time, both publishtime and
                            // reservation_publish are left out. Only other statuses send the
                            // release time here.
                            keyTemp = new String[]{"account", "action_type", "title", "content", "contentrating", "isfree", "project_uid", "article_uid"};
                            valTemp = new String[]{editorChapterFragment.app.account, action_type, editorChapterFragment.titleEdit.getText().toString(), content,
                                    editorChapterFragment.app.projectInfo.get("contentrating").toString(), isfree, "" + editorChapterFragment.app.projectUid, editorChapterFragment.app.articleUid};
                        } else {
                            // Ten keys are matched by ten values. Keep both arrays in the same
                            // order when adding fields.
                            keyTemp = new String[]{"account", "action_type", "title", "content", "contentrating", "isfree", "project_uid", "article_uid", "publishtime", "reservation_publish"};
                            valTemp = new String[]{editorChapterFragment.app.account, action_type, editorChapterFragment.titleEdit.getText().toString(), content,
                                    editorChapterFragment.app.projectInfo.get("contentrating").toString(), isfree, "" + editorChapterFragment.app.projectUid, editorChapterFragment.app.articleUid,
                                    "" + releaseTimeTemp, "Y"};
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        valTemp = null;
                    }
                } else {
                    // 若無指定上稿時間
                    keyTemp = new String[]{
                            "account", "action_type", "title", "content", "contentrating",
                            "isfree", "project_uid", "article_uid", "publishtime"};
                    try {
                        // Same fields as the release-time case without reservation_publish.
                        // publishtime is now for "send" and empty otherwise.
                        valTemp = new String[]{
                                editorChapterFragment.app.account, action_type, editorChapterFragment.titleEdit.getText().toString(),
                                content, editorChapterFragment.app.projectInfo.get("contentrating").toString(), isfree,
                                "" + editorChapterFragment.app.projectUid, editorChapterFragment.app.articleUid,
                                "" + publishTime};
                    } catch (Exception e) {
                        e.printStackTrace();
                        valTemp = null;
                    }
                }
            }
        }
        String accessToken = editorChapterFragment.app.cookie;
        // A null cookie is stored as an empty token rather than null.
        RequestParams.token = accessToken != null ? accessToken : "";
        try {
            // If the encoding is unsupported, the exception is printed and the method returns null
            // instead of a body.
            return FormEncoder.buildQuery(keyTemp, valTemp);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
