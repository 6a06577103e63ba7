/*
 * Reads the user's remaining points from a JSON reply and rounds them to one decimal place. The
 * result is stored as text in app.pointBalance. It then continues through
 * BookInformationFragment.loadPointAuth. A null body or a non-200 status shows a toast instead,
 * and errors are only printed.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class PointBalanceCallback implements OkHttpTask.ResultCallback {
    public final BookInformationFragment fragment;
    public final Context context;

    public PointBalanceCallback(BookInformationFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String content) {

        BookInformationFragment fragment = this.fragment;
        final Context context = this.context;
        try {
            if(content != null) {
                JSONObject json = new JSONObject(content);
                // getString throws if "status" is missing, and the outer catch then prints the
                // error.
                if(json.getString("status").equals("200")){
                    try {
                        // For example, "12.34" formats as "12.3", which is parsed back to 12.3 and
                        // stored as "12.3". A zero formats as ".0" and is stored as "0.0".
                        double pont2 = Double.parseDouble(json.getString("remain_u_point"));
                        // US symbols keep the decimal separator a dot, so parseDouble can read the
                        // formatted text whatever the device locale.
                        DecimalFormat df = new DecimalFormat("##.0", new DecimalFormatSymbols(Locale.US));
                        double myPoint2 = Double.parseDouble(df.format(pont2));
                        fragment.app.pointBalance = myPoint2+"";
                        BookInformationFragment.loadPointAuth(fragment, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
