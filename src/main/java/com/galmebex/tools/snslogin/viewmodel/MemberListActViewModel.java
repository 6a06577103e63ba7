/*
 * Runs the member login screen's network steps and settles their outcome. Three Rx chains (email
 * check, member bind, and bind followed by FB login) run their requests off the main thread and
 * hand a Gson-serialized result string to a MemberJsonResponseListener on the main thread. Each
 * chain writes its JSON into the shared result field before onComplete passes that field on. The
 * disposable field keeps only the latest subscription, which the OnDestory methods dispose along
 * with the models. showDialog maps a login status to a message and, through activityResult and
 * saveMemberData, stores the member and finishes the activity with the member JSON.
 */
package com.galmebex.tools.snslogin.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin._tmp.Misc;
import com.galmebex.tools.snslogin.member.WebMemberData;
import com.galmebex.tools.snslogin.retrofit.AddCookiesInterceptor;
import com.galmebex.tools.snslogin.retrofit.ApiHelper;
import com.galmebex.tools.snslogin.retrofit.callback.MemberJsonResponseListener;
import com.galmebex.tools.snslogin.retrofit.data.FBLoginResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberChkEmailResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberRegBindResultData;
import com.galmebex.tools.snslogin.retrofit.model.FBLoginModel;
import com.galmebex.tools.snslogin.retrofit.model.MemberChkEmailModel;
import com.galmebex.tools.snslogin.retrofit.model.MemberRegBindModel;
import com.galmebex.tools.snslogin.sqlite.WebMemberDBHelper;
import com.galmebex.tools.snslogin.utils.LogHelper;
import com.galmebex.tools.snslogin.view.callback.LoginStatusListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Holds no Activity reference: callers pass one into each method. The siteName given to the
 * constructor is read only by showDialog when it calls activityResult; the other methods take
 * their own siteName parameter.
 */
public class MemberListActViewModel {

    private static final String TAG = "MemberListActViewModel";

    // 綁定失敗時 result 的前綴
    public static final String MEMBER_REG_ERROR_KEY = "MemberRegErrorData:";

    /**
     * Created anew by loadRegBindAndFBLogin and loadMemberRegBind, and released by the matching
     * OnDestory method.
     */
    private MemberRegBindModel memberRegBindModel;
    /**
     * Created only inside the bind-then-login chain, on an IO thread, when the bind step returns
     * status 200.
     */
    private FBLoginModel fbLoginModel;
    private MemberChkEmailModel memberChkEmailModel;
    /**
     * Rebuilt by each load call with HTML escaping disabled, so characters such as < and & stay
     * literal in the result JSON.
     */
    private Gson gson;
    /**
     * Holds only the most recent subscription from any load call. Starting a second request
     * replaces it, so an OnDestory call disposes only the latest chain.
     */
    private Disposable disposable;

    private String siteName;
    /**
     * Written by onNext, or by the bind-failure branch of the combined chain, and read by
     * onComplete to report success.
     */
    private String result;

