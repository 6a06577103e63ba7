/*
 * RecyclerView adapter that shows the records in app.pointReturnItems as point-return notices,
 * with the activity name, points, expiry date and contact address in orange. refreshItems copies
 * each record into parallel arrays. It marks a record unread when its start timestamp exceeds the
 * mark saved in SharedPreferences for the account. With saveID it stores record 0's timestamp as
 * the new mark. Ten or more records add a footer row driven by footerState, and the constructor
 * fills the arrays before the first layout.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;

public final class PointReturnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the most recently inflated item view; onBindViewHolder takes resources from it, which
     * works because onCreateViewHolder assigns it before creating any ItemViewHolder.
     */
    public View itemView;

    public final App app;
    public final Context context;


    /**
     * getItemViewType returns only ITEM_VIEW_HOLDER or FOOTER_VIEW_HOLDER; the other three are
     * footerState values that pick the footer text.
     */
    public static final int ITEM_VIEW_HOLDER = 3, GONE_FOOTER_VIEW_HOLDER = 996, LOAD_MORE_FOOTER_VIEW_HOLDER = 997, ENABLE_FOOTER_VIEW_HOLDER = 998, FOOTER_VIEW_HOLDER = 999;
    /**
     * The initial 0 matches no footer case, so the footer keeps its layout text with the progress
     * bar hidden until footerState is set.
     */
    public int footerState = 0;

    /**
     * The five string arrays are index-aligned with actRecords and reallocated to its length on
     * each refresh; a record that throws while parsing leaves its later fields null.
     */
    public JSONArray actRecords;
    public String[] actNames;
    public String[] givePoints;
    public String[] endDates;
    public String[] startDates;
    public String[] readStatus;

    /**
     * getItemCount compares this with == against "PHONE_TYPE"; the constructor assigns the same
     * literal, and equal string literals are one interned object, so the phone branch is taken.
     */
    public String deviceType = "";


    public ItemClickListener itemClickListener = null;

    public PointReturnAdapter(FragmentActivity context, FragmentActivity activity) {
        this.context = context;
        deviceType = "PHONE_TYPE";
        app = (App) activity.getApplication();
        refreshItems(false, false);
    }


    /**
     * update and saveID are boxed, so null for either throws on unboxing. notifyDataSetChanged
     * runs after the arrays are rebuilt and before any new mark is saved.
     */
    public void refreshItems(Boolean update, Boolean saveID) {
        actRecords = app.pointReturnItems;

        actNames = new String[actRecords.length()];
        givePoints = new String[actRecords.length()];
        endDates = new String[actRecords.length()];
        startDates = new String[actRecords.length()];
        readStatus = new String[actRecords.length()];
        SharedPreferences pref ;

        for (int index = 0; index < actRecords.length(); index++) {
            try {
                actNames[index] = actRecords.getJSONObject(index).getString("act_name");
                givePoints[index] = actRecords.getJSONObject(index).getString("give_upoint");
                // Timestamps are parsed as long for App.formatDate, but the read check parses the
                // start as int, so a value above 2147483647 throws there and the record keeps the
                // "N" set first.
                endDates[index] = App.formatDate(Long.parseLong(actRecords.getJSONObject(index).getString("give_upoint_end_date_timestamp")));
                startDates[index] = App.formatDate(Long.parseLong(actRecords.getJSONObject(index).getString("give_upoint_date_timestamp")));

                readStatus[index] = "N";
                // File and key are both named after app.account, and a missing key reads as "0".
                // Example: mark "1500" makes a record at 1600 unread and records at 1500 or 1400
                // read, since the test is strictly greater.
                pref = context.getSharedPreferences(app.account, 0);
                pref.edit();
                Log.d("MessageActPointReturnAdapter", "// 20210518 alex " + pref.getString(app.account, "0"));
                Log.d("MessageActPointReturnAdapter", "// 20210518 alex " + actRecords.getJSONObject(index).getString("give_upoint_date_timestamp"));
                Log.d("MessageActPointReturnAdapter", "// 20210518 alex " + (Integer.parseInt(actRecords.getJSONObject(index).getString("give_upoint_date_timestamp")) > Integer.parseInt(pref.getString(app.account, "0"))));

                if (Integer.parseInt(actRecords.getJSONObject(index).getString("give_upoint_date_timestamp")) > Integer.parseInt(pref.getString(app.account, "0"))) {
                    readStatus[index] = "N";
                } else {
                    readStatus[index] = "Y";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (update) notifyDataSetChanged();
        try {
            // Requires at least one record because it reads record 0; commit writes synchronously,
            // so the mark is persisted before the method returns.
            if (saveID && actRecords.length() > 0) {
                //儲存最新的id,在下次進來時比對
                pref = context.getSharedPreferences(app.account, 0);
                SharedPreferences.Editor editor = pref.edit();
                Log.d("MessageActPointReturnAdapter", "// 20210518 alex " + pref.getString(app.account, "0"));
                editor.putString(app.account, actRecords.getJSONObject(0).getString("give_upoint_date_timestamp")).commit();

                pref = context.getSharedPreferences(app.account, 0);
                editor = pref.edit();
                Log.d("MessageActPointReturnAdapter", "// 20210518 alex " + pref.getString(app.account, "0"));
                Log.d("MessageActPointReturnAdapter", "// 20210518 alex " + pref.getString(app.account, "0"));
                editor.putString(app.account, actRecords.getJSONObject(0).getString("give_upoint_date_timestamp")).commit();
                Log.d("MessageActPointReturnAdapter", "// 20210518 alex " + pref.getString(app.account, "0"));
                Log.d("MessageActPointReturnAdapter", "// 20210518 alex " + pref.getString(app.account, "0"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: 12 records give 13 rows, the last a footer; 9 records give 9 rows. Any other
     * deviceType reports a fixed 4 rows.
     */
    @Override
    public int getItemCount() {
        if (deviceType == "PHONE_TYPE") {
            if (actRecords.length() >= 10) {
                return actRecords.length() + 1;
            } else {
                return actRecords.length();
            }
        } else {
            return 4;//特例case
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 12 records the count is 13, so position 12 is the footer and 0 to 11 are items;
        // under 10 records every position is an item.
        if (actRecords.length() < 10 || position + 1 != getItemCount()) {
            return ITEM_VIEW_HOLDER;
        } else {
            return FOOTER_VIEW_HOLDER;
        }
    }

    // Item ViewHolder (內容)
    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout rootLayout;
        public final TextView contentView;
        public final TextView dateView;

        public ItemViewHolder(View rootView) {
            super(rootView);
            rootLayout = rootView.findViewById(R.id.adapter_MessageActPointReturn_all);
            LinearLayout mainLayout = rootView.findViewById(R.id.adapter_MessageActPointReturn_layout);
            contentView = rootView.findViewById(R.id.adapter_messageactpointereturn_content);
            dateView = rootView.findViewById(R.id.adapter_messageactpointereturn_give_upoint_date_timestamp);
            TextView getUpointChannel = rootView.findViewById(R.id.adapter_MessageActPointReturn_line);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            // The date line shows the start date; the end date goes into the notice text.
            holder1.dateView.setText(startDates[position]);
            // If any step here throws, for example on a null actName left by a failed parse, the
            // content view keeps the text it already had.
            try {
                int orangeColor = context.getResources().getColor(R.color.orange);
                String actName = actNames[position];
                String point = givePoints[position] + "點 ";
                String date = endDates[position];
                CharSequence chars = "您參加 " + actName + " 回饋點數 " + point + "已匯入您的帳號中。提醒您，本次活動贈與之點數使用期限至 " + date + "，逾期失效將不予以補發，如有任何疑問或建議，請來信 cs@ab.example 聯繫我們。";
                SpannableStringBuilder style = new SpannableStringBuilder(chars);
                ForegroundColorSpan orange = new ForegroundColorSpan(orangeColor);
                Log.d("MessageActPointReturnAdapter", "20190103 更新：" + "3");
                Log.d("MessageActPointReturnAdapter", "20190103 更新：" + actName.length());
                style.setSpan(orange, 3, actName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(orange, actName.length() + 4 + 6 - 1, actName.length() + 4 + 6 + point.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(orange, actName.length() + 4 + 6 + point.length() + 28 - 1, actName.length() + 4 + 6 + point.length() + 28 + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(orange, actName.length() + 4 + 6 + point.length() + 28 + date.length() + 26 - 1, actName.length() + 4 + 6 + point.length() + 28 + date.length() + 26 + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // What is shown is this HTML form, with font tags around the name, points, end
                // date and contact address, rendered by Html.fromHtml.
                chars = "您參加 <font color = \"#FF5A19\">" + actName + "</font> 回饋點數 <font color = \"#FF5A19\">" + point + "</font>已匯入您的帳號中。提醒您，本次活動贈與之點數使用期限至 <font color = \"#FF5A19\">" + date + "</font>，逾期失效將不予以補發，如有任何疑問或建議，請來信 <font color = \"#FF5A19\">cs@ab.example </font>聯繫我們。";
                holder1.contentView.setText(Html.fromHtml((String) chars));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("N".equals(readStatus[position])) {
                holder1.rootLayout.setBackgroundColor(itemView.getResources().getColor(R.color.white));
            } else {
                holder1.rootLayout.setBackgroundColor(itemView.getResources().getColor(R.color.white));
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder holder2 = (FooterViewHolder) holder;
            // Hiding the progress bar before the switch means a footerState outside the three
            // cases leaves it hidden with the layout's own text.
            holder2.loadProgress.setVisibility(View.GONE);
            // 依照footerState來顯示文字
            switch (footerState) {
                case LOAD_MORE_FOOTER_VIEW_HOLDER: // 載入中
                    holder2.loadMoreText.setText("載入中請稍候...");
                    holder2.loadProgress.setVisibility(View.VISIBLE);
                    break;
                case ENABLE_FOOTER_VIEW_HOLDER: // 按鍵啟設 可以上拉載入
                    holder2.loadMoreText.setText("載入新資料");
                    holder2.loadProgress.setVisibility(View.VISIBLE);
                    break;
                case GONE_FOOTER_VIEW_HOLDER: // 已隱藏
                    holder2.loadMoreText.setText("已全數載完!");
                    holder2.loadProgress.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public final class FooterViewHolder extends RecyclerView.ViewHolder { // Footer

        public final TextView loadMoreText;
        public final ProgressBar loadProgress;

        public FooterViewHolder(View rootView) // 建構子,把元件傳進來
        {
            super(rootView);
            loadMoreText = rootView.findViewById(R.id.search_refresh_loadmore_text);
            loadProgress = rootView.findViewById(R.id.search_refresh_load_progress);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_VIEW_HOLDER) {
            // Each item inflation overwrites the itemView field. The click handler reads the
            // view's tag as a String and only logs it, and only while itemClickListener is
            // non-null.
            itemView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_messageactpointreturn, parent, false);
            holder = new ItemViewHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        String id = (String) v.getTag();
                        Log.d("MessageActPointReturn", "點擊事件 : " + id);
                    }
                }
            });
        } else if (viewType == FOOTER_VIEW_HOLDER) {
            View footerView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false);
            holder = new FooterViewHolder(footerView);
            Log.d("Footer", "開始載入");
        }
        // null is returned for any other view type, which getItemViewType never produces.
        return holder;
    }

    public interface ItemClickListener {
    }
}
