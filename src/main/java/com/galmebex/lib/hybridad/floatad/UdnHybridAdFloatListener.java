package com.galmebex.lib.hybridad.floatad;

import com.galmebex.lib.hybridad.UdnAdErrorCode;

public interface UdnHybridAdFloatListener {
    void onAdLoaded();

    void onAdFailedToLoad(UdnAdErrorCode errCode, String errMsg);

    void onOverrideUrlLoading(String url);

    /** True when the listener itself brings the button back after a scroll. */
    boolean shouldOverrideButtonAppearAfterScroll();

    /** True when the listener itself brings the button back after a swipe out. */
    boolean shouldOverrideButtonAppearAfterSwipeOut();
}
