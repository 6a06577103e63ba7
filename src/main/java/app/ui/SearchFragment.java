/*
 * Drives the store search screen: before a search it shows stored history tags, popular keywords
 * and a per-category recommendation pager, and performSearch switches to the result view.
 * createView has to run first because it sets appInstance; onActivityCreated then calls init to
 * look up views before initHandler, loadSearchHistory and url_hotKey use them. performSearch
 * empties the per-category lists in appInstance.listResponses and pageResponses, saves the term to
 * the history preferences and issues requestProducts calls whose responses go to a
 * FragmentResponseCallback. handleProductList, given a parsed page, appends its items under the
 * content type and either schedules a SearchResultChecker or hands the page to a tab of the result
 * pager that setupResultPager builds. Much state is shared through public fields and the App
 * instance, which HotKeyCallback, the tag listeners and the type dialog classes read and write
 * directly.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.data.CategoryList;
import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;
import app.log.Logger2;
import app.model.AnalyticsTracker;
import app.model.PageType;
import app.net.OkHttpTask;
import app.tracking.AnalyticsParam;

public class SearchFragment extends BaseFragment<MainActivity> {

    /**
     * Page type this screen reports as the current page when createView and trackSearchResult
     * record their analytics screen events.
     */
    public static final PageType searchSource = PageType.SearchFragment1;
    public Dialog typeDlg;
    public View rootView;
    /**
     * Taken from the host activity in createView; the other methods and listeners dereference it,
     * so createView has to run before onActivityCreated.
     */
    public App appInstance;

    /**
     * Read from the arguments in createView. focusSearchBox fills the box with it when it is not
     * empty; newInstance stores an empty string, which leads to the focus-and-keyboard branch
     * instead.
     */
    public String bundleSearchString;

    /**
     * Installed as appInstance.pageLoadState by performSearch, which maps each category index to
     * 1. The same map object is reused across searches, so put overwrites earlier entries.
     */
    public final HashMap<Integer, Integer> resultsMap = new HashMap<>();
    /**
     * True only for newInstanceSelectingPage; the other factories leave the key out, and
     * Bundle.getBoolean then gives false.
     */
    public Boolean selectViewPage = false; // 是否選取子頁面
    public Boolean searchCp;

    /**
     * Builds its arguments with LogAndDialogHelpers.bundleOf under the bundleSearchString key,
     * then adds searchCP and sets selectViewPage.
     */
    public static SearchFragment newInstanceSelectingPage(Boolean searchCp, String searchString) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = LogAndDialogHelpers.bundleOf("bundleSearchString", searchString);
        args.putBoolean("searchCP", searchCp);
        args.putBoolean("selectViewPage", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty query here makes focusSearchBox fill the box with searchFromInput set to false,
     * so a later performSearch sends no input analytics.
     */
    public static SearchFragment newInstanceWithQuery(String searchString) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("bundleSearchString", searchString);
        args.putBoolean("searchCP", false);
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("bundleSearchString", "");
        args.putBoolean("searchCP", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Number of filled slots in the two history arrays. loadSearchHistory caps it at 10 to fit
     * their length; performSearch sets it to the full stored length just before loadSearchHistory
     * recomputes it.
     */
    public int history_flexbox_count = 0;
    public TextView[] history_flexbox_textViews;
    public String[] history_flexbox_stringArray;

    public LinearLayout history_flexbox_layout;
    public TextView search_clear_record;

    /**
     * HotKeyCallback rebuilds the popular tags inside this layout. History tags go into
     * history_flexbox_layout_2, while history_flexbox_layout is the LinearLayout that
     * performSearch hides and the clear icon shows again.
     */
    public FlexboxLayout popular_flexbox_layout;
    public FlexboxLayout history_flexbox_layout_2;

    public RelativeLayout search_searchstringtype_Layout;
    public TextView search_searchstringtype;
    public ImageView x_btn;

    /**
     * Set from typeCodes by TypeOkClickListener, at the same moment search_type changes.
     */
    public String searchCategory =  "1";

    public TextView search_text;

    public ImageView clean_image;

    /**
     * Filled by HotKeyCallback and at most 10; both tag click handlers loop only up to it, so
     * array slots beyond it are not touched.
     */
    public int popular_flexbox_count = 0;
    public TextView[] popular_flexbox_textViews;
    public String[] popular_flexbox_stringArray;

    //elevation_layout
    public RelativeLayout elevation_layout;
    public FrameLayout _elevation1;
    public FrameLayout _elevation2;
    public FrameLayout _elevation3;
    public FrameLayout _elevation4;
    public FrameLayout _elevation5;

    //firstview
    public LinearLayout FirstView;
    //scondView
    public LinearLayout SecondView;

    //推薦區塊
    public LinearLayout rn_LinearLayout;

    /**
     * Chooses the search mode. TypeOkClickListener sets 1 or 2; handleProductList,
     * setupResultPager, requestProducts and performSearch treat 3 separately, with content type 4,
     * one result tab and a shorter field set.
     */
    public String search_type = "1";
    public SearchPageAdapter mSectionsPagerAdapter;
    public ViewPager mViewPager;
    public TabLayout tabLayout;

    public RadioGroup radioGroup;

    //new category
    public NestedScrollView scrollView;

    public ViewPager mypagerview_container;
    public TabLayout mypagerview_tabs;
    public SearchPageAdapter mypagerview_mSectionsPagerAdapter;

    /**
     * handleProductList creates the checker and posts it on mHandler 200 ms after the first
     * initial-page response of a search.
     */
    public SearchResultChecker searchResultChecker;
    public final Handler mHandler = new Handler();

    public final Boolean alwaysTrue = true;
    /**
     * searchFromInput decides whether performSearch sends the search analytics events.
     * checkPending is cleared when handleProductList schedules a SearchResultChecker, and while it
     * stays false no further response schedules another.
     */
    public Boolean searchFromInput = alwaysTrue;
    public Boolean checkPending = alwaysTrue;

    /**
     * 解析搜尋結果，存入 App 的列表資料，並通知對應的子頁面
     */
    public static void handleProductList(SearchFragment fragment, int myposition, JSONObject obj, String contenttype, String searchString, Boolean getData, TextView titletext, TextView notext) {
        // Any exception in here, such as a missing field, is printed and the rest of the method is
        // skipped.
        try {
            JSONArray mList;
            String data_count;
            JSONObject listResponse_Template = new JSONObject();   //取第一層所有資料
            ArrayList<JSONObject> listJsonObject = new ArrayList<>();
            mList = obj.getJSONArray("list");
            data_count = obj.getString("data_count");
            // For modes 1, 2 and unset, each item is copied with eighteen fields. getString throws
            // on a missing field, and because accumulation happens after the loop, one bad item
            // drops the whole batch.
            if (fragment.search_type.equals("")||fragment.search_type.equals("1")||fragment.search_type.equals("2")) {
                for (int i = 0; i < mList.length(); i++)    //加入list裡面所有物件
                {
                    JSONObject list_Template = new JSONObject();
                    list_Template.put("id", mList.getJSONObject(i).getString("id"));
                    list_Template.put("title", mList.getJSONObject(i).getString("title"));
                    list_Template.put("imgcover", mList.getJSONObject(i).getString("imgcover"));
                    list_Template.put("author", mList.getJSONObject(i).getString("author"));
                    list_Template.put("status_status", mList.getJSONObject(i).getString("status_status"));
                    list_Template.put("publish_article", mList.getJSONObject(i).getString("publish_article"));
                    list_Template.put("words", mList.getJSONObject(i).getString("words"));
                    list_Template.put("view", mList.getJSONObject(i).getString("view"));
                    list_Template.put("collection", mList.getJSONObject(i).getString("collection"));
                    list_Template.put("share", mList.getJSONObject(i).getString("share"));
                    list_Template.put("main_category", mList.getJSONObject(i).getString("main_category"));
                    list_Template.put("sub_category", mList.getJSONObject(i).getString("sub_category"));
                    list_Template.put("contenttype", mList.getJSONObject(i).getString("contenttype"));
                    list_Template.put("contentrating", mList.getJSONObject(i).getString("contentrating"));
                    list_Template.put("publishtime", mList.getJSONObject(i).getString("publishtime"));
                    list_Template.put("summary", mList.getJSONObject(i).getString("summary"));
                    list_Template.put("issue_no", mList.getJSONObject(i).getString("issue_no"));
                    list_Template.put("from_name", mList.getJSONObject(i).getString("from_name"));
                    listJsonObject.add(list_Template);
                }
            } else if (fragment.search_type.equals("3")) {
                // Topic mode keeps nine fields, including chapter_id. Any other search_type leaves
                // the list empty.
                for (int i = 0; i < mList.length(); i++)    //加入list裡面所有物件
                {
                    JSONObject list_Template = new JSONObject();
                    list_Template.put("id", mList.getJSONObject(i).getString("id"));
                    list_Template.put("title", mList.getJSONObject(i).getString("title"));
                    list_Template.put("from_name", mList.getJSONObject(i).getString("from_name"));
                    list_Template.put("issue_no", mList.getJSONObject(i).getString("issue_no"));
                    list_Template.put("chapter_id", mList.getJSONObject(i).getString("chapter_id"));
                    list_Template.put("imgcover", mList.getJSONObject(i).getString("imgcover"));
                    list_Template.put("view", mList.getJSONObject(i).getString("view"));
                    list_Template.put("main_category", mList.getJSONObject(i).getString("main_category"));
                    list_Template.put("sub_category", mList.getJSONObject(i).getString("sub_category"));
                    listJsonObject.add(list_Template);
                }
            }
            listResponse_Template.put("list", new JSONArray(listJsonObject));
            // listResponses grows with every page, while pageResponses holds only the latest one.
            // Example: page 1 with 20 items and then page 2 with 15 leave 35 items in
            // listResponses and 15 in pageResponses. Both maps need an entry for contenttype,
            // which performSearch creates for every category.
            for (JSONObject item : listJsonObject) fragment.appInstance.listResponses.get(contenttype).getJSONArray("list").put(item);  //目前contenttype下的list累加
            fragment.appInstance.pageResponses.get(contenttype).put("list",  new JSONArray(listJsonObject));  //目前contenttype下的list更新
            fragment.appInstance.listResponses.get(contenttype).put("data_count",  data_count);  //目前contenttype下的list更新
            fragment.appInstance.pageResponses.get(contenttype).put("data_count",  data_count);  //目前contenttype下的list更新

            // The initial requests from performSearch pass getData false, and only the first of
            // them, while checkPending is set, schedules the checker. getData true updates the
            // result header and hands the page to its tab.
            if (!getData && fragment.checkPending) {
                fragment.checkPending = false;
                fragment.searchResultChecker = new SearchResultChecker(fragment, searchString);
                fragment.mHandler.postDelayed(fragment.searchResultChecker, 200);
            } else if (getData) {
                int color = fragment.getResources().getColor(R.color.orange);
                String stxt = ""+fragment.appInstance.searchString;
                String searchtxt = "搜尋 "+stxt;
                try {
                    // Has its own try, so a failure here still lets the title and the tab update
                    // run.
                    notext.setText("，結果共 "+fragment.appInstance.listResponses.get(contenttype).getString("data_count")+" 件");
                }catch (Exception e){
                    e.printStackTrace();
                }

                SpannableStringBuilder builder = new SpannableStringBuilder(searchtxt);//前半部黑字
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                Log.d("SearchFragment1", "20190103 更新："+2);
                Log.d("SearchFragment1", "20190103 更新："+stxt.length());
                // The span starts after the two-character word and ends at the text end. Example:
                // searchString abc gives a six-character text with the space at index 2, so the
                // span covers indexes 2 to 5, the space and abc, in orange.
                builder.setSpan(colorSpan, 2, stxt.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                titletext.setText(builder);

                Bundle bundle = new Bundle();
                bundle.putString("contenttype", contenttype);
                // 1 when this page returned items and 0 when it came back empty.
                bundle.putInt("NO_MORE_DATA_status", mList.length()==0?0 : 1);

                // The extras ride on the host activity's own intent. The tab receives them through
                // onActivityResult with a fixed request code and result -1, the value of
                // Activity.RESULT_OK.
                Intent insdata = fragment.getActivity().getIntent();
                insdata.putExtras(bundle);

                // With one tab, as in topic mode, page 0 gets the data whatever myposition is;
                // otherwise the tab at myposition does. Needs the adapter that setupResultPager
                // creates.
                if (fragment.mSectionsPagerAdapter.getCount() == 1)
                {
                    fragment.mSectionsPagerAdapter.getItem(0).onActivityResult(20200724, -1, insdata);
                }else {
                    fragment.mSectionsPagerAdapter.getItem(myposition).onActivityResult(20200724, -1, insdata);
                }
                fragment.appInstance.searchMaskProgress.setVisibility(ProgressBar.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the result-screen analytics event with the search term as a parameter; without a
     * host activity it only logs an error.
     */
    public static void trackSearchResult(SearchFragment fragment, String searchString) {
        BaseActivity act = fragment.getHostActivity();
        if (act == null) { Logger2.logError("BookInformation.prvGa4ScrView(): act == null"); }
        else {
            AnalyticsEvent event1 = new AnalyticsEvent("市集/搜尋/搜尋結果", "search_event", Analytics2.SITE, "範例商店_channel_Android", new AnalyticsParams("app_store", "0,搜尋"));
            AnalyticsParam eventParam = new AnalyticsParam("search_term", searchString);
            act.applyDefaultParams(event1);
            act.trackScreenWithParams(event1, eventParam);
            PageType.setCurrentPageEvent(act.app, searchSource, event1);
        }
    }

    /**
     * 建立搜尋結果的分頁
     */
    public static void setupResultPager(SearchFragment fragment, String searchString) {
        // Views are looked up again on every call; the tab listener and restorer below are
        // attached whether or not the fragment is added.
        fragment.mViewPager = (ViewPager) fragment.rootView.findViewById(R.id.Search_container);
        fragment.tabLayout = (TabLayout) fragment.rootView.findViewById(R.id.Search_tabs);
        ViewPager viewPager = fragment.mViewPager;
        // getChildFragmentManager throws when the fragment is not attached, so the adapter is
        // built only when isAdded is true.
        if (fragment.isAdded()) {
            fragment.mSectionsPagerAdapter = fragment.new SearchPageAdapter(fragment.getChildFragmentManager());
            fragment.tabLayout.setVisibility(View.VISIBLE);
            fragment._elevation5.setVisibility(View.VISIBLE);
            fragment._elevation4.setVisibility(View.VISIBLE);
            fragment._elevation3.setVisibility(View.VISIBLE);
            fragment._elevation2.setVisibility(View.VISIBLE);
            fragment._elevation1.setVisibility(View.VISIBLE);
            if (fragment.mSectionsPagerAdapter.getCount() > 0) {
                fragment.mSectionsPagerAdapter.clearFragments();
                if (fragment.search_type.equals("")||fragment.search_type.equals("1")||fragment.search_type.equals("2")) {
                    try {
                        for (int i = 0; i < CategoryList.getCategories().length(); i++) {
                            String contenttype = CategoryList.getCategories().getJSONObject(i).getString("id");
                            String contenttypename = CategoryList.getCategories().getJSONObject(i).getString("name");
                            if (i == 0) {
                                contenttypename = "全部";
                            }
                            fragment.mSectionsPagerAdapter.addFragment(SearchViewPagerFragment.newInstance(i, contenttype, searchString, fragment.search_type), contenttypename);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fragment.search_type.equals("3")) {
                    fragment.mSectionsPagerAdapter.addFragment(SearchViewPagerFragment.newInstance(0, "4", searchString, fragment.search_type),
                            ((MainActivity) App.currentActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeTopic));
                }
                fragment.mSectionsPagerAdapter.notifyDataSetChanged();
            } else if (fragment.search_type.equals("")||fragment.search_type.equals("1")||fragment.search_type.equals("2")) {
                try {
                    for (int i = 0; i < CategoryList.getCategories().length(); i++) {
                        String contenttype = CategoryList.getCategories().getJSONObject(i).getString("id");
                        String contenttypename = CategoryList.getCategories().getJSONObject(i).getString("name");
                        if (i == 0) {
                            contenttypename = "全部";
                        }
                        fragment.mSectionsPagerAdapter.addFragment(SearchViewPagerFragment.newInstance(i, contenttype, searchString, fragment.search_type), contenttypename);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fragment.search_type.equals("3")) {
                // Topic mode shows a single tab for content type 4, titled from the current
                // activity's localized resources.
                fragment.mSectionsPagerAdapter.addFragment(SearchViewPagerFragment.newInstance(0, "4", searchString, fragment.search_type),
                        ((MainActivity) App.currentActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeTopic));
            }
            // Pages are added before setAdapter, so the pager reads the full count when it
            // attaches, without a separate notify.
            viewPager.setAdapter(fragment.mSectionsPagerAdapter);
        }
        fragment.tabLayout.setupWithViewPager(fragment.mViewPager);
        fragment.tabLayout.addOnTabSelectedListener(new TabSelectionListener(fragment));
        // post defers ContentTypeRestorer until the tab strip has been laid out.
        fragment.tabLayout.post(new ContentTypeRestorer(fragment));
    }

    @Override
    public final View createView(BaseActivity com, LayoutInflater inflater, ViewGroup container) {
        MainActivity act = (MainActivity) com;
        // The layout is inflated here, while view lookups and listeners wait for init in
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_search1, container, false);

        appInstance=act.app;
        // Disables the close button until the delayed runnable in onActivityCreated sets
        // clickEnabled again.
        appInstance.clickEnabled=false;

        // Expects arguments like those the three factories set; getArguments is null for a
        // fragment built without them.
        bundleSearchString=getArguments().getString("bundleSearchString");
        searchCp=getArguments().getBoolean("searchCP");

        selectViewPage=getArguments().getBoolean("selectViewPage");

        // The main search screen event is recorded each time the view is created; a missing host
        // only logs an error.
        BaseActivity hostAct = this.getHostActivity();
        if (hostAct == null) { Logger2.logError("SearchFragment1.prvGa4ScrView(): act == null"); }
        else {
            AnalyticsEvent event1 = new AnalyticsEvent("市集/搜尋/主頁", "search_event", Analytics2.SITE, "範例商店_channel_Android", new AnalyticsParams("app_store", "0,搜尋"));
            hostAct.applyDefaultParams(event1);
            hostAct.trackScreen(event1);
            PageType.setCurrentPageEvent(hostAct.app, searchSource, event1);
        }

        return rootView;
    }

    /**
     * 依搜尋的字串取得對應分類的商品列表
     */
    public final void requestProducts(  int myposition, String searchString, Boolean getData, final TextView titletext, final TextView notext, final String contenttype, String page) {//取得資料

        // In topic mode with content type 4, the request sends a blank type, while the callback
        // stays keyed by 4 so results land in that category's lists.
        String mycontenttype = contenttype;
        if (contenttype.equals("4")&&search_type.equals("3")) {//4的話要給空值
            mycontenttype="";
        }

        Activity activity = App.currentActivity;

        OkHttpTask httpTask;
        //****for url****//
        httpTask = new OkHttpTask(activity, new SearchParams3(this, contenttype, searchString, page, mycontenttype), 0);

        //****Callback****//
        httpTask.resultCallback = new FragmentResponseCallback(this, myposition, contenttype, searchString, getData, titletext, notext);

        //****狀態碼****//
        String result = getData ? "0" : "1";
        // Status code 0 for getData requests and 1 for the initial ones made by performSearch.
        httpTask.setStatusCode(result);
        httpTask.cookie=appInstance.cookie;
        // Runs on the AsyncTask thread pool, so the per-category requests from performSearch run
        // concurrently and their callbacks can arrive in any order. Appending per content type
        // keeps categories from mixing.
        httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/ShowStoreProductList");
    }

    //熱門關鍵字
    public final void url_hotKey() {//取得資料

        String urlString = "https://shop.example/dcstore/hotKey_include_index.json";

        OkHttpTask httpTask;

        //****for url****//

        httpTask = new OkHttpTask(appInstance);

        //****Callback****//
        httpTask.resultCallback = new HotKeyCallback(this);

        //****狀態碼****//
        String result = "0";
        // Unlike requestProducts, this request is sent without the App cookie; HotKeyCallback
        // rebuilds the popular tags from its result.
        httpTask.setStatusCode(result);
        httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlString);
    }

    /**
     * Display names and codes stay index-aligned: 作品 with 1 and 作者 with 2. SearchTypeClickListener
     * uses the index as the radio button id, and TypeOkClickListener maps it back.
     */
    public ArrayList<String> typeNames;
    public ArrayList<String> typeCodes;

    public final void init() {
        PageType type = PageType.SearchFragment1;
        App.currentPage=type;

        appInstance.loadingView.setVisibility(View.GONE);

        try {
            // The system status_bar_height dimension sizes a spacer view; if the lookup fails, the
            // exception is printed and the spacer keeps its layout height.
            int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
            FrameLayout fl = rootView.findViewById(R.id.fragment_search_statusbar);
            fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        App.setupStatusBar(getActivity());
        SwipeBackLayout_V1 sb=rootView.findViewById(R.id.base_v1);

        sb.attach(App.currentActivity);
        KeyboardAndTextHelpers.logDebug("20180730 backStackCount 總數 : ", appInstance.fragmentManager.getBackStackEntryCount(), "SearchFragment1");
        // Stored in App so HotKeyCallback and handleProductList can hide the progress. The no-op
        // listener makes the mask consume taps, so the views under it don't respond while it
        // shows.
        appInstance.searchMask = rootView.findViewById(R.id.search_layout_Mask);//找到mask
        appInstance.searchMask.setOnClickListener(new SearchNoOpClickListener());//不可點擊
        appInstance.searchMaskProgress = rootView.findViewById(R.id.search_layout_Mask_progressbar);

        //elevation_layout
        elevation_layout = rootView.findViewById(R.id.Search_elevation_layout);
        _elevation5 = rootView.findViewById(R.id._elevation5);
        _elevation4 = rootView.findViewById(R.id._elevation4);
        _elevation3 = rootView.findViewById(R.id._elevation3);
        _elevation2 = rootView.findViewById(R.id._elevation2);
        _elevation1 = rootView.findViewById(R.id._elevation1);

        search_text = rootView.findViewById(R.id.search_text);
        clean_image=rootView.findViewById(R.id.clean_image);

        x_btn = rootView.findViewById(R.id.x_btn);
        App.setTouchFeedback(x_btn);

        //上排 firstView
        FirstView = rootView.findViewById(R.id.Search_FirstView);
        //下排 第2 view
        SecondView = rootView.findViewById(R.id.Search_SecondView);

        //region flexbox_history
        //flexbox 歷史搜尋
        history_flexbox_layout = rootView.findViewById(R.id.search_flexboxLayout);
        //刪除歷史搜尋
        search_clear_record = rootView.findViewById(R.id.search_clear_record);

        //flexbox 建議搜尋
        popular_flexbox_layout = rootView.findViewById(R.id.search_popular_flexboxLayout);
        history_flexbox_layout_2 = rootView.findViewById(R.id.search_history_flexboxLayout);

        //endregion

        //region  搜尋的資料類型區域
        //搜尋種類資料類型Layout
        search_searchstringtype_Layout = rootView.findViewById(R.id.search_searchstringtype_layout);
        //搜尋種類資料類型搜尋
        search_searchstringtype =rootView.findViewById(R.id.search_searchstringtype);
        // Matches the default search_type of 1.
        search_searchstringtype.setText("作品");//用做初始時候的設定內容

        typeNames = new ArrayList<String>(Arrays.asList("作品", "作者"));
        typeDlg = null;
        // The dialog is built once here and reused on every tap of the type selector, which
        // refills its radio group.
        typeDlg = new Dialog(getActivity());
        typeDlg.setContentView(R.layout.search_dialog);
        typeCodes = new ArrayList<String>(Arrays.asList("1", "2"));//只有兩個

        //endregion

        //region new category
        scrollView = rootView.findViewById(R.id.search_scrollView_layout);
        scrollView.setFillViewport(true);
        rn_LinearLayout = rootView.findViewById(R.id.search_recommend_layout);
        mypagerview_container = rootView.findViewById(R.id.search_recommend_viewPager);
        mypagerview_tabs = rootView.findViewById(R.id.search_recommend_tabs);
        // Same isAdded guard as setupResultPager, because getChildFragmentManager needs an
        // attached fragment.
        if (isAdded()) {
            mypagerview_mSectionsPagerAdapter = new SearchPageAdapter(this.getChildFragmentManager());
            try {
                // Both adapters share the child fragment manager, so this removes every child
                // fragment it holds, result pages included, before the recommendation pages are
                // rebuilt.
                mypagerview_mSectionsPagerAdapter.clearFragments();//清除快取
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (int i = 0; i < CategoryList.getCategories().length(); i++) {
                    final String contenttype = CategoryList.getCategories().getJSONObject(i).getString("id");//得到contenttype
                    final String contenttypename = CategoryList.getCategories().getJSONObject(i).getString("name");

                    // Category 0 gets no recommendation tab, so tab k holds category k+1, and each
                    // fragment keeps that category index as myposition.
                    if (i != 0) {
                        Fragment fragment = new SearchRecommendFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("myposition", i);
                        bundle.putString("contenttype", contenttype);
                        fragment.setArguments(bundle);
                        mypagerview_mSectionsPagerAdapter.addFragment(fragment, contenttypename);
                    }
                }
                mypagerview_mSectionsPagerAdapter.notifyDataSetChanged();
                mypagerview_container.setAdapter(mypagerview_mSectionsPagerAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mypagerview_tabs.setupWithViewPager(mypagerview_container);

        mypagerview_tabs.addOnTabSelectedListener(new TabSelectedListener(this));

        // ReloadRunnable is posted, so it runs after the tab strip has been laid out.
        mypagerview_tabs.post(new ReloadRunnable(this));

        mypagerview_container.addOnLayoutChangeListener(new RecommendLayoutListener(this));
    }

    //region 搜尋關鍵字
    public final void initHandler() {
        //清除文字
        clean_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SearchFragment1", "清除搜尋字串");
                // Clearing restores the pre-search look: the history is reloaded, the history,
                // recommendation and scroll sections are shown, the results are hidden and the
                // clear icon disappears.
                search_text.setText("");
                appInstance.searchString = "";

                loadSearchHistory();

                clean_image.setVisibility(View.GONE);
                history_flexbox_layout.setVisibility(View.VISIBLE);
                rn_LinearLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                SecondView.setVisibility(View.GONE);
            }
        });

        x_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap while clickEnabled is set acts. clickEnabled stays false until
                // the delayed runnable restores it just before onBackPressed. backPressCount is
                // reset only by the startup runnable in onActivityCreated.
                if (++appInstance.backPressCount == 1 && appInstance.clickEnabled) {
                    appInstance.clickEnabled = false;

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    int delayMillsec = 0;
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, delayMillsec)
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    appInstance.clickEnabled = true;

                                    getActivity().onBackPressed();
                                }
                            }, appInstance.clickDelay);
                }
            }
        });

        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) //user 搜尋 text
            {
                // actionId 6 is EditorInfo.IME_ACTION_DONE. Other actions fall through, and
                // because false is returned, every action is left to default handling as well.
                switch (String.valueOf(actionId)) {
                    case "6": {
                        // An empty box shows a toast and runs no search.
                        if (search_text.getText().toString().length() > 0) {
                            appInstance.searchString = search_text.getText().toString();
                            // Marks the search as typed, so performSearch sends its analytics
                            // events.
                            searchFromInput = true;

                            InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            int delaymillsec = 0;
                            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm1, delaymillsec)
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The box is read again after app.clickDelay, so text
                                            // edited in the meantime is what gets searched.
                                            performSearch(search_text.getText().toString());
                                        }
                                    }, appInstance.clickDelay);
                        } else {
                            Toast.makeText(getContext(), "請輸入搜尋關鍵字", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
                return false;
            }
        });

        //區塊 搜尋種類
        search_searchstringtype_Layout.setOnClickListener(new SearchTypeClickListener(this));

        //endregion
    }

    public final void performSearch(String searchTxt) {
        // Switches to the result view: the pre-search sections are hidden and SecondView is shown.
        clean_image.setVisibility(View.VISIBLE);

        elevation_layout.setVisibility(View.GONE);
        history_flexbox_layout.setVisibility(View.GONE);
        FirstView.setVisibility(View.GONE);
        rn_LinearLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        SecondView.setVisibility(View.VISIBLE);

        // list and names are parallel key and value lists: origin, the content type label for the
        // mode, then the term.
        if (searchFromInput) {
            AnalyticsTracker.sendEvent(getContext(), "搜尋", "搜尋", searchTxt, "市集");

            ArrayList<String> list = new ArrayList<String>();
            ArrayList<String> names = new ArrayList<String>();
            list.add("origin");
            names.add("市集");
            list.add("content_type");
            if(search_type.equals("3")){
                names.add("話題文章");
            }else if(search_type.equals("2")){
                names.add("作者");
            }else{
                names.add("作品");
            }

            list.add("search_term");
            names.add(""+searchTxt);

            ((MainActivity)getActivity()).logFirebaseEvent("search", list, names);
        }

        // The page state is kept when coming back from BookInformation with state present; in
        // every other case each category index is reset to page 1.
        if (appInstance.previousPage != PageType.BookInformation
                || (appInstance.previousPage == PageType.BookInformation && appInstance.pageLoadState == null)) {
            appInstance.pageLoadState = resultsMap;
            try {
                for (int i = 0; i < CategoryList.getCategories().length(); i++) {
                    appInstance.pageLoadState.put(i, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            for (int i = 0; i < CategoryList.getCategories().length(); i++) {
                // Each category's lists are replaced with an empty template, so appends in
                // handleProductList start from nothing for this search.
                appInstance.listResponses.put(CategoryList.getCategories().getJSONObject(i).getString("id"), new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}"));
                appInstance.pageResponses.put(CategoryList.getCategories().getJSONObject(i).getString("id"), new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appInstance.searchMaskProgress.setVisibility(ProgressBar.VISIBLE);

            for (int i = 0; i < CategoryList.getCategories().length(); i++) {
                final String contenttype = CategoryList.getCategories().getJSONObject(i).getString("id");//得到contenttype
                if (search_type.equals("3")) {
                    getContext();
                    requestProducts(0, searchTxt, false, null, null,  "4", "1");
                } else {
                    getContext();
                    // Each category index i requests page 1 with getData false, so the responses
                    // take the checker path of handleProductList.
                    requestProducts(i, searchTxt, false, null, null, contenttype, "1");
                }
            }
            try {
                // History is stored as JSON {result: [...], status: 200} under Search_history, in
                // the preferences file of the same name. The default 0 marks it absent, and an
                // empty template is committed first.
                SharedPreferences settings = getContext().getSharedPreferences("Search_history", Context.MODE_PRIVATE);//儲存所有關鍵字資料
                SharedPreferences.Editor editor = settings.edit();
                if (settings.getString("Search_history", "0").equals("0")) {
                    editor.putString("Search_history", "{\"result\": [],\"status\":\"200\"}").commit();
                }

                JSONObject obj = new JSONObject(settings.getString("Search_history", "0"));
                JSONArray mList = obj.getJSONArray("result");
                // The term is appended, then placed first in a new array with every equal entry
                // skipped, so it appears once and at the front. Example: stored ["a","b"] and term
                // "b" give ["a","b","b"], then ["b","a"]. The stored term is whatever the box
                // holds.
                mList.put(search_text.getText().toString());

                JSONArray tmpmList = new JSONArray();

                tmpmList.put(search_text.getText().toString());

                // With an empty stored history, the term is the only entry and the loop is
                // skipped; tmpmList already holds it.
                if (mList.length() > 1) {
                    for (int i = 0; i < mList.length(); i++)    //加入list裡面所有物件
                    {
                        if (!tmpmList.getString(0).equals(mList.getString(i))) {
                            tmpmList.put(mList.getString(i));
                        }
                    }
                }
                JSONObject listResponse = new JSONObject();
                listResponse.put("status", "200");
                listResponse.put("result", tmpmList);

                // The stored array is written whole; loadSearchHistory then shows at most its
                // first 10 entries, newest first.
                history_flexbox_count = tmpmList.length();
                editor.putString("Search_history", listResponse.toString()).commit();

                //load History
                loadSearchHistory();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    //endregion

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Message 1001, sent through appInstance.pageHandler, redoes the whole setup: the mask
            // is hidden, clicks are enabled, views and listeners are rebuilt, and the history and
            // hot keys are reloaded.
            Handler mHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1001:
                            appInstance.searchMask.setVisibility(View.GONE);
                            appInstance.searchMaskProgress.setVisibility(ProgressBar.GONE);
                            appInstance.clickEnabled=true;

                            init();
                            initHandler();
                            //搜尋歷史

                            loadSearchHistory();
                            //熱門關鍵字
                            url_hotKey();

                            appInstance.resetState();
                            break;
                    }
                }
            };
            appInstance.pageHandler=mHandler2;

            // init has to come first, because initHandler, loadSearchHistory and HotKeyCallback
            // use the views it looks up.
            init();
            initHandler();
            //搜尋歷史
            loadSearchHistory();
            //熱門關鍵字
            url_hotKey();

            // Runs after the listeners are set, since the push and argument branches fill the box
            // and post delayed runnables.
            focusSearchBox();

            // After app.clickDelay, back is enabled and backPressCount is reset, undoing the
            // disabled state set in createView.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    appInstance.clickEnabled = true;
                    appInstance.backPressCount=0;
                    appInstance.resetState();
                }

            }, appInstance.clickDelay);

        } catch (Exception e) {
            LogAndDialogHelpers.logError("SearchFragment1.onActivityCreated(): e = ", e);
        }

    }

    public final void focusSearchBox() {
        // A pending push takes priority over the arguments and is consumed by clearing hasPush.
        // Its ext2 extra becomes the query, and the search counts as user input for analytics.
        if (appInstance.hasPush) {
            appInstance.hasPush = false;
            Bundle extras = appInstance.pushBundle;
            String text = extras.getString("ext2");
            search_text.setText(text);
            appInstance.searchString = text;
            searchFromInput = true;

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            int delayMillsec = 0;
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, delayMillsec)
                    .postDelayed(new TextRunnable(this, text), appInstance.clickDelay);
        } else if (!bundleSearchString.equals("")) {
            search_text.setText(bundleSearchString);
            appInstance.searchString = bundleSearchString;
            searchFromInput = false;

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            int delayMillsec = 0;
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, delayMillsec)
                    .postDelayed(new DelayedFocusRunnable(this), appInstance.clickDelay);
        } else {
            // No query: the box takes focus, and DelayedKeyboardRunnable runs after 300 ms.
            search_text.requestFocus();
            Handler mHandler = new Handler();
            mHandler.postDelayed(new DelayedKeyboardRunnable(this), 300);
        }
    }

    public final void loadSearchHistory() {
        try {
            // The clear-record listener is set again on each load, replacing the previous one. It
            // commits an empty history and reloads, which leaves no tags.
            search_clear_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("SearchFragment1", "清除歷史搜尋紀錄");
                    SharedPreferences settings = getContext().getSharedPreferences("Search_history", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("Search_history", "{\"result\": [],\"status\":\"200\"}").commit();//no data

                    loadSearchHistory();
                }
            });

            // The old tags are removed and both arrays replaced before rebuilding, so earlier
            // TextViews and their listeners are dropped.
            history_flexbox_layout_2.removeAllViews();

            history_flexbox_textViews = new TextView[10];
            history_flexbox_stringArray = new String[10];

            SharedPreferences settings = getContext().getSharedPreferences("Search_history", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            if (settings.getString("Search_history", "0").equals("0")) {
                    editor.putString("Search_history", "{\"result\": [],\"status\":\"200\"}").commit();
            }

            JSONObject obj = new JSONObject(settings.getString("Search_history", "0"));
            JSONArray mList = obj.getJSONArray("result");

            // At most 10 entries are shown, to fit the arrays. Example: 14 stored terms give 10
            // tags, and 3 give 3.
            if(mList.length()<10) {
                history_flexbox_count = mList.length();
            } else {
                history_flexbox_count = 10;
            }

            for (int i = 0; i < history_flexbox_count; i++) {
                history_flexbox_stringArray[i] = mList.getString(i);
            }

            for (int id = 0; id < history_flexbox_count; id++) {
                final RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                relativeLayout.setBackgroundColor(Color.WHITE);
                history_flexbox_textViews[id] = new TextView(getContext());
                final int blueColor = getContext().getResources().getColor(R.color.word);
                final int orangeColor = getContext().getResources().getColor(R.color.orange);
                // Word color with the outline drawable is the unselected look; the click handler
                // below treats text in blueColor as unselected when toggling.
                history_flexbox_textViews[id].setTextColor(blueColor);
                history_flexbox_textViews[id].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_line);

                history_flexbox_textViews[id].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                //特別設定對應FlexBox Item的大小
                history_flexbox_textViews[id].setMaxLines(99);
                history_flexbox_textViews[id].setVisibility(View.VISIBLE);

                history_flexbox_textViews[id].setPadding(Math.round(App.dpToPx(getContext(), 10)),
                        Math.round(App.dpToPx(getContext(), 4)),
                        Math.round(App.dpToPx(getContext(), 10)),
                        Math.round(App.dpToPx(getContext(), 4)));
                history_flexbox_textViews[id].setText(history_flexbox_stringArray[id]);

                //設定點選Flexbox child時要執行的動作
                final int position = id;
                // Tapping a tag resets every other tag and toggles this one. Toggling it off
                // clears the box and runs no search.
                history_flexbox_textViews[id].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (alwaysTrue) {
                                // Mirrors HotKeyClickListener: every popular tag and every other
                                // history tag goes back to the unselected look.
                                for (int tmp = 0; tmp < popular_flexbox_count; tmp++) {
                                    popular_flexbox_textViews[tmp].setTextColor(blueColor);
                                    popular_flexbox_textViews[tmp].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_line);
                                }
                                for (int tmp2 = 0; tmp2 < history_flexbox_count; tmp2++) {
                                    if (position != tmp2) {
                                        history_flexbox_textViews[tmp2].setTextColor(blueColor);
                                        history_flexbox_textViews[tmp2].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_line);
                                    }
                                }
                                //歷史搜尋的
                                if (history_flexbox_textViews[position].getCurrentTextColor()
                                        == blueColor) {
                                    history_flexbox_textViews[position].setTextColor(orangeColor);
                                    history_flexbox_textViews[position].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_orange);
                                    search_text.setText(history_flexbox_stringArray[position]);
                                    appInstance.searchString = history_flexbox_stringArray[position];
                                    Log.d("SearchFragment1", "20180528 搜尋 history_stringArray[" + position + "] = " + history_flexbox_stringArray[position]);
                                } else {
                                    history_flexbox_textViews[position].setTextColor(blueColor);
                                    history_flexbox_textViews[position].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_line);
                                    search_text.setText("");
                                    appInstance.searchString = "";
                                    Log.d("SearchFragment1", "20180528 清除 history_stringArray[" + position + "] = " + history_flexbox_stringArray[position]);
                                }
                                //搜尋的結果
                                if (search_text.getText().toString().length() > 0) {
                                    performSearch(search_text.getText().toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Log.d("SearchFragment1", "20180528 popular_textViews[" + id + "] = " + history_flexbox_textViews[id].getText());

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(//手動設定靠左跟margin
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //alignParentLeft
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                // Each tag sits in its own RelativeLayout, left-aligned with 5 dp above and below
                // and 10 dp on the right, which spaces the tags in the flexbox.
                lp.setMargins(0, Math.round(App.dpToPx(getContext(), 5)), Math.round(App.dpToPx(getContext(), 10)), Math.round(App.dpToPx(getContext(), 5)));
                relativeLayout.addView(history_flexbox_textViews[id], lp);
                history_flexbox_layout_2.addView(relativeLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final class SearchPageAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        /**
         * Titles stay index-aligned with fragments; addFragment appends to both lists, and
         * clearFragments empties both.
         */
        public final ArrayList<Fragment> mFragments = new ArrayList<>();
        public final ArrayList<String> mFragmentTitles = new ArrayList<>();
        /**
         * Kept for clearFragments, which removes fragments through it.
         */
        public final FragmentManager fm;

        public SearchPageAdapter(FragmentManager fm) {
            super(fm);
            this.fm=fm;
        }

        // 不移除頁面
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public final int getCount() {
            return mFragments.size();
        }

        // POSITION_NONE：每次更新都重建頁面
        @Override
        public final int getItemPosition(Object object) {
            return -2;
        }

        // Each page its own id: its tag (android:switcher:<pager>:<id>) is not an earlier
        // adapter's page, which the child fragment manager keeps and would show instead.
        @Override
        public final long getItemId(int position) {
            return mFragments.get(position).hashCode();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        @Override
        public final void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public final Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Adds without notifying; callers either call notifyDataSetChanged or attach the adapter
         * afterwards.
         */
        public final void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        public final void clearFragments() {//清除快取
            FragmentManager fragmentManager = this.fm;

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> list = fragmentManager.getFragments();
            Log.d("SearchFragment1", "" + list.size());
            // Removes every fragment this manager holds, not only this adapter's pages. commit
            // only schedules the transaction, while the lists are cleared at once.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    transaction.remove(list.get(i));
                }
            }
            transaction.commit();
            mFragments.clear();
            mFragmentTitles.clear();
            super.notifyDataSetChanged();
        }
    }

}
