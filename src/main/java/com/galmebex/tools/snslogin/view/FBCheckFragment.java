/*
 * Screen shown when a social login matches existing member accounts; it lets the user pick which
 * member to bind, then submits the binding. The login source is in from: "fb", "line", and any
 * other value is handled as Google. newInstance packs the inputs as arguments. onCreateView
 * inflates the layout and calls init, which parses member_list, fills the texts, adds one radio
 * button per member when there are several, and wires the listeners. The radio listener stores the
 * chosen member, and the submit button starts the binding task that matches from. A successful
 * result goes as a JSON string to the host activity through the CallbackManager taken in onAttach.
 */
package com.galmebex.tools.snslogin.view;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin._tmp.Misc;
import com.galmebex.tools.snslogin.page.ForgotPasswordActivity;
import com.galmebex.tools.snslogin.task.GetFbLoginBinding;
import com.galmebex.tools.snslogin.task.GetGoogleLoginBinding;
import com.galmebex.tools.snslogin.task.GetLineLoginBinding;
import com.galmebex.tools.snslogin.utils.LogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBCheckFragment extends Fragment {
    /**
     * Name of the private SharedPreferences file that init opens; currentAccount_KEY below is the
     * key read from it.
     */
    String udnAccount_Data = "udnAccountData";
    String currentAccount_KEY = "currentAccount";
    String currentAccount;
    private String siteName;
    String access_token;
    /**
     * from picks the provider branch in both init and submit; googleToken is sent only by the
     * Google branch, and access_token by the others.
     */
    private String from, googleToken;
    /**
     * Assigned only in the Google branch of init, from the first member.
     */
    private String cas_id = "";
    /**
     * Parsed from the member_list argument in init. Radio button ids equal positions in this
     * array.
     */
    private JSONArray member_list;

    private static final String TAG = "FBCheckFragment";
    private EditText password_editText;
    private Button button_submit;
    private TextView forgot_password, title, your_account,
            fb_account;
    private ImageView icon_cancel;
    private RadioGroup radiogroup;
    private View view;
    /**
     * The host activity, cast in onAttach; it receives each successful binding result. It stays
     * null when the host does not implement CallbackManager.
     */
    private CallbackManager callbackManager;
    /**
     * chooseEmail and chooseJsonObject describe the member to bind. Submit does nothing while
     * chooseJsonObject is null.
     */
    private String chooseEmail = "";
    private JSONObject chooseJsonObject;
    /**
     * Empty public constructor so the framework can recreate the fragment; its inputs come only
     * through the arguments set by newInstance.
     */
    public FBCheckFragment() {
    }

    /**
     * 忘記密碼
     */
    private void ForgotPassword(){
        // siteName is passed on so the forgot-password screen gets the same site, and the activity
        // opens with custom enter and exit animations.
        Intent intent = new Intent();
        intent.setClass(getContext(), ForgotPasswordActivity.class);
        intent.putExtra("siteName", siteName);
        startActivity(intent, ActivityOptions.makeCustomAnimation(
                getActivity(), R.anim.slide_bottom_to_top, R.anim.nomove).toBundle());
    }

    /**
     * Called from every onCreateView with the new view. getArguments() is used without a null
     * check, so the fragment must be created through newInstance.
     */
    private void init(View view){
        // currentAccount is null when nothing is stored under the key.
        this.settings = getContext().getSharedPreferences(udnAccount_Data, Context.MODE_PRIVATE);
        currentAccount = settings.getString(currentAccount_KEY, null);

        siteName = getArguments().getString("siteName");
        from = getArguments().getString("from");

        access_token =  getArguments().getString("access_token");
        googleToken =  getArguments().getString("googleToken");

        // On a parse failure the error is only logged, and member_list keeps its earlier value.
        try {
            this.member_list = new JSONArray(getArguments().getString("member_list"));
        } catch (JSONException e) {
            e.printStackTrace();
            Misc.logE("FBCheckFragment.init(): e = "+e);
        }

        icon_cancel = (ImageView)view.findViewById(R.id.icon_cancel);
        password_editText = (EditText)view.findViewById(R.id.password_editText);
        fb_account = (TextView)view.findViewById(R.id.fb_account);
        button_submit = (Button)view.findViewById(R.id.button_submit);
        forgot_password = (TextView)view.findViewById(R.id.forgot_password);
        radiogroup = (RadioGroup)view.findViewById(R.id.radiogroup);
        title = (TextView) view.findViewById(R.id.title);
        your_account = (TextView) view.findViewById(R.id.your_account);

        // For this one site the password field is hidden, so the user cannot type a password
        // before submitting.
        if (siteName.equals("app_udnnews")) password_editText.setVisibility(View.GONE);

        try {
            // The first member fills the account text and chooseEmail.
            JSONObject firstMember = member_list.getJSONObject(0);
            // Each branch shows the first member's email and sets the title texts for its
            // provider. Only the Google branch also records cas_id.
            if (this.from.equals("fb")) {
                fb_account.setText(firstMember.getString("email"));
                title.setText(getString(R.string.facebook_login_setting));
                your_account.setText(getString(R.string.facebook_account));
                chooseEmail = firstMember.getString("email");
            } else if (this.from.equals("line")) {
                fb_account.setText(firstMember.getString("email"));
                title.setText(getString(R.string.line_login_setting));
                your_account.setText(getString(R.string.line_account));
                chooseEmail = firstMember.getString("email");
            } else {
                fb_account.setText(member_list.getJSONObject(0).getString("email"));
                title.setText(getString(R.string.google_login_setting));
                your_account.setText(getString(R.string.google_account));
                chooseEmail = member_list.getJSONObject(0).getString("email");
                cas_id = member_list.getJSONObject(0).getString("cas_id");
            }

            // getActivity() is null while the fragment is detached; in that case the bind message
            // is not set and only a log line is written.
            Context act = getActivity();
            if (null != act) {
                // client is "Line" only when from is "line"; every other source, Google included,
                // gets "Facebook".
                String client = (this.from.equals("line")? "Line": "Facebook");
                String msg = "";
                // With several members the user must pick one, so chooseJsonObject stays unset
                // until a radio button is checked. With exactly one member it is chosen here at
                // once.
                if (member_list.length() > 1) {
                    if (siteName.equals("app_udnnews")) msg = act.getString(R.string.bind_msg_2_for_udn, client);
                    else msg = act.getString(R.string.bind_msg_2, client);
                    for (int i = 0; i < member_list.length(); i++) {
                        RadioButton radioButton = new RadioButton(getContext());
                        radioButton.setText(member_list.getJSONObject(i).getString("email"));
                        // The id equals the array index, so the check listener can read
                        // member_list at checkedId.
                        radioButton.setId(i);
                        radioButton.setChecked(false);
                        radiogroup.addView(radioButton);
                    }
                } else {
                    msg = act.getString(R.string.bind_msg_1, client);
                    chooseJsonObject = member_list.getJSONObject(0);
                }

                TextView tvBindMsg = view.findViewById(R.id.tvBindMsg);
                tvBindMsg.setText(msg);

            } else {
                Misc.logE("FBCheckFragment.init(): act == null");
            }

        } catch (JSONException e) {
            // A member without email (or without cas_id in the Google branch) ends this block
            // early, but the listeners below are still attached.
            e.printStackTrace();
        }

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPassword();
            }
        });

        icon_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hands off to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // site starts as "2"; of the names listed, only "app_money_edn" gives "23",
                    // and any other name, listed or not, keeps "2".
                    String site = "2";
                    if (siteName.equals("app_udnnews"))
                        site = "2";
                    else if (siteName.equals("app_money_edn"))
                        site = "23";
                    else if (siteName.equals("app_ccstore"))
                        site = "2";
                    else if (siteName.equals("DCStore"))
                        site = "2";
                    else if (siteName.equals("app_reading"))
                        site = "2";

                    // Returns quietly until a member is chosen, which with several members means a
                    // radio button has been checked.
                    if (chooseJsonObject == null) return;
                    // Every task gets site, the typed password, chooseEmail, the chosen member's
                    // cas_id and siteName. The fb and line tasks send access_token, and the Google
                    // task sends googleToken.
                    if (from.equals("fb")) {
                        GetFbLoginBinding getFbLoginBinding = new GetFbLoginBinding(getContext(), access_token, site,
                                password_editText.getText().toString(), chooseEmail, chooseJsonObject.getString("cas_id"), siteName);
                        getFbLoginBinding.setOnDataReceiveListener(new GetFbLoginBinding.OnMemberCheckListener() {
                            @Override
                            public void onReceiveTaskStart() {

                            }

                            @Override
                            public void onReceiveSuccess(JSONObject result) {
                                // The whole result object goes to the host as JSON text; the start
                                // and failure callbacks do nothing in this branch.
                                callbackManager.callback(result.toString());
                            }

                            @Override
                            public void onReceiveFailed(String result) {

                            }
                        });
                        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it
                        // behind other AsyncTasks on the default serial executor.
                        getFbLoginBinding.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (from.equals("line")) {
                        GetLineLoginBinding getLineLoginBinding = new GetLineLoginBinding(access_token, site,
                                password_editText.getText().toString(), chooseEmail, chooseJsonObject.getString("cas_id"), siteName);
                        getLineLoginBinding.setOnDataReceiveListener(new GetLineLoginBinding.OnMemberCheckListener() {

                            @Override
                            public void onReceiveSuccess(JSONObject result) {
                                callbackManager.callback(result.toString());
                            }

                            @Override
                            public void onReceiveFailed(String msg) {
                                // Of the three branches, only the Line one logs a failure message.
                                Misc.logE("OnMemberCheckListener.onReceiveFailed(): errorMsg = "+msg);
                            }

                        });
                        getLineLoginBinding.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        GetGoogleLoginBinding getGoogleLoginBinding = new GetGoogleLoginBinding(getContext(), googleToken, site,
                                password_editText.getText().toString(), chooseEmail, chooseJsonObject.getString("cas_id"), siteName);
                        getGoogleLoginBinding.setOnDataReceiveListener(new GetGoogleLoginBinding.OnMemberCheckListener() {
                            @Override
                            public void onReceiveTaskStart() {

                            }

                            @Override
                            public void onReceiveSuccess(JSONObject result) {
                                callbackManager.callback(result.toString());
                            }

                            @Override
                            public void onReceiveFailed(String result) {

                            }
                        });
                        getGoogleLoginBinding.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (JSONException e) {
                    // Reached when the chosen member has no cas_id. No task is started, and the
                    // error is only printed.
                    e.printStackTrace();
                }
            }
        });

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's text becomes chooseEmail, and checkedId, which equals the
                // index set in init, picks the member object.
                int radioButtonId = radiogroup.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
                chooseEmail = rb.getText().toString();
                try {
                    chooseJsonObject = member_list.getJSONObject(checkedId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts every input into the arguments as a string; member_list is turned into JSON text here
     * and parsed back in init, so it must not be null.
     */
    public static FBCheckFragment newInstance(String siteName, String json, JSONArray member_list, String from, String googleToken, String access_token){
        Bundle args = new Bundle();
        args.putString("siteName", siteName);
        args.putString("json", json);
        args.putString("member_list", member_list.toString());
        args.putString("from", from);
        args.putString("googleToken", googleToken);
        args.putString("access_token", access_token);
        FBCheckFragment fragment = new FBCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host activity to receive the binding result as a JSON string.
     */
    public interface CallbackManager {
        public void callback(String json);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes; nothing else is done with them.
        LogHelper.d(TAG, "onActivityResult requestCode: "+requestCode+", resultCode: "+resultCode);
    }

    @Override
    public void onAttach(Context context) {
        // If the host does not implement CallbackManager, the cast exception is swallowed and
        // callbackManager stays null.
        try {
            callbackManager = (CallbackManager)context;
        } catch (Exception e) {

        }

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated against container but not attached; the fragment framework adds the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_fb_member, container, false);

        init(view);

        return view;
    }

    /**
     * Assigned in init from the private preferences file named by udnAccount_Data.
     */
    private SharedPreferences settings;
}
