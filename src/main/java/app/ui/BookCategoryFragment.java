/*
 * Shows a category's books in three pager tabs, 最新, 熱門 and 暢銷, each a
 * BookCategoryStoreViewPagerFragment for the same category id and content type. createView reads
 * the category arguments into params and clears app.pageLoaded. onActivityCreated then installs
 * app.pageHandler and calls init, which sizes the status bar, wires the mask, back and title views
 * and builds the tabs through setupTabs, either at once or after a delay when coming back from
 * BookInformation. Tab state lives in the shared App object (categoryTabIndex,
 * categoryTabPosition, pageIndexMap, currentScreenName), so it is still there after a trip to a
 * book page and back. The value -999 in categoryTabIndex marks a fresh entry whose first screen
 * view has not been tracked yet.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.log.AppLogger;
import app.model.PageType;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookCategoryFragment extends BaseFragment<MainActivity> {

    public static final int INITIAL_TAB = 0;
    public ImageView backButton;
    /**
     * Taken from the host activity in createView; the shared object this fragment reads and writes
     * for tab, loading and mask state.
     */
    public App app;
    public ImageView searchButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FrameLayout statusBar;
    /**
     * Inflated in createView; init and setupTabs find every view through it, so they only work
     * after createView has run.
     */
    public View rootView;
    /**
     * Replaced in createView by the arguments read from the bundle; setupTabs and setTabPath read
     * the category ids, names and contType from it.
     */
    public NovelCategoryFragment2.CategoryArgs params = new NovelCategoryFragment2.CategoryArgs();

    /**
     * Installed as app.pageIndexMap on a fresh entry, so later writes through app.pageIndexMap change
     * this map.
     */
    public final HashMap<Integer, Integer> tabCounts = new HashMap();

    /**
     * Keeps page fragments and their titles in two parallel lists, where index i of each belongs
     * to page i.
     */
    public final class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        public final ArrayList<String> titles = new ArrayList();
        public final ArrayList<Fragment> fragments = new ArrayList();
        /**
         * The child fragment manager given by setupTabs; clearTabs removes fragments through it.
         */
        public final FragmentManager fragmentManager;

        @Override
        public final int getCount() {
            return fragments.size();
        }

        /**
         * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so it
         * asks getItem for all pages again.
         */
        @Override
        public final int getItemPosition(final Object object) {
            return POSITION_NONE;
        }

        @Override
        public final Fragment getItem(final int index) {
            return fragments.get(index);
        }

        @Override
        public final CharSequence getPageTitle(final int index) {
            return titles.get(index);
        }

        @Override
        public final void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Left empty without calling super, so pages that leave the offscreen range are neither
         * removed nor have their state saved by the base class.
         */
        @Override
        public final void destroyItem(final ViewGroup v, final int index, final Object o) {
        }

        public CategoryPagerAdapter(final FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            fragmentManager = supportFragmentManager;
        }

        /**
         * Appends to both lists together so that title i stays paired with page i; pages appear in
         * the order added.
         */
        public final void addTab(final Fragment fragment, final String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Removes every fragment the child manager holds, not only this adapter's pages, in one
         * transaction that is committed even after state saving. It then empties both lists and
         * refreshes the pager.
         */
        public final void clearTabs() {

            final FragmentManager fragmentManager = this.fragmentManager;
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            final List<Fragment> list = this.fragmentManager.getFragments();
            Log.d("BookCategoryStore", "" + list.size());
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); ++i) {
                    final Fragment fragment = list.get(i);
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
            fragments.clear();
            titles.clear();
            super.notifyDataSetChanged();
        }
    }


    @Override
    public final View createView(final BaseActivity mainact, final LayoutInflater inflater, final ViewGroup container) {
        final MainActivity act = (MainActivity) mainact;

        rootView = inflater.inflate(R.layout.fragment_bookcategorystore, container, false);
        app = act.app;
        // A missing bundle is logged and replaced by default CategoryArgs, so params always holds
        // an object after this method.
        final Bundle bundle = getArguments();
        NovelCategoryFragment2.CategoryArgs args;
        if (bundle == null) {
            AppLogger.log("NovelCategoryStore.procBundle(): bundle == null");
            args = new NovelCategoryFragment2.CategoryArgs();
        } else {
            args = new NovelCategoryFragment2.CategoryArgs(bundle);
        }

        params = args;
        // Stays false until pageHandler gets message 1001 or the app.clickDelay runnable fires.
        app.pageLoaded = false;

        return rootView;
    }

    /**
     * 修改track path值
     * @param position Tabs 中的哪一個tab
     * @param baseChannelName 策展主類別名稱
     */
    public final void setTabPath(int position, String baseChannelName) {
        try {
            String CStore_Path = "";
            // Positions outside 0 to 2 leave CStore_Path as "". For example, position 1 gives
            // 市集/<channelName>/分類/熱門/<mainCateName>/<subCateName>.
            switch (position) {
                case 0:
                    CStore_Path = "市集/" + baseChannelName + "/" + "分類/最新/" + params.getMainCateName() + "/" + params.getSubCateName() ;
                    break;
                case 1:
                    CStore_Path = "市集/" + baseChannelName + "/" + "分類/熱門/" + params.getMainCateName() + "/" + params.getSubCateName() ;
                    break;
                case 2:
                    CStore_Path = "市集/" + baseChannelName + "/" + "分類/暢銷/" + params.getMainCateName() + "/" + params.getSubCateName() ;
                    break;
            }
            // If an exception comes from params or app, it is printed and currentScreenName keeps
            // its old value.
            app.currentScreenName = CStore_Path;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new adapter with the three tabs on each call, attaches the tab layout and restores
     * the selected tab.
     */
    public final void setupTabs() {
        viewPager = (ViewPager) rootView.findViewById(R.id.BookCategoryStore_container);
        // All three tabs stay laid out: back from a book, the kept pages are laid out again with the new adapter.
        viewPager.setOffscreenPageLimit(2);
        // getChildFragmentManager throws when the fragment is not attached, so in that case the
        // pager gets no adapter and only the tab layout is wired.
        if (isAdded()) {
            final CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager());
            String subCategoryId;
            // The tabs load the subcategory when one is given and fall back to the main category
            // otherwise.
            if (params.getSubCateId() != null) {
                subCategoryId = params.getSubCateId();
            } else {
                subCategoryId = params.getMainCateId();
            }
            if (adapter.getCount() > 0) {
                adapter.clearTabs();
                adapter.addTab(BookCategoryStoreViewPagerFragment.newInstance(0, subCategoryId, params.contType), "最新");
                adapter.addTab(BookCategoryStoreViewPagerFragment.newInstance(1, subCategoryId, params.contType), "熱門");
                adapter.addTab(BookCategoryStoreViewPagerFragment.newInstance(2, subCategoryId, params.contType), "暢銷");
                adapter.notifyDataSetChanged();
            } else {
                adapter.addTab(BookCategoryStoreViewPagerFragment.newInstance(0, subCategoryId, params.contType), "最新");
                adapter.addTab(BookCategoryStoreViewPagerFragment.newInstance(1, subCategoryId, params.contType), "熱門");
                adapter.addTab(BookCategoryStoreViewPagerFragment.newInstance(2, subCategoryId, params.contType), "暢銷");
            }
            viewPager.setCurrentItem(app.categoryTabIndex);
            // On a fresh entry init set the index to -999. Resetting it to 0 before tracking means
            // that a later selection of tab 0 matches the stored index in onTabSelected and is not
            // tracked a second time.
            if (app.categoryTabIndex == -999) {
                app.categoryTabIndex = 0;
                setTabPath(app.categoryTabIndex, params.channelName);
                NovelCategoryFragment2.trackScreenView(this, params, app.categoryTabIndex, PageType.BookCategoryStore);
            }
            viewPager.setAdapter(adapter);
        }

        tabLayout = (TabLayout) rootView.findViewById(R.id.BookCategoryStore_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Tracking runs only when the tab differs from app.categoryTabIndex, so selecting
                // the tab that is already stored is not logged again.
                if (app.categoryTabIndex != tab.getPosition() ) {
                    setTabPath(tab.getPosition(), params.channelName);
                    NovelCategoryFragment2.trackScreenView(BookCategoryFragment.this, params, tab.getPosition(), PageType.BookCategoryStore);
                }
                app.categoryTabIndex = tab.getPosition();
                // categoryTabPosition is the value setupTabs restores when the user comes back
                // from BookInformation.
                app.categoryTabPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }
        });
        // Posted so that app.setTabIndicatorWidth runs on a later pass of the main thread, after
        // the tabs have been created from the pager.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                app.setTabIndicatorWidth(tabLayout);
            }
        });
        // Coming back from a book page reopens the tab that onTabSelected last saved.
        if (app.previousPage == PageType.BookInformation) {
            viewPager.setCurrentItem(app.categoryTabPosition);
        }
    }

    /**
     * Setting a listener makes the mask clickable, so it takes the clicks meant for the views
     * beneath it while it is shown.
     */
    public static final class MaskClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View v) {
            return;
        }
    }

    /**
     * Runs from onActivityCreated and again when pageHandler gets message 1001; each run looks up
     * its views again and rebuilds the tabs.
     */
    public final void init() {
        App.currentPage = PageType.BookCategoryStore;
        app.bottomView.setVisibility(View.VISIBLE);
        // Reads the platform's status_bar_height dimension so that the placeholder bar matches the
        // system status bar.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
        statusBar = (FrameLayout) rootView.findViewById(R.id.BookCategoryStore_statusbar);
        // -1 is MATCH_PARENT, so the bar spans the full width at the system status bar height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, statusBarHeight);
        statusBar.setLayoutParams(layoutParams);
        App.setupStatusBar(getHostActivity());

        SwipeBackLayout_V1 base = (SwipeBackLayout_V1) rootView.findViewById(R.id.base_v1);
        base.attach(App.currentActivity);
        app.maskLayout = (RelativeLayout) this.rootView.findViewById(R.id.BookCategoryStore_Mask);
        // The mask and its progress bar are kept in app, where showMask and hideMask reach them.
        app.maskLayout.setOnClickListener(new MaskClickListener());
        app.maskProgressBar = (ProgressBar) rootView.findViewById(R.id.BookCategoryStore_Mask_progressbar);
        int bookStoreCount = app.fragmentManager.getBackStackEntryCount();
        // Each pop keeps its entry and takes off those above it; they start at this page's own
        // entry (the top one), as popping above the first entry would take off this page, which
        // 分類 opened.
        if (app.previousPage == PageType.BookInformation && bookStoreCount > 0) {
            // The loop runs exactly once, with i = bookStoreCount - 1; for example, a count of 3
            // pops only to entry 2.
            for (int i = bookStoreCount - 1; i < bookStoreCount; ++i) {
                final int removeId = app.fragmentManager.getBackStackEntryAt(i).getId();
                app.fragmentManager.popBackStack(removeId, 0);
            }
        }
        backButton = rootView.findViewById(R.id.BookCategoryStore_TopLayout_back);
        App.setTouchFeedback(backButton);
        searchButton = rootView.findViewById(R.id.BookCategoryStore_TopLayout_search);
        TextView titleTextView = rootView.findViewById(R.id.BookCategoryStore_TopLayout_title);
        titleTextView.setText(params.getSubCateName());
        // Returning from BookInformation waits 700 ms before building tabs and keeps
        // categoryTabIndex and pageIndexMap as they were.
        if (app.previousPage == PageType.BookInformation) {
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupTabs();
                }
            }, 1000 - 300);
        } else {
            app.categoryTabIndex = -999;
            if (app.previousPage != PageType.BookInformation) {
                app.pageIndexMap = tabCounts;
                // Tabs 0 to 2 each start at page 1 in the shared map.
                app.pageIndexMap.put(0, 1);
                app.pageIndexMap.put(1, 1);
                app.pageIndexMap.put(2, 1);
            }
            setupTabs();
        }
    }

    /**
     * Stores the five category strings under the keys contType, mainCateId, mainCateName,
     * subCateId and subCateName; createView passes this bundle to CategoryArgs.
     */
    public static BookCategoryFragment newInstance(final String contType, final String mainCateId, final String mainCateName, final String subCateId, final String subCateName) {
        final BookCategoryFragment fragment = new BookCategoryFragment();
        final Bundle bundle = BundleAndLogHelpers.bundleOf("contType", contType
                , "mainCateId", mainCateId);
        bundle.putString("mainCateName", mainCateName);
        bundle.putString("subCateId", subCateId);
        bundle.putString("subCateName", subCateName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An exception from init or the listener wiring is printed and logged here, and the
        // delayed runnable below is then never posted.
        try {
            // Message 1001 finishes loading. It hides app.loadingView, marks the page loaded, and
            // runs init() and the button wiring again.
            app.pageHandler = new Handler() {

                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what == 1001) {
                        app.loadingView.setVisibility(View.GONE);
                        app.pageLoaded = true;
                        init();
                        // init assigns backButton and searchButton again, so their listeners are
                        // set again after it.
                        backButton.setOnClickListener(new BackPressClickListener2(BookCategoryFragment.this));
                        searchButton.setOnClickListener(new EmptyClickListener());
                        app.hideMask();
                    }
                }
            };
            init();

            backButton.setOnClickListener(new BackPressClickListener2(this));
            searchButton.setOnClickListener(new EmptyClickListener());

            final Handler h = new Handler();
            // After app.clickDelay ms, the page counts as loaded, loadCount restarts at 0 and the
            // mask shows for 500 ms.
            h.postDelayed(new Runnable() {
                public void run() {
                    app.pageLoaded = true;
                    app.loadCount = 0;
                    app.showMask();
                    final Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            app.hideMask();
                        }
                    },  500);
                }
            }, app.clickDelay);

        } catch (final Exception e) {
            e.printStackTrace();
            Log.d("BookCategoryStore", "onActivityCreated Exception");
        }
    }

}
