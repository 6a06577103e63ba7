/*
 * RecyclerView adapter that shows two kinds of rows in one consumer transaction list. First comes
 * one error row per entry of app.udnPoints, then one record row per entry of
 * app.transactionRecords. The constructor fills parallel arrays from both sources once; they are
 * not resized later. getItemCount is the sum of the two lengths, and getItemViewType splits
 * positions at the point list's size. Binding is handed to ErrorBindTask or TransactionBindTask,
 * which read those arrays on the UI thread.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PointParser;

import com.android.billingclient.api.Purchase;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class TransactionRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallback.DataCallback {
    public final ArrayList items;
    /**
     * Map from which onItemRemoved drops the removed position's Integer key.
     */
    public final HashMap removedPositions;
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call replaces it.
     */
    public View bookList;
    public final Activity activity;
    public final Context context;
    public final App app;
    /**
     * Same list object as app.udnPoints; its size is the number of error rows at the top.
     */
    public ArrayList<PointParser.PointItem> bookList2;
    /**
     * Purchases are read by the same index as bookList2, so this list must have at least as many
     * entries.
     */
    public ArrayList<Purchase> purchases;
    public String[] titles;
    public String[] bookIds;
    public Long[] purchaseTimes;
    public JSONArray records;
    public String[] ecIds;
    public String[] points;
    public String[] memos;
    public Long[] createDates;
    /**
     * Record index of the row last bound by TransactionBindTask, shared across all rows.
     */
    public int dataIndex = 0;

    public TransactionRecordAdapter(FragmentActivity activity, Context context) {
        this.items = new ArrayList();
        this.removedPositions = new HashMap();
        this.activity = activity;
        this.context = context;
        this.app = (App) activity.getApplication();
        this.bookList2 = this.app.udnPoints;
        this.purchases = this.app.purchases;

        // Arrays sized to the point list; index i of each describes error row i.
        this.titles = new String[this.bookList2.size()];
        this.bookIds = new String[this.bookList2.size()];
        this.purchaseTimes = new Long[this.bookList2.size()];
        for (int i = 0; i < this.bookList2.size(); i++){
            this.titles[i] = ((PointParser.PointItem) this.bookList2.get(i)).title;
            // Titles are stored as plain text, with HTML tags stripped and entities decoded.
            this.titles[i] = Html.fromHtml(this.titles[i]).toString();
            this.bookIds[i] = ((PointParser.PointItem) this.bookList2.get(i)).pointId;
            if(("" + (this.purchases.get(i)).getPurchaseTime()).equals("")){
                this.purchaseTimes[i] = Long.parseLong("0");
            }
            else {
                String time = "" + (this.purchases.get(i)).getPurchaseTime();
                // getPurchaseTime is in milliseconds; dropping the last three digits keeps whole
                // seconds, so 1600000000123 becomes 1600000000.
                this.purchaseTimes[i] = Long.parseLong(time.substring(0,time.length()-3));
            }
        }

        this.records = this.app.transactionRecords;
        // Record arrays are sized to the JSON array; entry i feeds the record row at position
        // bookList2.size() + i.
        this.ecIds = new String[this.records.length()];
        this.points = new String[this.records.length()];
        this.memos = new String[this.records.length()];
        this.createDates = new Long[this.records.length()];
        for (int i = 0; i < this.records.length(); i++){
            try {
                this.ecIds[i] = this.records.getJSONObject(i).getString("ec_id");
                // An empty u_point is shown as "0".
                if(this.records.getJSONObject(i).getString("u_point").equals("")){
                    this.points[i] = "0";
                } else {
                    this.points[i] = this.records.getJSONObject(i).getString("u_point");
                }
                this.memos[i] = this.records.getJSONObject(i).getString("memo");
                // An empty create_date becomes 0, which the bind task shows as a blank date.
                if (this.records.getJSONObject(i).getString("create_date").equals("")){
                    this.createDates[i] = Long.parseLong("0");
                }
                else {
                    this.createDates[i] = Long.parseLong(this.records.getJSONObject(i).getString("create_date"));
                }
            } catch (JSONException e) {
                // A failure on one record is printed and the loop moves on; fields after the
                // failing read stay null for that index.
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    @Override
    public final boolean isEmpty() {
        // Reports the list as never empty, whatever its size.
        return false;
    }

    @Override
    public final int getItemCount() {
        // Total rows are the point count plus the record count: 2 points and 3 records give 5.
        int bookListSize = this.bookList2.size();
        int size = this.records.length();
        bookListSize += size;
        return bookListSize;
    }

    @Override
    public final long getItemId(int position) {
        KeyboardAndTextHelpers.logDebug("getItemId:", position, "RecyclerView getItemId");
        return super.getItemId(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions below the point count are error rows (type 1); the rest are record rows (type
        // 0). With 2 points, positions 0 and 1 are type 1 and positions 2 to 4 are type 0.
        if (position < this.bookList2.size()){
            return 1;
        }
        else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The bind tasks post the real work to the UI thread.
        if (holder instanceof TransactionRecordAdapter.RecordViewHolder) {
            // The holder class, set by the view type in onCreateViewHolder, picks the task.
            // ErrorBindTask uses the position directly as its array index; TransactionBindTask
            // subtracts the point count.
            new TransactionBindTask(position, holder, this).run();
        } else if (holder instanceof TransactionRecordAdapter.ErrorViewHolder) {
            new ErrorBindTask(position, holder, this).run();
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rVH = null;
        // Both row types inflate the same layout, and ErrorViewHolder then hides and shows parts
        // of it; the root click listeners do nothing.
        if (viewType == 0){
            this.bookList = InflateAndTextHelpers.inflate(parent, R.layout.adapter_userinformation_v1_consumerrecords_transactionrecords, parent, false);
            rVH = new TransactionRecordAdapter.RecordViewHolder(this.bookList);
            this.bookList.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                }
            });
        }
        else if (viewType == 1){
            this.bookList = InflateAndTextHelpers.inflate(parent, R.layout.adapter_userinformation_v1_consumerrecords_transactionrecords, parent, false);
            rVH = new TransactionRecordAdapter.ErrorViewHolder(this.bookList);
            this.bookList.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                }
            });
        }
        // Any view type other than 0 or 1 returns null.
        return rVH;
    }

    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        Log.d("EditorBookInChapterAda", "fromPosition : " + fromPosition);
        Log.d("EditorBookInChapterAda", "toPosition : " + toPosition);
        // Both positions must be valid indexes into items, or swap throws
        // IndexOutOfBoundsException.
        Collections.swap(this.items, fromPosition, toPosition);
        this.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void onItemRemoved(int position) {
        KeyboardAndTextHelpers.logDebug("", position, "position");
        // Only the map and the notification change here; the arrays and source lists keep their
        // sizes.
        this.removedPositions.remove(Integer.valueOf(position));
        this.notifyItemRemoved(position);
    }

    @Override
    public final void onClear() {

    }

    /**
     * Holder for record rows, keeping the views that TransactionBindTask fills.
     */
    public final class RecordViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout allLayout;
        public final TextView bookChapters;
        public final TextView invoiceNumber;
        public final TextView orderNumber;
        public final TextView datetime;
        public final TextView point;


        public RecordViewHolder(View itemView) {
            super(itemView);
            this.allLayout = (RelativeLayout)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_allLayout);
            this.bookChapters = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_BookChapters);
            this.invoiceNumber = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_InvoiceNumber);
            this.orderNumber = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_OrderNumber);
            this.datetime = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_datetime);
            this.point = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_point);
            TextView line = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_line);

            // On large screens the divider line is 1.5 dp high, rounded to whole pixels, and
            // pinned to the row's bottom.
            if(TransactionRecordAdapter.this.app.isLargeScreen){
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(TransactionRecordAdapter.this.context, 1.5f)));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                line.setLayoutParams(lp);
            }
        }


    }
    /**
     * Holder for error rows. It reuses the record layout, hides the point and order number views,
     * shows the date and the error button, and keeps the views that ErrorBindRunnable fills.
     */
    public final class ErrorViewHolder extends RecyclerView.ViewHolder{
        public final TextView datetime;
        public final Button errorButton;
        public final TextView orderNumberText;

        public ErrorViewHolder(View itemView){
            super(itemView);

            RelativeLayout allLayout = (RelativeLayout)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_allLayout);
            TextView bookChapters = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_BookChapters);
            TextView invoiceNumber = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_InvoiceNumber);
            TextView orderNumber = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_OrderNumber);
            this.datetime = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_datetime);
            TextView point = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_point);
            TextView line = (TextView)itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_line);
            LinearLayout datetime_layout = (LinearLayout) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_datetime_layou);
            // The date layout is made visible and the point layout hidden, as error rows have a
            // date but no points.
            datetime_layout.setVisibility(View.VISIBLE);
            RelativeLayout point_layout = (RelativeLayout) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_point_layout);
            point_layout.setVisibility(View.GONE);

            this.errorButton = (Button) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_ErrorDataType_Button);
            this.errorButton.setVisibility(View.VISIBLE);
            // orderNumberText is a separate view from the hidden orderNumber; it shows the book
            // title.
            this.orderNumberText = (TextView) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_OrderNumber_);

            //刪除些無用元件
            point.setVisibility(View.GONE);
            orderNumber.setVisibility(View.GONE);
            //微調某些元件
            this.datetime.setVisibility(View.VISIBLE);


            // Same divider sizing as record rows.
            if(TransactionRecordAdapter.this.app.isLargeScreen){
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(TransactionRecordAdapter.this.context, 1.5f)));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                line.setLayoutParams(lp);
            }
        }
    }
}
