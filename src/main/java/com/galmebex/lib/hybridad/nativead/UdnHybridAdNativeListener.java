/*
 * Native ad callbacks for the first load and for later replacements, each succeeding or failing
 * with a code.
 */
package com.galmebex.lib.hybridad.nativead;

import com.galmebex.lib.hybridad.UdnAdErrorCode;

public interface UdnHybridAdNativeListener {
    void onAdLoaded();

    void onAdReplaced();

    void onAdFailedToLoad(UdnAdErrorCode errCode, String errMsg);

    void onAdFailedToReplace(UdnAdErrorCode errCode, String errMsg);
}
