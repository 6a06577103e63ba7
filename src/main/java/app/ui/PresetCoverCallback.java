package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * The preset covers (default_cover) of GetDefaultCover.jsp: kept in app.configJson, where the
 * cover grid reads them, then the grid is built.
 */
public final class PresetCoverCallback implements OkHttpTask.ResultCallback {
    public final EditorBookInformationFragment fragment;
    public final Context context;

    public PresetCoverCallback(EditorBookInformationFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.app.configJson = new JSONObject(result);
            fragment.setupCoverGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
