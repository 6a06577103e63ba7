/*
 * Builds a member login screen offering udn, Facebook, Google and LINE sign-in plus a close
 * button, and reports outcomes to a LoginStatusListener. newInstance packs the settings into
 * arguments, onBindView reads them, registers the Facebook callback and binds the two view models,
 * and onActivityCreated then applies the icon, the tablet flag and the button visibility. Clicks
 * arrive through onClick, which records the click source in PublicVariable and then hands off to
 * the view model or to the Google Identity API. LINE results come back through onActivityResult
 * with request code 2, and a "buttonClicked" broadcast receiver is registered while the fragment
 * is resumed.
 */
package com.galmebex.tools.snslogin.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin._tmp.Misc;
import com.galmebex.tools.snslogin.databinding.FragmentMemberListBinding;
import com.galmebex.tools.snslogin.receiver.ClickBroadcastReceiver;
import com.galmebex.tools.snslogin.retrofit.model.CallBackFromModel;
import com.galmebex.tools.snslogin.retrofit.model.FBLoginGraphChkModel;
import com.galmebex.tools.snslogin.retrofit.model.FBLoginGraphModel;
import com.galmebex.tools.snslogin.utils.ScreenHelper;
import com.galmebex.tools.snslogin.view.callback.LoginStatusListener;
import com.galmebex.tools.snslogin.viewmodel.ClickPresenter;
import com.galmebex.tools.snslogin.viewmodel.MemberListFgViewModel;
import com.galmebex.tools.snslogin.viewmodel.MemberPageBarViewModel;

public class MemberListFragment extends BaseBindFragment<FragmentMemberListBinding> implements ClickPresenter {

    GoogleSignInOptions gso;
    GoogleSignInAccount account;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Created only in initRxJavaFB, so it stays null otherwise; onDestroyView releases it when
     * set.
     */
    private FBLoginGraphModel fbLoginGraphModel;
    private FBLoginGraphChkModel fbLoginGraphChkModel;
    private static final String TAG = "MemberListFragment";
    private MemberListFgViewModel viewModel;
    private MemberPageBarViewModel barViewModel;
    private CallbackManager callbackManager;
    private LoginStatusListener mLoginListener;
    private LoginManager loginManager;
    //true 為正式打api
    private boolean isOfficial = true;
    /**
     * Defaults below hold unless initData finds the matching argument key; site, pageView and
     * GA_TrackerID are then passed to the view model's udnLogin.
     */
    private String site = "app_ccstore";
    private String pageView = "";
    private String GA_TrackerID = "";
    private String subcategoryid = "";
    private String articleid = "";
    /**
     * These two flags can be set by the chained setters or by the
     * "isNativeFBEnable"/"isNativeGoogleEnable" arguments, and init hides the matching button when
     * a flag is false.
     */
    private boolean isNativeFBEnable = true;
    private boolean isNativeGoogleEnable = true;
    private String googleClientId;
    private String memberLoginUrlValue = "";
    /**
     * One Tap Google Login
     */
    private SignInClient oneTapClient;
    /**
     * Filled only by signInClient, together with oneTapClient.
     */
    private BeginSignInRequest signInRequest;
    /**
     * Request code of the LINE login result.
     */
    public static final int REQ_CODE_LINE_LOG_IN = 2;
    /**
     * Resource id handed to the view model in init; it stays 0 unless setAppIcon is called.
     */
    private int appIconRid;

    Context appContext;

    /**
     * A fresh receiver is created on every onResume, so this initial instance is replaced before
     * it is ever registered.
     */
    ClickBroadcastReceiver buttonClickedReceiver = new ClickBroadcastReceiver();
    private View mView;
    private boolean isTable;

