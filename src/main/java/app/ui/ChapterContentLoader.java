/*
 * Sets up the two chapter pagers of a NovelChapterContent fragment. The thread only hands off: run
 * posts all the work to the main activity's UI thread, because every step touches views. The
 * secondary pager is prepared first, loads chapter 0 and is then hidden. The main pager then opens
 * at currentChapterIndex, builds its page if needed, selects the chapter and sets the title. Each
 * block catches its own exceptions, so a failure while building a page or looking up a title still
 * lets the list refresh run.
 */
package app.ui;

import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.BanViewPager;

import org.json.JSONObject;

public final class ChapterContentLoader extends Thread {
    public final NovelChapterContent fragment;
    public ChapterContentLoader(NovelChapterContent fr) {
        super();
        fragment = fr;
    }

    @Override public void run() {
        App.mainActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
                //-----------------N
                NovelChapterContent fr = fragment;
                fr.secondaryPager = (BanViewPager) fr.rootView.findViewById(R.id.fragment_novelchaptercontent_container_N);
                fr.secondaryPager.setAdapter(new ChapterPagerAdapter2(fr));
                fr.secondaryPager.setOnTouchListener(new PagerTouchListener());
                fr.app.freshChapterPager = fr.secondaryPager;

                Log.d("NovelChapterContent", "20180801 N : " + fr.chapters.length());

                // With no chapters, the secondary pager keeps its adapter but is neither
                // positioned nor hidden.
                if (fr.chapters.length() > 0) {

                    fr.app.leftIndex = -1;
                    Log.i("NovelChapterContent", "20180801 N 一開始跳至 :" + 0);
                    fr.secondaryPager.setCurrentItem(0, true);
                    // If page 0 has no cached view yet, the fallback builder creates it before the
                    // chapter is shown.
                    if(fr.altPageViews[0] == null) {
                        Log.d("NovelChapterContent", "20180801 N 一開始跳頁時 建立 View  : " + 0);
                        fr.changePageViewFallback(0);
                    }

                    // If the activity is not ready, chapter 0 is handed to ChapterLoader after a
                    // 100 ms delay instead.
                    if (fr.app.isActivityReady(App.mainActivity)) { fr.showChapter(App.mainActivity, 0); }
                    else { new Handler().postDelayed(new ChapterLoader(fr, 0), 100); }
                    // The secondary pager is hidden right after chapter 0 is loaded into it.
                    fr.secondaryPager.setVisibility(View.GONE);
                }

                //-----------------
                fr.pager = (BanViewPager) fr.rootView.findViewById(R.id.fragment_novelchaptercontent_container);
                fr.pager.setAdapter(new ChapterPagerAdapter(fr));
                fr.pager.setOnTouchListener(new PagerTouchListener());
                fr.app.chapterPager = fr.pager;
                // pageIndex and currentChapterIndex are made equal here, so the lookups below use the
                // starting chapter.
                fr.pager.setCurrentItem(fr.pageIndex=fr.currentChapterIndex, true);

                // A pageIndex beyond pageViews lands in this catch and is only printed.
                try {
                    if (fr.pageViews.length != 0) {
                        // Runs when opening at chapter 0 or when the target page has no view yet.
                        // For example, opening at chapter 3 with its view already cached skips
                        // building, selection and the title update.
                        if (fr.currentChapterIndex == 0 || fr.pageViews[fr.pageIndex] == null) {
                            if(fr.pageViews[fr.pageIndex] == null) {
                                Log.d("NovelChapterContent", "20180801 Y 一開始跳頁時 建立 View  : " + fr.pageIndex);
                                fr.changePageView(fr.pageIndex);
                            }
                            if (fr.currentChapterIndex == 0) {
                                Log.d("NovelChapterContent", "20201208 首次進入時若 position = 0 調用setCurrentItem（0）時不會觸發onPageSelected " + fr.currentChapterIndex);
                                // ViewPager fires no onPageSelected when it is already on item 0,
                                // so the chapter is selected by hand here.
                                fr.selectChapter(fr.currentChapterIndex);
                            }

                            try {
                                JSONObject chapterData = fr.chapters.getJSONObject(fr.pageIndex);
                                String title = chapterData.getString("title");
                                // Chapter titles may hold HTML markup, so they go through
                                // Html.fromHtml before display.
                                fr.chapterTitleView.setText(Html.fromHtml(title));
                            }
                            catch (Exception e) { e.printStackTrace(); }
                        }
                    }//if (fr.pageViews.length != 0) {
                }
                catch (Exception e) { e.printStackTrace(); }

                try {
                    // Without a ready activity, the current chapter is only preloaded.
                    if (!fr.app.isActivityReady(App.mainActivity)) { fr.preloadChapter(fr.currentChapterIndex); }

                    // Refreshes title rows 0 to 2 plus row currentChapterIndex + 1; with currentChapterIndex 5
                    // that is rows 0, 1, 2 and 6.
                    fr.app.chapterListAdapter.notifyItemRangeChanged(0, 3);
                    fr.app.chapterListAdapter.notifyItemRangeChanged(fr.currentChapterIndex+1, 1);
                }
                catch (Exception e) { e.printStackTrace(); }

            }//public void run() {

        });

    }
}
