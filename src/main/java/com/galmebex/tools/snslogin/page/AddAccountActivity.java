/*
 * Shows a sign-in form for an email and password, with values from the launching Intent's extras.
 * When both fields are filled, it passes them to a UdnLogin whose listener reports success or
 * failure. The listener closes the progress dialog and shows a result dialog. Only a confirmed or
 * cancelled success dialog returns a true addAccount_status. The cancel icon returns false with
 * the same result code, and back returns no result. Focus changes restyle the dividers and
 * floating titles. Register and forgot-password open other screens, and links in the license text
 * open in an in-app browser.
 */
package com.galmebex.tools.snslogin.page;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity;
import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.member.MemberData;
import com.galmebex.tools.snslogin.udn.UdnLogin;

public class AddAccountActivity extends AppCompatActivity {
    /**
     * Passed to setResult as the result code for both cancel and success, so callers tell the
     * outcomes apart by the addAccount_status extra, not by the code.
     */
    int ADD_ACCOUNT_RETURN = 998;
    Button button_AddUdnAccount,btn_udn_register,btn_udn_forgotPwd;
    EditText editText_udn_email,editText_udn_password;
    TextView udn_email_title,udn_password_title,textView_udnLicense;
    View email_divider,password_divider;
    ImageButton icon_cancel;
    Context mContext;
    AlertDialog mAlertDialog;
    ProgressDialog mProgressDialog;
    /**
     * Filled from the Intent extras in onCreate and forwarded unchanged to login, register and
     * forgot-password; each stays null when the Intent carries no extras.
     */
    String siteName,last_app,AWS_Cognito_ID;
    /**
     * Tints the in-app browser's title and close icon and is forwarded to RegisterActivity; it
     * stays 0 when no extras were given.
     */
    int browser_color;
    UdnLogin mUdnLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除標題
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //去除標題欄
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // 設置view
        mContext = this;
        // Set after requestWindowFeature, which the platform requires to run before any content is
        // added; initView depends on this layout already being inflated.
        setContentView(R.layout.activity_addaccount);

