package com.galmebex.ccstore.customclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The role relation chart: a WebView holding a page that draws an ECharts 2 force graph.
 * App.loadChartOption draws an option in it through the page's setOption(option).
 */
public class EchartForce extends WebView {

    public static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<script src=\"https://cdn.jsdelivr.net/npm/echarts@2.2.8/build/dist/echarts-all.js\"></script></head>"
            + "<body style=\"margin:0\"><div id=\"main\" style=\"width:100%;height:100vh\"></div><script>"
            + "var myChart = echarts.init(document.getElementById('main'));"
            + "function setOption(option) { myChart.clear(); myChart.setOption(option); }"
            + "</script></body></html>";

    @SuppressLint("SetJavaScriptEnabled")
    public EchartForce(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }
}
