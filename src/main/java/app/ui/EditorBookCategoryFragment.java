/*
 * Shows the category list for one content type in the editor. onCreateView inflates the layout,
 * gets the shared App, marks the page not ready and reads the "contenttype" argument.
 * onActivityCreated then puts a page handler on App and runs init and initHandler. After a delay
 * set in resources it marks the page ready and hides loading. init sets up the status-bar spacer,
 * swipe-back and title, and initHandler wires the buttons and fills the recycler from
 * app.categoryMap under contentType. Message 1001 on the page handler repeats that setup.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.model.PageType;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

public class EditorBookCategoryFragment extends Fragment {

    public View rootView;
    public App app;

    /**
     * Key into app.categoryMap for the list shown, read from the fragment arguments in
     * onCreateView.
     */
    public String contentType;

    public ImageView backButton, searchButton;

    //init()
    public void init() {
        App.currentPage = PageType.EditorBookCategory;

        app.bottomView.setVisibility(View.GONE);

        // 修正畫面位置
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");  // 修正畫面位置 第一步
        int statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId); // 修正畫面位置 第二步
        FrameLayout statusbar = (FrameLayout) rootView.findViewById(R.id.EditorBookCategory_statusbar);
        RelativeLayout.LayoutParams statusbarLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusbar.setLayoutParams(statusbarLP);

        //SwipeBack Layout
        App.setupStatusBar(getActivity());
        SwipeBackLayout_V1 attachSwipeLayout = (SwipeBackLayout_V1) rootView.findViewById(R.id.base_v1);
        // attach is given App.mainActivity, not getActivity(), so the swipe-back layout is bound
        // to the activity held on App.
        attachSwipeLayout.attach(App.mainActivity);

        backButton   = (ImageView) rootView.findViewById(R.id.EditorBookCategory_TopLayout_back);    App.setTouchFeedback(backButton);
        searchButton = (ImageView) rootView.findViewById(R.id.EditorBookCategory_TopLayout_search);

        TextView title = (TextView) rootView.findViewById(R.id.EditorBookCategory_TopLayout_title);
        // The title is set only for codes "1" to "4". It reads the open work's type
        // (app.editorContentType), not the contentType argument, and any other code keeps the
        // layout's title.
        if(app.editorContentType.equals("1")) {
            title.setText(((MainActivity) App.mainActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeNovel));
        }else if(app.editorContentType.equals("2")) {
            title.setText(((MainActivity) App.mainActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeBook));
        }else if(app.editorContentType.equals("3")) {
            title.setText(((MainActivity) App.mainActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeEBook));
        }else if(app.editorContentType.equals("4")) {
            title.setText(((MainActivity) App.mainActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeTopic));
        }

    }//end init()

    //initHandler()
    public void initHandler() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("EditorBookCategory", "onClick --> 左上角返回 ");
                // The delayed runnable resets backClickCount to 0 when it sets pageReady, so taps
                // before then are wiped out. After that only the first tap goes back, so repeated
                // taps pop no more than one page. The 1001 path sets pageReady without the reset.
                app.backClickCount++;
                if (app.pageReady && app.backClickCount == 1) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The search button gets a listener that ignores clicks.
        searchButton.setOnClickListener(new EmptyClickListener());

        // Exceptions from initRecycler are printed here, so the click handlers set above stay in
        // place.
        try {
            initRecycler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end initHandler();

    //onCreateView() 用在由UI 創建 Fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_editorbookcategory, container, false);

        app = (App) getActivity().getApplication();
        // pageReady stays false until the delayed runnable or message 1001 sets it, and this holds
        // back the back button.
        app.pageReady = false;

        contentType = getArguments().getString("contenttype");
        BundleAndLogHelpers.appendAndLog(new StringBuilder("20190528 : "), contentType, "EditorBookCategory");

        return rootView;
    }//end onCreateView

    //onActivityCreated() 用在Fragment已經create Finished
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Each 1001 message runs init and initHandler again. This attaches swipe-back again,
            // replaces the click listeners and builds a new recycler adapter.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message mMsg) {
                    switch (mMsg.what) {
                        case 1001:
                            //Fragment 初始化完成 顯示畫面出來
                            app.maskLayout.setVisibility(View.GONE); // 關閉首頁Loading產生的透明遮罩
                            app.pageReady = true;
                            init();
                            initHandler();
                            app.hideLoading();
                            break;
                    }
                }
            };
            // Stored on App so that other code can post message 1001 to this page.
            app.pageHandler = mHandler;

            // Setup also runs here at once, not only on 1001, so the views are filled before the
            // delay ends.
            init();
            initHandler();
            // The delay comes from a string resource, and a non-numeric value throws here into the
            // catch. hideLoading runs once after that delay and again after app.clickDelay.
            new Handler().postDelayed(new Runnable() {
                        public void run() {
                            app.pageReady = true;
                            app.backClickCount = 0;
                            app.hideLoading();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    app.hideLoading();
                                }
                            }, app.clickDelay);
                        }
                    }, Integer.parseInt(getString(R.string.startOffset_1000))
            );
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("EditorBookCategory", "onActivityCreated Exception");
        }
    }//end onActivityCreated

    public void initRecycler(){
        //effective用法

        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.EditorBookCategory_recycler);
        // A one-column vertical staggered grid lays the categories out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler.setHasFixedSize(true); // Lets parent static, for better performance
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(layoutManager);
        // The categories come from app.categoryMap under the contentType argument, so the list
        // depends on that map holding data for the type.
        recycler.setAdapter(new BookCategoryAdapter(getActivity(),app.categoryMap.get(contentType)));
    }

}
