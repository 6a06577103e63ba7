/*
 * Runs a Facebook login through to a member email check as one RxJava chain on the io scheduler.
 * The Facebook callback emits the LoginResult, a blocking Graph me request fetches id, name, link
 * and email, the FBLogin endpoint is called with the current access token and site, and
 * MemberChkEmail is called with the email and an MD5 hash of the Facebook id. The Graph callback
 * stores its JSON in fbGraphJson, which the third step parses, and the observer stores its outcome
 * in fbResult before handing it to CallBackFromModel. Errors end in onFailure with the message,
 * success ends in onResponse with the result as JSON, and disposable lets onDestory cancel the
 * chain.
 */
package com.galmebex.tools.snslogin.retrofit.model;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.galmebex.tools.snslogin.retrofit.ApiHelper;
import com.galmebex.tools.snslogin.retrofit.ApiManager;
import com.galmebex.tools.snslogin.retrofit.data.FBLoginResultData;
import com.galmebex.tools.snslogin.retrofit.data.MemberChkEmailResultData;
import com.galmebex.tools.snslogin.utils.LogHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Response;

public class FBLoginGraphChkModel implements BaseModel {
    private static final String TAG = "FBLoginGraphModel";

    private Disposable disposable;
    /**
     * Starts empty, so if the Graph callback never stores a body, new JSONObject on the empty
     * string throws in the third step and the chain ends in onFailure.
     */
    private String fbGraphJson = "";
    private String fbResult = "";

