/*
 * Handles the remaining-points reply. On status 200 it rounds remain_u_point to one decimal and
 * stores it as the App's pointBalance text. When a Purchase is present, it refreshes the reader
 * list if the user-information fragment is registered and then posts the point record for that
 * purchase.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import java.text.DecimalFormat;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class RemainPointCallback implements OkHttpTask.ResultCallback {
    public final Purchase purchase;
    public final Context context;
    public final TransactionRecordsFragment activity;


    public RemainPointCallback(Context context, Purchase purchase, TransactionRecordsFragment activity) {
        this.activity = activity;
        this.purchase = purchase;
        this.context = context;
    }


    @Override
    public void onResult(String response) {
        TransactionRecordsFragment activity = this.activity;
        try {
            if (response != null) {
                JSONObject content = new JSONObject(response);
                if (content.getString("status").equals("200")) {
                    try {
                        // The "##.0" format rounds to one decimal and is parsed back, e.g. 12.345
                        // gives "12.3" and then 12.3; a value below 1 such as 0.5 formats as ".5",
                        // which still parses.
                        double points = Double.parseDouble(content.getString("remain_u_point"));
                        DecimalFormat df = new DecimalFormat("##.0");
                        points = Double.parseDouble(df.format(points));
                        // Stored as Double text, e.g. 12.3 becomes "12.3" and 5 becomes "5.0".
                        activity.app.pointBalance = (new StringBuilder()).append((double) points).append("").toString();
                        // Without a purchase, only the balance changes.
                        if(purchase != null) {
                            Log.d("UserInfoConsRecTranRec", "20180730 UserInformation_v1.class.getName() : " + UserInformationFragment.class.getName());
                            // The fragment is found by its class-name tag; the reader list is
                            // refreshed only when that tag resolves to a UserInformationFragment.
                            boolean b1 = (activity.app.fragmentManager.findFragmentByTag(UserInformationFragment.class.getName()) instanceof UserInformationFragment);
                            if (b1) {
                                activity.app.readerAdapter.notifyDataSetChanged();
                            }
                            TransactionRecordsFragment.postPointRecordAlt(context, purchase, activity);
                        }

                    } catch (Exception e) {
                        // Parse, format and record-posting failures end here with no toast, and
                        // the balance may already have been updated.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
