/*
 * Interstitial ad callbacks: loaded, failed with an error code and message, or closed.
 */
package com.galmebex.lib.hybridad.interstitial;

import com.galmebex.lib.hybridad.UdnAdErrorCode;

public interface UdnHybridAdInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(UdnAdErrorCode errCode, String errMsg);

    void onAdClosed();
}