    /**
     * Filled from the "channelId" argument, and a null value there is turned into "".
     */
    public String lineChannelId = "";


    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init reads viewModel, barViewModel and mBinding, so it depends on onBindView having
        // created them before this point.
        init();
        initHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause. The catch keeps an
        // IllegalArgumentException from the register or unregister call from crashing the
        // lifecycle callback.
        try {
            buttonClickedReceiver = new ClickBroadcastReceiver();
            requireActivity().registerReceiver(buttonClickedReceiver, new IntentFilter("buttonClicked"));
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (buttonClickedReceiver != null) {
            try {
                requireActivity().unregisterReceiver(buttonClickedReceiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the LINE request code is handled here; any other code is logged with its result and
        // data, then passed on to the superclass.
        switch (requestCode) {
            case REQ_CODE_LINE_LOG_IN:
                onActResultLine(data);
                break;

            default:
                Misc.logE("MemberListFragment.onActivityResult(): Unknown requestCode <" + requestCode + ">");
                Misc.logE("MemberListFragment.onActivityResult(): resultCode = " + resultCode);
                Misc.logE("MemberListFragment.onActivityResult(): data = " + data);
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onStart() {
        // Refreshes the cached Google account each time the fragment becomes visible, before the
        // superclass runs its own onStart.
        account = GoogleSignIn.getLastSignedInAccount(getActivity());
        super.onStart();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fbLoginGraphModel != null) {
            fbLoginGraphModel.onDestory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause has usually unregistered this receiver already, and a second unregister throws
        // IllegalArgumentException, which is swallowed here.
        if (buttonClickedReceiver != null) {
            try {
                requireActivity().unregisterReceiver(buttonClickedReceiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * setMemberIsOfficial
     * 寫這個方法是給開發用使用，觀察程式會判斷呼叫ＡＰＩ是開發或正式的
     */
    public MemberListFragment setMemberIsOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
        return this;
    }

    /**
     * Setters return this so calls can be chained after newInstance, for example
     * newInstance(...).setLoginListener(l).setAppIcon(icon).
     */
    public MemberListFragment setMemberLoginUrlValue(String memberLoginUrlValue) {
        this.memberLoginUrlValue = memberLoginUrlValue;
        return this;
    }

    /**
     * Private, and called only from newInstance, so the Facebook callback registered in onBindView
     * uses the manager passed there.
     */
    private void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public MemberListFragment setLoginListener(LoginStatusListener listener) {
        this.mLoginListener = listener;
        return this;
    }

    public MemberListFragment setAppIcon(int appIcon) {
        this.appIconRid = appIcon;
        return this;
    }

    public MemberListFragment setNativeFBEnable(boolean isNativeFBEnable) {
        this.isNativeFBEnable = isNativeFBEnable;
        return this;
    }

    public MemberListFragment setNativeGoogleEnable(boolean isNativeGoogleEnable) {
        this.isNativeGoogleEnable = isNativeGoogleEnable;
        return this;
    }

    @Override
    public void onBindView(View view, ViewGroup container, Bundle savedInstanceState) {
        // initData must run first so that site, the enable flags and the client ids come from the
        // arguments before anything uses them.
        initData();
        loginManager = LoginManager.getInstance();
        // The callback is registered on the LoginManager singleton and its results flow back
        // through callbackManager. Each outcome, whether success, cancel or error, ends with
        // PublicVariable.facebook_logout.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "Facebook login onSuccess");

                // Only the raw access-token string goes to the listener.
                mLoginListener.onLoginFBSuccess(loginResult.getAccessToken().getToken());

                PublicVariable.facebook_logout();
            }

            @Override
            public void onCancel() {
                PublicVariable.facebook_logout();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG, "exception:" + exception);
                PublicVariable.facebook_logout();
            }
        });
        viewModel = new MemberListFgViewModel();
        barViewModel = new MemberPageBarViewModel();

        // Binds the fragment as presenter for both the list layout and the page bar, so every
        // button click, including the close button, reaches onClick.
        mBinding.setVm(viewModel);
        mBinding.setPresenter(this);
        mBinding.memberPageBar.setVm(barViewModel);
        mBinding.memberPageBar.setPresenter(this);
    }

    private void init() {
        // Runs after initData, so a disable flag taken from the arguments is already in place when
        // the buttons are hidden.
        isTable = ScreenHelper.isTableStatus(getContext());
        viewModel.setAppicon(appIconRid);
        barViewModel.setTable(isTable);
        barViewModel.setTitleRightOfRid(mBinding.memberPageBar.memberPageBarCloseBtn.getId());
        if (!isNativeFBEnable) {
            mBinding.memberListFbBtn.setVisibility(View.GONE);
        }
        if (!isNativeGoogleEnable) {
            mBinding.memberListGoogleBtn.setVisibility(View.GONE);
        }
    }

    private void initHandler() {

    }

    private void initData() {
        // getArguments() must be non-null here; newInstance always supplies a Bundle. Each key
        // only overrides its default when present, and a key stored with a null string still
        // counts as present, so the field becomes null.
        if (getArguments().containsKey("siteName")) {
            site = getArguments().getString("siteName");
        }
        if (getArguments().containsKey("pageView")) {
            pageView = getArguments().getString("pageView");
        }
        if (getArguments().containsKey("GA_TrackerID")) {
            GA_TrackerID = getArguments().getString("GA_TrackerID");
        }
        if (getArguments().containsKey("subcategoryid")) {
            subcategoryid = getArguments().getString("subcategoryid");
        }
        if (getArguments().containsKey("articleid")) {
            articleid = getArguments().getString("articleid");
        }

        // newInstance never writes these two boolean keys, so with its arguments the values set
        // through setNativeFBEnable/setNativeGoogleEnable stand.
        if (getArguments().containsKey("isNativeFBEnable")) {
            isNativeFBEnable = getArguments().getBoolean("isNativeFBEnable");
        }
        if (getArguments().containsKey("isNativeGoogleEnable")) {
            isNativeGoogleEnable = getArguments().getBoolean("isNativeGoogleEnable");
        }
        // The key spelling "googleClinetId" must match the one written in newInstance.
        if (getArguments().containsKey("googleClinetId")) {
            googleClientId = getArguments().getString("googleClinetId");
        }

        // Example: newInstance(..., lineChannelId = null) stores the key with a null value,
        // containsKey is true, getString returns null, and the field is logged and reset to "".
        if (getArguments().containsKey("channelId")) {
            lineChannelId = getArguments().getString("channelId");
            if (lineChannelId == null) {
                Misc.logE("MemberListFragment.initData(): lineChannelId == null");
                lineChannelId = "";
            }
        }
    }

    /**
     * The callback manager is not put in the Bundle; it goes straight to a field through
     * setCallbackManager, while the strings travel as arguments under fixed keys.
     */
    public static MemberListFragment newInstance(CallbackManager callbackManager, String site,
                                                 String pageView, String GA_TrackerID,
                                                 String subcategoryid, String articleid,
                                                 String googleClientId, String lineChannelId) {

        Bundle args = new Bundle();
        MemberListFragment fragment = new MemberListFragment();
        fragment.setCallbackManager(callbackManager);

        args.putString("siteName", site);
        args.putString("pageView", pageView);
        args.putString("GA_TrackerID", GA_TrackerID);
        args.putString("subcategoryid", subcategoryid);
        args.putString("articleid", articleid);
        args.putString("googleClinetId", googleClientId);
        args.putString("channelId", lineChannelId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Each login button first records its source tag ("udn", "fb", "google", "line") in
        // PublicVariable and then starts its flow; the close button records nothing.
        int id = v.getId();
        if (id == R.id.member_list_udn_btn) {
            PublicVariable.setClickFrom("udn");
            udnLogin();
        } else if (id == R.id.member_list_fb_btn) {
            PublicVariable.setClickFrom("fb");
            fbLogin();
        } else if (id == R.id.member_list_google_btn) {
            PublicVariable.setClickFrom("google");
            googleLogin();
        } else if (id == R.id.member_list_line_btn) {
            PublicVariable.setClickFrom("line");
            lineLogin();
        } else if (id == R.id.member_page_bar_close_btn) {
            onClose();
        }
    }

    private void udnLogin() {
        // isOfficial and memberLoginUrlValue are passed along so the view model can choose the
        // endpoint.
        viewModel.udnLogin(getActivity(), site, pageView, GA_TrackerID, mLoginListener, isOfficial, memberLoginUrlValue);
    }

    private void fbLogin() {
        // The fragment itself is passed so the view model can start the login from it, and results
        // return through the callback registered in onBindView.
        viewModel.fbLogin(this, loginManager, mLoginListener);
    }

    /**
     * The server client id comes from the "googleClinetId" argument. On success the returned
     * PendingIntent is launched. On failure the error is logged and reported as onLoginFailed.
     */
    private void googleLogin() {
        GetSignInIntentRequest request = GetSignInIntentRequest.builder()
                .setServerClientId(googleClientId)
                .build();

        // A sign-in client is obtained on each call; both listeners run later, when the intent
        // request completes, and the failure path checks for a null listener before reporting.
        Identity.getSignInClient(getActivity())
                .getSignInIntent(request)
                .addOnSuccessListener(intent -> startGoogleSignIn(this, intent))
                .addOnFailureListener(e -> {
                    logGoogleSignInFailure(e);
                    if (mLoginListener != null) {
                        mLoginListener.onLoginFailed(e.getMessage());
                    }
                });

    }

    /**
     * Launched through the host activity, so the result goes to the activity's onActivityResult
     * with request code 1. A SendIntentException is logged and reported as onLoginFailed.
     */
    private void launchSignInIntent(PendingIntent intent) {
        try {
            // The four trailing arguments are the fill-in intent, the flag mask, the flag values
            // and the extra flags, all left empty or zero.
            getActivity().startIntentSenderForResult(intent.getIntentSender(), REQUEST_CODE_GOOGLE_SIGN_IN, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Google Sign-in failed");
            if (mLoginListener != null) {
                mLoginListener.onLoginFailed(e.getMessage());
            }
        }
    }

    /**
     * Static forwarder used by the success listener in googleLogin.
     */
    private static void startGoogleSignIn(MemberListFragment fragment, PendingIntent intent) {
        fragment.launchSignInIntent(intent);
    }

    private static void logGoogleSignInFailure(Exception e) {
        Log.e(TAG, "Google Sign-in failed", e);
    }


    private void lineLogin() {
        // The fragment is passed so the LINE result can come back to onActivityResult under
        // REQ_CODE_LINE_LOG_IN.
        viewModel.lineLogin(this, mLoginListener);
    }

    private void onClose() {
        barViewModel.onClose(getActivity());
    }


    /**
     * Builds a One Tap request that offers saved passwords and Google ID tokens for
     * googleClientId; it needs initData to have run so that the id is set.
     */
    private void signInClient() {
        oneTapClient = Identity.getSignInClient(getActivity());
        signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(googleClientId)
                        // Only show accounts previously used to sign in.
                        .setFilterByAuthorizedAccounts(true)
                        .build())
                // Automatically sign in when exactly one credential is retrieved.
                .setAutoSelectEnabled(true)
                .build();
    }

    /**
     * Extracts the signed-in account from the task. On ApiException only the status code is
     * logged, and the account is kept in a local variable.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        GoogleSignInAccount account = null;
        try {
            account = task.getResult(ApiException.class);

        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void initRxJavaFB() {

        // Uses the same LoginManager singleton as onBindView.
        loginManager = LoginManager.getInstance();

        // Stored in a field so onDestroyView can call onDestory on it.
        fbLoginGraphModel = new FBLoginGraphModel();
        try {
            // Asynchronous results arrive through CallBackFromModel, while any exception thrown
            // synchronously during setup is caught below; both paths end in the listener when one
            // is set.
            fbLoginGraphModel.loginAndCheckBinding(getContext().getApplicationContext(), loginManager,
                    callbackManager, site,
                    isOfficial, new CallBackFromModel() {
                        @Override
                        public void onFailure(String msg) {
                            if (mLoginListener != null) {
                                mLoginListener.onLoginFailed(msg);
                            }
                        }

                        @Override
                        public void onResponse(String msg) {
                            if (mLoginListener != null) {
                                mLoginListener.onLoginSuccess(msg);
                            }

                        }
                    });
        } catch (Exception e) {
            if (mLoginListener != null) {
                mLoginListener.onLoginFailed(e.getMessage());
            }
        }
    }

    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 1;



    private void onActResultLine(Intent data) {
        try {
            // Any exception while reading or dispatching the result is only logged, and the
            // listener is not told.
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    // Login success
                    LineIdToken idToken = result.getLineIdToken();
                    // A successful login without an ID token is logged and no callback is made.
                    if (idToken != null) {
                        if (mLoginListener != null) {
                            mLoginListener.onLoginLineSuccess(idToken.getRawString());
                        } else {
                            Misc.logE("MemberListFragment.onActResultLine(): mLoginListener == null");
                        }
                    } else {
                        Misc.logE("MemberListFragment.onActResultLine(): idToken == null");
                    }
                    break;

                // This response code ends the flow silently, with no failure callback, unlike the
                // codes below.
                case AUTHENTICATION_AGENT_ERROR:
                    break;

                case SERVER_ERROR:
                case NETWORK_ERROR:
                case CANCEL:
                case INTERNAL_ERROR:
                // Every remaining code, listed or not, is treated as a failure.
                default:
                    // Login failed
                    onActResultLineErr(result);
                    break;
            }
        } catch (Exception e) {
            Misc.logE("MemberListFragment.onActResultLine(): e = " + e);
        }
    }

    private void onActResultLineErr(LineLoginResult result) {
        // The error data's message becomes the failure text given to the listener.
        LineApiError err = result.getErrorData();
        Misc.logE("MemberListFragment.onActResultLineErr(): err = " + err);
        Misc.logE("MemberListFragment.onActResultLineErr(): err.getMessage() = " + err.getMessage());

        if (mLoginListener != null) {
            mLoginListener.onLoginFailed(err.getMessage());
        } else {
            Misc.logE("MemberListFragment.onActResultLineErr(): mLoginListener == null");
        }
    }
}
