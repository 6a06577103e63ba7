/*
 * Shows the follow-management screen as two tabs in a ViewPager. createView inflates the layout
 * and marks the app not ready. onActivityCreated installs app.pageHandler, runs init, wires the
 * close button and tab listener, then uses delayed runnables to mark the app ready and hide
 * loading. init sizes the status-bar spacer, attaches swipe-back and builds the tab adapter.
 * Message 1001 on the handler reruns the whole setup, and trackScreenView reports which tab is on
 * screen.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;
import com.galmebex.lib.hybridad.ericlib.Utility;

import java.util.ArrayList;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;
import app.tracking.Analytics2;
import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.log.AppLogger;
import app.model.PageType;

public class MessageFollowFragment extends BaseFragment<MainActivity> {
	/**
	 * Recorded with the tracked event in trackScreenView as the current page.
	 */
	public static final PageType screenId = PageType.MessageFollowManagement; //頁面名稱

    public View rootView;//主畫面
    public App app;

    //tab 相關參數
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Set to -999 by init so setupViewPager can tell a fresh setup and track the first tab's
     * screen exactly once per init.
     */
    public int currentPage;
    public ImageView closeButton;
    /**
     * Kept so the 1001 handler can remove the old listener before adding a new one; without this,
     * each rerun would stack another listener.
     */
    private TabPositionListener tabPositionListener;

    @Override
    public final View createView(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container) {
        MainActivity activity = (com.galmebex.ccstore.MainActivity) baseActivity;

        rootView = inflater.inflate(R.layout.fragment_messagefollowmanagement, container, false);
        app = activity.app;
        // Stays false until the 1001 handler or the first delayed runnable in onActivityCreated
        // sets it to true.
        app.isReady = false;
        return rootView;
    }

    /**
     * pos follows the adapter order in setupViewPager: 0 reports the first tab's screen name and 1
     * the second's. Any other pos, or a missing host activity, is logged and nothing is tracked.
     */
    public final void trackScreenView(int pos) {
        MainActivity activity = (MainActivity) getHostActivity();
        if (activity == null) {
            AppLogger.error("MessageFollowManagement.prvGa4ScrView(): act == null");
            return;
        }

        String screenName2;
        switch (pos) {
            case 0: screenName2 = "\u8a0a\u606f/\u52d5\u614b\u6d88\u606f/\u95dc\u6ce8\u7ba1\u7406/\u4f5c\u5bb6"; break;
            case 1: screenName2 = "\u8a0a\u606f/\u52d5\u614b\u6d88\u606f/\u95dc\u6ce8\u7ba1\u7406/\u4f5c\u54c1"; break;
            default:
                Utility.logE("MessageFollowManagement.prvGa4ScrView(): Unexpected pos <" + pos + ">");
                return;
        }

        AnalyticsParams params = new AnalyticsParams("app_message", "0,\u52d5\u614b\u6d88\u606f");
        AnalyticsEvent evt = new AnalyticsEvent(
            screenName2, "message_event", Analytics2.SITE, "ExampleApp_channel_Android", params);
        // Default parameters are applied before the event is sent, and the same event is then
        // stored as the current page event.
        activity.applyDefaultParams(evt);
        activity.trackScreen(evt);
        PageType.setCurrentPageEvent(activity.app, screenId, evt);
    }
	
	/*
	 * init() 初始化動作
	 * 
	 * */
	public final void init() {
        App.currentPage = PageType.MessageFollowManagement; //設定當前的fragment

		app.bottomView.setVisibility(View.GONE); //關閉下方消息列

        // Looks up the platform's status_bar_height dimension by name so the spacer below matches
        // the real status bar.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusheight = getActivity().getResources().getDimensionPixelSize(resourceId); //取得狀態列高度
		//set 狀態列的padding
		RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,statusheight); 
		// Full-width spacer whose height equals the status bar height.
		FrameLayout id = (FrameLayout)rootView.findViewById(R.id.MessageFollowManagement_statusbar); //加入statusbar高度
		id.setLayoutParams(params); 
		
		//取消沉浸式閱讀模式
		App.setupStatusBar(getActivity());

        SwipeBackLayout_V1 base_layout = rootView.findViewById(R.id.base_v1);
        base_layout.attach(App.currentActivity);

		RelativeLayout topLayout_all = (RelativeLayout) rootView.findViewById(R.id.MessageFollowManagement_TopLayout_all);
		topLayout_all.setVisibility(View.VISIBLE);
		
		//蓋掉讓點擊事件無效
		topLayout_all.setOnClickListener(new TopLayoutClickListener());
		
		App.setTouchFeedback(closeButton = (ImageView) rootView.findViewById(R.id.x_btn));
		
		//TabView宣告 
		viewPager = (ViewPager) rootView.findViewById(R.id.container); 
		tabLayout = (TabLayout) rootView.findViewById(R.id.tabs); 
		
		// The sentinel must be set before setupViewPager, which replaces it with 0 and tracks tab
		// 0.
		currentPage = -999;
		setupViewPager(viewPager); 
		
		tabLayout.setupWithViewPager(viewPager);

		// Posted so the indicator width is set after the TabLayout has been laid out.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				app.setTabIndicatorWidth(tabLayout);
			}
		});
	}
	
	/**
	 * Does nothing unless the fragment is attached, since getChildFragmentManager needs an
	 * attached fragment. The adapter is set only after the sentinel check, so rerunning init
	 * builds a new adapter with new child fragments.
	 */
	private void setupViewPager(ViewPager viewPager) {
		if(isAdded()) {
			FollowPagerAdapter adapter = new FollowPagerAdapter(getChildFragmentManager());
			adapter.addFragment(new FollowManagementAuthorFragment(),"\u4f5c\u5bb6");
			adapter.addFragment(new MessageFollowBookFragment(),"\u4f5c\u54c1");
			
			viewPager.setCurrentItem(currentPage);
			if (currentPage == -999 ) {
				currentPage = 0;
				trackScreenView(currentPage);
				try{
					app.currentScreenName="\u8a0a\u606f/\u52d5\u614b\u6d88\u606f/\u95dc\u6ce8\u7ba1\u7406/\u4f5c\u8005";
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			
			
			viewPager.setAdapter(adapter);
		}
	}
	
	/**
	 * Keeps the fragments and their titles in two lists that addFragment keeps index-aligned;
	 * getPageTitle supplies the tab labels once setupWithViewPager links the TabLayout.
	 */
	public final class FollowPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
		//record the fragment(page) and title
		public final ArrayList<Fragment> mFragments = new ArrayList<>();
		public final ArrayList<String> mFragmentTitles = new ArrayList<>();
		
		public FollowPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			//不銷毀頁面
		}
		
		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
		
		@Override
		public int getCount() {
			return mFragments.size();
		}
		
		public void addFragment(Fragment fragment, String title) {
			mFragments.add(fragment);
			mFragmentTitles.add(title);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitles.get(position);
		}
	}

	/**
	 * Order matters: the handler is installed first, then init must run before the close button
	 * and tabLayout are used, because init is what assigns them.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			//當載入Api資料成功時 觸發的event
			app.pageHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// A 1001 message reruns init, which resets currentPage to -999, so the first
					// tab's screen view is tracked again.
					if(msg.what == 1001){
						app.loadingView.setVisibility(View.GONE);
						
						app.isReady = true;
						
						init();
						closeButton.setOnClickListener(new BackPressListener(MessageFollowFragment.this));

						//TabLayout listener
						tabLayout.removeOnTabSelectedListener(tabPositionListener);
						tabPositionListener = new TabPositionListener(MessageFollowFragment.this);
						tabLayout.addOnTabSelectedListener(tabPositionListener);
						
						
					}
				}
			};
			// The first setup runs at once; the 1001 handler repeats it later if that message
			// arrives.
			init();
			closeButton.setOnClickListener(new BackPressListener(MessageFollowFragment.this));
			
			//TabLayout listener
			tabPositionListener = new TabPositionListener(MessageFollowFragment.this);
			tabLayout.addOnTabSelectedListener(tabPositionListener);
			
			// After app.clickDelay ms the page is marked ready and loadCount is reset. Loading
			// hides app.clickDelay ms later, so the total wait is twice app.clickDelay.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					app.isReady = true;
					app.loadCount = 0;

					//loading 消失
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							app.hideLoading();
						}
					}, app.clickDelay);
				}
			}, app.clickDelay);
		} catch (Exception e) {
			// Any failure during setup is only logged, which can leave the screen partly set up.
			Utility.logE("onActivityCreated(): e = " + e);
		}
	}

}
