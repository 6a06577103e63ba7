/*
 * Shows a book's comments in a RecyclerView by copying each entry of the app-wide App.commentList
 * JSON array into parallel string arrays, one per field, that are all indexed by adapter position.
 * loadComments fills those arrays from the constructor and again on refresh, and onBindViewHolder
 * reads them by position to set the text, avatar, name, date, crown and delete button of each row.
 * Lists of ten or more comments get one extra footer row, view type 999, whose text and progress
 * bar follow the loadState passed to setLoadState. A tap on a row's delete area goes to
 * CommentDeleteListener with the position bound to that row. requestForum sends a forum request
 * whose reply is handled by CommentLoadCallback.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.image.ImageTransform;
import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookInfoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public CommentClickListener clickListener = null;
    public final Activity activity;
    public final Context context;
    /**
     * Holds the most recently inflated comment row; each call to onCreateViewHolder for view type
     * 0 overwrites it.
     */
    public View commentView;
    public App app;
    /**
     * After loadComments this is the same JSONArray object as app.commentList, not a separate
     * list.
     */
    public JSONArray comments;
    public final String orderType;
    public final String forumId;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Footer codes read in onBindViewHolder: 997 means loading, 998 means ready to load, 996 means
     * nothing more to load; any other value leaves the footer text unchanged with the progress bar
     * hidden.
     */
    public int loadState;
    /**
     * Each of these arrays has length comments.length(); an entry stays null when reading that
     * comment threw.
     */
    public String[] forumIds;
    public String[] readerAccounts;
    public String[] readerNicknames;
    public String[] readerAvatars;
    public String[] contents;
    public String[] createDates;
    /**
     * Zero means no limit; a positive value truncates comment text to that many lines with an
     * ellipsis at the end.
     */
    public int maxLines = 0;
    /**
     * Set only in getItemCount's MostLikes branch and compared in onBindViewHolder to find the
     * last shown row.
     */
    public int displayCount = 0;

    public BookInfoCommentAdapter(FragmentActivity activity, Context context, SwipeRefreshLayout refreshLayout, String bookId) {
        this.activity = activity;
        this.context = context;
        // Fixed here and final, so every count and view-type check in this adapter compares
        // against "NewOrder".
        this.orderType = "NewOrder";
        this.forumId = bookId;
        this.refreshLayout = refreshLayout;

        this.maxLines = 0;
        try {
            // If this cast throws, app stays null; loadComments then catches the resulting
            // exception and keeps an empty list, so the adapter shows nothing.
            this.app = (App) activity.getApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes false because no RecyclerView is attached yet, so nothing needs to be notified.
        this.loadComments(false);
    }

    /**
     * Sends a forum request with the adapter's login cookie on the shared thread pool, so it does
     * not run on the UI thread; CommentLoadCallback gets the result. The task is tied to
     * App.currentActivity, not this adapter's activity, and adapter.app must be set.
     */
    public static void requestForum(BookInfoCommentAdapter adapter, Context context, String value) {
        App app = adapter.app;
        Activity activity = App.currentActivity;
        // The request parameters are built from this adapter together with the passed value.
        ReadRecordPageParams params = new ReadRecordPageParams(adapter, value);
        OkHttpTask task = new OkHttpTask(activity, params, 0);
        task.resultCallback = new CommentLoadCallback(adapter, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://forum.example/store/Forum");
    }

    /**
     * @param isRefresh - true：刷新列表
     */
    public final void loadComments(Boolean isRefresh) {
        App app = this.app;
        try {
            // Reset to an empty array first so the length() calls below still work if reading from
            // App throws.
            this.comments = new JSONArray();
            // Creates the empty shared list only once; later calls and other holders of
            // app.commentList then see the same array.
            if (app.commentList == null) {
                JSONObject jsonObj = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                app.commentList = jsonObj.getJSONArray("list");
            }
            this.comments = app.commentList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Arrays are sized to the current list length, so positions up to comments.length() - 1
        // are valid indices.
        this.forumIds = new String[this.comments.length()];
        this.readerAccounts = new String[this.comments.length()];
        this.readerNicknames = new String[this.comments.length()];
        this.readerAvatars = new String[this.comments.length()];
        this.contents = new String[this.comments.length()];
        this.createDates = new String[this.comments.length()];

        for (int i = 0; i < this.comments.length(); i++) {
            // Fields are read in order; if one key is missing, the later fields of that entry stay
            // null, but the loop still goes on to the next entry.
            try {
                this.forumIds[i] = this.comments.getJSONObject(i).getString("forum_id");
                this.readerAccounts[i] = this.comments.getJSONObject(i).getString("reader_account");
                this.readerNicknames[i] = this.comments.getJSONObject(i).getString("reader_nickname");
                this.readerAvatars[i] = this.comments.getJSONObject(i).getString("reader_avatar");
                this.contents[i] = this.comments.getJSONObject(i).getString("content");

                // create_date is stored as a string of digits, parsed into a long and then
                // formatted by App.formatDate; a non-numeric value throws here and leaves this
                // date null.
                this.createDates[i] = App.formatDate(Long.parseLong(this.comments.getJSONObject(i).getString("create_date")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unboxing a null Boolean here would throw a NullPointerException, so callers must pass
        // true or false.
        if (isRefresh) this.notifyDataSetChanged();
    }

    /**
     * 讀取狀態有變動即更新Adapter
     */
    public final void setLoadState(int loadState) {
        this.loadState = loadState;
        // The whole list is notified so that the footer row is bound again with the new state
        // text.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.orderType.equals("MostLikes")) {
            //最受歡迎
            //只顯示三則
            if (this.comments.length() > 3) {
                this.displayCount = 3;
                return 3;
            } else {
                this.displayCount = this.comments.length();
                return this.comments.length();
            }
        } else {
            //非最受歡迎
            if (this.comments.length() >= 10) {
                return this.comments.length() + 1;
            } else {
                return this.comments.length();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (this.orderType.equals("MostLikes")) return 0;

        //至少10個item才需要footer
        if (this.comments.length() >= 10) {
            //+footer進Adapter/個數會＋1
            if ((position + 1) == this.getItemCount()) {
                //顯示頁腳
                return 999;
            } else {
                //顯示內容
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentHolder) {
            // The tag stores the position for the row's click listener created in
            // onCreateViewHolder.
            holder.itemView.setTag(position);
            if (this.orderType.equals("MostLikes")) {
            } else if (this.orderType.equals("NewOrder")) {
            }

            // Only content rows reach this point, so position is below comments.length() and is a
            // valid index into every field array.
            String content = this.contents[position];
            ((CommentHolder) holder).contentText.setText(content);

            App app = this.app;
            if (App.currentPage == PageType.BookInformation) {
                // Only on the book information page, and only for the last shown row, the divider
                // is hidden and the row's layout params are replaced with 25dp side margins, a
                // 10dp top margin and no bottom margin.
                if (position + 1 == this.displayCount) {
                    //書本資訊頁，且最後一個留言，隱藏底線
                    ((CommentHolder) holder).lineView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(Math.round(App.dpToPx(this.context, 25)), Math.round(App.dpToPx(this.context, 10)), Math.round(App.dpToPx(this.context, 25)), Math.round(App.dpToPx(this.context, 0)));
                    ((CommentHolder) holder).layout.setLayoutParams(layoutParams);
                }
            }

            //有設置最大行則顯示截短文字...
            if (this.maxLines > 0) {
                //有設置最大行
                ((CommentHolder) holder).contentText.setEllipsize(TextUtils.TruncateAt.END);
                ((CommentHolder) holder).contentText.setMaxLines(this.maxLines);
            }

            try {
                Log.d("BookInfoCmtAdpt", "20180528 登入帳號 " + app.account);
                // If bookInfo has no writer_account, the JSONException skips the rest of this
                // block, so avatar, name and date stay as they were, while the delete listener
                // below is still attached.
                Log.d("BookInfoCmtAdpt", "20180528 書本作者帳號 " + app.bookInfo.get("writer_account").toString());
                Log.d("BookInfoCmtAdpt", "20180528 留言帳號 " + this.readerAccounts[position]);

                // The delete area is shown when the logged-in account is either the book writer's
                // account or this comment's account, and it is not empty.
                if ((app.account.equals(app.bookInfo.get("writer_account").toString()) || app.account.equals(this.readerAccounts[position])) && !app.account.equals("") && app.account.length() > 0) {
                    ((CommentHolder) holder).deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    ((CommentHolder) holder).deleteLayout.setVisibility(View.GONE);
                }

                //留言皇冠
                Log.d("BookInfoCmtAdpt", "20180510 position = " + position + " , reader_account = " + this.readerAccounts[position] + " , writer_account = " + app.bookInfo.get("writer_account").toString());
                // A comment written by the book's writer gets an orange avatar frame and the crown
                // icon; every other comment gets a white frame and no crown.
                if (app.bookInfo.get("writer_account").toString().equals(this.readerAccounts[position])) {
                    //大頭貼外框橘色
                    ((CommentHolder) holder).userImage.setBackgroundResource(R.drawable.oval_imagetype_padding_1_orange);
                    //留言留主皇冠
                    ((CommentHolder) holder).crownIcon.setVisibility(View.VISIBLE);
                } else {
                    //大頭貼外框白色
                    ((CommentHolder) holder).userImage.setBackgroundResource(R.drawable.oval_imagetype_padding_2_white);
                    //留言留主皇冠
                    ((CommentHolder) holder).crownIcon.setVisibility(View.GONE);
                }

                String url = null;

                /*
                登入狀態且留言人＝作者＝登入人，就用作者暱稱／頭像，
                其餘用各留言的 reader_nickname／reader_avatar
                 */
                if (app.cookie == null || app.cookie.equals("")) {
                    // member not login
                    url = this.readerAvatars[position] + "?=" + (int) (Math.random() * 999 + 1) + " ";
                    ((CommentHolder) holder).usernameText.setText(this.readerNicknames[position]);
                } else {
                    // Only when the commenter is the book's writer and also the logged-in user are
                    // the name and avatar taken from app.writerInfo instead of from the comment's
                    // own fields.
                    if (app.bookInfo.get("writer_account").toString().equals(this.readerAccounts[position]) && app.account.equals(this.readerAccounts[position])) {
                        // commenter is writer and logged in
                        url = app.writerInfo.getString("writer_avatar") + "?=" + (int) (Math.random() * 999 + 1) + " ";
                        ((CommentHolder) holder).usernameText.setText(app.writerInfo.getString("writer_nickname"));
                    } else {
                        // other commenters
                        url = this.readerAvatars[position] + "?=" + (int) (Math.random() * 999 + 1) + " ";
                        ((CommentHolder) holder).usernameText.setText(this.readerNicknames[position]);
                    }
                }

                // A failed load shows default_member; the memory cache is skipped, and the image
                // is passed through ImageTransform and center-cropped to 300 by 300.
                Picasso.get()
                        .load(url)
                        .error(R.drawable.default_member)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .transform(new ImageTransform())
                        .resize(300, 300)
                        .centerCrop()
                        .into(((CommentHolder) holder).userImage);

                ((CommentHolder) holder).datetimeText.setText(this.createDates[position]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ((CommentHolder) holder).deleteLayout.setOnClickListener(new CommentDeleteListener(this, position));
        } else if (holder instanceof FooterHolder) {
            //顯示頁尾
            FooterHolder footerHolder = (FooterHolder) holder;
            // The progress bar is hidden first, so it appears only for states 997 and 998.
            footerHolder.progressBar.setVisibility(View.GONE);
            switch (this.loadState) {
                case 997:
                    //正在載入中
                    footerHolder.loadMoreText.setText("載入中請稍候...");
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 998:
                    //準備開始載入
                    footerHolder.loadMoreText.setText("載入新資料");
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 996:
                    //已無新資料
                    //顯示訊息
                    footerHolder.loadMoreText.setText("已全數載完!");
                    footerHolder.progressBar.setVisibility(View.GONE);
                    break;
            }//End of Switch
            this.getItemCount();
        }//End of if
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a comment row and type 999 the footer; getItemViewType returns only these two,
        // and any other type gets null.
        if (viewType == 0) {
            this.commentView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_bookinformation_comment, parent, false);
            CommentHolder vh = new CommentHolder(this.commentView);
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        v.getTag().toString();
                    }
                }
            });

            return vh;
        } else if (viewType == 999) {
            //顯示頁腳
            View footerView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false);
            FooterHolder footerHolder = new FooterHolder(footerView);
            Log.d("Footer", "開始載入");
            return footerHolder;
        }
        return null;
    }

    public interface CommentClickListener {
        //定義View被點取的介面
    }

    /**
     * View Holder內容值(內容內容/讚數/倒讚數)
     */
    public final class CommentHolder extends RecyclerView.ViewHolder {
        public final ImageView userImage;
        public final ImageView crownIcon;
        public final TextView usernameText;
        public final LinearLayout deleteLayout;
        public final TextView datetimeText;
        public final TextView contentText;
        public final TextView lineView;
        public final LinearLayout layout;

        public CommentHolder(View itemView) {
            super(itemView);
            final LinearLayout MainLayout = (LinearLayout) itemView.findViewById(R.id.adapter_comment_all);
            //adapter_comment_layout
            this.layout = (LinearLayout) itemView.findViewById(R.id.adapter_comment_layout);

            this.deleteLayout = (LinearLayout) itemView.findViewById(R.id.adapter_comment_delete_layout);
            this.userImage = (ImageView) itemView.findViewById(R.id.adapter_comment_userimage);
            this.crownIcon = (ImageView) itemView.findViewById(R.id.adapter_comment_userimage_icon_crownbig);
            this.usernameText = (TextView) itemView.findViewById(R.id.adapter_comment_username);
            this.datetimeText = (TextView) itemView.findViewById(R.id.adapter_comment_datetime);
            this.contentText = (TextView) itemView.findViewById(R.id.adapter_comment_content);

            final LinearLayout goodLayout = (LinearLayout) itemView.findViewById(R.id.adapter_comment_good_Layout);
            final ImageView goodImage = (ImageView) itemView.findViewById(R.id.adapter_comment_good_image);
            final TextView goodCountText = (TextView) itemView.findViewById(R.id.adapter_comment_good_count);
            final LinearLayout badLayout = (LinearLayout) itemView.findViewById(R.id.adapter_comment_bad_Layout);
            final ImageView badImage = (ImageView) itemView.findViewById(R.id.adapter_comment_bad_image);
            final TextView badCountText = (TextView) itemView.findViewById(R.id.adapter_comment_bad_count);

            // This TextView serves as the divider under a comment and is hidden for the last row
            // on the book information page.
            this.lineView = (TextView) itemView.findViewById(R.id.adapter_comment_line);
        }

    }

    /**
     * 頁尾 View Holder(載入訊息/進度條)
     */
    public final class FooterHolder extends RecyclerView.ViewHolder {
        public final TextView loadMoreText;
        public final ProgressBar progressBar;

        public FooterHolder(View itemView) {
            super(itemView);
            // These views show the footer's status text and progress bar as set by loadState.
            this.loadMoreText = (TextView) itemView.findViewById(R.id.search_refresh_loadmore_text);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.search_refresh_load_progress);
        }

    }

}
