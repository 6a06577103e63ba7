/*
 * Shows the author's payment-request page: a header with logout and back buttons and a help icon,
 * a dialog of rules, and a ViewPager with two tabs whose selection is reported to analytics.
 * onCreateView stores the App reference and disables clicks. onActivityCreated then calls init,
 * which builds the views and a fresh pager adapter, and initHandler, which attaches the listeners.
 * A message with what 1001 on App.pageHandler runs both again. Back taps are gated by the shared
 * App.clickEnabled and App.clickCount, which a delayed runnable re-enables and resets.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.model.AnalyticsTracker;
import app.model.PageType;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import java.util.ArrayList;

public class UserInformationPaymentFragment extends Fragment {

    private static final String TAG = "UserInformation_v1_Payment";

    public static final int defaultTab = 0;

    public App app;
    public View rootView;

    public FrameLayout statusBar;
    public RelativeLayout topLayoutAll;
    public TextView logoutText;
    public ImageView backButton;
    public ImageView questionMark;

    /**
     * Built again on every init call and shown by the question-mark icon.
     */
    public Dialog helpDialog;

    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Kept so that initHandler can remove the listener it added last time before it adds a new
     * one.
     */
    private TabLayout.BaseOnTabSelectedListener tabSelectedListener;

    public static void initPageType() {
        PageType pageType = PageType.HomeFragment;
    }

    public static UserInformationPaymentFragment newInstance() {
        UserInformationPaymentFragment f = new UserInformationPaymentFragment();
        return f;
    }

    /**
     * Maps a tab index to its analytics screen: 0 is the 目前營收 tab, 1 is the 進度查詢 tab, and other
     * indices send nothing. Any exception, such as the activity not being a MainActivity, is
     * printed and ignored.
     */
    public final void trackScreen(int tabIndex) {
        try {
            switch (tabIndex) {
                case 0:
                    getContext();
                    AnalyticsTracker.skipScreenTracking();
                    ((MainActivity) getActivity())
                            .trackEvent("view_screen", "screen_name", "/我的/作者/我要請款/目前營收");
                    break;
                case 1:
                    getContext();
                    AnalyticsTracker.skipScreenTracking();
                    ((MainActivity) getActivity())
                            .trackEvent("view_screen", "screen_name", "/我的/作者/我要請款/進度查詢");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs onCreateView to have run first, because rootView and app are read here. It
     * also hides the app-wide bottom bar for this page.
     */
    public final void init() {
        App.currentPage = PageType.UserInformation_v1_Payment;
        app.bottomView.setVisibility(View.GONE);

        // 設定狀態列高度
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The spacer is sized to the system status bar so the header sits below the transparent
        // bar that the window draws over its content.
        int statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);

        statusBar = (FrameLayout) rootView.findViewById(R.id.UserInformation_v1_Payment_statusbar);
        RelativeLayout.LayoutParams eLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        statusBar.setLayoutParams(eLayoutParams);

        //透明狀態列
        Window window = getActivity().getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the bar itself, so the TRANSPARENT colour takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        SwipeBackLayout_V1 swipeBackLayoutV1Base = (SwipeBackLayout_V1) rootView.findViewById(R.id.base_v1);
        swipeBackLayoutV1Base.attach(App.currentActivity);

        topLayoutAll = (RelativeLayout) rootView.findViewById(R.id.UserInformation_v1_Payment_TopLayout_all);
        topLayoutAll.setVisibility(View.VISIBLE);
        topLayoutAll.setOnClickListener(new TopLayoutClickListener());
        ((RelativeLayout) rootView.findViewById(R.id.UserInformation_v1_Payment_TopLayout)).setOnClickListener(new TopLayoutInnerClickListener());
        logoutText = (TextView) rootView.findViewById(R.id.UserInformation_v1_Payment_TopLayout_logout);
        backButton = (ImageView) rootView.findViewById(R.id.x_btn);
        App.setTouchFeedback(backButton);
        questionMark = (ImageView) rootView.findViewById(R.id.UserInformation_v1_Payment_TopLayout_QuestionMark);

        /* 營收申請說明 dialog */
        helpDialog = new Dialog(getContext());
        helpDialog.setContentView(R.layout.userinformation_v1_reservevalue_mydialog);
        String helpText = "營收申請說明\n" +
                "※ 累計營收達 1,000元(含)以上，每月可請款1次。\n" +
                "※ 請於每月15號前完成請款(提領)。\n" +
                "※ 需檢附發票/收據者，請於每月15號前寄送(以郵戳為憑)。\n" +
                "※ 每次提領現金營收後，即視同結清，送出申請後無法修改。\n" +
                "※ 若有疑問，請洽客服信箱：service@mail.example，我們將盡快為您服務。";
        TextView textViewDialog = (TextView) helpDialog.findViewById(R.id.textView1);
        textViewDialog.setText(helpText);
        TextView ok = (TextView) helpDialog.findViewById(R.id.UserInformation_v1_ReserveValue_mydialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialog.dismiss();
            }
        });

        viewPager = (ViewPager) rootView.findViewById(R.id.container);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        {
            // Runs only while the fragment is attached, since it uses the child fragment manager.
            // If an earlier init already installed a TabPagerAdapter, that adapter's fragments
            // still in the child manager are removed in a transaction committed at once. The new
            // adapter then starts from fresh fragments.
            final ViewPager vp = viewPager;
            if (isAdded()) {
                if (vp.getAdapter() instanceof TabPagerAdapter) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    for (Object f : ((TabPagerAdapter) vp.getAdapter()).fragments) {
                        if (((Fragment) f).isAdded()) ft.remove((Fragment) f);
                    }
                    ft.commitNowAllowingStateLoss();
                }
                // Fragments and titles are added in matching order, so index 0 is the revenue page
                // and index 1 the progress page for both getItem and getPageTitle.
                TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
                {
                    adapter.fragments.add(new PaymentRevenueFragment());
                    adapter.titles.add("目前營收");
                    adapter.fragments.add(new PaymentProgressFragment());
                    adapter.titles.add("進度查詢");
                }
                vp.setAdapter(adapter);

                // Tab 0 is the first page shown, so its screen is tracked here.
                trackScreen(0);
            }
        }
        // setupWithViewPager builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Needs init to have run first: it dereferences logoutText, questionMark, backButton and
     * tabLayout, which init assigns.
     */
    public final void initHandler() {
        logoutText.setOnClickListener(new LogoutClickListener());

        questionMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "20180104 onClick --> 右上角問號 ");
                helpDialog.show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.e(TAG, "onClick --> 左上角返回 ");

                // 只處理第一次點擊
                int press = ++app.clickCount;
                // Example: after the delayed reset sets clickCount to 0, the first tap raises it
                // to 1 and passes, while further taps raise it to 2, 3 and so on and are ignored.
                // The runnable below re-enables clicks but leaves clickCount unchanged.
                if (app.clickEnabled && press == 1) {
                    app.clickEnabled = false;

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The back navigation runs app.clickDelay ms after the press.
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, 0).postDelayed(new Runnable() {
                        public void run() {
                            app.clickEnabled = true;
                            ((MainActivity) getActivity()).onBackPressed();
                        }
                    }, app.clickDelay);
                }
            }
        });

        // Removing the previous listener first keeps one listener attached when initHandler runs
        // again after the 1001 message, so each tab change is tracked once.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, tab.getPosition() + "");
                trackScreen(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d(TAG, tab.getPosition() + "");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * An exception from init or initHandler is printed and logged, not rethrown. On this page the
     * delayed runnable only restores click state and hides no mask.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // On a message with what 1001 it hides the loading view, re-enables clicks, runs init
            // and initHandler again and then calls app.resetState; it ignores other codes.
            app.pageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1001:
                            app.loadingView.setVisibility(View.GONE);
                            app.clickEnabled = true;

                            init();
                            initHandler();
                            app.resetState();

                            break;
                    }
                }
            };

            init();
            initHandler();

            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    app.clickEnabled = true;
                    app.clickCount = 0;
                }
            }, app.clickDelay);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onActivityCreated Exception");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_userinformation_v1_payment, container, false);

        app = (App) getActivity().getApplication();
        // Clicks stay off from here until the delayed runnable in onActivityCreated or the 1001
        // message turns them back on.
        app.clickEnabled = false;

        return rootView;
    }

    /**
     * Serves pages and titles from two parallel lists that init fills. getCount follows fragments,
     * so titles needs an entry for every fragment.
     */
    public final class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public final ArrayList fragments = new ArrayList();
        public final ArrayList titles = new ArrayList();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // 不銷毀頁面
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Returns the same fragment instance each time for a position. Because destroyItem does
         * nothing, a page created once is kept for the adapter's lifetime.
         */
        @Override
        public final Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }
    }
}
