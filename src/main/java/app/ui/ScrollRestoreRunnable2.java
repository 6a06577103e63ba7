/*
 * Restores the scroll view to the offset stored in app.scrollPositions for the current
 * contentType, then shows it. Both steps read through host.config; if anything throws, the
 * exception is printed and the view is not made visible here.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class ScrollRestoreRunnable2 implements Runnable {
    public final ViewFragmentHolder host;

    public ScrollRestoreRunnable2(ViewFragmentHolder configHolder) {
        this.host = configHolder;
    }

    @Override
    public final void run() {
        try {
            Log.d(
                    "ViewFragment1",
                    "20210601 jdoe contentType=" + host.config.contentType +
                            " scroll " + host.config.app.scrollPositions.get(host.config.contentType)
            );

            host.config.scrollView.setScrollY(host.config.app.scrollPositions.get(host.config.contentType));
            host.config.scrollView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
