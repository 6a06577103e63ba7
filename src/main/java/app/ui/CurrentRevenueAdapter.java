/*
 * Shows three fixed revenue rows in a RecyclerView, each with a book name, spending count,
 * settlement date and amount. onCreateViewHolder inflates one row layout for view type 0, which is
 * the only type getItemViewType returns. Each call to onBindViewHolder starts a thread, and that
 * thread only posts the text filling back to the activity's UI thread. Through
 * ItemTouchCallback.DataCallback, drag moves reorder items and removals touch only itemMap. Row
 * texts are chosen by adapter position, not read from items.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.BundleAndLogHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CurrentRevenueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallback.DataCallback {
    private Context context;

    private Activity activity;
    private App app;
    /**
     * Holds positions 0 to 2, filled in the constructor from getItemCount. onItemMoved swaps
     * entries in this list.
     */
    private ArrayList items = new ArrayList();
    /**
     * onItemRemoved removes the position key from this map. Nothing in this file puts entries into
     * it.
     */
    private HashMap itemMap = new HashMap();
    /**
     * The row view from the most recent inflate; each onCreateViewHolder call overwrites it.
     */
    private View inflatedView;

    // .\adapter_userinformation_v1_payment_currentrevenue.xml
    public class RevenueViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout allLayout;
        public TextView bookName;
        public TextView spendingText;
        public TextView dateText;
        public TextView revenueText;

        /**
         * Reads the outer adapter's app and context. The adapter constructor sets both before any
         * holder can be created.
         */
        public RevenueViewHolder(View view) {
            super(view);
            allLayout = view.findViewById(R.id.userinformation_v1_payment_currentrevenue_adapter_allLayout);
            bookName = view.findViewById(R.id.userinformation_v1_payment_currentrevenue_BookName);
            spendingText = view.findViewById(R.id.userinformation_v1_payment_currentrevenue_CumulativeSpending);
            dateText = view.findViewById(R.id.userinformation_v1_payment_currentrevenue_SettlementDate);
            revenueText = view.findViewById(R.id.userinformation_v1_payment_currentrevenue_RevenueAmount);
            View lineView = (TextView) view.findViewById(R.id.userinformation_v1_payment_currentrevenue_adapter_line);

            // On large screens the divider gets a height of 1.5 dp converted to pixels and
            // rounded, and is pinned to the row bottom. Other screens keep the height from the
            // layout file.
            if(app.isLargeScreen) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context, 1.5f)));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lineView.setLayoutParams(params);
            }
        }
    }

    public CurrentRevenueAdapter(FragmentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.app = (App) activity.getApplication();
        // getItemCount is fixed at 3, so items becomes [0, 1, 2].
        for (int i = 0; i < getItemCount(); i++) {
            items.add(Integer.valueOf(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0, which matches the only type onCreateViewHolder builds.
        int result = 0;
        return result;
    }

    @Override
    public long getItemId(int position) {
        KeyboardAndTextHelpers.logDebug("getItemId:", position, "RecyclerView getItemId");
        return super.getItemId(position);
    }

    @Override
    public boolean isEmpty() {
        boolean result = false;

        return result;
    }

    @Override
    public int getItemCount() {
        // Three rows, matching the three cases filled in by BindTextRunnable.
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RevenueViewHolder) {
            // Each bind starts a new thread that only posts BindTextRunnable to the UI thread. The
            // row text is therefore set some time after this method returns.
            new Thread(new BindItemRunnable(this, holder, position)).start();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder result = null;

        // Any other type returns null.
        if(type == 0) {
            inflatedView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_userinformation_v1_payment_currentrevenue, parent, false);
            result = new RevenueViewHolder(inflatedView);

            // The row root gets an empty listener. Clicks that log are handled by the listener set
            // on allLayout during binding.
            inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return result;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Log.d("EditorBookInChapterAda", "fromPosition : " + fromPosition);
        Log.d("EditorBookInChapterAda", "toPosition : " + toPosition);

        // Swapping and then notifying keeps the list order and the shown rows moving together.
        // Collections.swap throws IndexOutOfBoundsException for positions outside 0 to 2.
        Collections.swap(this.items, fromPosition, toPosition);
        this.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onItemRemoved(int position) {
        KeyboardAndTextHelpers.logDebug("", position, "position");

        // The int is boxed to an Integer key. items and the count of 3 stay unchanged.
        itemMap.remove(position);
        this.notifyItemRemoved(position);
    }

    // Starts on a worker thread, then fills the row on the UI thread.
    private class BindItemRunnable implements Runnable {
        private RecyclerView.ViewHolder holder;
        private CurrentRevenueAdapter adapter;
        private int position;

        public BindItemRunnable(CurrentRevenueAdapter adapter, RecyclerView.ViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        /**
         * Runs on the UI thread and fills the row's texts for the stored position.
         */
        private class BindTextRunnable implements Runnable {
            private BindItemRunnable item;

            public BindTextRunnable(BindItemRunnable item) {
                this.item = item;
            }

            /**
             * Logs the clicked row's position after a fixed prefix.
             */
            private class RevenueItemClickListener  implements View.OnClickListener {
                private BindTextRunnable bindText;

                public RevenueItemClickListener(BindTextRunnable item) {
                    this.bindText = item;
                }

                @Override
                public void onClick(View view) {
                    BundleAndLogHelpers.appendAndLog(new StringBuilder("按下 "), this.bindText.item.position, "UserInformation_v1_Payment_CurrentRevenue_adapter");
                }
            }

            @Override
            public void run() {
                // Stores the position as the row view's tag.
                this.item.holder.itemView.setTag(Integer.valueOf(this.item.position));

                // A position outside 0 to 2 gets no text, but it still gets the click listener
                // below.
                switch (this.item.position) {
                    case 0:
                        ((RevenueViewHolder) this.item.holder).bookName.setText("三生三世十里桃花");
                        ((RevenueViewHolder) this.item.holder).spendingText.setText("50次");
                        ((RevenueViewHolder) this.item.holder).dateText.setText("2018/01/13");
                        ((RevenueViewHolder) this.item.holder).revenueText.setText("500元");
                        break;
                    case 1:
                        ((RevenueViewHolder) this.item.holder).bookName.setText("一切都是最美好的安排");
                        ((RevenueViewHolder) this.item.holder).spendingText.setText("51次");
                        ((RevenueViewHolder) this.item.holder).dateText.setText("2018/02/09");
                        ((RevenueViewHolder) this.item.holder).revenueText.setText("700元");
                        break;
                    case 2:
                        ((RevenueViewHolder) this.item.holder).bookName.setText("魔王的生命是用來消耗勇者的存檔次數嗎？");
                        ((RevenueViewHolder) this.item.holder).spendingText.setText("52次");
                        ((RevenueViewHolder) this.item.holder).dateText.setText("2018/03/01");
                        ((RevenueViewHolder) this.item.holder).revenueText.setText("900元");
                        break;
                };
                // 畫面 Item 監聽動作
                ((RevenueViewHolder) this.item.holder).allLayout.setOnClickListener(new RevenueItemClickListener(this));
            }
        }

        @Override
        public void run() {
            // runOnUiThread is called from the worker thread, so it queues BindTextRunnable on the
            // main thread rather than running it right away.
            this.adapter.activity.runOnUiThread(new BindTextRunnable(this));
        }
    }
}
