/*
 * Turns the hot-keyword response into the popular search tags of a SearchFragment; url_hotKey
 * registers it on the request. On status 200, onResult clears the fragment's popular flexbox,
 * swaps in fresh arrays and fills up to 10 keywords. It then builds one styled TextView per
 * keyword, each wrapped in a RelativeLayout. Every tag gets a HotKeyClickListener holding this
 * callback, its index and the two colors, so the listener later reads and restyles the same shared
 * arrays. Other statuses and a null result only reset App state.
 */
package app.ui;

import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class HotKeyCallback implements OkHttpTask.ResultCallback {
    /**
     * The fragment whose popular-tag fields this callback overwrites; HotKeyClickListener reaches
     * the same fragment as parent.parent.
     */
    public final SearchFragment parent;

    public HotKeyCallback(SearchFragment parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(String result) {//開始解析url的JSON資料
        try {
            if (result != null) {
                JSONObject json = null;
                json = new JSONObject(result);

                // status is compared as text, so a numeric 200 and the string "200" both pass.
                if (json.get("status").toString().equals("200")) {//如果status = 200表示成功接收到
                    // The old tags and their listeners are dropped, and both arrays are replaced
                    // with fresh length-10 arrays before refilling.
                    parent.popular_flexbox_layout.removeAllViews();
                    parent.popular_flexbox_textViews = new TextView[10];
                    parent.popular_flexbox_stringArray = new String[10];

                    // The cap keeps every index inside the length-10 arrays. Example: 14 results
                    // give a count of 10, and 4 results give 4.
                    if(json.getJSONArray("result").length()<10) {
                        parent.popular_flexbox_count = json.getJSONArray("result").length();
                    } else {
                        parent.popular_flexbox_count = 10;
                    }

                    // All keywords are read before any view is built, so a missing keyword field
                    // throws here and no tag is built.
                    for (int i = 0; i < parent.popular_flexbox_count; i++) {
                        parent.popular_flexbox_stringArray[i] = json.getJSONArray("result").getJSONObject(i).get("keyword").toString();
                    }

                    for (int i = 0; i < parent.popular_flexbox_count; i++) {
                        final RelativeLayout relativeLayout = new RelativeLayout(parent.getActivity());
                        relativeLayout.setBackgroundColor(Color.WHITE);

                        parent.popular_flexbox_textViews[i] = new TextView(parent.getContext());
                        // The word color is the unselected look; HotKeyClickListener compares a
                        // tag's current text color with it to decide which way to toggle.
                        final int blueColor = parent.getContext().getResources().getColor(R.color.word);
                        final int orangeColor = parent.getContext().getResources().getColor(R.color.orange);
                        parent.popular_flexbox_textViews[i].setTextColor(blueColor);
                        parent.popular_flexbox_textViews[i].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_line);

                        parent.popular_flexbox_textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        //特別設定對應FlexBox Item的大小
                        parent.popular_flexbox_textViews[i].setMaxLines(99);
                        parent.popular_flexbox_textViews[i].setVisibility(View.VISIBLE);
                        parent.popular_flexbox_textViews[i].setPadding(Math.round(App.dpToPx(parent.getContext(), 10)),
                                Math.round(App.dpToPx(parent.getContext(), 4)),
                                Math.round(App.dpToPx(parent.getContext(), 10)),
                                Math.round(App.dpToPx(parent.getContext(), 4)));

                        parent.popular_flexbox_textViews[i].setText(parent.popular_flexbox_stringArray[i]);
                        //設定點選Flexbox child時要執行的動作
                        final int position = i;
                        parent.popular_flexbox_textViews[i].setOnClickListener(new HotKeyClickListener(this, position, blueColor, orangeColor));

                        Log.d("SearchFragment1", "20180528 popular_textViews[" + i + "] = " + parent.popular_flexbox_textViews[i].getText());
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        //alignParentLeft
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp.setMargins(0, Math.round(App.dpToPx(parent.getContext(), 5)), Math.round(App.dpToPx(parent.getContext(), 10)), Math.round(App.dpToPx(parent.getContext(), 5)));
                        relativeLayout.addView(parent.popular_flexbox_textViews[i], lp);
                        parent.popular_flexbox_layout.addView(relativeLayout);
                    }
                    //新增TextView到FlexBox中
                } else {
                    // Any other status hides the mask progress and resets App state; the earlier
                    // tags stay, because only the success branch clears them.
                    parent.appInstance.searchMaskProgress.setVisibility(ProgressBar.GONE);
                    parent.appInstance.resetState();
                }
            } else {
                // A null result only resets App state.
                parent.appInstance.resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
