/*
 * Fetches native ad data over HTTP and exposes one chosen matter entry at a time through a
 * listener. loadAd checks that an ad unit id and a device id are set, then starts an asynchronous
 * GET on the URL from Const.composeUrl. The result task parses the body into NativeAdData, stores
 * it and calls prvLoadAd2(false), which picks an entry through mCounter2List and fires onAdLoaded.
 * replaceAd sends no request and picks again from the stored data, firing onAdReplaced only when
 * the pick differs from the current entry. Every failure goes through prvOnAdFailedToLoad, whose
 * replace flag selects the load or replace callback.
 */
package com.galmebex.lib.hybridad.nativead;

import android.content.Context;

import com.galmebex.lib.hybridad.AdShowCounter;
import com.galmebex.lib.hybridad.Const;
import com.galmebex.lib.hybridad.UdnAdErrorCode;
import com.galmebex.lib.hybridad.addata.AbsAdData;
import com.galmebex.lib.hybridad.addata.NativeAdData;
import com.galmebex.lib.hybridad.addata.NativeMatterDataList;
import com.galmebex.lib.hybridad.addata.UdnAdMetaData;
import com.galmebex.lib.hybridad.ericlib.Utility;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpGetStatic;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestPara;
import com.galmebex.lib.hybridad.ericlib.asynctask.AsyncHttpRequestResult;

import java.lang.ref.WeakReference;

public class UdnHybridAdNative {

    /**
     * Chooses the next id from the full id list. It is never cleared here, so its state carries
     * over across loadAd and replaceAd calls.
     */
    private final AdShowCounter.Counter2List mCounter2List = new AdShowCounter.Counter2List();
    private String mDeviceId;
    private UdnHybridAdNativeListener mListener;
    private NativeAdData mNativeAdData;
    /**
     * Entry currently exposed to the caller; null until a load first succeeds in picking one.
     */
    private NativeMatterDataList.NativeMatterData mNativeMatData;
    private String mUdnAdUnitId;
    
    /**
     * These static helpers let the static nested task read and write this instance through the
     * reference it holds.
     */
    private static NativeAdData getNativeAdData(UdnHybridAdNative udnHybridAdNative) {
        return udnHybridAdNative.mNativeAdData;
    }

    private static void setNativeAdData(UdnHybridAdNative udnHybridAdNative, NativeAdData nativeAdData) {
        udnHybridAdNative.mNativeAdData = nativeAdData;
    }

    private static void loadNextAd(UdnHybridAdNative udnHybridAdNative) {
        udnHybridAdNative.prvLoadAd2(false);
    }

    private static void notifyAdFailed(UdnHybridAdNative udnHybridAdNative, UdnAdErrorCode udnAdErrorCode, String errMsg) {
        udnHybridAdNative.prvOnAdFailedToLoad(false, udnAdErrorCode, errMsg);
    }

    /**
     * Checks run in order, so with both ids missing only the missing ad unit id is reported; no
     * request is started unless both are set.
     */
    private void prvHttpGetAdData(boolean isTest) {
        String adUnitId = mUdnAdUnitId;
        if (adUnitId == null) {
            prvOnAdFailedToLoad(false, UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_AD_UNIT_ID, "Missing AD-Unit-Id");
        } else if (mDeviceId == null) {
            prvOnAdFailedToLoad(false, UdnAdErrorCode.UDN_AD_ERR_CODE_MISSING_DEVICE_ID, "Missing Device-Id");
        } else {
            new PrvAsyncHttpGetStatic(this)
                    .execute(new AsyncHttpRequestPara(Const.composeUrl(isTest, adUnitId, mDeviceId)));
        }
    }