    public MemberListActViewModel(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Takes the dialog text from status, falling back to the reply's return_message, then either
     * finishes directly or shows a modal dialog. A json that fails to parse returns at once, so no
     * dialog appears and activityResult is not reached, even for status 200.
     */
    public void showDialog(final Activity mActivity, final String status, final String json,
                           final boolean closeAutoLoginDialog, final int callbackLoginType) {
        String iMessage = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing return_message leaves the text empty. Only statuses containing 005 or 006
            // can still show this text, because every other branch either replaces it or returns.
            if (jsonObject.has("return_message")) {
                iMessage = jsonObject.getString("return_message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Misc.logE("MemberListActViewModel.showDialog(): e = " + e);
            return ;
        }

        // The first three statuses are matched exactly and the rest by substring, so branch order
        // decides overlaps: a status such as "noEmail004" gets the no-email text because that
        // check comes first.
        if (status.equals("200")) {
            iMessage = mActivity.getResources().getString(R.string.member_udn_login_dialog_result_success);
        } else if (status.equals("001")) {
            iMessage = mActivity.getResources().getString(R.string.fblogin_error_001);
        } else if (status.equals("002")) {
            // Status 002 shows the LINE text only when callbackLoginType is LINE_LOGIN; every
            // other login type gets the FB text.
            iMessage = (callbackLoginType == LoginStatusListener.LINE_LOGIN) ? mActivity.getResources().getString(R.string.line_login_error_002)
                    : mActivity.getResources().getString(R.string.fblogin_error_002);
        } else if (status.contains("fb_login_cancel")) {
            LogHelper.d(TAG, "FBLoginGraphModel : fb_login_cancel");
            return;
        } else if (status.contains("noEmail")) {
            iMessage = mActivity.getResources().getString(R.string.fb_error_no_email);
        } else if (status.contains("004")) {
            // Any status containing 004 reuses the success text, but unlike an exact 200 it never
            // skips the dialog.
            iMessage = mActivity.getResources().getString(R.string.member_udn_login_dialog_result_success);
        } else if (!status.contains("005") && !status.contains("006")) {
            // 005、006 沿用伺服器回傳的訊息
            iMessage = mActivity.getResources().getString(R.string.fblogin_error_default);
        }

        // 自動登入成功時直接回傳結果，不顯示對話框
        if (closeAutoLoginDialog
                && status.equals("200")) {
            // Passes the constructor's siteName, which activityResult uses to choose between the
            // rewritten and the original JSON.
            activityResult(
                    mActivity,
                    status,
                    json,
                    siteName,
                    callbackLoginType
            );
            return;
        }

        // Copied into a final local because the anonymous Runnable can capture only effectively
        // final variables, and iMessage is reassigned above.
        final String dialogMessage = iMessage;

        // Posting through runOnUiThread lets showDialog be called from a background thread; when
        // already on the UI thread the Runnable runs immediately.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so the confirm button is the only way to close it and the only
                // path to activityResult when closeAutoLoginDialog is set.
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.member_udn_login_dialog_title)
                        .setMessage(dialogMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.member_udn_login_dialog_result_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Without closeAutoLoginDialog the dialog only informs and
                                        // the activity stays open.
                                        if (closeAutoLoginDialog) {
                                            activityResult(
                                                    mActivity,
                                                    status,
                                                    json,
                                                    siteName,
                                                    callbackLoginType
                                            );
                                        }
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * Releases the email-check model and disposes whatever subscription disposable holds, which is
     * the check chain only if no later load call has replaced it.
     */
    public void checkEmailOnDestory() {
        if (memberChkEmailModel != null)
            memberChkEmailModel.onDestory();
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * 以 Email 與 openId 檢查會員帳號
     *
     * @param mContext
     * @param siteName
     * @param isOfficial
     * @param fbLoginResultData
     * @param responseListener
     */
    public void loadCheckEmail(final Context mContext,
                               final String siteName,
                               final boolean isOfficial,
                               final FBLoginResultData fbLoginResultData,
                               final MemberJsonResponseListener responseListener) {

        memberChkEmailModel = new MemberChkEmailModel();
        gson = new GsonBuilder().disableHtmlEscaping().create();

        String bindEmail = "";
        String bindOpenId = "";
        try {

            // The openId sent is a hash of the FB uid. If MD5_32bit2 throws
            // NoSuchAlgorithmException, the uid is hashed by getMD5String instead.
            bindOpenId = ApiHelper.MD5_32bit2(fbLoginResultData.getUid());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            bindOpenId = ApiHelper.getMD5String(fbLoginResultData.getUid());
        }
        bindEmail = fbLoginResultData.getEmail();

        // The request runs on the IO scheduler and the observer's callbacks arrive on the main
        // thread, so responseListener can update views.
        memberChkEmailModel.loadMemberChkEmailJson(siteName, isOfficial, bindEmail, bindOpenId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())// 所有API都依附背景執行緒
                .observeOn(AndroidSchedulers.mainThread())// 使用Rx队列处理API呼叫结果
                .subscribe(new Observer<Response<MemberChkEmailResultData>>() {
                    // Reports the JSON that onNext stored in result as a success.
                    @Override
                    public void onComplete() {
                        LogHelper.d(TAG, "loadCheckEmail onComplete result: " + result);
                        if (responseListener != null) {
                            responseListener.onLoginSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(TAG, "loadCheckEmail onError: " + e.getMessage());
                        if (responseListener != null) {
                            responseListener.onLoginFailed(e.getMessage());
                        }
                    }

                    // Kept apart from the shared disposable field, which a later load call may
                    // overwrite, so onNext disposes this chain rather than another.
                    private Disposable upstream;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        upstream = d;
                    }

                    @Override
                    public void onNext(Response<MemberChkEmailResultData> response) {
                        // Cookies are read from the raw response headers in two forms, a single
                        // string and a set, and both are attached to the result data.
                        String cookies = ApiHelper.getCookies(response);
                        HashSet<String> cookieSet = ApiHelper.getCookieSet(response);
                        MemberChkEmailResultData memberChkEmailResultData = response.body();
                        // A null body, as Retrofit gives for a non-2xx reply such as HTTP 500,
                        // disposes the chain so that onComplete does not follow with a success.
                        // The listener then receives "HTTP 500".
                        if (memberChkEmailResultData == null) {
                            upstream.dispose();
                            if (responseListener != null) {
                                responseListener.onLoginFailed("HTTP " + response.code());
                            }
                            return;
                        }
                        memberChkEmailResultData.setCookie(cookies);
                        memberChkEmailResultData.setCookieSet(cookieSet);
                        // The serialized string becomes the result that onComplete reports.
                        result = gson.toJson(memberChkEmailResultData);
                    }
                });
    }

    /**
     * Releases the bind model and the latest subscription, but leaves fbLoginModel in place.
     */
    public void memberRegBindOnDestory() {

        if (memberRegBindModel != null)
            memberRegBindModel.onDestory();
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * Also releases fbLoginModel, which is created only after a bind returns 200. Disposing the
     * latest subscription stops the combined chain at whichever request it has reached.
     */
    public void memberRegBindAndFBLoginOnDestory() {

        if (memberRegBindModel != null)
            memberRegBindModel.onDestory();
        if (fbLoginModel != null)
            fbLoginModel.onDestory();
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * 先綁定會員，綁定成功後再以目前的 FB token 執行 FB 登入
     *
     * @param mContext
     * @param email             使用者信箱
     * @param site
     * @param isOfficial
     * @param source
     * @param fbLoginResultData
     * @param responseListener
     */
    public void loadRegBindAndFBLogin(
            final Context mContext,
            final String email,
            final String site,
            final boolean isOfficial,
            final String source,
            final FBLoginResultData fbLoginResultData,
            final MemberJsonResponseListener responseListener) {

        // Binds the FB uid as openId, then on bind status 200 calls FB login with the current FB
        // access token. The combined chain reports once to responseListener.
        memberRegBindModel = new MemberRegBindModel();
        gson = new GsonBuilder().disableHtmlEscaping().create();

        // The uid is sent unhashed here, unlike in loadCheckEmail.
        final String openId = fbLoginResultData.getUid();
        final String cookie = fbLoginResultData.getCookie();
        // Equivalent to getCookieSet() itself. When it is null, the interceptor below parses the
        // cookie string instead.
        HashSet<String> cookieSet = (fbLoginResultData.getCookieSet() != null)
                ? fbLoginResultData.getCookieSet() : null;

        // 接收 FB 登入的結果
        Observer<Response<FBLoginResultData>> responseObservableFBLogin
                = new Observer<Response<FBLoginResultData>>() {

            // This observer subscribes at the end of the whole chain, so this disposable covers
            // both the bind and the FB login requests.
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Response<FBLoginResultData> response) {
                LogHelper.d(TAG, "loadRegBindAndFBLogin onNext");
                // A null response skips the update and leaves result as it was.
                if (response != null) {
                    // 取得帳號、cookies、cookieset
                    String cookies = ApiHelper.getCookies(response);
                    HashSet<String> cookieSet = ApiHelper.getCookieSet(response);
                    FBLoginResultData fbLoginResultData = response.body();

                    if (fbLoginResultData != null) {
                        fbLoginResultData.setCookie(cookies);
                        fbLoginResultData.setCookieSet(cookieSet);
                        // 未取得 Email 時沿用傳入的信箱
                        if (fbLoginResultData.getEmail() == null
                                || fbLoginResultData.getEmail().equals("")) {
                            fbLoginResultData.setEmail(email);
                        }
                    }

                    result = gson.toJson(fbLoginResultData);
                }
                LogHelper.d(TAG, "loadRegBindAndFBLogin onNext result: " + result);
            }

            @Override
            public void onComplete() {
                // Also reached when the bind fails. flatMap then returns an empty stream, which
                // completes without onNext, so onLoginSuccess receives the
                // MEMBER_REG_ERROR_KEY-prefixed bind JSON and callers must check for that prefix.
                // Example: a bind reply with status "003" arrives here as "MemberRegErrorData:"
                // followed by that reply's JSON.
                if (responseListener != null) {
                    responseListener.onLoginSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (responseListener != null) {
                    responseListener.onLoginFailed(e.getMessage());
                }
            }
        };

        LogHelper.d(TAG, "loadRegBindAndFBLogin site: " + site + ", source: " + source + ", openid: " + openId);

        // The interceptor carries the earlier login's cookies into the bind request, as a set
        // (given or parsed from the string) together with the raw string.
        AddCookiesInterceptor addCookiesInterceptor = new AddCookiesInterceptor(mContext);
        if (cookieSet != null) {
            addCookiesInterceptor.setCookies(cookieSet);
        } else {
            addCookiesInterceptor.setCookies(ApiHelper.getCookieSet(cookie));
        }
        addCookiesInterceptor.setCookieString(cookie);

        // Both the bind request and flatMap run on IO threads, so the FB login request also starts
        // off the main thread; only the final observer switches to main.
        memberRegBindModel.loadMemberRegBindJson(mContext, site, isOfficial, source, openId, addCookiesInterceptor)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())// 所有API都依附背景執行緒
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Response<MemberRegBindResultData>, ObservableSource<Response<FBLoginResultData>>>() {
                    @Override
                    public ObservableSource<Response<FBLoginResultData>> apply(Response<MemberRegBindResultData> response) throws Exception {
                        // Status becomes "" when absent, so the equals check below is null-safe.
                        MemberRegBindResultData memberRegBindResultData = response.body();
                        String json = gson.toJson(memberRegBindResultData);
                        String status = memberRegBindResultData.getStatus() != null ? memberRegBindResultData.getStatus() : "";
                        LogHelper.d(TAG, "loadRegBindAndFBLogin regBind json: " + json);

                        // Only an exact 200 goes on to FB login; any other status ends the chain
                        // with result set to the prefixed bind JSON.
                        if (status.equals("200")) {
                            fbLoginModel = new FBLoginModel();
                            // Reads the token the FB SDK holds as current at this moment, not a
                            // value captured when the method was called.
                            String token = AccessToken.getCurrentAccessToken().getToken();
                            return fbLoginModel.loadFBLoginJson(site, isOfficial, token);
                        } else {
                            result = MEMBER_REG_ERROR_KEY + json;
                            // 綁定失敗時回傳空的資料流
                            return Observable.empty();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())// 使用Rx队列处理API呼叫结果
                .subscribe(responseObservableFBLogin);
    }

    /**
     * 會員綁定
     *
     * @param mContext
     * @param siteName
     * @param isOfficial
     * @param source
     * @param openid
     * @param responseListener
     */
    public void loadMemberRegBind(final Context mContext,
                                  final String siteName,
                                  final boolean isOfficial,
                                  final String source,
                                  final String openid,
                                  final MemberJsonResponseListener responseListener) {

        // A standalone bind request with no cookie interceptor; its result carries only the cookie
        // string, not a cookie set.
        memberRegBindModel = new MemberRegBindModel();
        gson = new GsonBuilder().disableHtmlEscaping().create();

        memberRegBindModel.loadMemberRegBindJson(mContext, siteName, isOfficial, source, openid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())// 所有API都依附背景執行緒
                .observeOn(AndroidSchedulers.mainThread())// 使用Rx队列处理API呼叫结果
                .subscribe(new Observer<Response<MemberRegBindResultData>>() {

                    @Override
                    public void onComplete() {
                        LogHelper.d(TAG, "loadMemberRegBind onComplete result: " + result);
                        if (responseListener != null) {
                            responseListener.onLoginSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.d(TAG, "loadMemberRegBind onError: " + e.getMessage());
                        if (responseListener != null) {
                            responseListener.onLoginFailed(e.getMessage());
                        }
                    }

                    // This chain's own subscription, independent of the shared field.
                    private Disposable upstream;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        upstream = d;
                    }

                    @Override
                    public void onNext(Response<MemberRegBindResultData> response) {
                        String cookies = ApiHelper.getCookies(response);
                        MemberRegBindResultData memberRegBindResultData = response.body();
                        // As in loadCheckEmail, a null body disposes the chain and reports "HTTP "
                        // plus the status code instead of a success.
                        if (memberRegBindResultData == null) {
                            upstream.dispose();
                            if (responseListener != null) {
                                responseListener.onLoginFailed("HTTP " + response.code());
                            }
                            return;
                        }
                        memberRegBindResultData.setCookie(cookies);
                        // A default Gson, unlike the field's instance, so HTML characters such as
                        // < and & are escaped in this result.
                        Gson gson = new Gson();
                        result = gson.toJson(memberRegBindResultData);
                    }
                });
    }

    /**
     * Shows a plain message for a failed bind and nothing for 200. An empty json leaves status ""
     * and so gets the default error text. The dialog is built directly, not through runOnUiThread,
     * so this must run on the UI thread.
     */
    public void showRegBindStatusDialog(final Context mContext, final Activity mActivity, String json) {
        String status = "";
        if (!json.equals("")) {
            Gson gson = new Gson();
            // A reply without a status field yields a null status, which becomes "" and lands in
            // the default branch.
            MemberRegBindResultData memberRegBindResultData = gson.fromJson(json, MemberRegBindResultData.class);
            status = memberRegBindResultData.getStatus() != null ? memberRegBindResultData.getStatus() : "";
        }

        String message = "";
        // Only 009 has its own text. Statuses 001 to 004, 007, 008 and any other value share the
        // default message, and 200 shows no dialog.
        if (status.equals("200")) {
            // 綁定成功不顯示訊息
        } else if (status.equals("001")) {
            message = mContext.getResources().getString(R.string.member_reg_bind_error_default);
        } else if (status.equals("002")) {
            message = mContext.getResources().getString(R.string.member_reg_bind_error_default);
        } else if (status.equals("003")) {
            message = mContext.getResources().getString(R.string.member_reg_bind_error_default);
        } else if (status.equals("004")) {
            message = mContext.getResources().getString(R.string.member_reg_bind_error_default);
        } else if (status.equals("007")) {
            message = mContext.getResources().getString(R.string.member_reg_bind_error_default);
        } else if (status.equals("008")) {
            message = mContext.getResources().getString(R.string.member_reg_bind_error_default);
        } else if (status.equals("009")) {
            message = mContext.getResources().getString(R.string.member_reg_bind_error_009);
        } else {
            message = mContext.getResources().getString(R.string.member_reg_bind_error_default);
        }

        if (!message.equals("")) {
            new AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Finishes the activity with RESULT_OK and an Intent holding memberDataJson and
     * memberDataStatus. A non-UDN json that throws JSONException finishes it with RESULT_CANCELED
     * and no data instead.
     */
    public void activityResult(Activity activity, String status, String json, String siteName, int loginType) {
        JSONObject memberDataJsonObj = null;

        Log.d("Member", "site:" + siteName);

        // UDN logins skip parsing and saving here, so memberDataJsonObj stays null; the bundle
        // branch below reads it only for non-UDN types.
        if (loginType != LoginStatusListener.UDN_LOGIN) {

            try {
                memberDataJsonObj = new JSONObject(json);
                WebMemberData.WebMemberFrom webMemberFrom;
                // Example: loginType 803 maps to GOOGLE, and any unlisted value other than 801
                // maps to UDN.
                switch (loginType) {
                    case LoginStatusListener.FB_LOGIN:
                        webMemberFrom = WebMemberData.WebMemberFrom.FB;
                        break;
                    case LoginStatusListener.GOOGLE_LOGIN:
                        webMemberFrom = WebMemberData.WebMemberFrom.GOOGLE;
                        break;
                    case LoginStatusListener.LINE_LOGIN:
                        webMemberFrom = WebMemberData.WebMemberFrom.Line;
                        break;
                    default:
                        webMemberFrom = WebMemberData.WebMemberFrom.UDN;
                        break;
                }
                WebMemberData mWebMemberData = FBLoginResultData.newParseForWebMemberData(memberDataJsonObj);
                mWebMemberData.setFrom(webMemberFrom);
                // Member data is saved before the cookies field is rewritten. A reply lacking a
                // member key ("cookies" among them) saves nothing and the activity finishes with
                // RESULT_CANCELED.
                saveMemberData(activity, mWebMemberData, false, loginType);
                // After saving, the nested cookies object is replaced under the same key by the
                // value FBLoginResultData.getCookies builds from it.
                JSONObject cookieObj = memberDataJsonObj.getJSONObject("cookies");
                memberDataJsonObj.remove("cookies");
                memberDataJsonObj.put("cookies", FBLoginResultData.getCookies(cookieObj));
            } catch (JSONException e) {
                e.printStackTrace();
                Misc.logE("MemberListActViewModel.activityResult(): e = " + e);
                // 發生未知狀況時，當成失敗
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Example: an FB login on site app_money_edn returns the original json with its cookies
        // object unchanged, while other sites get the copy with cookies rewritten.
        if (loginType != LoginStatusListener.UDN_LOGIN && !siteName.equals("app_money_edn")) {
            bundle.putString("memberDataJson", memberDataJsonObj.toString());
        } else {
            bundle.putString("memberDataJson", json);
        }

        // The caller's status is passed through unchanged.
        bundle.putString("memberDataStatus", status);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Null data saves nothing. Otherwise the account and cookies go to the udnAccountData
     * preferences. Then one database row is inserted, through insertFacebookUser when
     * tokenBusiness is set or insertUdnUser when it is not. forceUpdateMemberInfoFromServer is not
     * read.
     */
    public void saveMemberData(Activity activity, WebMemberData webMemberData, boolean forceUpdateMemberInfoFromServer, int loginType) {
        if (webMemberData != null) {

            SharedPreferences.Editor spfEditor = activity.getSharedPreferences("udnAccountData", Context.MODE_PRIVATE).edit();
            spfEditor.putString("currentWebAccount", webMemberData.getAccount());
            spfEditor.putString("currentWebCookies", webMemberData.getCookies());
            // A null cookie set leaves any set stored by an earlier save in place, since only the
            // two strings are overwritten here.
            if (webMemberData.getCookieSet() != null) {
                spfEditor.putStringSet("currentWebCookieSet", webMemberData.getCookieSet());
            }
            // apply commits asynchronously: the values are visible to readers of these preferences
            // at once but may not yet be on disk.
            spfEditor.apply();

            WebMemberDBHelper webMemberDBHelper = new WebMemberDBHelper(activity);
            if (webMemberData.getTokenBusiness() != null) {
                WebMemberData.WebMemberFrom chkFrom = webMemberData.getFrom();
                String hiStr;
                // loginType overrides whatever source the data already held. Example: GOOGLE_LOGIN
                // gives source GOOGLE and suffix "google", and any type not listed gives UDN.
                if (loginType == LoginStatusListener.GOOGLE_LOGIN) {
                    webMemberData.setFrom(WebMemberData.WebMemberFrom.GOOGLE);
                    hiStr = "google";

                } else if (loginType == LoginStatusListener.FB_LOGIN) {
                    webMemberData.setFrom(WebMemberData.WebMemberFrom.FB);
                    hiStr = "FB";

                } else if (loginType == LoginStatusListener.LINE_LOGIN) {
                    webMemberData.setFrom(WebMemberData.WebMemberFrom.Line);
                    hiStr = "Line";

                } else {
                    webMemberData.setFrom(WebMemberData.WebMemberFrom.UDN);
                    hiStr = "UDN";
                }

                // A mismatch is only logged as a warning; saving continues with the
                // loginType-based source.
                if (chkFrom != webMemberData.getFrom()) {
                    Misc.logW("================================================");
                    Misc.logW("MemberListActViewModel.saveMemberData(): chkFrom != webMemberData.getFrom()");
                    Misc.logW("MemberListActViewModel.saveMemberData(): chkFrom = " + chkFrom);
                    Misc.logW("MemberListActViewModel.saveMemberData(): webMemberData.getFrom() = " + webMemberData.getFrom());
                }

                // The token is stored with a source suffix: token "t1" saved under FB_LOGIN
                // becomes "t1:FB".
                webMemberDBHelper.insertFacebookUser(
                        webMemberData.getAccount(),
                        webMemberData.getTokenBusiness() + ":" + hiStr,
                        null,
                        webMemberData.getBindingMember(),
                        null,
                        webMemberData.getCookies(),
                        webMemberData.getUm2(),
                        webMemberData.getActiveService(),
                        webMemberData.getAvatar(),
                        webMemberData.getEmail(),
                        webMemberData.getName(),
                        webMemberData.getStatus(),
                        webMemberData.getMessage(),
                        webMemberData.getFrom().name()
                );
            } else {
                // The source may be null on this path, so an empty string is stored in its place.
                webMemberDBHelper.insertUdnUser(
                        webMemberData.getAccount(),
                        webMemberData.getEmail(),
                        webMemberData.getActiveService(),
                        webMemberData.getCookies(),
                        webMemberData.getUm2(),
                        webMemberData.getStatus(),
                        webMemberData.getMessage(),
                        webMemberData.getFrom() != null ? webMemberData.getFrom().name() : ""
                );
            }
        }
    }
}
