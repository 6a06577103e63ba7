/*
 * Runs a Facebook login through to a member-server login and reports the outcome as one string
 * through CallBackFromModel. loginAndCheckBinding builds an RxJava chain with four stages. A
 * source emits the LoginResult delivered to the registered FacebookCallback. The next step fetches
 * the user's id, name, link and email from the Graph API, then a step rejects accounts without an
 * email and calls FBLoginModel.loadFBLoginJson. Last, an observer on the main thread merges server
 * and Graph data. The Graph JSON and the final result pass between steps through the fbGraphJson
 * and fbResult fields, and onDestory disposes the subscription stored in onSubscribe.
 */
package com.galmebex.tools.snslogin.retrofit.model;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.operators.observable.ObservableCreate;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmebex.tools.snslogin.retrofit.ApiHelper;
import com.galmebex.tools.snslogin.retrofit.ApiManager;
import com.galmebex.tools.snslogin.retrofit.data.FBLoginResultData;
import com.galmebex.tools.snslogin.utils.LogHelper;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;

import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FBLoginGraphModel implements BaseModel {

    private final static String TAG = "FBLoginGraphModel";
    private Disposable disposable;
    /**
     * Raw JSON text of the Graph /me response, written by the GraphRequest callback and read again
     * by the email check and by onNext, so it is the state shared across the chain's steps; it
     * stays empty until a Graph response with a body arrives.
     */
    private String fbGraphJson = "";
    /**
     * Outcome handed to the callback: the Gson JSON of the merged FBLoginResultData after onNext,
     * or the exception message after onError.
     */
    private String fbResult = "";
    private String fbEmail = "";
    private Gson gson;

    public FBLoginGraphModel() {

    }

    public void loginAndCheckBinding(final Context mContext, final LoginManager loginManager, final CallbackManager callbackManager,
                                     final String site, final boolean isOfficial, final CallBackFromModel callBackFromModel) {

        // Gson without HTML escaping, so characters such as < or & in names or emails are written
        // as-is; the same instance serializes in onNext and parses in onComplete.
        gson = new GsonBuilder().disableHtmlEscaping().create();

        // Subscribing only registers the FacebookCallback and starts no login, so the chain moves
        // only once a login result is delivered through callbackManager; subscribeOn(io) makes the
        // registration happen on an IO thread.
        Observable<LoginResult> loginObservable = new ObservableCreate<LoginResult>(new ObservableOnSubscribe<LoginResult>() {

            @Override
            public void subscribe(final ObservableEmitter<LoginResult> emitter) throws Exception {
                loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Emits exactly one LoginResult and completes, so the Graph and server
                        // steps run once per successful login.
                        emitter.onNext(loginResult);
                        emitter.onComplete();
                    }

                    @Override
                    public void onCancel() {
                        LogHelper.d(TAG, "fb_login_cancel");
                        if (callBackFromModel != null) {
                            // Cancel reports failure straight to the caller instead of through the
                            // emitter, so the stream is neither completed nor errored and the
                            // observer's onError and onComplete are not called.
                            callBackFromModel.onFailure("fb_login_cancel");
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        LogHelper.d(TAG, "FB " + e.toString());
                        if (e instanceof FacebookAuthorizationException) {
                            // Authorization failures clear the SDK login state before the error
                            // reaches the observer's onError.
                            LoginManager.getInstance().logOut();
                        }
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(Schedulers.io());

        loginObservable.flatMap(new Function<LoginResult, Observable<GraphResponse>>() {
            @Override
            public Observable<GraphResponse> apply(LoginResult loginResult) throws Exception {

                AccessToken accessToken = loginResult.getAccessToken();
                Profile profile = Profile.getCurrentProfile();

                LogHelper.d(TAG, "accessToken: " + (accessToken.getToken() != null ? "***" : null));
                LogHelper.d(TAG, "profile: " + profile);

                //存取是否許可授權email
                GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json, GraphResponse response) {
                        LogHelper.d(TAG, "GraphRequest onCompleted response: " + response.toString());
                        // With no JSON body fbGraphJson keeps its previous value; if it is still
                        // empty, the next step's new JSONObject throws JSONException and the chain
                        // ends in onError.
                        if (json == null) {
                            return;
                        }
                        fbGraphJson = json.toString();

                        LogHelper.d(TAG, "GraphRequest onCompleted json: " + json.toString());

                        String token = AccessToken.getCurrentAccessToken().getToken();
                        String uId = AccessToken.getCurrentAccessToken().getUserId();
                        String appId = AccessToken.getCurrentAccessToken().getApplicationId();
                        LogHelper.d(TAG, "GraphRequest onCompleted token!!: " + (token != null ? "***" : null));
                        LogHelper.d(TAG, "GraphRequest onCompleted uId: " + uId);
                        LogHelper.d(TAG, "GraphRequest onCompleted appId: " + appId);
                    }
                });
                Bundle permission_param = new Bundle();
                // Email is requested explicitly; if the user did not grant it, the field is absent
                // and the next step rejects the login as noEmail.
                permission_param.putString("fields", "id,name,link,email");
                graphRequest.setParameters(permission_param);

                // Blocks the IO thread until the Graph call finishes; a Graph error becomes an
                // Observable error, so the server call is skipped and onError receives the SDK
                // exception's message.
                GraphResponse response = graphRequest.executeAndWait();
                if (response.getError() != null) {
                    return Observable.error(response.getError().getException());
                }
                return Observable.just(response);
            }
        }).observeOn(Schedulers.io()).flatMap(new Function<GraphResponse, Observable<Response<FBLoginResultData>>>() {
            @Override
            public Observable<Response<FBLoginResultData>> apply(GraphResponse response) throws Exception {
                try {
                    JSONObject json = new JSONObject(fbGraphJson);
                    // Example: {"id":"123","email":""} fails this check, and the observer's
                    // onError passes "noEmail" to onFailure.
                    if (!json.has("email") || json.optString("email").equals("")) {
                        Exception exception = new Exception("noEmail");
                        return Observable.error(exception);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }
                LogHelper.d(TAG, "GraphResponse: " + response);
                //check binding
                String urlDomain = ApiManager.getUrlDomain("https://member-api.example/member/wbs/FBLogin");
                String urlPath = ApiManager.getUrlPath("https://member-api.example/member/wbs/FBLogin");

                String accessToken = AccessToken.getCurrentAccessToken().getToken();

                LogHelper.d(TAG, "flatMap access_token: " + (accessToken != null ? "***" : null));
                LogHelper.d(TAG, "flatMap mContext: " + mContext);
                LogHelper.d(TAG, "site: " + site);

                // The server login uses the SDK's current token rather than the token in
                // loginResult; its Retrofit response becomes the single item seen by onNext.
                return new FBLoginModel().loadFBLoginJson(site, isOfficial, accessToken);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<FBLoginResultData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestory can dispose the chain and stop further callbacks.
                disposable = d;
            }

            @Override
            public void onNext(Response<FBLoginResultData> responseResponse) {
                LogHelper.d(TAG, "onNext");

                // Cookies from the server response are copied into the result, so callers get them
                // both as one string and as a set.
                String cookie = ApiHelper.getCookies(responseResponse);
                HashSet<String> cookie_hashset = ApiHelper.getCookieSet(responseResponse);

                FBLoginResultData result = responseResponse.body();
                if (result != null) {
                    // Fields the server returned win; empty ones are filled from the SDK token
                    // here and from the Graph JSON below.
                    if (result.getAccessToken() == null || result.getAccessToken().equals("")) {
                        result.setAccessToken(AccessToken.getCurrentAccessToken().getToken());
                    }

                    result.setCookie(cookie);
                    result.setCookieSet(cookie_hashset);

                    JSONObject json = null;
                    try {
                        json = new JSONObject(fbGraphJson);

                        if ((result.getEmail() == null || result.getEmail().equals("")) && json.has("email")) {
                            result.setEmail(json.optString("email"));
                        }

                        if ((result.getUid() == null || result.getUid().equals("")) && json.has("id")) {
                            result.setUid(json.optString("id"));
                        }

                    } catch (JSONException e) {

                        // A parse failure here only skips the email and uid fill-in; the rest of
                        // the result is still serialized.
                        LogHelper.d(TAG, "onNext error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                // A null body serializes to the string "null", which still reaches onResponse in
                // onComplete.
                fbResult = gson.toJson(result);

                LogHelper.d(TAG, "onNext fbResult: " + fbResult);
            }

            @Override
            public void onError(Throwable e) {
                LogHelper.d(TAG, "onError");

                // The message string is the only error detail the caller receives; it is null when
                // the exception carries no message.
                fbResult = e.getMessage();

                LogHelper.d(TAG, "onError: " + fbResult);

                if (callBackFromModel != null) {
                    callBackFromModel.onFailure(fbResult);
                }
            }

            @Override
            public void onComplete() {

                LogHelper.d(TAG, "onComplete fbResult2: " + fbResult);
                if (fbResult != null) {
                    // Parsing back is only for logging; onResponse receives the JSON string
                    // itself.
                    FBLoginResultData data = gson.fromJson(fbResult, FBLoginResultData.class);
                    LogHelper.d(TAG, "onComplete FBLoginResultData: " + data);
                }

                if (callBackFromModel != null) {
                    callBackFromModel.onResponse(fbResult);
                }
            }
        });
    }

    @Override
    public void onDestory() {
        // The null check covers calls made before the chain has been subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
