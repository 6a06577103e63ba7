/*
 * RecyclerView adapter that lists followed books from app.followNovelSelection. loadBooks copies
 * each entry's id, is_cancel, title, is_cancel_writer_message and imgcover into parallel arrays
 * indexed by row position, and onBindViewHolder reads those arrays to draw the cover, title,
 * follow button and notification icon. When ten or more books are present, one extra footer row is
 * appended, and its text depends on loadState. Row buttons get FollowClickListener and
 * NotifyToggleListener, which go through the static requestFollow to start an OkHttpTask;
 * requestMessages starts a similar task against the message endpoint.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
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

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的關注 - 關注作品
 */
public final class MessageFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * app.followNovelSelection is the data source; App and Activity are fixed at construction.
     */
    public final App app;
    /**
     * Supplies resources during binding and owns the dialogs that NotifyToggleListener builds.
     */
    public final Activity activity;
    //項目點擊監聽器
    public OnItemClickListener itemClickListener = null;
    //載入狀態：0為UNKNOW；996為已全數載入完成；997為載入中請稍候；998為載入新資料
    public int loadState = 0;
    /**
     * Set by loadBooks to the same object as app.followNovelSelection. Its length drives
     * getItemCount, so loadBooks must run before the list is drawn, which the constructor ensures.
     */
    public JSONArray jsonArray;
    //書籍id
    public String[] ids;
    //是否取消關注
    public String[] cancelFlags;
    //書籍名稱
    public String[] titles;
    //是否取消接收作者通知訊息
    public String[] writerMessageFlags;
    //書籍封面
    public String[] covers;
    //書籍項目
    private static final int TYPE_ITEM = 3;
    //頁尾載入項目
    private static final int TYPE_FOOTER = 999;

    //資料載入
    public MessageFollowAdapter(FragmentActivity activity) {
        //取得Activity(作用元件)
        this.activity = activity;
        //全域變數傳遞
        this.app = (App) activity.getApplication();
        // Passes false because the adapter cannot be attached to a RecyclerView while it is still
        // being constructed.
        loadBooks(false);
    }
    //追蹤書籍管理請求
    public static void requestFollow(final int position, final BookHolder holder, final MessageFollowAdapter adapter, String requestMode, final String bookId) {
        // The OkHttpTask constructor receives FollowRequestCallback2, and resultCallback is set to
        // FollowCompleteCallback. Both get the mode and book id; the second also gets the row
        // position and holder. The task is tied to App.currentActivity rather than
        // adapter.activity.
        App app = adapter.app;
        Activity currentActivity = App.currentActivity;
        OkHttpTask task = new OkHttpTask(currentActivity, new FollowRequestCallback2(adapter, requestMode, bookId), 0);
        task.resultCallback = new FollowCompleteCallback(position, holder, adapter, requestMode, bookId);
        // requestFollow uses status code "1" and requestMessages uses "0". THREAD_POOL_EXECUTOR
        // lets the task run in parallel with other AsyncTasks instead of queuing on the serial
        // default executor.
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/FollowControl");
    }
    //讀取訊息請求
    public static void requestMessages(MessageFollowAdapter adapter) {
        App app = adapter.app;
        Activity currentActivity = App.currentActivity;
        // Same setup as requestFollow, except that ReaderAccountParams goes to the constructor and
        // MessageTaskCallback is the result callback.
        OkHttpTask task = new OkHttpTask(currentActivity, new ReaderAccountParams(adapter), 0);
        task.resultCallback = new MessageTaskCallback(adapter);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/dcstore/Message");
    }
    //從陣列中取得Json格式的資料
    public void loadBooks(Boolean notify) {
        // Each call reallocates all five arrays from the current app.followNovelSelection, so
        // loadBooks(true) rebuilds the rows after that list changes. If a JSONException occurs,
        // the arrays keep the entries filled before the failing index and notifyDataSetChanged is
        // skipped.
        try {
            jsonArray = app.followNovelSelection;
            ids = new String[jsonArray.length()];
            cancelFlags = new String[jsonArray.length()];
            titles = new String[jsonArray.length()];
            writerMessageFlags = new String[jsonArray.length()];
            covers = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                //由迴圈紀錄作品ID至該陣列
                ids[i] = jsonArray.getJSONObject(i).getString("id");
                //由迴圈紀錄是否取消追蹤至該陣列
                cancelFlags[i] = jsonArray.getJSONObject(i).getString("is_cancel");
                //由迴圈紀錄作品名稱至該陣列
                titles[i] = jsonArray.getJSONObject(i).getString("title");
                // Html.fromHtml reduces markup and entities to plain text; for example, "A&amp;B"
                // becomes "A&B".
                titles[i] = Html.fromHtml(titles[i]).toString();
                //是否取消接收作者通知訊息
                writerMessageFlags[i] = jsonArray.getJSONObject(i).getString("is_cancel_writer_message");
                //封面陣列路徑儲存
                covers[i] = jsonArray.getJSONObject(i).getString("imgcover");
            }
            //將recylerView更新
            if (notify)
                notifyDataSetChanged();
        } catch (JSONException e) {
            //Json資料解析錯誤
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        // A footer row exists only when there are at least ten books. Nine books give 9 rows; ten
        // books give 11 rows, with the footer at position 10.
        if (jsonArray.length() >= 10)
            return jsonArray.length() + 1;
        return jsonArray.length();
    }
    @Override
    public int getItemViewType(int position) {
        // Uses the same ten-book rule. With 12 books the count is 13, so position 12 returns
        // TYPE_FOOTER and every earlier position returns TYPE_ITEM.
        if (jsonArray.length() >= 10)
            if ((position + 1) == getItemCount())
                return TYPE_FOOTER;
        return TYPE_ITEM;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // is_cancel "N" gives the black "關注中" button, which both listeners read back as the follow
        // state; any other value gives the orange "關注". is_cancel_writer_message "N" selects one
        // of two notify icons. New listeners capture this position on every bind.
        if (viewHolder instanceof BookHolder) {
            //將書籍id名稱存入該元素tag值，以供後續讀取
            viewHolder.itemView.setTag(ids[position]);
            String cover = covers[position];
            // An empty imgcover loads the bundled default cover, and error() falls back to the
            // same image when the URL fails. NO_CACHE and NO_STORE keep covers out of Picasso's
            // memory cache, and RGB_565 uses 2 bytes per pixel instead of 4.
            if (cover.length() > 0)
                //使用Picasso下載圖片(使用網址)
                Picasso.get().load(cover).error(R.drawable.defaultcover).
                        fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                        config(Bitmap.Config.RGB_565).into(((BookHolder) viewHolder).cover);
            else
                //使用Picasso下載圖片(使用本地資源圖片)
                Picasso.get().load(R.drawable.defaultcover).
                        fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                        config(Bitmap.Config.RGB_565).into(((BookHolder) viewHolder).cover);
            //顯示書籍名稱
            ((BookHolder) viewHolder).nameText.setText(titles[position]);
            //是否關注狀態
            if (cancelFlags[position].equals("N")) {
                ((BookHolder) viewHolder).followButton.setText("關注中");
                ((BookHolder) viewHolder).followButton.setTextColor(activity.getResources().getColor(R.color.black));
                ((BookHolder) viewHolder).followButton.setBackgroundResource(R.drawable.rectangle_color_line_background_white);
            } else {
                ((BookHolder) viewHolder).followButton.setText("關注");
                ((BookHolder) viewHolder).followButton.setTextColor(activity.getResources().getColor(R.color.white));
                ((BookHolder) viewHolder).followButton.setBackgroundResource(R.drawable.rectangle_color_line_background_orange);
            }
            //是否接收作者訊息通知
            if (writerMessageFlags[position].equals("N"))
                ((BookHolder) viewHolder).notifyButton.setImageResource(2131231078);
            else
                ((BookHolder) viewHolder).notifyButton.setImageResource(2131231077);
            //建立關注按鈕監聽器
            ((BookHolder) viewHolder).followButton.setOnClickListener(new FollowClickListener(position, viewHolder, this));
            //建立接收作者訊息通知按鈕監聽器
            ((BookHolder) viewHolder).notifyButton.setOnClickListener(new NotifyToggleListener(position, viewHolder, this));
        } else if (viewHolder instanceof FooterHolder) {
            ((FooterHolder) viewHolder).progressBar.setVisibility(View.GONE);
            // Only the three listed states set a text. For 0 or any other value, the footer keeps
            // its previous text, and the spinner stays hidden by the line above.
            switch (loadState) {
                case 996://已全數載入完成
                    ((FooterHolder) viewHolder).loadMoreText.setText("已全數載入完成!");
                    ((FooterHolder) viewHolder).progressBar.setVisibility(View.GONE);
                    break;
                case 997://載入中請稍候
                    ((FooterHolder) viewHolder).loadMoreText.setText("載入中請稍候...");
                    ((FooterHolder) viewHolder).progressBar.setVisibility(View.VISIBLE);
                    break;
                case 998://載入新資料
                    ((FooterHolder) viewHolder).loadMoreText.setText("載入新資料");
                    ((FooterHolder) viewHolder).progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type returns null; getItemViewType only produces these two constants.
        if (viewType == TYPE_ITEM) {
            //創建傳入的parent參數的子視圖組
            View view = InflateAndTextHelpers.inflate(parent, R.layout.adapter_messagefollowmanagementbook, parent, false);
            BookHolder holder = new BookHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row click only logs the tagged book id, and only while itemClickListener
                    // is non-null; OnItemClickListener declares no methods.
                    if (itemClickListener != null) {
                        String bookId = (String) view.getTag();
                        Log.d("MsgFollowMgmtBook", "點擊事件 : " + bookId);
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            //創建傳入的parent參數的子視圖組
            View view = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false);
            FooterHolder holder = new FooterHolder(view);
            Log.d("Footer", "開始載入");
            return holder;
        } else {
            return null;
        }
    }
    public interface OnItemClickListener {}
    //作者書籍：建立ViewHolder
    public final class BookHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView nameText;
        public final TextView followButton;
        public final ImageView notifyButton;
        /**
         * followButton is a TextView that acts as a button; its text is the follow state that
         * FollowClickListener and NotifyToggleListener test.
         */
        public BookHolder(View viewItem) {
            super(viewItem);
            //使用findViewById函式將在該資料夾中的元件設定成我的變數
            LinearLayout base = viewItem.findViewById(R.id.adapter_MessageFollowManagementBook_all);
            LinearLayout userImageLayout = viewItem.findViewById(R.id.adapter_MessageFollowManagementBook_userimage_layout);
            cover = viewItem.findViewById(R.id.adapter_MessageFollowManagementBook_bookimageview);
            nameText = viewItem.findViewById(R.id.adapter_MessageFollowManagementBook_bookname);
            followButton = viewItem.findViewById(R.id.adapter_MessageFollowManagementBook_delete);
            notifyButton = viewItem.findViewById(R.id.adapter_MessageFollowManagementBook_notify);
            App.setTouchFeedback(notifyButton);
            TextView lineView = viewItem.findViewById(R.id.adapter_MessageFollowManagementBook_line);
        }
    }
    //對應footview
    public final class FooterHolder extends RecyclerView.ViewHolder {
        public final TextView loadMoreText;
        public final ProgressBar progressBar;
        /**
         * onBindViewHolder sets both widgets according to loadState.
         */
        public FooterHolder(View view) {
            super(view);
            //使用findViewById函式將在該資料夾中的元件設定成我的變數
            loadMoreText = view.findViewById(R.id.search_refresh_loadmore_text);
            progressBar = view.findViewById(R.id.search_refresh_load_progress);
        }
    }
}
