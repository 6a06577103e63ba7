package com.galmebex.ccstore.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmebex.ccstore.myresult.ShowCategoryResult;
import com.galmebex.ccstore.myutil.NotificationBroadcastReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import app.cover.BookInfoUpdater;
import app.cover.IdProvider;
import app.model.BookCoverDownloader;
import app.model.BookCoverReplacer;
import app.model.PageType;
import app.store.ChapterContentStore;
import app.store.ChapterStore;
import app.store.MemberStore;
import app.store.ProductStore;
import app.ui.BookInformationFragment;

/**
 * The Application, and the state the single activity and its fragments share: the session, the
 * current book and page, the views of the activity that fragments show and hide, the stores over
 * mydcstore.db, and the lists each page keeps between visits.
 */
public class App extends Application {
    /** The App itself, set in onCreate. */
    public static App instance;
    /** The activity now in front (resumed last); set by the lifecycle callbacks registered in onCreate. */
    public static Activity currentActivity;
    /** The MainActivity, set by its onCreate. */
    public static Activity mainActivity;
    /** The page now shown; back-stack entries are named after it. */
    public static PageType currentPage;
    /** The chapter content page while it is open. */
    public static Fragment chapterFragment;

    static final Handler uiThread = new Handler(Looper.getMainLooper());

    /** The login cookie sent with each request, "um2=<token>"; "" when logged out. */
    public String cookie = "";
    /** The logged-in member's account; "" when logged out. */
    public String account = "";
    /** The activity's request progress overlay (API_custom_progress_layout). */
    public View loadingView;
    /** The touch-blocking mask of the page being built. */
    public View maskLayout;
    public ProgressBar maskProgressBar;
    public ProductStore productStore;
    public ChapterContentStore chapterContentStore;
    public ChapterStore chapterStore;
    public MemberStore memberStore;
    public FragmentManager fragmentManager;
    /** The book now open, as the store API returns it. */
    public JSONObject bookInfo = new JSONObject();
    public String bookId = "";
    /** Search: the load state of each category's result list, by category position. */
    public HashMap<Integer, Integer> pageLoadState;
    /** The ranking filter's chosen main category and sub-category ids. */
    public String leaderboardFilterMainId = "", leaderboardFilterId = "";
    public PageType previousPage;
    public PageType loginReturnPage;
    public JSONObject userInfo = new JSONObject();
    /** Double-tap lock: taps are ignored while false. */
    public boolean clickEnabled = true;
    public boolean loginFlag = true;
    public app.store.EditingBookStore editingBookDb = new app.store.EditingBookStore();
    public int clickCount, backPressCount, backClickCount, closeClickCount;
    /** How long a page waits before going back or re-enabling taps, in ms. */
    public long clickDelay = 150;
    public boolean isLargeScreen;
    /** "show" or "hide": the side menu's state. */
    public String sideMenuState = "hide";
    public View sidePanel, sideMenuContent;
    public IdProvider idStore;
    public SharedPreferences sharePref;
    public JSONObject readingRecords = new JSONObject();
    public Bundle pushBundle;
    public int readProgress;
     /** Download notifications: builder by notification id, and the ids of each book. */
    public HashMap<Object, Object> progressMap = new HashMap<>();
    public HashMap<Integer, HashMap<Integer, Object>> bookNotifications = new HashMap<>();
    public HashMap<Integer, View> bigImageLayouts = new HashMap<>();

