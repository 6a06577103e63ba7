/*
 * Lists every member of the loaded categories as a selectable row and saves the book whenever the
 * user picks a new main category. The constructor flattens app.showCategoryResult into maps keyed
 * by row. Selection state lives in App fields shared with other screens: mainCategory,
 * categorySelectedFlags, secondarySelectedFlags, the registered selected text and icon views, and
 * categoryCountText. A tap updates that state and then calls submitBookInfo. submitBookInfo builds
 * form fields from app.bookInfoJson and App settings into app.bookInfoParams, then runs
 * SubmitBookTask, which posts them with the cover bitmap as a multipart form and toasts on
 * failure.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.myresult.ShowCategoryResult;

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

public final class EditorBookInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Separates the parts of the multipart body; it must match the boundary named in the
     * Content-Type header set in doInBackground.
     */
    private static final String END_BOUNDARY = "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32";
    private static final String BOUNDARYPREFIX = "--";
    private static final String NEWLINE = "\r\n";
    /**
     * Upper limit on each chunk copied from the cover image into the request body (256 KiB).
     */
    private static final int HTTP_BUFFER_SIZE = 262144;

    public final Activity activity;
    public final App app;
    public JSONObject bookInfo;
    public JSONArray versions;
    /**
     * Filled by submitBookInfo from the book JSON just before the form fields are built.
     */
    public String title, author, summary, contentType, contentRating, isFree, coverImage, status, isPublished;

    /**
     * memberIds and memberNames are keyed by the flat row index, and selectedFlags is indexed by
     * that same row.
     */
    public final HashMap<Integer, String> memberIds;
    public final HashMap<Integer, String> memberNames;
    public final ArrayList<Boolean> selectedFlags;

    public View rootView;
    public SelectionListener listener = null;

    /**
     * Rows are built once here from app.showCategoryResult, so that result must already be loaded
     * when the adapter is created.
     */
    public EditorBookInfoAdapter(FragmentActivity activity){
        selectedFlags    = new ArrayList<Boolean>();
        memberIds   = new HashMap<>();
        memberNames = new HashMap<>();

        this.activity = activity;
        app = ((App) this.activity.getApplication());
        app.showCategoryResult.getStatus();
        app.showCategoryResult.getMessage();
        // row is a running index across all categories, so adapter position, memberIds key,
        // memberNames key and selectedFlags index all mean the same row. For example, categories
        // with 3 and 2 members give positions 0 to 4.
        int row = 0;
        for(int i = 0; i < app.showCategoryResult.getList().size()-1; i++){
            ShowCategoryResult.List show_result = app.showCategoryResult.getList().get(i);
            show_result.getId();
            show_result.getName();
            show_result.getNum_title();
            show_result.getWeight();
            show_result.getLevel();

            for(int j=0; j < show_result.getMember().size(); j++){
                ShowCategoryResult.List.Member member = show_result.getMember().get(j);
                member.getId();
                member.getName();
                member.getNum_title();
                member.getWeight();
                member.getLevel();


                memberIds.put(row, member.getId());
                memberNames.put(row, member.getName());

                // A row starts selected when its member id equals app.mainCategory, and the
                // empty-string check keeps an unset category from matching any row. For example,
                // with mainCategory "12", only the row whose id is "12" gets true.
                if(!"".equals(app.mainCategory) && app.mainCategory.equals(memberIds.get(row).toString())){
                    selectedFlags.add(true);

                }
                else{
                    selectedFlags.add(false);
                }


                row++;
            }
        }
        // App now refers to the same list object, so flags that binding and clicks change through
        // app.categorySelectedFlags are also what this adapter's selectedFlags holds.
        app.categorySelectedFlags = selectedFlags;
    }


    /**
     * Holds the views of one adapter_editorbookinformationlist row; layout is the area that
     * receives the selection tap.
     */
    public final class BookItemHolder extends RecyclerView.ViewHolder {

        public final TextView leftText;
        public final TextView rightText;
        public final ImageView  selectIcon;
        public final LinearLayout layout;


        public BookItemHolder(final View rootView) {
            super(rootView);

            layout = rootView.findViewById(R.id.child_layout);
            leftText = rootView.findViewById(R.id.child_left_text);
            rightText = rootView.findViewById(R.id.child_right_text);
            selectIcon = rootView.findViewById(R.id.child_select);
        }
    }



    /**
     * Declares no methods; onCreateViewHolder only checks the listener for null.
     */
    public interface SelectionListener {
    }

    @Override
    public int getItemCount(){
        Log.d("EditBookInfoListAdpt",memberIds.size()+"");
        // One row per category member collected in the constructor.
        return this.memberIds.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Every row uses view type 0, the only case that onCreateViewHolder handles.
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int p1) {

        if (holder instanceof BookItemHolder) {
            new Thread(new Runnable(){
                @Override
                public void run(){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            final BookItemHolder bookItemHolder = (BookItemHolder) holder;
                            bookItemHolder.itemView.setTag(p1);
                            Log.d("EditBookInfoListAdpt",memberIds.get(p1).toString()+" -- "+memberNames.get(p1).toString());
                            bookItemHolder.leftText.setText(memberNames.get(p1).toString());
                            bookItemHolder.rightText.setText(memberIds.get(p1).toString());
                            // A selected row writes its id back into mainCategory and registers
                            // its text and icon in App, so a later tap on another row can clear
                            // them.
                            if(app.categorySelectedFlags.get(p1)){
                                int color = activity.getResources().getColor(R.color.color1);
                                bookItemHolder.leftText.setTextColor(color);
                                bookItemHolder.selectIcon.setImageResource(R.drawable.icon_check);
                                app.mainCategory = "" + bookItemHolder.rightText.getText();
                                app.categoryCountText.setText("1/1");
                                app.selectedCategoryText = bookItemHolder.leftText;
                                app.selectedCategoryIcon = bookItemHolder.selectIcon;
                            }
                            else{
                                int color2 = activity.getResources().getColor(R.color.color2);
                                bookItemHolder.leftText.setTextColor(color2);
                                bookItemHolder.selectIcon.setImageResource(R.drawable.checkmarknoback_empty);
                            }

                            // The counter reads "1/1" whenever any main category is set, whichever
                            // row is being bound, because at most one main category is chosen.
                            if(!"".equals(app.mainCategory)){
                                app.categoryCountText.setText("1/1");
                            }
                            else{
                                app.categoryCountText.setText("0/1");
                            }

                            bookItemHolder.layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    Log.d("EditBookInfoListAdpt","原本的分類ID:"+ app.mainCategory);
                                   Log.d("EditBookInfoListAdpt", "按鈕事件，選擇的分類ID："+memberIds.get(p1).toString());
                                    Log.d("EditBookInfoListAdpt","分類ID:"+bookItemHolder.rightText.getText());

                                    // Handles three cases. With no category set, or with the
                                    // placeholder prompt text set, the tapped row is selected.
                                    // With a different id set, every primary and secondary flag is
                                    // cleared, the previously registered views are unmarked, and
                                    // the tapped row is selected. Tapping the row that is already
                                    // selected returns without saving. Each case that selects a
                                    // row ends in submitBookInfo, so every change is saved at
                                    // once.
                                    if(!app.mainCategory.equals("")){
                                        if(app.mainCategory == null || app.mainCategory.equals("請選擇書籍分類")){
                                            int color = activity.getResources().getColor(R.color.color1);
                                            bookItemHolder.leftText.setTextColor(color);
                                            bookItemHolder.selectIcon.setImageResource(R.drawable.icon_check);
                                            app.mainCategory = bookItemHolder.rightText.getText()+"";
                                            app.categoryCountText.setText("1/1");
                                            app.categorySelectedFlags.set(p1,true);
                                            app.selectedCategoryText = bookItemHolder.leftText;
                                            app.selectedCategoryIcon = bookItemHolder.selectIcon;
                                            submitBookInfo();
                                        }else{

                                            if(app.mainCategory.equals((bookItemHolder.rightText.getText()).toString())){
                                                return;
                                            }else{
                                                Log.d("EditBookInfoListAdpt","就取消原本項目，勾選點選項目");
                                                // Changing the main category also resets all
                                                // secondary category selections.
                                                for(int i=0;i<app.categorySelectedFlags.size();i++)
                                                    app.categorySelectedFlags.set(i,false);
                                                for(int i=0;i<app.secondarySelectedFlags.size();i++)
                                                    app.secondarySelectedFlags.set(i,false);
                                                app.mainCategory = "";
                                                int color2 = activity.getResources().getColor(R.color.color2);
                                                // The registered views can be null when no bound row
                                                // has been selected yet.
                                                if(app.selectedCategoryText != null)
                                                    app.selectedCategoryText.setTextColor(color2);
                                                if(app.selectedCategoryIcon != null)
                                                    app.selectedCategoryIcon.setImageResource(R.drawable.checkmarknoback_empty);

                                                //------------更新
                                                int color1 = activity.getResources().getColor(R.color.color1);
                                                bookItemHolder.leftText.setTextColor(color1);
                                                bookItemHolder.selectIcon.setImageResource(R.drawable.icon_check);
                                                app.mainCategory = bookItemHolder.rightText.getText()+"";
                                                app.categorySelectedFlags.set(p1,true);
                                                app.selectedCategoryText = bookItemHolder.leftText;
                                                app.selectedCategoryIcon = bookItemHolder.selectIcon;
                                                submitBookInfo();
                                            }
                                        }
                                    }
                                    else{
                                        int color = activity.getResources().getColor(R.color.color1);
                                        bookItemHolder.leftText.setTextColor(color);
                                        bookItemHolder.selectIcon.setImageResource(R.drawable.icon_check);
                                        app.mainCategory = bookItemHolder.rightText.getText()+"";
                                        app.categoryCountText.setText("1/1");
                                        app.categorySelectedFlags.set(p1,true);
                                        app.selectedCategoryText = bookItemHolder.leftText;
                                        app.selectedCategoryIcon = bookItemHolder.selectIcon;
                                        submitBookInfo();
                                    }
                                }
                            });

                        }
                    });
                }
            }).start();
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Inflates a row and stores it in rootView, so submitBookInfo uses the most recently
        // created row view for its window token.
        switch (viewType) {
            case 0:
                BookItemHolder bookItemHolder = new BookItemHolder(
                        rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_editorbookinformationlist, viewGroup, false));
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (listener != null) {
                            String tag = (String) view.getTag();
                            Log.d("EditorBookInformationList","position:"+tag);
                        }
                    }
                });
                return bookItemHolder;
        }


        // Any view type other than 0 gives no holder.
        return null;
    }

    /**
     * Hides the keyboard, then reads the book fields. A missing key or a bad ver_no throws and is
     * caught here, so no request is sent in that case.
     */
    public void submitBookInfo(){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        bookInfo = app.bookInfoJson;
        try{
            author = bookInfo.get("author").toString();
            isFree = bookInfo.get("isfree").toString();
            contentRating = bookInfo.get("contentrating").toString();
            contentType = bookInfo.get("contenttype").toString();
            bookInfo.get("ver").toString();
            versions = bookInfo.getJSONArray("ver");
            // The version numbers are compared as floats and the search starts from element 0, so
            // an empty ver array throws before the loop. For ver_no values "1", "3" and "2", index
            // 1 is chosen. Because the test is a strict >, equal numbers keep the earliest index.
            float verNoMax = Float.parseFloat(versions.getJSONObject(0).getString("ver_no"));
            int verNoMax_J = 0;

            // pick the version with the highest ver_no
            Log.d("EditorBookInData","length : "+versions.length());
            for(int i=0;i<versions.length();i++){
                float verNoTemp = Float.parseFloat(versions.getJSONObject(i).getString("ver_no"));
                Log.d("EditorBookInData","verNoTemp : "+ verNoTemp +" ,verNoMax : "+ verNoMax + " VS : "+(verNoTemp > verNoMax));
                if((verNoTemp > verNoMax)){
                    verNoMax = verNoTemp;
                    verNoMax_J = i;
                    Log.d("EditorBookInData","maxItem : "+verNoMax_J);
                }
            }

            title = versions.getJSONObject(verNoMax_J).getString("title").toString();
            summary = versions.getJSONObject(verNoMax_J).getString("summary").toString();
            // Cover image is optional and becomes an empty string when the chosen version has
            // none.
            if(versions.getJSONObject(verNoMax_J).has("imgcover"))
                coverImage = versions.getJSONObject(verNoMax_J).getString("imgcover");
            else
                coverImage = "";

            int Id = app.projectUid;
            status = bookInfo.get("status_status").toString();
            isPublished = bookInfo.get("ispublished").toString();

            // SubmitBookTask reads its fields from app.bookInfoParams, so the map must be stored
            // there before execute runs.
            final HashMap<String, String> textBuf = new HashMap<>(11);
            textBuf.put("account",app.account.toString());
            textBuf.put("title",title);
            textBuf.put("author",author);
            textBuf.put("summary",summary);
            textBuf.put("contenttype",contentType);
            textBuf.put("contentrating",contentRating);
            textBuf.put("isfree",isFree);
            textBuf.put("imgcover",coverImage);
            textBuf.put("project_uid",""+app.projectUid);
            textBuf.put("status",status);
            textBuf.put("ispublished",isPublished);
            textBuf.put("main_category",app.mainCategory);
            textBuf.put("sub_category",app.subCategory);
            textBuf.put("language",app.language);
            textBuf.put("chapterpoint","");
            textBuf.put("charge_type",app.chargeType);

            app.bookInfoParams = textBuf;
            // Starts from the click handler on the UI thread, as AsyncTask.execute requires.
            new SubmitBookTask().execute();
        }catch (JSONException ex){
            ex.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //--------------------------更新書籍訊息部分---------------------------
    public final class SubmitBookTask extends AsyncTask<String,Void,String>{ //<doInBackground , onProgramUpdate , onPostExecute>
        public ProgressDialog mProgressDialog;

        //<< onPreExecute >>---------------------------------------------
        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Please Wait....");

            app.loadingView.setVisibility(View.VISIBLE);
        }

        //<< doInBackground >>-------------------------------------------
        @Override
        protected String doInBackground(String... strUrl) {
            int Response;
            DataOutputStream os = null;
            HttpURLConnection conn = null;

            try {
                URL url = new URL("https://bookstore.example/api/AddProject"); //網址參數
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                // Only the first cookie parsed from app.cookie is sent; the CookieManager store is
                // used to format it as a header value.
                if((app.cookie != null) && !"".equals(app.cookie)) {
                    CookieManager manager = new CookieManager();
                    HttpCookie cookie = HttpCookie.parse(app.cookie).get(0);
                    manager.getCookieStore().add(null, cookie);
                    conn.setRequestProperty("Cookie", TextUtils.join(";", manager.getCookieStore().getCookies()));
                    Log.d("getCookieum2", " 有帶著 cookie 去要資料");
                }

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                conn.setRequestMethod("POST");

                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "utf-8");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+END_BOUNDARY);

                os = new DataOutputStream(conn.getOutputStream());

                // 把图片转换为字节流以作图片上传
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compresses the cover to PNG at full quality in memory. A null app.coverBitmap
                // throws here and the task returns null.
                app.coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] b = baos.toByteArray();
                ByteArrayInputStream fStream = new ByteArrayInputStream(b);

                // The first part is the image file part named imgcover.
                os.writeBytes(BOUNDARYPREFIX + END_BOUNDARY + NEWLINE);
                os.writeBytes("Content-Disposition: form-data; name=\"" + "imgcover" + "\"; filename=\"" + "user-profile.jpg\"" + NEWLINE);
                os.writeBytes("Content-Type: image/jpg" + NEWLINE); // mime type
                os.writeBytes(NEWLINE);

                int img_bytesAvailable = fStream.available();
                int img_maxBufferSize = HTTP_BUFFER_SIZE;
                // Each chunk is the smaller of the remaining bytes and the buffer limit. For a
                // 300,000-byte image the chunks are 262144 and 37856 bytes, after which a read of
                // length 0 returns 0 and ends the loop.
                int img_bufferSize = Math.min(img_bytesAvailable, img_maxBufferSize);

                byte[] img_buffer = new byte[img_bufferSize];

                int img_bytesRead = fStream.read(img_buffer, 0, img_bufferSize);
                while (img_bytesRead > 0) {
                    os.write(img_buffer, 0, img_bufferSize);

                    img_bytesAvailable = fStream.available();
                    img_bufferSize = Math.min(img_bytesAvailable, img_maxBufferSize);
                    img_bytesRead = fStream.read(img_buffer, 0, img_bufferSize);
                }
                os.writeBytes(NEWLINE);

                // Holds a text copy of the request body without the image bytes; it is only
                // written to the log.
                String userCoverImage = BOUNDARYPREFIX + END_BOUNDARY + NEWLINE +
                        "Content-Disposition: form-data; name=\"" + "imgcover" + "\"; filename=\"" + "imgcover.jpg" + "\"" + NEWLINE +
                        "Content-Type: image/jpg" + NEWLINE + // mime type
                        NEWLINE;

                // Each parameter becomes its own form-data part, in HashMap iteration order. A
                // null value throws on getBytes, and getBytes uses the platform default charset.
                for (String key : app.bookInfoParams.keySet()){

                    String value = app.bookInfoParams.get(key);
                    // Add post request to write
                    os.writeBytes( BOUNDARYPREFIX + END_BOUNDARY + NEWLINE);
                    os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + NEWLINE);
                    os.writeBytes(NEWLINE);

                    os.write(value.getBytes());
                    os.writeBytes(NEWLINE);

                    userCoverImage += BOUNDARYPREFIX + END_BOUNDARY + NEWLINE;
                    userCoverImage += "Content-Disposition: form-data; name=\"" + key + "\"" + NEWLINE;
                    userCoverImage += NEWLINE;
                    userCoverImage += value;
                    userCoverImage += NEWLINE;
                }

                //  one more time boundry
                os.writeBytes(BOUNDARYPREFIX + END_BOUNDARY + BOUNDARYPREFIX + NEWLINE);
                userCoverImage += BOUNDARYPREFIX + END_BOUNDARY + BOUNDARYPREFIX + NEWLINE;
                // Reading the status sends the request. A non-200 status is only logged here, but
                // getInputStream throws for error statuses, which leads to the catch and a null
                // result.
                Response = conn.getResponseCode();

                if (HttpURLConnection.HTTP_OK != Response) {
                    Log.d("EditorBookInData", " 失敗狀態 "+conn.getResponseCode());
                }
                Log.d("EditorBookInData", " 狀態 "+conn.getResponseCode());
                Log.d("EditorBookInData","summit : "+ userCoverImage);


                InputStream cis = conn.getInputStream();
                String res = "";
                Log.d("EditorBookInData","summit : 1");
                Log.d("EditorBookInData","summit : 2");

                Log.d("EditorBookInData"," result "+res);
                Log.d("EditorBookInData","summit : "+ userCoverImage);
                cis.close();
                os.flush();
                os.close();
                // A form that went through returns ""; a failure goes through the catch and returns null.
                return "";
            } catch (Exception ex) {
                Log.d("EditorBookInData","error :"+ex);
            } finally {
                if (os != null) {
                    try { os.close(); } catch (Exception ignored) { }
                }
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }

        //<< onPostExecute >>--------------------------------------------
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);

            if(mProgressDialog != null)
                mProgressDialog.dismiss();

            app.loadingView.setVisibility(View.GONE);
            if (result == null)
                Toast.makeText(activity, "儲存失敗", Toast.LENGTH_SHORT).show();
        }

    }

}
