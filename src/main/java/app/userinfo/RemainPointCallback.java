/*
 * Handles the server reply that gives the user's remaining points. On status "200" it stores the
 * new balance in app.pointBalance. With a purchase, it also updates the fragment's balance texts,
 * refreshes the reader list if the user information screen is present, and consumes the purchase.
 * Without a purchase, it re-runs the fragment's init and initHandler. A null result shows a
 * connectivity toast; other statuses show an error toast.
 */
package app.userinfo;

import android.widget.Toast;

import app.net.OkHttpTask;
import app.ui.UserInformationFragment;

import com.android.billingclient.api.Purchase;

import java.text.DecimalFormat;

import org.json.JSONObject;

public final class RemainPointCallback implements OkHttpTask.ResultCallback {
    public final Purchase purchase;
    public final ReserveValueFragment fragment;

    public RemainPointCallback(ReserveValueFragment fragment, Purchase purchase) {
        this.fragment = fragment;
        this.purchase = purchase;
    }

    @Override
    public void onResult(String result) {
        ReserveValueFragment fragment = this.fragment;
        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject object = new JSONObject(result);

            if (object.getString("status").equals("200")) {
                // Rounded to one decimal and parsed back. "12.345" becomes 12.3 and pointBalance
                // becomes "12.3"; 12 gives "12.0".
                double preProductID = Double.parseDouble(object.getString("remain_u_point"));
                DecimalFormat decimalFormat = new DecimalFormat("##.0");
                double result2 = Double.parseDouble(decimalFormat.format(preProductID));
                fragment.app.pointBalance = result2 + "";
                Purchase purchase = this.purchase;
                try {
                    if (purchase != null) {
                        fragment.balanceText.setText(
                                new StringBuilder().append(fragment.app.pointBalance)
                                        .append(" U利點數").toString()
                        );
                        // The second balance is five times the stored one, truncated: a balance of
                        // "12.3" gives 61.5, which shows as 61.
                        int hiddenPoint = (int) (5f * Float.valueOf(fragment.app.pointBalance));
                        fragment.hiddenBalanceText.setText(
                                new StringBuilder().append("(讀小說點數 ")
                                        .append(hiddenPoint).append("點)").toString()
                        );
                        // The reader list is notified only when a UserInformationFragment is found
                        // under its class name, so its top-up row picks up the new balance.
                        if (fragment.app.fragmentManager.findFragmentByTag(UserInformationFragment.class.getName())
                                instanceof UserInformationFragment
                        ) {
                            fragment.app.readerAdapter.notifyDataSetChanged();
                        }
                        fragment.app.billingManager.consumeInappPurchase(
                                String.valueOf(purchase.getProducts())
                        );
                    } else {
                        // With no purchase to consume, the fragment rebuilds its views and handler
                        // instead.
                        fragment.init();
                        fragment.initHandler();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Any non-200 status leaves pointBalance unchanged.
                Toast.makeText(
                        fragment.getActivity(), "Something Went Wrong",
                        Toast.LENGTH_SHORT
                ).show();
            }
        } catch (Exception e) {
            // Reached on malformed JSON or a missing status or remain_u_point field; no toast is
            // shown then.
            e.printStackTrace();
        }

    }
}
