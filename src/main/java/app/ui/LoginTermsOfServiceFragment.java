/*
 * Shows the terms-of-service page after login. It inflates the layout and logs a screen event,
 * then on activity creation binds the views (init) and wires the buttons (initHandler), which also
 * starts fetching the terms text. Agreeing while the checkbox is ticked sends an agree request
 * through loadTermsFromServer, and going back or declining in the skip dialog logs the user out.
 * Input stays off through app.testinginputcontrol from view creation until a delayed runnable or a
 * 1001 message on app.pageHandler turns it back on.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;
import app.tracking.Analytics2;
import app.model.PageType;
import app.net.OkHttpTask;
import app.log.Logger2;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public class LoginTermsOfServiceFragment extends BaseFragment<MainActivity> {
    public String tag = "";
    public static final PageType pageType = PageType.LoginTermsOfService;

    public App app;
    public View rootView;
    public TextView skipButton;
    public ImageView backButton, searchButton;
    public TextView agreeButton;
    public CheckBox agreeCheckBox;
    public WebView webView;
    public Dialog customerDialog;

    @Override public final View createView(BaseActivity act, LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_logintermsofservice, container, false);
        app = ((MainActivity)act).app;
        // Input is blocked while the page is being set up; it comes back on in onActivityCreated's
        // delayed runnable or when the 1001 message arrives.
        app.testinginputcontrol = false;

        // Without a host activity only a warning is logged and no screen event is sent, but the
        // inflated view is still returned.
        BaseActivity baseAct = (MainActivity) getHostActivity();
        if (baseAct == null) { Logger2.warn("LoginTermsOfService.prvGa4ScrView(): act == null"); }
        else {
            String screenName = "我的/讀者/服務條款";
            AnalyticsEvent evt = new AnalyticsEvent(
                    screenName, "other_event", Analytics2.SITE,
                    "示例書城_channel_Android",
                    new AnalyticsParams("app_other", "0,設定")
            );
            baseAct.applyDefaultParams(evt);
            baseAct.trackScreen(evt);
            // The event is stored on app with this page type as the current page event.
            PageType.setCurrentPageEvent(app, pageType, evt);
        }
        return rootView;
    }

    @Override public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // This replaces any earlier page handler on app. A 1001 message hides the refresh
            // overlay, reopens input and rebinds the whole page, which also rebuilds the skip
            // dialog and fetches the terms again.
            app.pageHandler = new Handler() {
                @Override public void handleMessage(Message msg) {
                    if (msg.what == 1001) {
                        app.refreshOverlay.setVisibility(View.GONE);
                        app.testinginputcontrol = true;
                        init();
                        initHandler();
                    }//if (msg.what == 1001) {
                }
            };//app.pageHandler = new Handler() {

            // init must run before initHandler, because the listeners are attached to the views
            // that init looks up.
            init();
            initHandler();

            // Input reopens and resetflag goes back to 0 only after app.clickDelay
            // milliseconds.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() { app.testinginputcontrol = true; app.resetflag = 0; }
            }, app.clickDelay);

        }
        catch (Exception e) { LogAndDialogHelpers.logError("LoginTermsOfService.onActivityCreated(): e = ", e); }
    }

    public final void init() {
        App.currentPage = PageType.LoginTermsOfService;
        // The app-wide bottom bar is hidden while this page is shown.
        app.bottomView.setVisibility(View.GONE);

        // Reads the platform's status_bar_height dimension and gives the placeholder frame exactly
        // that height.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = getActivity().getResources().getDimensionPixelSize(resourceId);
        FrameLayout statusBarTab = (FrameLayout) rootView.findViewById(R.id.LoginTermsOfService_statusbar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        statusBarTab.setLayoutParams(params);

        App.setupStatusBar(getHostActivity());

        backButton = (ImageView) rootView.findViewById(R.id.LoginTermsOfService_TopLayout_back);
        App.setTouchFeedback(backButton);
        searchButton = (ImageView) rootView.findViewById(R.id.LoginTermsOfService_TopLayout_search);
        agreeButton = (TextView) rootView.findViewById(R.id.LoginTermsOfService_button1);
        skipButton = (TextView) rootView.findViewById(R.id.LoginTermsOfService_button2);
        // The checkbox is looked up through the activity's window, not through rootView like the
        // other views.
        agreeCheckBox = (CheckBox) getActivity().findViewById(R.id.checkService);
        webView = (WebView) rootView.findViewById(R.id.LoginTermsOfService_webview);
    }

    public final void initHandler() {
        // Back hides the soft keyboard for this page's window before logging out.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Log.e("LoginTermsOfService", "onClick --> 左上角返回 ");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                ((MainActivity)getContext()).logout();
            }
        });//backButton.setOnClickListener(new View.OnClickListener() {

        searchButton.setOnClickListener(new SearchClickListener());

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Log.e("LoginTermsOfService", "onClick --> 同意 ");
                // The agree request is sent only when the box is ticked; otherwise a toast asks
                // the user to tick it and nothing is sent.
                if (agreeCheckBox.isChecked()) {
                    Context context = getContext();
                    loadTermsFromServer(LoginTermsOfServiceFragment.this);
                }//if (agreeCheckBox.isChecked()) {
                else { Toast.makeText(getActivity(), "請先勾選同意服務條款", Toast.LENGTH_SHORT).show(); }
            }
        });//agreeButton.setOnClickListener(new View.OnClickListener() {

        Context context = getContext();
        // Each call to initHandler creates a new dialog and replaces customerDialog, so after a
        // 1001 rebind the skip button toggles the new dialog.
        customerDialog = new Dialog(context);
        customerDialog.setContentView(R.layout.fragment_logintermsofservice_cuntomerdialog);
        LinearLayout dialog1 = (LinearLayout) customerDialog.findViewById(R.id.logintermsofservice_dialog1);
        dialog1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (agreeCheckBox.isChecked()) {
                    Context context = getContext();
                    loadTermsFromServer(LoginTermsOfServiceFragment.this);
                }//if (agreeCheckBox.isChecked()) {
                else {
                    Context context = getContext();
                    loadTermsFromServer(LoginTermsOfServiceFragment.this);
                }
                // The dialog closes right after the agree request is started, and the request
                // continues on the thread pool.
                customerDialog.dismiss();
            }
        });

        LinearLayout dialog2 = (LinearLayout) customerDialog.findViewById(R.id.logintermsofservice_dialog2);
        dialog2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Declining closes the dialog and logs the user out, which is the same end as the
                // back button.
                customerDialog.dismiss();
                ((MainActivity)getContext()).logout();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.e("LoginTermsOfService", "onClick --> 略過 ");
                // Skip toggles the dialog: it shows the dialog when hidden and dismisses it when
                // already showing.
                if (!customerDialog.isShowing()) { customerDialog.show(); }
                else { customerDialog.dismiss(); }
            }
        });//skipButton.setOnClickListener(new View.OnClickListener() {

        getContext();
        //獲取條款內容
        OkHttpTask apiTask = new OkHttpTask(
                App.mainActivity,
                new SelectParamProvider(), //得到要傳遞給伺服器的參數
                0
        );
        // The fetched terms go to ContentLoadCallback, which is given this fragment.
        apiTask.resultCallback = new ContentLoadCallback(this);
        apiTask.setStatusCode(""); //設置狀態碼為空字串
        apiTask.cookie = app.cookie;
        apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/Terms");
    }

    /**
     * Sends the agree request for the given fragment. It posts to the same Terms endpoint as the
     * content fetch and differs only in AgreeRequestParams and TermsCallback. source.app must
     * already be set, which createView does, because the cookie is read from it.
     */
    public static void loadTermsFromServer(LoginTermsOfServiceFragment source) {
        OkHttpTask apiTask = new OkHttpTask(
                App.mainActivity,
                new AgreeRequestParams(source),
                0
        );
        apiTask.resultCallback = new TermsCallback(source);
        apiTask.setStatusCode(""); //設置狀態碼為空字串
        apiTask.cookie = source.app.cookie;

        apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/Terms");
    }
}//public class LoginTermsOfServiceFragment extends BaseFragment<MainActivity> {
