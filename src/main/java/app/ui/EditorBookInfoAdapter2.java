/*
 * Lists every sub-category member from the app's category result in a RecyclerView and submits the
 * edited book project to the server. The constructor flattens the members of each category after
 * the first into position-keyed maps of ids and names, plus a checked flag that is true where the
 * id equals the app's main category, and publishes those flags on the App. Binding goes through
 * BindRunnable and UiBindRunnable, which hop from a new thread back to the UI thread. loadBookInfo
 * reads the app's book JSON, picks the highest version, stores app.projectParams and starts
 * SubmitTask, which posts those params with the cover bitmap as a multipart form.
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
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EditorBookInfoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Empty marker type; the row click listener casts any non-null listener to
     * EditorBookInfoListFragment.GirlTagSelectListener.
     */
    public interface SelectionListener
    {
    }
    /**
     * Holds one row's views, looked up once by id from the inflated row layout; UiBindRunnable
     * fills them.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder
    {

        public final LinearLayout childLayout;
        public final ImageView selectIcon;
        public final TextView leftText;
        public final TextView rightText;

        public ItemViewHolder(View itemView)
        {
            super(itemView);
            childLayout = (LinearLayout)itemView.findViewById(R.id.child_layout);
            leftText = (TextView)itemView.findViewById(R.id.child_left_text);
            rightText = (TextView)itemView.findViewById(R.id.child_right_text);
            selectIcon = (ImageView)itemView.findViewById(R.id.child_select);
        }
    }

    /**
     * Posts the project off the UI thread using app.cookie, app.coverBitmap and app.projectParams,
     * so loadBookInfo must set projectParams before executing it. A null result means failure; an
     * empty string means the request ran through.
     */
    public final class SubmitTask extends AsyncTask < String, Void, String >
            {

                    public ProgressDialog dialog;

                             @Override
                                 public final void onPreExecute()
        {
            super.onPreExecute();
            // The progress dialog is only created; the indicator the user sees is app.loadingView,
            // which onPostExecute hides again.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait....");
            app.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... args)
        {
            DataOutputStream request = null;
            InputStream is = null;
            try
            {
                String address = "https://publisher.example/dcstore/AddProject";
                // Firebase Performance wraps the connection so the request is timed while it still
                // behaves as an ordinary HttpURLConnection.
                HttpURLConnection urlConnection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(address).openConnection());

                String cookie = app.cookie;

                // Only the first cookie parsed from app.cookie is sent; the CookieManager just
                // holds it and formats it for the Cookie header.
                if (null != cookie && !"".equals(cookie)) {
                    CookieManager cm = new CookieManager();
                    List<HttpCookie> cookies = HttpCookie.parse(app.cookie);
                    cm.getCookieStore().add(null, cookies.get(0));
                    urlConnection.setRequestProperty("Cookie", TextUtils.join(";",  cm.getCookieStore().getCookies()));
                    Log.d("getCookieum2", " \u6709\u5e36\u8457 cookie \u53bb\u8981\u8cc7\u6599");

                }


                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setRequestProperty("Charset", "utf-8"); // 设置编码
                // The boundary declared here must match every part separator written below; the
                // closing separator adds two trailing dashes.
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32");
                request = new DataOutputStream(urlConnection.getOutputStream());

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The cover is encoded as PNG at full quality into memory, then read back as a
                // stream so it can be copied in chunks; a null coverBitmap throws here and ends in
                // a failed save.
                app.coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                ByteArrayInputStream fileInputStream = new ByteArrayInputStream(byteArray);


                request.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n");
                request.writeBytes("Content-Disposition: form-data; name=\"imgcover\"; filename=\"user-profile.jpg\"\r\n");
                request.writeBytes("Content-Type: image/jpg\r\n");
                request.writeBytes("\r\n");

                int bytesAvailable = fileInputStream.available();
                // Chunks are at most 256 KiB: a 600,000-byte image is read as 262,144, 262,144 and
                // 75,712 bytes, and the loop stops once read returns no positive count.
                int maxBufferSize = 256 * 1024;
                int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                byte[] buffer = new byte[bufferSize];
                int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    request.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }
                request.writeBytes("\r\n");


                // txt mirrors the text parts of the body only so they can be logged; the image
                // bytes are not in it.
                String txt = "--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n" + "Content-Disposition: form-data; name=\"imgcover\"; filename=\"imgcover.jpg\"\r\n" + "Content-Type: image/jpg\r\n" + "\r\n";

                // Each projectParams entry becomes one plain form field, its value written with
                // the platform default charset via getBytes; a null value throws and fails the
                // save.
                for (java.util.Iterator ite = app.projectParams.keySet().iterator(); ite.hasNext(); ) {
                    String key = (String) ite.next();
                    String value = (String) app.projectParams.get(key);

                    request.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n");
                    request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                    request.writeBytes("\r\n");
                    request.write(value.getBytes());
                    request.writeBytes("\r\n");

                    txt = txt + "--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n";
                    txt = txt + "Content-Disposition: form-data; name=\"" + key + "\"\r\n";
                    txt = txt + "\r\n";
                    txt = txt + value;
                    txt = txt + "\r\n";
                }

                request.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32--\r\n");
                txt = txt + "--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32--\r\n";

                // getResponseCode sends the request and waits for the reply; a code other than 200
                // is only logged, and for codes of 400 and above getInputStream below throws, so
                // the catch returns null.
                if(200 != urlConnection.getResponseCode()){
                    Log.d(TAG, " \u5931\u6557\u72c0\u614b " +urlConnection.getResponseCode());
                }
                Log.d(TAG, " \u72c0\u614b " +urlConnection.getResponseCode());

                Log.d(TAG, "summit : " + txt);

                is = urlConnection.getInputStream();
                Log.d(TAG,"summit : 1");
                Log.d(TAG,"summit : 2");
                Log.d(TAG, " result "+ "");

                Log.d(TAG,"summit : " + txt);

                // The response body is never read; closing the streams ends the exchange.
                is.close();
                request.flush();
                request.close();
            }

            catch (Exception e)
            {
                // Any failure is logged and the task returns null, so onPostExecute tells the
                // user. onPostExecute still hides the loading view.
                Log.d(TAG,"error :"+e);
                return null;
            }
            finally
            {
                // Closing again after the closes in the try is harmless; these closes cover the
                // early return from the catch.
                try { if (is != null) is.close(); } catch (Exception ignored) { }
                try { if (request != null) request.close(); } catch (Exception ignored) { }
            }

            return "";
        }

        @Override
        public final void onPostExecute(String result)
        {
            super.onPostExecute(result);

            if (dialog != null)
                dialog.dismiss();

            app.loadingView.setVisibility(View.GONE);
            // Only null counts as failure; the empty success string shows no toast.
            if (result == null)
                Toast.makeText(activity, "Save failed", Toast.LENGTH_SHORT).show();

        }
                
            }
    

    /**
     * Builds the row model only here, from app.categoryResult, numbering rows with a running id
     * across categories after the first: members a, b in the second category and c in the third
     * become positions 0, 1 and 2.
     */
    public EditorBookInfoAdapter2(FragmentActivity activity)
    {
        memberNames = new HashMap();
        memberIds = new HashMap();
        checkedFlags = new ArrayList();
        selectionListener = null;
        this.activity = activity;
        app = ((App)activity.getApplication());
        ShowCategoryResult result = app.categoryResult;
        // Only getList's result is used; the other getter results are discarded.
        result.getStatus();
        result.getMessage();
        ArrayList lists = result.getList();
        int id = 0;
        // The first category is skipped
        for (int l = 1; l < lists.size(); l++)
        {
            ShowCategoryResult.List temp2 = (ShowCategoryResult.List)lists.get(l);
            temp2.getId();
            temp2.getName();
            temp2.getNum_title();
            temp2.getWeight();
            temp2.getLevel();
            ArrayList members = temp2.getMember();
            for (int j = 0; j < members.size(); j++)
            {
                ShowCategoryResult.List.Member temp = (ShowCategoryResult.List.Member)members.get(j);

                temp.getId();
                temp.getName();
                temp.getNum_title();
                temp.getWeight();
                temp.getLevel();

                memberIds.put(Integer.valueOf(id), temp.getId());
                memberNames.put(Integer.valueOf(id), temp.getName());
                // A flag is true when the id equals a non-empty app.mainCategory, so an empty main
                // category leaves every flag false; the list grows in step with id, keeping index
                // i aligned with key i in both maps.
                if (!"".equals(app.mainCategory) && app.mainCategory.equals(((String)memberIds.get(Integer.valueOf(id))).toString()))
                    checkedFlags.add(Boolean.valueOf(true));
                else
                    checkedFlags.add(Boolean.valueOf(false));
                id++;
            }

        }

        // The App holds this same list object, which is where UiBindRunnable reads the flags from.
        app.categoryCheckedFlags = checkedFlags;
    }

    /**
     * Hides the keyboard with rowView's window token, so a row must have been inflated first. JSON
     * errors show a save-failed toast; any other exception is only printed.
     */
    public void loadBookInfo()
    {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rowView.getWindowToken(), 0);

        bookInfo = app.bookInfo;
        try
        {
                                author = bookInfo.get("author").toString();
                                isFree = bookInfo.get("isfree").toString();
                                contentRating = bookInfo.get("contentrating").toString();
                                contentType = bookInfo.get("contenttype").toString();
                                bookInfo.get("ver").toString();

                                verList = bookInfo.getJSONArray("ver");

                                float verNoMax = 0;
                                int verNoMaxItem = 0;

                                // Seeds the maximum from the first entry, so an empty ver array
                                // throws a JSONException and shows the save-failed toast.
                                verNoMax = Float.parseFloat(verList.getJSONObject(0).getString("ver_no"));

                                Log.d(TAG,"length : "+verList.length());

                                // Use the version with the highest version number
                                for(int a = 0; a< verList.length(); a++) {
                                    float verNoTemp = Float.parseFloat(verList.getJSONObject(a).getString("ver_no"));
                                    Log.d(TAG,"verNoTemp : "+verNoTemp+" ,verNoMax : "+verNoMax+" VS : "+(verNoTemp > verNoMax));

                                    // Strict greater-than keeps the earliest entry on ties: for
                                    // ver_no 1.0, 2.5, 2.5 the chosen index is 1. Values compare
                                    // as floats, so "1.10" ranks below "1.9".
                                    if(verNoTemp > verNoMax) {
                                        verNoMax = verNoTemp;
                                        verNoMaxItem = a;
                                        Log.d(TAG,"maxItem : "+verNoMaxItem);
                                    }
                                }
                                title = verList.getJSONObject(verNoMaxItem).getString("title").toString();
                                summary = verList.getJSONObject(verNoMaxItem).getString("summary").toString();


                                // A missing imgcover is sent as an empty string rather than left
                                // out.
                                if(verList.getJSONObject(verNoMaxItem).has("imgcover"))
                                    imgCover = verList.getJSONObject(verNoMaxItem).getString("imgcover");
                                else
                                    imgCover = "";

        int id = app.projectUid;
        status = bookInfo.get("status_status").toString();
        isPublished = bookInfo.get("ispublished").toString();


        // These keys become the multipart field names in SubmitTask's loop, in whatever order the
        // HashMap iterates.
        HashMap<String, String> map = new HashMap<String, String>(11);
        map.put("account",app.account.toString());

        map.put("title",title);
        map.put("author",author);
        map.put("summary",summary);
        map.put("contenttype",contentType);
        map.put("contentrating",contentRating);
        map.put("isfree",isFree);
        map.put("imgcover", imgCover);

        map.put("project_uid",String.valueOf(app.projectUid));

        map.put("status",status);
        map.put("ispublished",isPublished);
        map.put("main_category",app.mainCategory);
        map.put("sub_category",app.subCategory);
        map.put("language",app.language);
        map.put("chapterpoint","");
        map.put("charge_type",app.chargeType);

        app.projectParams = map;

                        // AsyncTask.execute must be called on the UI thread because onPreExecute
                        // runs in this call and touches views.
                        new SubmitTask().execute(new String[0]);
                        }
                        catch(final JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(activity, "Save failed", Toast.LENGTH_SHORT).show();
                        }
                        catch(final Exception e)
                        {
                            e.printStackTrace();
                        }


    }

    @Override
    public int getItemCount()
    {
        // The row count is the number of members flattened in the constructor.
        Log.d("EditBookInfoListAdpt1", memberIds.size()+"");
        return memberIds.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every row uses view type 0, the only type onCreateViewHolder inflates.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Each bind starts a new thread that only posts UiBindRunnable to the UI thread, so the
        // row is filled after this call returns.
        if(holder instanceof ItemViewHolder)
            (new Thread(new BindRunnable(this,holder,position))).start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int id)
    {
        RecyclerView.ViewHolder holder = null;
        switch(id)
        {
        // Any other view type gets a null holder.
        default:
            break;

        case 0: // '\0'
            // rowView is overwritten by each inflated row; loadBookInfo uses the last one for its
            // window token.
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_editorbookinformationlist, parent, false);
            holder = new ItemViewHolder(rowView);
            rowView.setOnClickListener(new View.OnClickListener(){
                @Override
                public final void onClick(View view)
                {
                    // The click only logs the row's tag, which UiBindRunnable sets to the
                    // position; the cast listener is never called.
                    SelectionListener namedMsg = selectionListener;
                    if (null != namedMsg)
                    {
                        String tag = (String)view.getTag();
                        EditorBookInfoListFragment.GirlTagSelectListener onClickListener = (EditorBookInfoListFragment.GirlTagSelectListener)namedMsg;
                        Log.d("EditorBookInformationList", (new StringBuilder()).append("position:").append(tag).toString());
                    }
                }
            });


            break;

        }

        return holder;
    }


    private static final String TAG = "EditorBookInData";
    public final Activity activity;
    public final App app;
    public String author;
    public JSONObject bookInfo;
    public String contentRating;
    public String contentType;
    public String isFree;
    public String isPublished;
    /**
     * checkedFlags, memberIds and memberNames share one position index and are filled together in
     * the constructor.
     */
    public final ArrayList<Boolean> checkedFlags;
    public final HashMap<Integer, String> memberIds;
    public final HashMap<Integer, String> memberNames;
    public SelectionListener selectionListener;
    public String status;
    public String summary;
    public String title;
    public View rowView;
    public JSONArray verList;
    public String imgCover;
}