    /**
     * Only registers a callback on loginManager and subscribes; nothing here starts the Facebook
     * login, so the chain waits until the SDK reports a result through callbackManager.
     * callBackFromModel may be null, in which case results are only logged or stored.
     */
    public void loginBindingCheckEmail(final Context mContext, final LoginManager loginManager, final CallbackManager callbackManager, final String site, final CallBackFromModel callBackFromModel) {
        ObservableOnSubscribe<LoginResult> loginObservable = new ObservableOnSubscribe<LoginResult>() {
            @Override
            public void subscribe(final ObservableEmitter<LoginResult> emitter) throws Exception {
                // Registered when the chain is subscribed, which subscribeOn moves to an io
                // thread.
                loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        emitter.onNext(loginResult);
                        // completes the downstream observer unless the emitter is already disposed
                        emitter.onComplete();
                    }

                    @Override
                    public void onCancel() {
                        LogHelper.d(TAG, "FB CANCEL");
                        // A cancelled login becomes an error whose message, FB CANCEL, is what
                        // onFailure receives.
                        emitter.onError(new Exception("FB CANCEL"));
                    }

                    @Override
                    public void onError(FacebookException e) {
                        LogHelper.d(TAG, "FB " + e.toString());
                        emitter.onError(e);
                    }
                });

            }
        };
        new ObservableCreate<>(loginObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<LoginResult, Observable<GraphResponse>>() {
                    @Override
                    public Observable<GraphResponse> apply(LoginResult loginResult) throws Exception {
                        AccessToken currentAccessToken = loginResult.getAccessToken();
                        // The profile is only logged; nothing downstream reads it.
                        Profile profile = Profile.getCurrentProfile();
                        LogHelper.d(TAG, "profile: " + profile);
                        GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject json, GraphResponse response) {
                                // A null body leaves fbGraphJson unchanged, so the third step
                                // parses whatever it held before.
                                if (json == null) {
                                    return;
                                }
                                setFbGraphJson(FBLoginGraphChkModel.this, json.toString());
                                LogHelper.d(TAG, "GraphRequest onCompleted response: " + response.toString());
                                LogHelper.d(TAG, "GraphRequest onCompleted json: " + json.toString());

                                // uId and appId are read from the SDK's current token and only
                                // logged.
                                String uId = AccessToken.getCurrentAccessToken().getUserId();
                                String appId = AccessToken.getCurrentAccessToken().getApplicationId();

                                LogHelper.d(TAG, "GraphRequest onCompleted uId: " + uId);
                                LogHelper.d(TAG, "GraphRequest onCompleted appId: " + appId);

                            }
                        });
                        Bundle parameters = new Bundle();
                        // email is requested but may be absent from the reply; the third step then
                        // falls back to an empty string.
                        parameters.putString("fields", "id,name,link,email");
                        request.setParameters(parameters);
                        // Blocks the io thread until the Graph call finishes, so the chain does
                        // not move on before the reply arrives.
                        GraphResponse graphResponse = request.executeAndWait();
                        // A Graph error is rethrown with its message so it reaches onFailure
                        // instead of going on to the FBLogin call.
                        if (graphResponse.getError() != null) {
                            throw new Exception(graphResponse.getError().getErrorMessage());
                        }
                        return Observable.just(graphResponse);
                    }
                })
                .flatMap(new Function<GraphResponse, Observable<Response<FBLoginResultData>>>() {
                    @Override
                    public Observable<Response<FBLoginResultData>> apply(GraphResponse graphResponse) throws Exception {
                        // The endpoint URL is split into a domain for the Retrofit base and a path
                        // for the call.
                        String domain = ApiManager.getUrlDomain("https://api.member.example/member/wbs/FBLogin");
                        String path = ApiManager.getUrlPath("https://api.member.example/member/wbs/FBLogin");
                        // Takes the token from AccessToken.getCurrentAccessToken() rather than
                        // from the LoginResult passed down the chain.
                        String access_token = AccessToken.getCurrentAccessToken().getToken();
                        OkHttpClient client = new ApiHelper.ClinetBuild(mContext).builder();
                        LogHelper.d(TAG, "site: " + site);
                        return new ApiManager.Load()
                                .setHttpClient(client)
                                .initRetrofit(domain)
                                .getFBLoginResultObe(path, access_token, site);
                    }
                })
                .flatMap(new Function<Response<FBLoginResultData>, Observable<Response<MemberChkEmailResultData>>>() {

                    @Override
                    public Observable<Response<MemberChkEmailResultData>> apply(Response<FBLoginResultData> t) throws Exception {
                        FBLoginResultData fbLoginResultData = t.body();
                        JSONObject jsonFBData = new JSONObject(fbGraphJson);
                        // name holds the Facebook id, which is then hashed into uid; a missing id
                        // or email becomes an empty string rather than an error.
                        String name = jsonFBData.has("id") ? jsonFBData.optString("id") : "";
                        String email = jsonFBData.has("email") ? jsonFBData.optString("email") : "";
                        String uid = "";
                        try {
                            // If the platform lacks the algorithm, ApiHelper.getMD5String is used
                            // instead, so uid is still a hash of the id.
                            uid = ApiHelper.MD5_32bit2(name);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                            uid = ApiHelper.getMD5String(name);
                        }

                        String domain = ApiManager.getUrlDomain("https://api.member.example/member/wbs/MemberChkEmail");
                        String path = ApiManager.getUrlPath("https://api.member.example/member/wbs/MemberChkEmail");
                        OkHttpClient client = new ApiHelper.ClinetBuild(mContext).builder();
                        return new ApiManager.Load()
                                .setHttpClient(client)
                                .initRetrofit(domain)
                                .getMemberChkEmailResultObe(path,
                                        "Y",
                                        email,
                                        uid);
                    }
                })
                .subscribe(new Observer<Response<MemberChkEmailResultData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onNext and onDestory can dispose the chain.
                        setDisposable(FBLoginGraphChkModel.this, d);
                    }

                    @Override
                    public void onNext(Response<MemberChkEmailResultData> memberChkEmailResultDataResponse) {
                        // Cookies are read from the response before the body is checked, and are
                        // then attached to the parsed body below.
                        String oldCookie = ApiHelper.getCookies(memberChkEmailResultDataResponse);
                        MemberChkEmailResultData memberChkEmailResultData = memberChkEmailResultDataResponse.body();
                        // A response with no body is turned into a failure: the chain is disposed
                        // first and this observer's own onError is called, so a 404 reply reaches
                        // onFailure as HTTP 404.
                        if (memberChkEmailResultData == null) {
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            onError(new Exception("HTTP " + memberChkEmailResultDataResponse.code()));
                            return;
                        }
                        memberChkEmailResultData.setCookie(oldCookie);
                        memberChkEmailResultData.setCookieSet(ApiHelper.getCookieSet(memberChkEmailResultDataResponse));
                        Gson gson = new Gson();
                        // The result is only stored here; onComplete delivers it.
                        setFbResult(FBLoginGraphChkModel.this,  gson.toJson(memberChkEmailResultData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Overwrites fbResult with the error message, which can be null for
                        // exceptions built without one.
                        setFbResult(FBLoginGraphChkModel.this, e.getMessage());
                        LogHelper.d(TAG, "error: " + getFbResult(FBLoginGraphChkModel.this));
                        if (callBackFromModel != null)
                            callBackFromModel.onFailure(getFbResult(FBLoginGraphChkModel.this));
                    }

                    @Override
                    public void onComplete() {
                        // Passes the JSON stored by onNext.
                        if (callBackFromModel != null)
                            callBackFromModel.onResponse(getFbResult(FBLoginGraphChkModel.this));
                    }
                });
    }

    /**
     * These static accessors take the instance as a parameter, and the anonymous callbacks reach
     * its fields through them with FBLoginGraphChkModel.this.
     */
    public static void setFbGraphJson(FBLoginGraphChkModel fbLoginGraphChkModel, String json) {
        fbLoginGraphChkModel.fbGraphJson = json;
    }

    public static void setFbResult(FBLoginGraphChkModel fbLoginGraphChkModel, String fbResult) {
        fbLoginGraphChkModel.fbResult = fbResult;
    }

    public static String getFbGraphJson(FBLoginGraphChkModel fbLoginGraphChkModel) {
        return fbLoginGraphChkModel.fbGraphJson;
    }

    public static String getFbResult(FBLoginGraphChkModel fbLoginGraphChkModel) {
        return fbLoginGraphChkModel.fbResult;
    }

    public static void setDisposable(FBLoginGraphChkModel fbLoginGraphChkModel, Disposable disposable) {
        fbLoginGraphChkModel.disposable = disposable;
    }

    /**
     * disposable stays null until loginBindingCheckEmail has subscribed, which is why it is
     * checked; disposing it stops the chain from delivering further results to the observer.
     */
    @Override
    public void onDestory() {
        if (disposable != null) {
            disposable.dispose();
        }

    }
}
