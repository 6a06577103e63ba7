/*
 * Shows a list of consumption records taken from the application's consumerRecords array, one row
 * per entry with book and chapter title, date and points. The constructor unpacks each JSON entry
 * once into parallel arrays that share its index, and binding later reads those arrays by adapter
 * position. Each bind starts a RecordBindTask thread that posts a RecordBindRunnable back to the
 * activity's UI thread to fill the row, so a row's text is set after onBindViewHolder returns.
 * Drag moves reported through ItemTouchCallback swap entries in chapterOrder and notify the list.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class EditorChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallback.DataCallback {

    public final Activity activity;
    public App app;
    public final Context context;
    /**
     * Starts as 0, 1, ..., n-1 and changes only through swaps in onItemMoved; the parallel arrays
     * below keep their load order.
     */
    public final ArrayList chapterOrder = new ArrayList<Integer>();
    public final HashMap selectedPositions = new HashMap<Integer,Boolean>();

    public final JSONArray chapterList;

    /**
     * Parallel arrays sized to chapterList, where index i holds the fields of entry i. An entry
     * that fails to parse leaves its remaining slots null.
     */
    public final String[] bookIds;
    public final String[] bookTitles;
    public final Long[] createDates;
    public final String[] points;
    public final String[] chapterIds;
    public final String[] chapterTitles;
    /**
     * Holds the row view inflated most recently; each onCreateViewHolder call replaces it.
     */
    public View currentView;

    public EditorChapterAdapter(FragmentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.app = (App) activity.getApplication();
        this.chapterList = app.consumerRecords;

        bookIds = new String[chapterList.length()];
        bookTitles = new String[chapterList.length()];
        createDates = new Long[chapterList.length()];
        points = new String[chapterList.length()];
        chapterIds = new String[chapterList.length()];
        chapterTitles = new String[chapterList.length()];

        // Each index is added to chapterOrder before parsing, so its size matches the arrays even
        // when an entry throws.
        for (int i=0;i<chapterList.length();i++) {
            chapterOrder.add(i);
            try {
                bookIds[i] = chapterList.getJSONObject(i).getString("id");
                bookTitles[i] = chapterList.getJSONObject(i).getString("title");
                // Html.fromHtml turns markup and entities into plain text, e.g. "A&amp;B" becomes
                // "A&B".
                bookTitles[i] = Html.fromHtml(bookTitles[i]).toString();
                // An empty create_date becomes 0, which the bind step shows as a blank date. Any
                // other value must parse as a long, or the entry's later fields stay null.
                if (chapterList.getJSONObject(i).getString("create_date").equals("")) {
                    createDates[i] = Long.parseLong("0");
                } else {
                    createDates[i] = Long.parseLong(chapterList.getJSONObject(i).getString("create_date"));
                }
                // An empty u_point is stored as "0", so the row shows "-0點" rather than "-點".
                if (chapterList.getJSONObject(i).getString("u_point").equals("")) {
                    points[i] = "0";
                } else {
                    points[i] = chapterList.getJSONObject(i).getString("u_point");
                }
                chapterIds[i] = chapterList.getJSONObject(i).getString("chapter_id");
                chapterTitles[i] = chapterList.getJSONObject(i).getString("chapter_title");
                chapterTitles[i] = Html.fromHtml(chapterTitles[i]).toString();
            } catch (JSONException e) {
                // getString throws JSONException when a key is missing. Both catches only log and
                // the loop moves on to the next index.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                int viewType) {
        // getItemViewType always returns 0, so this branch handles every row; any other type
        // returns null.
        if (viewType == 0) {
            // create a new view

            // 建立這個adapter內的每個item背景布局
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_userinformation_v1_consumerrecords_userdetails, parent, false);

            // 點擊
            TransactionRecordHolder vh = new TransactionRecordHolder(currentView);
            // The empty listener still makes the row root clickable, because
            // View.setOnClickListener sets that flag.
            currentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return vh;
        }
        return null;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Log.d("EditorBookInChapterAda","fromPosition : "+fromPosition);
        Log.d("EditorBookInChapterAda","toPosition : "+toPosition);

        // Swaps only the two given slots of chapterOrder and tells RecyclerView the row moved; the
        // row data arrays are not reordered.
        Collections.swap(chapterOrder, fromPosition, toPosition );
        notifyItemMoved(fromPosition,toPosition);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onItemRemoved(int position) {
        Log.d("position", "" + position);
        // Removes the boxed Integer key for position from selectedPositions, then notifies the
        // removal.
        selectedPositions.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public long getItemId(int id) {
        Log.d("RecyclerView getItemId", "getItemId:" + id);
        // Logs, then returns RecyclerView.Adapter's default id, which is RecyclerView.NO_ID.
        return super.getItemId(id);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (holder instanceof TransactionRecordHolder) {
            // The worker thread only posts RecordBindRunnable to the UI thread, so all view
            // changes run on the main thread. The position is captured now, at bind time.
            new Thread(new RecordBindTask(this, holder, position)).start();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the raw JSON array length, read from chapterList.
        return chapterList.length();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public final class TransactionRecordHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final TextView bookChaptersText;
        public final TextView pointText;
        public final LinearLayout contentLayout;

        public TransactionRecordHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_main_layout);
            bookChaptersText = (TextView) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_BookChapters);
            dateText = (TextView) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_datetime);
            pointText = (TextView) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_point);
            RelativeLayout pointLayout = (RelativeLayout) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_point_layout);

            // Reassigns the outer adapter's app field from the activity each time a holder is
            // built.
            app=((App)activity.getApplication());
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            Log.d("UserInformation_v1_ConsumerRecords_UseDetails_adapter", "螢幕寬X高 : "+width +" : "+ height);
            // measure(0, 0) passes UNSPECIFIED specs, so the point block reports its natural width
            // before layout; without it getMeasuredWidth would still be 0.
            pointLayout.measure(0,0);

            // 內容寬度 = 螢幕寬 - 點數區塊寬 - 間距
            int cwidth = pointLayout.getMeasuredWidth()+Math.round(App.dpToPx(context,18.0F))+Math.round(App.dpToPx(context,25.0F))*2;
            // cwidth adds the point block width, 18 dp and twice 25 dp. With a 1080 px screen, a
            // 200 px point block and dp values that convert to 54 px and 75 px, cwidth = 200 + 54
            // + 150 = 404 and the content gets 676 px. The height argument -2 is WRAP_CONTENT.
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(width-cwidth, -2);
            contentLayout.setLayoutParams(contentLayoutParams);
            // 直線
            TextView lineview = (TextView) itemView.findViewById(R.id.userinformation_v1_consumerrecords_transactionrecords_line);

            // On large screens the divider line is set to full width and 1.5 dp tall; otherwise
            // the layout file's size stays.
            if (app.isLargeScreen) {
                LinearLayout.LayoutParams lineviewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context,1.5f)));
                lineview.setLayoutParams(lineviewLayoutParams);
                }
        }
    }
}
