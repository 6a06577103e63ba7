/*
 * Fetches page ad data over HTTP, preloads one chosen URL into a new WebView, and hands that view
 * out once it has finished loading and a page counter has reached a threshold from the response.
 * loadAd checks the ids, destroys the previous preloaded view, resets the view set and the id
 * counter, and starts an asynchronous GET. The result task parses PageAdData, sets the threshold
 * from its page times and calls prvLoadAd, which picks an entry and starts a WebView.
 * PrvWebViewClient marks the set loaded and fires onAdLoaded when that page finishes. getAdView
 * returns the loaded view, resets the count and preloads the next entry at once.
 */
package com.galmebex.lib.hybridad.pagead;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmebex.lib.hybridad.AdShowCounter;
import com.galmebex.lib.hybridad.Const;
import com.galmebex.lib.hybridad.UdnAdErrorCode;
import com.galmebex.lib.hybridad.addata.AbsAdData;
import com.galmebex.lib.hybridad.addata.PageAdData;
import com.galmebex.lib.hybridad.addata.SimpleMatterDataList;
import com.galmebex.lib.hybridad.addata.UdnAdMetaData;
import com.galmebex.lib.hybridad.ericlib.Utility;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpGetStatic;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestPara;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestResult;
import com.galmebex.lib.hybridad.ericlib.view.WebViewEx;

import java.lang.ref.WeakReference;
import java.util.List;

public class UdnHybridAdPage {
    /**
     * Used to build each WebView and passed to the download task.
     */
    private final Context mContext;

    /**
     * Current WebView and its loaded flag. It is replaced by a new empty set on every loadAd and
     * every getAdView, so a flag never outlives its view.
     */
    private PrvWebViewSet mWebViewSet = new PrvWebViewSet();
    /**
     * Counts pages reported through increasePageCounter; its limit comes from the response's page
     * times.
     */
    private final PrvPageCounter mPageCounter = new PrvPageCounter();
    private final AdShowCounter.Counter2List mCounter2List = new AdShowCounter.Counter2List();
    private PageAdData mPageAdData;
    /**
     * Entry behind the most recently preloaded WebView; null until the first pick.
     */
    private SimpleMatterDataList.SimpleMatterData mSimpMatData;

    private String mDeviceId;
    private String mUdnAdUnitId;
    private UdnHybridAdPageListener mListener;

    /**
     * These static accessors are how the nested types reach this instance's fields.
     */
    private static Context getContext(UdnHybridAdPage udnHybridAdPage) {
        return udnHybridAdPage.mContext;
    }

    private static UdnHybridAdPageListener getListener(UdnHybridAdPage udnHybridAdPage) {
        return udnHybridAdPage.mListener;
    }

    private static PageAdData getPageAdData(UdnHybridAdPage udnHybridAdPage) {
        return udnHybridAdPage.mPageAdData;
    }

    private static PrvPageCounter getPageCounter(UdnHybridAdPage udnHybridAdPage) {
        return udnHybridAdPage.mPageCounter;
    }

    private static PrvWebViewSet getWebViewSet(UdnHybridAdPage udnHybridAdPage) {
        return udnHybridAdPage.mWebViewSet;
    }

    private static void setPageAdData(UdnHybridAdPage udnHybridAdPage, PageAdData pageAdData) {
        udnHybridAdPage.mPageAdData = pageAdData;
    }

    private static void loadNextPage(UdnHybridAdPage udnHybridAdPage) {
        udnHybridAdPage.prvLoadAd();
    }

    private static void notifyAdFailed(UdnHybridAdPage udnHybridAdPage, UdnAdErrorCode udnAdErrorCode, String errMsg) {
        udnHybridAdPage.prvOnAdFailedToLoad(udnAdErrorCode, errMsg);
    }

    public UdnHybridAdPage(Context context) {
        mContext = context;
    }

    /**
     * Checked in order, so if both ids are missing only the missing ad unit id is reported. A
     * false result means the listener has already been told.
     */
    private boolean prvCheckLoadAdArgument() {
        if (mUdnAdUnitId == null) {
            prvOnAdFailedToLoad(
                    UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_AD_UNIT_ID,
                    "Missing AD-Unit-Id");
            return false;
        }
        if (mDeviceId == null) {
            prvOnAdFailedToLoad(
                    UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_DEVICE_ID,
                    "Missing Device-Id");
            return false;
        }
        return true;
    }

