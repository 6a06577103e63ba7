/*
 * Lists the versions of a chapter, held as a JSON array under "ver" in app.versionInfo, and lets
 * the user load one into EditorChapterFragment. The constructor fills three parallel arrays,
 * versionNumbers, publishTimes and selectedFlags, indexed by row position. onCreateViewHolder
 * recomputes them from versions and attaches the click handler, and VersionBindUiRunnable later
 * reads them to fill each row. app.selectedVersion decides which row is checked: a click writes it
 * and the next recomputation reads it. A VersionViewHolder reads its children from currentView, so
 * currentView must hold the row just inflated.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.myeditor.RichEditorV2;

import org.json.JSONArray;
import org.json.JSONException;

import app.editor.RichEditorBlockAction;

public final class VersionListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Always "PHONE_TYPE"; getItemViewType compares it by reference with the same literal, which
     * Java interns, so every row gets view type 0.
     */
    public final String deviceType;
    public final App app;
    public final Activity activity;
    /**
     * If reading or parsing "ver" fails, the exception is printed and versions stays null.
     */
    public JSONArray versions;

    /**
     * Three arrays of length versions.length(), one slot per row position; a row whose JSON throws
     * keeps null in the slots not yet written.
     */
    public final String[] versionNumbers;
    public final String[] publishTimes;
    public final Boolean[] selectedFlags;

    /**
     * Declares no methods; the click handler casts any non-null listener to
     * EditorChapterFragment.VersionSelectCallback to reach its fragment and adapter.
     */
    public interface VersionSelectListener {
    }

    /**
     * While null, clicking a row does nothing.
     */
    public VersionSelectListener selectListener = null;
    /**
     * Last row view inflated by onCreateViewHolder.
     */
    public View currentView;

    public VersionListAdapter(androidx.fragment.app.FragmentActivity host) {

        deviceType = "PHONE_TYPE";
        activity = host;
        app = (App) host.getApplication();

        String versionJson = null;

        try {
            // The value under "ver" is turned into text and parsed again, so versions is a new
            // JSONArray; a stored array prints as its JSON and is read back.
            versionJson = app.versionInfo.get("ver").toString();
            Log.d("EditorChapterVerAdapter", "ShowProjectVer : " + versionJson);
            versions = new JSONArray(versionJson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // String[] versionNumbers array for store the version information.
        versionNumbers = new String[versions.length()];
        publishTimes = new String[versions.length()];
        selectedFlags = new Boolean[versions.length()];

        // Each entry is handled in its own try, so one bad entry leaves its slots unset and the
        // loop goes on.
        for (int idx1 = 0; idx1 < versions.length(); idx1++) {
            try {
                versionNumbers[idx1] = versions.getJSONObject(idx1).getString("ver_no");

                try {
                    // status 為 0 時沒有發佈時間，否則解析發佈時間
                    if (versions.getJSONObject(idx1).getString("status").equals("0")) {
                        publishTimes[idx1] = "";
                    } else {
                        // A non-numeric timepublish makes parseLong throw NumberFormatException.
                        // It is caught by the Exception branch, which leaves this slot null rather
                        // than the "" set for a JSONException.
                        long timestamp = Long.parseLong(versions.getJSONObject(idx1).getString("timepublish"));
                        publishTimes[idx1] = App.formatDate(timestamp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    publishTimes[idx1] = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 標註記號
                if (app.selectedVersion.equals("")) {
                    // With no selected version, rows whose status is "1" or "Y" are checked.
                    // Otherwise only the row whose ver_no equals app.selectedVersion is checked,
                    // e.g. "3" over ver_no "1", "2", "3" gives false, false, true.
                    if (versions.getJSONObject(idx1).getString("status").toString().equals("1") || versions.getJSONObject(idx1).getString("status").toString().equals("Y")) {
                        selectedFlags[idx1] = true;
                    } else {
                        selectedFlags[idx1] = false;
                    }
                } else {
                    if (app.selectedVersion.equals(versionNumbers[idx1])) {
                        selectedFlags[idx1] = true;
                    } else {
                        selectedFlags[idx1] = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * deviceType never changes, so this always returns 0 and onCreateViewHolder always takes its
     * viewType 0 branch.
     */
    @Override
    public final int getItemViewType(int position) {
        if (deviceType == "PHONE_TYPE") {
            return 0;
        } else if (deviceType == "PAD_TYPE") {
            return 1;
        }

        return 0;
    }

    @Override
    public final int getItemCount() {
        return versions.length();
    }


    public final class VersionViewHolder extends RecyclerView.ViewHolder {
        public final TextView versionText, dateText;
        public final ImageView checkIcon;

        /**
         * The view argument goes to the superclass, but children are looked up in currentView,
         * which onCreateViewHolder sets to this same view just before.
         */
        public VersionViewHolder(View view) {
            super(view);

            LinearLayout layout = (LinearLayout) currentView.findViewById(R.id.adapter_editorchapterver_layout);
            versionText = (TextView) currentView.findViewById(R.id.adapter_editorchapterver_tv);
            dateText = (TextView) currentView.findViewById(R.id.adapter_editorchapterver_tv_datetime);
            checkIcon = (ImageView) currentView.findViewById(R.id.adapter_editorchapterver_image);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // These locals and those below alias the fields rather than copying them, so every write
        // here changes the arrays the binder reads.
        String[] versionArray = this.versionNumbers;
        String[] timeArray = this.publishTimes;

        if (viewType == 0) {
            currentView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_editorchapterver, parent, false);
            holder = new VersionViewHolder(currentView);

            // adapter 內共同的資料
            App application = app;
            JSONArray jsonResponse = versions;
            Boolean[] arrVersion = selectedFlags;


            // With a version selected, each flag is set true only where versionArray already holds
            // that number; the loop below then sets every flag again.
            if (!application.selectedVersion.equals("")) {
                for (int idx = 0; idx < jsonResponse.length(); idx++) {
                    arrVersion[idx] = false;

                    if (application.selectedVersion.equals(versionArray[idx])) {
                        arrVersion[idx] = true;
                    }
                }
            }

            // Recomputed on each holder creation, so a selectedVersion set by a click is reflected
            // here; the rules match the constructor.
            for (int idx1 = 0; idx1 < jsonResponse.length(); idx1++) {
                try {
                    versionArray[idx1] = jsonResponse.getJSONObject(idx1).getString("ver_no");

                    try {
                        // status 為 0 時沒有發佈時間，否則解析發佈時間
                        if (jsonResponse.getJSONObject(idx1).getString("status").equals("0")) {
                            timeArray[idx1] = "";
                        } else {
                            long timestamp = Long.parseLong(jsonResponse.getJSONObject(idx1).getString("timepublish"));
                            timeArray[idx1] = App.formatDate(timestamp);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        timeArray[idx1] = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 標註記號
                    if (application.selectedVersion.equals("")) {
                        // With no selectedVersion, rows with status "1" or "Y" are flagged, as in
                        // the constructor.
                        if (jsonResponse.getJSONObject(idx1).getString("status").equals("1") || jsonResponse.getJSONObject(idx1).getString("status").equals("Y")) {
                            arrVersion[idx1] = true;
                        } else {
                            arrVersion[idx1] = false;
                        }
                    } else {
                        if (application.selectedVersion.equals(versionArray[idx1])) {
                            arrVersion[idx1] = true;
                        } else {
                            arrVersion[idx1] = false;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 點選版本後更新編輯頁內容
            currentView.setOnClickListener(new View.OnClickListener() {
                // Reads the version number from the tag VersionBindUiRunnable put on the clicked
                // row.
                @Override
                public final void onClick(View v) {
                    VersionSelectListener listener = VersionListAdapter.this.selectListener;
                    if (listener != null) {
                        String tag = (String) v.getTag();
                        EditorChapterFragment.VersionSelectCallback callback = (EditorChapterFragment.VersionSelectCallback) listener;
                        Log.d("EditorChapter", "ver : " + Integer.parseInt(tag));
                        EditorChapterFragment fragment = callback.fragment;
                        // parseInt normalises the tag, e.g. "03" becomes "3", and the same form is
                        // used to match ver_no and to load the version.
                        fragment.app.selectedVersion = "" + Integer.parseInt(tag);
                        int index = 0;
                        try {
                            // Every entry whose ver_no matches is loaded; the scan does not stop
                            // at the first match.
                            for (; index < fragment.versionList.length(); index++) {
                                if (fragment.versionList.getJSONObject(index).getString("ver_no").equals("" + Integer.parseInt(tag))) {
                                    // The regex turns CRLF pairs into <BR>, then <p> is dropped
                                    // and </p> becomes <BR>: "<p>a</p>\r\nb" ends as "a<BR><BR>b".
                                    fragment.content = fragment.versionList.getJSONObject(index).getString("content")
                                            .replaceAll("\\r\\n", "<BR>");
                                    fragment.content = fragment.content.replace("<p>", "");
                                    fragment.content = fragment.content.replace("</p>", "<BR>");
                                    EditorChapterFragment.showContent(fragment);
                                    RichEditorV2 editor = fragment.editor;
                                    // Posted, so the block action runs later on the editor's
                                    // queue, after this click handling finishes.
                                    editor.post(new RichEditorBlockAction(editor, "block"));
                                    String title = fragment.title = fragment.versionList.getJSONObject(index).getString("title");
                                    fragment.titleEdit.setText(title);
                                    // The counter shows the title length out of 30, e.g. a
                                    // 12-character title gives "12/30".
                                    fragment.titleCountText.setText(fragment.titleEdit.getText().toString().length() + "/30");
                                    fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
                                    fragment.recyclerView.setAdapter(callback.adapter);
                                    fragment.updateVersionView();
                                    EditorChapterFragment.loadVersion(fragment, "" + Integer.parseInt(tag));
                                }
                            }
                        } catch (Exception e) {
                            // An exception here ends the scan, so later matches are not loaded.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // Holder is null only for a viewType other than 0, which getItemViewType never returns.
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only VersionViewHolder rows are bound, and run is invoked directly, not posted.
        if (holder instanceof VersionListAdapter.VersionViewHolder) {
            // VersionBindRunnable posts the row's binding to the UI thread.
            new VersionBindRunnable(this, holder, position).run();
        }
    }
}
