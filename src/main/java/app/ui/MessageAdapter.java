/*
 * Shows the messages in app.authorMessages in a RecyclerView. parseMessages copies each JSON entry
 * into parallel per-field arrays indexed by position, and onBindViewHolder reads those arrays. It
 * must run again whenever authorMessages changes, with true passed to refresh the list. Rows are
 * laid out by message_type. With ten or more messages a footer row is added, and its text follows
 * loadState. Tapping a row's book image stores the row id in app.bookId and requests the product
 * details. Static helpers start other requests, each pairing a form-parameter provider with a
 * callback that holds this adapter.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageTransform;
import app.net.OkHttpTask;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;

public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the same JSONArray as app.authorMessages. The per-field arrays below are snapshots
     * and go out of date until parseMessages runs again.
     */
    public JSONArray messages;
    public final App app;
    /**
     * Every array from here to dates is sized to messages.length() in parseMessages, with one slot
     * per message. If an entry fails partway through parsing, its later fields stay null.
     */
    public String[] messageIds;
    public String[] writerAccounts;
    public String[] writerNicknames;
    public String[] writerAvatars;
    public String[] messageTypes;
    public String[] contents;
    public String[] ids;
    public String[] titles;
    public String[] coverUrls;
    public String[] dates;
    public final Context context;
    /**
     * The constructor sets this to PHONE_TYPE; any other value makes getItemCount report a fixed 4
     * rows.
     */
    public String layoutType = "";
    public View lastView;
    /**
     * Footer mode read in onBindViewHolder. The values 996, 997 and 998 choose the footer text and
     * spinner; any other value, including the initial 0, keeps the inflated text with the spinner
     * hidden.
     */
    public int loadState = 0;
    /**
     * This is only checked for null in the row click handler, and its interface declares no
     * methods.
     */
    public OnItemClickListener listener = null;
    public final Activity activity;

    /**
     * The first argument serves as the context, and the second supplies the Application and the
     * color resources. Parsing runs without notifyDataSetChanged because no views are bound yet.
     */
    public MessageAdapter(final FragmentActivity context, final FragmentActivity activity) {
        this.activity = activity;
        this.context = context;
        layoutType = "PHONE_TYPE";
        this.app = (App) activity.getApplication();
        this.parseMessages(false);
    }

    /**
     * Rebuilds every per-field array from app.authorMessages. A failing entry prints its error,
     * and the loop still parses the remaining entries. boolean1 is unboxed, so passing null
     * throws.
     */
    public final void parseMessages(Boolean boolean1) {
        this.messages = app.authorMessages;
        this.messageIds = new String[this.messages.length()];
        this.writerAccounts = new String[this.messages.length()];
        this.writerNicknames = new String[this.messages.length()];
        this.writerAvatars = new String[this.messages.length()];
        this.messageTypes = new String[this.messages.length()];
        this.contents = new String[this.messages.length()];
        this.ids = new String[this.messages.length()];
        this.titles = new String[this.messages.length()];
        this.coverUrls = new String[this.messages.length()];
        this.dates = new String[this.messages.length()];
        for(int index = 0; index < this.messages.length(); index++){
            try{
                // getJSONObject throws if the entry is not an object, while optString returns an
                // empty string for a missing key.
                this.messageIds[index] = this.messages.getJSONObject(index).optString("message_id");
                this.writerAccounts[index] = this.messages.getJSONObject(index).optString("writer_account");
                this.writerNicknames[index] = this.messages.getJSONObject(index).optString("writer_nickname");
                this.writerAvatars[index] = this.messages.getJSONObject(index).optString("writer_avatar");
                this.messageTypes[index] = this.messages.getJSONObject(index).optString("message_type");
                this.contents[index] = this.messages.getJSONObject(index).optString("content");
                this.ids[index] = this.messages.getJSONObject(index).optString("id");
                this.titles[index] = this.messages.getJSONObject(index).optString("title");
                // Stores the title as HTML-decoded plain text, so "&amp;" becomes "&".
                this.titles[index] = Html.fromHtml(this.titles[index]).toString();
                this.coverUrls[index] = this.messages.getJSONObject(index).optString("imgcover");
                // create_date must hold a numeric string. getString throws if it is missing and
                // parseLong throws if it is not a number; either way dates[index] stays null.
                this.dates[index] = App.formatDate(Long.parseLong(this.messages.getJSONObject(index).getString("create_date")));
            } catch(Exception ex){
                ex.printStackTrace();
            }
        }

        if(boolean1){
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (layoutType == "PHONE_TYPE") {
            // With ten or more messages, one extra row is counted for the footer: 12 messages give
            // 13 rows, and 9 give 9.
            return messages.length() >= 10 ? messages.length() + 1 : messages.length();
        } else {
            return 4;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer only when a footer exists. For example, with 12 messages
        // position 12 is type 999 and positions 0 to 11 are type 3.
        if (messages.length() >= 10) {
            if (position + 1 == getItemCount()) {
                return 999; //footer
            }
        }
        return 3;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MessageViewHolder) { //可將item view 先塞入一個id tag
            holder.itemView.setTag(this.ids[position]);
            // The avatar falls back to default_member when loading fails or the row has none
            // (Picasso refuses an empty path).
            MessageDynamicAdapter.loadOrDefault(writerAvatars[position], R.drawable.default_member).error(R.drawable.default_member).memoryPolicy(MemoryPolicy.NO_CACHE).	fit().transform(new ImageTransform()).into(((MessageViewHolder) holder).userImage);
            ((MessageViewHolder) holder).dateTime.setText(dates[position]);

            // message_type selects the layout. Types 1 and 2 are writer messages with avatar and
            // crown, and type 2 also names the followed title and shows its cover. Types 3 and 4
            // show a "work" label with a cover and no avatar. Any other type is an announcement
            // with neither avatar nor cover.
            if(messageTypes[position].equals("1")){
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).userName.setText(new StringBuilder().append(writerNicknames[position]).append(" 說").toString());
                ((MessageViewHolder) holder).contentText.setText(contents[position]);
                ((MessageViewHolder) holder).typeLabel.setText("作家");
                ((MessageViewHolder) holder).typeLabel.setBackgroundColor(this.activity.getResources().getColor(R.color.FF9400));
                ((MessageViewHolder) holder).crownIcon.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).bookImage.setVisibility(View.GONE);
            } else if(messageTypes[position].equals("2")){
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).userName.setText(new StringBuilder().append(writerNicknames[position]).append("對關注 ").append(titles[position]).append(" 的讀者說").toString());
                ((MessageViewHolder) holder).contentText.setText(contents[position]);
                ((MessageViewHolder) holder).typeLabel.setText("作家");
                ((MessageViewHolder) holder).typeLabel.setBackgroundColor(this.activity.getResources().getColor(R.color.FF9400));
                ((MessageViewHolder) holder).crownIcon.setVisibility(View.VISIBLE);
                // An empty imgcover loads the bundled defaultcover directly, following the same
                // rule as the avatar. The error() fallback applies only when a non-empty URL fails
                // to load.
                if(coverUrls[position].length() > 0){
                    Picasso.get().load(coverUrls[position]).error(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(((MessageViewHolder) holder).bookImage);
                } else{
                    Picasso.get().load(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(((MessageViewHolder) holder).bookImage);
                }
                ((MessageViewHolder) holder).bookImage.setVisibility(View.VISIBLE);
            } else if(messageTypes[position].equals("3")){
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.GONE);
                ((MessageViewHolder) holder).contentText.setText(contents[position]);
                ((MessageViewHolder) holder).typeLabel.setText("作品");
                ((MessageViewHolder) holder).typeLabel.setBackgroundColor(this.activity.getResources().getColor(R.color.F65955));
                // Uses the same cover fallback as type 2.
                if(coverUrls[position].length() > 0){
                    Picasso.get().load(coverUrls[position]).error(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(((MessageViewHolder) holder).bookImage);
                } else{
                    Picasso.get().load(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(((MessageViewHolder) holder).bookImage);
                }
                ((MessageViewHolder) holder).bookImage.setVisibility(View.VISIBLE);
            } else if(messageTypes[position].equals("4")){
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.GONE);
                ((MessageViewHolder) holder).contentText.setText(contents[position]);
                ((MessageViewHolder) holder).typeLabel.setText("作品");
                ((MessageViewHolder) holder).typeLabel.setBackgroundColor(this.activity.getResources().getColor(R.color.F65955));
                if(coverUrls[position].length() > 0){
                    Picasso.get().load(coverUrls[position]).error(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(((MessageViewHolder) holder).bookImage);
                } else{
                    Picasso.get().load(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(((MessageViewHolder) holder).bookImage);
                }
                ((MessageViewHolder) holder).bookImage.setVisibility(View.VISIBLE);
            } else{ //公告
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.GONE);
                ((MessageViewHolder) holder).contentText.setText(contents[position]);
                ((MessageViewHolder) holder).typeLabel.setText("公告");
                ((MessageViewHolder) holder).typeLabel.setBackgroundColor(this.activity.getResources().getColor(R.color.Color1EBABA));
                ((MessageViewHolder) holder).bookImage.setVisibility(View.GONE);
            }

            ((MessageViewHolder) holder).bookImage.setOnClickListener(new View.OnClickListener(){ //點選圖片-前往相關作品頁
                @Override
                public final void onClick(View v) {
                    // The listener is replaced on every bind, so the captured position always
                    // matches the row currently shown. app.bookId is set before the request
                    // task is built.
                    app.bookId = new StringBuilder().append(ids[position]).append("").toString();
                    // ProductIdParams receives the adapter rather than the id.
                    OkHttpTask task = new OkHttpTask(App.currentActivity, new ProductIdParams(MessageAdapter.this), 0);
                    task.resultCallback = new BookInfoResponseCallback(MessageAdapter.this, MessageAdapter.this.context);
                    task.setStatusCode("1");
                    task.cookie = app.cookie;
                    // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks
                    // instead of waiting on the default serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{"https://books.example/api/ShowStoreProduct"});
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).loadingProgress.setVisibility(View.GONE);
            // The spinner was hidden above, so an unrecognised state shows no spinner. 996 shows
            // "all loaded", 997 shows "loading, please wait" with the spinner, and 998 shows "load
            // new data" with the spinner.
            switch (loadState) {
                case 996:
                    ((FooterViewHolder) holder).loadingText.setText("已全數載完!");
                    ((FooterViewHolder) holder).loadingProgress.setVisibility(View.GONE);
                    break;
                case 997:
                    ((FooterViewHolder) holder).loadingText.setText("載入中請稍候...");
                    ((FooterViewHolder) holder).loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case 998:
                    ((FooterViewHolder) holder).loadingText.setText("載入新資料");
                    ((FooterViewHolder) holder).loadingProgress.setVisibility(View.VISIBLE);
                    break;
            }
            getItemCount();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types returned by getItemViewType are handled: 3 for a message row and 999
        // for the footer.
        if(viewType == 3){
            lastView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bookinformationauthordatamessageviewpageradapter, parent, false);
            final MessageViewHolder holder = new MessageViewHolder(lastView);
            // The handler reads the row id back from the tag set in onBindViewHolder, so it always
            // reflects the row's current binding. It only logs the id, and only when a listener is
            // set.
            lastView.setOnClickListener(new View.OnClickListener() { //Item view 點選事件
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        String messageId = (String) v.getTag();
                        Log.d("BookInfAuthDataMsgPager", "點擊事件 : " + messageId);
                    }
                }
            });
            return holder;
        } else if (viewType == 999) {
            FooterViewHolder footer = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pulluploading_footer, parent, false));
            Log.d("Footer", "開始載入");
            return footer;
        }
        return null;
    }

    /**
     * Looks up the row's views once, so that binding does not repeat findViewById calls.
     */
    public final class MessageViewHolder extends RecyclerView.ViewHolder  {
        public final LinearLayout userImageLayout;
        public final ImageView userImage;
        public final ImageView crownIcon;
        public final TextView userName;
        public final ImageView bookImage;
        public final TextView dateTime;
        public final TextView typeLabel;
        public final TextView contentText;
        public MessageViewHolder(View holder) {
            super(holder);
            LinearLayout allLayout = (LinearLayout) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_all);
            LinearLayout layout = (LinearLayout) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_layout);
            this.userImageLayout = (LinearLayout) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_userimage_layout);
            this.userImage = (ImageView) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_userimage);
            this.crownIcon = (ImageView) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_userimage_icon_crownbig);
            this.userName = (TextView) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_username);
            this.bookImage = (ImageView) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_bookimageview);
            this.dateTime = (TextView) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_datetime);
            this.typeLabel = (TextView) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_type);
            this.contentText = (TextView) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_content);
            TextView textView = (TextView) holder.findViewById(R.id.adapter_BookInformationAuthorDataMessageViewPagerAdapter_line);
        }
    }

    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadingText;
        public final ProgressBar loadingProgress;
        public FooterViewHolder(View view) {
            super(view);
            this.loadingText = (TextView) view.findViewById(R.id.search_refresh_loadmore_text);
            this.loadingProgress = (ProgressBar) view.findViewById(R.id.search_refresh_load_progress);
        }
    }

    public interface OnItemClickListener {
    }

    /**
     * Each helper below builds an OkHttpTask on App.currentActivity with a parameter provider and
     * a callback holding this adapter. It sets a status code and runs the task on the thread pool.
     * All helpers except loadScore also attach app.cookie.
     */
    public static void loadMyShelf(MessageAdapter ref, Context context) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ContentTypeParams2(ref), 0);
        task.resultCallback = new AuthorMessageResponseListener(ref, context);
        task.setStatusCode("1");
        task.cookie = ref.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://books.example/api/MyShelf"});
    }

    /**
     * writerAccount goes straight to ActionRequestParams, and the reply is handled by
     * BookDetailCallback.
     */
    public static void loadAccountData(Context context, MessageAdapter ref, final String writerAccount) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ActionRequestParams(writerAccount), 0);
        task.resultCallback = new BookDetailCallback(ref, context);
        task.setStatusCode("1");
        task.cookie = ref.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://books.example/api/AccountData"});
    }

    public static void loadForum(MessageAdapter ref, Context context, String bookId) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new PagedParams2(ref, bookId), 0);
        task.resultCallback = new BookAuthorCallback(ref, context);
        task.setStatusCode("1");
        task.cookie = ref.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://books.example/api/Forum"});
    }

    public static void loadChapters(MessageAdapter ref, Context context){
        String account = "";
        // account stays "" when app.account is null or empty.
        if(ref.app.account != null && !ref.app.account.equals("")){
            account = ref.app.account;
        }

        OkHttpTask task = new OkHttpTask(App.currentActivity, new ChapterParamsProvider4(ref, account), 0);
        task.resultCallback = new BookInfoMessageCallback(ref, context);
        task.setStatusCode("1");
        task.cookie = ref.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://books.example/api/ShowStoreProductChapter"});
    }

    /**
     * Uses the same endpoint and account fallback as loadChapters. It differs in its status code
     * "0", its parameter provider and its callback.
     */
    public static void loadChapterPage(MessageAdapter ref, Context context) {
        String account = "";
        if(ref.app.account != null && !ref.app.account.equals("")){
            account = ref.app.account;
        }

        OkHttpTask task = new OkHttpTask(App.currentActivity, new BookInfoAuthMessagePageParams(ref, account), 0);
        task.resultCallback = new BookAuthMsgCallback(ref, context);
        task.setStatusCode("0");
        task.cookie = ref.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://books.example/api/ShowStoreProductChapter"});
    }

    /**
     * Uses the same AccountData endpoint as loadAccountData, but the parameters come from the
     * adapter and not from an explicit account.
     */
    public static void loadAccountSummary(MessageAdapter ref, Context context) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new AccountQueryParams(ref), 0);
        task.resultCallback = new BookInfoAuthMsgResponse(ref, context);
        task.setStatusCode("1");
        task.cookie = ref.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://books.example/api/AccountData"});
    }

    /**
     * This helper sets no cookie. bookId goes to both TypeIdParams and the callback.
     */
    public static void loadScore(MessageAdapter ref, Context context, String bookId) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new TypeIdParams(bookId), 0);
        task.resultCallback = new AuthMsgCallback(context, ref, bookId);
        task.setStatusCode("1");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://books.example/api/Score"});
    }
}
