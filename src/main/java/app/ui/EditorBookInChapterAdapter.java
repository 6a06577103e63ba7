/*
 * Shows a fixed list of payment-progress rows in a RecyclerView and takes drag moves and swipe
 * removals through ItemTouchCallback.DataCallback. Every row uses one layout, held by
 * PaymentViewHolder. onBindViewHolder hands each bind to a short-lived thread that only posts a
 * BindUiTask back to the UI thread, so row content is filled in after the bind call returns.
 * BindUiTask picks hard-coded texts and colors by position and attaches two click listeners. The
 * detail listener builds a Dialog kept in the adapter's dialog field, which its OK button later
 * dismisses.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.BundleAndLogHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class EditorBookInChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchCallback.DataCallback {

    /**
     * Used for getApplication, runOnUiThread and color resources, and passed to each
     * PhoneTypeAdapter.
     */
    public final Activity activity;
    public final ArrayList items = new ArrayList<Object>();
    public final HashMap removedItems = new HashMap<Integer, Object>();   //To keep track of Items
    public final App app;
    /**
     * Holds the most recently opened detail dialog; each detail click replaces it and
     * DialogDismissListener dismisses whatever it holds at the time.
     */
    public Dialog dialog;
    public final Context context;
    /**
     * Holds the last row view inflated; each onCreateViewHolder call overwrites it.
     */
    public View inflatedView;
    /**
     * Counts the onItemRemoved calls; for example, after two removals getItemCount reports 5 - 2 =
     * 3 rows.
     */
    private int removedCount;

    // constructor
    public EditorBookInChapterAdapter(FragmentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // The activity's Application must be an App, or this cast throws ClassCastException.
        this.app = (App) activity.getApplication();
    }

    //============================================================================================
    //                                      以下客制Drag/Drop事件
    //============================================================================================
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Log.d("EditorBookInChapterAda", "fromPosition : " + fromPosition);
        Log.d("EditorBookInChapterAda", "toPosition : " + toPosition);

        // Collections.swap runs only when both positions are inside items. A swap agrees with
        // notifyItemMoved only for adjacent positions, so moves must arrive one step at a time.
        if (fromPosition < items.size() && toPosition < items.size()) {
            Collections.swap(items, fromPosition, toPosition);
        }
        // notifyItemMoved is called whether or not the swap ran, so the row moves on screen even
        // when items holds fewer entries than the positions involved.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRemoved(int position) {
        KeyboardAndTextHelpers.logDebug("", position, "position");
        // The int is boxed to Integer, so this drops any entry keyed by that position and leaves
        // the other keys as they were.
        removedItems.remove(position);
        // The count is raised before notifyItemRemoved, so getItemCount already reports one row
        // fewer when the RecyclerView processes the removal.
        removedCount++;
        notifyItemRemoved(position);

    }

    /**
     * No work is done when a drag ends; moves have already been applied in onItemMoved.
     */
    @Override
    public void onClear() {   //Called when a drag is finished
    }

    //============================================================================================
    //                                  以下為adapter無系統事件
    //============================================================================================
    @Override
    public boolean isEmpty() {
        // Reports non-empty whatever getItemCount returns, including zero rows.
        return false;
    }


    //-----------------------------------------------------------------------------------------
    // 加入特定事件至特殊layout
    //-----------------------------------------------------------------------------------------

    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 0, which is the one case onCreateViewHolder inflates.
        switch (0) {

            default:
                return 0;
        }
    }

    //-----------------------------------------------------------------------------------------
    // 建立 viewHolder
    //-----------------------------------------------------------------------------------------
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 inflates the payment row layout; any other type returns null, and getItemViewType
        // produces no other type.
        switch (viewType) {
            case 0:
                inflatedView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_userinformation_v1_payment_progressquery, parent, false);
                PaymentViewHolder viewHolder = new PaymentViewHolder(inflatedView);
                // The root's listener does nothing. Row taps are logged by the allLayout listener
                // that BindUiTask attaches.
                inflatedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                return viewHolder;

        }
        // Reached only for a view type other than 0.
        return null;
    }


    //-----------------------------------------------------------------------------------------
    // 取得項目數量
    //-----------------------------------------------------------------------------------------
    @Override
    public int getItemCount() {
        // Five to match cases 0 to 4 in BindUiTask, less the rows removed; any higher position
        // would leave its views as they were.
        return 5 - removedCount;
    }


    @Override
    public long getItemId(int position) {
        // Logs every id request and keeps the default id; without stable ids the base
        // implementation returns RecyclerView.NO_ID.
        KeyboardAndTextHelpers.logDebug("getItemId:", position, "RecyclerView getItemId");
        return super.getItemId(position);
    }


    //-----------------------------------------------------------------------------------------
    // 自定義 ViewHolder class
    //-----------------------------------------------------------------------------------------
    public final class PaymentViewHolder extends RecyclerView.ViewHolder {


        /**
         * These views are looked up once per holder, so each later bind sets them directly without
         * searching the row again.
         */
        public final RelativeLayout allLayout;
        public final TextView dateOfPayment;
        public final TextView cumulativeRevenue;
        public final LinearLayout settlementDateLayout;
        public final TextView settlementDate;
        public final LinearLayout remittanceDateLayout;
        public final TextView remittanceDate;
        public final TextView rightStatus;
        public final TextView rightStatusDetailed;

        public PaymentViewHolder(View view) {
            super(view);

            allLayout = (RelativeLayout) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_allLayout);
            LinearLayout dateOfPaymentLayout = (LinearLayout) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_DateOfPayment_layout);
            dateOfPayment = (TextView) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_DateOfPayment);
            LinearLayout cumulativeRevenueLayout = (LinearLayout) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_CumulativeRevenue_layout);
            cumulativeRevenue = (TextView) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_CumulativeRevenue);
            settlementDateLayout = (LinearLayout) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_SettlementDate_layout);
            settlementDate = (TextView) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_SettlementDate);
            remittanceDateLayout = (LinearLayout) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_RemittanceDate_layout);
            remittanceDate = (TextView) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_RemittanceDate);
            rightStatus = (TextView) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_RightStatus);
            rightStatusDetailed = (TextView) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_RightStatusDetailed);



            //設定底線
            rightStatusDetailed.setText(Html.fromHtml("<u>(詳細)</u>"));


            //調整線條的樣式
            TextView line = (TextView) view.findViewById(R.id.UserInformation_v1_Payment_ProgressQuery_line);

            //-----------------------------------------------------------------------------------------
            // 平板時將下底線的高度設為 1.5dp
            //-----------------------------------------------------------------------------------------
            if (app.isLargeScreen) {
                // Gives the line a height of heightdp × (move + 0.5) = 1 × 1.5 = 1.5 dp, which
                // App.dpToPx converts and Math.round rounds to whole pixels.
                int move = 1;
                int heightdp = 1;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context, (float) heightdp * ((float) move + 0.5f))));
                // New params replace the line's inflated ones and lose their rules, so bottom
                // alignment is added again here.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);   //給予RelativeLayout的參數 - 置底
                // Applied only when app.isLargeScreen is set; otherwise the line keeps the height
                // from its layout XML.
                line.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With view type 0 everywhere, every holder here is a PaymentViewHolder.
        if (holder instanceof PaymentViewHolder) {
            // The tag records the latest position bound to this holder, and BindUiTask compares
            // against it to skip stale work.
            holder.itemView.setTag(position);
            // The thread only posts BindUiTask, so the row's text and listeners are set some time
            // after this method returns.
            Thread thread = new Thread(new BindTask(this, holder, position));
            thread.start();
        }
    }


    /**
     * Captures the adapter, holder and position at bind time so the UI-thread work binds exactly
     * what was requested.
     */
    public final class BindTask implements Runnable {

        public final EditorBookInChapterAdapter adapter;
        public final RecyclerView.ViewHolder viewHolder;
        public final int position;

        public BindTask(EditorBookInChapterAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
            this.adapter = adapter;
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override      //實作runnable
        public void run()
        {
            // Views may only be changed on the UI thread, so the actual binding is posted there
            // from the worker thread.
            activity.runOnUiThread(new BindUiTask(this));
        }

        //---------------------------------------------------------------
        // 設置元件狀態並設定監聽事件
        //---------------------------------------------------------------
        public final class BindUiTask implements Runnable {

            public final BindTask bindTask;

            public BindUiTask(BindTask bindTask) {
                this.bindTask = bindTask;
            }

            @Override
            public void run() {
                // If the holder was rebound before this ran, the tag no longer matches. For
                // example, bound to 2 and then to 4: the tag is 4, so the task for 2 returns and
                // leaves the row to the task for 4.
                if (!Integer.valueOf(bindTask.position).equals(bindTask.viewHolder.itemView.getTag())) return;
                bindTask.viewHolder.itemView.setTag(bindTask.position);       //設定每一個item的tag

                // Both colors are read on every bind: black marks the settled rows 2 to 4, and
                // orange marks rows 0 and 1.
                final int blackColor = bindTask.adapter.activity.getResources().getColor(R.color.black);
                final int orangeColor = bindTask.adapter.activity.getResources().getColor(R.color.orange);




                ((PaymentViewHolder) bindTask.viewHolder).settlementDateLayout.setVisibility(View.VISIBLE);
                ((PaymentViewHolder) bindTask.viewHolder).remittanceDateLayout.setVisibility(View.VISIBLE);
                // Both date layouts were made visible just above because a recycled holder may
                // still have them hidden from row 0 or 1. Only those two cases hide them again.
                // Rows 2 to 4 show the detail link; rows 0 and 1 hide it, so only those three rows
                // can open the dialog.
                switch (bindTask.position) {
                    // Position 4 is the last row while no rows have been removed; rows 2 to 4
                    // differ only in their date and amount texts.
                    case 4:

                        ((PaymentViewHolder) bindTask.viewHolder).dateOfPayment.setText("2017/10/21");
                        ((PaymentViewHolder) bindTask.viewHolder).cumulativeRevenue.setText("4874元");
                        ((PaymentViewHolder) bindTask.viewHolder).settlementDate.setText("2018/01/14");
                        ((PaymentViewHolder) bindTask.viewHolder).remittanceDate.setText("2018/01/14");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setText("已結清");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setTextColor(blackColor);    //設定文字顏色
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatusDetailed.setVisibility(View.VISIBLE);   //設定是否顯示詳細字樣

                        break;

                    case 3:

                        ((PaymentViewHolder) bindTask.viewHolder).dateOfPayment.setText("2017/10/20");
                        ((PaymentViewHolder) bindTask.viewHolder).cumulativeRevenue.setText("4873元");
                        ((PaymentViewHolder) bindTask.viewHolder).settlementDate.setText("2018/01/13");
                        ((PaymentViewHolder) bindTask.viewHolder).remittanceDate.setText("2018/01/13");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setText("已結清");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setTextColor(blackColor);    //設定文字顏色
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatusDetailed.setVisibility(View.VISIBLE);   //設定是否顯示詳細字樣

                        break;

                    case 2:

                        ((PaymentViewHolder) bindTask.viewHolder).dateOfPayment.setText("2017/10/19");
                        ((PaymentViewHolder) bindTask.viewHolder).cumulativeRevenue.setText("4872元");
                        ((PaymentViewHolder) bindTask.viewHolder).settlementDate.setText("2018/01/12");
                        ((PaymentViewHolder) bindTask.viewHolder).remittanceDate.setText("2018/01/12");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setText("已結清");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setTextColor(blackColor);    //設定文字顏色
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatusDetailed.setVisibility(View.VISIBLE);   //設定是否顯示詳細字樣

                        break;

                    // The settlement and remittance texts are still set even though their layouts
                    // are hidden for this row.
                    case 1:

                        ((PaymentViewHolder) bindTask.viewHolder).settlementDateLayout.setVisibility(View.GONE);
                        ((PaymentViewHolder) bindTask.viewHolder).remittanceDateLayout.setVisibility(View.GONE);

                        ((PaymentViewHolder) bindTask.viewHolder).dateOfPayment.setText("2017/10/18");
                        ((PaymentViewHolder) bindTask.viewHolder).cumulativeRevenue.setText("4871元");
                        ((PaymentViewHolder) bindTask.viewHolder).settlementDate.setText("2018/01/11");
                        ((PaymentViewHolder) bindTask.viewHolder).remittanceDate.setText("2018/01/11");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setText("請款中");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setTextColor(orangeColor);    //設定文字顏色
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatusDetailed.setVisibility(View.GONE);   //設定是否顯示詳細字樣

                        break;

                    // Row 0 differs from row 1 only in its texts, including its status label; both
                    // use orange and hide the detail link.
                    case 0:

                        ((PaymentViewHolder) bindTask.viewHolder).settlementDateLayout.setVisibility(View.GONE);
                        ((PaymentViewHolder) bindTask.viewHolder).remittanceDateLayout.setVisibility(View.GONE);

                        ((PaymentViewHolder) bindTask.viewHolder).dateOfPayment.setText("2017/10/17");
                        ((PaymentViewHolder) bindTask.viewHolder).cumulativeRevenue.setText("4870元");
                        ((PaymentViewHolder) bindTask.viewHolder).settlementDate.setText("2018/01/10");
                        ((PaymentViewHolder) bindTask.viewHolder).remittanceDate.setText("2018/01/10");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setText("未請款");
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatus.setTextColor(orangeColor);    //設定文字顏色
                        ((PaymentViewHolder) bindTask.viewHolder).rightStatusDetailed.setVisibility(View.GONE);   //設定是否顯示詳細字樣

                        break;

                }
                //-----------------------------------------------------
                // 監聽事件設定
                //-----------------------------------------------------

                // 點選該項目
                ((PaymentViewHolder) bindTask.viewHolder).allLayout.setOnClickListener(new ItemClickLogger(this));



                // 顯示付款明細
                ((PaymentViewHolder) bindTask.viewHolder).rightStatusDetailed.setOnClickListener(new DetailDialogClickListener(this));


            }

            //點選該項目
            public final class ItemClickLogger implements View.OnClickListener  {
                /**
                 * Kept so the click reads the position this bind was made for.
                 */
                public final BindUiTask bindUiTask;
                public ItemClickLogger(BindUiTask bindUiTask) {
                    this.bindUiTask = bindUiTask;
                }

                public void onClick(View v)
                {

                    // Passes a message and the tapped position to
                    // BundleAndLogHelpers.appendAndLog; a row tap does nothing else here.
                    BundleAndLogHelpers.appendAndLog(new StringBuilder("按下 "), bindUiTask.bindTask.position, "UserInformation_v1_Payment_ProgressQuery_adapter");

                }
            }

            /**
             * Builds and shows the detail dialog for the row whose detail link was tapped.
             */
            public final class DetailDialogClickListener implements View.OnClickListener {
                public final BindUiTask bindUiTask;
                public DetailDialogClickListener(BindUiTask bindUiTask) {
                    this.bindUiTask = bindUiTask;
                }

                public void onClick(View v)
                {
                    BundleAndLogHelpers.appendAndLog(new StringBuilder("按下 詳細 "), bindUiTask.bindTask.position, "UserInformation_v1_Payment_ProgressQuery_adapter");

                    // A new Dialog is made on every click and stored in the adapter, replacing the
                    // reference to any earlier one.
                    bindUiTask.bindTask.adapter.dialog = new Dialog(context);
                    bindUiTask.bindTask.adapter.dialog.setContentView(R.layout.userinformation_v1_progressquery_mydialog);

                    // Lookups in the dialog must follow setContentView, because before it is set
                    // the dialog has no views to find and findViewById returns null.
                    RecyclerView rv = (RecyclerView) bindUiTask.bindTask.adapter.dialog.findViewById(R.id.userinformation_v1_progressquery_mydialog_recycler);
                    PhoneTypeAdapter mAdapter;
                    //判斷顯示何種格式
                    if (bindUiTask.bindTask.position==3){
                        mAdapter = new PhoneTypeAdapter(activity,"PHONE_TYPE");
                    }else {
                        mAdapter = new PhoneTypeAdapter(activity,"PHONE_TYPE1");
                    }

                    //設定垂直RecyclerView
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    // A RecyclerView lays out no items until it has a layout manager, so this is
                    // set before the adapter.
                    rv.setLayoutManager(mLayoutManager);

                    //設定Adapter
                    rv.setAdapter(mAdapter);


                    // The dialog's text is the same fixed list of invoice and receipt numbers for
                    // every row.
                    TextView textView = (TextView) bindUiTask.bindTask.adapter.dialog.findViewById(R.id.textView3);
                    textView.setText("1. 發票號碼：AA12345678\n" +
                            "2. 發票號碼：AU12345678\n" +
                            "2. 發票號碼：AU12345678\n" +
                            "2. 發票號碼：AU12345678\n" +
                            "2. 發票號碼：AU12345678\n" +
                            "2. 發票號碼：AU12345678\n" +
                            "2. 發票號碼：AU12345678\n" +
                            "2. 發票號碼：AU12345678\n" +
                            "3. 收據號碼：AV12345678");
                    TextView ok = (TextView) bindUiTask.bindTask.adapter.dialog.findViewById(R.id.UserInformation_v1_progressquery_mydialog_ok);
                    // The OK button is wired before show, so the dialog can be closed as soon as
                    // it appears.
                    ok.setOnClickListener(new DialogDismissListener(this));

                    bindUiTask.bindTask.adapter.dialog.show();
                }

                /**
                 * Closes the detail dialog when its OK button is tapped.
                 */
                public final class DialogDismissListener implements View.OnClickListener {
                    public final DetailDialogClickListener detailDialogClickListener;

                    public DialogDismissListener(DetailDialogClickListener detailDialogClickListener) {
                        this.detailDialogClickListener = detailDialogClickListener;
                    }

                    public void onClick(View v)
                    {
                        // Dismisses the dialog held in adapter.dialog when OK is tapped, which is
                        // the most recently created one.
                        detailDialogClickListener.bindUiTask.bindTask.adapter.dialog.dismiss();

                    }
                }
            }

        }
    }
}