        // initView
        initView();
        // initData
        if (getIntent().getExtras() != null){
            // Bundle.getString yields null for a missing key and getInt yields 0, so partial
            // extras leave the other fields at those values.
            siteName = getIntent().getExtras().getString("siteName");
            last_app = getIntent().getExtras().getString("last_app");
            browser_color = getIntent().getExtras().getInt("browser_color");
            AWS_Cognito_ID = getIntent().getExtras().getString("AWS_Cognito_ID");
        }
        // Built last; the login button's handler calls mUdnLogin.startLogin and relies on this
        // having run, which holds because clicks are delivered only after onCreate returns.
        initUdnLogin();
    }

    /**
     * Shared by both fields. The focused field's divider and title take color1, while the other
     * field's divider takes color3 and its title color4. On focus loss, an empty field hides its
     * title (INVISIBLE keeps its layout space) and gets its hint back, while a filled field keeps
     * the title as a floating label.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener(){
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view.getId() == R.id.editText_udn_email){
                if (hasFocus){
                    email_divider.setBackgroundColor(getResources().getColor(R.color.member_page_color1));
                    password_divider.setBackgroundColor(getResources().getColor(R.color.member_page_color3));
                    udn_email_title.setTextColor(getResources().getColor(R.color.member_page_color1));
                    udn_password_title.setTextColor(getResources().getColor(R.color.member_page_color4));
                    udn_email_title.setVisibility(View.VISIBLE);
                    // The hint is cleared because the title shown above now labels the field, so
                    // the label would otherwise appear twice.
                    editText_udn_email.setHint(null);

                } else {
                    email_divider.setBackgroundColor(getResources().getColor(R.color.member_page_color3));
                    udn_email_title.setTextColor(getResources().getColor(R.color.member_page_color4));
                    // Example: leaving the email field holding "a@b" keeps the title visible;
                    // leaving it empty hides the title and restores the email hint.
                    if (editText_udn_email.getText().toString().length() != 0){
                        udn_email_title.setVisibility(View.VISIBLE);
                    }else{
                        udn_email_title.setVisibility(View.INVISIBLE);
                        editText_udn_email.setHint(getResources().getString(R.string.member_udn_email_hint));
                    }
                }
            }else if (view.getId() == R.id.editText_udn_password){
                if (hasFocus){
                    email_divider.setBackgroundColor(getResources().getColor(R.color.member_page_color3));
                    password_divider.setBackgroundColor(getResources().getColor(R.color.member_page_color1));
                    udn_email_title.setTextColor(getResources().getColor(R.color.member_page_color4));
                    udn_password_title.setTextColor(getResources().getColor(R.color.member_page_color1));
                    udn_password_title.setVisibility(View.VISIBLE);
                    editText_udn_password.setHint(null);
                }else {
                    udn_password_title.setTextColor(getResources().getColor(R.color.member_page_color4));
                    password_divider.setBackgroundColor(getResources().getColor(R.color.member_page_color3));
                    if (editText_udn_password.getText().toString().length() != 0){
                        udn_password_title.setVisibility(View.VISIBLE);
                    }else{
                        udn_password_title.setVisibility(View.INVISIBLE);
                        editText_udn_password.setHint(getResources().getString(R.string.member_udn_password_hint));
                    }
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            // Every button in the form shares this one listener, so the branch is chosen purely by
            // view id; an unmatched id does nothing.
            int id = view.getId();
            if (id == R.id.button_AddUdnAccount){
                // Email is checked before password, so when both are empty only the email alert
                // appears.
                if (editText_udn_email.getText() == null ||
                        editText_udn_email.getText().length() == 0 ){
                    showTypeAlert(AddAccountActivity.this, PublicVariable.alert_type_email_is_empty);
                } else if (editText_udn_password.getText() == null ||
                        editText_udn_password.getText().length() == 0 ){
                    showTypeAlert(AddAccountActivity.this, PublicVariable.alert_type_password_is_empty);
                }else{
                    // The progress dialog is shown before login starts. The success callback
                    // closes it through showProgressDialog(false), and on failure it is closed
                    // inside showAlertDialog.
                    showProgressDialog(AddAccountActivity.this, true);
                    mUdnLogin.startLogin(AddAccountActivity.this,
                            editText_udn_email.getText().toString(),
                            editText_udn_password.getText().toString(),
                            last_app,
                            siteName,
                            AWS_Cognito_ID);

                }
                // Runs for every press of the login button, including presses that only raised a
                // validation alert.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(button_AddUdnAccount.getWindowToken(), 0);
            } else if (id == R.id.btn_udn_register){
                // RegisterUdn
                Intent intent_register = new Intent();
                intent_register.setClass(AddAccountActivity.this,RegisterActivity.class);
                intent_register.putExtra("siteName",siteName);
                // Only the register screen gets browser_color; forgot-password receives just
                // siteName.
                intent_register.putExtra("browser_color",browser_color);
                // jump to RegisterActivity
                ActivityOptions activityOptions_register =
                        ActivityOptions.makeCustomAnimation(AddAccountActivity.this, R.anim.slide_bottom_to_top,
                                R.anim.nomove);
                // The new screen slides up from the bottom while this one stays put (nomove); this
                // activity stays underneath in the back stack.
                startActivity(intent_register, activityOptions_register.toBundle());
            } else if (id == R.id.btn_udn_forgotPwd){
                // forgotPassword
                Intent intent_forgotPwd = new Intent();
                intent_forgotPwd.setClass(AddAccountActivity.this,ForgotPasswordActivity.class);
                intent_forgotPwd.putExtra("siteName",siteName);
                // jump to ForgotPasswordActivity
                ActivityOptions activityOptions_forgotPwd =
                        ActivityOptions.makeCustomAnimation(AddAccountActivity.this, R.anim.slide_bottom_to_top,
                                R.anim.nomove);
                startActivity(intent_forgotPwd, activityOptions_forgotPwd.toBundle());
            } else if (id == R.id.icon_cancel){
                Intent intent = new Intent();
                intent.putExtra("addAccount_status", false);
                // Cancelling reports false under the same result code that a successful login
                // uses.
                setResult(ADD_ACCOUNT_RETURN, intent);
                finish();
                // Called right after finish so this exit animation replaces the default one,
                // mirroring the slide-up used when screens open.
                overridePendingTransition(R.anim.nomove,R.anim.slide_top_to_bottom);
            }
        }
    };

    private void initUdnLogin(){
        mUdnLogin = new UdnLogin();
        mUdnLogin.setUdnLoginListener(new UdnLogin.LoginListener(){

            @Override
            public void onLoginSuccess(MemberData memberData) {
                // Login results can arrive after the user has left. This guard keeps dialogs and
                // views from being touched on a finishing or destroyed activity.
                if (AddAccountActivity.this.isFinishing() || AddAccountActivity.this.isDestroyed()) {
                    return;
                }
                // Success closes the progress dialog itself before showing the result;
                // showAlertDialog dismisses it again, which has no further effect.
                showProgressDialog(AddAccountActivity.this,false);
                showResultDialog(AddAccountActivity.this, true, null);
            }

            @Override
            public void onLoginFailed(String errorMessage) {
                if (AddAccountActivity.this.isFinishing() || AddAccountActivity.this.isDestroyed()) {
                    return;
                }
                // A non-null errorMessage becomes the dialog text; the progress dialog is closed
                // inside showAlertDialog, not here.
                showResultDialog(AddAccountActivity.this, false, errorMessage);
                //登入失敗，清除密碼欄位
                editText_udn_password.setText("");
            }
        });
    }

    /**
     * Static entry point taking the activity explicitly and delegating to the instance method, so
     * callers holding only an AddAccountActivity reference can drive the dialog.
     */
    public static void showProgressDialog(AddAccountActivity activity, boolean show){
        activity.showProgressDialog(show);
    }

    private void showProgressDialog(boolean show){
        // Any existing dialog is dismissed first so repeated calls never stack dialogs; with show
        // false this is all the method does.
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        if (show){
            // Indeterminate and cancelable (the last two arguments), so the user can dismiss it
            // with back while the login request continues.
            mProgressDialog = ProgressDialog.show(mContext,
                    getString(R.string.member_udn_login_dialog_title),
                    getString(R.string.member_udn_account_dialog_message),
                    true, true);
        }
    }

    public static void showResultDialog(AddAccountActivity activity, boolean account_add_status, String errorMessage){
        activity.showAlertDialog(account_add_status, errorMessage);
    }

    /**
     * A non-null errorMessage replaces the default text even when success is true. Only on
     * success does confirming or cancelling the dialog set the true result and finish; after a
     * failure the form stays open.
     */
    private void showAlertDialog(final boolean success, final String errorMessage){
        String base_message;

        if (success){
            base_message = getString(R.string.member_udn_account_dialog_result_success);
        }else {
            base_message = getString(R.string.member_udn_account_dialog_result_failed);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (errorMessage != null){
            //自定義的錯誤訊息
            base_message = errorMessage;
        }

        // Only one alert is kept at a time; this field is shared with showAlertDialogByType, which
        // replaces it the same way.
        if (mAlertDialog != null){
            mAlertDialog.dismiss();
        }
        mAlertDialog = builder
                .setTitle(R.string.member_udn_login_dialog_title)
                .setMessage(base_message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (success){
                            Intent intent = new Intent();
                            intent.putExtra("addAccount_status", true);
                            setResult(ADD_ACCOUNT_RETURN, intent);
                            finish();
                        }
                    }
                })
                .setPositiveButton(R.string.member_udn_login_dialog_result_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (success){
                            Intent intent = new Intent();
                            intent.putExtra("addAccount_status", true);
                            setResult(ADD_ACCOUNT_RETURN, intent);
                            finish();
                        }
                    }
                })
                .show();
        // Dismissed after the alert is shown; on the failure path this is the only place the
        // progress dialog is closed.
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    public static void showTypeAlert(AddAccountActivity activity, int alertType){
        activity.showAlertDialogByType(alertType);
    }

    /**
     * Any alertType other than the two empty-field constants shows nothing; the null button
     * listener means confirm only closes the alert.
     */
    private void showAlertDialogByType(int alertType){
        if (alertType == PublicVariable.alert_type_email_is_empty){
            if (mAlertDialog != null){
                mAlertDialog.dismiss();
            }
            mAlertDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.member_udn_login_dialog_title)
                    .setMessage(R.string.alert_message_email_is_empty)
                    .setPositiveButton(R.string.member_udn_login_dialog_result_confirm, null)
                    .show();
        }else if (alertType == PublicVariable.alert_type_password_is_empty){
            if (mAlertDialog != null){
                mAlertDialog.dismiss();
            }
            mAlertDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.member_udn_login_dialog_title)
                    .setMessage(R.string.alert_message_password_is_empty)
                    .setPositiveButton(R.string.member_udn_login_dialog_result_confirm, null)
                    .show();
        }
    }

    /**
     * Must run after setContentView because every lookup needs the inflated layout. Both text
     * fields share one focus listener and all four buttons share one click listener.
     */
    public void initView(){
        udn_email_title = findViewById(R.id.udn_email_title);
        udn_password_title = findViewById(R.id.udn_password_title);
        editText_udn_email = (EditText) findViewById(R.id.editText_udn_email);
        editText_udn_email.setOnFocusChangeListener(focusChangeListener);
        editText_udn_password = (EditText) findViewById(R.id.editText_udn_password);
        editText_udn_password.setOnFocusChangeListener(focusChangeListener);
        textView_udnLicense = findViewById(R.id.textView_udnLicense);
        // The license string is read as HTML so its links can be turned into in-app browser links.
        setTextViewHTML(textView_udnLicense, getString(R.string.udnLicense_text));
        email_divider = findViewById(R.id.email_divider);
        password_divider = findViewById(R.id.password_divider);
        button_AddUdnAccount = (Button) findViewById(R.id.button_AddUdnAccount);
        button_AddUdnAccount.setOnClickListener(onClickListener);
        btn_udn_register = findViewById(R.id.btn_udn_register);
        btn_udn_register.setOnClickListener(onClickListener);
        btn_udn_forgotPwd = findViewById(R.id.btn_udn_forgotPwd);
        btn_udn_forgotPwd.setOnClickListener(onClickListener);
        icon_cancel = findViewById(R.id.icon_cancel);
        icon_cancel.setOnClickListener(onClickListener);
    }

    public void setTextViewHTML(TextView textView, String html){
        // Html.fromHtml turns the markup into styled text with a URLSpan per link. Each span is
        // then swapped for a ClickableSpan, and LinkMovementMethod is needed for taps to reach
        // those spans.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Scans the whole text, so every link in the license string is converted.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls){
            makeLinkClickable(strBuilder, span);
        }
        textView.setText(strBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span){
        // The replacement keeps the original start, end and flags, so the link's range and styling
        // stay unchanged.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                InAppBrowserActivity.InAppBrowserParameter parameter = new InAppBrowserActivity.InAppBrowserParameter();
                parameter.setAllowShare(false)
                        .setSupportSpinner(false);
                parameter.setSupportLandscape(true);
                // Uses browser_color as read from the extras, or 0 when none was passed.
                parameter.setTvTitleTextColor(browser_color);
                parameter.setIvCloseFilterColor(browser_color);
                // The URL is read from the captured URLSpan when tapped; that span object outlives
                // its removal from the text below.
                InAppBrowserActivity.show(AddAccountActivity.this, span.getURL(), InAppBrowserActivity.PRIMARY_COLOR_WHITE, parameter);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // Removing the original span leaves only the new ClickableSpan to react to the tap, so the
        // link opens in the in-app browser rather than by the default URL handling.
        strBuilder.removeSpan(span);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so unlike the cancel icon the caller receives no
        // addAccount_status extra.
        finish();
        overridePendingTransition(R.anim.nomove,R.anim.slide_top_to_bottom);
    }
}
