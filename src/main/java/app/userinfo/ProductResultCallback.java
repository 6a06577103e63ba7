/*
 * Filled by a ReserveValueFragment request: the reply is checked, turned into UdnPoint items,
 * stored on the fragment and shown through a new PointsAdapter, which replaces any adapter
 * pointsRecycler had.
 */
package app.userinfo;

import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import java.util.ArrayList;

import app.model.UdnPointParser;
import app.net.OkHttpTask;

/**
 * Reply of the point-package list: keeps the packages on sale (enable "Y") as the page's
 * productList and lists them with PointsAdapter.
 */
public final class ProductResultCallback implements OkHttpTask.ResultCallback {
    public final ReserveValueFragment fragment;

    public ProductResultCallback(ReserveValueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(fragment.getContext(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            // getString throws into the catch when status is missing, so such a reply shows
            // neither a toast nor a list.
            if (!json.getString("status").equals("200")) {
                Toast.makeText(fragment.getContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<UdnPointParser.UdnPoint> points = UdnPointParser.parse(json);
            fragment.productList = points;
            // The activity is cast to MainActivity, and the same list object serves as both
            // productList and the adapter's data.
            fragment.pointsRecycler.setAdapter(new PointsAdapter((MainActivity) fragment.getActivity(), points));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
