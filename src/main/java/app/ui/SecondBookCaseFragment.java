package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
 * books are removed from the shelf one after the other. The local shelf shows as a list or as
 * covers (app.viewMode); a long press on it starts the edit mode (edit bar and panel), which
 * 取消 leaves. Once the cloud shelf has answered, cloudLoadRunnable (TabRefreshTask) rebuilds
 * both shelves and cacheWriteRunnable (CloudCacheWriteRunnable) keeps the cloud list for the next
 * visit.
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
    /** Cloud shelf answers counted against app.pendingRequests (TabRefreshTask) and app.cloudShelfCount. */
    public int loadedCount;
    public boolean isLoading;
    public final Handler handler = new Handler();
    public final Handler cacheHandler = new Handler();
    public final Runnable cloudLoadRunnable = new TabRefreshTask(this);
    public final Runnable cacheWriteRunnable = new CloudCacheWriteRunnable(this);
    public JSONArray cloudCacheData = new JSONArray();
    public SharedPreferences.Editor prefsEditor;
    /** Removes the selected book at selectedIndex; WishlistCancelCallback posts it for the next. */
    public final Runnable deleteRunnable = this::deleteNext;

    @Override
    public View createView(BaseActivity host, LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_secondbookcase, container, false);
        app = ((MainActivity) host).app;
        App.currentPage = PAGE_TYPE;
        tabLayout = root.findViewById(R.id.secondbookcase_tabs);
        pager = root.findViewById(R.id.secondbookcase_pager);
        app.editBar = root.findViewById(R.id.secondbookcase_editbar);
        app.editPanel = root.findViewById(R.id.secondbookcase_deletebar);
        app.editButton = root.findViewById(R.id.secondbookcase_remove);
        app.finishButton = root.findViewById(R.id.secondbookcase_finish);
        app.selectedCountText = root.findViewById(R.id.secondbookcase_selected_count);
        app.selectedCountBadge = root.findViewById(R.id.secondbookcase_selected_badge);
        app.localBadge = root.findViewById(R.id.secondbookcase_local_badge);
        app.syncBadge = root.findViewById(R.id.secondbookcase_sync_badge);
        root.findViewById(R.id.secondbookcase_edit_cancel).setOnClickListener(v -> finishEditMode());
        app.editButton.setOnClickListener(v -> {
            if (app.selectedBookIds != null && app.selectedBookIds.size() > 0) {
                deleteSelected(true);
            }
        });
        root.findViewById(R.id.secondbookcase_mode_list).setOnClickListener(v -> showViewMode("list"));
        root.findViewById(R.id.secondbookcase_mode_grid).setOnClickListener(v -> showViewMode("grid"));
        // A new visit starts outside the edit and delete modes, in the view mode last chosen
        // (covers at first, as the local tab builds it).
        app.isEditMode = false;
        app.showCheckBox = false;
        app.deleteMode = false;
        if (app.viewMode == null) {
            app.viewMode = "grid";
        }
        // The cloud list kept from the last visit shows until the shelf answers.
        prefsEditor = host.getSharedPreferences("ccStore", Context.MODE_PRIVATE).edit();
        try {
            String cached = host.getSharedPreferences("ccStore", Context.MODE_PRIVATE).getString("SecondBookCase_Cache_Clound_AllData" + app.account, "");
            isCacheEmpty = cached.equals("");
            app.shelfList = isCacheEmpty ? new JSONArray() : new JSONArray(cached);
            app.addshelfCache = app.shelfList;
            app.rawShelf = app.shelfList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        readLocalShelf();
        setupPagerTabs(pager);
        // 重新載入 on the network layout (after the shelf timed out) asks the cloud shelf again.
        app.pageHandler = new Handler(message -> {
            if (message.what == 1001) {
                app.networkAbnormalLayout.setVisibility(View.GONE);
                cloudShelfFragment.loadShelf();
            }
            return true;
        });
        return root;
    }

    /** Shows the local shelf as a list (SecondBookcaseLocalAdapter) or as covers (SecondBookCaseGridAdapter). */
    public void showViewMode(String mode) {
        app.viewMode = mode;
        if (mode.equals("list")) {
            app.localBookList.setLayoutManager(new LinearLayoutManager(getActivity()));
            app.localBookList.setAdapter(app.localListAdapter);
        } else {
            app.localBookList.setLayoutManager(new GridLayoutManager(getActivity(), app.isLargeScreen ? 5 : 3));
            app.localBookList.setAdapter(app.localGridAdapter);
        }
    }

    /** 取消: leaves the edit and delete modes; the shelves show without check marks and taps open books. */
    public void finishEditMode() {
        app.isEditMode = false;
        app.showCheckBox = false;
        app.editBar.setVisibility(View.GONE);
        app.bottomView.setVisibility(View.VISIBLE);
        SecondBookCaseLocalFragment.viewPager.setNoScroll(false);
        refreshShelfData(this);
        finishDeleteMode();
    }

    /** The local shelf read again into both of its adapters and its empty layout. */
    public static void refreshShelfData(SecondBookCaseFragment fragment) {
        App app = fragment.app;
        fragment.readLocalShelf();
        ((SecondBookcaseLocalAdapter) app.localListAdapter).loadBooks(true);
        app.localGridAdapter = new SecondBookCaseGridAdapter(fragment.getActivity(), fragment.getActivity());
        fragment.showViewMode(app.viewMode);
        SecondBookCaseLocalFragment.updateEmptyLayout(fragment.getContext(), app, fragment.pager.getWidth());
    }

    /** The cloud list as the cloud tab shows it; kept for the next visit once every answer is in. */
    public void buildCloudAddshelfData() {
        app.addshelfCache = app.shelfList;
        cloudCacheData = app.shelfList;
        app.cloudShelfCount = app.pendingRequests;
        cacheHandler.post(cacheWriteRunnable);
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
        // Tabs of an earlier visit (back from the reader) give way to new ones, built as on the first.
        FragmentTransaction removal = getChildFragmentManager().beginTransaction();
        for (Fragment tab : getChildFragmentManager().getFragments()) {
            removal.remove(tab);
        }
        removal.commitNowAllowingStateLoss();
        cloudShelfFragment = new BookCaseCloudFragment();
        pagerAdapter = new ShelfPagerAdapter();
        // All three tabs are built at once: the cloud shelf loads while another tab shows.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The local tab shows what the device holds now (a cloud book may have been added).
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1 && !app.isEditMode) {
                    refreshShelfData(SecondBookCaseFragment.this);
                }
            }
        });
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

    /** A shelf book taken off the store: offers a search for its new version, and while it may still be read, reading on or taking it off the shelf. */
    public void showUnavailableDialog(int source, String title, String bookId, String readProhibition) {
        readShelfBook(bookId);
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.secondbookcase_unavailable_dialog);
        ((TextView) dialog.findViewById(R.id.secondbookcase_unavailable_message)).setText("《" + title + "》此作品已下架");
        dialog.findViewById(R.id.secondbookcase_unavailable_search).setOnClickListener(new SecondBookCaseClickListener2(this, title));
        dialog.findViewById(R.id.secondbookcase_unavailable_cancel).setOnClickListener(new CancelClickListener2(this));
        // While it may still be read: read on (ChoiceClickListener "Y") or take it off the shelf.
        dialog.findViewById(R.id.secondbookcase_unavailable_read).setOnClickListener(new ChoiceClickListener(this, "Y"));
        dialog.findViewById(R.id.secondbookcase_unavailable_remove).setOnClickListener(new ChoiceClickListener(this, "N"));
        if ("Y".equals(readProhibition)) {
            dialog.findViewById(R.id.secondbookcase_unavailable_read).setVisibility(View.GONE);
        }
        dialog.show();
    }

    /** Opens a shelf book at the chapter last read, unless its reading is prohibited. */
    public void markChapterRead(Context context, String bookId, String readProhibition) {
        if ("Y".equals(readProhibition)) {
            Toast.makeText(context, "此作品已被內容授權方下架，您將無法繼續閱讀本作品的所有文章。", Toast.LENGTH_SHORT).show();
            return;
        }
        readShelfBook(bookId);
        app.loadingView.setVisibility(View.VISIBLE);
        if (app.isNetworkAvailable(getActivity())) {
            fetchShelfProduct(context);
        } else {
            // Without a network the chapter list is the one stored with the book on this device.
            try {
                app.contentTypeResponse = new JSONObject(app.chapterStore.findChapters(bookId, app.account).get(0).jsonObjectString);
            } catch (Exception e) {
                e.printStackTrace();
                app.loadingView.setVisibility(View.GONE);
                return;
            }
            openSortPage();
        }
    }

    /** The shelf book's id (app.currentBookId, app.bookId) and data (app.currentContent, app.bookInfo): its local record, else its reading record. */
    public void readShelfBook(String bookId) {
        app.currentBookId = bookId;
        app.bookId = bookId;
        ArrayList<BookRecord> rows = app.productStore.findProducts(bookId, app.account);
        try {
            if (rows.size() > 0) {
                app.currentContent = new JSONObject(rows.get(0).jsonObjectString);
            } else {
                // A book read on another device: its data as the reading record lists it.
                JSONArray records = ((SecondBookCaseReadingRecordAdapter) app.readingAdapter).records;
                for (int i = 0; i < records.length(); i++) {
                    if (records.getJSONObject(i).getString("id").equals(bookId)) {
                        app.currentContent = records.getJSONObject(i);
                    }
                }
            }
            app.bookInfo = app.currentContent;
        } catch (Exception e) {
            e.printStackTrace();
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

    /** Opens the reader at the chapter last read (app.lastReadingChapterId), the first otherwise. */
    public void openSortPage() {
        app.chapterResponse = app.contentTypeResponse;
        int position = 0;
        try {
            String last = app.lastReadingChapterId;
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

    /** Leaves delete mode (MainActivity on rotation): the edit panel goes and nothing stays selected. */
    public void finishDeleteMode() {
        app.deleteMode = false;
        app.editPanel.setVisibility(View.GONE);
        app.selectedBookIds = new ArrayList();
        cloudShelfFragment.adapter.reloadData(true, false);
    }

    /** After removals: the cloud shelf is asked again; TabRefreshTask then rebuilds both shelves. */
    public void loadLocalShelfLists() {
        app.loadingView.setVisibility(View.GONE);
        cloudShelfFragment.loadShelf();
        if (app.deleteMode) {
            new ShelfTask(this).run();
        }
    }
}
