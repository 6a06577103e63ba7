/*
 * Opens a dialog without a title that describes current revenue each time the bound view is
 * clicked. It fills six text views with fixed figures and attaches listeners, each given the
 * dialog, to its cancel and OK buttons.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmebex.ccstore.R;

public final class PaymentDialogClickListener implements View.OnClickListener {
    public final PaymentRevenueFragment payRevFragment;

    public PaymentDialogClickListener(PaymentRevenueFragment fragment) {
        this.payRevFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Dialog customerDialog = new Dialog(payRevFragment.getActivity());
        // requestWindowFeature must come before setContentView, since Android throws if a window
        // feature is requested after content is set.
        customerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customerDialog.setContentView(R.layout.customerdialog_payment_urrentrevenue_description);
        ((TextView) customerDialog.findViewById(R.id.dialog_tv1)).setText("4900");
        ((TextView) customerDialog.findViewById(R.id.dialog_tv2)).setText("0");
        ((TextView) customerDialog.findViewById(R.id.dialog_tv3)).setText("0");
        ((TextView) customerDialog.findViewById(R.id.dialog_tv4)).setText("-30");
        ((TextView) customerDialog.findViewById(R.id.dialog_tv5)).setText("0");
        ((TextView) customerDialog.findViewById(R.id.dialog_tv6)).setText("4870");
        // The buttons are looked up after show. findViewById finds them because setContentView has
        // already inflated the layout.
        customerDialog.show();

        ((TextView) customerDialog.findViewById(R.id.radio_group_cancle))
                .setOnClickListener(new DialogDismissListener4(customerDialog));
        ((TextView) customerDialog.findViewById(R.id.radio_group_ok))
                .setOnClickListener(new DismissClickListener3(customerDialog));
    }
}
