/*
 * Edits one field of the current project: the title, the author or the summary, chosen by the
 * "mytype" argument. init finds the views and sets the window up to draw under a transparent
 * status bar. initHandler copies the project's fields and its highest-numbered version from
 * app.projectInfo, fills editText and attaches the listeners. Saving puts every field, with the
 * edited one replaced, into app.projectParams. CoverUploadTask then posts that map with
 * app.coverBitmap as multipart form data and, on success, asks the server for the project again.
 * The fragment coordinates with the rest of the app only through shared App state: clickEnabled,
 * clickCount, loadingView, pageHandler, projectInfo and projectParams.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.model.PageType;
import app.net.OkHttpTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galmebex.ccstore.MainActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookInfoEditFragment extends Fragment {
    /**
     * Passed as the third OkHttpTask constructor argument when the project is fetched again after
     * an upload.
     */
    public static final int defaultFlag = 0;
    public App app;
    public View mView;
    public RelativeLayout fragment_editor_bookinformationedit;
    public TextView tv_title;
    public EditText editText;
    public ImageView editorBookin_x_btn;
    public TextView save_tv;
    public FrameLayout statusBarView;
    /**
     * Holds the "mytype" argument. It picks which field editText loads and which field the save
     * button overwrites; any other value leaves editText unchanged, and save then sends the stored
     * values as loaded.
     */
    public String editcase;
    public JSONObject obj;
    /**
     * Current project values copied from app.projectInfo by initHandler. The save click overwrites
     * at most one of them and sends them all back, so a field that failed to load is sent as null.
     */
    public String author, isFree, contentRating, contentType, bookTitle, summary, coverUrl, status, isPublished;
    public TextView edittext_tv;
    /**
     * Read and sent only when app.editorContentType is "2" or "3", and set to "0" when the project
     * has no chapterpoint key.
     */
    public String chapterPoint;
    /**
     * Every version entry of the project; initHandler reads title, summary and imgcover from the
     * one with the largest ver_no.
     */
    public JSONArray ver;
    /**
     * Shown in the character counter and enforced by the TextWatcher. The name and author modes
     * also get LengthFilters of 30 and 20, so in practice only the summary can get near 300.
     */
    public final int  maxLength = 300;

    public BookInfoEditFragment() {
        // Required empty public constructor
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_editor_bookinformationedit, container, false);
        // Every later step reads shared state through app, so it is set here before
        // onActivityCreated runs.
        app = (App)getActivity().getApplication();
        // Clicks stay disabled until the delayed runnable in onActivityCreated turns them back on
        // after app.clickDelay ms.
        app.clickEnabled=false;
        return mView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        try {
            // 收到資料後重新初始化
            app.pageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1001) {
                        app.loadingView.setVisibility(View.GONE);
                        app.clickEnabled=true;
                        // init must run before initHandler, because initHandler uses the views and
                        // editcase that init sets; without them it throws before any listener is
                        // attached.
                        init();
                        initHandler();
                        app.hideLoading();
                    }
                }
            };

            // Same order as in the message handler: views first, then data and listeners.
            init();
            initHandler();
            // 延遲後恢復點擊
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    app.clickEnabled=true;
                    // Resetting clickCount to 0 lets the close button's next tap bring the count
                    // to 1 and pass its check.
                    app.clickCount=0;
                    app.hideLoading();

                }
            }, app.clickDelay);


        }catch (Exception e){
            e.printStackTrace();
            Log.d("EditorBookInformationEdit", "onActivityCreated Exception");
        }
    }

    /**
     * Sends a multipart POST with the cover image and every entry of app.projectParams.
     * doInBackground returns "" once the upload went through, and onPostExecute reloads the
     * project; a failed upload returns null, and the page says so and stays.
     */
    public final class CoverUploadTask extends AsyncTask<String, Integer, String> {
                /**
                 * Runs on the UI thread before doInBackground and shows the shared loading view;
                 * on failure, onPostExecute hides it again.
                 */
                protected void onPreExecute() {
                    super.onPreExecute();
                    ProgressDialog pd = new ProgressDialog(getActivity());
                    pd.setMessage("Please Wait....");
                    app.loadingView.setVisibility(View.VISIBLE);
                }

                // 執行網路連線，並等待結果
                @Override
                protected String doInBackground(String... url) {

                    URL connectURL;
                    HttpURLConnection conn = null;
                    DataOutputStream dataStream = null;
                    InputStream responseStream = null;
                    // The boundary separates the multipart parts. Each part starts with "--" plus
                    // the boundary, and the body ends with "--" plus the boundary plus "--", so
                    // the string must not appear inside any part.
                    String boundary = "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32";

                    try {
                        connectURL = new URL("https://story.example/dcstore/AddProject");
                        // The connection is wrapped for Firebase Performance Monitoring and cast
                        // back to HttpURLConnection so the request can be configured.
                        conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(connectURL.openConnection());


                        // The Cookie header is sent only when app.cookie is non-empty, and only
                        // the first cookie parsed from it is used. A malformed value makes
                        // HttpCookie.parse throw, and the catch below returns null.
                        if(app.cookie != null && !"".equals(app.cookie)) {
                            CookieManager manager = new CookieManager();
                            List<HttpCookie> cookies = HttpCookie.parse(app.cookie);
                            manager.getCookieStore().add(null, cookies.get(0));
                            conn.setRequestProperty("Cookie", TextUtils.join(";", manager.getCookieStore().getCookies()));
                            Log.d("getCookieum2", " 有帶著 cookie 去要資料");
                        }

                        // These request settings must come before getOutputStream, because
                        // HttpURLConnection refuses changes once the connection is open.
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("Charset", "utf-8");
                        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                        dataStream = new DataOutputStream(conn.getOutputStream());
                        ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
                        // app.coverBitmap must be set. If it is null, the exception is caught
                        // below, nothing is uploaded, and the page says so. PNG is lossless,
                        // so the quality value 100 has no effect.
                        app.coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream6);
                        // The whole PNG is held in memory as one array and then read back through
                        // a stream in chunks.
                        byte[] byteArray6 = stream6.toByteArray();
                        ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(byteArray6);


                        // 再放檔案
                        dataStream.writeBytes("--" + boundary + "\r\n");
                        // A part header is followed by a blank line and then the raw image bytes,
                        // as multipart form data requires.
                        dataStream.writeBytes("Content-Disposition: form-data; name=\"imgcover\"; filename=\"user-profile.jpg\"" + "\r\n");
                        dataStream.writeBytes("Content-Type: image/jpg" + "\r\n");
                        dataStream.writeBytes("\r\n");
                        // The chunk size is 1048576 / 4 = 262144 bytes. For a 600000-byte image
                        // the loop writes 262144, 262144 and then 75712 bytes; after that,
                        // available() is 0, read returns a value not above 0, and the loop ends.
                        int bufferSize = 1048576 / 4;
                        int maxBufferSize = 1048576 / 4;
                        byte[] buffer = null;

                        int bytesAvailable  = byteArrayInput.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);

                        buffer = new byte[bufferSize];
                        int nRead = byteArrayInput .read(buffer, 0, bufferSize);

                        while (nRead  > 0) {
                            dataStream.write(buffer, 0, bufferSize);
                            bytesAvailable  = byteArrayInput.available();
                            bufferSize = Math.min(bytesAvailable, maxBufferSize);
                            nRead = byteArrayInput .read(buffer, 0, bufferSize);
                        }
                        // This CRLF ends the file part so the next boundary starts on its own
                        // line.
                        dataStream.writeBytes("\r\n");
                        // content repeats the headers and text values of the body, without the
                        // image bytes, and is used only by the log calls below.
                        String content = "--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"imgcover\"; filename=\"imgcover.jpg\"" + "\r\n"
                                + "Content-Type: image/jpg" + "\r\n"
                                + "\r\n";

                        // Each entry of app.projectParams becomes its own text part. Because it is
                        // a HashMap, the order of the parts is not fixed. A null value makes
                        // getBytes throw, so nothing is saved, and the bytes use the platform
                        // default charset.
                        for (Map.Entry<String, String> entry: app.projectParams.entrySet()) {
                            String keyTemp = entry.getKey();
                            String valueTemp = entry.getValue();

                            dataStream.writeBytes("--" + boundary + "\r\n");
                            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + keyTemp +"\"" + "\r\n");
                            dataStream.writeBytes("\r\n");
                            dataStream.write(valueTemp.getBytes());
                            dataStream.writeBytes("\r\n");

                            content += ("--" + boundary + "\r\n"
                                    + "Content-Disposition: form-data; name=\"" +keyTemp+ "\"" + "\r\n"
                                    + "\r\n");
                            content += valueTemp + "\r\n";
                        }


                        // 線尾
                        dataStream.writeBytes("--" +boundary + "--" + "\r\n");
                        content += ("--" +boundary + "--" + "\r\n");

                        // A non-200 code is only logged. For 4xx and 5xx codes getInputStream
                        // below throws, and the catch returns null.
                        if (conn.getResponseCode() != conn.HTTP_OK) {
                            Log.d("EditorBookInData", " 失敗狀態 " + conn.getResponseCode());
                        }

                        Log.d("EditorBookInData", " 狀態 " + conn.getResponseCode());

                        // 從伺服器取得回應
                        StringBuilder result = new StringBuilder();
                        Log.d("EditorBookInData", "summit : " + content);
                        // The response stream is only opened and closed; its body is never read.
                        responseStream = conn.getInputStream();
                        Log.d("EditorBookInData", "summit : 1");
                        Log.d("EditorBookInData", "summit : 2");
                        Log.d("EditorBookInData", new StringBuilder().append(" result ").append(result).toString());
                        Log.d("EditorBookInData", "summit : " + content);
                        responseStream.close();
                        dataStream.flush();
                        dataStream.close();

                    } catch(Exception error) {
                        Log.d("EditorBookInData","error :" + error);
                        return null;
                    } finally {
                        // The finally block runs on both the success and the error path, closes
                        // whichever streams were opened while ignoring errors, and releases the
                        // connection.
                        try { if (responseStream != null) responseStream.close(); } catch (Exception ignored) {}
                        try { if (dataStream != null) dataStream.close(); } catch (Exception ignored) {}
                        if (conn != null) conn.disconnect();
                    }

                    // This point is reached only when the try block finished without an exception,
                    // which is the success signal onPostExecute checks for.
                    return "";
                }

                // 上傳後重新取得作品資料
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // null comes only from the catch block, so the loading view is hidden here,
                    // while on success it stays visible during the reload.
                    if (result == null) {
                        app.loadingView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "儲存失敗", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The context is taken on the UI thread before the reload starts and is handed
                    // to the callback.
                    Context context = getContext();
                    // Reloads the project with an OkHttpTask whose form values come from
                    // ProjectParams3 and whose reply goes to EditorBookInfoCallback. Running it on
                    // THREAD_POOL_EXECUTOR keeps it off AsyncTask's serial executor.
                    OkHttpTask task = new OkHttpTask(App.currentActivity, new ProjectParams3(BookInfoEditFragment.this), defaultFlag);
                    task.resultCallback = new EditorBookInfoCallback(BookInfoEditFragment.this, context);
                    task.setStatusCode("0");
                    task.cookie = app.cookie;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://story.example/dcstore/ShowProject"});
                }
    }


    public final void init(){
        // Records this page in the App-wide currentPage and hides the shared bottom bar.
        App.currentPage = PageType.EditorBookInformationEdit;
        app.bottomView.setVisibility(View.GONE);
        // Looks up the system status bar height. If the dimension is missing, getIdentifier
        // returns 0, getDimensionPixelSize throws, and the catch in onActivityCreated logs it.
        int resourceId = this.getActivity().getResources().getIdentifier("status_bar_height","dimen","android");
        int statusBarHeight = this.getActivity().getResources().getDimensionPixelSize(resourceId);
        statusBarView = (FrameLayout)mView.findViewById(R.id.fragment_editor_bookinformationedit_statusbar);
        // The spacer view gets the status bar's height, so content drawn behind the transparent
        // bar starts just below it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(lp);
        Window window = getActivity().getWindow();
        // Clearing the translucent flag, laying out fullscreen and drawing a transparent bar
        // background lets the layout extend under the status bar, which the spacer then pads.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.TRANSPARENT);
        fragment_editor_bookinformationedit = (RelativeLayout) mView.findViewById(R.id.fragment_editor_bookinformationedit);
        // If "mytype" is absent, editcase becomes null, and the switch in initHandler throws
        // inside its try block, so editText stays empty.
        editcase = this.getArguments().getString("mytype");
        editorBookin_x_btn = (ImageView) mView.findViewById(R.id.editorBookin_x_btn);

        App.setTouchFeedback(editorBookin_x_btn);

        tv_title = (TextView) mView.findViewById(R.id.title);
        save_tv = (TextView) mView.findViewById(R.id.save_tv);
        editText = (EditText) mView.findViewById(R.id.edittext);
        edittext_tv = (TextView) mView.findViewById(R.id.edittext_tv);
        ImageView save_img = (ImageView) mView.findViewById(R.id.save_img);

    }

    /**
     * Loads the fixed fields from app.projectInfo, fills editText for the chosen mode and wires
     * the listeners. A JSONException while loading skips the rest of the loading and leaves
     * editText empty, but the listeners below are still attached.
     */
    public final void initHandler(){

        // 主頁面點選事件未作(避免點到背後元件)
        fragment_editor_bookinformationedit.setOnClickListener(new BackgroundClickGuard());

        // 帶入資料
        try {
            // Any key missing from projectInfo makes get throw a JSONException, which skips the
            // rest of the loading.
            obj = app.projectInfo;

            // 固定資料
            author = obj.get("author").toString();
            isFree = obj.get("isfree").toString();
            contentRating = obj.get("contentrating").toString();
            contentType = obj.get("contenttype").toString();

            // A null app.editorContentType throws here and is caught by the outer handler, which
            // also skips the loading.
            if(app.editorContentType.equals("2")||app.editorContentType.equals("3")){
                try {
                    // Only a missing chapterpoint is replaced by "0"; loading then goes on.
                    chapterPoint = obj.get("chapterpoint").toString();
                }catch (JSONException e ){
                    chapterPoint = "0";
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // 取最新版本的資料
            obj.get("ver").toString();
            // ver must have at least one entry, because index 0 seeds the maximum and an empty
            // array throws.
            ver = obj.getJSONArray("ver");
            float verNoTemp;
            // ver_no strings are compared as floats, and only a strictly larger value replaces the
            // current one, so ties keep the earliest entry. Example: "1.0", "1.2" and "1.10" parse
            // to 1.0, 1.2 and 1.1, so maxItem becomes 1.
            float verNoMax = Float.parseFloat(ver.getJSONObject(0).getString("ver_no"));
            int maxItem = 0;
            Log.d("EditorBookInData","length : " + ver.length());
            for (int j =0 ; j < ver.length(); j++){
                verNoTemp = Float.parseFloat(ver.getJSONObject(j).getString("ver_no"));
                Log.d("EditorBookInData","verNoTemp : " + verNoTemp +" ,verNoMax : "+ verNoMax + " VS : " + (verNoTemp > verNoMax) );
                if(verNoTemp > verNoMax){
                    Log.d("EditorBookInData","maxItem : " + j);
                    verNoMax = verNoTemp;
                    maxItem = j;
                }
            }

            bookTitle = ver.getJSONObject(maxItem).getString("title").toString();
            summary = ver.getJSONObject(maxItem).getString("summary").toString();
            // coverUrl is not editable here; it is sent back unchanged as imgcover when saving.
            if(ver.getJSONObject(maxItem).getString("imgcover") !=null) {
                coverUrl = ver.getJSONObject(maxItem).getString("imgcover");
            }
            else{
                coverUrl = "";
            }

            status = obj.get("status_status").toString();
            isPublished =obj.get("ispublished").toString();

            // Each mode sets the page title and loads its own field. The name and author modes cap
            // input at 30 and 20 characters; the summary mode is limited only by the watcher.
            switch (editcase) {
                case "bookName":
                    tv_title.setText("修改書名");
                    editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
                    editText.setText(bookTitle);
                    break;
                case "bookAuthor":
                    tv_title.setText("修改作家");
                    editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                    editText.setText(author);
                    break;
                case "bookIntroduction":
                    tv_title.setText("修改簡介");
                    // U+FFFD replacement characters are removed from the summary before it is
                    // shown for editing.
                    String removeString = "\uFFFD";
                    String txt_summary = summary.replace(removeString, "");
                    editText.setText(txt_summary);
                    break;
            }

            Log.d("EditorBookInformationEdit", "簡介字數 " + maxItem + " : " + editText.getText().toString().length());
            // Shows the loaded length against maxLength, for example "12/300".
            edittext_tv.setText(editText.getText().toString().length() + "/"+maxLength);
        }catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        // onTextChanged stores the new text. afterTextChanged then updates the counter and, once
        // the text is longer than maxLength, removes the text around the cursor.
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//變更後的文字
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;//儲存變更後的文字
            }
            @Override
            public void afterTextChanged(Editable s) {

                edittext_tv.setText(s.length() + "/"+maxLength);
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // Example: with 300 characters and the cursor at 150, typing one character gives
                // 301 characters and a cursor at 151, so s.delete(150, 151) removes that character
                // and the length returns to 300.
                if (temp.length() > maxLength) {
                    try{
                        //刪除多餘的文字字串
                        int tempSelection = selectionStart;
                        if(selectionStart==0) {
                            s.delete(selectionStart, selectionEnd);
                            tempSelection = selectionEnd;
                        }
                        else {
                            s.delete(selectionStart - 1, selectionEnd);
                            tempSelection = selectionEnd;
                        }
                        // setText runs this watcher again, which updates the counter for the
                        // shortened text.
                        editText.setText(s);
                        editText.setSelection(Math.min(tempSelection, s.length()));//設定游標所在位置

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        });

        // 確定
        save_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String text = editText.getText().toString();
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the upload starts, using the fragment view's
                // window token.
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                Log.d("EditorBookInformationEdit", "edittext : " + editText.getText().toString());
                switch (editcase){
                    case "bookName":
                        bookTitle = editText.getText().toString();
                        break;
                    case "bookAuthor":
                        app.editedAuthor = editText.getText().toString();
                        author = editText.getText().toString();
                        break;

                    case "bookIntroduction":
                        // Only the summary has its line breaks converted, so "a\nb" is saved as
                        // "a\r\nb"; app.editedSummary receives the converted text.
                        String txt = editText.getText().toString().replaceAll("\\n","\r\n");
                        app.editedSummary = txt;
                        summary = app.editedSummary;
                        break;
                }

                // The map carries every field the server expects, with unchanged values copied
                // from the fields initHandler loaded. Storing it in app.projectParams is how
                // CoverUploadTask receives it.
                HashMap<String, String> postcontents = new HashMap<String, String>(11);
                postcontents.put("account", app.account.toString());
                postcontents.put("title", bookTitle);
                postcontents.put("author", author);
                postcontents.put("summary", summary);
                postcontents.put("contenttype", contentType);
                postcontents.put("contentrating", contentRating);
                postcontents.put("isfree", isFree);
                postcontents.put("imgcover", coverUrl);
                postcontents.put("project_uid", String.valueOf(app.projectUid));
                postcontents.put("status", status);
                postcontents.put("ispublished", isPublished);
                postcontents.put("main_category", app.mainCategory);
                postcontents.put("sub_category", app.subCategory);
                postcontents.put("language", app.language);
                // chapterpoint is added under the same condition used when it was loaded, so it is
                // never sent without first being read.
                if(app.editorContentType.equals("2")||app.editorContentType.equals("3")){
                    postcontents.put("chapterpoint", chapterPoint);
                }
                postcontents.put("charge_type", app.chargeType);
                app.projectParams = postcontents;

                // 延遲0.2秒執行上傳
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 執行 AsyncTask。
                        CoverUploadTask task = new CoverUploadTask();
                        task.execute();
                    }
                }, 200);
            }
        });

        // 點選軟鍵盤確定後，對應的行為
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // For IME actions keyEvent is null, so they fall through and return false. Enter
                // in the name or author mode returns true and is consumed there, while the summary
                // mode lets it through.
                if(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    if(editcase.equals("bookName") || editcase.equals("bookAuthor")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // 關閉按鈕
        editorBookin_x_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap raises clickCount, but only a tap that brings it to 1 while clicks are
                // enabled acts, so repeated taps do not trigger more than one back press.
                app.clickCount++;
                if(app.clickEnabled && app.clickCount == 1) {
                    app.clickEnabled = false;
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // clickEnabled is restored before going back after app.clickDelay ms.
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(mView, imm, 0).postDelayed(new Runnable() {
                        public void run() {
                            app.clickEnabled = true;
                            (((MainActivity)getActivity())).onBackPressed();
                        }
                    },app.clickDelay);
                }
            }
        });
    }
}
