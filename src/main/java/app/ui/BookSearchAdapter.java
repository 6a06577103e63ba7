/*
 * Turns the app's shared shownItems JSON list into RecyclerView rows of book search results.
 * loadData reads each record into parallel string arrays indexed by position, and the constructor
 * runs it once, so the arrays exist before any bind; later callers rerun it with true to redraw.
 * getItemViewType and getItemCount apply the same 15-record threshold to choose between type 2
 * rows and a type 999 footer. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills rows from the arrays and the footer from loadState. Clicking a row sends
 * a product query for that book through the click listener's owning fragment.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.LogAndDialogHelpers;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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

import app.net.OkHttpTask;
import util.ChapterTextHelper;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows app.shownItems as search rows, plus a load-more footer as the last item when there are
 * 15 or more results.
 */
public final class BookSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the shownItems source list, plus the cookie and bookId that the row click handler
     * uses.
     */
    public final App app;

    /**
     * The array last read by loadData; its length decides the row count and whether a footer
     * exists.
     */
    public JSONArray resultJson;

    /**
     * Most recently inflated row view. PhoneTypeViewHolder looks up its children through this
     * field rather than its parameter, so the field must be set just before that holder is built.
     */
    public View inflatedView;
    /**
     * Six Boolean flags rebuilt by every loadData call, with indices 1 and 2 true and the rest
     * false.
     */
    public ArrayList checkStates;

    /**
     * Chooses the branch in getItemCount; the constructor sets "Search_Type", and any value other
     * than the three handled strings gives a count of 4.
     */
    public String viewType = "";

    /**
     * Chooses the footer text in onBindViewHolder: 998, 997 or 996. Any other value, such as the
     * initial 0, keeps the layout's own text with the progress bar hidden.
     */
    public int loadState = 0;

    /**
     * Null by default, so row clicks do nothing until it is set; the click handler casts it to
     * ContentCallbackHolder, so it must be one.
     */
    public BookSearchAdapter.OnItemClickListener itemClickListener = null;

    /**
     * Parallel arrays indexed by row position and rebuilt together by loadData, one entry per
     * record in resultJson.
     */
    public String[] ids;
    public String[] titles;
    public String[] coverUrls;
    public String[] authors;
    public String[] mainCategories;
    public String[] subCategories;
    public String[] publishTimes;
    public String[] summaries;

    /**
     * previousCount is the length before the latest reload (0 on the first load); itemCount
     * follows the same footer rule as getItemCount.
     */
    public int previousCount = 0;
    public int itemCount = 0;

    public interface OnItemClickListener {
    }

    /**
     * The owner parameter is not read here; the app instance comes from the activity's
     * application.
     */
    public BookSearchAdapter(FragmentActivity owner, FragmentActivity activity) {
        this.viewType = "Search_Type";

        App app = (App) activity.getApplication();
        this.app = app;

        // Loads the rows without notifying, since the adapter has only just been created.
        loadData(Boolean.FALSE);
    }

    /**
     * Reloads all row data from app.shownItems. When notifyData is true, it redraws every row,
     * as the list may have grown (load more) or been replaced (refresh).
     */
    public final void loadData(Boolean notifyData) {
        // Any exception while reading is caught and printed, so the checkStates rebuild and the
        // optional notify below still run.
        try {
            Log.d("BookInformationAuthorDataBookViewPagerAdapter", "20180515 準備處理 adapter ");

            //先取得上回的長度
            if (resultJson == null) {
                previousCount = 0;
            } else {
                previousCount = resultJson.length();
            }

            //重取
            resultJson = app.shownItems;

            //如果json有大於等於15就增加一個footer項目, 如果沒有就不用
            if (resultJson.length() >= 15) {
                itemCount = (resultJson.length()) + 1;
            } else {
                itemCount = (resultJson.length());
            }

            ids = new String[resultJson.length()];
            titles = new String[resultJson.length()];
            coverUrls = new String[resultJson.length()];
            authors = new String[resultJson.length()];
            mainCategories = new String[resultJson.length()];
            subCategories = new String[resultJson.length()];
            publishTimes = new String[resultJson.length()];
            summaries = new String[resultJson.length()];

            // A key a record lacks reads as "", so every row still has its entries (an empty
            // cover URL shows the default cover).
            for (int i = 0; i < resultJson.length(); i++) {
                ids[i] = resultJson.getJSONObject(i).optString("id");
                titles[i] = resultJson.getJSONObject(i).optString("title");
                // fromHtml turns markup and entities into plain text, so "A &amp; B" is shown as
                // "A & B".
                titles[i] = Html.fromHtml(titles[i]).toString();
                coverUrls[i] = resultJson.getJSONObject(i).optString("imgcover");
                authors[i] = resultJson.getJSONObject(i).optString("author");
                mainCategories[i] = resultJson.getJSONObject(i).optString("main_category");
                subCategories[i] = resultJson.getJSONObject(i).optString("sub_category");
                publishTimes[i] = resultJson.getJSONObject(i).optString("publishtime");
                summaries[i] = Html.fromHtml(resultJson.getJSONObject(i).optString("summary")).toString();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // Rebuilt on each call, so selections made before a reload return to these defaults.
        checkStates = new ArrayList();
        for (int i = 0; i < 6; i++) {
            if (i == 1 || i == 2) {
                //選取預設值
                checkStates.add(Boolean.TRUE);
            } else {
                checkStates.add(Boolean.FALSE);
            }
        }

        if(notifyData) {
            Log.d("BookInformationAuthorDataBookViewPagerAdapter", "20180515 準備處理 notifyData ");
            // For example, going from 15 to 30 results redraws all 31 rows, the footer included.
            notifyDataSetChanged();
        }

    }

    public final class SearchTypeViewHolder extends RecyclerView.ViewHolder {
        public final TextView authorText;
        public final TextView summaryText;
        public final TextView titleText;

        public final ImageView coverImage;

        public SearchTypeViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.adapter_image_text_img);
            titleText = view.findViewById(R.id.adapter_image_text_tv1);
            authorText = view.findViewById(R.id.adapter_image_text_tv2);
            summaryText = view.findViewById(R.id.adapter_image_text_tv3);
        }
    }

    public final class PhoneTypeViewHolder extends RecyclerView.ViewHolder {

        public PhoneTypeViewHolder(View view) {
            super(view);
            TextView tv1 = inflatedView.findViewById(R.id.adapter_phone_type_tv1);
            LinearLayout LinearLayout1 = inflatedView.findViewById(R.id.adapter_phone_type_LinearLayout1);
            LinearLayout LinearLayout2 = inflatedView.findViewById(R.id.adapter_phone_type_LinearLayout2);
        }
    }

    public final class PadTypeViewHolder extends RecyclerView.ViewHolder {

        public PadTypeViewHolder(View view) {
            super(view);

        }
    }

    public final class FooterViewHolder extends RecyclerView.ViewHolder {

        public final TextView loadMoreText;

        public final ProgressBar loadMoreProgress;

        public FooterViewHolder(View view) {
            super(view);
            loadMoreText = view.findViewById(R.id.search_refresh_loadmore_text);
            loadMoreProgress = view.findViewById(R.id.search_refresh_load_progress);
        }
    }

    /**
     * Row types match getItemCount: with fewer than 15 records every position is a search row.
     */
    @Override
    public final int getItemViewType(int position) {
        int viewType;
        // PHONE_TYPE = 0, PAD_TYPE = 1 ,Search_Type = 2, FOOTER_TYPE = 999

        if (resultJson.length() >= 15) {
            // With 20 records getItemCount is 21, so position 20 is the footer (999) and positions
            // 0 to 19 are rows (2).
            if ((position + 1) == getItemCount()) {
                viewType = 999;
            } else {
                viewType = 2;
            }
        } else {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0, 1, 2 and 999 are handled; any other type returns a null holder.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 0) {
            inflatedView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_phone_type, parent, false);
            viewHolder = new PhoneTypeViewHolder(inflatedView);
        } else if (viewType == 1) {
            inflatedView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pad_type, parent, false);
            viewHolder = new PadTypeViewHolder(inflatedView);
        } else if (viewType == 2) {
            inflatedView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_search_type, parent, false);
            viewHolder = new SearchTypeViewHolder(inflatedView);

            //設定onClick監聽 (Adapter傳出)
            inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (itemClickListener != null) {
                        String bookId = (String) v.getTag();

                        //在這裡實現傳出的監聽處理
                        ContentCallbackHolder callbackHolder = (ContentCallbackHolder) itemClickListener;
                        LogAndDialogHelpers.logDebug("點擊事件 : ", bookId, "BookInfoAuthDataBkPager");
                        BookInfoAuthorFragment fragment = callbackHolder.owner;
                        // The clicked id is stored on the app before the request parameters are
                        // built from the fragment.
                        fragment.app.bookId = ChapterTextHelper.concat(bookId, "");
                        Context context = fragment.getContext();
                        Activity activity = App.currentActivity;
                        BookHolderParamsProvider params = new BookHolderParamsProvider(fragment);
                        // 查詢被點擊書籍的商品資料
                        OkHttpTask task = new OkHttpTask(activity, params, 0);
                        task.resultCallback = new BookInfoResponseHandler2(fragment, context);
                        task.setStatusCode("1");
                        task.cookie = fragment.app.cookie;
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{"https://books.example/dcstore/ShowStoreProduct"});
                    }
                }
            });

        } else if (viewType == 999) {

            // The footer view is not kept in inflatedView, so PhoneTypeViewHolder never sees it.
            View footerView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false);
            viewHolder = new FooterViewHolder(footerView);
            Log.d("Footer", "開始載入");
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SearchTypeViewHolder) {
            viewHolder.itemView.setTag(ids[position]);

            // optString returns "" for a missing imgcover key, so records without a cover take the
            // else branch and show the default drawable.
            if (coverUrls[position].length() > 0) {
                // NO_CACHE and NO_STORE skip reading and writing Picasso's memory cache, and
                // RGB_565 uses 2 bytes per pixel instead of 4; a failed download falls back to the
                // default cover.
                Picasso.get()
                        .load(coverUrls[position].toString())
                        .error(R.drawable.defaultcover)
                        .fit()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565)
                        .into(((SearchTypeViewHolder) viewHolder).coverImage);
            } else {
                Picasso.get()
                        .load(R.drawable.defaultcover)
                        .fit()
                        .config(Bitmap.Config.RGB_565)
                        .into(((SearchTypeViewHolder) viewHolder).coverImage);
            }

            ((SearchTypeViewHolder) viewHolder).titleText.setText(titles[position]);
            ((SearchTypeViewHolder) viewHolder).authorText.setText("" + authors[position]);
            ((SearchTypeViewHolder) viewHolder).summaryText.setText("" + summaries[position]);
        } else if (viewHolder instanceof PhoneTypeViewHolder) {
        } else if (viewHolder instanceof PadTypeViewHolder) {
        } else if (viewHolder instanceof FooterViewHolder) {
            //重置Footer顯示狀態
            ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.GONE);
            // 998 and 997 show text with the spinner, while 996 shows the all-loaded text with the
            // spinner hidden.
            switch (loadState) {
                case 998:
                    ((FooterViewHolder) viewHolder).loadMoreText.setText("載入新資料");
                    ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.VISIBLE);
                    break;
                case 997:
                    ((FooterViewHolder) viewHolder).loadMoreText.setText("載入中請稍候...");
                    ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.VISIBLE);
                    break;
                case 996:
                    ((FooterViewHolder) viewHolder).loadMoreText.setText("已全數載完!");
                    ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.GONE);
                    break;
            }
            getItemCount();
        }
    }

    @Override
    public final int getItemCount() {
        int listCount = 0;
        if (viewType == "PHONE_TYPE") {
            listCount = 4;
        } else if (viewType == "PAD_TYPE") {
            listCount = 4;
        } else if (viewType == "Search_Type") {
            // This uses the same 15-record threshold as loadData and getItemViewType, so all three
            // agree on where the footer sits.
            if (resultJson.length() >= 15) {
                listCount = (resultJson.length()) + 1;
            } else {
                listCount = (resultJson.length());
            }
        } else {
            listCount = 4;
        }
        return listCount;
    }
}
