/*
 * Holds the cover URL, storage folder, book id, page types, fragment and an App handle. When run
 * on any thread, it posts a CoverWriter built from itself to the main activity's UI thread, where
 * all saving and navigation happen.
 */
package com.galmebex.ccstore;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.app.App;

import app.model.PageType;

public class CoverSaver implements Runnable{
    public final App globalValue;
    public final String coverUrl;
    public final String folder;
    public final String bookId;
    public final PageType type;
    public final PageType parentType;
    public final Fragment fragment;
    public CoverSaver(App globalValue, String coverUrl, String folder, String bookId, PageType type, PageType parentType, Fragment fragment){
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
        App.mainActivity.runOnUiThread(new CoverWriter(this));
    }
}
