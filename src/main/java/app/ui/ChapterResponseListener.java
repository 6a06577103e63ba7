/*
 * On status "200" it stores the parsed reply as app.configJson, then rebuilds the editor's book
 * information screen in a fixed order: cover grid, app state reset, tabs on the view pager,
 * linking the tab layout, and finally setting dataReady. Any other status, or a null reply, shows
 * a toast, and errors are only printed.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ChapterResponseListener implements OkHttpTask.ResultCallback {
    public final EditorBookInformationFragment owner;
    public final Context context;

    public ChapterResponseListener(EditorBookInformationFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(String responseJson) {

        try {
            if (responseJson != null) {
                final JSONObject jsonObject = new JSONObject(responseJson);
                String status = jsonObject.get("status").toString();

                if (status.equals("200")) {
                    // If any step below throws, the inner catch prints it and dataReady is not set
                    // to true by this call. configJson still keeps the new reply.
                    try {
                        this.owner.app.configJson = jsonObject;

                        this.owner.setupCoverGrid();

                        this.owner.app.resetState();

                        EditorBookInformationFragment.setupTabs(this.owner, this.owner.viewPager);
                        // setupTabs has to fill viewPager first, because setupWithViewPager builds
                        // the tabs from the pager's adapter at the moment it is called.
                        this.owner.tabLayout.setupWithViewPager(this.owner.viewPager);

                        this.owner.app.dataReady = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
