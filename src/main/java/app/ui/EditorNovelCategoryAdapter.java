/*
 * Shows the server's sub-categories as a grid of three buttons per row and highlights the one
 * whose id equals app.mainCategory. A tap finds where the current main category and the tapped one
 * sit within the groups' "member" arrays, stores the tapped id in app.mainCategory and calls
 * submitProjectData. That method copies the newest version of app.projectInfo into
 * app.projectParams and starts SubmitProjectTask, which posts a multipart form with the cover
 * image and every parameter. The task then rebinds the two affected buttons through
 * app.categoryAdapters; on success it reloads the project through OkHttpTask, and on failure it
 * restores the earlier main category.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 編輯作品時選擇小說分類的列表
 */
public final class EditorNovelCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One Boolean per category, filled by the constructor in the order of categories and true
     * where the id equals app.mainCategory at that moment; an entry whose id cannot be read adds
     * no flag, so later flags then sit one index lower than their category.
     */
    public final ArrayList selectedFlags = new ArrayList();
    /// 應用實體
    public final App app;
    /// Activity
    public final Activity activity;
    /// 上下文
    public final Context context;
    /**
     * The item view inflated last; submitProjectData takes its window token to hide the keyboard,
     * so at least one row must have been created before a tap can submit.
     */
    public View myView;
    /**
     * 從伺服器上的大分類列表
     */
    public JSONArray groups = new JSONArray();
    /**
     * 從伺服器上的小分類列表
     */
    public JSONArray categories = new JSONArray();
    // 修改用
    public String title;
    /**
     * Like title, summary and coverUrl are overwritten by every submitProjectData call with values
     * from the version that has the largest ver_no.
     */
    public String summary;
    public String coverUrl;
    /**
     * Written by the item click listener and read in SubmitProjectTask.onPostExecute:
     * selectedGroup and selectedItem locate the category that was main before the tap,
     * previousGroup and previousItem the tapped one, each as a group index plus an index into that
     * group's "member" array; -999 means the id was found in no group.
     */
    public int selectedGroup = 0;
    public int selectedItem = 0;
    public int previousGroup = 0;
    public int previousItem = 0;
    /// 目前作品的資料
    public JSONObject submitProject;
    /**
     * These three, with author, isFree and published, hold the string form of the matching
     * app.projectInfo values, read again on each submit.
     */
    public String contentType;
    public String contentRating;
    public String author;

    public String isFree;
    public String published;
    /// 作品狀態
    public String status;
    /**
     * The project's "ver" array, scanned on each submit to find the newest version.
     */
    public JSONArray versions;
    /// 三等分的按鈕寬度
    public int itemWidth = 0;

    /**
     * 從上方的分類頁面動態設定
     *
     * @param _groups     從上方的分類頁面輸入
     * @param _categories 從上方的分類頁面輸入
     */
    public EditorNovelCategoryAdapter(Activity _activity, Context _context, JSONArray _groups, JSONArray _categories) {

        activity = _activity;
        context = _context;
        groups = _groups;
        categories = _categories;

        // The Application must be an App; the adapter reads and writes shared state on it,
        // including mainCategory, projectInfo, projectParams, cookie, coverBitmap and
        // categoryAdapters.
        app = (App) activity.getApplication();

        // 檢查目前 App 選取的類別按鈕項目
        for (int i = 0; i < categories.length(); i++) {
            try {
                // Ids are compared as strings; if getString throws for an entry, the catch prints
                // it and the loop goes on without adding a flag.
                if (categories.getJSONObject(i).getString("id").equals(app.mainCategory)) {
                    selectedFlags.add(true);
                } else {
                    selectedFlags.add(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 取得螢幕的寬度，平均分配選取項目
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int displayWidth = windowManager.getDefaultDisplay().getWidth();
        int displayHeight = windowManager.getDefaultDisplay().getHeight();
        // Screen width in pixels minus 25dp twice and 12dp twice, each rounded, then split three
        // ways with integer division. Example: on a 1080 px wide screen where those dp values
        // round to 75, 75, 36 and 36 px, (1080 - 222) / 3 = 286 px per button.
        itemWidth = (displayWidth - Math.round(App.dpToPx(context, 25)) - Math.round(App.dpToPx(context, 25)) - Math.round(App.dpToPx(context, 12)) - Math.round(App.dpToPx(context, 12))) / 3;
    }

    /// 以選取的分類重新送出作品資料至伺服器
    public final void submitProjectData() {

        // myView must already hold an inflated row, since its window token is used to close the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(myView.getWindowToken(), 0);

        // 取得目前此書籍的資料
        submitProject = app.projectInfo;

        try {
            // get throws JSONException for a missing key; that lands in the catch below, so a
            // project missing any of these fields is never submitted.
            author = app.projectInfo.get("author").toString();

            isFree = app.projectInfo.get("isfree").toString();
            contentRating = app.projectInfo.get("contentrating").toString();
            contentType = app.projectInfo.get("contenttype").toString();

            String versionString = app.projectInfo.get("ver").toString();

            /// 找出最新的版本
            versions = app.projectInfo.getJSONArray("ver");

            // The search starts from entry 0; an empty "ver" array throws here and aborts the
            // submit.
            String versionNo = versions.getJSONObject(0).getString("ver_no");

            // Version numbers are parsed as floats; a non-numeric ver_no throws
            // NumberFormatException, which the generic handler catches.
            float verNoMax = Float.parseFloat(versionNo);
            int maxItem = 0;
            float verNoTemp;

            Log.d("EditorBookInData", "length : " + versions.length());
            // Keeps the index of the largest ver_no, and the strict comparison keeps the earliest
            // of equal values. Example: "1.0", "1.2", "1.1" gives maxItem 1, and "1.10" parses to
            // 1.1, so it ranks below "1.9".
            for (int i = 0; i < versions.length(); i++) {

                verNoTemp = Float.parseFloat(versions.getJSONObject(i).getString("ver_no"));

                Log.d("EditorBookInData", "verNoTemp : " + verNoTemp + " ,verNoMax : " + verNoMax + " VS : " + (verNoTemp > verNoMax));

                if (verNoTemp > verNoMax) {
                    Log.d("EditorBookInData", "maxItem : " + i);

                    verNoMax = verNoTemp;
                    maxItem = i;
                }
            }

            // A missing title or summary throws and aborts the submit through the catch.
            title = versions.getJSONObject(maxItem).getString("title").toString();
            summary = versions.getJSONObject(maxItem).getString("summary").toString();

            // getString throws when imgcover is missing, which the catch below turns into an
            // aborted submit.
            if (versions.getJSONObject(maxItem).getString("imgcover") != null) {
                coverUrl = versions.getJSONObject(maxItem).getString("imgcover");
            } else {
                coverUrl = "";
            }

            // 作品目前的狀態
            int projectUid = app.projectUid;
            // Project status is read from the "status_status" key and sent as "status".
            status = app.projectInfo.get("status_status").toString();

            published = app.projectInfo.get("ispublished").toString();

            // A null app.account throws on toString and aborts the submit. SubmitProjectTask
            // writes one form part per entry in this HashMap's iteration order, so part order is
            // not the insertion order.
            HashMap<String, String> params = new HashMap<String, String>(11);
            params.put("account", app.account.toString());
            params.put("title", title);
            params.put("author", author);
            params.put("summary", summary);
            params.put("contenttype", contentType);
            params.put("contentrating", contentRating);
            params.put("isfree", isFree);
            params.put("imgcover", coverUrl);
            params.put("project_uid", String.valueOf(app.projectUid));
            params.put("status", status);
            params.put("ispublished", published);

            // The tapped category, already stored in app.mainCategory by the click listener, goes
            // out as main_category; sub_category, language and charge_type come from App
            // unchanged.
            params.put("main_category", app.mainCategory);
            params.put("sub_category", app.subCategory);
            params.put("language", app.language);
            // chapterpoint is always sent as an empty value.
            params.put("chapterpoint", "");

            params.put("charge_type", app.chargeType);

            // Must be assigned before the task starts, since doInBackground reads
            // app.projectParams rather than taking arguments.
            app.projectParams = params;

            // AsyncTask.execute has to be called on the UI thread; onPreExecute then shows the
            // loading view before the upload starts.
            new SubmitProjectTask().execute();
        } catch (JSONException e) {
            // Any failure above leaves the fields partly updated and starts no task, while
            // app.mainCategory keeps the tapped id because the click listener set it first.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// 取得列大小
    @Override
    public final int getItemCount() {
        // One button per entry in categories; groups is only used to locate categories on a tap.
        return categories.length();
    }

    /// 取得元件樣式：只有一種
    @Override
    public final int getItemViewType(final int position) {
        // A single view type, so onCreateViewHolder always takes its first branch.
        return 0;
    }

    /// 設置元件內容
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Every holder comes from onCreateViewHolder as a CategoryViewHolder, so this check passes
        // for each row of this adapter.
        if (holder instanceof CategoryViewHolder) {

            // Binding runs now: onBindViewHolder is on the UI thread, so runOnUiThread runs
            // ItemBinder at once. The position used is the one passed now.
            new ItemBindTask(this, position, holder).run();
        }
    }

    /// 建立列表內容項目
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        if (viewType == 0) {

            // The inflated row is also kept in myView for submitProjectData; each new row replaces
            // the previous reference.
            myView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_editornovelcategory, parent, false);
            return new CategoryViewHolder(myView);
        }
        // Reached only for a view type other than 0, which getItemViewType never returns.
        return null;
    }

    /// 分類按鈕的列表項目
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * container receives the width, margins, background and click listener of the button;
         * titleView shows the category name and its color.
         */
        public final LinearLayout container;
        public final TextView titleView;

        /// 配置檢視內容
        public CategoryViewHolder(final View view) {
            super(view);

            // 取得佈局與文字元件
            container = view.findViewById(R.id.adapter_editornovelcategory_all);
            titleView = view.findViewById(R.id.adapter_editornovelcategory_textview1);

            TextView textView2 = view.findViewById(R.id.adapter_editornovelcategory_textview2);
        }
    }

    /**
     * 在背景執行緒中切回 UI 執行緒綁定項目
     */
    final class ItemBindTask implements Runnable {

        /// 相關框架的宿主
        private final EditorNovelCategoryAdapter adapter;

        // 列項目編號
        private final int position;

        // 列項目內容
        private final RecyclerView.ViewHolder holder;

        /**
         * The click listener built in ItemBinder reads task.position to pick the tapped category,
         * so each row's listener is tied to the position it was bound with.
         */
        ItemBindTask(EditorNovelCategoryAdapter adapter, int position, final RecyclerView.ViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        //執行接口
        @Override
        public final void run() {
            // 更新UI執行緒
            activity.runOnUiThread(new ItemBinder(this));
        }

        /**
         * 列內容項目觸發事件
         */
        final class ItemBinder implements Runnable {

            /// 換背景執行續
            private final ItemBindTask task;

            ItemBinder(final ItemBindTask task) {
                this.task = task;
            }

            //執行接口
            @Override
            public final void run() {
                // A JSON or cast error is printed and leaves the row partly bound, possibly
                // without a click listener.
                try {

                    // 取得此列的分類資料
                    final JSONObject item = task.adapter.categories.getJSONObject(task.position);

                    // 每列三個按鈕，依位置設定間距
                    if (task.position % 3 == 0) {

                        // Left column: no left margin, 4dp on the right, and a 10dp bottom margin
                        // unless this is the last row, that is, at most three items remain from
                        // here. Example with 7 categories: position 3 leaves 4 and gets 10dp,
                        // position 6 leaves 1 and gets 0.
                        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(task.adapter.itemWidth, Math.round(App.dpToPx(task.adapter.context, 45)));

                        // 按鈕的分配間隔設定
                        parameter.setMargins(0, 0, Math.round(App.dpToPx(task.adapter.context, 4)), task.adapter.categories.length() - task.position <= 3 ? 0 : Math.round(App.dpToPx(task.adapter.context, 10)));

                        ((CategoryViewHolder) task.holder).container.setLayoutParams(parameter);

                    } else if (task.position % 3 == 1) {

                        // Middle column: 4dp on both sides; it is in the last row when at most two
                        // items remain. Example with 8 categories: position 4 leaves 4 and gets
                        // 10dp, position 7 leaves 1 and gets 0.
                        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(task.adapter.itemWidth, Math.round(App.dpToPx(task.adapter.context, 45)));

                        // 按鈕的分配間隔設定
                        parameter.setMargins(Math.round(App.dpToPx(task.adapter.context, 4)), 0, Math.round(App.dpToPx(task.adapter.context, 4)), task.adapter.categories.length() - task.position <= 2 ? 0 : Math.round(App.dpToPx(task.adapter.context, 10)));

                        ((CategoryViewHolder) task.holder).container.setLayoutParams(parameter);

                    } else if (task.position % 3 == 2) {

                        // Right column: 8dp on the left, none on the right; it is in the last row
                        // only when it is the final item. Example with 6 categories: position 2
                        // leaves 4 and gets 10dp, position 5 leaves 1 and gets 0.
                        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(task.adapter.itemWidth, Math.round(App.dpToPx(task.adapter.context, 45)));

                        // 按鈕的分配間隔設定
                        parameter.setMargins(Math.round(App.dpToPx(task.adapter.context, 8)), 0, 0, task.adapter.categories.length() - task.position <= 1 ? 0 : Math.round(App.dpToPx(task.adapter.context, 10)));

                        ((CategoryViewHolder) task.holder).container.setLayoutParams(parameter);
                    }

                    // 分類名稱
                    ((CategoryViewHolder) task.holder).titleView.setText(item.getString("name"));

                    // 把選到的分類TEXT變一下色
                    if (item.getString("id").equals(task.adapter.app.mainCategory)) {

                        ((CategoryViewHolder) task.holder).titleView.setTextColor(task.adapter.activity.getResources().getColor(R.color.orange));
                        ((CategoryViewHolder) task.holder).container.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_orange);

                    } else {

                        ((CategoryViewHolder) task.holder).titleView.setTextColor(task.adapter.activity.getResources().getColor(R.color.black));
                        ((CategoryViewHolder) task.holder).container.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line);
                    }

                    // 配置項目按鈕監聽事件
                    ((CategoryViewHolder) task.holder).container.setOnClickListener(new ItemClickListener(this, item));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 分類項目的點擊行為
             */
            final class ItemClickListener implements View.OnClickListener {

                /// 列內容項目觸發事件
                private final ItemBinder binder;

                /// JSONArray 當中索引 JSONObject
                private final JSONObject item;

                /// 配置此類別框架的參數
                ItemClickListener(final ItemBinder binder, final JSONObject item) {
                    this.binder = binder;
                    this.item = item;
                }

                /// 點擊完成後續動作
                @Override
                public final void onClick(final View v) {
                    try {

                        Log.d("EdNovCatAdpt", "按鈕事件：" + item.getString("id"));

                        // All four indexes are reset first so that an id found in no group yields
                        // -999 instead of a value left from an earlier tap.
                        binder.task.adapter.selectedGroup = -999;
                        binder.task.adapter.selectedItem = -999;
                        binder.task.adapter.previousGroup = -999;
                        binder.task.adapter.previousItem = -999;

                        // 找出原本選取的分類與點選的分類在大分類中的位置
                        for (int groupIndex = 0; groupIndex < binder.task.adapter.groups.length(); groupIndex++) {
                            // This pass must run before app.mainCategory is overwritten, because
                            // it locates the category that is main right now; when an id occurs in
                            // several groups the last match wins.
                            for (int memberIndex = 0; memberIndex < binder.task.adapter.groups.getJSONObject(groupIndex).getJSONArray("member").length(); memberIndex++) {
                                if (binder.task.adapter.groups.getJSONObject(groupIndex).getJSONArray("member").getJSONObject(memberIndex).getString("id").equals(binder.task.adapter.app.mainCategory)) {

                                    binder.task.adapter.selectedGroup = groupIndex;
                                    binder.task.adapter.selectedItem = memberIndex;
                                }
                            }

                            // Second pass: locate the tapped category, taken from categories at
                            // this row's bound position.
                            for (int memberIndex = 0; memberIndex < binder.task.adapter.groups.getJSONObject(groupIndex).getJSONArray("member").length(); memberIndex++) {

                                String eachName = binder.task.adapter.groups.getJSONObject(groupIndex).getJSONArray("member").getJSONObject(memberIndex).getString("id");
                                String categoryName = binder.task.adapter.categories.getJSONObject(binder.task.position).getString("id");

                                if (eachName.equals(categoryName)) {

                                    binder.task.adapter.previousGroup = groupIndex;
                                    binder.task.adapter.previousItem = memberIndex;
                                }
                            }
                        }

                        // 把選到的分類id取出來
                        binder.task.adapter.app.mainCategory = "";
                        // The tapped id becomes the main category before any save;
                        // submitProjectData sends it, and onPostExecute puts back the earlier id
                        // if the save fails.
                        binder.task.adapter.app.mainCategory = binder.task.adapter.categories.getJSONObject(binder.task.position).getString("id");

                        // 點選後整個重新發佈(編輯作品)資料
                        binder.task.adapter.submitProjectData();
                    } catch (JSONException e) {
                        // A JSON error here skips submitProjectData, so nothing is sent for this
                        // tap.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 送出作品資料的背景工作
     */
    public final class SubmitProjectTask extends AsyncTask<String, Integer, String> {

        @Override
        protected final String doInBackground(final String... _ignore) {

            // Fixed endpoint; arguments passed to execute are ignored and all form data comes from
            // App.
            final String upLoadServerUri = "https://novels.example/dcstore/AddProject";

            HttpURLConnection conn = null;

            // Result contract with onPostExecute: an empty string once the request completed, null
            // on any exception.
            String returnVal = "";

            try {
                URL url = new URL(upLoadServerUri);

                conn = (HttpURLConnection) url.openConnection();

                // The Cookie header is added only when app.cookie is non-empty.
                String cookie = app.cookie;


                // 有 cookie 時一併帶上
                if (cookie != null && !cookie.isEmpty()) {

                    // 產生 CookieManager 的 instance
                    CookieManager cm = new CookieManager();

                    // HttpCookie.parse returns a list and only its first cookie is kept; the store
                    // is new for each request, so the joined header holds just that cookie.
                    cm.getCookieStore().add(null, HttpCookie.parse(app.cookie).get(0));

                    conn.setRequestProperty("Cookie", TextUtils.join(";", cm.getCookieStore().getCookies()));

                    Log.d("getCookieum2", " 有帶著 cookie 去要資料");
                }

                conn.setDoInput(true);

                // Output must be enabled before getOutputStream is called further down, or the
                // body cannot be written.
                conn.setDoOutput(true);

                conn.setUseCaches(false);

                conn.setRequestMethod("POST");

                conn.setRequestProperty("Connection", "Keep-Alive");

                conn.setRequestProperty("Charset", "utf-8");

                // This boundary string must match the one in every part delimiter and in the
                // closing delimiter, or the server cannot split the body.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32");


                // All request properties must be set before this call, since obtaining the output
                // stream starts the request.
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                // The whole cover bitmap is encoded into memory first; a null app.coverBitmap
                // throws and the task returns null.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // 封面圖片以 PNG 壓縮
                app.coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

                byte[] newData = bos.toByteArray();

                ByteArrayInputStream _dataStreamBody = new ByteArrayInputStream(newData);

                String _stringData = "";

                // Headers of the cover part: delimiter, Content-Disposition naming the field
                // imgcover, Content-Type, then a blank line before the image bytes.
                _stringData = _stringData + "--" + "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32" + "\r\n";
                _stringData = _stringData + "Content-Disposition: form-data; name=\"" + "imgcover" + "\"; filename=\"" + "user-profile.jpg" + "\"\r\n";
                _stringData = _stringData + "Content-Type: image/jpg" + "\r\n";

                _stringData = _stringData + "\r\n";


                // writeBytes keeps only the low byte of each char, so these header strings must be
                // ASCII.
                dos.writeBytes(_stringData);


                int bytesRead, bytesAvailable, bufferSize;

                // Chunk size of 256 KiB, that is 262144 bytes.
                int maxBufSize = 1024 * 256;


                byte[] buffer;


                // create a buffer of maximum size
                bytesAvailable = _dataStreamBody.available();

                // available() on a ByteArrayInputStream is the exact count of unread bytes.
                // Example: 600000 bytes go out as 262144, 262144 and 75712; then available is 0,
                // the read returns 0 or -1 and the loop ends. An empty image writes no bytes.
                bufferSize = Math.min(bytesAvailable, maxBufSize);

                // Allocated once at the first chunk's size; later chunks are never larger, so they
                // fit.
                buffer = new byte[bufferSize];


                // read file and write it into form...
                bytesRead = _dataStreamBody.read(buffer, 0, bufferSize);

                while (bytesRead > 0) {

                    dos.write(buffer, 0, bufferSize);


                    bytesAvailable = _dataStreamBody.available();

                    bufferSize = Math.min(bytesAvailable, maxBufSize);

                    bytesRead = _dataStreamBody.read(buffer, 0, bufferSize);
                }

                String _stringDataEach = "";

                // CRLF closing the image part before the next delimiter.
                _stringDataEach = _stringDataEach + "\r\n";


                dos.writeBytes(_stringDataEach);


                // 送出內容的紀錄，僅供 log 使用
                String subcontent = "--" + "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32" + "\r\n" + "Content-Disposition: form-data; name=\"" + "imgcover" + "\"; filename=\"" + "imgcover.jpg" + "\"\r\n" +
                        "Content-Type: image/jpg" + "\r\n" +
                        "\r\n";

                // One text part per parameter; a null value throws at getBytes and the task
                // returns null.
                for (String key : app.projectParams.keySet()) {

                    // 取得 TEXT
                    String value = app.projectParams.get(key);

                    dos.writeBytes("--" + "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32" + "\r\n");

                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");

                    dos.writeBytes("\r\n");

                    // Values go through getBytes with the default charset, so non-ASCII titles and
                    // summaries are encoded whole, unlike the header lines written with
                    // writeBytes.
                    dos.write(value.getBytes());

                    dos.writeBytes("\r\n");

                    // subcontent mirrors each part for the log only and is never sent.
                    subcontent += "--" + "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32" + "\r\n";
                    subcontent = subcontent + "Content-Disposition: form-data; name=\"" + key + "\"\r\n";
                    subcontent = subcontent + "\r\n";
                    subcontent += value;
                    subcontent += "\r\n";
                }

                // 結束 multipart 表單
                dos.writeBytes("--" + "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32" + "--" + "\r\n");

                subcontent += "--" + "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32" + "--" + "\r\n";

                // 伺服器狀態檢查(如果狀態不是 200)
                if (200 != conn.getResponseCode()) {

                    // getResponseCode finishes sending the request and waits for the status; a
                    // status other than 200 is only logged. For 400 or above, getInputStream below
                    // throws, so the task returns null.
                    Log.d("EditorBookInData", " 失敗狀態 " + conn.getResponseCode());
                }

                Log.d("EditorBookInData", " 狀態 " + conn.getResponseCode());

                Log.d("EditorBookInData", "summit : " + subcontent);

                // 取得文字內容
                InputStream _inputStream = conn.getInputStream();

                Log.d("EditorBookInData", "summit : " + "1");

                Log.d("EditorBookInData", "summit : " + "2");


                String _result = "";

                Log.d("EditorBookInData", new StringBuilder().append(" result ").append(_result).toString());

                Log.d("EditorBookInData", "summit : " + subcontent);

                // Whether getInputStream succeeds decides success; the body is closed without
                // being read.
                _inputStream.close();

                // close the streams //

                dos.flush();

                dos.close();

                returnVal = "";

            } catch (final Exception e) {

                // Any exception, whether from the connection, the bitmap or a null value, makes
                // the result null.
                returnVal = null;

                Log.d("EditorBookInData", "error :" + e);

            } finally {

                if (conn != null) {
                    // Runs on both paths so the connection is released even after an exception.
                    conn.disconnect();
                }
            }

            // An empty string once the form went through; null when the save failed.
            return returnVal;
        }

        /// 開始
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            ProgressDialog pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please Wait....");

            // The loading view is shown on the UI thread before doInBackground starts; the failure
            // path in onPostExecute hides it.
            app.loadingView.setVisibility(View.VISIBLE);
        }

        /// 完成
        @Override
        protected final void onPostExecute(final String upLoadServerUri) {
            // upLoadServerUri here is doInBackground's result: null for a failed save, an empty
            // string for success.
            super.onPostExecute(upLoadServerUri);
            if (upLoadServerUri == null) {
                app.loadingView.setVisibility(View.GONE);
                Toast.makeText(activity, "儲存失敗", Toast.LENGTH_SHORT).show();
                // Puts back the id that was main before the tap, located by the click listener's
                // first pass, so app.mainCategory matches what the server kept; skipped when that
                // id was in no group.
                try { if (selectedGroup != -999) app.mainCategory = groups.getJSONObject(selectedGroup).getJSONArray("member").getJSONObject(selectedItem).getString("id"); } catch (JSONException e) { e.printStackTrace(); }
            }

            // 更新兩個分類項目的顯示
            if (selectedGroup != -999) {

                // Rebinds, in their group adapters, the formerly main button and the tapped one,
                // so the highlight follows app.mainCategory; after a failure this shows the old
                // selection again.
                app.categoryAdapters[selectedGroup].notifyItemRangeChanged(selectedItem, 1);
                app.categoryAdapters[previousGroup].notifyItemRangeChanged(previousItem, 1);
            } else {

                // No earlier main category was found, so only the tapped button is refreshed.
                app.categoryAdapters[previousGroup].notifyItemRangeChanged(previousItem, 1);
            }
            // Only a successful save goes on to reload the project.
            if (upLoadServerUri == null) return;

            // 點選後，重新取得作品最新資訊
            OkHttpTask apiTask = new OkHttpTask(App.currentActivity, new AccountParamsProvider2(EditorNovelCategoryAdapter.this), 0);
            apiTask.resultCallback = new NovelCategoryCallback(EditorNovelCategoryAdapter.this, context);
            apiTask.setStatusCode("1");
            apiTask.cookie = app.cookie;
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this request run in parallel
            // instead of waiting behind other tasks on AsyncTask's default serial executor.
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://novels.example/dcstore/ShowProject");
        }
    }
}
