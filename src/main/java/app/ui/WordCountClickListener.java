/*
 * Asks the user for a target word count in a dialog that is stored in host.dialog. The keyboard is
 * raised shortly after the dialog appears. OK passes non-empty text to
 * WordCountFragment.fetchTarget and shows a toast for empty input.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmebex.ccstore.R;

public class WordCountClickListener implements View.OnClickListener {

    public final WordCountFragment host;

    public WordCountClickListener(final WordCountFragment host){
        this.host = host;
    }

    @Override
    public void onClick(final View v) {
        Log.d("EditorCreativeTools","設定字數");
        final Context context = host.getActivity();
        host.dialog = new Dialog(context);
        host.dialog.setContentView(R.layout.editorcreativetoolsdialog);
         TextView title = (TextView) host.dialog.findViewById(R.id.dialog_tv);
        title.setText("請輸入目標字");
        final EditText editText = (EditText) host.dialog.findViewById(R.id.dialog_et);
        host.dialog.show();
        // When raiseDialog is set, the window is shifted 200 pixels up from its centered
        // position.
        if(host.app.raiseDialog == true){
            android.view.Window window = host.dialog.getWindow();
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = -200;
            window.setAttributes(lp);
        }
        // The 200 ms delay gives the dialog window time to appear before the field asks for focus.
        // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) host.getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 1);
            }
        }, 200);


        //取消按鈕
        TextView editorcreativetoolsdialog_cancle = (TextView) host.dialog.findViewById(R.id.editorcreativetoolsdialog_cancle);
        editorcreativetoolsdialog_cancle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.e("EditorCreativeTools","取消 ");
                host.dialog.dismiss();
            }
        });

        //確定按鈕
        TextView editorcreativetoolsdialog_ok = (TextView) host.dialog.findViewById(R.id.editorcreativetoolsdialog_ok);
        editorcreativetoolsdialog_ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.e("EditorCreativeTools","確定 : "+ editText.getText());
                // Only non-empty text is sent on, and the text is not checked for being a number
                // here.
                if(!editText.getText().toString().equals("")){
                    WordCountFragment.fetchTarget(host.getContext(), host, editText.getText().toString());
                }
                else{
                    host.app.showToast("請輸入目標字數");
                }
                // The dialog closes in both branches, so after empty input the user has to open it
                // again.
                host.dialog.dismiss();
            }
        });

    }
}
