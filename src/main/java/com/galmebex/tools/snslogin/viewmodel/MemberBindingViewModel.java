/*
 * Drives a screen that links a social login to a member account. It handles form checks, view
 * toggles, data-binding adapters and three request flows: bind then Facebook login, bind only, and
 * register then bind. Each flow runs through RxJava and Retrofit-style responses on the IO
 * scheduler. onNext turns the response body into a JSON string with Gson and stores it in a field,
 * and onComplete reads that field and passes it to a MemberJsonResponseListener or a status
 * dialog. One shared `disposable` field holds the latest subscription, which the two destroy
 * methods dispose of. The check methods show an AlertDialog and return false on failure, so
 * request calls are meant to follow only a true result.
 */
package com.galmebex.tools.snslogin.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity.InAppBrowserParameter;
import com.galmebex.tools.snslogin.MemberNativeApiConnection;
import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.retrofit.AddCookiesInterceptor;
import com.galmebex.tools.snslogin.retrofit.ApiHelper;
import com.galmebex.tools.snslogin.retrofit.callback.MemberJsonResponseListener;
import com.galmebex.tools.snslogin.retrofit.data.FBLoginResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberBindResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberRegBindResultData;
import com.galmebex.tools.snslogin.retrofit.model.FBLoginModel;
import com.galmebex.tools.snslogin.retrofit.model.MemberBindModel;
import com.galmebex.tools.snslogin.retrofit.model.MemberRegBindModel;
import com.galmebex.tools.snslogin.utils.LogHelper;
import com.galmebex.tools.snslogin.utils.ScreenHelper;
import com.galmebex.tools.snslogin.view.MemberBindedFragment;
import com.galmebex.tools.snslogin.view.MemberListActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashSet;

import retrofit2.Response;

/**
 * A plain object with no base class, so the caller owns the instance and decides when the destroy
 * methods run.
 */
public class MemberBindingViewModel {
    private static final String TAG = "MemberBindingViewModel";

    /**
     * Put in front of the bind response JSON in mFBLoginResult when binding does not return "200".
     * The listener then gets that string through onLoginSuccess, and only this prefix tells it
     * apart from a login result.
     */
    public static final String MEMBER_BIND_ERROR_KEY = "MemberBindErrorData:";
    // Api連線物件
    private MemberBindModel memberBindModel;
    /**
     * Created anew by regestAndBinding on each call and torn down in memberRegBindDestory.
     */
    private MemberRegBindModel memberRegBindModel;
    /**
     * Created only inside the bind-success step of loadBindAndFBLogin.
     */
    private FBLoginModel fbLoginModel;
    // Rx Disposable物件
    private Disposable disposable;
    // 會員合併回傳資料
    private String mBindResult;
    /**
     * Set in regestAndBinding's onNext, or to "" when the body is null. onComplete reads it back,
     * and so does showRegBindStatusDialog, which parses it again to get the account.
     */
    private String mRegBindResult;
    /**
     * Written in two places: the flatMap step writes the prefixed error JSON when binding fails,
     * and onNext writes the login JSON. onComplete reads it.
     */
    private String mFBLoginResult;
    /**
     * Only setTable writes it and only isTable reads it; nothing else in the class uses it.
     */
    private boolean isTable;

    // 欄位狀態常數
    private final int FIELD_STATUS_SUCCESS = 200;
    /**
     * 401 to 404 name the first empty required field that mustFieldCheckStatus finds. 405 means
     * the password and its confirmation differ. mustFieldCheck shows one shared hint for 401 to
     * 404 and a separate hint for 405.
     */
    private final int FIELD_STATUS_EMAIL_EMPTY = 401;
    private final int FIELD_STATUS_PASSWORD_EMPTY = 402;
    private final int FIELD_STATUS_CHECK_PASSWORD_EMPTY = 403;
    private final int FIELD_STATUS_PHONE_EMPTY = 404;
    private final int FIELD_STATUS_PASSWORD_CHECK_DIFFERENT = 405;
    private Gson gson;