    // Page and list state kept between visits (generated list; one field per value).
    public ArrayList addressList, cachedCategories, chapterItems, couponList, dataKeys, downloadQueue,
        eventList, favoriteList,
        reserveProducts, selectedBookIds;
    public ArrayList<Boolean> categoryCheckedFlags, categorySelectedFlags, checkedStates = new ArrayList<>(), groupChecked,
        otherCategoryCheckedFlags, relationFlags, roleCheckedStates, secondarySelectedFlags, selectedFlags = new ArrayList<>();
    public ArrayList<String> chapterFlags, chapterFreeFlags = new ArrayList<>(), chapterLockFlags = new ArrayList<>(), chapterPoints = new ArrayList<>(), chapterTitles = new ArrayList<>(),
        mediaIds;
    public ArrayList<View> bannerViews;
    public ArrayList<Object> networkAbnormalTab, selectedBooks;
    public Bitmap coverBitmap, editBookCover, selectedCover;
    public EditText rolesEditCategory, rolesEditImportance, rolesEditName, searchInput, tagEditText,
        titleEditText;
    /** The shown page's handler; message 1001 (the network is back) makes it load again. */
    public Handler pageHandler;
    public HashMap<String, Object> commonParams, downloadProgress, purchaseStates;
    public HashMap<Integer, Double> downloadProgressSteps = new HashMap<>();
    /** Book id to the state of its chapters: the reader's download marks. */
    public HashMap<Object, HashMap<Integer, Object>> downloadStates;
    /** Running whole-book downloads: book id, then download key, to the task. */
    public HashMap<Integer, HashMap<Integer, download.DownloadTask>> downloadTasks = new HashMap<>();
    /** Each home tab's load state, by content type (99 for the ranking tab). */
    public HashMap<Integer, Integer> tabLoadState = new HashMap<>(), k0 = new HashMap<>(), pageIndexes = new HashMap<>(), pageIndexMap, searchPages;
    public HashMap<String, Boolean> downloadedFlags = new HashMap<>(), pendingFlags = new HashMap<>();
    public HashMap<Integer, Integer> pageNumbers = new HashMap<>();
    public HashMap<String, Integer> scrollPositions = new HashMap<>();
    public HashMap<String, JSONArray> bookChapterCache;
    public HashMap<String, JSONObject> categoryGroups, categoryItemsMap, categoryMap = new HashMap<>(),
        categoryProducts, jsonSections = new HashMap<>(), listResponses = new HashMap<>(), pageResponses = new HashMap<>(), recommendJsonMap, searchExtraResults,
        searchResultMap, subCategoryData;
    public HashMap<String, Object> bookChapterLists = new HashMap<>(), bookStates, chapterStates, formFields;
    public HashMap<String, String> bookInfoParams, editBookParams, formMap, formParams, postParams,
        profileParams, projectParams;
    public ImageView createIcon, deleteAllImageView, downloadAllDotView, downloadAllImageView,
        editorCloseButton, emptyImageView, eventIcon, filterIcon, homeIcon, leaderboardNovelImage,
        leaderboardSearchImage, mineIcon, newestChapterIcon,
        selectedCategoryIcon, shelfIcon;
    public ImageView[] scoreStars = new ImageView[5];
    public JSONArray actPointReturnList, addshelfCache, authorWorks,
        allItems, allResults, allRoles, allShelf, allTags, authList,
        authorMessages, bookCategoryList, bookChapters,
        bookListData, chapterArray, chapterList, chapters,
        cloudBookList, commentList, consumerRecords,
        currentChapterList, d2, displayedRoleList, displayedRoles, displayedShelf,
        editBookInfoList, editorBookList, editorBooks, filteredShelf,
        followNovelList, followNovelSelection,
        followWriterList, followWriterSelection, freshChapters,
        fullRoleList, groupList, itemArray,
        loadedGroups, loadedItems, loadedTags, localBookcaseBooks,
        mediaList, messageList, messages, noteList,
        noteListCopy, noticeMessages, pointReturnItems, previewList,
        productItems, productList, projectList, purchaseList, rawShelf, readingBooks,
        readingProgressBooks, relationArray, relationRoles, replyMessages, responseList,
        resultList, roleList,
        roleListBackup, roles, salesStatisticsList, searchPage, searchResults,
        secondaryMessages, shelfBooks, shelfList, shownCloudBookList,
        shownGroupList, shownItems, shownNoteList, shownResults, shownRoles, sortedShelf, stickyNoteTags,
        storeTagList, transactionRecords, typeOneTwoMessages, typeThreeFourMessages,
        uniqueNoteTags;
    public JSONObject accountBookData, accountInfoData, accountJson,
        actPointReturnPage, articleInfo, articleJson, articleResult, authData, authDetail, authorBookPage,
        authorData, authorMessageData, authorMessagesPage, authorPagerData, authorProfile,
        authorTerms, authResult, authResultCache, bookAuthData, bookData, bookDetailData, bookDetailResult,
        bookDirectory, bookInfoData, bookInfoJson, bookInformation, bookJson, bookResult,
        bookStatusResult, bundle, catalogJson = new JSONObject(), categoryJson, categoryStoreInfo, chapterContent, chapterData,
        chapterInfo, chapterJson, chapterListData, chapterListJson, chapterResponse, configJson,
        contentCache, contentDetail, contentJson, contentResponse, contentTypeData,
        contentTypeResponse, currentBook, currentContent, currentNote,
        currentRole, detailCache, detailJson, detailResponse, divData, divItemInfo, dynamicInfo,
        dynamicPageList, editBookData, editingRole, editorBookData,
        editorChapterData, editorHomeData, editorProjectData, fanList, firstBooks,
        firstMessages, firstPageItems, followAuthorPage, followData, followNovelPage, followResponse,
        forumData, forumJson, h1, headerList, newestChapter, homeContent, homeData = new JSONObject(), homeItem,
        homeStoreResponse, jsonResult5, jsonResult6, jsonResult8, leaderboardData,
        leaderboardDetail, listCache = new JSONObject(), listDefault, listJson, listPage1, listPage2, listPage3, listPage4,
        listPage5, listPageDefault, listResponse, listResult, listType1, listType2, listType3, listType4,
        listType5, listType6, listType7, listType8, loginData, loginInfo, mediaData, memberInfo,
        messageData, messagesPage, novelCategoryData, novelData, novelResult, pendingInfo,
        productDetail, productExtra, productInfo, productListDefault,
        productListType1, productListType2, productListType3, productListType4, productListType5,
        projectInfo, recentFollows, recentMessages, recommendData, recordCache = new JSONObject(),
        relationRole, replyData, responseJson, resultBook2, resultData, resultType1, resultType2,
        resultType3, resultType4, resultType5, resultType6, resultType7, resultType8, scoreJson, searchInfo,
        searchRecommendData, searchResult, searchViewPagerResult, seeMoreDetail, seeMoreResult,
        settings, shelfJson, shownRoleList,
        storeListDefault, storeListJson5, storeListJson6, storeListJson8, storeListType1, storeListType2,
        storeListType3, storeListType4, storeListType5, storeListType6, storeListType7, storeListType8,
        tabPageMap, tagResult, topicData, topicInfo, topicItem, topicJson,
        topicNovelJson, topicResponse, topicResult, userInfoJson, versionInfo, wordTarget,
        workInfo, writerAccountResult, writerInfo, writerJson;
    public LinearLayout chapterSearchDataLayout, chartLayout, webViewLayout;
    /** The billing module, set once billing is initialised for a logged-in member. */
    public com.galmebex.tools.iabmodule.IabModuleManager billingManager;
    /** Purchases whose shipping failed, and their point packages; cleared once consumed. */
    public ArrayList<com.android.billingclient.api.Purchase> purchaseProductErrorData = new ArrayList<>();
    public ArrayList<app.model.PointParser.PointItem> udnPointErrorData = new ArrayList<>();
    /** Unfinished Play purchases and their point packages, index for index (BillingListener fills them). */
    public ArrayList<com.android.billingclient.api.Purchase> purchases = new ArrayList<>();
    public ArrayList<app.model.PointParser.PointItem> udnPoints = new ArrayList<>();
    public Object bookListLoader,
        currentSection, deviceInfo, ga4Info,
        listUpdater, mainController, mainSupport,
        pendingAction, presetCoverSelection, productAdapter, repository,
        richEditor, selectedPresetCover, shelfAdapter, storedItems, storedPurchases;
    public panel.PanelManager panelManager = new panel.PanelManager();
    public app.ui.BookCaseCloudAdapter cloudAdapter;
    public PageType pageType;
    public ProgressBar editorMaskProgressBar, homeMaskProgress, rolesEditProgressBar, searchMaskProgress;
    public RecyclerView chapterListView, gridRecycler, localBookList, readingProgressList, shelfRecycler;
    public RecyclerView.Adapter chapterAdapter, chapterListAdapter, chapterPointAdapter, chapterTitleAdapter,
        gridAdapter, leaderboardAdapter, listAdapter, localGridAdapter,
        localListAdapter, mainCategoryAdapter, mediaAdapter, mediaLibraryAdapter, messageAdapter,
        publishedAdapter, readerAdapter, readingAdapter, unpublishedAdapter;
    public RecyclerView.Adapter[] categoryAdapters, editorAdapters;
    public RelativeLayout editorMask, emptyLayout, leaderboardEmptyLayout, presetCoverLayout, rolesEditMask;
    public RelativeLayout[] tabLayouts;
    public ShowCategoryResult categoryResult, showCategoryResult;
    public String allowContentType, announcementFlag, articleId,
        articleUid, bookAuthor, bookIntro, bookPrefKey, bookSummary, bookTitle, bookType,
        cachedAuthor, cachedContentType, cachedName, cachedSummary, cachedTag,
        categoryGroupKey, categoryName,
        chapterId, chapterMode, chapterSortOrder,
        chargePermission, chargeType, checkGoToLoginTermsOfService, contentType, contentTypeCode,
        contentTypeName, currentBookId, currentChapterId, currentGroupId,
        currentScreenName, currentTag, deepLink, directorySort,
        editedAuthor, editedSummary, editorContentType, editorLanguage, email,
        extraInfo, extraNote, iapStatus, intentData, intentExtra,
        keyword, language, lastReadingChapterId,
        linkedBookId, listMode, loginAccount,
        loginId, loginState, mainCategory, mainCategoryId, mainCategoryName,
        memberFlag, memberName,
        pageTitle, paymentStatus, paymentSubStatus, payoutFlag, payoutStatus, pendingPointsFlag, pendingUrl,
        pointBalance, pointRecordPage, primaryFlag = "0", productId,
        purchaseFlag, pushStatus, readingBookId,
        rightsData, searchKeyword, searchString, secondaryFlag = "0",
        selectedArticleContent, selectedArticleId, selectedArticleTitle, selectedBookCategory,
        selectedBookClass, selectedBookId, selectedBookTags,
        selectedContentType, selectedContentTypeId, selectedGroupId, selectedGroupName, selectedId,
        selectedVersion, shareUrl,
        sortOrder, startPage, subCategory, subCategoryId, subCategoryName,
        toolbarState, userKey, viewMode,
        warningBody, warningButton, warningHeader, warningSecondHeader, workId;
    public String[] localBookcaseTags, localItemKeys, mediaUrls, readingIds, readingProgressExtras, shelfIds;
    public Switch chapterSearchSwitch;
    public TextView chapterSearchText;
    public TextView selectedFilterView, addTimeNewOldText, addTimeOldNewText, allCommentView, allText, amountText,
        authorText, balanceText, bookNameText, boughtText, categoryCountText,
        countText, createText, createTimeNewOldText, createTimeOldNewText,
        deleteAllTextView, downloadAllTextView, editButton, editorCancelButton, editorOkButton, emptyButton,
        emptyHintView, emptyMessageView, emptyTitleView, errorText, eventText, leaderboardWeekView,
        leaderboardMonthView, filterTabG, leaderboardTotalView, homeText, leaderboardContentType,
        leaderboardMainCategory, mineText, newestChapterPoint, newestChapterTitle,
        readingTextView,
        roleGroupText, roleNameText, rolesEditTitle, roleTitleText, selectCountView, selectedCategoryText,
        selectedCountBadge, selectedCountText, selectedSortView, shelfText,
        subtitleText, titleBookName, titleText, titleText2, topNameTextView, webViewTitle, weightText;
    public View authorContainer, backButton,
        bottomView, buyPanel, categoryProductView, categoryResultPanel,
        categoryResultView, contentContainer, contentView, coverView, creatorPanel,
        detailContainer, detailOverlay, editBar, editorPanel, editPanel, editSave,
        editTools, emptyView, finishButton, floatingMenu, footerView,
        headerView, homeMask, infoView,
        localBadge, lockView,
        mainLayout, mainToolbar, mainView, networkAbnormalLayout,
        newestChapterButton, noCommentLayout, noCommentView, noteEmptyView, o,
        overlayLayout, productDetailView,
        refreshOverlay, s1, scoreDialog, scoreLayout, scoreMask, scorePanel, searchIconView,
        searchMask, selectedCoverMark, shelfEmptyView, sideLayout, sideMenu,
        slideInView, splashView, syncBadge, t1, toolbar, toolbarLayout, topBar, topicContainer,
        topStatusView;
    public ViewPager chapterPager, freshChapterPager;
    public WebView chartView, webView;
    public boolean adjustDivider, adjustDividerLine, allActionFlag, avatarLoaded, backPressedFromEditor,
        bookInformationModified, canGoBack, chapterContentOpen, checkinEnabled,
        checkNovelChapterContent_onBack_GOHome, clickBlocked, clickLocked, dataReady, deleteMode,
        dialogDismissed, directorySortEnabled, downloadReady, editChanged, editLocked,
        editModeChanged, editorBookChanged, editorBusy, editorModified, errorShown, firstBookInformation,
        fontSizeChanged, forceResize, forceSecondTab, foreground, fromNetworkAbnormal, fullDownloadEnabled,
        fullScreen, hasPush, hasSeenOnboarding, hideOnScroll, homeAdLoaded, homeCacheReady,
        homeLoaded, homeReload, ignoreBackStack, intentMode, isBusy, isDeleting, isDialogShowing, isEditing,
        isEditMode, isFree, isKeyboardShown, isLoading, isReady, isRefreshing,
        isSelectAll, isStartupDone, listLoaded,
        loadMoreEnabled, loggedOut, loginPageShown, loginStateChanged, longTitle, m, maskEnabled,
        maskShown, narrowDivider, navigationEnabled, needsRefresh, networkAbnormal, pageLoaded,
        pageReady, pendingReload, pendingUpdate, pushPending, raiseDialog,
        ready, resetOrder, secondBookCaseOpened,
        selectAllRequested, selectionReset, shelfDialogShown, shelfLoaded, showCheckBox,
        showPointDescription, showPoints, sortChanged, sortEnabled, sortMode,
        specialFontEnabled, switchReady, testinginputcontrol, thickDivider, tollEnabled,
        urlConvertEnabled, useAltLayout, useThickDivider, writerTermsAccepted;
    public float sidePanelOffset;
    public int scrollThreshold, bookInformationStartOffset, categoryStartOffset, categoryTabIndex, categoryTabPos,
        categoryTabPosition, cloudShelfCount, currentCategoryId, currentChapterIndex,
        currentRow, currentTab, displayMode, drawerWidth, editorTabIndex, finishedRequests,
        homeAdIndex, homeStartOffset, lastChapterIndex, lastTabPos,
        leftIndex, listOffset, listPosition, loadCount, loadCounter, loadedListCount,
        loadingCount, loadStep, loginCheckCount, memberCount, memberPoint, pageIndex, pageState,
        pendingRequests, popularIndex, productListRequests, projectId, startupCounter, projectPosition, projectUid, publishedPosition, rankingList,
        rankingRange, recyclerPosition, remainingPoints, resetflag, retryCount, screenHeight,
        screenWidth, scrollPosition, scrollY, selectAllState, selectedAdIndex,
        selectedBookIndex, selectedChapter, selectedCount, selectedDownloadIndex,
        selectedIndex, selectedRow, shareSystem, sideWidth, startChapter,
        tabIndex, unpublishedPosition, userTabIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        idStore = new IdProvider(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { currentActivity = activity; }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { currentActivity = activity; }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { if (currentActivity == activity) currentActivity = null; }
        });
    }

    static void onUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else uiThread.post(r);
    }

    static void setShown(final View v, final boolean shown) {
        if (v != null) onUiThread(() -> v.setVisibility(shown ? View.VISIBLE : View.GONE));
    }

    /** Hides the request progress overlay. */
    public void hideLoading() { setShown(loadingView, false); }

    public void startLoading() { setShown(loadingView, true); }

    public void showMask() { setShown(maskLayout, true); }

    public void hideMask() { setShown(maskLayout, false); }

    /** Startup is over: the splash view goes. */
    public void onStartupComplete() { setShown(splashView, false); }

    /** The book page's header list (its newest chapters), stored back after a change. */
    public void setHeaderList(JSONObject list) {
        newestChapter = list;
    }

    /** Unlocks taps after a request or a page change ends, and clears the tap counters. */
    public void resetState() {
        clickEnabled = true;
        clickCount = backPressCount = backClickCount = closeClickCount = 0;
    }

    public void showToast(final String msg) {
        onUiThread(() -> Toast.makeText(currentActivity != null ? currentActivity : this, msg, Toast.LENGTH_SHORT).show());
    }

    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) (ctx != null ? ctx : this).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The network check under the name its callers use: each goes on (to the message page, the
     * login page, a request) when true, and shows the network-error layout, whose 重新載入 asks
     * again, when false.
     */
    public boolean isLoggedIn(Context ctx) {
        return isNetworkAvailable(ctx);
    }

    /** GA4's login_method: the sign-in the member account came from, or "none". */
    public String loginMethod() {
        if (cookie == null || cookie.equals("") || account == null) return "none";
        if (account.startsWith("G_")) return "google";
        if (account.startsWith("F_")) return "facebook";
        if (account.startsWith("L_")) return "line";
        return "email";
    }

    public void goBack() {
        final Activity activity = currentActivity;
        if (activity != null) onUiThread(activity::onBackPressed);
    }

    /** "show" or "hide" the preset cover picker. */
    public void handlePresetCover(String state) {
        setShown(presetCoverLayout, "show".equals(state));
    }

    /** The reader hides its top and bottom bars while the text scrolls. */
    public void hideBars() {
        setShown(topBar, false);
        setShown(bottomView, false);
    }

    public void hideNetworkAbnormal() {
        setShown(networkAbnormalLayout, false);
    }

    public boolean isActivityReady(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The same network check as isLoggedIn: its callers open the login page when true, else the network-error layout. */
    public boolean requiresLogin(Context ctx) {
        return isNetworkAvailable(ctx);
    }

    /** Shows or hides the role-relation chart page. */
    public void showChart(boolean shown) {
        setShown(chartLayout, shown);
    }

    /**
     * Shows the chart page and draws option (an ECharts option object literal) in it: the roles
     * page's loading mask goes and its buttons take taps again once the chart is closed.
     */
    public void loadChartOption(final String option) {
        showChart(true);
        hideMask();
        resetState();
        if (chartView != null) onUiThread(() -> chartView.loadUrl("javascript:setOption(" + option + ")"));
    }

    /** "show" or "hide" the side menu; animate slides it by sidePanelOffset. */
    public void setBottomBarState(String state, boolean animate) {
        sideMenuState = state;
        final boolean shown = "show".equals(state);
        if (animate && sidePanel != null)
            onUiThread(() -> sidePanel.animate().translationX(shown ? 0 : sidePanelOffset).setDuration(200));
        setShown(sideMenuContent, shown);
    }

    /** A row of the reader's 目錄 tab tapped: the menu is put away and the reader turns to chapter currentChapterIndex. */
    public void openChapter(String state, boolean animate) {
        setBottomBarState(state, animate);
        if (chapterPager != null) chapterPager.setCurrentItem(currentChapterIndex, animate);
    }

    /** A row of the reader's 已下架 tab tapped: as openChapter, to chapter selectedChapter. */
    public void switchChapter(String state, boolean animate) {
        setBottomBarState(state, animate);
        if (chapterPager != null) chapterPager.setCurrentItem(selectedChapter, animate);
    }

    /** Makes each tab's indicator as wide as its label, with 10 dp between tabs. */
    public void setTabIndicatorWidth(TabLayout tabs) {
        if (tabs == null || tabs.getChildCount() == 0) return;
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        int margin = Math.round(dpToPx(this, 10) / 2);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            int width = 0;
            if (tab instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) tab).getChildCount(); j++) {
                    View child = ((ViewGroup) tab).getChildAt(j);
                    if (child instanceof TextView) {
                        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        width = child.getMeasuredWidth();
                        break;
                    }
                }
            }
            if (width > 0) {
                params.width = width;
                params.weight = 0;
            }
            params.leftMargin = margin;
            params.rightMargin = margin;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    public void scrollToSelectedTab(final TabLayout tabs) {
        if (tabs == null) return;
        tabs.post(() -> {
            TabLayout.Tab tab = tabs.getTabAt(Math.max(tabs.getSelectedTabPosition(), 0));
            if (tab != null) tabs.setScrollPosition(tab.getPosition(), 0f, true);
        });
    }

    /** A dialog with title and the terms text (HTML). */
    public void showTerms(final String title, final String content) {
        final Activity activity = currentActivity;
        if (activity == null) return;
        onUiThread(() -> new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(Html.fromHtml(content)).setPositiveButton(android.R.string.ok, null).show());
    }

    /** Downloads a chapter image in the background into &lt;folder&gt;/NovelContentImage/&lt;bookId&gt;/, named after url. */
    public void downloadContentImage(String bookId, String folder, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        new BookCoverReplacer(currentActivity, folder + "/NovelContentImage/" + bookId + "/",
                (name == null ? hashString(url) : name) + ".jpg").execute(url);
    }

    /** Shows the download progress notification id for book bookId, titled with the book's title. */
    public void showDownloadNotification(Context ctx, String title, int bookId, int id) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("download", "下載", NotificationManager.IMPORTANCE_LOW));
        Intent cancelled = new Intent(ctx, NotificationBroadcastReceiver.class).setAction("notification_cancelled")
                .putExtra("notificationId", id).putExtra("bookId", bookId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "download")
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title).setContentText("全書下載進度")
                .setProgress(100, 0, false).setOnlyAlertOnce(true)
                .setDeleteIntent(PendingIntent.getBroadcast(ctx, id, cancelled, PendingIntent.FLAG_IMMUTABLE));
        progressMap.put(id, builder);
        if (!bookNotifications.containsKey(bookId)) bookNotifications.put(bookId, new HashMap<>());
        bookNotifications.get(bookId).put(id, builder);
        manager.notify(id, builder.build());
    }

    /** Moves notification id to progress percent; 100 marks the download done. */
    public void updateDownloadProgress(int progress, int id, String bookId) {
        NotificationCompat.Builder builder = (NotificationCompat.Builder) progressMap.get(id);
        if (builder == null) return;
        if (progress >= 100) builder.setContentText("下載完成").setProgress(0, 0, false).setSmallIcon(android.R.drawable.stat_sys_download_done);
        else builder.setProgress(100, progress, false);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    /** Going back to the bookshelf: it opens again with taps unlocked. */
    public void prepareSecondBookCase() {
        secondBookCaseOpened = true;
        resetState();
    }

    /** Sets GA4 user properties: keys[i] to values[i]. */
    public static void setUserProperties(ArrayList<String> keys, ArrayList<String> values) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(instance);
        for (int i = 0; i < keys.size() && i < values.size(); i++) analytics.setUserProperty(keys.get(i), values.get(i));
    }

    /** Scrolls list to position once it is laid out. */
    public void restoreScrollPosition(final RecyclerView list, final int position) {
        if (list != null) list.post(() -> list.scrollToPosition(position));
    }

    /**
     * The last step of every "open a book" chain: the book in bookInfo is kept in its local record
     * and its cover under the reader's folder (account or GUEST), then the book page opens.
     */
    public void openBookPage(String bookId, String account, String imgcover, PageType from, Fragment page, PageType to) {
        new BookInfoUpdater((BookInformationFragment) page, this, from, to, account, bookId, imgcover).run();
    }

    /** Downloads the cover at url in the background and saves it as &lt;folder&gt;/BookCover/&lt;bookId&gt;/BookCover.jpg. */
    public void downloadBookCover(String bookId, String folder, String url) {
        new BookCoverDownloader(currentActivity, folder, bookId).execute(url);
    }

    /** The image at url, scaled down until it is at most 512 KB; null if it cannot be read. */
    public Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            try (InputStream in = conn.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : processBitmap(bitmap);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Scales bitmap by 0.8 per side until it takes at most 512 KB. */
    public static Bitmap processBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.8f, 0.8f);
        while (bitmap.getByteCount() / 1024 > 512)
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    public static float dpToPx(Context ctx, float dp) {
        return dp * (ctx != null ? ctx : instance).getResources().getDisplayMetrics().density;
    }

    /**
     * A copy of arr sorted by each object's key, descending when desc. Values that are all
     * numbers compare as numbers, others as text; objects without the key sort first.
     */
    public static JSONArray sortJsonArray(JSONArray arr, final String key, final boolean desc) {
        ArrayList<JSONObject> list = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) list.add(o);
        }
        Collections.sort(list, (a, b) -> {
            String x = a.optString(key, ""), y = b.optString(key, "");
            int c;
            try {
                c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            return desc ? -c : c;
        });
        return new JSONArray(list);
    }

    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" (or just its date) as epoch milliseconds in text; "" if unreadable. */
    public static String toTimestamp(String dateTime) {
        for (String pattern : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return String.valueOf(new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateTime).getTime());
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    /** An epoch time (seconds or milliseconds) as "yyyy-MM-dd HH:mm". */
    public static String formatDate(long time) {
        if (time < 100000000000L) time *= 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** A count for display: from 10,000 on in 萬 with one decimal, e.g. 12345 gives "1.2萬". */
    public static String formatCount(String count) {
        try {
            long n = Long.parseLong(count.trim());
            return n < 10000 ? String.valueOf(n) : String.format(Locale.US, "%.1f萬", n / 10000.0);
        } catch (Exception e) {
            return count;
        }
    }

    /** MD5 of text in lower-case hex. */
    public static String hashString(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Chapter text arrives URL-encoded; text that does not decode is kept as it is. */
    public static String decodeContent(String content) {
        try {
            return java.net.URLDecoder.decode(content, "UTF-8");
        } catch (Exception e) {
            return content;
        }
    }

    /** A name is valid when it is not empty and has only letters, digits and underscores. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\p{L}\\p{N}_]+");
    }

    /** The first of each repeated entry, in order. */
    public static List<String> removeDuplicates(List<String> items) {
        return new ArrayList<>(new LinkedHashSet<>(items));
    }

    /** Opens the system share sheet with text and url. */
    public static void share(Context ctx, String text, String url) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        Intent chooser = Intent.createChooser(send, null);
        if (!(ctx instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(chooser);
    }

    /** Leaves the reader's immersive mode: status bar shown, transparent, with dark icons. */
    public static void setupStatusBar(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Darkens view's background while it is pressed; clicks still go through. */
    public static void setTouchFeedback(View view) {
        if (view == null) return;
        view.setOnTouchListener((v, event) -> {
            if (v.getBackground() != null) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN)
                    v.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    v.getBackground().clearColorFilter();
                v.invalidate();
            }
            return false;
        });
    }
}
