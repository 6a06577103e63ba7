/*
 * Builds the point top-up screen and ties it to shared state held on the App object. createView
 * inflates the layout, blocks clicks and reports a screen-view analytics event. onActivityCreated
 * then installs a page handler and, if a point balance is known, runs init and then initHandler;
 * otherwise, after 300 ms, it sets the balance to "0" and starts a point-record request. init must
 * come before initHandler because the listeners go on views that init looks up. init also requests
 * the product list, shipPurchase reports a finished store purchase and posts it for shipping, and
 * removePurchase drops matching entries from the app's lists.
 */
package app.userinfo;

import android.app.Activity;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;
import app.log.Logger2;
import app.model.PageType;
import app.model.PointParser;
import app.model.UdnPointParser;
import app.net.OkHttpTask;
import app.ui.AppIdParams;
import app.ui.DefaultFlags;

import com.android.billingclient.api.Purchase;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import java.util.ArrayList;
import java.util.List;

public class ReserveValueFragment extends BaseFragment<MainActivity> {
    /**
     * Page identity used for the screen-view event in createView and read by the Enter-key
     * listeners on both input fields.
     */
    public static final PageType pageType = PageType.UserInformation_v1_ReserveValue;
    /**
     * Shared application state taken from the host activity in createView; every other method
     * reads clicks, cookie, balance and lists from it, so it must be set first.
     */
    public App app;
    public View rootView;
    public LinearLayout contentLayout;//頁面內容layout
    public TextView logoutButton;//登出按鈕
    public ImageView backButton;//回上一頁
    public ImageView questionButton;//右上角問號
    public RelativeLayout descriptionLayout;//點數說明
    public LinearLayout descriptionMoveLayout;//公版要整個移動版面內容
    /**
     * Laid-out height of the description panel, captured when its close button is tapped and used
     * as the distance to slide the content up.
     */
    public int contentHeight=0;
    public ImageView closeBlackButton;//內容右上角 X
    public TextView balanceText;//餘額
    /**
     * Second balance label, which init always hides.
     */
    public TextView hiddenBalanceText;
    public RecyclerView pointsRecycler;//產品資訊RecyclerView

    public EditText cardNumberInput;//卡號
    public TextView cardNumberHint1,cardNumberHint2;
    public EditText pinInput;//密碼
    public TextView pinHint1,pinHint2;
    public TextView confirmButton;//確認兌換按鈕
    /**
     * Help dialog built in init; its OK button dismisses it.
     */
    public Dialog myDialog;//彈跳視窗

    public ArrayList<UdnPointParser.UdnPoint> productList;//產品列表

    /**
     * Posts a point-record request built from AccountPeriodParams, with RemainPointCallback
     * holding this fragment and the purchase to handle the reply. Both callers in this class pass
     * a null purchase, so the callback is handed null in those cases.
     */
    public static void recordPurchase(Purchase p, final ReserveValueFragment f) {
        // Dereferences app, so a null app throws NullPointerException here, before any request
        // object is created.
        f.app.getClass();
        Activity activity = App.currentActivity;
        AccountPeriodParams pep=new AccountPeriodParams(f);
        OkHttpTask t=new OkHttpTask(activity, pep, 0);

        t.resultCallback=new RemainPointCallback(f, p);
        t.setStatusCode("0");
        // The app's current cookie is copied onto the task, so the request carries it.
        t.cookie=f.app.cookie;
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of queuing
        // on the default serial executor.
        t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://store.example/dcstore/PointRecord"});
    }

