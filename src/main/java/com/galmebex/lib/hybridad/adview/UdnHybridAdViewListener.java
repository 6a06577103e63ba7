/*
 * Callbacks of a hybrid ad view: a first load or a replacement succeeding or failing, and a tapped
 * link.
 */
package com.galmebex.lib.hybridad.adview;

import com.galmebex.lib.hybridad.UdnAdErrorCode;

public interface UdnHybridAdViewListener {
    void onAdLoaded();

    void onAdReplaced();

    void onAdFailedToLoad(UdnAdErrorCode errCode, String errMsg);

    void onAdFailedToReplace(UdnAdErrorCode errCode, String errMsg);

    void onOverrideUrlLoading(String url);
}
