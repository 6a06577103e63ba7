/*
 * Consumer records page with two tabs, transaction records and usage details, in a ViewPager under
 * a swipe-back layout with a close button. createView inflates the layout and disables clicks;
 * onActivityCreated runs init and initHandler, stores a page handler that repeats that setup on
 * message 1001, and after app.clickDelay re-enables clicks, with the loading view hidden 500 ms
 * later. The close button shares app.clickEnabled and app.clickCount with the delayed tasks, so
 * only the first tap while enabled leaves the page. Successful results for two request codes are
 * forwarded to the first tab.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.model.PageType;

import java.util.ArrayList;

public class UserInfoConsumerRecordsFragment extends BaseFragment<MainActivity> {
    /**
     * Passed with every trackScreen call in this class.
     */
    public static final PageType pageType = PageType.UserInformation_v1_ConsumerRecords;
    public SectionsPagerAdapter mSectionsPagerAdapter;
    public TabLayout mTabLayout;
    public View rootView;
    public App app;
    public TextView logout;

    public ImageView closeButton;

    /**
     * Kept so initHandler can remove the listener it added before; message 1001 runs initHandler
     * again.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    public View createView(BaseActivity activity, LayoutInflater inflater, ViewGroup container) {
        MainActivity mainActivity = (MainActivity) activity;

        rootView = inflater.inflate(R.layout.fragment_userinformation_v1_consumerrecords, container, false);
        app = mainActivity.app;

        // Clicks stay off until onActivityCreated's delayed task or message 1001 turns them back
        // on.
        app.clickEnabled = false;

        return rootView;
    }

    public void init() {
        App.currentPage = PageType.UserInformation_v1_ConsumerRecords;
        app.bottomView.setVisibility(View.VISIBLE);

        // Reads the system status bar height for the status bar FrameLayout; if the resource is
        // missing the id is 0 and getDimensionPixelSize throws.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarheight = getActivity().getResources().getDimensionPixelSize(resourceId);
        FrameLayout statusbar = (FrameLayout) rootView.findViewById(R.id.UserInformation_v1_ConsumerRecords_statusbar);
        statusbar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarheight));

        App.setupStatusBar(getHostActivity());
        SwipeBackLayout_V1 base_v1 = (SwipeBackLayout_V1) rootView.findViewById(R.id.base_v1);
        base_v1.attach(App.currentActivity);

        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.UserInformation_v1_ConsumerRecords_TopLayout_all);
        layout.setVisibility(View.VISIBLE);
        // The listener is empty; it only makes the full top layout clickable, so taps on it do not
        // reach views behind it.
        layout.setOnClickListener(new TopLayoutAllClickListener());

        rootView.findViewById(R.id.UserInformation_v1_ConsumerRecords_TopLayout).setOnClickListener(new TopLayoutClickListener());
        logout = (TextView) rootView.findViewById(R.id.UserInformation_v1_ConsumerRecords_TopLayout_logout);

        closeButton = (ImageView) rootView.findViewById(R.id.x_btn);
        App.setTouchFeedback(closeButton);

        // 設定Adapter
        ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.container);

        mTabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        // getChildFragmentManager needs an attached fragment, so the pages are only built while
        // the fragment is added.
        if (isAdded()) {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

            // Titles and fragments pair by index, and onActivityResult forwards to getItem(0), so
            // TransactionRecordsFragment must stay first.
            mSectionsPagerAdapter.mFragmentList.add(new TransactionRecordsFragment());
            mSectionsPagerAdapter.mFragmentTitleList.add("交易紀錄");
            mSectionsPagerAdapter.mFragmentList.add(new UserConsumerRecordsFragment());
            mSectionsPagerAdapter.mFragmentTitleList.add("使用明細");

            mViewPager.setAdapter(mSectionsPagerAdapter);

            // The first tab is tracked here because initHandler adds the tab listener only after
            // tab 0 is already selected.
            UserInformationFragment.trackScreen(this, "我的/讀者/消費記錄/交易紀錄", "member_event", pageType);
        }

        mTabLayout.setupWithViewPager(mViewPager);
    }

    public void initHandler() {
        // The logout text only logs when tapped.
        logout.setOnClickListener(new LogoutClickListener());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap counts, even while clicks are disabled; only the tap that makes the
                // count exactly 1 while enabled leaves, so a second tap in the window reads 2 and
                // is ignored.
                app.clickCount += 1;
                if (app.clickEnabled) {
                    if (app.clickCount == 1) {
                        // Turned off at once, so other click handlers that check clickEnabled also
                        // ignore taps during the delay.
                        app.clickEnabled = false;

                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                                .getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Leave the page after the configured back delay
                        KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, inputMethodManager, 0)
                                .postDelayed(
                                        new Runnable() {

                                            @Override
                                            public void run() {
                                                // Clicks are turned back on before leaving;
                                                // clickCount is not reset here.
                                                app.clickEnabled = true;

                                                ((MainActivity) getActivity()).onBackPressed();
                                            }
                                        }, app.clickDelay);
                    }
                }

            }
        });


        // Without this, each rerun of initHandler would add one more listener and track every tab
        // change again.
        if (tabSelectedListener != null) {
            mTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is tracked as transaction records, any other position as usage
                // details.
                int position = tab.getPosition();
                if (position == 0) {
                    UserInformationFragment.trackScreen(UserInfoConsumerRecordsFragment.this, "我的/讀者/消費記錄/交易紀錄", "member_event", pageType);
                } else {
                    UserInformationFragment.trackScreen(UserInfoConsumerRecordsFragment.this, "我的/讀者/消費記錄/使用明細", "member_event", pageType);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Failed or cancelled results are neither forwarded nor passed to super.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case 20181227:
                        if (resultCode == Activity.RESULT_OK) {
                            // Both request codes go to page 0 unchanged; if init never built the
                            // adapter, the NullPointerException is caught below.
                            mSectionsPagerAdapter.getItem(0).onActivityResult(20181227, Activity.RESULT_OK, data);
                        }
                        break;
                    case 20210227:
                        if (resultCode == Activity.RESULT_OK) {
                            mSectionsPagerAdapter.getItem(0).onActivityResult(20210227, Activity.RESULT_OK, data);
                        }
                        break;
                }

                // Reached for every successful result, including request codes not listed above.
                super.onActivityResult(requestCode, resultCode, data);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A Handler made without a Looper binds to the current thread's looper, the main
            // thread here, so its messages run on it.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Repeats the whole setup; init builds new pages each time, which is why
                        // initHandler removes the old tab listener.
                        case 1001:
                            app.maskLayout.setVisibility(View.GONE);
                            app.clickEnabled = true;

                            // init
                            init();

                            // initHandler
                            initHandler();

                            app.hideLoading();
                            break;
                    }
                }
            };

            // Setting it replaces whatever handler app.pageHandler held before.
            app.pageHandler = handler;

            // The first setup runs directly, not through message 1001.
            init();
            initHandler();

            // After app.clickDelay ms taps are allowed and the tap counter is cleared. The loading
            // view is hidden 500 ms after that.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.clickEnabled = true;

                    app.clickCount = 0;
                    app.resetState();

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            app.hideLoading();
                        }
                    }, 500L);
                }
            }, app.clickDelay);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("UserInfoConsumerRec", "onActivityCreated Exception");
        }
    }


    /**
     * getItem hands back the stored instances, so the fragment given results in onActivityResult
     * is the one added in init.
     */
    public final class SectionsPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public final ArrayList<Fragment> mFragmentList = new ArrayList<>();
        public final ArrayList<String> mFragmentTitleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Fragment shown on the given page
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        // Number of pages
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        // Tab title of the given page
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        // Pages are kept, nothing is removed here
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
