/*
 * Drives Google Sign-In for a FragmentActivity and hands the signed-in account to the shared
 * member login task. startLogin binds a GoogleApiClient to the activity and launches the sign-in
 * intent with PublicVariable.RC_SIGN_IN. The activity must then pass the Intent it receives in
 * onActivityResult to getSignResult. getSignResult turns a successful result into a
 * MemberLoginTask run and relays that task's outcome, or a failure message, to the LoginListener.
 * The listener must be set first, because the reporting paths call it without a null check.
 */
package com.galmebex.tools.snslogin.google;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.member.MemberData;
import com.galmebex.tools.snslogin.member.MemberLoginTask;

import java.util.HashMap;

public class GPlusLogin implements GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;
    private LoginListener mListener;

    //Login Task
    private MemberLoginTask mLoginTask;

    public interface LoginListener{
        void onLoginFailed(String error);
        void onLoginSuccess(MemberData GPlusMember);
        void onLogout(String error);
    }

    public void setLoginListener(LoginListener mListener){
        this.mListener = mListener;
    }

    /**
     * 登入流程 [1]
     * startLogin( , 登入入口FragmentActivity)
     *
     * @param mContext Context
     * @param mFragment 登入入口FragmentActivity
     */
    public void startLogin(final Context mContext, FragmentActivity mFragment){
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestIdToken(PublicVariable.requestIdToken)
                .build();

        // A client that is already connected is reused, so a repeat call only relaunches the
        // sign-in intent. In that case the options built above are not applied again.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            mFragment.startActivityForResult(signInIntent, PublicVariable.RC_SIGN_IN);
        }else{
            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            if (mGoogleApiClient != null){
                // Frees the old client's auto-manage registration on the activity, because
                // enableAutoManage below registers a new client on the same activity.
                mGoogleApiClient.stopAutoManage(mFragment);
            }
            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .enableAutoManage(mFragment, this /* OnConnectionFailedListener */)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            mFragment.startActivityForResult(signInIntent, PublicVariable.RC_SIGN_IN);
        }
    }

    /**
     * 登入流程 [2]
     * GPlusLogin.getSignResult(context, intent, lastApp, cognitoId)
     *
     * @param mIntent onActivityResult() 裡面的 mIntent
     */
    public void getSignResult(final Context mContext, Intent mIntent, String lastApp, String cognitoId){
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(mIntent);

        // A cancelled or failed sign-in goes to the else branch and reports the generic failure
        // string.
        if (result.isSuccess()){
            // While a login task is still RUNNING, the result is ignored and the listener is not
            // called.
            if (mLoginTask == null || !mLoginTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                GoogleSignInAccount acct = result.getSignInAccount();

                try{
                    if (acct != null && acct.getAccount() != null){
                        HashMap<String, String> params = new HashMap<>();
                        // Passes the Google user's Account with the google login type, an empty
                        // parameter map, and the caller's lastApp and cognitoId. The task runs on
                        // the shared thread pool, so it does not queue behind serial AsyncTasks.
                        mLoginTask = (MemberLoginTask) new MemberLoginTask(mContext, PublicVariable.login_type_google, params, acct.getAccount(), lastApp, cognitoId)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        mLoginTask.setLoginListener(new MemberLoginTask.LoginListener() {
                            @Override
                            public void onLoginSuccess(MemberData UDNMember) {
                                // A null member is swallowed, so the caller hears neither success
                                // nor failure in that case.
                                if (UDNMember != null)
                                    GPlusLogin.this.mListener.onLoginSuccess(UDNMember);
                            }

                            @Override
                            public void onLoginFailed(String error) {
                                // A null error is replaced by the localized failure string, so the
                                // caller always receives a message.
                                if (error != null)
                                    GPlusLogin.this.mListener.onLoginFailed(error);
                                else
                                    GPlusLogin.this.mListener.onLoginFailed(mContext.getResources().getString(R.string.member_udn_login_dialog_result_failed));
                            }
                        });
                    }else{
                        mListener.onLoginFailed("mAccount is null");
                    }
                }catch (Exception e){
                    // An exception while starting the task is only printed; the listener is not
                    // notified.
                    e.printStackTrace();
                }
            }
        } else{
            // Signed out, show unauthenticated UI.
            mListener.onLoginFailed(mContext.getResources().getString(R.string.member_udn_login_dialog_result_failed));
        }
    }

    /**
     * 登出
     * signOut(Activity)
     *
     * @param mContext Activity
     */
    public void signOut(Context mContext){
        // The Context must be the FragmentActivity passed to startLogin, because it is cast for
        // stopAutoManage. Nothing happens when the client is missing or not connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            mGoogleApiClient.stopAutoManage((FragmentActivity) mContext);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        mListener.onLoginFailed(connectionResult.getErrorMessage());
    }
}
