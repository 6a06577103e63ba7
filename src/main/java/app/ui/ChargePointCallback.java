/*
 * Handles a charge point reply for one page slot of a ChapterContentFragment. On status 200 it
 * reads charge_point, rounds it to one decimal, hides the loading view and writes the value into
 * pageLabels at the stored position.
 */
package app.ui;

import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ChargePointCallback implements OkHttpTask.ResultCallback {
    @Override
    public final void onResult(String response) {
        try {
            JSONObject data = new JSONObject(response);
            if (data.get("status").toString().equals("200")) {
                // charge_point is read as a string and parsed, so a non-numeric value throws and
                // is caught below. In that case the label and the loading view stay unchanged.
                double point = Double.parseDouble(data.getString("charge_point").toString());
                // Keeps one decimal, e.g. 12.34 gives "12.3" and then 12.3. The format uses US
                // symbols, so parseDouble reads it whatever the device locale.
                double pointPerPage = Double.parseDouble(new DecimalFormat("##.0", new DecimalFormatSymbols(Locale.US)).format(point));
                owner.app.loadingView.setVisibility(View.GONE);
                // position must index pageLabels. An out-of-range value throws after the loading
                // view is already hidden, and the error is only printed.
                owner.pageLabels[position].setText("" + pointPerPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChargePointCallback(ChapterContentFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final ChapterContentFragment owner;
    public final int position;
}