    // 控制已註冊UI變化
    public void udnRadioUiChange(Context context,
                                 boolean isUdnCheck,
                                 LinearLayout notUdnFrame,
                                 LinearLayout isUdnFrame,
                                 RadioButton notUdnRadio,
                                 RadioButton isUdnRadio) {
        // Checked state is set on both buttons every time so exactly one of the pair is selected.
        // isUdnCheck true selects the isUdn frame and radio.
        if (isUdnCheck) {
            notUdnFrame.setBackgroundResource(R.drawable.textview_member_binding_selector_off);
            isUdnFrame.setBackgroundResource(R.drawable.textview_member_binding_selector_on);
            notUdnRadio.setButtonTintList(context.getResources().getColorStateList(R.color.member_binding_gray_selector));
            isUdnRadio.setButtonTintList(context.getResources().getColorStateList(R.color.member_page_C1));
            notUdnRadio.setChecked(false);
            isUdnRadio.setChecked(true);
        } else {
            notUdnFrame.setBackgroundResource(R.drawable.textview_member_binding_selector_on);
            isUdnFrame.setBackgroundResource(R.drawable.textview_member_binding_selector_off);
            notUdnRadio.setButtonTintList(context.getResources().getColorStateList(R.color.member_page_C1));
            isUdnRadio.setButtonTintList(context.getResources().getColorStateList(R.color.member_binding_gray_selector));
            notUdnRadio.setChecked(true);
            isUdnRadio.setChecked(false);
        }
    }

