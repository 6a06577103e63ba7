/*
 * Screen for entering a four-character SMS verification code. On creation it reads member data
 * from the intent extras, asks the server to resend the code and starts a 60-second countdown that
 * blocks further resends until it ends. Typed characters are moved out of a cursorless EditText
 * into stringBuffer and shown one per box in textViewList. When four are collected they are sent
 * through AuthMobileCode, and the result dialog, on success, finishes with RESULT_OK and an
 * isSuccess extra.
 */
package com.galmebex.tools.snslogin.verify;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin._tmp.Misc;
import com.galmebex.tools.snslogin.task.AuthMobileCode;
import com.galmebex.tools.snslogin.task.ResendVerifyPhone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VerifyActivity extends AppCompatActivity {
    private View blank_view;
    private EditText editText;
    private TextView time, phone, title1, title2;
    private RelativeLayout ok;
    /**
     * The four code boxes in the order added by init, where box i shows character i of
     * stringBuffer.
     */
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * Holds the code entered so far, at most four characters. afterTextChanged appends to it and
     * the DEL key handler removes from its end.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Starts false and becomes true only when the countdown finishes. The time view's click
     * handler resends only while it is true.
     */
    private boolean isCanVerify = false;
    private String phoneNumber = "", newPhone = "", um2;
    private String cas_id = "";
    private String email = "";
    private String site = "";
    private String authcode = "";
    /**
     * Keeps true only if the intent has no extras. With extras, getBoolean returns false when the
     * key is absent.
     */
    private boolean isOfficial = true;
    /**
     * Set by CustomizedAlert and read by its button handler to decide whether to finish.
     */
    boolean isSuccess = false;
    private CountDownTimer timer;

    /**
     * These static accessors read and write private state for the anonymous listeners and timer
     * below.
     */
    public static EditText getEditText(VerifyActivity verifyActivity) {
        return verifyActivity.editText;
    }

    public static boolean isCanVerify(VerifyActivity verifyActivity) {
        return verifyActivity.isCanVerify;
    }

    public static StringBuffer getStringBuffer(VerifyActivity verifyActivity) {
        return verifyActivity.stringBuffer;
    }

    public static List getTextViewList(VerifyActivity verifyActivity) {
        return verifyActivity.textViewList;
    }

    public static TextView getTime(VerifyActivity verifyActivity) {
        return verifyActivity.time;
    }

    /**
     * Landscape hides blank_view and portrait shows it. Any other orientation value leaves it
     * unchanged. blank_view must already be bound by init.
     */
    private void getConfigurationInfo() {
        Configuration configuration = this.getResources().getConfiguration();
        int orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            blank_view.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            blank_view.setVisibility(View.VISIBLE);
        }

    }

    public static void setAuthcode(VerifyActivity verifyActivity, String authcode){
        verifyActivity.authcode = authcode;
    }

    public static void setCanVerify(VerifyActivity verifyActivity, boolean verify){
        verifyActivity.isCanVerify = verify;
    }

    /**
     * authcode must already hold the four entered characters. Only a statusCode equal to the
     * string "000" counts as success, and any other or missing code shows the failure dialog. A
     * task failure is only logged, with no dialog, and stringBuffer stays full until the user
     * deletes characters.
     */
    public void AuthMobileCode() {
        AuthMobileCode authMobileCode = new AuthMobileCode(this, cas_id, authcode, site, isOfficial);

        authMobileCode.setOnDataReceiveListener(new AuthMobileCode.OnMemberCheckListener() {
            @Override
            public void onReceiveTaskStart() {
            }

            @Override
            public void onReceiveSuccess(JSONObject data) {
                Misc.logD("OnMemberCheckListener.onReceiveSuccess():   "+ data);
                try {
                    if(data.has("statusCode") && data.getString("statusCode").equals("000")){//驗證成功
                        CustomizedAlert(true);
                    }else{
                        CustomizedAlert(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveFailed(String errorMsg) {
                Misc.logE("OnMemberCheckListener.onReceiveFailed(): errorMsg = " + errorMsg);
            }
        });
        authMobileCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("MissingInflatedId")
    public void CustomizedAlert(boolean isSuccess) {
        this.isSuccess =isSuccess;

        String title = "";
        String text = "";

        if(isSuccess){
            title="驗證成功";
            text="您現在可以使用會員完整服務";
        }else{
            title="錯誤驗證碼";
            text="請再嘗試一次";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (VerifyActivity.this.isSuccess){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSuccess", VerifyActivity.this.isSuccess);
                    intent.putExtras(bundle);
                    // The caller receives RESULT_OK with the boolean extra isSuccess set to true.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        builder.setCancelable(false);
        builder.show();
    }


    // 第二次驗證作業 - 重新寄出驗證碼
    public void ResendVerifyPhone() {
        // The full phoneNumber goes to the server as acttel. The outcome is only logged and is not
        // shown to the user.
        ResendVerifyPhone resendVerifyPhone = new ResendVerifyPhone(this, cas_id, phoneNumber, site, isOfficial);

        resendVerifyPhone.setOnDataReceiveListener(new ResendVerifyPhone.OnMemberCheckListener() {
            @Override
            public void onReceiveTaskStart() {
            }

            @Override
            public void onReceiveSuccess(JSONObject data) {
                Misc.logD("OnMemberCheckListener.onReceiveSuccess():   "+ data);
            }

            @Override
            public void onReceiveFailed(String errorMsg) {
                Misc.logE("OnMemberCheckListener.onReceiveFailed(): errorMsg = " + errorMsg);
            }
        });
        resendVerifyPhone.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void VerifyTime(){
        // Counts down 60,000 ms in 1,000 ms ticks. The label shows whole seconds by integer
        // division, so 42,700 ms left shows 42. Each call creates and starts a new timer stored in
        // timer.
        timer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                VerifyActivity.getTime(VerifyActivity.this).setTextColor(getResources().getColor(R.color.verify_time1));
                VerifyActivity.getTime(VerifyActivity.this).setText("重發驗證碼 ( " + (millisUntilFinished / 1000) +"秒" + ")");
            }
            public void onFinish() {
                //結束的時候會跑一次
                VerifyActivity.getTime(VerifyActivity.this).setTextColor(getResources().getColor(R.color.verify_time2));
                VerifyActivity.getTime(VerifyActivity.this).setText("重發驗證碼");
                // Enables the resend click only after the full minute has passed.
                setCanVerify(VerifyActivity.this,true);
            }
        }.start();
    }

    /**
     * Must run after setContentView so findViewById can locate the views. The boxes are added in
     * order, which fixes which index maps to which position.
     */
    public void init() {
        editText = (EditText) findViewById(R.id.editCode);
        time = (TextView) findViewById(R.id.time);
        phone = (TextView) findViewById(R.id.phone);
        blank_view = findViewById(R.id.blank_view);
        textViewList.add((TextView) findViewById(R.id.txtCode1));
        textViewList.add((TextView) findViewById(R.id.txtCode2));
        textViewList.add((TextView) findViewById(R.id.txtCode3));
        textViewList.add((TextView) findViewById(R.id.txtCode4));
        editText.setCursorVisible(false);

        if (getIntent().getExtras() != null){
            phoneNumber = getIntent().getExtras().getString("phone");
            cas_id = getIntent().getExtras().getString("cas_id");
            email = getIntent().getExtras().getString("email");
            site = getIntent().getExtras().getString("site");
            isOfficial = getIntent().getExtras().getBoolean("isOfficial");
            um2 = getIntent().getExtras().getString("um2");
        }

        // Masking happens only for exactly ten characters: "0912345678" becomes "******5678". Any
        // other length leaves the phone view unchanged.
        if (!phoneNumber.equals("") && phoneNumber.length() == 10) {
            newPhone = "******" + phoneNumber.substring(6,10);
            phone.setText(newPhone);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its ticks do not update views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the blank_view visibility for the new orientation.
        getConfigurationInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        // init must come first so that blank_view and time exist before getConfigurationInfo and
        // VerifyTime use them. Resending right away means the first code request is made when the
        // screen opens.
        init();
        getConfigurationInfo();
        VerifyTime();
        ResendVerifyPhone();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editText.addTextChangedListener(new TextWatcher() { //EditText的監聽事件
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The setText("") calls below re-enter this watcher with empty text, which this
                // check ignores. Once the buffer holds four characters, new input is discarded.
                if (!s.toString().equals("")) {
                    if (stringBuffer.length() > 3) {
                        editText.setText("");
                        return;
                    }
                    // Takes only as many characters as still fit. If the buffer holds "12" and
                    // "3456" is pasted, min(4, 2) = 2 characters are appended, giving "1234".
                    stringBuffer.append(s, 0, Math.min(s.length(), 4 - stringBuffer.length()));
                    editText.setText("");

                    // Authentication is sent every time the buffer reaches four, including after a
                    // deletion and re-entry.
                    if (stringBuffer.length() == 4) {
                        VerifyActivity.setAuthcode(VerifyActivity.this, stringBuffer.toString());
                        AuthMobileCode();

                    }
                    // Rewrites boxes 0 to length-1. Boxes past the end are cleared by the DEL
                    // handler instead.
                    for (int i = 0; i < stringBuffer.length(); i++) {
                        textViewList.get(i).setText("" + stringBuffer.charAt(i));
                    }
                }
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // A DEL press is always consumed. With "123" in the buffer it becomes "12" and box
                // index 2 is cleared. With an empty buffer nothing changes.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (getStringBuffer(VerifyActivity.this).length() > 0) { //刪除最後一碼並清空對應的框
                        stringBuffer.delete(stringBuffer.length()-1,stringBuffer.length());
                        textViewList.get(stringBuffer.length()).setText("");
                        return true;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resends only once the countdown has finished. It then disables resending again
                // and starts a new 60-second countdown.
                if (VerifyActivity.isCanVerify(VerifyActivity.this)){
                    ResendVerifyPhone();

                    VerifyActivity.setCanVerify(VerifyActivity.this,false);
                    VerifyTime();
                }
            }
        });


    }
}