    private void prvHttpGetAdData(boolean isTest) {
        if (!prvCheckLoadAdArgument()) return;

        // The previous preloaded view is destroyed and a fresh set installed before the request
        // starts, so that view's late onPageFinished no longer matches the current set. A view
        // already handed out by getAdView is not in the set and is left alone.
        WebView oldWebView = PrvWebViewSet.getWebView(mWebViewSet);
        if (oldWebView != null) {
            oldWebView.destroy();
        }
        mWebViewSet = new PrvWebViewSet();
        // Clearing the counter restarts the id choice for the new data, unlike the native class,
        // which keeps it.
        mCounter2List.clear();
        String url = Const.composeUrl(isTest, mUdnAdUnitId, mDeviceId);
        new PrvAsyncHttpGetStatic(this)
                .execute(new AsyncHttpRequestPara(url));
    }

    /**
     * Picks the next id through mCounter2List and starts loading its URL into a new WebView.
     * Success is reported later by PrvWebViewClient.onPageFinished, not here.
     */
    private void prvLoadAd() {
        if(mPageAdData == null) {
            prvOnAdFailedToLoad(
                    UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR,
                    "prvLoadAd(): mPageAdData == null");
            return;
        }
        if(!mPageAdData.status()) {
            prvOnAdFailedToLoad(
                    UdnAdErrorCode.UDN_AD_ERR_CODE_JSON_STATUS_FALSE,
                    mPageAdData.getErrMsg());
            return;
        }

        List<String> idList = mPageAdData.getMatDataList().getIdList();
        String id = mCounter2List.getNextId(idList);
        if (id == null) {
            prvOnAdFailedToLoad(
                    UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR,
                    "prvLoadAd(): id == null");
            return;
        }
        SimpleMatterDataList.SimpleMatterData simpMatData = mPageAdData.getMatDataList().get(id);
        if (simpMatData == null) {
            prvOnAdFailedToLoad(
                    UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR,
                    "prvLoadAd(): simpMatData == null");
            return;
        }
        // The WebView is stored in whatever set is current at this moment, which is why getAdView
        // swaps sets before calling this.
        prvLoadWebView(simpMatData.getUrl());
        mSimpMatData = simpMatData;
    }

    private void prvLoadWebView(String url) {
        WebView webView = new WebView(mContext);
        webView.setWebViewClient(new PrvWebViewClient());
        WebViewEx.set(webView, 1);
        webView.loadUrl(url);
        PrvWebViewSet.setWebView(mWebViewSet, webView);
    }

    private void prvOnAdFailedToLoad(UdnAdErrorCode udnAdErrorCode, String errMsg) {
        UdnHybridAdPageListener udnHybridAdPageListener = mListener;
        if (udnHybridAdPageListener != null) {
            udnHybridAdPageListener.onAdFailedToLoad(udnAdErrorCode, errMsg);
        }
    }

    /**
     * Both parts are needed: the page must have finished loading and the page count must have
     * reached the threshold. Example: with page times 3, counts 0 and 1 give false and count 2
     * gives true once loaded.
     */
    public boolean canShowAd() {
        return PrvWebViewSet.isLoaded(mWebViewSet)
                && PrvPageCounter.isApproachingLimit(mPageCounter);
    }

    /**
     * Hands over the loaded view and stops referencing it, then resets the page count and preloads
     * the next entry. Returns null when canShowAd is false.
     */
    public WebView getAdView() {
        if (canShowAd()) {
            PrvWebViewSet webViewSet = mWebViewSet;
            // The swap must happen before prvLoadAd, or the new WebView would be written into the
            // set being returned and replace its view. If that preload fails, the listener gets
            // onAdFailedToLoad while the loaded view is still returned.
            mWebViewSet = new PrvWebViewSet();
            PrvPageCounter.resetCount(mPageCounter);
            prvLoadAd();
            return PrvWebViewSet.getWebView(webViewSet);
        }
        return null;
    }

    public int getPageCounterValue() {
        return PrvPageCounter.getCount(mPageCounter);
    }

    /**
     * After getAdView this describes the next preloaded entry, not the returned view. It needs a
     * pick first, as mSimpMatData starts null.
     */
    public UdnAdMetaData getUdnAdMetaData() {
        return mSimpMatData.getAdMetaData();
    }

    public void increasePageCounter() {
        PrvPageCounter.incrementCount(mPageCounter);
    }

    public boolean isAdLoaded() {
        return PrvWebViewSet.isLoaded(mWebViewSet);
    }

    public boolean isApproachingShowAdCount() {
        return PrvPageCounter.isApproachingLimit(mPageCounter);
    }

    public void loadAd() {
        prvHttpGetAdData(false);
    }

    public void setAdListener(UdnHybridAdPageListener udnHybridAdPageListener) {
        mListener = udnHybridAdPageListener;
    }

