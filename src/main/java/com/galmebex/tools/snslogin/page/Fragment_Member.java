/*
 * Builds the login page from the arguments stored by newInstance and read back through
 * getArguments. The page lists the stored members and offers an add-account button and Google and
 * Facebook buttons. Every path in the page ends in onLogin, which first notifies the LoginListener
 * and then shows a result dialog, except the add-account path, which is detected in onResume. The
 * host activity must route sign-in results back: Google results through sendGPlus_SignResult, and
 * Facebook results through the CallbackManager given to setCallbackManager, which facebookLogin
 * registers on.
 */
package com.galmebex.tools.snslogin.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galmebex.tools.snslogin.LoginListener;
import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.analytic.GATools;
import com.galmebex.tools.snslogin.google.GPlusLogin;
import com.galmebex.tools.snslogin.member.MemberData;
import com.galmebex.tools.snslogin.member.MemberLoginTask;
import com.galmebex.tools.snslogin.sqlite.MemberDBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The member login page: the accounts already logged in on this device (member.db), adding an
 * account by e-mail and password (AddAccountActivity), and Facebook and Google login. A login
 * makes its member the current account ("udnAccountData"/"currentAccount"); the app hears
 * Login_Success or Login_Failed, and Login_Confirm_Click once the user confirms the result.
 */
public class Fragment_Member extends Fragment {
    /**
     * Request code for AddAccountActivity. The page detects a login made there in onResume, not by
     * this code.
     */
    private static final int REQUEST_ADD_ACCOUNT = 997;

    private CallbackManager callbackManager;
    private LoginListener mLoginListener;
    /**
     * Its listener is attached only in onCreateView, so a result passed in before the view exists
     * reaches a GPlusLogin on which this page has set no listener yet.
     */
    private final GPlusLogin gPlusLogin = new GPlusLogin();
    /**
     * Keeps only the latest result dialog so that the next onLogin can dismiss it before showing a
     * new one.
     */
    private AlertDialog mAlertDialog;
    /**
     * Runs parallel to accountAdapter: list row i shows the member whose id is memberIds.get(i),
     * because loadAccounts fills both in the same loop.
     */
    private final ArrayList<String> memberIds = new ArrayList<>();
    private ArrayAdapter<String> accountAdapter;
    // loginMark() when AddAccountActivity was opened, null otherwise.
    private String loginBeforeAdd;

    /**
     * Each key here is read back by getArguments elsewhere, and last_app, AWS_Cognito_ID, siteName
     * and browser_color are passed on as extras to AddAccountActivity.
     */
    public static Fragment_Member newInstance(String pageView, String lastApp, int browserColor, String cognitoPoolId,
                                              String siteName, String gaTrackerId) {
        Bundle args = new Bundle();
        args.putString("pageView", pageView);
        args.putString("last_app", lastApp);
        args.putInt("browser_color", browserColor);
        args.putString("AWS_Cognito_ID", cognitoPoolId);
        args.putString("siteName", siteName);
        args.putString("GA_TrackerID", gaTrackerId);
        Fragment_Member fragment = new Fragment_Member();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public void setLoginListener(LoginListener listener) {
        this.mLoginListener = listener;
    }

    /**
     * The Google sign-in result the host activity received under PublicVariable.RC_SIGN_IN.
     */
    public void sendGPlus_SignResult(Context context, Intent data) {
        // Works only when the fragment was created through newInstance, because otherwise
        // getArguments has nothing to read.
        gPlusLogin.getSignResult(context, data, getArguments().getString("last_app"), getArguments().getString("AWS_Cognito_ID"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_member, container, false);
        GATools.setTrackingId(getArguments().getString("GA_TrackerID"));
        GATools.sendScreenTracker(getActivity(), getArguments().getString("pageView"));

        ListView accountList = v.findViewById(R.id.member_account_list);
        // The adapter gets its own empty list; loadAccounts fills it and memberIds together.
        accountAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        accountList.setAdapter(accountAdapter);
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes memberIds directly, which is correct only while
                // both lists are kept in step.
                selectAccount(memberIds.get(position));
            }
        });
        // Runs once per view. After that the list is refreshed only in onResume, when an
        // add-account login changed the marker.
        loadAccounts();

