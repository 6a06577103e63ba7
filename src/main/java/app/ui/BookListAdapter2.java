/*
 * RecyclerView adapter that shows up to ten book covers from the "div_item" array of a JSON
 * object. The constructor copies each item's id, title, cover URL and author into parallel arrays,
 * plus from_name and issue_no for some list types, and computes one cover width from the screen
 * width. onCreateViewHolder inflates a cell. onBindViewHolder sets the cell's margins through
 * applyItemMargins, sizes and loads the cover, fills two text lines and attaches an
 * ItemClickListener.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.ItemViewHolder;
import app.log.AppLogger;

public final class BookListAdapter2 extends RecyclerView.Adapter {

    public AdapterListener listener;

    public final MainActivity activity;

    /**
     * Selects the text shown. "4" shows from_name and issue_no, "0" shows title plus issue_no in
     * place of the author when issue_no is non-empty, and any other value shows title and author.
     */
    public final String listType;

    public JSONArray items   ;

    /**
     * Sized to the item count. Index i holds item i's fields; fields after one that failed to read
     * stay null.
     */
    public final String[] ids;

    public final String[] titles ;
    public final String[] coverUrls;
    public final String[] authors;
    /**
     * Only allocated for list types "4" and "0", and null otherwise.
     */
    public String[] fromNames;
    public String[] issueNos;

    /**
     * Cover width in pixels, computed once in the constructor and reused for every cell.
     */
    public int coverWidth;

    public BookListAdapter2(MainActivity activity, String listType, JSONObject jsonObj) {
        this.activity = activity;
        this.listType = listType;
        try {
            // A missing or non-array div_item falls back to an empty array, so all arrays are
            // empty and getItemCount returns 0.
            items = jsonObj.getJSONArray("div_item");
        } catch (Exception e) {
            LogAndDialogHelpers.logError("MCAdapter(): e = ", e);
            items = new JSONArray();
        }

        ids = new String[items.length()];

        titles  = new String[items.length()];
        coverUrls = new String[items.length()];
        authors = new String[items.length()];
        if (listType.equals("4") || listType.equals("0")) {
            fromNames = new String[items.length()];
            issueNos = new String[items.length()];
        }
        for (int i = 0; i < items.length(); i++) {
            try {
                ids[i] = items.getJSONObject(i).getString("id");
                titles[i] = items.getJSONObject(i).getString("title");
                // Html.fromHtml strips markup and decodes entities, e.g. "A&amp;B" becomes "A&B".
                titles[i] = Html.fromHtml(titles[i]).toString(); // 解析內文html為Title用
                coverUrls[i] = items.getJSONObject(i).getString("imgcover");
                authors[i] = items.getJSONObject(i).getString("author");

                if (listType.equals("4")) {
                    fromNames[i] = items.getJSONObject(i).getString("from_name");
                    issueNos[i] = items.getJSONObject(i).getString("issue_no");
                } else if (listType.equals("0")) {
                    // An absent or empty issue_no keeps the author already read.
                    if (items.getJSONObject(i).has("issue_no") && !items.getJSONObject(i).getString("issue_no").equals("")) {
                        authors[i] = items.getJSONObject(i).getString("issue_no");
                    }
                }
            } catch (Exception e) {
                // The loop moves on to the next item after logging.
                LogAndDialogHelpers.logError("MCAdapter(): e = ", e);
            }

        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager winMgr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (winMgr == null) {
            throw new NullPointerException("getDisplayMetrics(): winMgr == null");
        }
        winMgr.getDefaultDisplay().getMetrics(metrics);
        // 大螢幕一列顯示較多封面
        float columns = (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ? 6.2F : 3.2F;
        // Example: on a 1080 px screen that is not extra large, columns is 3.2 and (int) columns
        // is 3. With marginSmall 10 and marginLarge 20, (1080 - 50) / 3.2 = 321.875, which is cast
        // to 321.
        coverWidth = (int) ((metrics.widthPixels - (activity.marginSmall * (int) columns + activity.marginLarge)) / columns);
    }

    /**
     * Declares no methods.
     */
    public interface AdapterListener { }

    @Override
    public final int
    getItemCount() {
        // Caps the list at ten cells. With 25 items, only indexes 0 through 9 are bound.
        return Math . min( items.length() , 10 ) ;
    }

    /**
     * The first cell gets a large left margin and a small right one, the last a large right one,
     * and all others a small right one. With count 1 the first branch wins. Layout params that are
     * not RecyclerView's are logged with ctx, and the view is left unchanged.
     */
    public static
    void applyItemMargins(final String ctx , MainActivity activity, int pos,int count, View cv) {
        ViewGroup.LayoutParams vgPara = cv.getLayoutParams();
        if( vgPara instanceof RecyclerView.LayoutParams ) {
            RecyclerView.LayoutParams rvPara = (RecyclerView.LayoutParams) vgPara;
            if( pos == 0 ) {
                rvPara.setMargins(activity.marginLarge   , 0, activity.marginSmall, 0);
            } else if( pos == count - 1 ) {
                rvPara.setMargins(0, 0, activity.marginLarge   , 0);
            } else {
                rvPara.setMargins(0, 0, activity.marginSmall, 0);
            }
            cv.setLayoutParams(rvPara);
        } else {
            AppLogger.log( ctx + ": !(vgPara instanceof RecyclerView.LayoutParams)" );
            AppLogger.log( ctx + ": " + "vgPara" + " = " + vgPara );
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        View cv = viewHolder.itemView;
        // Passes the capped count, so the last-cell margin goes on cell 9 when there are more than
        // ten items.
        applyItemMargins("MCAdapter.onBindViewHolder()" ,  activity , position,  getItemCount() ,  cv);

        //- 圖片秀出
        if (items != null) {
            ImageView ivBookCover = (ImageView) cv.findViewById(R.id.ivBookCover);

            // A zero or negative width, as on a very narrow screen, keeps the layout's own size
            // and only logs.
            if (coverWidth > 0) {
                int width = coverWidth;
                ViewGroup.LayoutParams coverPara = ivBookCover.getLayoutParams();
                // Height follows width: a width of 321 px gives a height of 428 px.
                coverPara.width = width;
                // 封面高寬比 4:3
                coverPara.height = (int) (width * 1.3333334F);
                ivBookCover.setLayoutParams(coverPara);
            } else { AppLogger.log( "MCAdapter.onBindViewHolder(): mExpBookCoverWidth = " + coverWidth );    }

            //- 書封面
            if (coverUrls[position] != null && coverUrls[position].length() > 0) {
                // Glide shows the default cover until the URL loads. A null or empty URL instead
                // loads the default cover through Picasso.
                Glide.with( activity )
                        .load(coverUrls[position])
                        .placeholder( R.drawable.defaultcover )
                        .into(ivBookCover      );
            } else {
                // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
                Picasso. get()
                        . load(R.drawable.defaultcover).
                        fit().

                        config(Bitmap.Config.RGB_565).
                        into(ivBookCover    );
            }

        }
        TextView tvText1 = (TextView) cv.findViewById(R.id.tvText1);
        TextView tvText2 = (TextView) cv.findViewById(R.id.tvText2);
        // Reads fromNames and issueNos, which exist only for types "4" and "0".
        if (listType.equals("4")){
            tvText1.setText(fromNames[position]);
            tvText2.setText(issueNos[position]);
        }else{
            tvText1.setText(titles[position]);
            tvText2.setText(authors[position]);
        }


        // A new listener on each bind holds this adapter and the current holder.
        cv.setOnClickListener(new ItemClickListener(this, viewHolder));


    }

    /**
     * Every cell uses one layout, inflated with attachToRoot false so that the RecyclerView adds
     * it itself.
     */
    @Override    // viewType沒有用到
    public final RecyclerView.ViewHolder   		onCreateViewHolder(ViewGroup parent, int _viewType) {

        // 建立主頁單Cell視覺化用的ViewGroup
        final View mainCells = LayoutInflater.from(activity).inflate(R.layout.cv_mc_list_item, parent, false);
       return new ItemViewHolder(mainCells);
    }

}
