/*
 * Filter-tab click listener for MainActivity. It resets every other non-null tab and the allText
 * button to the outlined background with black text, then passes the clicked tab to
 * MainActivity.selectFilterOption. The clicked tab is not restyled here.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

/**
 * Tab 點擊事件監聽器
 */
public final class TabClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;

    public TabClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // index must point at a non-null entry, because these logs and selectFilterOption read it
        // without a check; null slots are skipped only in the loop.
        Log.d("MainActivity", "20220110 按鈕 getText：" + activity.tabTextViews[index].getText().toString());
        Log.d("MainActivity", "20220110 按鈕 getTag：" + activity.tabTextViews[index].getTag());
        for (int i = 0; i < activity.tabTextViews.length; i++) {
            if ((activity.tabTextViews[i] != null) && (i != index)) {
                //非所選的Tab改為預設背景、字體為黑色
                activity.tabTextViews[i].setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line);
                activity.tabTextViews[i].setTextColor(activity.getResources().getColor(R.color.black));
            }
        }
        //全部按鈕改為預設背景、字體為黑色
        activity.allText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line);
        //執行所選Tab的功能
        MainActivity.selectFilterOption(activity, activity.tabTextViews[index]);
    }
}