    public void setAdUnitId(String adUnitId) {
        mUdnAdUnitId = adUnitId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void loadAd(boolean isTest) {
        prvHttpGetAdData(isTest);
    }

    /**
     * Inner, non-static client so it can reach the current set and listener of its owner.
     */
    private class PrvWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (getListener(UdnHybridAdPage.this) != null) {
                getListener(UdnHybridAdPage.this).onOverrideUrlLoading(url);
            }
            // Returning true keeps the WebView from navigating; the URL only goes to the listener,
            // if one is set.
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // This marks the current set only when it is the set holding this WebView.
            if (PrvWebViewSet.getWebView(getWebViewSet(UdnHybridAdPage.this)) != webView) return;
            PrvWebViewSet.markLoaded(getWebViewSet(UdnHybridAdPage.this));
            if (getListener(UdnHybridAdPage.this) != null) {
                getListener(UdnHybridAdPage.this).onAdLoaded();
            }
        }
    }

    private static class PrvAsyncHttpGetStatic extends AsyncHttpGetStatic<Context> {
        private final WeakReference<UdnHybridAdPage> mPageAdRef;

        private PrvAsyncHttpGetStatic(UdnHybridAdPage udnHybridAdPage) {
            super(getContext(udnHybridAdPage));
            mPageAdRef = new WeakReference<>(udnHybridAdPage);
        }

        @Override
        public void onPostExecute(AsyncHttpRequestResult asyncHttpRequestResult) {
            super.onPostExecute(asyncHttpRequestResult);
            // mCRef comes from AsyncHttpGetStatic and holds the context given at construction. If
            // it yields null, or the owner is gone, nothing is reported.
            Context context = mCRef.get();
            if (context == null) return;

            UdnHybridAdPage udnHybridAdPage = mPageAdRef.get();
            if (udnHybridAdPage == null) return;
            if (!asyncHttpRequestResult.isSuccess) {
                notifyAdFailed(udnHybridAdPage,
                        UdnAdErrorCode.UDN_AD_ERR_CODE_INTERNET,
                        asyncHttpRequestResult.errMsg);
                return;
            }

            try {
                // The new object is stored before from() runs, so a parse exception leaves this
                // new object, not the earlier data, in mPageAdData.
                setPageAdData(udnHybridAdPage, new PageAdData());
                getPageAdData(udnHybridAdPage).from(asyncHttpRequestResult.content, "Page");
                // The threshold is updated but the current page count is kept.
                PrvPageCounter.setShowAdCount2(getPageCounter(udnHybridAdPage),
                        getPageAdData(udnHybridAdPage).getPageTimes());
                loadNextPage(udnHybridAdPage);

            } catch (AbsAdData.UdnAdParseJsonException e) {
                e.printStackTrace();
                Utility.logE("onPostExecute(): e = " + e);
                notifyAdFailed(udnHybridAdPage,
                        UdnAdErrorCode.UDN_AD_ERR_CODE_PARSE_JSON_EXCEPTION,
                        e.toString());
            }
        }
    }

    /**
     * Pairs a WebView with its finished flag; a new set starts with no view and false.
     */
    private static class PrvWebViewSet {
        private boolean isLoaded = false;
        private WebView webView;

        private static boolean isLoaded(PrvWebViewSet prvWebViewSet) {
            return prvWebViewSet.isLoaded;
        }

        private static WebView getWebView(PrvWebViewSet prvWebViewSet) {
            return prvWebViewSet.webView;
        }

        private static void markLoaded(PrvWebViewSet prvWebViewSet) {
            prvWebViewSet.isLoaded = true;
        }

        private static void setWebView(PrvWebViewSet prvWebViewSet, WebView webView) {
            prvWebViewSet.webView = webView;
        }
    }

    /**
     * Tracks pages counted since the last getAdView against a threshold; mShowAdCount stays 0
     * until data arrives.
     */
    private static class PrvPageCounter {
        private int mCount;
        private int mShowAdCount;
        private PrvPageCounter() {
            mCount = 0;
        }

        private static int getCount(PrvPageCounter prvPageCounter) {
            return prvPageCounter.mCount;
        }

        private static void incrementCount(PrvPageCounter prvPageCounter) {
            prvPageCounter.increase();
        }

        private static void resetCount(PrvPageCounter prvPageCounter) {
            prvPageCounter.initial();
        }

        private static boolean isApproachingLimit(PrvPageCounter prvPageCounter) {
            return prvPageCounter.isApproachingShowAdCount();
        }

        private static void setShowAdCount2(PrvPageCounter prvPageCounter, int showAdCount) {
            prvPageCounter.setShowAdCount(showAdCount);
        }
        
        private void increase() {
            mCount++;
        }
        
        private void initial() {
            mCount = 0;
        }

        /**
         * A negative threshold never allows an ad. A threshold of 0 or 1 allows it from count 0,
         * since 0 >= -1 and 0 >= 0; for 5 the count must reach 4.
         */
        private boolean isApproachingShowAdCount() {
            return mShowAdCount >= 0 && mCount >= mShowAdCount - 1;
        }
        
        private void setShowAdCount(int showAdCount) {
            mShowAdCount = showAdCount;
        }
    }

}
