/*
 * Runs the member login screen. It reads launch options from the intent extras, shows a member
 * list fragment, and adds a Facebook login fragment without a container; both fragments share one
 * Facebook CallbackManager. Facebook access tokens, LINE id tokens and Google id tokens from the
 * activity result each go to a server check task. The check's return_code picks the next step: 000
 * goes to the view model's dialog, 001 offers the linked member list (or binds the single match
 * directly for app_udnnews), and anything else shows the server message. Binding replies come back
 * through callback, which FBCheckFragment also calls. callbackLoginType, set by the list fragment
 * or by the Google result, is passed along with every view model call.
 */
package com.galmebex.tools.snslogin.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.Gson;
import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin._tmp.Misc;
import com.galmebex.tools.snslogin.databinding.ActivityMemberListBinding;
import com.galmebex.tools.snslogin.member.WebMemberData;
import com.galmebex.tools.snslogin.retrofit.callback.MemberJsonResponseListener;
import com.galmebex.tools.snslogin.retrofit.data.FBLoginResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberChkEmailResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberRegBindResultData;
import com.galmebex.tools.snslogin.task.GetFbLoginBinding;
import com.galmebex.tools.snslogin.task.GetFbLoginCheck;
import com.galmebex.tools.snslogin.task.GetGoogleLoginBinding;
import com.galmebex.tools.snslogin.task.GetGoogleLoginCheck;
import com.galmebex.tools.snslogin.task.GetLineLoginBinding;
import com.galmebex.tools.snslogin.task.GetLineLoginCheck;
import com.galmebex.tools.snslogin.utils.AlertDebugHelper;
import com.galmebex.tools.snslogin.utils.LogHelper;
import com.galmebex.tools.snslogin.utils.ScreenHelper;
import com.galmebex.tools.snslogin.view.callback.LoginStatusListener;
import com.galmebex.tools.snslogin.viewmodel.MemberListActViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListActivity extends BaseBindActivity<ActivityMemberListBinding> implements FBCheckFragment.CallbackManager {

    /**
     * Log tag for the Log and LogHelper calls below.
     */
    private static final String TAG = "MemberListActivity";
    public static final String MEMBER_DATA_JSON = "memberDataJson";
    public static final String MEMBER_DATA_STATUS = "memberDataStatus";
    /**
     * Only activity results with this request code are read as a Google sign-in credential; all
     * other results still reach the Facebook callbackManager.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 1;
    /**
     * Optional extra; when present its int goes to the two-argument ScreenHelper.initTableStatus,
     * otherwise the one-argument overload is used.
     */
    public static final String IS_TABLE_OVER_TYPE = "isTableOverType";
    public static final String APP_ICON_RID = "appIconRid";
    /**
     * Extra key that overrides closeAutoLoginDialog, which is otherwise true.
     */
    public static final String CLOSE_AUTO_LOGIN_DIALOG = "closeAutoLoginDialog";

    private MemberListActViewModel viewModel;
    /**
     * init overwrites these with Bundle.getString, which yields null for a missing key. The
     * launching intent must therefore supply siteName, because later code calls siteName.equals on
     * it.
     */
    private String siteName = "";
    private String pageView = "";
    private String GA_TrackerID = "";
    private String subcategoryid = "";
    private String articleid = "";
    /**
     * Stays true unless the intent carries an isOfficial extra; init also copies that extra into
     * PublicVariable.isOfficial.
     */
    private boolean isOfficial = true;
    private boolean alertDebugTest = false;
    private String googleClientId = "";
    private String lineChannelId = "";
    private int browser_color = 0;
    private boolean closeAutoLoginDialog = true;
    private FragmentManager fragmentManager;
    /**
     * Created once in init and handed to both fragments, so Facebook SDK results forwarded from
     * onActivityResult reach the same callbacks they registered.
     */
    private CallbackManager callbackManager;
    private Gson gson;
    /**
     * Holds the IS_TABLE_OVER_TYPE extra; it stays 0 when the extra is absent.
     */
    private int isTableOverType;
    private int appIconRid;
    /**
     * Last Google credential read in onActivityResult; it is reset to null before each read.
     */
    private SignInCredential credential;
    private boolean isNativeFBEnable = true;
    private boolean isNativeGoogleEnable = true;
    private String memberLoginUrlValue = "";
    /**
     * Login type attached to every view model call. The list fragment sets it through from(int),
     * and the Google result sets it to 803. onLoginResult branches on 801, 802 and 803.
     */
    private int callbackLoginType;
    /**
     * Email from the latest onLoginResult reply; checkEmailSuccess reuses it for the
     * register-and-bind request.
     */
    private String userEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initAct builds the pages anew, so the system's saved copies, which lack what their
        // newInstance hands them (such as the CallbackManager), are not restored.
        super.onCreate(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_list;
    }

    @Override
    public void initAct() {
        // The order matters. init reads siteName and the other extras, initDataBinding builds the
        // view model from siteName, and initFragment needs the callbackManager created in init.
        init();
        initDataBinding();
        initFragment();
        initHandler();

        Log.d(TAG, "20220330 alex 2");
    }

    private void init() {
        fragmentManager = getSupportFragmentManager();
        gson = new Gson();
        // getExtras returns null when the intent has no extras, so the activity must be started
        // with a Bundle or the containsKey calls below throw.
        Bundle mbundle = getIntent().getExtras();

        if (mbundle.containsKey(IS_TABLE_OVER_TYPE)) {
            isTableOverType = mbundle.getInt(IS_TABLE_OVER_TYPE);
            // Applies the caller's table type when one was given; otherwise ScreenHelper picks its
            // own.
            ScreenHelper.initTableStatus(this, isTableOverType);
        } else {
            ScreenHelper.initTableStatus(this);
        }

        // Must exist before initFragment, which passes it into both fragments.
        callbackManager = CallbackManager.Factory.create();

        siteName = mbundle.getString("siteName");
        pageView = mbundle.getString("pageView");
        GA_TrackerID = mbundle.getString("GA_TrackerID");
        subcategoryid = mbundle.getString("subcategoryid");
        articleid = mbundle.getString("articleid");
        if (mbundle.containsKey("isOfficial")) {
            isOfficial = mbundle.getBoolean("isOfficial");
            // Also stored in the static PublicVariable so code outside this activity sees the same
            // flag.
            PublicVariable.isOfficial = mbundle.getBoolean("isOfficial");
        }
        if(mbundle.containsKey("googleClinetId")){
            googleClientId = mbundle.getString("googleClinetId");
        }
        if(mbundle.containsKey("channelId")){
            lineChannelId = mbundle.getString("channelId");
            // A present key can still map to null; it is replaced with "" so the list fragment
            // never receives null.
            if(lineChannelId == null) {
                Misc.logE("MemberListActivity.init(): lineChannelId == null");
                lineChannelId = "";
            }

        }
        if(mbundle.containsKey("isNativeFBEnable")){
            isNativeFBEnable = mbundle.getBoolean("isNativeFBEnable");
        }

        if(mbundle.containsKey("isNativeGoogleEnable")){
            isNativeGoogleEnable = mbundle.getBoolean("isNativeGoogleEnable");
        }

        if(mbundle.containsKey("memberLoginUrlValue")){
            memberLoginUrlValue = mbundle.getString("memberLoginUrlValue");
        }

        Log.d(TAG, "init: siteName: " + siteName + ", isOfficial: " + isOfficial);

        if (mbundle.containsKey("browser_color")) {
            browser_color = mbundle.getInt("browser_color");
            // A colour of 0 means none was chosen, so only non-zero values are applied.
            if (browser_color != 0) {
                ScreenHelper.setBrowserColor(this, browser_color);
            }
        }
        if (mbundle.containsKey(CLOSE_AUTO_LOGIN_DIALOG)) {
            closeAutoLoginDialog = mbundle.getBoolean(CLOSE_AUTO_LOGIN_DIALOG);
        }

        if (mbundle.containsKey("alertDebugTest")) {
            alertDebugTest = mbundle.getBoolean("alertDebugTest");
            AlertDebugHelper.setIsTest(alertDebugTest);
        }

        // Bundle.getInt returns 0 when APP_ICON_RID is absent, and that 0 is then passed to
        // setAppIcon.
        appIconRid = mbundle.getInt(APP_ICON_RID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs before the request-code check so the Facebook SDK sees every result, including ones
        // this method does not handle.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {

            // Same mapping as decideSiteId: app_money_edn gives 23, and every other site,
            // app_udnnews included, gives 2.
            String site = "2";
            if (siteName.equals("app_udnnews")) {
                site = "2";
            } else if (siteName.equals("app_money_edn")) {
                site = "23";
            }

            credential = null;
            try {
                // Set before the credential is read, so the dialog and save calls made from the
                // check reply carry 803.
                callbackLoginType = 803;
                // Throws ApiException when the intent holds no usable credential; the catch below
                // only prints it, and nothing is shown.
                credential = Identity.getSignInClient(this).getSignInCredentialFromIntent(data);

                Log.d("dddd", "dddd credential0:" + credential);
                if (credential != null && credential.getGoogleIdToken() != null) {
                    Log.d(TAG, " MemberListActivity credential: googleIdToken received");
                }

                final String googleIdToken = credential.getGoogleIdToken();
                // Sends the Google id token and site id to the member check; the reply arrives in
                // onReceiveSuccess below.
                GetGoogleLoginCheck ggChk = new GetGoogleLoginCheck(this, googleIdToken, site, siteName);
                ggChk.setOnDataReceiveListener(new GetGoogleLoginCheck.OnMemberCheckListener() {
                    @Override
                    public void onReceiveTaskStart() {

                    }

                    @Override
                    public void onReceiveSuccess(JSONObject jsonObject) {
                        if (jsonObject != null && jsonObject.has("return_code")) {
                            try {
                                // Return code "000" means a member is already linked. Data is
                                // saved first and the dialog is shown with true instead of the
                                // closeAutoLoginDialog field; a reply that could not be saved
                                // shows the failure and leaves the activity open.
                                if (jsonObject.getString("return_code").equals("000")) {
                                    boolean saved = setMemberData(jsonObject) != null;
                                    viewModel.showDialog(MemberListActivity.this, saved ? "200" : "failed", jsonObject.toString(), saved, callbackLoginType);

                                } else if (jsonObject.getString("return_code").equals("001")) {

                                    JSONArray member_list = jsonObject.getJSONArray("member_list");
                                    // Google mode passes the id token and an empty access token,
                                    // which Binding later reads as the idToken argument.
                                    fbFragment(jsonObject.toString(), member_list, "google", googleIdToken, "");

                                } else {
                                    // Posts the dialog to the main thread whichever thread
                                    // delivers the reply, because dialogs must be built there.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                new AlertDialog.Builder(MemberListActivity.this)
                                                        .setTitle(R.string.member_udn_login_dialog_title)
                                                        .setMessage(jsonObject.getString("return_message"))
                                                        .setCancelable(false)
                                                        .setPositiveButton(R.string.member_udn_login_dialog_result_confirm,
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onReceiveFailed(String errorMsg) {

                    }
                });
                // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind
                // other AsyncTasks on the serial executor.
                ggChk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a site name to its site id. For example, "app_money_edn" gives "23", while
     * "app_udnnews" or any unknown name gives "2".
     */
    private String decideSiteId(String siteName) {
        if (siteName.equals("app_udnnews")) {
            return "2";
        } else if (siteName.equals("app_money_edn")) {
            return "23";
        }
        return "2";
    }

    private void initHandler() {

    }

    public void initFragment() {
        // The first fragment replaces the contents of member_list_fragment. FBLoginFragment is
        // added without a container, and both fragments share callbackManager.
        toFragment(
                MemberListFragment.newInstance(callbackManager, siteName, pageView, GA_TrackerID, subcategoryid, articleid, googleClientId, lineChannelId)
                        .setAppIcon(appIconRid)
                        .setMemberIsOfficial(isOfficial)
                        .setNativeFBEnable(isNativeFBEnable)
                        .setNativeGoogleEnable(isNativeGoogleEnable)
                        .setMemberLoginUrlValue(memberLoginUrlValue)
                        .setLoginListener(new LoginStatusListener() {
                            @Override
                            public void from(int type) {
                                // Lets the list fragment record which login path started, before
                                // any result callback uses callbackLoginType.
                                callbackLoginType = type;
                            }

                            @Override
                            public void onLoginFBSuccess(String rt) {

                                String site = "2";
                                if (siteName.equals("app_udnnews")) {
                                    site = "2";
                                } else if (siteName.equals("app_money_edn")) {
                                    site = "23";
                                }
                                // rt is the Facebook access token; it goes to the server check
                                // with the site id worked out above.
                                FbCheck(rt, site);
                            }

                            @Override
                            public void onLoginFailed(String rt) {
                                // With the debug flag set from the alertDebugTest extra, the raw
                                // error is shown first, and the failure path runs only after the
                                // positive button.
                                if (AlertDebugHelper.isIsTest()) {
                                    AlertDebugHelper.show(MemberListActivity.this, MemberListActivity.this, "FBLogin Error", rt, new AlertDebugHelper.CallBack() {
                                        @Override
                                        public void onPositiveClick() {
                                            onLoginResultFailed("failed: " + rt);
                                        }
                                    });
                                } else {
                                    onLoginResultFailed("failed: " + rt);
                                }
                            }

                            @Override
                            public void onLoginSuccess(String json) {
                                // Same debug gate as onLoginFailed: the raw JSON is shown first,
                                // and onLoginResult runs only on the positive click.
                                if (AlertDebugHelper.isIsTest()) {
                                    AlertDebugHelper.show(MemberListActivity.this, MemberListActivity.this, "FBLogin", json, new AlertDebugHelper.CallBack() {
                                        @Override
                                        public void onPositiveClick() {
                                            onLoginResult(json);
                                        }
                                    });
                                } else {
                                    onLoginResult(json);
                                }
                            }

                            @Override
                            public void onLoginLineSuccess(String token) {
                                // token is the LINE id token; it goes to the LINE server check
                                // with the site id from decideSiteId.
                                lineCheck(token, decideSiteId(siteName));
                            }

                        }),
                FBLoginFragment.newInstance(callbackManager)
        );
    }

    /**
     * Parses a login reply into FBLoginResultData and picks the dialog path. Types 801 and 803 go
     * straight to onlyIntentResult whatever the status. Otherwise a 200 status is converted, saved
     * and then shown, and every other status is shown without saving.
     */
    public void onLoginResult(String json) {
        LogHelper.d(TAG, "onLoginResult json: " + json);
        Gson gson = new Gson();
        FBLoginResultData rs = gson.fromJson(json, FBLoginResultData.class);
        // Kept for the register-and-bind request in checkEmailSuccess, which runs after this reply
        // has been handled.
        userEmail = rs.getEmail();

        if (callbackLoginType == 801
        || callbackLoginType == 803) {
            // The return skips the save below, so these login types never store member data here.
            onlyIntentResult(rs.getStatus(), json);
            return;
        }

        if (rs.getStatus().equals("200")) {

            WebMemberData memberData = FBLoginResultData.parseForWebMemberData(rs);
            Misc.logI("!!!!!! - E memberData.getFrom() = " + memberData.getFrom());
            // For type 802 the converted data's origin is forced to FB, whatever
            // parseForWebMemberData set.
            if(callbackLoginType == 802) {
                memberData.setFrom(WebMemberData.WebMemberFrom.FB);
            }
            // The save comes before showDialog, so the data is stored even when showDialog goes on
            // to run another FbCheck.
            saveData(memberData);

            showDialog(rs.getStatus(), json);

        } else if (rs.getStatus().equals("003")) {

            // Status 003 and every other non-200 status both reach showDialog unchanged.
            showDialog(rs.getStatus(), json);

        } else {
            showDialog(rs.getStatus(), json);
        }
    }

    /**
     * With exactly one linked member on app_udnnews, the account is bound at once. Any other count
     * or site opens FBCheckFragment with the whole list, and that fragment reports back through
     * callback.
     */
    public void fbFragment(String json, JSONArray list, String mode, String idToken, String accessToken) {
        if (list.length() == 1 && siteName.equals("app_udnnews")) {
            Binding(siteName, json, list, mode, idToken, accessToken);
        } else {
            toFragment(FBCheckFragment.newInstance(siteName, json, list, mode, idToken, accessToken));
        }
    }

    /**
     * Checks a Facebook access token with the server. Code 000 shows the result dialog, 001 moves
     * to member selection or binding, and any other code shows return_message. Replies without
     * return_code, and task failures, are ignored.
     */
    public void FbCheck(String accessToken, String site) {
        GetFbLoginCheck fbChk = new GetFbLoginCheck(this, accessToken, site, siteName);
        fbChk.setOnDataReceiveListener(new GetFbLoginCheck.OnMemberCheckListener() {
            @Override
            public void onReceiveTaskStart() {

            }

            @Override
            public void onReceiveSuccess(JSONObject jsonObject) {
                if (jsonObject != null && jsonObject.has("return_code")) {
                    try {
                        if (jsonObject.getString("return_code").equals("000")) {
                            // Unlike the Google path, this passes the closeAutoLoginDialog field
                            // and does not save member data first.
                            viewModel.showDialog(MemberListActivity.this, "200", jsonObject.toString(), closeAutoLoginDialog, callbackLoginType);

                        } else if (jsonObject.getString("return_code").equals("001")) {

                            JSONArray member_list = jsonObject.getJSONArray("member_list");
                            // Facebook mode: the idToken slot is empty, and Binding reads the
                            // token from the accessToken argument.
                            fbFragment(jsonObject.toString(), member_list, "fb", "", accessToken);

                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        new AlertDialog.Builder(MemberListActivity.this)
                                                .setTitle(R.string.member_udn_login_dialog_title)
                                                .setMessage(jsonObject.getString("return_message"))
                                                .setCancelable(false)
                                                .setPositiveButton(R.string.member_udn_login_dialog_result_confirm,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceiveFailed(String errorMsg) {

            }
        });
        // Runs on the parallel pool, like the other check tasks.
        fbChk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks a LINE id token. It is built without the activity context, and failures are only
     * logged.
     */
    public void lineCheck(String idToken, String site) {
        GetLineLoginCheck lineChk = new GetLineLoginCheck(idToken, site, siteName);
        lineChk.setOnDataReceiveListener(new GetLineLoginCheck.OnMemberCheckListener() {
            @Override
            public void onReceiveSuccess(JSONObject jsonObject) {
                if (jsonObject.has("return_code")) {
                    try {
                        String return_code = jsonObject.getString("return_code");
                        // Maps the return code to an int: "000" gives 0 and "001" gives 1. Any
                        // other string leaves -1, which falls to the default case and shows
                        // return_message.
                        int code = -1;
                        switch (return_code) {
                            case "000":
                                code = 0;
                                break;
                            case "001":
                                code = 1;
                                break;
                        }

                        switch (code) {
                            case 0:
                                viewModel.showDialog(MemberListActivity.this, "200", jsonObject.toString(), closeAutoLoginDialog, callbackLoginType);
                                break;

                            case 1:
                                JSONArray member_list = jsonObject.getJSONArray("member_list");
                                // The LINE id token goes in the accessToken slot, and Binding
                                // passes it on from there for mode "line".
                                fbFragment(jsonObject.toString(), member_list, "line", "", idToken);
                                break;
                            default:
                                // Any code other than 000 or 001 shows the server's return_message
                                // on the main thread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            new AlertDialog.Builder(MemberListActivity.this)
                                                    .setTitle(R.string.member_udn_login_dialog_title)
                                                    .setMessage(jsonObject.getString("return_message"))
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.member_udn_login_dialog_result_confirm,
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            }).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Misc.logE("OnMemberCheckListener.onReceiveSuccess().run(): e = " + e);
                                        }
                                    }
                                });
                                break;

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Misc.logE("OnMemberCheckListener.onReceiveSuccess(): e = " + e);
                    }

                } else {
                    // A reply without return_code shows nothing; it is only logged.
                    Misc.logE("OnMemberCheckListener.onReceiveSuccess(): !jsonObject.has(return_code)");
                    Misc.logE("OnMemberCheckListener.onReceiveSuccess(): jsonObject = " + jsonObject);
                }
            }

            @Override
            public void onReceiveFailed(String errorMsg) {
                Misc.logE("OnMemberCheckListener.onReceiveFailed(): errorMsg = " + errorMsg);
            }
        });
        lineChk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Binds the social account to the first entry of member_list, using that entry's email and
     * cas_id. Mode "fb" sends accessToken, and "line" also sends accessToken, which holds the LINE
     * id token. Any other mode, "google" included, sends idToken. Every binding reply goes to
     * callback.
     */
    public void Binding(String siteName, String json, JSONArray member_list, String mode, String idToken, String accessToken) {
        try {

            // Same site mapping as decideSiteId, applied to the siteName argument rather than the
            // field.
            String site = "2";
            if (siteName.equals("app_udnnews")) {
                site = "2";
            } else if (siteName.equals("app_money_edn")) {
                site = "23";
            }

            if (mode.equals("fb")) {
                // A first entry without email or cas_id throws JSONException before the task
                // starts; the catch at the end only prints it.
                GetFbLoginBinding fbBinding = new GetFbLoginBinding(this,
                        accessToken,
                        site,
                        "",
                        member_list.getJSONObject(0).getString("email"),
                        member_list.getJSONObject(0).getString("cas_id"),
                        siteName);
                fbBinding.setOnDataReceiveListener(new GetFbLoginBinding.OnMemberCheckListener() {
                    @Override
                    public void onReceiveTaskStart() {

                    }

                    @Override
                    public void onReceiveSuccess(JSONObject jsonObject) {

                        callback(jsonObject.toString());
                    }

                    @Override
                    public void onReceiveFailed(String errorMsg) {

                    }
                });
                fbBinding.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (mode.equals("line")) {
                // No activity context here, unlike the Facebook and Google binding tasks.
                GetLineLoginBinding lineBinding = new GetLineLoginBinding(
                        accessToken,
                        site,
                        "",
                        member_list.getJSONObject(0).getString("email"),
                        member_list.getJSONObject(0).getString("cas_id"),
                        siteName);
                lineBinding.setOnDataReceiveListener(new GetLineLoginBinding.OnMemberCheckListener() {

                    @Override
                    public void onReceiveSuccess(JSONObject jsonObject) {
                        callback(jsonObject.toString());
                    }

                    @Override
                    public void onReceiveFailed(String errorMsg) {
                        Misc.logE("OnMemberCheckListener.onReceiveFailed(): errorMsg = " + errorMsg);
                    }
                });
                lineBinding.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Reached for any mode other than "fb" and "line", and uses the Google id token.
                GetGoogleLoginBinding googleBinding = new GetGoogleLoginBinding(this,
                        idToken,
                        site,
                        "",
                        member_list.getJSONObject(0).getString("email"),
                        member_list.getJSONObject(0).getString("cas_id"),
                        siteName);
                googleBinding.setOnDataReceiveListener(new GetGoogleLoginBinding.OnMemberCheckListener() {
                    @Override
                    public void onReceiveTaskStart() {

                    }

                    @Override
                    public void onReceiveSuccess(JSONObject jsonObject) {
                        callback(jsonObject.toString());
                    }

                    @Override
                    public void onReceiveFailed(String errorMsg) {

                    }
                });
                googleBinding.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Handles a binding reply, whether from Binding or from FBCheckFragment. Code 000 hands it to
     * activityResult as "004", 001 shows "005" and 002 shows "006", both with false. Any other
     * code does nothing, and a missing return_code is only logged.
     */
    @Override
    public void callback(String s) {

        try {
            JSONObject jsonObject = new JSONObject(s);

            if (jsonObject.getString("return_code").equals("000")) {
                viewModel.activityResult(this, "004", s, siteName, callbackLoginType);

            } else if (jsonObject.getString("return_code").equals("001")) {
                viewModel.showDialog(this, "005", s, false, callbackLoginType);

            } else if (jsonObject.getString("return_code").equals("002")) {
                viewModel.showDialog(this, "006", s, false, callbackLoginType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Misc.logE("MemberListActivity.callback(): e = " + e);
        }


    }

    public void close() {
        finish();
    }

    /**
     * At least one fragment is required, or fragments[0] throws. Each fragment's tag is its class
     * name, so two fragments of the same class share a tag.
     */
    public void toFragment(Fragment... fragments) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replacing drops whatever fragment the container held before, for example the list
        // fragment when FBCheckFragment is shown.
        fragmentTransaction.replace(R.id.member_list_fragment, fragments[0], fragments[0].getClass().getName());
        for (int i = 0; i < fragments.length; i++) {
            if (i == 0) {
                continue;
            }
            // Fragments after the first are added without a view container, so they take part in
            // the lifecycle without being placed in the layout.
            fragmentTransaction.add(fragments[i], fragments[i].getClass().getName());
        }
        // commit is asynchronous, so the fragments are not attached until the main thread runs the
        // transaction.
        fragmentTransaction.commit();
    }

    /**
     * Shows the result dialog with true, whatever closeAutoLoginDialog holds.
     */
    private void onlyIntentResult(String status, String json){
        viewModel.showDialog(this, status, json,true, callbackLoginType);
    }

    /**
     * For app_udnnews, app_ccstore and app_reading, status is ignored: closeAutoLoginDialog is
     * forced true and a Facebook check reruns with the reply's access_token. Other sites show the
     * view model dialog directly.
     */
    private void showDialog(String status, String json) {
        if (siteName.equals("app_udnnews") || siteName.equals("app_ccstore") || siteName.equals("app_reading")) {
            closeAutoLoginDialog = true;

            try {
                // None of the three sites in this branch is app_money_edn, so site stays "2" here.
                String site = "2";
                if (siteName.equals("app_udnnews")) {
                    site = "2";
                } else if (siteName.equals("app_money_edn")) {
                    site = "23";
                }

                // onLoginResultFailed passes "", which leads to a check with an empty token. A
                // non-empty reply without access_token throws, and only a stack trace is printed.
                if (!json.equals("")) {
                    JSONObject fbjsonObject = new JSONObject(json);
                    FbCheck(fbjsonObject.getString("access_token"), site);
                } else {
                    FbCheck("", site);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            viewModel.showDialog(this, status, json, closeAutoLoginDialog, callbackLoginType);
        }
    }

    /**
     * Builds member data from a "000" reply and saves it through the view model with true. Any
     * missing key stops it before the save, and null is returned.
     */
    public WebMemberData setMemberData(JSONObject memberJson) {
        //1 setMember  存member資料
        WebMemberData memberData = new WebMemberData();
        try {
            memberData.setEmail(memberJson.getString("email"));
            memberData.setCookies(memberJson.getString("cookies"));
            memberData.setAccount(memberJson.getString("account"));
            memberData.setUm2(memberJson.getJSONObject("cookies").getString("um2"));
            memberData.setTokenBusiness(memberJson.getString("token_for_business"));
            // Saved with true, unlike saveData, which saves with false.
            viewModel.saveMemberData(MemberListActivity.this, memberData, true, callbackLoginType);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return memberData;
    }

    /**
     * Stores member data from the 200 login path, passing false and the current callbackLoginType.
     */
    private void saveData(WebMemberData memberData) {
        //2 setMember  存member資料
        viewModel.saveMemberData(this, memberData, false, callbackLoginType);
    }

    private void initDataBinding() {
        // Needs siteName, so init must have run first.
        viewModel = new MemberListActViewModel(siteName);
        mBinding.setVm(viewModel);
    }


    /**
     * Sends the error text as the status with empty JSON, so the three sites named in showDialog
     * run an empty-token check instead of showing it.
     */
    private void onLoginResultFailed(String error) {
        LogHelper.d(TAG, "onLoginResultFailed status: " + error);
        showDialog("failed: " + error, "");
    }


    @Override
    public void onDestroy() {
        // The view model's three cleanup calls run after the activity's own teardown.
        super.onDestroy();
        viewModel.checkEmailOnDestory();
        viewModel.memberRegBindOnDestory();
        viewModel.memberRegBindAndFBLoginOnDestory();

    }

    private void regestAndBinding(String siteName, String email){
        try {
            viewModel.loadMemberRegBind(getApplicationContext(), siteName, isOfficial, "F", email, new MemberJsonResponseListener() {
                @Override
                public void onLoginSuccess(String data) {
                    MemberRegBindResultData rs = gson.fromJson(data, MemberRegBindResultData.class);
                    gson.toJson(rs);
                }

                @Override
                public void onLoginFailed(String error) {
                }
            });
        } catch (Exception e) {
            LogHelper.d(TAG, "regestAndBinding error: " + e.getMessage());
        }
    }

    /**
     * Asks the server whether an email is registered, carrying the login data rs. Success goes to
     * checkEmailSuccess. Failure shows the view model dialog with fixed text and false. With the
     * debug flag set, each path waits for the positive click first.
     */
    private void checkEmail(String email, FBLoginResultData rs) {
        try {
            viewModel.loadCheckEmail(getApplicationContext(), email, isOfficial, rs, new MemberJsonResponseListener() {
                @Override
                public void onLoginSuccess(String data) {
                    if (AlertDebugHelper.isIsTest()) {
                        AlertDebugHelper.show(MemberListActivity.this, MemberListActivity.this, "CheckEmail", data, new AlertDebugHelper.CallBack() {
                            @Override
                            public void onPositiveClick() {
                                checkEmailSuccess(rs, data);
                            }
                        });
                    } else {
                        checkEmailSuccess(rs, data);
                    }
                }

                @Override
                public void onLoginFailed(String error) {
                    if (AlertDebugHelper.isIsTest()) {
                        AlertDebugHelper.show(MemberListActivity.this, MemberListActivity.this, "CheckEmail Error", error, new AlertDebugHelper.CallBack() {
                            @Override
                            public void onPositiveClick() {
                                viewModel.showDialog(MemberListActivity.this, "error status", "error message", false, callbackLoginType);
                            }
                        });
                    } else {
                        viewModel.showDialog(MemberListActivity.this, "error status", "error message", false, callbackLoginType);
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.d(TAG, "checkEmail error: " + e.getMessage());
        }
    }

    /**
     * Parses the email check reply. Status 200 opens MemberBindingFragment with both objects
     * serialized back to JSON. Status 001 registers, binds and logs in with userEmail. Any other
     * status does nothing.
     */
    private void checkEmailSuccess(FBLoginResultData rs, String data) {
        MemberChkEmailResultData result = gson.fromJson(data, MemberChkEmailResultData.class);
        String status = result.getStatus();
        if (status.equals("200")) {
            String jsonChkEmail = gson.toJson(result);
            String jsonFb = gson.toJson(rs);

            toFragment(
                    MemberBindingFragment.newInstance(siteName, isOfficial, jsonFb, jsonChkEmail)
            );
        } else if (status.equals("001")) {
            Log.d(TAG, "onLoginSuccess: openId: " + rs.getUid());
            regestBindAndFBLogin(this, this, userEmail, siteName, rs);
        }
    }

    /**
     * Registers, binds and logs in through the view model. A success payload that contains the
     * MemberRegErrorData: marker is an error: the marker is stripped and the remainder shown by
     * showRegBindStatusDialog. Other payloads are treated as login JSON for onLoginResult.
     */
    private void regestBindAndFBLogin(Activity mActivity, Context mContext, String email, String siteName, FBLoginResultData rs) {
        try {
            viewModel.loadRegBindAndFBLogin(getApplicationContext(), email, siteName, isOfficial, "F", rs, new MemberJsonResponseListener() {

                @Override
                public void onLoginSuccess(String data) {
                    if (data.contains("MemberRegErrorData:")) {
                        if (AlertDebugHelper.isIsTest()) {
                            AlertDebugHelper.show(mActivity, mContext, "MemberRegBind not 200", data.replace("MemberRegErrorData:", ""), new AlertDebugHelper.CallBack() {
                                @Override
                                public void onPositiveClick() {
                                    String jsonStr = data.replace("MemberRegErrorData:", "");
                                    viewModel.showRegBindStatusDialog(MemberListActivity.this, MemberListActivity.this, jsonStr);
                                }
                            });
                        } else {
                            String jsonStr = data.replace("MemberRegErrorData:", "");
                            viewModel.showRegBindStatusDialog(MemberListActivity.this, MemberListActivity.this, jsonStr);
                        }
                        // The return keeps an error payload from also reaching onLoginResult.
                        return;
                    }

                    if (AlertDebugHelper.isIsTest()) {
                        AlertDebugHelper.show(mActivity, mContext, "MemberRegBind Success to FbLogin", data, new AlertDebugHelper.CallBack() {
                            @Override
                            public void onPositiveClick() {
                                onLoginResult(data);
                            }
                        });
                    } else {
                        // A clean payload goes through onLoginResult, which applies the same
                        // callbackLoginType and status rules as a direct login.
                        onLoginResult(data);
                    }

                }

                @Override
                public void onLoginFailed(String error) {
                    if (AlertDebugHelper.isIsTest()) {
                        AlertDebugHelper.show(mActivity, mContext, "MemberRegBind And FbLogin Error", error, new AlertDebugHelper.CallBack() {
                            @Override
                            public void onPositiveClick() {
                                onLoginResultFailed("failed: " + error);
                            }
                        });
                    } else {
                        onLoginResultFailed("failed: " + error);
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.d(TAG, "regestBindAndFBLogin error: " + e.getMessage());
            // Exceptions thrown while starting the request take the same failure path as
            // onLoginFailed.
            onLoginResultFailed("failed: " + e.getMessage());
        }
    }


}
