/*
 * Shows per-product sales statistics for app.account over a chosen period. init posts the account
 * and period to ProductStatistics. SalesStatsResponseHandler stores the returned list and starts a
 * ProductLoadTask that, every 100 ms, requests one product through fetchStoreProduct, passing the
 * list index so that replies fill matching slots of six parallel arrays. loadingFlag gates each
 * request and requestIndex tracks the next one; once every index has been requested, the poll
 * builds a SalesStatisticsAdapter from the arrays. One Dialog serves both the period picker, whose
 * OK reloads with a new period, and the question-mark note.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.log.Logger2;
import app.model.PageType;
import app.net.OkHttpTask;
import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;

import app.navigation.LogAndDialogHelpers;
import app.navigation.KeyboardAndTextHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesStatisticsFragment extends BaseFragment<MainActivity>
{
    /**
     * Page key passed to PageType.setCurrentPageEvent together with this screen's analytics event
     * in createView.
     */
    public static final PageType pageKey;

    static {
        pageKey = PageType.UserInformation_v1_SalesStatistics;
    }

    /**
     * Shared App state, taken from the host MainActivity in createView. Every other method reads
     * it, so createView must run first.
     */
    public App app;
    public TextView countText;
    public ImageView backButton;
    public ImageView questionMarkButton;
    public View rootView;
    public RecyclerView recyclerView;
    public SalesStatisticsAdapter adapter;
    /**
     * One dialog built in init and reused by both the period picker and the question-mark note.
     * Each opener reconfigures the dialog's views before showing it.
     */
    public Dialog dialog;
    /**
     * Looked up again from the dialog each time either opener runs, and emptied before use.
     */
    public RadioGroup radioGroup;
    /**
     * Period labels in dialog order. Indexes 0 to 4 map to the periods 7, 30, 90, 180 and 365.
     */
    public ArrayList<String> periodOptions;
    public ArrayList<String> tempList;
    /**
     * Parallel arrays, all sized to the product list in SalesStatsResponseHandler. Slot i belongs
     * to list entry i and is filled by the SalesStatCallback created with that index.
     */
    public String[] titles;
    public String[] authors;
    public String[] priceFlags;
    public String[] statusFlags;
    public String[] publicFlags;
    public String[] publishTimes;
    public RelativeLayout selectTypeLayout;
    /**
     * Current period in days, as text. It is "0" until init sets "7", and the dialog checks a
     * button only for one of the five known values.
     */
    public String period;
    public TextView selectTypeText;
    /**
     * Gate for ProductLoadTask, which sends a product request only while this is true and clears
     * it when it does.
     */
    public Boolean loadingFlag;
    /**
     * The poll that is currently running, kept so that a newer response can cancel it before
     * starting its own.
     */
    public Runnable pollTask;
    /**
     * Index of the next list entry to request. It is reset to 0 when a new list arrives and after
     * the last entry has been requested.
     */
    public int requestIndex;

    /**
     * Period "0" is replaced with "7" by init before any request is made.
     */
    public SalesStatisticsFragment() {
        this.period = "0";
        this.loadingFlag = true;
        this.requestIndex = 0;
    }

    /**
     * Wires the back, period and question-mark controls. It reads views and the dialog that init
     * assigns, so init must run first.
     */
    public final void initHandler() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Log.e("UserInfoV1SalesStat", "onClick --> 左上角返回 ");
                final App app = SalesStatisticsFragment.this.app;
                // clickCount rises on every tap, so only the first tap while clicks are enabled
                // goes back. On a double tap clickCount becomes 1 and then 2, and the second tap
                // is ignored. clickCount is zeroed only by the delayed runnable in
                // onActivityCreated.
                final int clickCount = ++app.clickCount;
                if (app.clickEnabled && clickCount == 1) {
                    app.clickEnabled = false;
                    final InputMethodManager inputMethodManager = (InputMethodManager) SalesStatisticsFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard first, then after app.clickDelay re-enables clicks and
                    // performs the activity's back navigation.
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(SalesStatisticsFragment.this.rootView, inputMethodManager, 0).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SalesStatisticsFragment.this.app.clickEnabled = true;
                            SalesStatisticsFragment.this.getActivity().onBackPressed();
                        }
                    }, SalesStatisticsFragment.this.app.clickDelay);
                }
            }
        });
        this.selectTypeLayout.setOnClickListener(new PeriodDialogClickListener(this));
        this.questionMarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Log.e("UserInfoV1SalesStat", "onClick --> 右上角問號 ");
                // Reuses the period dialog as a plain note. It shows the text, lays the buttons
                // out below it, empties the radio group and hides cancel, so OK only dismisses.
                final TextView textView = (TextView)SalesStatisticsFragment.this.dialog.findViewById(R.id.dialog_tv);
                textView.setVisibility(View.VISIBLE);
                textView.setText("此表扣點數僅供參考，實際營收仍以作品營收顯示為準。");
                final RelativeLayout relativeLayout = (RelativeLayout)SalesStatisticsFragment.this.dialog.findViewById(R.id.radio_button_layout);
                // The buttons sit 20dp under the note.
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the dp value is converted first.
                layoutParams.setMargins(0, Math.round(App.dpToPx(SalesStatisticsFragment.this.getContext(), 20.0f)), 0, 0);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.dialog_tv);
                relativeLayout.setLayoutParams(layoutParams);
                (SalesStatisticsFragment.this.radioGroup = (RadioGroup)SalesStatisticsFragment.this.dialog.findViewById(R.id.radio_group)).removeAllViews();
                // The radio group was emptied just before, so buttons added by an earlier period
                // picker do not show under the note.
                SalesStatisticsFragment.this.dialog.show();
                final TextView textView2 = (TextView)SalesStatisticsFragment.this.dialog.findViewById(R.id.radio_group_cancle);
                textView2.setVisibility(View.GONE);
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Log.e("selected RadioButton->", "取消 ");
                        SalesStatisticsFragment.this.dialog.dismiss();
                    }
                });
                ((TextView)SalesStatisticsFragment.this.dialog.findViewById(R.id.radio_group_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Log.e("selected RadioButton->", "確定 ");
                        SalesStatisticsFragment.this.dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Binds the views, sizes the status-bar spacer, builds the dialog and starts the first load
     * for seven days. The retry handler calls it again, which rebuilds everything and resets the
     * period to "7".
     */
    public final void init() {
        App.currentPage = PageType.UserInformation_v1_SalesStatistics;
        this.app.bottomView.setVisibility(View.VISIBLE);
        // Reads the platform's status_bar_height dimension so that the spacer frame matches the
        // real status bar.
        final int identifier = this.getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        final int dimensionPixelSize = this.getActivity().getResources().getDimensionPixelSize(identifier);
        ((FrameLayout)this.rootView.findViewById(R.id.UserInformation_v1_SalesStatistics_statusbar)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dimensionPixelSize));
        App.setupStatusBar(this.getActivity());
        ((SwipeBackLayout_V1)this.rootView.findViewById(R.id.base_v1)).attach(App.currentActivity);
        App.setTouchFeedback(this.backButton = (ImageView)this.rootView.findViewById(R.id.x_btn));
        (this.countText = (TextView)this.rootView.findViewById(R.id.UserInformation_v1_SalesStatistics_Content_count)).setText("0");
        this.selectTypeLayout = (RelativeLayout)this.rootView.findViewById(R.id.UserInformation_v1_SalesStatistics_Content_selectType_layout);
        this.selectTypeText = (TextView)this.rootView.findViewById(R.id.UserInformation_v1_SalesStatistics_Content_selectType);
        this.selectTypeText.setText("近七天");
        this.questionMarkButton = (ImageView)this.rootView.findViewById(R.id.UserInformation_v1_SalesStatistics_TopLayout_QuestionMark);
        this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.UserInformation_v1_SalesStatistics_RecyclerView);
        // One span, laid out vertically, so the grid behaves as a single-column list.
        final RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.periodOptions = new ArrayList<String>(Arrays.asList("近七天", "近一個月", "近三個月", "近六個月", "近一年"));
        // A fresh dialog is built on each init, so a retry drops the old dialog and its listeners.
        this.dialog = null;
        (this.dialog = new Dialog(this.getActivity())).setContentView(R.layout.customerdialog);
        // "7" matches the first label set above and the first option in the dialog.
        this.period = "7";
        // false marks this as the first load; the period dialog passes true.
        this.loadSalesStatistics(this.getContext(), this.period, false);
    }

    /**
     * Posts account and period. getValues reads app.account when the task asks, not when this
     * method is called.
     */
    public final void loadSalesStatistics(final Context context, final String selectPeriod, final Boolean loadingProduct) {
        final Activity activity = App.currentActivity;
        final OkHttpTask.FormParamProvider params = new OkHttpTask.FormParamProvider() {
            @Override
            public String[] getNames() {
                return new String[] { "account", "period" };
            }

            @Override
            public String[] getValues() {
                return new String[] { SalesStatisticsFragment.this.app.account, selectPeriod };
            }
        };
        final OkHttpTask task = new OkHttpTask(activity, params, 0);
        // The reply goes to SalesStatsResponseHandler, which fills in the count and starts
        // per-product loading.
        task.resultCallback = new SalesStatsResponseHandler(this, context);
        // true, used for period changes, gives status code "1"; false, used for the first load,
        // gives "0".
        task.setStatusCode(loadingProduct ? "1" : "0");
        task.cookie = this.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ProductStatistics");
    }

    /**
     * index tells SalesStatCallback which slot of the parallel arrays to fill.
     */
    public static void fetchStoreProduct(final int index, final Context context, final SalesStatisticsFragment fragment, final String productId, final String account) {
        // Posts for the given productId to ShowStoreProduct and hands app.cookie to the task. The
        // reply goes to a SalesStatCallback that holds index, productId and account.
        final OkHttpTask task = new OkHttpTask(App.currentActivity, new IdRequest(productId), 0);
        task.resultCallback = new SalesStatCallback(index, context, fragment, productId, account);
        task.setStatusCode("");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProduct");
    }

    /**
     * Runs a SalesStatisticsWorker on a new thread. The values reach its constructor in reverse
     * order: thirdValue first and firstValue last.
     */
    public static void startWorker(final SalesStatisticsFragment fragment, final String firstValue, final String secondValue, final String thirdValue) {
        new Thread(new SalesStatisticsWorker(fragment, thirdValue, secondValue, firstValue)).start();
    }

    /**
     * Inflates the layout, takes app from the host MainActivity and disables clicks until the
     * delay in onActivityCreated re-enables them. It also reports the screen view.
     */
    @Override
    public final View createView(final BaseActivity baseActivity, final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final MainActivity mainActivity = (MainActivity)baseActivity;
        this.rootView = layoutInflater.inflate(R.layout.fragment_userinformation_v1_salesstatistics, viewGroup, false);
        (this.app = mainActivity.app).clickEnabled = false;
        final MainActivity mainActivity2 = (MainActivity)this.getHostActivity();
        // Without a host activity only a log line is written; analytics are skipped, but the view
        // is still returned.
        if (mainActivity2 == null) {
            Logger2.log("BookInformation.prvGa4ScrView(): act == null");
        }
        else {
            final AnalyticsEvent analyticsEvent = new AnalyticsEvent("我的/作家/銷售統計", "writer_event", Analytics2.SITE, "DemoApp_channel_Android", new AnalyticsParams("app_other", "0,會員"));
            mainActivity2.trackScreen(analyticsEvent);
            mainActivity2.applyDefaultParams(analyticsEvent);
            PageType.setCurrentPageEvent(mainActivity2.app, pageKey, analyticsEvent);
        }
        return this.rootView;
    }

    /**
     * Registers a retry handler on app, runs init and then initHandler in that order, and shows
     * the loading overlay, whose end is scheduled below.
     */
    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            final App app = this.app;
            final Handler retryHandler = new Handler() {
                @Override
                public void handleMessage(final Message message) {
                    // Only message 1001 is handled. It hides the network error layout, re-enables
                    // clicks and rebuilds the page from scratch with the period back at seven
                    // days.
                    if (message.what == 1001) {
                        SalesStatisticsFragment.this.app.networkAbnormalLayout.setVisibility(View.GONE);
                        SalesStatisticsFragment.this.app.clickEnabled = true;
                        SalesStatisticsFragment.this.init();
                        SalesStatisticsFragment.this.initHandler();
                        SalesStatisticsFragment.this.app.hideLoading();
                    }
                }
            };
            // Kept in app.pageHandler, replacing any handler already stored there.
            app.pageHandler = retryHandler;
            this.init();
            this.initHandler();
            this.app.startLoading();
            // After app.clickDelay, clicks are re-enabled and clickCount is zeroed. The loading
            // overlay ends app.clickDelay later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final App app = SalesStatisticsFragment.this.app;
                    app.clickEnabled = true;
                    app.clickCount = 0;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SalesStatisticsFragment.this.app.hideLoading();
                        }
                    }, SalesStatisticsFragment.this.app.clickDelay);
                }
            }, this.app.clickDelay);
        }
        catch (Exception ex) {
            // A failure in init or initHandler skips the delayed runnable, so clicks stay disabled
            // from createView and the failure is only logged.
            LogAndDialogHelpers.logError("UserInformation_v1_SalesStatistics.onActivityCreated(): e = ", ex);
        }
    }

    /**
     * Opens the dialog as a period picker. It rebuilds one radio button per periodOptions label,
     * checks the one matching period, and wires cancel and OK. The choice passes from
     * PeriodCheckedListener to DialogOkListener through a shared one-element array.
     */
    private static final class PeriodDialogClickListener implements View.OnClickListener
    {
        private final SalesStatisticsFragment fragment;

        public PeriodDialogClickListener(final SalesStatisticsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(final View view) {
            // The group is emptied first, so reopening the dialog does not stack a second set of
            // buttons.
            final ArrayList<String> periodOptions = this.fragment.periodOptions;
            (this.fragment.radioGroup = (RadioGroup)this.fragment.dialog.findViewById(R.id.radio_group)).removeAllViews();
            for (int i = 0; i < periodOptions.size(); ++i) {
                final RadioButton child = new RadioButton(this.fragment.getActivity());
                child.setButtonDrawable(R.drawable.radio);
                // Pixel units match getDimension's pixel result.
                child.setPadding(40, 20, 0, 20);
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fragment.getActivity().getResources().getDimension(R.dimen.H3));
                child.setText(periodOptions.get(i));
                // The id equals the index, which PeriodCheckedListener passes to getChildAt.
                child.setId(i);
                this.fragment.radioGroup.addView(child);
                // Checks the button whose index matches period; for "30", only index 1 is checked.
                // A period outside the five values leaves every button unchecked.
                if (this.fragment.period.equals("7") && i == 0) {
                    child.setChecked(true);
                }
                else if (this.fragment.period.equals("30") && i == 1) {
                    child.setChecked(true);
                }
                else if (this.fragment.period.equals("90") && i == 2) {
                    child.setChecked(true);
                }
                else if (this.fragment.period.equals("180") && i == 3) {
                    child.setChecked(true);
                }
                else {
                    if (!this.fragment.period.equals("365") || i != 4) {
                        continue;
                    }
                    child.setChecked(true);
                }
            }
            ((TextView)this.fragment.dialog.findViewById(R.id.dialog_tv)).setVisibility(View.GONE);
            final RelativeLayout relativeLayout = (RelativeLayout)this.fragment.dialog.findViewById(R.id.radio_button_layout);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Here the buttons sit 10dp below the radio group, whereas question-mark mode places
            // them 20dp below the note.
            layoutParams.setMargins(0, Math.round(App.dpToPx(this.fragment.getContext(), 10.0f)), 0, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.radio_group);
            relativeLayout.setLayoutParams(layoutParams);
            this.fragment.dialog.show();
            // Holder shared by both listeners. It starts as "", which matches no label, so
            // pressing OK without a new choice dismisses the dialog without reloading.
            final String[] array = { "" };
            // Attached after the buttons are checked, so pre-checking the current period does not
            // write into the holder.
            this.fragment.radioGroup.setOnCheckedChangeListener(new PeriodCheckedListener(array));
            final TextView textView = (TextView)this.fragment.dialog.findViewById(R.id.radio_group_cancle);
            // Cancel is shown here; question-mark mode hides it.
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new DialogCancelListener(this));
            ((TextView)this.fragment.dialog.findViewById(R.id.radio_group_ok)).setOnClickListener(new DialogOkListener(this, array));
        }

        /**
         * Records the label of the button the user checks into the shared holder.
         */
        private static final class PeriodCheckedListener implements RadioGroup.OnCheckedChangeListener
        {
            private final String[] selection;

            public PeriodCheckedListener(final String[] selection) {
                this.selection = selection;
            }

            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, final int n) {
                // Button ids are their indexes in the group
                final RadioButton radioButton = (RadioButton)radioGroup.getChildAt(n);
                final String text = radioButton.getText().toString();
                // Only the label is kept; DialogOkListener maps it back to a period.
                this.selection[0] = text;
                radioButton.setChecked(true);
            }
        }

        private static final class DialogCancelListener implements View.OnClickListener
        {
            private final PeriodDialogClickListener listener;

            public DialogCancelListener(final PeriodDialogClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(final View view) {
                // Dismisses without changing period, the label or the loaded data.
                this.listener.fragment.dialog.dismiss();
            }
        }

        /**
         * Maps the chosen label to its period, shows the label and reloads with loadingProduct
         * true.
         */
        private static final class DialogOkListener implements View.OnClickListener
        {
            private final PeriodDialogClickListener listener;
            private final String[] selection;

            public DialogOkListener(final PeriodDialogClickListener listener, final String[] selection) {
                this.listener = listener;
                this.selection = selection;
            }

            @Override
            public void onClick(final View view) {
                final SalesStatisticsFragment fragment = this.listener.fragment;
                // The dialog is dismissed first, whatever the choice. For example, choosing the
                // third label, index 2, sets period to "90" and loads ninety days; a selection
                // that matches no label leaves everything as it was.
                fragment.dialog.dismiss();
                final String[] selection = this.selection;
                if (selection[0] == fragment.periodOptions.get(0)) {
                    fragment.period = "7";
                    fragment.selectTypeText.setText(selection[0]);
                    fragment.loadSalesStatistics(fragment.getContext(), fragment.period, true);
                }
                else if (selection[0] == fragment.periodOptions.get(1)) {
                    fragment.period = "30";
                    fragment.selectTypeText.setText(selection[0]);
                    fragment.loadSalesStatistics(fragment.getContext(), fragment.period, true);
                }
                else if (selection[0] == fragment.periodOptions.get(2)) {
                    fragment.period = "90";
                    fragment.selectTypeText.setText(selection[0]);
                    fragment.loadSalesStatistics(fragment.getContext(), fragment.period, true);
                }
                else if (selection[0] == fragment.periodOptions.get(3)) {
                    fragment.period = "180";
                    fragment.selectTypeText.setText(selection[0]);
                    fragment.loadSalesStatistics(fragment.getContext(), fragment.period, true);
                }
                else if (selection[0] == fragment.periodOptions.get(4)) {
                    fragment.period = "365";
                    fragment.selectTypeText.setText(selection[0]);
                    fragment.loadSalesStatistics(fragment.getContext(), fragment.period, true);
                }
            }
        }
    }

    /**
     * Handles the ProductStatistics reply. It stores the list, shows its length, sizes the
     * parallel arrays and starts a ProductLoadTask over the list.
     */
    private static final class SalesStatsResponseHandler implements OkHttpTask.ResultCallback
    {
        private final SalesStatisticsFragment fragment;
        private final Context context;

        public SalesStatsResponseHandler(final SalesStatisticsFragment fragment, final Context context) {
            this.fragment = fragment;
            this.context = context;
        }

        @Override
        public void onResult(final String s) {
            final SalesStatisticsFragment fragment = this.fragment;
            try {
                // A null reply is treated as a network failure and gets a connection toast; a
                // status other than 200 gets a generic toast.
                if (s != null) {
                    final JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("200")) {
                        try {
                            final JSONArray list = jsonObject.getJSONArray("list");
                            fragment.app.salesStatisticsList = list;
                            fragment.countText.setText("" + list.length());
                            fragment.tempList = new ArrayList<String>();
                            // Each array gets one slot per list entry, so index i of every array
                            // describes the same product.
                            fragment.titles = new String[list.length()];
                            fragment.authors = new String[list.length()];
                            fragment.priceFlags = new String[list.length()];
                            fragment.statusFlags = new String[list.length()];
                            fragment.publicFlags = new String[list.length()];
                            fragment.publishTimes = new String[list.length()];
                            final String loginCookie = fragment.app.cookie;
                            // Requests use app.account only when a non-empty cookie is present;
                            // otherwise they go out as GUEST.
                            final String account = loginCookie != null && !loginCookie.equals("") ? fragment.app.account : "GUEST";
                            final Handler handler = new Handler();
                            final int total = list.length();
                            // Cancels a poll still running for an earlier list, on the handler
                            // that poll posts to, so the old poll stops advancing requestIndex.
                            if (fragment.pollTask instanceof ProductLoadTask) {
                                ((ProductLoadTask) fragment.pollTask).handler.removeCallbacks(fragment.pollTask);
                            }
                            // Both resets are needed. The finishing run of an earlier poll leaves
                            // loadingFlag false, and setting it true lets the new poll send index
                            // 0 on its first run.
                            fragment.requestIndex = 0;
                            fragment.loadingFlag = true;
                            // The first run comes after 100 ms. The task is stored in pollTask so
                            // that a later reply can cancel it.
                            handler.postDelayed(fragment.pollTask = new ProductLoadTask(this, total, list, account, handler), 100L);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    else {
                        Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }

        // Polls every 100 ms and requests the next product whenever loadingFlag allows it
        private static final class ProductLoadTask implements Runnable
        {
            private final SalesStatsResponseHandler responseHandler;
            private final int total;
            private final JSONArray list;
            private final String account;
            private final Handler handler;

            public ProductLoadTask(final SalesStatsResponseHandler responseHandler, final int total, final JSONArray list, final String account, final Handler handler) {
                this.responseHandler = responseHandler;
                this.total = total;
                this.list = list;
                this.account = account;
                this.handler = handler;
            }

            @Override
            public void run() {
                final SalesStatisticsFragment fragment = this.responseHandler.fragment;
                // Clearing the flag makes later runs only repost every 100 ms until loadingFlag is
                // true again.
                if (fragment.loadingFlag) {
                    fragment.loadingFlag = false;
                    try {
                        // Worked case with total 2: successive sending runs request index 0 and
                        // then 1, leaving requestIndex at 2. The next run that finds the flag true
                        // takes the finishing branch.
                        if (fragment.requestIndex < this.total) {
                            fetchStoreProduct(fragment.requestIndex, this.responseHandler.context, fragment, this.list.getJSONObject(fragment.requestIndex).getString("id"), this.account);
                            fragment.requestIndex++;
                            this.handler.postDelayed(this, 100L);
                        }
                        else {
                            // The finishing branch runs only on a run after the last request that
                            // finds the flag true. It builds the adapter from the filled arrays,
                            // hides the loading view and does not repost, which ends the poll.
                            fragment.requestIndex = 0;
                            fragment.adapter = new SalesStatisticsAdapter(fragment.getActivity(), fragment.getContext(), fragment.titles, fragment.authors, fragment.priceFlags, fragment.statusFlags, fragment.publicFlags, fragment.publishTimes);
                            fragment.recyclerView.setAdapter(fragment.adapter);
                            fragment.app.loadingView.setVisibility(View.GONE);
                            Log.d("UserInfoV1SalesStat", "停止計時器:" + fragment.loadingFlag + " \\ 總數:" + this.total + " \\ 第幾筆:" + fragment.requestIndex);
                            Log.d("UserInfoV1SalesStat", "停止計時器 資料筆數 :" + fragment.titles.length);
                            // Removes any pending copy of this poll from the handler.
                            this.handler.removeCallbacks(fragment.pollTask);
                        }
                    }
                    catch (Exception ex) {
                        // A failure here, such as a list entry without an id, skips the repost.
                        // The poll then stops, and no adapter is built for this list.
                        ex.printStackTrace();
                    }
                }
                else {
                    // The flag is still false, so the poll checks again in 100 ms.
                    this.handler.postDelayed(this, 100L);
                }
            }
        }
    }
}
