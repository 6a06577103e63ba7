/*
 * RecyclerView adapter that lists chapter-point choices and saves the whole project form each time
 * a different choice is tapped. The constructor builds eleven entries (0 to 10) and marks the one
 * that matches chapterpoint in app.projectInfo. Binding happens on the UI thread through
 * ChapterBindTask and ChapterBindRunnable, which attach a ChapterSelectListener to each row. A tap
 * on an unselected row makes it the only selection, rebuilds every form field from app.projectInfo
 * into app.formParams, and starts BookSubmitTask. That task posts the cover bitmap and fields as
 * multipart data to AddProject. On success it starts a ShowProject reload through OkHttpTask; on
 * failure it resets the selection to the stored value.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProjectFormSource extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // multipart 上傳用的分隔字串
    private static final String BOUNDARY = "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32";

    /**
     * One flag per chapter point, where the index equals the point value; after a tap, exactly one
     * flag is true.
     */
    public final ArrayList<Boolean> selections = new ArrayList<>();
    /**
     * Only tested for null in the row-level click handler, which just logs.
     */
    public ChapterPointListener listener = null;


    /**
     * Read from app.projectInfo at tap time. The string fields below are copied out of it, with
     * title, summary and imgCover taken from the highest-numbered version, and they become the
     * submitted form.
     */
    public JSONObject bookInfo;

    public JSONArray versions;

    public String author;
    public String title;
    public String summary;
    public String imgCover;


    public String isFree;

    public String contentRating;
    public String contentType;
    public String status;

    /**
     * Set to the text of the tapped row's right label, which is the point number as a string.
     */
    public String chapterPoint;

    public String isPublished;


    public final Context context;

    /**
     * Holds the most recently inflated row; its window token is used to hide the soft keyboard
     * after a tap.
     */
    public View adapterView;

    public final Activity activity;

    public final App app;

    /**
     * Both maps are keyed 0 to 10; labels read as the number followed by 點, and numbers hold the
     * bare digits.
     */
    public final HashMap<Integer, String> chapterNumbers = new HashMap<>();
    public final HashMap<Integer, String> chapterLabels = new HashMap<>();



    public ProjectFormSource(Context context, FragmentActivity activity) {
        super();
        this.activity=activity;
        this.context = context;
        app = (App) activity.getApplication();

        try {
            for (int i = 0; i<11; i++) {
                // chapterpoint is read on every iteration. If the key is missing or projectInfo is
                // absent, the first iteration throws before any add, so selections and both maps
                // stay empty.
                if(app.projectInfo.get("chapterpoint").toString().equals(String.valueOf(i))){
                    selections.add(true);
                }else{
                    selections.add(false);
                }
                chapterLabels.put(i, i + " 點");
                chapterNumbers.put(i, String.valueOf(i));
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();


        }


    }



    // 回傳 adapter 檢視項目的數量。
    @Override
    public final int getItemCount() {
        // Returns 10 for the eleven entries; binding shows entry position + 1, so the rows cover
        // points 1 to 10 and entry 0 is not listed.
        return chapterNumbers.size()-1;
    }


    @Override
    public final int getItemViewType(int position) {
        // There is a single view type, 0, which onCreateViewHolder maps to ChapterPointViewHolder.
        return 0;
    }

    // 呼叫 RecyclerView 裡的某個項目能顯示資料時
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChapterPointViewHolder) {
            // Binds directly on the UI thread, so views are filled before this method returns.
            ChapterBindTask task = new ChapterBindTask(this, position, holder);
            // The runnable is an inner class of ChapterBindTask, so it is created through that
            // task instance; calling task.run() instead would post it to runOnUiThread.
            task.new ChapterBindRunnable(task).run();
        }
    }

    // 建立 ViewHolder（回傳 ViewHolder 物件）
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {

            // adapterView is replaced by every row created, so it always refers to the newest row.
            adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_editorbookinformationchapterpointadapter, parent, false);
            viewHolder = new ChapterPointViewHolder(adapterView);

            // This listener only logs; changing the selection is handled by the childLayout
            // listener attached at bind time.
            adapterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    if (listener != null) {


                        String key = (String) v.getTag();
                        Log.d("EditorBookInformationChapterPoint", "position:" + key);
                    }

                }


            });


        } else {
            // Not reached while getItemViewType returns 0 for every position.
            viewHolder = null;
        }
        return viewHolder;
    }

    /**
     * A marker interface with no methods; the adapter only checks whether one is set.
     */
    public interface ChapterPointListener {}

    /**
     * Carries the position and holder for one bind; run() posts a ChapterBindRunnable to the UI
     * thread, while onBindViewHolder runs that runnable directly.
     */
    public final class ChapterBindTask implements Runnable {
        public final ProjectFormSource form;
        public final int position;
        public final RecyclerView.ViewHolder holder;

        public ChapterBindTask(ProjectFormSource form, int position, RecyclerView.ViewHolder holder) {
            super();
            this.form = form;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public final void run() {
            Runnable runnable = new ChapterBindRunnable(this);
            form.activity.runOnUiThread(runnable);
        }

        public final class ChapterBindRunnable implements Runnable {

            public final ChapterBindTask task;

            public ChapterBindRunnable(ChapterBindTask task) {
                super();
                this.task = task;
            }

            @Override
            public final void run() {
                // Shifts by one so that position 0 shows entry 1 (label "1 點", number "1") and
                // position 9 shows entry 10.
                int index = task.position + 1;

                RecyclerView.ViewHolder holder = task.holder;
                ((ChapterPointViewHolder) holder).itemView.setTag(index);
                ((ChapterPointViewHolder) holder).leftText.setText(((String)task.form.chapterLabels.get(index)).toString());
                ((ChapterPointViewHolder) holder).rightText.setText(((String)task.form.chapterNumbers.get(index)).toString());

                int color;
                // The selected row's label turns orange and all other rows use color2; selectIcon
                // is hidden in both cases.
                if(task.form.selections.get(index)){
                    color=task.form.activity.getResources().getColor(R.color.orange);
                    ((ChapterPointViewHolder) holder).leftText.setTextColor(color);
                    ((ChapterPointViewHolder) holder).selectIcon.setVisibility(View.INVISIBLE);
                }else{
                    color=task.form.activity.getResources().getColor(R.color.color2);
                    ((ChapterPointViewHolder) holder).leftText.setTextColor(color);
                    ((ChapterPointViewHolder) holder).selectIcon.setVisibility(View.INVISIBLE);

                }
                ((ChapterPointViewHolder) holder).childLayout.setOnClickListener(new ChapterSelectListener(this,index));


            }






            /**
             * Click handler for one row, holding that row's entry index and, through
             * runnable.task, the holder and adapter it was bound with.
             */
            public final class ChapterSelectListener implements View.OnClickListener{
                public final int position;
                public final ChapterBindRunnable runnable;

                public ChapterSelectListener(ChapterBindRunnable runnable, int position){
                    super();
                    this.runnable = runnable;
                    this.position = position;

                }

                @Override
                public final void onClick(View v) {
                    String s;
                    s = "選擇的分類Name:" + ((ChapterPointViewHolder) runnable.task.holder).leftText.getText();
                    Log.d("EditorBookInformationChapterPointAdapter", s);
                    s = "選擇的分類ID:" + ((ChapterPointViewHolder) runnable.task.holder).rightText.getText();
                    Log.d("EditorBookInformationChapterPointAdapter", s);
                    // Tapping the row that is already selected only logs; it does not trigger a
                    // save.
                    if(!runnable.task.form.selections.get(position)){
                        // Every flag is cleared before the tapped one is set, which keeps a single
                        // selection.
                        for (int i=0; i<runnable.task.form.selections.size(); i++) {
                            runnable.task.form.selections.set(i, false);

                        }
                        runnable.task.form.selections.set(position,true);
                        App app = runnable.task.form.app;
                        // The refresh goes through the adapter registered on App, cast to this
                        // class, covering every row from 0 to getItemCount().
                        ProjectFormSource adapter = (ProjectFormSource) app.chapterPointAdapter;
                        adapter.notifyItemRangeChanged(0,adapter.getItemCount());

                        runnable.task.form.chapterPoint=((ChapterPointViewHolder) runnable.task.holder).rightText.getText().toString();

                        ProjectFormSource chapterPointFragment = runnable.task.form;


                        // Hides the soft keyboard using the newest row's window token before the
                        // save starts.
                        final InputMethodManager inputManager = (InputMethodManager) chapterPointFragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(chapterPointFragment.adapterView.getWindowToken(), 0);


                        App app1 = chapterPointFragment.app;


                        chapterPointFragment.bookInfo = app1.projectInfo;

                        try {
                            chapterPointFragment.author = chapterPointFragment.bookInfo.get("author").toString();

                            chapterPointFragment.isFree=chapterPointFragment.bookInfo.get("isfree").toString();

                            chapterPointFragment.contentRating=chapterPointFragment.bookInfo.get("contentrating").toString();

                            chapterPointFragment.contentType=chapterPointFragment.bookInfo.get("contenttype").toString();
                            // The value is discarded; this call only makes a missing ver key throw
                            // into the catch below, so no submission starts.
                            chapterPointFragment.bookInfo.get("ver").toString();

                            chapterPointFragment.versions = chapterPointFragment.bookInfo.getJSONArray("ver");
                            // Chooses the version with the largest numeric ver_no, starting from
                            // index 0. Strict > keeps the earlier entry on ties, so ver_no values
                            // "1.0", "1.2", "1.1" give maxItem 1. An empty ver array throws here,
                            // and nothing is submitted.
                            float verNoMax = Float.parseFloat(chapterPointFragment.versions.getJSONObject(0).getString("ver_no"));
                            float verNoTemp;
                            int maxItem = 0;
                            Log.d("EditorBookInData", "length : " + chapterPointFragment.versions.length());
                            for (int j=0; j<chapterPointFragment.versions.length(); j++){
                                verNoTemp = Float.parseFloat(chapterPointFragment.versions.getJSONObject(j).getString("ver_no"));
                                Log.d("EditorBookInData", "verNoTemp : " + verNoTemp + " ,verNoMax : " + verNoMax + " VS : " +  (verNoTemp > verNoMax));
                                if (verNoTemp > verNoMax){
                                    verNoMax = verNoTemp;
                                    maxItem = j;
                                    Log.d("EditorBookInData", "maxItem : " + maxItem);
                                }
                            }

                            chapterPointFragment.title=chapterPointFragment.versions.getJSONObject(maxItem).getString("title").toString();

                            chapterPointFragment.summary=chapterPointFragment.versions.getJSONObject(maxItem).getString("summary").toString();

                            if( chapterPointFragment.versions.getJSONObject(maxItem).getString("imgcover") !=null) {
                                chapterPointFragment.imgCover = chapterPointFragment.versions.getJSONObject(maxItem).getString("imgcover");
                            }else {
                                chapterPointFragment.imgCover = "";
                            }


                            // The form's status value comes from the status_status key.
                            chapterPointFragment.status=chapterPointFragment.bookInfo.get("status_status").toString();

                            chapterPointFragment.isPublished=chapterPointFragment.bookInfo.get("ispublished").toString();


                            // Combines project values from projectInfo with account, project_uid,
                            // categories, language and charge type from App.
                            HashMap<String, String> params = new HashMap<>(11);
                            params.put("account", app.account.toString());
                            params.put("title", chapterPointFragment.title);
                            params.put("author", chapterPointFragment.author);
                            params.put("summary", chapterPointFragment.summary);
                            params.put("contenttype", chapterPointFragment.contentType);
                            params.put("contentrating", chapterPointFragment.contentRating);
                            params.put("isfree", chapterPointFragment.isFree);
                            params.put("imgcover", chapterPointFragment.imgCover);
                            params.put("project_uid", String.valueOf(app.projectUid));
                            params.put("status", chapterPointFragment.status);
                            params.put("ispublished",chapterPointFragment.isPublished);
                            params.put("main_category", app.mainCategory);
                            params.put("sub_category", app.subCategory);
                            params.put("language", app.language);
                            // chapterpoint is sent only when editorContentType is "2" or "3".
                            if (app.editorContentType.equals("2") || app.editorContentType.equals("3")) {
                                params.put("chapterpoint", chapterPointFragment.chapterPoint);
                            }
                            params.put("charge_type", app.chargeType);
                            // This assignment must happen before execute(), because doInBackground
                            // reads the fields from app.formParams rather than from its arguments.
                            app.formParams = params;



                            BookSubmitTask bookSubmitTask = chapterPointFragment.new BookSubmitTask();
                            bookSubmitTask.execute();

                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();


                        }



                    }else{
                        Log.d("EditorBookInformationChapterPointAdapter", "點選勾選項目");
                    }
                }
            }

        }


    }

    /**
     * Looks up the row's container, the two labels and the selection icon once, when the row is
     * created.
     */
    public final class ChapterPointViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout childLayout;
        public final TextView leftText;
        public final TextView rightText;
        public final ImageView selectIcon;


        public ChapterPointViewHolder(View view) {
            super(view);
            childLayout = (LinearLayout) view.findViewById(R.id.child_layout);
            leftText = (TextView) view.findViewById(R.id.child_left_text);
            rightText = (TextView) view.findViewById(R.id.child_right_text);
            selectIcon = (ImageView) view.findViewById(R.id.child_select);

        }
    }

    public final class BookSubmitTask extends AsyncTask<String,Void,String> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            final ProjectFormSource form = ProjectFormSource.this;

            // Shows the shared loading view; only the failure path of onPostExecute hides it
            // again.
            ProgressDialog pg=new ProgressDialog(form.activity);
            pg.setMessage("Please Wait....");
            // Shows the shared loading view. This task hides it only after a failed save; otherwise
            // that is left to whoever handles the reload.
            form.app.loadingView.setVisibility(View.VISIBLE);

        }


        @Override
        public final String doInBackground(String... params) {
            final ProjectFormSource form = ProjectFormSource.this;
            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            InputStream is = null;
            // Every save goes to this fixed endpoint as a single POST.
            String urlstr  = "https://api.example/store/AddProject";
            String res = "";

            String cookie2;

            HttpCookie cookie=null;
            CookieManager cookieManager=null;

            try {
                URL url = new URL(urlstr);
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                cookie2=form.app.cookie;

                // When App holds a cookie string, only the first parsed cookie is sent, joined
                // into the Cookie header through a fresh CookieManager; when it is null or empty,
                // no Cookie header is set.
                if(cookie2!=null && !cookie2.isEmpty()) {
                    cookie = HttpCookie.parse(form.app.cookie).get(0);
                    cookieManager = new CookieManager();
                    cookieManager.getCookieStore().add(null, cookie);
                    conn.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
                    Log.d("getCookieum2", " 有帶著 cookie 去要資料");
                }

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");

                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "utf-8");

                // Each part below opens with "--" plus BOUNDARY, and the body ends with "--" plus
                // BOUNDARY plus "--"; the same string must appear here and in every delimiter.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);  //附加檔案必須加入這行

                dos = new DataOutputStream(conn.getOutputStream());
                // s builds a text copy of the body without the image bytes; it is only written to
                // the log.
                String s = "";

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole cover bitmap is encoded to PNG in memory before streaming; PNG is
                // lossless, so the quality value does not change the output.
                form.app.coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageCover = baos.toByteArray();

                final int buffer_size = 1024*256;
                //附加檔,檔案型式為inputstream 若為bitmap 可以先將bitma轉壓縮成
                //inputstream 再丟進來
                ByteArrayInputStream isPart1 = new ByteArrayInputStream(imageCover);

                dos.writeBytes("--" + BOUNDARY + "\r\n");
                dos.writeBytes("Content-Disposition: form-data; name=\""+ "imgcover"+"\"; filename=\""+"user-profile.jpg"+"\"" + "\r\n");
                dos.writeBytes("Content-Type: image/jpg\r\n");
                dos.writeBytes("\r\n");

                s += "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""+ "imgcover"+"\"; filename=\""+"imgcover.jpg"+"\"" + "\r\n" + "Content-Type: image/jpg\r\n" + "\r\n";

                int bytesAvailable_part1 = isPart1.available();
                int maxBufferSize_part1 = buffer_size;
                // The image is copied in chunks of at most 256 KiB. A 600,000-byte image is read
                // as 262,144, 262,144 and 75,712 bytes; available() then returns 0, the read of
                // length 0 returns 0, and the loop ends.
                int bufferSize_part1 = Math.min(bytesAvailable_part1, maxBufferSize_part1);
                byte[] buffer_part1 = new byte[bufferSize_part1];

                int bytesRead_part1 = isPart1.read(buffer_part1, 0, bufferSize_part1);

                while (bytesRead_part1 > 0) {
                    // For a ByteArrayInputStream, each read fills the requested size exactly, so
                    // writing bufferSize_part1 bytes matches what was read.
                    dos.write(buffer_part1, 0, bufferSize_part1);
                    bytesAvailable_part1 =  isPart1.available();
                    bufferSize_part1 = Math.min(bytesAvailable_part1, maxBufferSize_part1);
                    bytesRead_part1 = isPart1.read(buffer_part1, 0, bufferSize_part1);
                }

                dos.writeBytes("\r\n"); //附加檔案結束

                //這邊是各個欄位的資料 key value的方式
                Iterator it = form.app.formParams.keySet().iterator();
                // Each entry of app.formParams becomes one text part. HashMap iteration order is
                // unspecified, so the field order can vary between saves. A null value throws, and
                // the save is reported as failed.
                while (it.hasNext()) {
                    String name  = (String) it.next();
                    String value = (String) form.app.formParams.get(name);
                    dos.writeBytes("--" + BOUNDARY + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + "\r\n");
                    dos.writeBytes("\r\n");
                    dos.write(value.getBytes());
                    dos.writeBytes("\r\n");
                    s += "--"+BOUNDARY+"\r\n";
                    s += "Content-Disposition: form-data; name=\""+name+"\""+"\r\n";
                    s += "\r\n";
                    s += value;
                    s +="\r\n";
                }
                // The closing delimiter ends the multipart body; the server only sees the fields
                // written before it.
                dos.writeBytes("--" + BOUNDARY + "--" + "\r\n"); //資料結束
                s +="--"+BOUNDARY+"--\r\n";

                // getResponseCode sends the request and waits for the status; anything other than
                // 200 returns null, which takes the failure path in onPostExecute.
                if (200 != conn.getResponseCode()) {
                    Log.d("EditorBookInData", " 失敗狀態 " + conn.getResponseCode());
                    return null;
                }

                Log.d("EditorBookInData"," 狀態 " + conn.getResponseCode());
                Log.d("EditorBookInData", "summit : " + s);




                is = conn.getInputStream();
                // The response body is not read; result stays empty and is only logged.
                Log.d("EditorBookInData", "summit : " + "1");
                String result = "";
                Log.d("EditorBookInData", "summit : " + "2");
                Log.d("EditorBookInData", " result " + result);


                Log.d("EditorBookInData", "summit : " + s);
                is.close();
                dos.flush();
                dos.close();
            } catch (Exception e) {
                Log.d("EditorBookInData", "error :" + e);
                return null;
            } finally {
                // Closes the streams again whether the request succeeded or failed, ignoring close
                // errors, and then releases the connection.
                try { if (is != null) is.close(); } catch (Exception ignored) {}
                try { if (dos != null) dos.close(); } catch (Exception ignored) {}
                if (conn != null) conn.disconnect();


            }
            // res is never assigned after this point, so a saved form returns the empty string; a
            // failed save returned null above.
            return res;
        }

        /**
         * After a saved submit, starts a ShowProject reload with the same cookie. After a failed one
         * (null), says so and marks the stored price again.
         */
        @Override
        public final void onPostExecute(String result) {

            super.onPostExecute(result);
            final ProjectFormSource form = ProjectFormSource.this;
            if (result == null) {
                form.app.loadingView.setVisibility(View.GONE);
                Toast.makeText(form.activity, "儲存失敗", Toast.LENGTH_SHORT).show();
                // Restores the selection saved in projectInfo, which undoes the tap. With
                // chapterpoint "3", only index 3 is true; optString gives "" for a missing key, so
                // all flags become false.
                for (int i = 0; i < form.selections.size(); i++) form.selections.set(i, form.app.projectInfo.optString("chapterpoint").equals(String.valueOf(i)));
                form.notifyItemRangeChanged(0, form.getItemCount());
                return;
            }
            Context context=form.context;
            // The reload is tied to App.currentActivity rather than the activity this adapter was
            // built with.
            final Activity activity = App.currentActivity;
            // ProjectFormValues receives the load for this form, and ChapterPointCallback handles
            // the response.
            ProjectFormValues projectLoadListener= new ProjectFormValues(form);
            OkHttpTask okHttpTask = new OkHttpTask(activity, projectLoadListener, 0);

            ChapterPointCallback chapterPointCallback= new ChapterPointCallback(form,context);
            okHttpTask.resultCallback = chapterPointCallback;


            // The reload sends the same cookie and runs on the shared thread pool, so it can
            // overlap with other AsyncTasks.
            okHttpTask.setStatusCode("0");
            okHttpTask.cookie = form.app.cookie;
            okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"https://api.example/store/ShowProject"});

        }
    }

}
