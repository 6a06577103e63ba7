/*
 * Shows the message feed from app.previewList in a RecyclerView and starts the network requests
 * tied to its rows. parseMessages copies each JSON message into parallel arrays. onBindViewHolder
 * styles a row by message_type and wires cover and avatar taps to book-status and follow requests.
 * A footer row shows loadState once ten or more messages exist. Each static helper builds an
 * OkHttpTask from a param provider and a callback that receives this adapter, sets status mode
 * "0", often attaches app.cookie, and runs it on the thread pool.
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

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;

import app.image.ImageTransform;
import app.net.OkHttpTask;

/**
 * Adapter over app.previewList, flattened into parallel string arrays indexed by adapter
 * position. Once there are at least 10 messages, a footer row follows them.
 */
public final class MessageDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public final Context context;
    public final App app;
    /**
     * Same object as app.previewList at the last parseMessages call, so getItemCount and
     * getItemViewType read its current length.
     */
    public JSONArray messages;
    public final Activity activity;
    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder call for a message
     * row overwrites it.
     */
    public View messageView;
    
    /**
     * Entry i of every array belongs to message i. When a message fails to parse, the field that
     * threw and every field after it stay null. For example, a missing title leaves titles,
     * coverImages and dates null at that index while the earlier fields are set.
     */
    public String[] messageIds;
    public String[] writerAccounts;
    public String[] writerNicknames;
    public String[] writerAvatars;
    public String[] messageTypes;
    public String[] contents;
    public String[] ids;
    public String[] titles;
    public String[] coverImages;
    public String[] dates;
    
    
    /**
     * The constructor sets this to "PHONE_TYPE"; any other value makes getItemCount report 4 rows
     * whatever the data holds.
     */
    public String deviceType = "";
    
    /**
     * Footer state read in onBindViewHolder: 998, 997 and 996 each pick a text. Any other value,
     * including the initial 0, leaves the inflated text and a hidden spinner.
     */
    public int loadState = 0;
    
    /**
     * Null until a caller assigns one; row clicks do nothing while it is null.
     */
    public ItemClickListener itemClickListener = null;
    
    /**
     * Declares no methods.
     */
    public interface ItemClickListener {
    }
    
    /**
     * Both parameters are FragmentActivity. app comes from the activity's Application, which must
     * be an App or the cast throws. parseMessages(false) fills the arrays without notifying, since
     * no rows are bound yet.
     */
    public MessageDynamicAdapter(FragmentActivity context, FragmentActivity activity) {
        this.activity = activity;
        this.context = context;
        this.deviceType = "PHONE_TYPE";
        this.app = ((App) activity.getApplication());
        parseMessages(false);
    }
    
    /**
     * Rebuilds all the arrays from app.previewList, each sized to its length, so index i
     * means the same message in every array. dataChange is unboxed, so it must not be null. Pass
     * true to refresh bound rows.
     */
    public void parseMessages(Boolean dataChange) {
        this.messages = app.previewList;
        // Every array gets the same length so the indices line up; zero messages gives empty
        // arrays and, on phones, zero rows.
        this.messageIds = new String[messages.length()];
        this.writerAccounts = new String[messages.length()];
        this.writerNicknames = new String[messages.length()];
        this.writerAvatars = new String[messages.length()];
        this.messageTypes = new String[messages.length()];
        this.contents = new String[messages.length()];
        this.ids = new String[messages.length()];
        this.titles = new String[messages.length()];
        this.coverImages = new String[messages.length()];
        this.dates = new String[messages.length()];
        // getJSONObject(i) is looked up again for each key. getString throws for a missing key,
        // which is caught for that message only, and the loop moves on to the next.
        for (int i = 0; i < messages.length(); i++) {
            try {
                messageIds[i] = messages.getJSONObject(i).getString("message_id");
                writerAccounts[i] = messages.getJSONObject(i).getString("writer_account");
                writerNicknames[i] = messages.getJSONObject(i).getString("writer_nickname");
                writerAvatars[i] = messages.getJSONObject(i).getString("writer_avatar");
                messageTypes[i] = messages.getJSONObject(i).getString("message_type");
                contents[i] = messages.getJSONObject(i).getString("content");
                ids[i] = messages.getJSONObject(i).getString("id");
                titles[i] = messages.getJSONObject(i).getString("title");
                // Titles arrive as HTML and only the text is kept, so "a &amp; b" becomes "a & b".
                titles[i] = Html.fromHtml(titles[i]).toString();
                coverImages[i] = messages.getJSONObject(i).getString("imgcover");
                // create_date must be whole-number text: for example "12345" parses, while "12.5"
                // or "" throws NumberFormatException and leaves dates[i] null.
                dates[i] = App.formatDate(Long.parseLong(messages.getJSONObject(i).getString("create_date")));
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        if (dataChange) {
            notifyDataSetChanged();
            
        }
        
    }
    
    
    /**
     * Redraws every row, not only the footer, so the footer shows the state that was set last.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }
    
    
    /**
     * A null, empty or whitespace-only path loads the fallback drawable directly; for example "  "
     * loads fallbackResId. A non-blank but broken URL still relies on the caller's error()
     * drawable.
     */
    static RequestCreator loadOrDefault(String path, int fallbackResId) {
        if (path == null || path.trim().isEmpty()) {
            return Picasso.get().load(fallbackResId);
        }
        return Picasso.get().load(path);
    }
    
    @Override
    public int getItemCount() {
        // On phones, an extra footer row is added once there are at least 10 messages.
        if (deviceType == "PHONE_TYPE") {
            // For example, 9 messages give 9 rows and no footer, while 10 give 11 rows with the
            // footer last.
            if (messages.length() >= 10)
                return messages.length() + 1;
            return messages.length();
            
        } else {
            return 4;
        }
        
    }
    
    @Override
    public int getItemViewType(int position) {
        int FOOTER_VIEW = 999;
        // The footer is the last position only when there are at least 10 messages. For example,
        // 12 messages make getItemCount 13, so position 12 is the footer and 0 to 11 are type 3.
        if (messages.length() >= 10 && position + 1 == getItemCount()) {
            return FOOTER_VIEW;
        }
        // Every other position, including every row below the threshold, is type 3, which
        // onCreateViewHolder maps to MessageViewHolder.
        return 3;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        
        // position indexes the parallel arrays directly, which holds because message rows always
        // come before the footer.
        if (holder instanceof MessageViewHolder) {
            // The message id becomes the view tag, which the click listener set in
            // onCreateViewHolder reads back.
            holder.itemView.setTag(ids[position]);
            // Avatars skip Picasso's memory-cache lookup, are cropped to 300 by 300, and fall back
            // to default_member for both a blank path and a load error.
            RequestCreator Avatar = loadOrDefault(writerAvatars[position], R.drawable.default_member)
                    .error(R.drawable.default_member)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new ImageTransform())
                    .resize(300, 300)
                    .centerCrop();
            Avatar.into(((MessageViewHolder) holder).userImage);
            String Date = dates[position];
            
            // message_type picks the row style. "1" and "2" are writer rows with avatar and crown,
            // and "2" adds a cover. "3" and "4" are work rows with a cover and no avatar. Anything
            // else, including null, is an announcement with neither. Putting the literal first
            // keeps a null type from throwing.
            if ("1".equals(messageTypes[position])) {
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).username.setText(writerNicknames[position]);
                ((MessageViewHolder) holder).content.setText(contents[position]);
                ((MessageViewHolder) holder).type.setText("作家");
                ((MessageViewHolder) holder).type.setBackgroundColor(activity.getResources().getColor(R.color.FF9400));
                ((MessageViewHolder) holder).crownIcon.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).bookImage.setVisibility(View.GONE);
            } else if ("2".equals(messageTypes[position])) {
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).username.setText(writerNicknames[position]);
                ((MessageViewHolder) holder).content.setText(contents[position]);
                ((MessageViewHolder) holder).type.setText("作家");
                ((MessageViewHolder) holder).type.setBackgroundColor(activity.getResources().getColor(R.color.FF9400));
                ((MessageViewHolder) holder).crownIcon.setVisibility(View.VISIBLE);
                // Type "2" uses defaultcover both for a blank cover URL and for a failed load.
                loadOrDefault(coverImages[position], R.drawable.defaultcover)
                        .error(R.drawable.defaultcover)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(((MessageViewHolder) holder).bookImage);
                ((MessageViewHolder) holder).bookImage.setVisibility(View.VISIBLE);
            } else if ("3".equals(messageTypes[position])) {
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.GONE);
                ((MessageViewHolder) holder).content.setText(contents[position]);
                ((MessageViewHolder) holder).type.setText("作品");
                ((MessageViewHolder) holder).type.setBackgroundColor(activity.getResources().getColor(R.color.F65955));
                loadOrDefault(coverImages[position], R.drawable.defaultcover)
                        .error(R.drawable.defaultcover)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(((MessageViewHolder) holder).bookImage);
                ((MessageViewHolder) holder).bookImage.setVisibility(View.VISIBLE);
            } else if ("4".equals(messageTypes[position])) {
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.GONE);
                ((MessageViewHolder) holder).content.setText(contents[position]);
                ((MessageViewHolder) holder).type.setText("作品");
                ((MessageViewHolder) holder).type.setBackgroundColor(activity.getResources().getColor(R.color.F65955));
                
                // Type "4" makes the same null-or-empty choice inline instead of through
                // loadOrDefault: a non-empty URL is loaded, and a null or empty one loads
                // defaultcover.
                try {
                    if (coverImages[position] != null && !coverImages[position].equals("")) {
                        Picasso.get()
                                .load(coverImages[position])
                                .error(R.drawable.defaultcover)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(((MessageViewHolder) holder).bookImage);
                    }
                    if (coverImages[position] == null || coverImages[position].equals("")) {
                        // No cover URL: show the default cover instead.
                        Picasso.get().load(R.drawable.defaultcover)
                                .error(R.drawable.defaultcover)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(((MessageViewHolder) holder).bookImage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MessageViewHolder) holder).bookImage.setVisibility(View.VISIBLE);
            } else {
                ((MessageViewHolder) holder).userImageLayout.setVisibility(View.GONE);
                ((MessageViewHolder) holder).content.setText(contents[position]);
                ((MessageViewHolder) holder).type.setText("公告");
                ((MessageViewHolder) holder).type.setBackgroundColor(activity.getResources().getColor(R.color.Color1EBABA));
                ((MessageViewHolder) holder).bookImage.setVisibility(View.GONE);
            }
            ((MessageViewHolder) holder).dateTime.setText(Date);
            ((MessageViewHolder) holder).bookImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // The handler captures position at bind time and reads ids[position] when the
                    // tap happens. Appending "" turns a null id into the text "null".
                    app.bookId = ids[position] + "";
                    app.loadingView.setVisibility(View.VISIBLE);
                    app.loadingView.setVisibility(View.VISIBLE);
                    // Book status is requested with app.cookie attached, and BookStatusCallback
                    // gets the reply along with this adapter and context.
                    OkHttpTask task = new OkHttpTask(App.currentActivity, new ProductParams(MessageDynamicAdapter.this), 0);
                    task.resultCallback = new BookStatusCallback(MessageDynamicAdapter.this, context);
                    task.setStatusCode("0");
                    task.cookie = app.cookie;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{"https://story.example/dcstore/ShowStoreProduct"});
                }
            });
            ((MessageViewHolder) holder).userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("MessageDynamicAdapter", "20180426 前往作家資料頁 : " + writerAccounts[position]);
                    app.loadingView.setVisibility(View.VISIBLE);
                    app.loadingView.setVisibility(View.VISIBLE);
                    // Unlike the cover request, this one is sent without app.cookie.
                    OkHttpTask task = new OkHttpTask(App.currentActivity, new AccountTypeParams(writerAccounts[position]), 0);
                    // The same writer account goes to both the params and FollowCallback2, so the
                    // reply is handled for the writer that was tapped.
                    task.resultCallback = new FollowCallback2(MessageDynamicAdapter.this, context, writerAccounts[position]);
                    task.setStatusCode("0");
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{"https://story.example/dcstore/FollowControl"});
                }
            });
            
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The spinner is hidden first so a recycled footer does not keep a stale spinner when
            // loadState is outside the three cases.
            footerHolder.progress.setVisibility(View.GONE);
            switch (loadState) {
                case 998:
                    footerHolder.text.setText("載入新資料");
                    footerHolder.progress.setVisibility(View.VISIBLE);
                    
                    break;
                case 997:
                    footerHolder.text.setText("載入中請稍候...");
                    footerHolder.progress.setVisibility(View.VISIBLE);
                    
                    break;
                case 996:
                    footerHolder.text.setText("已全數載完!");
                    footerHolder.progress.setVisibility(View.GONE);
                    
                    break;
            }
            getItemCount();
            
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        // getItemViewType yields only 3 or 999, so these two branches cover every row: 3 inflates
        // a message row and 999 the pull-up footer.
        if (viewType == 3) {

            messageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_messagedynamic, parent, false);
            MessageViewHolder holder = new MessageViewHolder(messageView);
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copying the field into a local means the single null check holds for the
                    // whole click even if the field is reassigned meanwhile.
                    ItemClickListener listener = itemClickListener;
                    if (listener != null) {
                        // The tag is read at click time, so a recycled view reports the id of the
                        // message it currently shows.
                        String tag = (String) v.getTag();
                        listener.getClass();
                    }
                }
            });
            
            
            return holder;
            
        } else if (viewType == 999) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pulluploading_footer, parent, false);
            FooterViewHolder footerHolder = new FooterViewHolder(footerView);
            android.util.Log.d("Footer", "開始載入");
            return footerHolder;
        }
        
        
        return null;
        
    }
    
    /**
     * Footer row: a status text and a progress spinner that onBindViewHolder sets from loadState.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final ProgressBar progress;
        
        public FooterViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.search_refresh_loadmore_text);
            progress = itemView.findViewById(R.id.search_refresh_load_progress);
            
        }
    }
    
    /**
     * Looks up every part of a message row once, so onBindViewHolder can set them on each bind
     * without searching the layout again.
     */
    public final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout userImageLayout;
        public final ImageView userImage;
        public final ImageView crownIcon;
        public final TextView username;
        public final ImageView bookImage;
        public final TextView dateTime;
        public final TextView type;
        public final TextView content;
        
        public MessageViewHolder(View itemView) {
            
            super(itemView);
            
            LinearLayout all = itemView.findViewById(R.id.adapter_MessageDynamic_all);
            LinearLayout linearLayout = itemView.findViewById(R.id.adapter_MessageDynamic_layout);
            userImageLayout = itemView.findViewById(R.id.adapter_MessageDynamic_userimage_layout);
            userImage = itemView.findViewById(R.id.adapter_MessageDynamic_userimage);
            crownIcon = itemView.findViewById(R.id.adapter_MessageDynamic_userimage_icon_crownbig);
            username = itemView.findViewById(R.id.adapter_MessageDynamic_username);
            bookImage = itemView.findViewById(R.id.adapter_MessageDynamic_bookimageview);
            dateTime = itemView.findViewById(R.id.adapter_MessageDynamic_datetime);
            type = itemView.findViewById(R.id.adapter_MessageDynamic_type);
            content = itemView.findViewById(R.id.adapter_MessageDynamic_content);
            
            TextView line = itemView.findViewById(R.id.adapter_MessageDynamic_line);
            
        }
    }
    
    /**
     * Every helper below uses request mode "0" on the thread pool, and most attach app.cookie.
     * Here the adapter's own params go to AccountData and MessageDynamicCallback handles the reply.
     */
    public static void loadAccount(MessageDynamicAdapter adapter, Context context) {
        // The reply goes to MessageDynamicCallback together with this adapter and the context.
        App app = adapter.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new MessageAccountParams(adapter), 0);
        task.resultCallback = new MessageDynamicCallback(adapter, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/AccountData"});
    }
    
    /**
     * Uses the same endpoint as loadStoreChapterTitle; the two differ only in params provider and
     * callback.
     */
    public static void loadStoreChapter(MessageDynamicAdapter adapter, Context context) {
        App app = adapter.app;
        String Account;
        // A null or empty app.account is sent as an empty string, so the params never receive
        // null.
        if (app.account != null && !app.account.equals("")) {
            Account = app.account;
        } else {
            Account = "";
        }
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ChapterRequestParams4(adapter, Account), 0);
        task.resultCallback = new ChapterCallback(adapter, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/ShowStoreProductChapter"});
    }
    
    /**
     * Starts from "" and replaces it only with a non-empty account, so a null or empty app.account
     * is sent as "", the same as in loadStoreChapter.
     */
    public static void loadStoreChapterTitle(MessageDynamicAdapter adapter, Context context) {
        App app = adapter.app;
        String account = "";
        if (app.account != null && !app.account.equals("")) {
            account = app.account;
        }
        OkHttpTask task = new OkHttpTask(App.currentActivity, new MessageParamProvider(adapter, account), 0);
        task.resultCallback = new MessageStatusCallback(adapter, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/ShowStoreProductChapter"});
    }
    
    /**
     * The score goes out without app.cookie.
     */
    public static void postScore(MessageDynamicAdapter adapter, Context context, String score) {
        // The params hold only the score; the adapter reaches this request only through
        // ContentStatusCallback.
        OkHttpTask task = new OkHttpTask(App.currentActivity, new TypeIdParamsProvider2(score), 0);
        task.resultCallback = new ContentStatusCallback(adapter, context);
        task.setStatusCode("0");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/Score"});
    }
    
    /**
     * The nickname goes into both the params and MessageCallback, and the callback takes the
     * Activity rather than a plain Context.
     */
    public static void sendMessage(MessageDynamicAdapter adapter, Activity activity, String nickname) {
        App app = adapter.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new WriterAccountParams(nickname), 0);
        task.resultCallback = new MessageCallback(adapter, activity, nickname);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/Message"});
    }
    
    /**
     * Sent without app.cookie, unlike loadAccountWithId and loadAccountInfo.
     */
    public static void loadWriterAccount(MessageDynamicAdapter adapter, String writerAccount) {
        // The writer account is handed to both the params and the handler, so the reply is matched
        // to that writer.
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ActionParamsProvider3(writerAccount), 0);
        task.resultCallback = new MessageDynamicResponseHandler(adapter, writerAccount);
        task.setStatusCode("0");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/AccountData"});
    }
    
    /**
     * Uses the same AccountData endpoint as loadAccount, loadWriterAccount and loadAccountInfo;
     * only the params provider, the callback and the use of app.cookie differ.
     */
    public static void loadAccountWithId(MessageDynamicAdapter adapter, Context context, String target) {
        App app = adapter.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new SelectActionParams3(target), 0);
        task.resultCallback = new MessageAdapterResponseHandler(adapter, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/AccountData"});
    }
    
    /**
     * Takes no Context; AccountInfoCallback2 receives the writer account instead.
     */
    public static void loadAccountInfo(MessageDynamicAdapter adapter, String writerAccount) {
        App app = adapter.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new PublishParamProvider(writerAccount), 0);
        task.resultCallback = new AccountInfoCallback2(adapter, writerAccount);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/AccountData"});
    }
    
    /**
     * The account argument goes to PageRequestParams2 together with the adapter, and
     * MessageListCallback5 handles the Forum reply.
     */
    public static void loadForum(MessageDynamicAdapter adapter, Context context, String account) {
        App app = adapter.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new PageRequestParams2(adapter, account), 0);
        task.resultCallback = new MessageListCallback5(adapter, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/Forum"});
    }
    
    /**
     * Only the adapter feeds ContentTypeRequestParams; the MyShelf reply goes to
     * MessageListCallback4, with app.cookie attached.
     */
    public static void loadMyShelf(MessageDynamicAdapter adapter, Context context) {
        App app = adapter.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ContentTypeRequestParams(adapter), 0);
        task.resultCallback = new MessageListCallback4(adapter, context);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/MyShelf"});
    }

}
