/*
 * Shows a chapter as pager pages whose views live in chapterFragment.pageViews, with the page
 * count equal to that array's length. instantiateItem builds a page's view only while its slot is
 * still null. It reapplies the theme color on every visit, attaches the view and returns the view
 * itself as the page key, which isViewFromObject matches by identity. destroyItem only detaches
 * the view, so it stays in pageViews and is reused when the page comes back.
 */
package app.ui;

import androidx.viewpager.widget.PagerAdapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class ChapterPagerAdapter extends PagerAdapter {
    public final ChapterContentFragment chapterFragment;

    public ChapterPagerAdapter(ChapterContentFragment chapterFragment) {
        this.chapterFragment = chapterFragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView(chapterFragment.pageViews[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getCount() {
        return chapterFragment.pageViews.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final ChapterContentFragment chapter = this.chapterFragment;
        if (chapter.pageViews[position] == null) {
            Log.d("NovelChapterContent", "20180801 Y 建立 View  : " + position);
            chapter.changePageView(position);
        }
        chapter.applyThemeColor(position);
        Log.d("NovelChapterContent", "20180801 Y 將 View 放入 ViewGroup : " + position);
        container.addView(chapter.pageViews[position]);
        // A fresh ChapterPageListener is installed every time a page is instantiated, replacing
        // whichever listener was set before.
        chapter.pager.setOnPageChangeListener(chapter.new ChapterPageListener());
        return chapter.pageViews[position];
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
