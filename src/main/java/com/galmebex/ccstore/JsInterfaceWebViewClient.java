package com.galmebex.ccstore;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class JsInterfaceWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public JsInterfaceWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Called on every finished load, so the interface is added again each time. It targets
     * chartView, not view.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.chartView.addJavascriptInterface(new MainActivity.ChartJsInterface(), "AAAAA");
    }
}
