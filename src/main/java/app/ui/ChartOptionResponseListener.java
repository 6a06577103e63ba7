/*
 * Turns a script reply that holds an ECharts option literal into a cleaned option string and
 * passes it to app.loadChartOption. It keeps the text between "option = " and "var ecConfig",
 * drops the final character and every "//", and flips the first true after "toolbox" to false. It
 * also fills the role-chart title placeholder with the newest version title and the subtitle
 * placeholder with the project author. A null reply or any failure shows a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;

import app.net.OkHttpTask;

/**
 * ECharts option 設定
 */
public final class ChartOptionResponseListener implements OkHttpTask.ResultCallback {
    public final EditorRolesFragment owner;

    public ChartOptionResponseListener(EditorRolesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String responseJson) {
        try {
            if (responseJson != null) {
                // replace removes every occurrence of the prefix, not just the leading one.
                final String option_content = responseJson.replace("option = ", "");

                // If "var ecConfig" is missing, indexOf returns -1 and substring throws, so the
                // catch shows the chart-load toast.
                String onlyOptionValue = option_content.substring(0, option_content.indexOf("var ecConfig")).trim();
                // This drops the last character of the trimmed text, so "{a: 1};" becomes "{a:
                // 1}". replaceAll then removes every "//", including any inside string values.
                String pre_option = onlyOptionValue.substring(0, (onlyOptionValue.length() - 1)).replaceAll("//", "");

                // Only the first "true" after the first "toolbox" changes. Example: "toolbox:
                // {show: true}" becomes "toolbox: {show: false}". If no "true" follows, indexOf
                // returns -1 and the substring call throws.
                if (pre_option.indexOf("toolbox") != -1) {
                    String part1 = pre_option.substring(0, pre_option.indexOf("toolbox"));
                    String part2 = pre_option.substring(pre_option.indexOf("toolbox"), pre_option.length());
                    pre_option = new StringBuilder().append(part1).append(part2.substring(0, part2.indexOf("true"))).append("false").append(part2.substring((part2.indexOf("true") + "true".length()), part2.length())).toString();
                }

                // part1 keeps everything up to and including "text: '", and part2 resumes right
                // after the placeholder. So "text: '<placeholder>', x" becomes "text: '<version
                // title>', x". Since a subtext entry also contains this pattern, the first match
                // can fall inside subtext if that entry comes first.
                if (pre_option.indexOf("text: '角色關係圖'") != -1) {
                    String part1 = pre_option.substring(0, (pre_option.indexOf("text: '角色關係圖'") + "text: '".length()));
                    String part2 = pre_option.substring((pre_option.indexOf("text: '角色關係圖'") + "text: '角色關係圖".length()), pre_option.length());
                    //獲取更新 ver資料
                    org.json.JSONArray ver_arrays = App.sortJsonArray(this.owner.app.projectInfo.getJSONArray("ver"), "ver_uid", true);
                    String ver_uid = ver_arrays.getJSONObject(0).getString("title");

                    Log.d("EditCreToolRole", "20180622 長度 : " + ((JSONArray) this.owner.app.projectInfo.getJSONArray("ver")).length());
                    Log.d("EditCreToolRole", "20180622 長度 : " + ver_uid);

                    pre_option = new StringBuilder().append(part1).append(ver_uid).append(part2).toString();
                }

                if (pre_option.indexOf("subtext: '角色關係圖'") != -1) {
                    String part1 = pre_option.substring(0, (pre_option.indexOf("subtext: '角色關係圖'") + "subtext: '".length()));
                    String part2 = pre_option.substring((pre_option.indexOf("subtext: '角色關係圖'") + "subtext: '角色關係圖".length()), pre_option.length());

                    // getString throws when projectInfo has no "author", and the catch then shows
                    // the failure toast.
                    pre_option = new StringBuilder().append(part1).append(this.owner.app.projectInfo.getString("author")).append(part2).toString();
                }

                this.owner.app.loadChartOption(pre_option);
            } else {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(owner.getActivity(), "圖表設定載入失敗", Toast.LENGTH_SHORT).show();
        }
    }
}
