package com.galmebex.ccstore;

import androidx.fragment.app.Fragment;

/**
 * Holds what CoverWriter needs to save one book cover and then change page.
 */
public class CoverSaver implements Runnable{
    public final MyGlobalValue globalValue;
    public final String coverUrl;
    public final String folder;
    public final String bookId;
    public final com.galmebex.ccstore.myutil.BookInfoType type;
    public final com.galmebex.ccstore.myutil.BookInfoType parentType;
    public final Fragment fragment;
    public CoverSaver(MyGlobalValue globalValue, String coverUrl, String folder, String bookId, com.galmebex.ccstore.myutil.BookInfoType type, com.galmebex.ccstore.myutil.BookInfoType parentType, Fragment fragment){
        this.globalValue = globalValue;
        this.coverUrl = coverUrl;
        this.folder = folder;
        this.bookId = bookId;
        this.type = type;
        this.parentType = parentType;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Posts the write to the main thread through the static activity, so this runnable may be
        // started from any thread.
        MyGlobalValue.mainActivity.runOnUiThread(new CoverWriter(this));
    }
}