    // 讓checkBox顏色改變
    @BindingAdapter(value = {"onCheckChange"})
    public static void setOnCheckedChangeListener(final CheckBox checkBox, boolean hasUse) {
        // Runs when a layout sets onCheckChange. When the value is false, no listener is attached.
        // The tint only changes on later toggles, so a box that is already checked when bound
        // keeps its layout tint until it is first toggled.
        if (hasUse) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // checkBox and buttonView are the same view here; the outer reference is
                        // only used to reach a Context.
                        buttonView.setButtonTintList(checkBox.getContext().getResources().getColorStateList(R.color.member_page_C6));
                    } else {
                        buttonView.setButtonTintList(checkBox.getContext().getResources().getColorStateList(R.color.member_binding_gray_checkbox));
                    }
                }
            });
        }
    }

    // 點擊事件,將鍵盤隱藏.
    @BindingAdapter(value = {"touchHideSoftInput"})
    public static void setTouchHideSoftInputFromWindow(final View view, boolean hasUse) {
        // Used through the touchHideSoftInput layout attribute; false leaves the view's touch
        // handling as it was.
        if (hasUse) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acting only on ACTION_DOWN hides the keyboard once per gesture, not on every
                    // MOVE or UP event.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The window token of the touched view picks the window whose keyboard is
                        // closed.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // focus handling still run.
                    return false;
                }
            });
        }
    }

    // Api請求 - Login with FB and Member Binding
    public void loadBindAndFBLogin(final Context context,
                                   final Activity activity,
                                   final String email,
                                   final String password,
                                   String site,
                                   boolean isOfficial,
                                   final String source,
                                   FBLoginResultData resultData,
                                   final MemberJsonResponseListener memberJsonResponseListener) {

        // A new model on every call replaces the field, so memberBindDestory always reaches the
        // latest one.
        memberBindModel = new MemberBindModel();
        // Both the flatMap step and onNext use this instance, so it has to exist before the chain
        // is subscribed.
        gson = new GsonBuilder().disableHtmlEscaping().create();

        // get parameter
        final String openid = resultData.getUid();
        String cookie = resultData.getCookie();
        HashSet<String> cookieSet;
        // Both branches give getCookieSet()'s value. cookieSet is null when the earlier result
        // carried none, and the size log then prints 0.
        if (resultData.getCookieSet() != null) {
            cookieSet = resultData.getCookieSet();
        } else {
            cookieSet = null;
        }
        // The password is always masked and the cookie value is replaced by *** whenever it is
        // present.
        LogHelper.d(TAG, "MemberBindModel loadBindAndFBLogin email: " + email + ", password: ***" + ", site: " + site + ", source: " + source + ", openid: " + openid);
        LogHelper.d(TAG, "MemberBindModel loadBindAndFBLogin cookie: " + (cookie != null ? "***" : null));
        LogHelper.d(TAG, "MemberBindModel loadBindAndFBLogin cookieSet size: " + (cookieSet != null ? cookieSet.size() : 0));

        // Called on the main thread because of the final observeOn. onNext builds the result and
        // onComplete delivers it. Any error in the bind call, the flatMap step or the login call
        // ends in onError.
        Observer<Response<FBLoginResultData>> responseObserver = new Observer<Response<FBLoginResultData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // This is the subscription to the whole chain, so disposing it cancels the bind
                // call and any login call chained after it.
                disposable = d;
            }

            @Override
            public void onNext(Response<FBLoginResultData> fbLoginResultDataResponse) {
                if (fbLoginResultDataResponse != null) {
                    // These cookies come from the Facebook login response, not the bind response,
                    // so the listener gets the session cookies of the later call.
                    String cookie = ApiHelper.getCookies(fbLoginResultDataResponse);
                    HashSet<String> cookieSet = ApiHelper.getCookieSet(fbLoginResultDataResponse);
                    FBLoginResultData fbLoginResultData = fbLoginResultDataResponse.body();
                    if (fbLoginResultData != null) {
                        fbLoginResultData.setCookie(cookie);
                        fbLoginResultData.setCookieSet(cookieSet);
                        if (fbLoginResultData.getEmail() == null || fbLoginResultData.getEmail().equals("")) {
                            fbLoginResultData.setEmail(email);
                        }
                    }
                    // A null body gives Gson's literal "null" string here.
                    mFBLoginResult = gson.toJson(fbLoginResultData);
                }
                LogHelper.d(TAG, "loadBindAndFBLogin onNext mFBLoginResult: " + mFBLoginResult);
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() can be null, and it is passed on as is.
                String errorMessage = e.getMessage();
                if (memberJsonResponseListener != null) {
                    memberJsonResponseListener.onLoginFailed(errorMessage);
                }
            }

            @Override
            public void onComplete() {
                // Also reached after Observable.empty() when binding fails. For example, a bind
                // status of "002" makes mFBLoginResult "MemberBindErrorData:{...}", which goes out
                // through onLoginSuccess, not onLoginFailed.
                if (memberJsonResponseListener != null) {
                    // 回傳會員登入資料(JSON)
                    memberJsonResponseListener.onLoginSuccess(mFBLoginResult);
                }
            }
        };

        // The interceptor carries both the cookie set and the raw cookie string from the earlier
        // result.
        AddCookiesInterceptor addCookiesInterceptor = new AddCookiesInterceptor(context);
        addCookiesInterceptor.setCookies(cookieSet);
        addCookiesInterceptor.setCookieString(cookie);

        // Observing on io keeps the flatMap step, with its token lookup and second request setup,
        // off the main thread.
        memberBindModel.loadMemberBindJson(context.getApplicationContext(), email, password, site, isOfficial, source, openid, addCookiesInterceptor)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Response<MemberBindResultData>, ObservableSource<Response<FBLoginResultData>>>() {
                    @Override
                    public ObservableSource<Response<FBLoginResultData>> apply(Response<MemberBindResultData> memberBindResultDataResponse) throws Exception {
                        MemberBindResultData memberBindResultData = memberBindResultDataResponse.body();
                        String json = gson.toJson(memberBindResultData);
                        // Defaulting to "" lets the equals check below run when the server omits a
                        // status.
                        String status = "";
                        if (memberBindResultData.getStatus() != null) {
                            status = memberBindResultData.getStatus();
                        }
                        LogHelper.d(TAG, "loadBindAndFBLogin loadMemberBindJson json: " + json);

                        // success to login
                        if (status.equals("200")) {
                            fbLoginModel = new FBLoginModel();
                            // Uses the token of the Facebook SDK's current session for the server
                            // login.
                            String token = AccessToken.getCurrentAccessToken().getToken();
                            // flatMap subscribes to this observable, and its responses reach
                            // responseObserver.onNext.
                            return fbLoginModel.loadFBLoginJson(site, isOfficial, token);
                        }
                        // fail to login
                        else {
                            // Must be set before returning empty, because onComplete is the only
                            // later callback and it reads this field.
                            mFBLoginResult = MEMBER_BIND_ERROR_KEY + json;
                            // Completes with no items, so onNext is skipped and only onComplete
                            // fires.
                            return Observable.empty();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseObserver);
    }

    // Api請求 - Binding Only
    public void onlyBinding(Context context,
                            Activity activity,
                            String email,
                            String password,
                            String site,
                            boolean isOfficial,
                            String source,
                            String openid,
                            String cookie,
                            final MemberJsonResponseListener memberJsonResponseListener) {

        // Replaces any earlier model, so memberBindDestory tears down this one.
        memberBindModel = new MemberBindModel();
        LogHelper.d(TAG, "MemberBindModel onlyBinding email: " + email + ", password: ***" + ", site: " + site + ", source: " + source + ", openid: " + openid);
        AddCookiesInterceptor addCookiesInterceptor = new AddCookiesInterceptor(context);
        // Only the parsed set is handed to the interceptor here; the raw cookie string is not.
        addCookiesInterceptor.setCookies(ApiHelper.getCookieSet(cookie));
        memberBindModel.loadMemberBindJson(context.getApplicationContext(), email, password, site, isOfficial, source, openid, addCookiesInterceptor)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<MemberBindResultData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<MemberBindResultData> memberBindResultDataResponse) {
                        // The cookies are taken from this bind response and attached to the result
                        // sent to the listener.
                        String cookie = ApiHelper.getCookies(memberBindResultDataResponse);
                        MemberBindResultData memberBindResultData = memberBindResultDataResponse.body();
                        // With a null body, onComplete passes "" to onLoginSuccess.
                        // showOnlyBindStatusDialog turns "" into the default bind error.
                        if (memberBindResultData == null) {
                            mBindResult = "";
                            return;
                        }
                        memberBindResultData.setCookie(cookie);
                        // A local default Gson that shadows the field, so HTML characters are
                        // escaped in this JSON.
                        Gson gson = new Gson();
                        mBindResult = gson.toJson(memberBindResultData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only reach the listener through onLoginFailed; this flow shows no
                        // dialog.
                        LogHelper.d(TAG, "MemberBindModel loadMemberBindJson error: \n" + e.getMessage());
                        if (memberJsonResponseListener != null) {
                            memberJsonResponseListener.onLoginFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogHelper.d(TAG, "MemberBindModel loadMemberBindJson jsonString: \n" + mBindResult);
                        if (memberJsonResponseListener != null) {
                            // 回傳會員登入資料(JSON)
                            memberJsonResponseListener.onLoginSuccess(mBindResult);
                        }
                    }
                });
    }


    // 註冊會員並綁定
    public void regestAndBinding(Context mContext, Activity mActivity, boolean onlyMobile, String email, String password, String mobile, String site, boolean isOfficial, String source, String openid, String isReceive) {
        // A new model per call, reachable from memberRegBindDestory.
        memberRegBindModel = new MemberRegBindModel();
        // onlyMobile picks the overload that sends only the mobile number. Otherwise the overload
        // that also takes a password and email is used.
        if (onlyMobile) {
            LogHelper.d(TAG, "MemberRegBindModel loadMemberRegBindJson onlyMobile input : \n mobile: " + mobile + ", site: " + site + ", source: " + source + ", openid: " + openid + ", isReceive: " + isReceive);
            memberRegBindModel.loadMemberRegBindJson(mContext,
                    mobile,
                    site,
                    isOfficial,
                    source,
                    openid,
                    isReceive)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<MemberRegBindResultData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Response<MemberRegBindResultData> memberRegBindResultDataResponse) {
                            String cookie = ApiHelper.getCookies(memberRegBindResultDataResponse);
                            MemberRegBindResultData memberRegBindResultData = memberRegBindResultDataResponse.body();
                            // A null body shows the default error dialog right away. The "" result
                            // then makes onComplete skip its own dialog, so only one appears.
                            if (memberRegBindResultData == null) {
                                mRegBindResult = "";
                                showRegBindStatusDialog(mContext, mActivity, "", null);
                                return;
                            }
                            memberRegBindResultData.setCookie(cookie);
                            Gson gson = new Gson();
                            mRegBindResult = gson.toJson(memberRegBindResultData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogHelper.d(TAG, "MemberRegBindModel loadMemberRegBindJson onlyMobile error: \n" + e.getMessage());
                            // Any request error shows the default error message, because an empty
                            // status falls to the final else.
                            showRegBindStatusDialog(mContext, mActivity, "", null);
                        }

                        @Override
                        public void onComplete() {
                            LogHelper.d(TAG, "MemberRegBindModel loadMemberRegBindJson onlyMobile jsonString: \n" + mRegBindResult);
                            // Skipping "" avoids a second dialog after the null-body case.
                            if (mRegBindResult != null && !mRegBindResult.equals("")) {
                                // The stored JSON is parsed back to read status and isComplete.
                                // showRegBindStatusDialog parses it again for the account.
                                MemberRegBindResultData mMemberRegBindResultData = new Gson().fromJson(mRegBindResult, MemberRegBindResultData.class);
                                String isComplete = mMemberRegBindResultData.getIsComplete();
                                String status = mMemberRegBindResultData.getStatus();
                                // A null status from the server is turned into "" in
                                // showRegBindStatusDialog.
                                showRegBindStatusDialog(mContext, mActivity, status, isComplete);
                            }
                        }
                    });
        } else {
            LogHelper.d(TAG, "MemberRegBindModel loadMemberRegBindJson onlyMobile input : \n password: ***" + ", email: " + email + ", mobile: " + mobile + ", site: " + site + ", source: " + source + ", openid: " + openid + ", isReceive: " + isReceive);
            // This overload takes the password before the email; swapping the two would send them
            // in the wrong fields.
            memberRegBindModel.loadMemberRegBindJson(mContext,
                    password,
                    email,
                    mobile,
                    site,
                    isOfficial,
                    source,
                    openid,
                    isReceive)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<MemberRegBindResultData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Response<MemberRegBindResultData> memberRegBindResultDataResponse) {
                            String cookie = ApiHelper.getCookies(memberRegBindResultDataResponse);
                            MemberRegBindResultData memberRegBindResultData = memberRegBindResultDataResponse.body();
                            // Same null-body handling as the mobile-only branch: the dialog shows
                            // now and onComplete stays silent.
                            if (memberRegBindResultData == null) {
                                mRegBindResult = "";
                                showRegBindStatusDialog(mContext, mActivity, "", null);
                                return;
                            }
                            memberRegBindResultData.setCookie(cookie);
                            Gson gson = new Gson();
                            mRegBindResult = gson.toJson(memberRegBindResultData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogHelper.d(TAG, "MemberRegBindModel loadMemberRegBindJson error: \n" + e.getMessage());
                            showRegBindStatusDialog(mContext, mActivity, "", null);
                        }

                        @Override
                        public void onComplete() {
                            // The same guard as the mobile-only branch: one dialog per request.
                            if (mRegBindResult != null && !mRegBindResult.equals("")) {
                                LogHelper.d(TAG, "MemberRegBindModel loadMemberRegBindJson jsonString: \n" + mRegBindResult);
                                MemberRegBindResultData mMemberRegBindResultData = new Gson().fromJson(mRegBindResult, MemberRegBindResultData.class);
                                String isComplete = mMemberRegBindResultData.getIsComplete();
                                String status = mMemberRegBindResultData.getStatus();
                                showRegBindStatusDialog(mContext, mActivity, status, isComplete);
                            }

                        }
                    });
        }
    }


    // 顯示註冊並綁定後狀態Dialog
    private void showRegBindStatusDialog(Context mContext, Activity mActivity, String status, String isComplete) {
        // Turning null into "" keeps the equals chain below from throwing.
        if (status == null) status = "";
        String message = "";
        // 註冊並綁定成功
        if (status.equals("200")) {
            // The new account, under the name the bound page resends its verification mail to.
            mActivity.getSharedPreferences("udnAccountData", Context.MODE_PRIVATE).edit().putString("currentWebAccount", new Gson().fromJson(mRegBindResult, MemberRegBindResultData.class).getAccount()).apply();
            // The fragment only switches when the host is a MemberListActivity. Anywhere else a
            // success changes no screen and shows no dialog.
            if (mActivity instanceof MemberListActivity) {
                // 回列表塞入已註冊頁面
                ((MemberListActivity) mActivity).toFragment(MemberBindedFragment.newInstance(isComplete));
            }
            // An empty message keeps the dialog from showing on success.
            message = "";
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
            // "009" is the only status with its own message. All other listed codes and any
            // unlisted code fall back to the default string.
            message = mContext.getResources().getString(R.string.member_reg_bind_error_009);
        } else {
            message = mContext.getResources().getString(R.string.member_reg_bind_error_default);
        }

        // 如果且為錯誤,則彈出提示視窗
        if (!message.equals("")) {
            // mContext needs to be able to host a window, such as an Activity; an application
            // context cannot show an AlertDialog.
            new AlertDialog.Builder(mContext).setMessage(message)
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }


    // 驗證是否有勾選服務條款與隱私權聲明
    public boolean agreeStatementCheck(final Context context, final CheckBox checkBox) {

        // An unchecked box shows a dialog and returns false. A checked box returns true with no
        // UI.
        if (!checkBox.isChecked()) {
            String message = context.getResources().getString(R.string.member_reg_agree_statement_hint);
            // Falls back to fixed text when the resource resolves to an empty string.
            if (message.equals("")) {
                message = "請勾選同意「會員服務條款」及「隱私權聲明」";
            }
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    // 驗證必填欄位是否正確
    public boolean mustFieldCheck(final Context context, boolean hasUdnAccount, boolean hasFbEmail, EditText emailEd, EditText passwordEd, EditText checkPasswordEd, EditText phoneEd) {
        String message = "";
        // SUCCESS returns true without showing anything. Any other value shows one dialog and
        // returns false.
        int status = mustFieldCheckStatus(hasUdnAccount, hasFbEmail, emailEd, passwordEd, checkPasswordEd, phoneEd);
        LogHelper.d(TAG, "mustFieldCheck status: " + status);

        if (status == FIELD_STATUS_SUCCESS) {
            return true;
        } else {
            // Each non-success value that mustFieldCheckStatus can return has a case, so message
            // is set before the dialog is built.
            switch (status) {
                case FIELD_STATUS_EMAIL_EMPTY:
                case FIELD_STATUS_PASSWORD_EMPTY:
                case FIELD_STATUS_CHECK_PASSWORD_EMPTY:
                case FIELD_STATUS_PHONE_EMPTY:
                    message = context.getResources().getString(R.string.member_reg_required_field_hint);
                    // Same empty-resource fallback as in agreeStatementCheck.
                    if (message.equals("")) {
                        message = "資料不完整，請輸入「必填*」欄位。";
                    }
                    break;
                case FIELD_STATUS_PASSWORD_CHECK_DIFFERENT:
                    message = context.getResources().getString(R.string.member_reg_check_password_hint);
                    if (message.equals("")) {
                        message = "輸入密碼與原設定不符，請重新輸入";
                    }
                    break;
            }
            new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return false;
        }
    }

    private int mustFieldCheckStatus(boolean hasUdnAccount, boolean hasFbEmail, EditText emailEd, EditText passwordEd, EditText checkPasswordEd, EditText phoneEd) {
        // Trimming makes whitespace-only input count as empty. Passwords are also compared
        // trimmed, so "abc " matches "abc".
        String email = emailEd.getText().toString().trim();
        String password = passwordEd.getText().toString().trim();
        String checkPassword = checkPasswordEd.getText().toString().trim();
        String phone = phoneEd.getText().toString().trim();

        // hasUdnAccount wins over hasFbEmail, and with an existing account only the password is
        // required.
        if (hasUdnAccount) {
            if (password.equals("")) {
                return FIELD_STATUS_PASSWORD_EMPTY;
            }
        } else if (hasFbEmail) {
            if (phone.equals("")) {
                return FIELD_STATUS_PHONE_EMPTY;
            }
        } else {
            if (email.equals("")) {
                return FIELD_STATUS_EMAIL_EMPTY;
            } else if (password.equals("")) {
                return FIELD_STATUS_PASSWORD_EMPTY;
            } else if (checkPassword.equals("")) {
                return FIELD_STATUS_CHECK_PASSWORD_EMPTY;
            } else if (phone.equals("")) {
                return FIELD_STATUS_PHONE_EMPTY;
            } else if (!password.equals(checkPassword)) {
                return FIELD_STATUS_PASSWORD_CHECK_DIFFERENT;
            }
        }
        return FIELD_STATUS_SUCCESS;
    }

    // 會員選取未註冊UI變化
    public void memberSelectFrameUiChange(final Context context,
                                          final boolean isUdnMember,
                                          final boolean isHasFbEmail,
                                          final LinearLayout emailPasswordFrame,
                                          final LinearLayout notUdnSelectFrame,
                                          final RelativeLayout underUdnSelectFrame,
                                          final TextView writeTitleTv) {
        // For a member, the slide-up plays first and the views switch in onAnimationEnd, so the
        // frame animates before it is hidden.
        if (isUdnMember) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.select_frame_slide_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The arguments are passed in their existing order: emailPasswordFrame becomes
                    // udnSelectFrame, notUdnSelectFrame becomes memberSelectFrame, and
                    // underUdnSelectFrame becomes hintLayout.
                    memberSelectFrameUiType(context, isUdnMember, isHasFbEmail, emailPasswordFrame, notUdnSelectFrame, underUdnSelectFrame, writeTitleTv);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            notUdnSelectFrame.startAnimation(animation);
        } else {
            // Otherwise the views switch first, so the slide-down plays on a frame that is already
            // visible.
            memberSelectFrameUiType(context, isUdnMember, isHasFbEmail, emailPasswordFrame, notUdnSelectFrame, underUdnSelectFrame, writeTitleTv);

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.select_frame_slide_down);
            notUdnSelectFrame.startAnimation(animation);
        }
    }

    private void memberSelectFrameUiType(final Context context,
                                         final boolean hasUdnAccount,
                                         final boolean hasFbEmail,
                                         final LinearLayout udnSelectFrame,
                                         final LinearLayout memberSelectFrame,
                                         final RelativeLayout hintLayout,
                                         final TextView writeTitleTv) {
        // Account path: the first frame and the hint are shown, the second frame is hidden, and
        // the registered title is set.
        if (hasUdnAccount) {
            udnSelectFrame.setVisibility(View.VISIBLE);
            memberSelectFrame.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
            writeTitleTv.setText(context.getResources().getString(R.string.member_binding_register_title));
        } else {
            writeTitleTv.setText(context.getResources().getString(R.string.member_binding_not_register_title));
            // Without an account, the first frame is hidden only when a Facebook email exists. The
            // second frame shows and the hint is hidden.
            if (hasFbEmail) {
                udnSelectFrame.setVisibility(View.GONE);
            } else {
                udnSelectFrame.setVisibility(View.VISIBLE);
            }

            memberSelectFrame.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        }
    }

    // 忘記會員帳號 - 開啟App內瀏覽器
    public void onForgotEmail(Context context) {
        // The in-app browser opens with sharing and the spinner off and landscape allowed.
        InAppBrowserParameter builder = new InAppBrowserParameter();
        builder.setAllowShare(false).setSupportSpinner(false);
        builder.setSupportLandscape(true);
        int color = ScreenHelper.getBrowserColor(context);
        // A color of 0 keeps the browser's default colors. Any other value tints the title text
        // and the close icon.
        if (color != 0) {
            builder.setTvTitleTextColor(color);
            builder.setIvCloseFilterColor(color);
        }
        InAppBrowserActivity.show(context, "https://member.portal.example/member/memberEmail.jsp", InAppBrowserActivity.PRIMARY_COLOR_WHITE, builder);
    }

    // 忘記會員密碼 - 開啟App內瀏覽器
    public void onForgotPassword(Context context, String site, boolean isOfficial) {
        // Same browser setup as onForgotEmail.
        InAppBrowserParameter builder = new InAppBrowserParameter();
        builder.setAllowShare(false).setSupportSpinner(false);
        builder.setSupportLandscape(true);
        int color = ScreenHelper.getBrowserColor(context);
        if (color != 0) {
            builder.setTvTitleTextColor(color);
            builder.setIvCloseFilterColor(color);
        }
        // The address is built from site and isOfficial by MemberNativeApiConnection, not fixed.
        InAppBrowserActivity.show(context, MemberNativeApiConnection.MEMBER_PASSWORD(site, isOfficial), InAppBrowserActivity.PRIMARY_COLOR_WHITE, builder);
    }

    // 會員條款 - 開啟App內瀏覽器
    public void onMemberRule(Context context) {
        // Same browser setup as the other in-app browser methods.
        InAppBrowserParameter builder = new InAppBrowserParameter();
        builder.setAllowShare(false).setSupportSpinner(false);
        builder.setSupportLandscape(true);
        int color = ScreenHelper.getBrowserColor(context);
        if (color != 0) {
            builder.setTvTitleTextColor(color);
            builder.setIvCloseFilterColor(color);
        }
        InAppBrowserActivity.show(context, "https://member.portal.example/member/rule.jsp", InAppBrowserActivity.PRIMARY_COLOR_WHITE, builder);
    }

    // 隱私條款 - 開啟App內瀏覽器
    public void onMemberPrivacy(Context context) {
        // Same browser setup as the other in-app browser methods.
        InAppBrowserParameter builder = new InAppBrowserParameter();
        builder.setAllowShare(false).setSupportSpinner(false);
        builder.setSupportLandscape(true);
        int color = ScreenHelper.getBrowserColor(context);
        if (color != 0) {
            builder.setTvTitleTextColor(color);
            builder.setIvCloseFilterColor(color);
        }
        InAppBrowserActivity.show(context, "https://www.mediagroup.example/members/member_privacy", InAppBrowserActivity.PRIMARY_COLOR_WHITE, builder);
    }

    // agree和subscriber的對應
    public String subscribeResult(CheckBox agree) {
        // Gives the checkbox state as the one-letter string "Y" or "N".
        if (agree.isChecked()) {
            return "Y";
        } else {
            return "N";
        }
    }

    // 是否為平板
    public boolean isTable() {
        return isTable;
    }

    public void setTable(boolean table) {
        isTable = table;
    }

    // 依是否有FB帳號切換按鈕顯示
    public void fbAccountUiChange(boolean hasFB, TextView udn_button, TextView silk_button) {
        // Both buttons are always shown or hidden together.
        if (hasFB) {
            udn_button.setVisibility(View.VISIBLE);
            silk_button.setVisibility(View.VISIBLE);
        } else {
            udn_button.setVisibility(View.GONE);
            silk_button.setVisibility(View.GONE);
        }
    }

    // 顯示會員合併後狀態Dialog - Only Binding
    public void showOnlyBindStatusDialog(final Context context, Activity activity, String jsonString) {
        Log.d(TAG, "showOnlyBindStatusDialog jsonData: " + jsonString);
        String status = "";
        // An empty string skips parsing, so status stays "" and the default error shows.
        // onlyBinding sends "" when the body is null.
        if (!jsonString.equals("")) {
            MemberBindResultData mMemberBindResultData = new Gson().fromJson(jsonString, MemberBindResultData.class);
            status = mMemberBindResultData.getStatus() != null ? mMemberBindResultData.getStatus() : "";
        }

        String message = "";
        // 綁定成功,則把Fragment塞回拿來跳的地方
        if (status.equals("200")) {
            // Success with a MemberListActivity host swaps in the bound page using the no-argument
            // factory, unlike the register path.
            if (activity instanceof MemberListActivity) {
                ((MemberListActivity) activity).toFragment(MemberBindedFragment.newInstance());
            }
            message = "";
        } else if (status.equals("001")) {
            message = context.getResources().getString(R.string.member_bind_error_default);
        } else if (status.equals("002")) {
            // "002", "003" and "004" have their own strings. "001", the S codes and any unlisted
            // status use the default.
            message = context.getResources().getString(R.string.member_bind_error_002);
        } else if (status.equals("003")) {
            message = context.getResources().getString(R.string.member_bind_error_003);
        } else if (status.equals("004")) {
            message = context.getResources().getString(R.string.member_bind_error_004);
        } else if (status.equals("S05")) {
            message = context.getResources().getString(R.string.member_bind_error_default);
        } else if (status.equals("S02") || status.equals("S01") || status.equals("S04")) {
            message = context.getResources().getString(R.string.member_bind_error_default);
        } else {
            message = context.getResources().getString(R.string.member_bind_error_default);
        }

        // 如果且為錯誤,則彈出提示視窗
        if (!message.equals("")) {
            new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * disposable is shared by every flow, so this disposes whichever subscription started last,
     * which may come from a register request.
     */
    public void memberBindDestory() {
        if (memberBindModel != null) {
            memberBindModel.onDestory();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Uses the same shared disposable as memberBindDestory, so it cancels the latest subscription
     * whichever flow started it.
     */
    public void memberRegBindDestory() {
        if (memberRegBindModel != null) {
            memberRegBindModel.onDestory();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
