/*
 * Preloads one interstitial ad in two stages. First an HTTP request built from the ad unit ID and
 * device ID returns ad data, and AdShowCounter picks one matter from it. Then that matter's URL is
 * loaded into an off-screen web view kept in a static holder, and the holder is marked loaded when
 * the page finishes. show() starts InterstitialActivity, which takes the view through
 * consumeWebView() and empties the holder. The listener, holder and activity reference are static,
 * so every instance shares a single pending ad. The expected order is setAdUnitId, setDeviceId,
 * loadAd, wait for onAdLoaded, then show.
 */
package com.galmebex.lib.hybridad.interstitial;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmebex.lib.hybridad.AdShowCounter;
import com.galmebex.lib.hybridad.Const;
import com.galmebex.lib.hybridad.UdnAdErrorCode;
import com.galmebex.lib.hybridad.addata.AbsAdData;
import com.galmebex.lib.hybridad.addata.SimpleAdData;
import com.galmebex.lib.hybridad.addata.SimpleMatterDataList;
import com.galmebex.lib.hybridad.addata.UdnAdMetaData;
import com.galmebex.lib.hybridad.ericlib.Utility;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpGetStatic;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestPara;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestResult;
import com.galmebex.lib.hybridad.ericlib.view.WebViewEx;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The {@code UdnHybridAdInterstitial} class represents
 * an interstitial ad.  The ad is loaded into a web view and
 * displayed with the {@link #show()} method when it's loaded.
 *
 */
public class UdnHybridAdInterstitial {

    /**
     * Shared by all instances and by InterstitialActivity: the last listener set receives every
     * load, failure and close event.
     */
    static UdnHybridAdInterstitialListener stListener;
    private static WeakReference<InterstitialActivity> stInterstitialActivityRef;
    /**
     * Holds the preloaded view until it is consumed. A new load destroys any view still held here.
     */
    private static PrvWebViewSet stWebViewSet;
    private final Context mContext;
    private SimpleMatterDataList.SimpleMatterData mSimpMatData;
    private String mDeviceId;
    private String mUdnAdUnitId;

    /**
     * Create a new {@code UdnHybridAdInterstitial} object.
     *
     * @param context context with which the ad view is associated.
     */
    public UdnHybridAdInterstitial(Context context) {
        mContext = context;
    }

    /**
     * Hands the view to the caller and clears the holder, so a later load never destroys a view
     * that InterstitialActivity now owns. Returns null when nothing was loaded or the view was
     * already taken.
     */
    public static WebView consumeWebView() {
        if (stWebViewSet == null) {
            return null;
        }

        final WebView webView = stWebViewSet.webView;
        stWebViewSet = null;
        return webView;
    }

    /**
     * Any unshown ad is discarded first, even when the checks below then fail. Without a unit ID
     * or device ID, the listener receives a failure and no request is sent.
     */
    private void prvHttpGetAdData(boolean testMode) {
        if (stWebViewSet != null) {
            stWebViewSet.webView.destroy();
        }
        stWebViewSet = null;

        if (mUdnAdUnitId == null) {
            prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_AD_UNIT_ID, "Missing AD-Unit-Id");
            return;
        }

        if (mDeviceId == null) {
            prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_DEVICE_ID, "Missing Device-Id");
            return;
        }

        String url = Const.composeUrl(testMode, mUdnAdUnitId, mDeviceId);
        new PrvAsyncHttpGetStatic(this).execute(new AsyncHttpRequestPara(url));
    }

    /**
     * Creates the off-screen view with this instance's context and starts the page load; the ad
     * counts as loaded only when PrvWebViewClient sees that view finish.
     */
    private void prvLoadWebView(String url) {
        if (stWebViewSet != null) {
            stWebViewSet.webView.destroy();
        }
        stWebViewSet = new PrvWebViewSet();
        stWebViewSet.webView = new WebView(mContext);
        stWebViewSet.webView.setWebViewClient(new PrvWebViewClient());
        WebViewEx.set(stWebViewSet.webView, 1);

        stWebViewSet.webView.loadUrl(url);
    }

    private void prvOnAdFailedToLoad(UdnAdErrorCode errCode, String msg) {
        if (stListener != null) {
            stListener.onAdFailedToLoad(errCode, msg);
        }
    }

    /**
     * Called from InterstitialActivity's onResume, with unregisterInterstitialActivity called from
     * its onPause. Only a weak reference is kept, so the activity can still be collected.
     */
    public static void registerInterstitialActivity(InterstitialActivity interstitialActivity) {
        stInterstitialActivityRef = new WeakReference<>(interstitialActivity);
    }

    public static void unregisterInterstitialActivity() {
        stInterstitialActivityRef.clear();
        stInterstitialActivityRef = null;
    }

    public UdnAdMetaData getUdnAdMetaData() {
        return mSimpMatData.getAdMetaData();
    }

    /**
     * Returns whether the ad has finished loading.
     */
    public boolean isLoaded() {
        // Stays false until onPageFinished marks the holder, and becomes false again once the
        // activity consumes the view.
        return (stWebViewSet != null) && stWebViewSet.isLoaded;
    }

    public void loadAd() {
        prvHttpGetAdData(false);
    }

    public void setAdListener(UdnHybridAdInterstitialListener stListener) {
        UdnHybridAdInterstitial.stListener = stListener;
    }

    /**
     * Sets the ad unit ID for the ad.
     */
    public void setAdUnitId(String adUnitId) {
        mUdnAdUnitId = adUnitId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void show() {
        show(new InterstitialActivity.InterstitialAdParameter());
    }

    public void loadAd(boolean testMode) {
        prvHttpGetAdData(testMode);
    }

    /**
     * Show the ad if it's loaded.
     */
    public void show(InterstitialActivity.InterstitialAdParameter interstitialAdParameter) {
        // Requires only that a holder exists, not that its page has finished loading.
        if (stWebViewSet == null) {
            Utility.logE("show(): stWebViewSet == null");
            return;
        }
        InterstitialActivity.show(mContext, interstitialAdParameter);
    }

    /**
     * Static, with weak references, so a pending request neither keeps the ad object alive nor
     * reaches one that was collected. In that case, or when the context is gone, the result is
     * dropped without notifying the listener.
     */
    public static class PrvAsyncHttpGetStatic extends AsyncHttpGetStatic<Context> {

        private final WeakReference<UdnHybridAdInterstitial> mUdnAdInterstitialRef;

        private PrvAsyncHttpGetStatic(UdnHybridAdInterstitial udnHybridAdInterstitial) {
            super(udnHybridAdInterstitial.mContext);
            mUdnAdInterstitialRef = new WeakReference<>(udnHybridAdInterstitial);
        }

        @Override
        public void onPostExecute(AsyncHttpRequestResult result) {
            super.onPostExecute(result);

            Context context = this.mCRef.get();
            if (context == null) {
                return;
            }

            UdnHybridAdInterstitial udnHybridAdInterstitial = mUdnAdInterstitialRef.get();
            if (udnHybridAdInterstitial == null) {
                return;
            }

            if (!result.isSuccess) {
                udnHybridAdInterstitial.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_INTERNET, result.errMsg);
                return;
            }

            try {
                SimpleAdData simpleAdData = new SimpleAdData();
                simpleAdData.from(result.content, "Interstitial_");

                if (!simpleAdData.status()) {
                    udnHybridAdInterstitial.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_JSON_STATUS_FALSE, simpleAdData.getErrMsg());
                    return;
                }

                // getNextId chooses one of the returned matter IDs through AdShowCounter. A null
                // ID, or an ID with no matter data, is reported as an unexpected error.
                List<String> idList = simpleAdData.getMatDataList().getIdList();
                AdShowCounter.Counter2List counter2List = new AdShowCounter.Counter2List();
                String id = counter2List.getNextId(idList);

                if (id == null) {
                    udnHybridAdInterstitial.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR, "onPostExecute(): id == null");
                    return;
                }

                SimpleMatterDataList.SimpleMatterData simpMatData = simpleAdData.getMatDataList().get(id);
                if (simpMatData == null) {
                    udnHybridAdInterstitial.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR, "onPostExecute(): simpMatData == null");
                    return;
                }

                // mSimpMatData, which getUdnAdMetaData() reads, is set only after a matter has
                // been chosen and its page load started.
                udnHybridAdInterstitial.prvLoadWebView(simpMatData.getUrl());
                udnHybridAdInterstitial.mSimpMatData = simpMatData;

            } catch (AbsAdData.UdnAdParseJsonException e) {
                e.printStackTrace();
                Utility.logE("onPostExecute(): e = " + e);
                udnHybridAdInterstitial.prvOnAdFailedToLoad(UdnAdErrorCode.UDN_AD_ERR_CODE_PARSE_JSON_EXCEPTION, e.toString());
            }
        }
    }

    /**
     * Pairs the preloaded view with the flag that isLoaded() reports.
     */
    public static class PrvWebViewSet {
        private boolean isLoaded = false;
        private WebView webView;

        private PrvWebViewSet() {}
    }

    public class PrvWebViewClient extends WebViewClient {

        private PrvWebViewClient() {}

        @Override
        public void onPageFinished(WebView view, String url) {
            // The holder may already have been consumed or reset by a new load before the page
            // finishes, or may now hold a different view.
            if (stWebViewSet == null || stWebViewSet.webView != view) {
                return;
            }

            stWebViewSet.isLoaded = true;

            // The listener is read once into a local, so the null check and the call use the same
            // object.
            UdnHybridAdInterstitialListener stListener = UdnHybridAdInterstitial.stListener;
            if (stListener != null) {
                stListener.onAdLoaded();
            }
        }
    }
}
