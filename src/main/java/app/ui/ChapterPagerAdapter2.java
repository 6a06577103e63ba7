/*
 * Serves the fragment's altPageViews array as ViewPager pages. The array length is the page count,
 * and each page object is the view itself, which isViewFromObject compares by identity. A page is
 * built by the fragment the first time it is instantiated, and it is themed again on every
 * instantiation before being attached.
 */
package app.ui;

import androidx.viewpager.widget.PagerAdapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class ChapterPagerAdapter2 extends PagerAdapter {
    public final ChapterContentFragment content;

    public ChapterPagerAdapter2(ChapterContentFragment fragment) {
        this.content = fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The view stays in altPageViews after removal, so instantiating this position again
            // reuses it instead of rebuilding it.
            container.removeView(this.content.altPageViews[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getCount() {
        return this.content.altPageViews.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Build the page view first if it does not exist yet
        if (this.content.altPageViews[position] == null) {
            Log.d("NovelChapterContent", "20180801 N 建立 View  : " + position);
            // changePageViewFallback is expected to store the new view in altPageViews[position],
            // which is read right below.
            this.content.changePageViewFallback(position);
        }
        this.content.applyThemeColorAlt(position);
        Log.d("NovelChapterContent", "20180801 N 將 View 放入 ViewGroup : " + position);
        container.addView(this.content.altPageViews[position]);
        // A new listener is set on the secondary pager each time a page is instantiated, replacing
        // the previous one.
        this.content.secondaryPager.setOnPageChangeListener(this.content.new ChapterPageListener());
        return this.content.altPageViews[position];
    }
}
