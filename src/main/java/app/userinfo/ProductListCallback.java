/*
 * A 200 reply is parsed twice: once as a JSONObject for the status, and again by PointParser from
 * the raw text, whose points become adapter.activity.productList before the records page is
 * opened.
 */
package app.userinfo;

import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.model.PointParser;
import app.navigation.FragmentNavigator;
import app.net.OkHttpTask;
import app.ui.UserInfoConsumerRecordsFragment;

/**
 * Last reply of the reader's 消費紀錄 row: keeps the point packages as the activity's productList,
 * which names the unfinished purchases, then opens the consumption records page.
 */
public final class ProductListCallback implements OkHttpTask.ResultCallback {
    public final UserInfoReaderAdapter adapter;

    public ProductListCallback(UserInfoReaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                // A null result only toasts; nothing is stored and no page opens.
                Toast.makeText(adapter.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            if (json.getString("status").equals("200")) {
                adapter.activity.productList = PointParser.parse(result).points;
                // Unlike the menu rows that pass PageType.UserInformation_v1, this open passes
                // App.currentPage, whatever page is shown when the reply arrives.
                FragmentNavigator.open(adapter.activity, App.currentPage, new UserInfoConsumerRecordsFragment(), UserInfoConsumerRecordsFragment.pageType);
            } else {
                Toast.makeText(adapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