    /**
     * Picks the next entry from mNativeAdData. replace is false for the first pick after a
     * download and true for replaceAd, and it decides both the success callback and which failure
     * callback is used.
     */
    private void prvLoadAd2(boolean replace) {
        NativeAdData nativeAdData = mNativeAdData;
        if (nativeAdData == null) {
            prvOnAdFailedToLoad(replace, UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR, "prvLoadAd2(): mNativeAdData == null");
        } else if (!nativeAdData.status()) {
            prvOnAdFailedToLoad(replace, UdnAdErrorCode.UDN_AD_ERR_CODE_JSON_STATUS_FALSE, mNativeAdData.getErrMsg());
        } else {
            String id = mCounter2List.getNextId(mNativeAdData.getMatDataList().getIdList());
            if (id == null) {
                prvOnAdFailedToLoad(replace, UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR, "prvLoadAd2(): id == null");
            } else {
                NativeMatterDataList.NativeMatterData nativeMatterData = mNativeAdData.getMatDataList().get(id);
                if (nativeMatterData == null) {
                    prvOnAdFailedToLoad(replace, UdnAdErrorCode.UDN_AD_ERR_CODE_UNEXPECTED_ERR, "prvLoadAd2(): nativeMatData == null");
                } else if (!replace) {
                    mNativeMatData = nativeMatterData;
                    UdnHybridAdNativeListener udnHybridAdNativeListener = mListener;
                    if (udnHybridAdNativeListener != null) {
                        udnHybridAdNativeListener.onAdLoaded();
                    }
                } else if (mNativeMatData == null || !mNativeMatData.equals(nativeMatterData)) {
                    mNativeMatData = nativeMatterData;
                    UdnHybridAdNativeListener listener = mListener;
                    if (listener != null) {
                        listener.onAdReplaced();
                    }
                } else {
                    prvOnAdFailedToLoad(replace, UdnAdErrorCode.UDN_AD_ERR_CODE_REPLACE_UNCHANGED, "Replace unchanged");
                }
            }
        }
    }

    /**
     * With no listener set, failures are dropped without any other trace.
     */
    private void prvOnAdFailedToLoad(boolean replace, UdnAdErrorCode udnAdErrorCode, String errMsg) {
        UdnHybridAdNativeListener udnHybridAdNativeListener = mListener;
        if (udnHybridAdNativeListener != null) {
            if (replace) {
                udnHybridAdNativeListener.onAdFailedToReplace(udnAdErrorCode, errMsg);
            } else {
                udnHybridAdNativeListener.onAdFailedToLoad(udnAdErrorCode, errMsg);
            }
        }
    }

    public NativeMatterDataList.NativeMatterData getNativeMatterData() {
        return mNativeMatData;
    }

    /**
     * Needs a successful load first, since mNativeMatData is null until then.
     */
    public UdnAdMetaData getUdnAdMetaData() {
        return mNativeMatData.getAdMetaData();
    }

    public void loadAd() {
        prvHttpGetAdData(false);
    }

    /**
     * Before any successful download mNativeAdData is null, so this reports onAdFailedToReplace
     * with UNEXPECTED_ERR.
     */
    public void replaceAd() {
        prvLoadAd2(true);
    }

    public void setAdListener(UdnHybridAdNativeListener udnHybridAdNativeListener) {
        mListener = udnHybridAdNativeListener;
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
     * Holds the owner only weakly and passes a null context to the base task; if the owner is gone
     * by the time the result arrives, nothing is reported.
     */
    private static class PrvAsyncHttpGetStatic extends AsyncHttpGetStatic<Context> {
        private final WeakReference<UdnHybridAdNative> mUdnAdNativeRef;

        private PrvAsyncHttpGetStatic(UdnHybridAdNative udnHybridAdNative) {
            super(null);
            mUdnAdNativeRef = new WeakReference<>(udnHybridAdNative);
        }

        @Override
        public void onPostExecute(AsyncHttpRequestResult result) {
            super.onPostExecute(result);
            UdnHybridAdNative udnHybridAdNative = mUdnAdNativeRef.get();
            if (udnHybridAdNative != null) {
                // A failed request is reported as a load failure with the INTERNET code and leaves
                // mNativeAdData as it was.
                if (!result.isSuccess) {
                    UdnHybridAdNative.notifyAdFailed(udnHybridAdNative, UdnAdErrorCode.UDN_AD_ERR_CODE_INTERNET, result.errMsg);
                    return;
                }
                try {
                    // The new object is stored only after parsing. A parse exception leaves the
                    // earlier data in mNativeAdData, so a later replaceAd still works on it.
                    NativeAdData nativeAdData = new NativeAdData();
                    nativeAdData.from(result.content, "Native");
                    UdnHybridAdNative.setNativeAdData(udnHybridAdNative, nativeAdData);
                    UdnHybridAdNative.loadNextAd(udnHybridAdNative);
                } catch (AbsAdData.UdnAdParseJsonException e) {
                    e.printStackTrace();
                    Utility.logE("onPostExecute(): e = " + e);
                    UdnHybridAdNative.notifyAdFailed(udnHybridAdNative, UdnAdErrorCode.UDN_AD_ERR_CODE_PARSE_JSON_EXCEPTION, e.toString());
                }
            }
        }
    }
}
