/*
 * Updates which chapter content fragment App remembers. If one is stored and the app is still on
 * the chapter content page, that fragment is removed through App.instance.fragmentManager; then
 * ChapterContentFragment.instance is stored as App.chapterFragment.
 */
package app.ui;

import androidx.fragment.app.FragmentManager;

import com.galmebex.ccstore.app.App;

import app.model.PageType;

public final class ChapterFragmentRunnable implements Runnable {
    public final ChapterContentFragment owner;

    public ChapterFragmentRunnable(ChapterContentFragment chapterContentFragment) {
        owner = chapterContentFragment;
    }

    @Override
    public void run() {
        try {
            //仍停留在章節內容頁時，對先前保存的fragment執行交易
            if (com.galmebex.ccstore.app.App.chapterFragment != null && com.galmebex.ccstore.app.App.currentPage == PageType.NovelChapterContent && App.currentPage == PageType.NovelChapterContent) {
                FragmentManager manager = com.galmebex.ccstore.app.App.instance.fragmentManager;

                manager.beginTransaction().remove(com.galmebex.ccstore.app.App.chapterFragment).commit();
            }
            // This runs whether or not the removal happened, so the static ends up pointing at the
            // current instance unless an exception was thrown first.
            com.galmebex.ccstore.app.App.chapterFragment = ChapterContentFragment.instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
