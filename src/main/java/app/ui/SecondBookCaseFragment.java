package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.BanViewPager;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.model.PageType;
import app.navigation.FragmentNavigator;
import app.net.OkHttpTask;
import app.store.BookRecord;

/**
 * 書櫃: the tabs 閱讀紀錄, 本地書櫃 and 雲端書櫃. A shelf book opens in the reader at the chapter
 * last read; a book taken off the store offers a search for its new version instead; selected
 * books are removed from the shelf one after the other.
 */
public class SecondBookCaseFragment extends BaseFragment<MainActivity> {
    public static final PageType PAGE_TYPE = PageType.SecondBookCase;

    public App app;
    public BanViewPager pager;
    public TabLayout tabLayout;
    public ShelfPagerAdapter pagerAdapter;
    public BookCaseCloudFragment cloudShelfFragment;
    public Dialog dialog;
    public Handler maskHandler = new Handler();
    public Boolean isCacheEmpty = false;
    public int selectedIndex;
    public int selectedCount;
    /** Removes the selected book at selectedIndex; WishlistCancelCallback posts it for the next. */
    public final Runnable deleteRunnable = this::deleteNext;

    @Override
    public View createView(BaseActivity host, LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_secondbookcase, container, false);
        app = ((MainActivity) host).app;
        App.currentPage = PAGE_TYPE;
        tabLayout = root.findViewById(R.id.secondbookcase_tabs);
        pager = root.findViewById(R.id.secondbookcase_pager);
        app.deleteBar = root.findViewById(R.id.secondbookcase_deletebar);
        app.selectedCountText = root.findViewById(R.id.secondbookcase_selected_count);
        app.selectedCountBadge = root.findViewById(R.id.secondbookcase_selected_badge);
        readLocalShelf();
        setupPagerTabs(pager);
        return root;
    }

    /** The member's local shelf and the books being read, from the Product table (as ShelfRefresher). */
    public void readLocalShelf() {
        ArrayList<BookRecord> shelf = app.productStore.findLocalProducts(app.account);
        ArrayList<BookRecord> reading = app.productStore.findRecentlyRead(app.account);
        app.shelfBooks = new JSONArray();
        app.shelfIds = new String[shelf.size()];
        app.readingBooks = new JSONArray();
        app.readingIds = new String[reading.size()];
        try {
            for (int i = 0; i < shelf.size(); i++) {
                app.shelfBooks.put(new JSONObject(shelf.get(i).jsonObjectString));
                app.shelfIds[i] = shelf.get(i).productId;
            }
            for (int i = 0; i < reading.size(); i++) {
                app.readingBooks.put(new JSONObject(reading.get(i).jsonObjectString));
                app.readingIds[i] = reading.get(i).productId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Puts the three shelves in the pager; each tab reaches the pager through its static field. */
    public void setupPagerTabs(ViewPager viewPager) {
        cloudShelfFragment = new BookCaseCloudFragment();
        pagerAdapter = new ShelfPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        SecondBookCaseReadingRecordFragment.bookCaseViewPager = pager;
        SecondBookCaseLocalFragment.viewPager = pager;
        BookCaseCloudFragment.viewPager = pager;
    }

    public final class ShelfPagerAdapter extends FragmentPagerAdapter {
        public final Fragment[] fragments = {new SecondBookCaseReadingRecordFragment(), new SecondBookCaseLocalFragment(), cloudShelfFragment};
        public final String[] titles = {"閱讀紀錄", "本地書櫃", "雲端書櫃"};

        ShelfPagerAdapter() {
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public Fragment getFragment(int position) {
            return fragments[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /** The cloud shelf could not be read: the local shelf is shown instead. */
    public void showLocalShelf() {
        app.loadingView.setVisibility(View.GONE);
        pager.setCurrentItem(1);
    }

    /** A shelf book taken off the store: offers a search for its new version. */
    public void showUnavailableDialog(int source, String title, String bookId, String readProhibition) {
        app.currentBookId = bookId;
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.secondbookcase_unavailable_dialog);
        ((TextView) dialog.findViewById(R.id.secondbookcase_unavailable_message)).setText("《" + title + "》此作品已下架");
        dialog.findViewById(R.id.secondbookcase_unavailable_search).setOnClickListener(new SecondBookCaseClickListener2(this, title));
        dialog.findViewById(R.id.secondbookcase_unavailable_cancel).setOnClickListener(new CancelClickListener2(this));
        dialog.show();
    }

    /** Opens a shelf book at the chapter last read, unless its reading is prohibited. */
    public void markChapterRead(Context context, String bookId, String readProhibition) {
        if ("Y".equals(readProhibition)) {
            Toast.makeText(context, "此作品已被內容授權方下架，您將無法繼續閱讀本作品的所有文章。", Toast.LENGTH_SHORT).show();
            return;
        }
        app.currentBookId = bookId;
        ArrayList<BookRecord> rows = app.productStore.findProducts(bookId, app.account);
        try {
            app.currentContent = new JSONObject(rows.get(0).jsonObjectString);
            app.bookInfo = app.currentContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        app.loadingView.setVisibility(View.VISIBLE);
        if (app.isNetworkAvailable(getActivity())) {
            fetchShelfProduct(context);
        } else {
            openSortPage();
        }
    }

    /** The book's chapter list; ContentTypeCallback3 then opens the reader. */
    public void fetchShelfProduct(Context context) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new OkHttpTask.FormParamProvider() {
            @Override
            public String[] getNames() {
                return new String[]{"id", "order_by", "account"};
            }

            @Override
            public String[] getValues() {
                return new String[]{app.currentBookId, "chapter", app.account};
            }
        }, 0);
        task.resultCallback = new ContentTypeCallback3(this, context, app.account);
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProductChapter");
    }

    /** Topics (content type 4) first load their recommended chapters, then open the reader. */
    public static void loadKeywordRecommend(SecondBookCaseFragment fragment, Context context, String account) {
        String chapterId = fragment.app.contentTypeResponse.optJSONArray("list").optJSONObject(0).optString("chapter_id");
        OkHttpTask task = new OkHttpTask(App.currentActivity, new OkHttpTask.FormParamProvider() {
            @Override
            public String[] getNames() {
                return new String[]{"chapter_id"};
            }

            @Override
            public String[] getValues() {
                return new String[]{chapterId};
            }
        }, 0);
        task.resultCallback = new KeywordCacheCallback2(fragment, context, chapterId);
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/KeywordRecommendChapter");
    }

    /** Opens the reader at the chapter last read (last_reading_chapter_id), the first otherwise. */
    public void openSortPage() {
        app.chapterResponse = app.contentTypeResponse;
        int position = 0;
        try {
            String last = app.currentContent.optString("last_reading_chapter_id");
            for (int i = 0; i < app.chapterResponse.getJSONArray("list").length(); i++) {
                if (app.chapterResponse.getJSONArray("list").getJSONObject(i).getString("chapter_id").equals(last)) {
                    position = i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentNavigator.open(getActivity(), PAGE_TYPE, ChapterContentFragment.newInstance(position, app.currentBookId), ChapterContentFragment.contentType);
    }

    /** Removes the books of app.selectedBookIds from the shelf, with the loading view if asked. */
    public void deleteSelected(Boolean showLoading) {
        selectedIndex = 0;
        selectedCount = app.selectedBookIds.size();
        if (showLoading) {
            app.loadingView.setVisibility(View.VISIBLE);
        }
        deleteNext();
    }

    public void deleteNext() {
        String bookId = String.valueOf(app.selectedBookIds.get(selectedIndex));
        OkHttpTask task = new OkHttpTask(App.currentActivity, new DeleteActionParams(this, bookId), 0);
        task.resultCallback = new WishlistCancelCallback(this, bookId);
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/CollectManager");
    }

    /** Leaves delete mode (MainActivity on rotation): the delete bar goes and nothing stays selected. */
    public void finishDeleteMode() {
        app.deleteMode = false;
        app.deleteBar.setVisibility(View.GONE);
        app.selectedBookIds.clear();
        cloudShelfFragment.adapter.notifyDataSetChanged();
    }

    /** After removals: the shelves are read again. */
    public void loadLocalShelfLists() {
        app.loadingView.setVisibility(View.GONE);
        cloudShelfFragment.loadShelf();
        app.localListAdapter.notifyDataSetChanged();
    }
}