        gPlusLogin.setLoginListener(new GPlusLogin.LoginListener() {
            @Override
            public void onLoginFailed(String error) {
                onLogin(false, error);
            }

            @Override
            public void onLoginSuccess(MemberData GPlusMember) {
                // The returned member is ignored; onLogin needs only the outcome.
                onLogin(true, null);
            }

            // This page offers no logout, so nothing is done here.
            @Override
            public void onLogout(String error) {
            }
        });
        v.findViewById(R.id.member_add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAccount();
            }
        });
        v.findViewById(R.id.member_google_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign-in result comes back through the host activity into
                // sendGPlus_SignResult.
                gPlusLogin.startLogin(getContext(), getActivity());
            }
        });
        v.findViewById(R.id.member_fb_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookLogin();
            }
        });
        return v;
    }

    /**
     * Lists the members stored on this device, newest first, by e-mail (or SNS account).
     */
    private void loadAccounts() {
        // Both lists are cleared before refilling so that a reload cannot leave them out of step.
        memberIds.clear();
        accountAdapter.clear();
        Cursor cursor = new MemberDBHelper(getContext()).getTotalMemberData();
        while (cursor.moveToNext()) {
            String email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
            memberIds.add(cursor.getString(cursor.getColumnIndexOrThrow("member_id")));
            // Shows the e-mail, or the sns_account column when the e-mail is null or empty.
            accountAdapter.add(email != null && email.length() > 0 ? email
                    : cursor.getString(cursor.getColumnIndexOrThrow("sns_account")));
        }
        cursor.close();
    }

    private void selectAccount(String memberId) {
        // Selecting only rewrites currentAccount, with no server call, so it is reported as a
        // success at once.
        getContext().getSharedPreferences("udnAccountData", Context.MODE_PRIVATE).edit()
                .putString("currentAccount", memberId).apply();
        onLogin(true, null);
    }

    private void addAccount() {
        // Taken before leaving the page so that onResume can compare it with the marker
        // afterwards.
        loginBeforeAdd = loginMark();
        Intent intent = new Intent(getContext(), AddAccountActivity.class);
        intent.putExtra("siteName", getArguments().getString("siteName"));
        intent.putExtra("last_app", getArguments().getString("last_app"));
        intent.putExtra("browser_color", getArguments().getInt("browser_color"));
        intent.putExtra("AWS_Cognito_ID", getArguments().getString("AWS_Cognito_ID"));
        startActivityForResult(intent, REQUEST_ADD_ACCOUNT);
    }

    /**
     * The current account and its session (um2 in member.db): a login changes it.
     */
    private String loginMark() {
        // With no current account stored, the lookup finds no row and both parts of the marker
        // come back empty.
        String memberId = getContext().getSharedPreferences("udnAccountData", Context.MODE_PRIVATE).getString("currentAccount", "");
        Cursor cursor = new MemberDBHelper(getContext()).getMemberData(memberId);
        String um2 = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("um2")) : "";
        cursor.close();
        // Example: current member "A" with um2 "x" gives "Ax"; a new login as A with um2 "y" gives
        // "Ay", and the difference counts as a login.
        return memberId + um2;
    }

    /**
     * Back from AddAccountActivity. Its result code (998) never reaches this page, as the host
     * passes on only RESULT_OK, so a login made there shows as a new current account or session;
     * its result dialog was already confirmed there.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A null marker means AddAccountActivity was not opened, so ordinary resumes do nothing.
        // No dialog is shown here, so both callbacks fire back to back with true.
        if (loginBeforeAdd != null && !loginBeforeAdd.equals(loginMark())) {
            loadAccounts();
            if (mLoginListener != null) {
                mLoginListener.Login_Success();
                mLoginListener.Login_Confirm_Click(true);
            }
        }
        // Cleared so that a later resume, for example one after leaving and returning to the app,
        // does not repeat the check.
        loginBeforeAdd = null;
    }

    private void facebookLogin() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                HashMap<String, String> params = new HashMap<>();
                // Only the Facebook token and the site go in params; MemberLoginTask adds the
                // login type, app and device fields, and the null account means no Google token is
                // fetched.
                params.put("token", loginResult.getAccessToken().getToken());
                params.put("site", getArguments().getString("siteName"));
                MemberLoginTask task = new MemberLoginTask(getContext(), PublicVariable.login_type_facebook, params, null,
                        getArguments().getString("last_app"), getArguments().getString("AWS_Cognito_ID"));
                task.setLoginListener(new MemberLoginTask.LoginListener() {
                    @Override
                    public void onLoginSuccess(MemberData UDNMember) {
                        onLogin(true, null);
                    }

                    @Override
                    public void onLoginFailed(String error) {
                        onLogin(false, error);
                    }
                });
                // Runs on the thread pool so the task does not queue behind other AsyncTasks on
                // the default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // The token already sits in params, so logging out of Facebook here does not stop
                // the server login that was just started.
                PublicVariable.facebook_logout();
            }

            @Override
            public void onCancel() {
                // A cancel logs out and tells neither the listener nor the user.
                PublicVariable.facebook_logout();
            }

            @Override
            public void onError(FacebookException e) {
                PublicVariable.facebook_logout();
                // getMessage may be null, and onLogin then shows the generic failure text.
                onLogin(false, e.getMessage());
            }
        });
        // Started from the host activity: its onActivityResult hands the result to callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(requireActivity(), Arrays.asList("email", "public_profile"));
    }

    /**
     * Tells the listener, then shows the result; confirming it reports Login_Confirm_Click.
     */
    private void onLogin(final boolean isSuccess, String error) {
        // The listener hears the outcome before the dialog, even if the fragment has already lost
        // its activity.
        if (mLoginListener != null) {
            if (isSuccess) {
                mLoginListener.Login_Success();
            } else {
                mLoginListener.Login_Failed();
            }
        }
        Activity activity = getActivity();
        // Happens when an asynchronous result arrives after the fragment is detached; the listener
        // has already been told, and only the dialog is skipped.
        if (activity == null) {
            return;
        }
        String message = isSuccess ? getString(R.string.member_udn_login_dialog_result_success)
                : error != null ? error : getString(R.string.member_udn_login_dialog_result_failed);
        if (mAlertDialog != null) {
            // Replacing an open dialog closes it without its confirm click, so Login_Confirm_Click
            // is never sent for that earlier result.
            mAlertDialog.dismiss();
        }
        mAlertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.member_udn_login_dialog_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.member_udn_login_dialog_result_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mLoginListener != null) {
                            // isSuccess is final so that this click handler reports the outcome
                            // that opened this particular dialog.
                            mLoginListener.Login_Confirm_Click(isSuccess);
                        }
                    }
                })
                .show();
    }
}
