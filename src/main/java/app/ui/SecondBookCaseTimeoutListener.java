package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

import com.galmebex.ccstore.R;

public final class SecondBookCaseTimeoutListener implements OkHttpTask.TimeoutCallback {
    public final BookCaseCloudFragment owner;
    public SecondBookCaseTimeoutListener(BookCaseCloudFragment source) { owner = source; }

    /**
     * The fragment in R.id.fragment_layout must be a SecondBookCaseFragment; any other fragment there
     * throws ClassCastException.
     */
    @Override public void onTimeout() {
        Log.d("SecondBookCaseCloud", "timeout 要做的事情，按確定後要做的事情");

        SecondBookCaseFragment fragment = (SecondBookCaseFragment) owner.app.fragmentManager.findFragmentById(R.id.fragment_layout);
        fragment.showLocalShelf();
    }
}
