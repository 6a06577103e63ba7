/*
 * Lists per-book sales statistics in a RecyclerView, with one row per entry of the app's
 * salesStatisticsList. The constructor copies "id", "view", "collection" and "u_point" from each
 * entry into arrays. The caller passes parallel arrays for name, author, paid flag, serial status,
 * visibility flag and update time. onBindViewHolder reads every array at the same position and
 * turns the flags into text labels. SalesViewHolder is an inner class, so it reads the adapter's
 * app and context to size the divider.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One row per entry of app.salesStatisticsList. The counts come from that JSON, and name, author, flags and
 * update time come from the parallel arrays passed in.
 */
public final class SalesStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final App app;
    public final Context context;
    /**
     * Holds the most recently inflated row. Each onCreateViewHolder call overwrites it.
     */
    public View rowView;

    /**
     * views, collections, uPoints and ids are sized and filled once in the constructor.
     */
    public final String[] views;
    public final String[] collections;
    public final String[] uPoints;
    public final String[] ids;
    /**
     * The caller's arrays must be at least as long as salesData, because binding indexes them by
     * position.
     */
    public final String[] bookNames;
    public final String[] authors;
    public final String[] updateTimes;
    public final String[] priceFlags;
    public final String[] statusFlags;
    public final String[] publicFlags;
    public final JSONArray salesData;

    public SalesStatisticsAdapter(androidx.fragment.app.FragmentActivity activity, Context context, String[] bookNames, String[] bookAuthors, String[] bookPayWay, String[] bookStatuses, String[] bookIsopens, String[] bookLu) {

        this.context = context;
        this.app = ((App) activity.getApplication());
        // The adapter keeps the app's own JSONArray. getItemCount follows its current length, but
        // the arrays were sized here, so the list must not grow after construction.
        this.salesData = app.salesStatisticsList;

        Log.d("UserInformation_v1_SalesStatistics_adapter", "adapter 資料筆數 : " + this.salesData.length());

        ids = new String[salesData.length()];
        views = new String[salesData.length()];
        collections = new String[salesData.length()];
        uPoints = new String[salesData.length()];

        // When an entry fails to parse, its slot stays null, and binding later shows it as the
        // text "null" (null + "").
        for (int i = 0; i < salesData.length(); i++) {
            try {
                ids[i] = this.salesData.getJSONObject(i).getString("id");
                views[i] = this.salesData.getJSONObject(i).getString("view");
                collections[i] = this.salesData.getJSONObject(i).getString("collection");
                uPoints[i] = this.salesData.getJSONObject(i).getString("u_point");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        this.bookNames = bookNames;
        this.authors = bookAuthors;
        this.priceFlags = bookPayWay;
        this.statusFlags = bookStatuses;
        this.publicFlags = bookIsopens;
        this.updateTimes = bookLu;
    }

    @Override
    public int getItemCount() {
        // length() is never negative, so this always equals salesData.length().
        return (salesData.length() > 0 ? salesData.length() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SalesViewHolder) {
            // Tags the row with its position so click code can read which row it is.
            holder.itemView.setTag(position);

            ((SalesViewHolder) holder).bookName.setText(Html.fromHtml(bookNames[position]).toString());
            ((SalesViewHolder) holder).author.setText(authors[position]);

            // Only "N" means free (免費). Any other value, including an empty string, shows paid
            // (收費).
            if (priceFlags[position].toString().equals("N")) {
                ((SalesViewHolder) holder).status1.setText("免費");
            } else {
                ((SalesViewHolder) holder).status1.setText("收費");
            }

            // "N" shows ongoing (連載中). Every other value shows finished (已完結).
            if (statusFlags[position].toString().equals("N")) {
                ((SalesViewHolder) holder).status2.setText("連載中");
            } else {
                ((SalesViewHolder) holder).status2.setText("已完結");
            }

            // Here only "Y" counts, so the default is the reverse of the two checks above: "Y"
            // shows public (公開) and anything else hidden (隱藏). The update time that follows must
            // parse as an int, since this method does not catch the NumberFormatException.
            if (publicFlags[position].toString().equals("Y")) {
                ((SalesViewHolder) holder).status3.setText("公開");
            } else {
                ((SalesViewHolder) holder).status3.setText("隱藏");
            }

            ((SalesViewHolder) holder).updateTime.setText("更新時間 " + App.formatDate(Integer.parseInt(updateTimes[position])));

            ((SalesViewHolder) holder).count1.setText(views[position] + "");
            ((SalesViewHolder) holder).count2.setText(collections[position] + "");
            ((SalesViewHolder) holder).count3.setText(uPoints[position] + "");

            // A new listener is created on every bind. It only logs the click.
            SalesItemClickListener listener = new SalesItemClickListener();
            ((SalesViewHolder) holder).root.setOnClickListener(listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // Inflated against the parent without attaching, because RecyclerView adds the row
            // itself.
            rowView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_userinformation_v1_salesstatistics, parent, false);
            SalesViewHolder holder = new SalesViewHolder(rowView);
            // Registering a listener also makes the row view clickable, even though this one does
            // nothing.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are handled by the root layout's listener.
                }
            });

            return holder;
        }

        // Unreachable for this adapter, because getItemViewType only returns 0.
        return null;
    }

    public final class SalesViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout root;
        public final TextView bookName;
        public final TextView author;
        public final TextView status1;
        public final TextView status2;
        public final TextView status3;
        public final TextView updateTime;
        public TextView count1;
        public final TextView count2;
        public final TextView count3;

        public SalesViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_all);
            bookName = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_BookName);
            author = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_Author);
            status1 = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_status_layout1);
            status2 = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_status_layout2);
            status3 = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_status_layout3);
            updateTime = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_udpatetime);
            count1 = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_count1);
            count1 = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_count1);
            count2 = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_count2);
            count3 = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_count3);

            // The divider is cast to TextView, so the layout's divider view must be a TextView or
            // this cast throws.
            View line = (TextView)itemView.findViewById(R.id.adapter_userinformation_v1_salesstatistics_line);

            // With thickDivider the divider becomes full width and 1.5 dp tall, rounded to whole
            // pixels, and is pinned to the parent's bottom.
            if (app.thickDivider) {
                // The new LayoutParams replace the ones inflated from XML. Only
                // ALIGN_PARENT_BOTTOM and the new size apply, and any margins or other rules are
                // lost.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context, 1.5f)));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                line.setLayoutParams(lp);
            }
        }
    }
}
