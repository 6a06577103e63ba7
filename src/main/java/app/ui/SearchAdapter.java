/*
 * A RecyclerView adapter shows book search results read from JSON held on the App object. The
 * constructor calls loadBooks, which picks one result object by the type string and copies each
 * entry of its "list" array into parallel string arrays indexed by position. getItemCount and
 * getItemViewType together add one footer row when there are ten or more entries.
 * onCreateViewHolder inflates a layout per view type, and onBindViewHolder fills a row from the
 * arrays at the same index or sets the footer text from loadState. Callers set listener to receive
 * the book id of a tapped row, and they call loadBooks(true) to rebuild and redraw.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selects the branch in getItemCount; the constructor sets it to "Search_Type", the branch
     * that counts list entries.
     */
    public String viewType = "";
    /**
     * Key "1" to "8" choosing which App result loadBooks reads; any other value reads
     * app.searchResult, and "5" also sorts the list by publishtime.
     */
    public String type = "";
    public final App app;
    /**
     * Each parallel array below holds one field per entry of this list at the same index, so
     * loadBooks rebuilds them all together with the same length.
     */
    public JSONArray list;
    public JSONObject result;
    public String[] titles;
    public String[] authors;
    public String[] summaries;
    public String[] coverUrls;
    public String[] contentTypes;
    public String[] ids;


    public String[] statuses;
    public String[] publishArticles;
    public String[] words;
    public String[] views;
    public String[] collections;
    public String[] shares;
    public String[] mainCategories;
    public String[] subCategories;
    public String[] contentRatings;
    public String[] publishTimes;


    /**
     * Last view inflated by onCreateViewHolder; PhoneTypeHolder reads its child views from this
     * field, not from its constructor argument, so the field is set just before that holder is
     * built.
     */
    public View currentView;

    //footer狀態: 996 已全數載完、997 載入中、998 載入新資料
    public int loadState = 0;
    public ArrayList flags;// 統計被打勾的checkBox的狀態

    /**
     * Stays null until a caller sets it; while null, row clicks do nothing.
     */
    public ItemClickListener listener=null;

    /**
     * context is not used. The activity's Application must be an App or the cast throws
     * ClassCastException, and loadBooks(false) fills the arrays without calling
     * notifyDataSetChanged.
     */
    public SearchAdapter(Context context, FragmentActivity activity, String aType) {
        this.type = aType;
        this.viewType = "Search_Type";
        app = (App) activity.getApplication();
        loadBooks(false);
    }


    /**
     * Maps type "1" to "8" onto indexes 0 to 7 and then onto app.resultType1 to resultType8; for
     * example type "3" gives 2 and reads app.resultType3. notification is unboxed at the end, so
     * it must not be null; true calls notifyDataSetChanged after the rebuild.
     */
    public void loadBooks(Boolean notification) {
        int result_type = -1;
        switch (type) {
            case "1":
                result_type = 0;
                break;
            case "2":
                result_type = 1;
                break;
            case "3":
                result_type = 2;
                break;
            case "4":
                result_type = 3;
                break;
            case "5":
                result_type = 4;
                break;
            case "6":
                result_type = 5;
                break;
            case "7":
                result_type = 6;
                break;
            case "8":
                result_type = 7;
                break;
        }

        switch (result_type) {
            case 0:
                result = app.resultType1;
                break;
            case 1:
                result = app.resultType2;
                break;
            case 2:
                result = app.resultType3;
                break;
            case 3:
                result = app.resultType4;
                break;
            case 4:
                result = app.resultType5;
                break;
            case 5:
                result = app.resultType6;
                break;
            case 6:
                result = app.resultType7;
                break;
            case 7:
                result = app.resultType8;
                break;
            default:
                result = app.searchResult;
                break;
        }

        // Starts empty so that a null result or a missing "list" key, whose exceptions are only
        // printed, leaves zero entries and arrays of length 0.
        list = new JSONArray();
        try {
            if(type.equals("5")){
                // Type "5" takes its list from App.sortJsonArray on the "publishtime" key with the
                // flag true; other types use the array as stored.
                list = App.sortJsonArray(result.getJSONArray("list"), "publishtime", true);
            }
            else {
                list = result.getJSONArray("list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //store the infomation of each entry
        ids = new String[list.length()];
        titles = new String[list.length()];
        coverUrls = new String[list.length()];
        authors = new String[list.length()];
        statuses = new String[list.length()];
        publishArticles = new String[list.length()];
        words = new String[list.length()];
        views = new String[list.length()];
        collections = new String[list.length()];
        shares = new String[list.length()];
        mainCategories = new String[list.length()];
        subCategories = new String[list.length()];
        contentTypes = new String[list.length()];
        contentRatings = new String[list.length()];
        publishTimes = new String[list.length()];
        summaries = new String[list.length()];

        // Fields are read in this order. If an entry lacks a key, that field is read as an empty
        // string.
        for (int i = 0; i < list.length(); ++i) {
            // An exception at one entry is printed and leaves that entry's later fields null; the
            // loop then continues with the next entry.
            try {
                ids[i] = list.getJSONObject(i).optString("id");
                titles[i] = list.getJSONObject(i).optString("title");
                // Html.fromHtml also decodes entities, so "&amp;" in a title becomes "&".
                titles[i] = Html.fromHtml(titles[i]).toString(); //html標籤過濾
                coverUrls[i] = list.getJSONObject(i).optString("imgcover");
                authors[i] = list.getJSONObject(i).optString("author");
                statuses[i] = list.getJSONObject(i).optString("status_status");
                publishArticles[i] = list.getJSONObject(i).optString("publish_article");
                words[i] = list.getJSONObject(i).optString("words");
                views[i] = list.getJSONObject(i).optString("view");
                collections[i] = list.getJSONObject(i).optString("collection");
                shares[i] = list.getJSONObject(i).optString("share");
                mainCategories[i] = list.getJSONObject(i).optString("main_category");
                subCategories[i] = list.getJSONObject(i).optString("sub_category");
                contentTypes[i] = list.getJSONObject(i).optString("contenttype");
                contentRatings[i] = list.getJSONObject(i).optString("contentrating");
                publishTimes[i] = list.getJSONObject(i).optString("publishtime");
                summaries[i] = list.getJSONObject(i).optString("summary");
                // The summary is passed through Html.fromHtml in the same way as the title, so
                // tags are dropped and entities decoded.
                summaries[i] = Html.fromHtml(summaries[i]).toString(); //html標籤過濾
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //checkbox狀態(第1、2項為true, 其餘為false)
        this.flags = new ArrayList();
        for (int i = 0; i < 6; i++) {
            if (i == 1 || i == 2) {
                flags.add(true);
            } else {
                flags.add(false);
            }
        }
        if(notification){ notifyDataSetChanged(); }
    }

    @Override
    public int getItemCount() {
        if (viewType == "PHONE_TYPE") {
            return 4;
        }
        else if (viewType == "PAD_TYPE") {
            return 4;
        }
        else if (viewType == "Search_Type") {
            // With ten or more entries one extra row is counted for the footer: 12 entries give 13
            // rows, and row 12 is the footer; 9 entries give 9 rows and no footer.
            if(list.length()>=10){
                return list.length()+1;
            }
            else{
                return list.length(); //length of new data
            }
        } else {
            return 4;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int POSITION_LOADING=2;
        int LOADING_TYPE=999;

        // Uses the same threshold of ten as getItemCount, so type 999 (footer) goes only to the
        // extra last row that exists there; every other row gets type 2, the book layout.
        if(list.length()>=10) {
            if ((position + 1) == getItemCount()) {
                return LOADING_TYPE;
            } else {
                return POSITION_LOADING;
            }
        }
        else{
            return POSITION_LOADING;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int i) {

        if(vh instanceof SearchAdapter.PhoneTypeHolder || vh instanceof SearchAdapter.PadTypeHolder){
            // phone and pad type holders need no binding
        }
        else if (vh instanceof SearchAdapter.ImageTextHolder) {
            ((ImageTextHolder) vh).itemView.setTag(ids[i]);

            if (list != null) {
                //拿到CoverURL

                if (coverUrls[i].length() > 0) {
                    Picasso.get()
                            .load(coverUrls[i]
                            )
                            .error(R.drawable.defaultcover)
                            .fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)  //RGB_565 uses 2 bytes per pixel, ARGB_8888 uses 4
                            .into(((ImageTextHolder) vh).cover);
                } else {
                    Picasso.get().load(R.drawable.defaultcover)
                            .fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)  //RGB_565 uses 2 bytes per pixel, ARGB_8888 uses 4
                            .into(((ImageTextHolder) vh).cover);
                }
            }

            ((ImageTextHolder) vh).title.setText(titles[i]);
            ((ImageTextHolder) vh).author.setText("" + authors[i]);
            ((ImageTextHolder) vh).summary.setText("" + summaries[i]);

        } else if (vh instanceof SearchAdapter.FooterHolder) {

            SearchAdapter.FooterHolder footerHolder = (SearchAdapter.FooterHolder) vh;
            // The spinner is hidden first, so a loadState with no matching case, such as the
            // initial 0, shows no spinner and leaves the label text from the layout.
            footerHolder.progress.setVisibility(View.GONE);

            switch (loadState) {
                case 996:
                    footerHolder.label.setText("已全數載完!");
                    footerHolder.progress.setVisibility(View.GONE);
                    break;
                case 997:
                    footerHolder.label.setText("載入中請稍候...");
                    footerHolder.progress.setVisibility(View.VISIBLE);
                    break;
                case 998:
                    footerHolder.label.setText("載入新資料");
                    footerHolder.progress.setVisibility(View.VISIBLE);
                    break;
            }

            getItemCount();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // type comes from getItemViewType: 2 builds a book row and 999 the footer; 0 and 1 build
        // the phone and pad layouts, and any other value returns null.
        if (type == 0) {

            currentView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_phone_type, parent, false);

            return new PhoneTypeHolder(currentView);
        } else if (type == 1) {

            currentView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pad_type, parent, false);

            return new PadTypeHolder(currentView);
        } else if (type == 2) {

            currentView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_search_type, parent, false);
            SearchAdapter.ImageTextHolder returnView = new SearchAdapter.ImageTextHolder(currentView);

            // The tag is read when the click happens, so a recycled holder reports the id bound to
            // it most recently.
            returnView.itemView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    //the book id is stored in the item view's tag
                    if(listener!=null) {
                        listener.onItemClick((String) v.getTag()); //call Interface
                    }
                }
            });
            return returnView;
        }
        else if(type==999) {

            View layoutView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false);
            SearchAdapter.FooterHolder returnView = new SearchAdapter.FooterHolder(layoutView);
            Log.d("Footer", "開始載入");

            return returnView;
        }
        else {
            return null;
        }
    }

    /**
     * Receives the id string taken from the tapped row's tag.
     */
    public interface ItemClickListener{
        public void onItemClick(String bookId);
    }

    public final class ImageTextHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;
        public final TextView author;
        public final TextView summary;

        public ImageTextHolder(View v) {
            super(v);
            cover = (ImageView) v.findViewById(R.id.adapter_image_text_img);
            title = (TextView) v.findViewById(R.id.adapter_image_text_tv1);
            author = (TextView) v.findViewById(R.id.adapter_image_text_tv2);
            summary = (TextView) v.findViewById(R.id.adapter_image_text_tv3);
        }
    }

    public final class PhoneTypeHolder extends RecyclerView.ViewHolder {

        public PhoneTypeHolder(View v) {
            super(v);


            // These lookups go through currentView, not v, and the found views are held only in
            // locals.
            final TextView textViewPhoneType1 = (TextView) currentView.findViewById(R.id.adapter_phone_type_tv1);
            final LinearLayout linearLayoutPhoneType1 = (LinearLayout) currentView.findViewById(R.id.adapter_phone_type_LinearLayout1);
            final LinearLayout linearLayoutPhoneType2 = (LinearLayout) currentView.findViewById(R.id.adapter_phone_type_LinearLayout2);
        }
    }

    public final class PadTypeHolder extends RecyclerView.ViewHolder {
        public PadTypeHolder(View v) {
            super(v);
        }
    }

    //無窮下拉
    public final class FooterHolder extends RecyclerView.ViewHolder {

        /**
         * Its text is set from loadState in onBindViewHolder: 996, 997 and 998 each set their own
         * label.
         */
        public final TextView label;
        public final ProgressBar progress;

        public FooterHolder(View v) {
            super(v);

            label = (TextView) v.findViewById(R.id.search_refresh_loadmore_text);
            progress = (ProgressBar) v.findViewById(R.id.search_refresh_load_progress);
        }
    }

}
