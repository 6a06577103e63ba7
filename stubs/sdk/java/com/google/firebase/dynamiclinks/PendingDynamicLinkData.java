// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, not served by the registry):
// the data of a received dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
