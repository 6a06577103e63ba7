/*
 * Handles a tap on the payout action according to the app's payoutStatus. Status 1 marks a payout
 * as in progress: it sets payoutFlag to 0, shows a notice, and hides the action button and the
 * revenue list. An empty status or 2 opens a dialog that asks whether the payout is for a personal
 * or a business user.
 */
package app.ui;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmebex.ccstore.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PaymentTypeClickListener implements View.OnClickListener {
    public final PaymentRevenueFragment holder;

    public PaymentTypeClickListener(PaymentRevenueFragment h) {
        this.holder = h;
    }

    @Override
    public final void onClick(View view) {
        PaymentRevenueFragment holder1 = this.holder;
        // Any status other than empty, 1 or 2 matches neither branch, so the tap does nothing.
        if (!holder1.app.payoutStatus.equals("") && !holder1.app.payoutStatus.equals("2")) {
            if(holder1.app.payoutStatus.equals("1")){
                holder1.app.payoutFlag = "0";
                holder1.infoText.setText("正在進行請款作業，約3~5個工作天，完成後將寄發email通知。");
                holder1.actionButton.setVisibility(View.GONE);
                holder1.revenueList.setVisibility(View.GONE);
            }
        } else {
            Dialog dialog = new Dialog(holder1.getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customerdialog);
            ((TextView) dialog.findViewById(R.id.dialog_tv)).setText("請選擇您的請款身份");
            // One radio button is added per option, in list order, so the first is the personal
            // user and the second is the business user.
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(new String[]{"個人用戶", "企業用戶"}));
            new ArrayList();
            RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
            for (int i = 0; i < arrayList.size(); i++) {
                RadioButton radioButton = new RadioButton(holder1.getActivity());
                radioButton.setButtonDrawable(R.drawable.radio);
                radioButton.setPadding(40, 20, 0, 20);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder1.getActivity().getResources().getDimension(R.dimen.H3));
                radioButton.setText((CharSequence) arrayList.get(i));
                radioGroup.addView(radioButton);
            }
            dialog.show();
            // A one-element array lets the radio listener and the OK listener share the chosen
            // value. It stays empty until a button is checked.
            final String[] strArr = {""};
            radioGroup.setOnCheckedChangeListener(new SelectedRadioListener(strArr));
            ((TextView) dialog.findViewById(R.id.radio_group_cancle)).setOnClickListener(new DismissClickListener3(dialog));
            ((TextView) dialog.findViewById(R.id.radio_group_ok)).setOnClickListener(new VerificationDialogListener(strArr, dialog));
        }
    }
}
