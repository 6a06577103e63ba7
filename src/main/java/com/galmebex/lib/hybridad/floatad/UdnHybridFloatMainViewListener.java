/*
 * Floating ad main view callbacks: load outcome, a rightward fling and a tapped link.
 */
package com.galmebex.lib.hybridad.floatad;

import com.galmebex.lib.hybridad.UdnAdErrorCode;

public interface UdnHybridFloatMainViewListener {
    void onAdLoaded();

    void onAdFailedToLoad(UdnAdErrorCode errCode, String errMsg);

    void onFlingRight();

    void onOverrideUrlLoading(String url);
}