    /**
     * Floating-label animation that runs only when the field's trimmed text is empty, so "  "
     * animates but "12" leaves both labels as they are. Gaining focus fades the title in and sends
     * the hint away; losing focus does the reverse. Each set lasts 500 ms and fills after, so the
     * labels keep their end state once the animation stops.
     */
    public static void animateFocus(Boolean flag,EditText inputEditText,TextView TitleLabel,TextView HintLabel){
        int editLenght=inputEditText.getText().toString().trim().length();
        if(editLenght==0){
            // flag is unboxed for this comparison; both callers pass an autoboxed boolean, so it
            // is never null there.
            if(flag==true) {//焦點聚集到
                Log.d("FocusChangeListener: ","選取");
                // 淡入強調
                Animation alpha_Up = new AlphaAnimation(0, 1);
                AnimationSet alpha_Up_set = new AnimationSet(true);
                alpha_Up_set.addAnimation(alpha_Up);
                alpha_Up_set.setDuration(500);
                alpha_Up_set.setFillAfter(true);
                TitleLabel.startAnimation(alpha_Up_set);

                //淡出縮小上移Hint
                Animation alpha_run = new AlphaAnimation(1, 0);
                // Shrinks the hint to half size around its own top-left corner, since both pivots
                // are 0 relative to itself.
                Animation scale_run = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                // Moves the hint up by its full height: going from 0 to -1 relative to itself, a
                // 40 px tall label ends 40 px higher.
                Animation Trans_run = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                AnimationSet alphaAndScale_set = new AnimationSet(true);
                alphaAndScale_set.addAnimation(alpha_run);
                alphaAndScale_set.addAnimation(scale_run);
                alphaAndScale_set.addAnimation(Trans_run);
                alphaAndScale_set.setDuration(500);
                alphaAndScale_set.setFillAfter(true);
                alphaAndScale_set.setAnimationListener(new TextAnimListener(HintLabel));
                HintLabel.startAnimation(alphaAndScale_set);
            }else{//焦點離開
                Log.d("FocusChangeListener: ","離開");
                // 淡入強調
                Animation alpha_Up = new AlphaAnimation(0, 1);
                AnimationSet alpha_Up_set = new AnimationSet(true);
                alpha_Up_set.addAnimation(alpha_Up);
                alpha_Up_set.setDuration(500);
                alpha_Up_set.setFillAfter(true);
                HintLabel.startAnimation(alpha_Up_set);

                //淡出放大下移Title
                Animation alpha_run = new AlphaAnimation(1, 0);
                // Grows the title to 1.5 times its size from its top-left corner, the reverse of
                // the shrink on focus.
                Animation scale_run = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                // Moves the title down by 0.7 of its own height, for example 28 px for a 40 px
                // label.
                Animation Trans_run = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.7f);
                AnimationSet alphaAndScale_set = new AnimationSet(true);
                alphaAndScale_set.addAnimation(alpha_run);
                alphaAndScale_set.addAnimation(scale_run);
                alphaAndScale_set.addAnimation(Trans_run);
                alphaAndScale_set.setDuration(500);
                alphaAndScale_set.setFillAfter(true);
                alphaAndScale_set.setAnimationListener(new TextAnimListener(TitleLabel));
                TitleLabel.startAnimation(alphaAndScale_set);
            }
        }
    }

    /**
     * Removes entries whose id equals the first element of purchase.getProducts(), either bare or wrapped in
     * brackets, for example "p100" or "[p100]". Any exception is printed and swallowed. Lists
     * already edited stay edited.
     */
    public static void removePurchase(ReserveValueFragment instance, Purchase purchase) {
        try {
            for (int iCStore = 0; iCStore < instance.app.udnPoints.size(); ++iCStore) {
                // A products list with no entries makes get(0) throw at the first comparison,
                // before any removal, so neither list changes.
                if (instance.app.udnPoints.get(iCStore).productId.equals(purchase.getProducts().get(0)) || instance.app.udnPoints.get(iCStore).productId.equals("[" + purchase.getProducts().get(0) + "]")) {
                    instance.app.udnPoints.remove(iCStore);
                }
            }

            // Stored purchases are matched on their own first product id, using the same
            // bare-or-bracketed rule as above.
            for (int iCStore = 0; iCStore < instance.app.purchases.size(); ++iCStore) {
                List<String> strings = instance.app.purchases.get(iCStore).getProducts();
                if (strings.get(0).equals(purchase.getProducts().get(0)) || strings.get(0).equals("[" + purchase.getProducts().get(0) + "]")) {
                    instance.app.purchases.remove(iCStore);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the page, takes app from the activity and clears clickEnabled; clicks stay blocked
     * until onActivityCreated's runnable fires after clickDelay, or until a 1001 message turns
     * them back on.
     */
    @Override
    public final View createView(final BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container) {
        MainActivity activity=(MainActivity)baseActivity;
        rootView=inflater.inflate(R.layout.fragment_userinformation_v1_reservevalue, container, false);
        app=activity.app;
        app.clickEnabled=false;
        // Without a host activity, only a log line is written and no screen view is reported.
        BaseActivity act=(MainActivity)getHostActivity();
        if(act==null){
            Logger2.log("UserInformation_v1_ReserveValue.prvGa4ScrView(): act == null");
        }else{
            AnalyticsParams ap=new AnalyticsParams("app_other", "0,點數儲值");
            AnalyticsEvent ae=new AnalyticsEvent("我的/讀者/我要儲值", "ec_event", Analytics2.SITE, "讀創故事_channel_Android", ap);
            // Default parameters are applied to the event before it is tracked, and the event is
            // then stored as this page's current event on app.
            act.applyDefaultParams(ae);
            act.trackScreen(ae);
            PageType.setCurrentPageEvent(act.app, pageType, ae);
        }
        return rootView;
    }

    /**
     * Reports the purchase to Firebase, then posts it to the shipping endpoint, with
     * PurchaseShippingCallback handling the reply.
     */
    public final void shipPurchase(Purchase purchase, PointParser.PointItem product) {
        ArrayList strings = new ArrayList();
        ArrayList objects =new ArrayList();

        // Keys and values are parallel lists, so each key must be added right before its value;
        // for example, index 2 pairs "value" with the parsed price.
        strings.add("item_name");
        objects.add(product.title);
        strings.add("currency");
        objects.add("TWD");
        strings.add("value");
        // parseDouble turns a price of "30" into 30.0 and throws NumberFormatException on a
        // non-numeric price, before the event is logged or the request is sent.
        objects.add(Double.parseDouble(product.price));
        strings.add("transaction_id");
        objects.add(purchase.getOrderId());//transaction_id

        ((MainActivity)getContext()).logFirebaseEvent("ecommerce_purchase", strings, objects);

        Context context = getContext();
        // Concatenating with "" turns the id into text, and a null id becomes the string "null".
        String productId = product.productId + "";
        String orderId = purchase.getOrderId();
        String token = purchase.getPurchaseToken();
        app.getClass();
        Activity activity2 = App.currentActivity;

        PurchaseParamsProvider pr = new PurchaseParamsProvider(this, productId, orderId, token);
        OkHttpTask t=new OkHttpTask(activity2, pr, 0);

        t.resultCallback = new PurchaseShippingCallback(context, purchase, this);
        t.setStatusCode("1");
        t.cookie=app.cookie;
        t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://points.example/upt/IAPUPointShipping"});
    }

    /**
     * Looks up views, fills the fixed texts and the help dialog, and starts the product-list
     * request; it is called only when pointBalance is non-null.
     */
    public final void init()
    {
        App.currentPage=PageType.UserInformation_v1_ReserveValue;

        // 從小說章節頁進入時隱藏
        if(app.previousPage==PageType.NovelChapterContent){
            app.bottomView.setVisibility(View.GONE);
            rootView.findViewById(R.id.userinformation_v1_ReserveValue_FrameLayout).setVisibility(View.GONE);
        }else{
            // Any other previous page shows the shared bottom bar again, since a visit from a
            // chapter page hides it.
            app.bottomView.setVisibility(View.VISIBLE);
        }

        // 狀態列高度
        int resourceId = rootView.getContext().getResources().getIdentifier("status_bar_height","dimen","android");
        // The height comes from the dimension named status_bar_height in the android package, so
        // the spacer matches the device's status bar.
        int statusBarHeight=rootView.getContext().getResources().getDimensionPixelSize(resourceId);
        FrameLayout statusBar = rootView.findViewById(R.id.UserInformation_v1_ReserveValue_statusbar);
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBar.setLayoutParams(lp0);
        App.setupStatusBar(getHostActivity());

        SwipeBackLayout_V1 sbl= rootView.findViewById(R.id.base_v1);
        sbl.attach(App.currentActivity);
        contentLayout=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_Content_main);//頁面內容layout

        //返回鍵
        backButton=rootView.findViewById(R.id.x_btn);
        App.setTouchFeedback(backButton);

        questionButton=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_TopLayout_QuestionMark); //右上角問號
        questionButton.setVisibility(View.GONE);
        descriptionLayout=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_PointDescription_layout);//點數說明
        descriptionMoveLayout=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_PointDescription_layout_move);//公版要整個移動版面內容
        // The description panel is shown once per request: the flag is cleared here, so a later
        // init does not show it unless the flag is set again.
        if(app.showPointDescription){
            descriptionLayout.setVisibility(View.VISIBLE);
            app.showPointDescription=false;
        }
        closeBlackButton=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_CloseBlack);//內容右上角 X

        final TextView tv=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_PointDescription);
        String s = "為擴大使用與提升服務品質，即日起，原「讀小說點數」將升級並更名為「U利點數」。您目前持有的「讀小說點數」將自動換算為「U利點數」，所有點數價值與使用權益皆不受影響，請您放心。【原 讀小說點數 5 點＝U利點數 1 點】";
        tv.setText(s);
        balanceText=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_AccountBalance_Layout_tv2);//餘額
        // pointBalance is non-null whenever init runs, so a balance of "120" shows as "120 U利點數".
        balanceText.setText(app.pointBalance + " U利點數");
        hiddenBalanceText=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_AccountBalance_Layout_tv3);
        hiddenBalanceText.setVisibility(View.GONE);

        pointsRecycler=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_PointsProgram_RecyclerView);//產品資訊RecyclerView
        Context context = getContext();
        LinearLayoutManager llm=new LinearLayoutManager(context);
        llm.setSmoothScrollbarEnabled(true);
        llm.setAutoMeasureEnabled(true);
        pointsRecycler.setHasFixedSize(true);//若可確定每個 item 的寬高都固定不變，調用設置RecyclerView.setHasFixedSize(true)讓RecyclerView避免重複執行requestLayout()
        pointsRecycler.setNestedScrollingEnabled(false);
        pointsRecycler.setLayoutManager(llm);

        context = getContext();
        app.getClass();
        Activity activity = App.currentActivity;
        AppIdParams productParams = new AppIdParams((MainActivity) getActivity());
        // The product request uses the same executor, status code "0" and cookie setup as
        // recordPurchase; ProductResultCallback receives the reply for this fragment.
        OkHttpTask t = new OkHttpTask(activity, productParams, 0);
        t.resultCallback = new ProductResultCallback(this);
        t.setStatusCode("0");
        t.cookie = app.cookie;
        boolean isPlayStoreVersionEnabled = DefaultFlags.defaultFlag;
        // When DefaultFlags.defaultFlag is true, the Google-store product endpoint is used;
        // otherwise the IAP product list is requested.
        t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{isPlayStoreVersionEnabled ? "https://points.example/upt/GetGtUPointProduct.jsp?store=google" : "https://points.example/upt/GetIAPUPointProduct.jsp"});

        cardNumberInput=rootView.findViewById(R.id.CardNumber_et);//卡號
        cardNumberHint1=rootView.findViewById(R.id.CardNumber_tv1);
        cardNumberHint2=rootView.findViewById(R.id.CardNumber_tv2);

        pinInput=rootView.findViewById(R.id.PinNumber_et);//密碼
        pinHint1=rootView.findViewById(R.id.PinNumber_tv1);
        pinHint2=rootView.findViewById(R.id.PinNumber_tv2);

        confirmButton=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_ConfirmExchange);//確認兌換按鈕

        logoutButton=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_TopLayout_logout);//登出按鈕

        TextView precautionNode=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_Precautions);
        String precautionString = "。提醒您，本服務所提供之數位商品皆受智慧財產權相關法令規範保護，並提供免費閱讀內容。「U利點數」購買後一經使用，無論剩餘多少，恕無法申請退費。\n。若您有其他疑問或建議，歡迎來信service@store.example。";
        precautionNode.setText(precautionString);

        TextView guaranteeNode = rootView.findViewById(R.id.UserInformation_v1_ReserveValue_Performance_guarantee);//履約保證
        String guaranteeString = "U 利點數內容表彰之金額，已經國泰世華銀行提供足額履約保證，前開保證期間自中華民國 107 年 12 月 20 日 至中華民國 112 年 12 月 20 日止。";
        guaranteeNode.setText(guaranteeString);

        TextView informationNode=rootView.findViewById(R.id.UserInformation_v1_ReserveValue_Issuer_information);//發行人資訊
        String informationString = "發行人：範例數位股份有限公司\n負責人：王小明\n地址：範例市範例區範例路 1 號\n網站：https://points.example/upt/index.jsp\n客服信箱：service@store.example\n客服專線：(02)0000-0000 #0000\n統一編號：00000000";
        informationNode.setText(informationString);

        //Dialig彈跳視窗
        Context mydialogContext=getContext();
        // A new dialog is created on each init and is shown by the question-mark listener attached
        // in initHandler.
        myDialog=new Dialog(mydialogContext);
        myDialog.setContentView(R.layout.userinformation_v1_reservevalue_mydialog);

        TextView et=myDialog.findViewById(R.id.textView1);
        String QAstring = "「讀小說點數」升級「U利點數」說明：\n\n為擴大使用與提升服務品質，即日起，原「讀小說點數」將升級並更名為「U利點數」。您目前持有的「讀小說點數」將自動換算為「U利點數」，所有點數價值與使用權益皆不受影響，請您放心。【原 讀小說點數 5 點＝U利點數 1 點】\n\n舉例：\n\n。購買「U利點數」200 點方案，等同購買原「讀小說點數」1,000 點方案，以此類推。\n。閱讀讀小說 VIP 章節，1,500 字以內，需使用「U利點數」0.2 點 (等於原 讀小說 1 點)，爾後每增加閱讀 1,000 字需再使用「U利點數」0.2 點，以此類推。";
        et.setText(QAstring);

        TextView ok_btn=myDialog.findViewById(R.id.UserInformation_v1_ReserveValue_mydialog_ok);//確定按鈕
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Attaches every listener; it must run after init, because each view it touches is null until
     * init finds it.
     */
    public final void initHandler()
    {
        logoutButton.setOnClickListener(new LogoutClickListener());
        backButton.setOnClickListener(new View.OnClickListener(){//返回鍵
            @Override
            public void onClick(View view){
                // Every tap increments clickCount, but only the first tap while clickable
                // proceeds. clickEnabled is cleared at once so repeated taps during clickDelay do
                // nothing.
                app.clickCount++;
                if(app.clickEnabled==true&&app.clickCount==1){
                    app.clickEnabled=false;

                    // The keyboard is hidden before the delayed back navigation, so it does not
                    // stay over the previous page.
                    InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);	// 收鍵盤
                    // After clickDelay ms, clicks are enabled again just before onBackPressed;
                    // clickCount is left as is, so only onActivityCreated's runnable resets it.
                    rootView.postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            app.clickEnabled=true;
                            ((MainActivity)getActivity()).onBackPressed();
                        }
                    }, app.clickDelay);
                }
            }
        });
        questionButton.setOnClickListener(new View.OnClickListener(){//右上角問號
            @Override
            public void onClick(View view){
                Log.e("UserInfoV1ResVal", "20180104 onClick --> 右上角問號 ");
                myDialog.show();//彈跳視窗
            }
        });

        closeBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("UserInfoV1ResVal", "onClick --> 內容右上角 X ");
                // measure(0,0) uses UNSPECIFIED specs, so the measured size can differ from the
                // laid-out size; both are logged for comparison, but only getHeight() drives the
                // move.
                descriptionLayout.measure(0,0);
                int measureWidth=descriptionLayout.getMeasuredWidth();
                int measureHeight=descriptionLayout.getMeasuredHeight();
                contentHeight = descriptionLayout.getHeight();
                Log.d("UserInfoV1ResVal", "高度 (錯誤)" + descriptionLayout.getMeasuredHeight());
                Log.d("UserInfoV1ResVal", "高度 (正確)" + descriptionLayout.getHeight());

                // translationYBy is relative, so each tap slides both layouts a further
                // contentHeight up over 300 ms; for example, a 240 px panel moves them by -240 on
                // every tap.
                descriptionMoveLayout.animate().translationYBy(-contentHeight).setDuration(300);////公版移動版位
                contentLayout.animate().translationYBy(-contentHeight).setDuration(300);////公版移動版位

                // New LayoutParams replace the old ones and drop any RelativeLayout rules they
                // held; the top margin pushes content down by the amount the animation moves it
                // up, with a matching negative bottom margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,contentHeight,0,-contentHeight);
                contentLayout.setLayoutParams(params);
            }
        });

        // Both fields consume Enter key events through their editor-action listeners, and each
        // focus listener runs the floating-label animation on that field's two labels.
        cardNumberInput.setOnEditorActionListener(new SubmitKeyListener());
        cardNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {//卡號
            @Override
            public void onFocusChange(View v, boolean flag) {
                animateFocus(flag, cardNumberInput, cardNumberHint1, cardNumberHint2);
            }
        });

        pinInput.setOnEditorActionListener(new EnterKeyListener());
        pinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {//密碼
            @Override
            public void onFocusChange(View v, boolean flag) {
                animateFocus(flag, pinInput, pinHint1, pinHint2);
            }
        });

        confirmButton.setOnClickListener(new ConfirmExchangeClickListener());//確認兌換按鈕
    }

    /**
     * Decides between loading the balance and building the page, and installs the handler through
     * which message 1001 repeats that decision after loading ends.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        try{
            // A Handler built with no arguments is bound to the calling thread's looper, which is
            // the main thread in onActivityCreated, so handleMessage can touch views.
            Handler h=new Handler(){
                @Override
                public void handleMessage(Message msg){
                    switch(msg.what){
                        case 1001:
                            app.loadingView.setVisibility(View.GONE);
                            app.clickEnabled=true;
                            // While the balance is null, the delayed branch sets it to "0" and
                            // starts a record request; a 1001 arriving after that finds "0" and
                            // calls init and initHandler instead.
                            if(app.pointBalance==null){
                                new Handler().postDelayed(new Runnable(){
                                    public void run(){
                                        app.pointBalance="0";
                                        getContext();
                                        recordPurchase(null, ReserveValueFragment.this);
                                    }
                                }, 300);
                            }else{
                                init();
                                initHandler();
                            }
                            // resetState runs on every 1001 message, in addition to the delayed
                            // call below.
                            app.resetState();
                            break;
                        default:
                            break;
                    }
                }
            };
            // Stored on app so that any code holding app can send message 1001 to this page.
            app.pageHandler=h;

            // With no balance yet, pointBalance becomes "0" after 300 ms and recordPurchase runs
            // with a null purchase; otherwise the page is built at once.
            if(app.pointBalance==null){
                new Handler().postDelayed(new Runnable(){
                    public void run(){
                        app.pointBalance="0";
                        getContext();
                        recordPurchase(null, ReserveValueFragment.this);
                    }
                }, 300);
            }else{
                init();
                initHandler();
            }
            // After clickDelay, clicks are reopened and clickCount restarts at 0. User info is
            // refreshed only when arriving from UserInformation_v1 or HomeFragment. resetState
            // follows 500 ms later.
            new Handler().postDelayed(new Runnable(){
                public void run(){
                    app.clickEnabled=true;
                    app.clickCount=0;
                    if(app.previousPage==PageType.UserInformation_v1 || app.previousPage==PageType.HomeFragment)app.resetState();
                    new Handler().postDelayed(new Runnable(){
                        public void run(){
                            app.resetState();
                        }
                    }, 500);
                }
            }, app.clickDelay);
        }catch(Exception e){
            // This catch covers only code run synchronously here; exceptions in posted runnables
            // or in handleMessage happen later, outside it.
            e.printStackTrace();
            Log.d("UserInfoV1ResVal", "onActivityCreated Exception");
        }
    }
}
