/*
 * Handles an empty result by logging it and telling the SecondBookCaseFragment in fragment_layout
 * to show its local shelf.
 */
package app.ui;

import android.util.Log;

import com.galmebex.ccstore.R;

import app.net.OkHttpTask;

public final class EmptyCallback implements OkHttpTask.EmptyResultCallback {

    public final BookCaseCloudFragment owner;

    public EmptyCallback(BookCaseCloudFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEmptyResult() {
        Log.d("SecondBookCaseCloud" , "取不到資料或回傳是 null 要做的事情");

        // Throws ClassCastException unless this is a SecondBookCaseFragment.
        SecondBookCaseFragment detailFragment = (SecondBookCaseFragment) owner.app.fragmentManager.findFragmentById(R.id.fragment_layout);

        // showLocalShelf takes no arguments, so no response data reaches it.
        detailFragment.showLocalShelf();
    }
}
