/*
 * Page ad callbacks: loaded, failed with a code and message, or a link tapped.
 */
package com.galmebex.lib.hybridad.pagead;

import com.galmebex.lib.hybridad.UdnAdErrorCode;

public interface UdnHybridAdPageListener {
    void onAdLoaded();

    void onAdFailedToLoad(UdnAdErrorCode errCode, String errMsg);

    void onOverrideUrlLoading(String url);
}
