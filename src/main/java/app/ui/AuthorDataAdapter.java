/*
 * Feeds a RecyclerView with an author's messages for a book page. The constructor copies
 * app.loadedItems into parallel String arrays through parseAuthorData, and binding reads those
 * arrays by position, picking labels, colours and cover visibility from each row's message_type.
 * When 10 or more items exist, one footer row is added whose text and spinner follow loadState.
 * The static helpers each build an OkHttpTask with a form-param provider, a result callback,
 * status code and usually the app cookie, then run it on the thread-pool executor against a store
 * endpoint. Calling parseAuthorData(true) after app.loadedItems changes rebuilds the arrays and
 * redraws the list.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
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
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;

import app.image.ImageTransform;
import app.net.OkHttpTask;

/**
 *  作品頁 - 作家訊息
 */
public final class AuthorDataAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    /**
     * Both fields receive FragmentActivity instances. activity supplies the App and the colour
     * resources, and context is handed to the callback of the cover-click request.
     */
    public final Context context;
    public final Activity activity;
    public final App app;
    /**
     * Holds whichever item view was inflated last. Every new type-3 holder overwrites it, so it is
     * not tied to any particular row.
     */
    public View inflatedView;

    /**
     * The same JSONArray object as app.loadedItems, fetched again on every parseAuthorData
     * call. It must be set before the adapter is built, since the constructor reads its length.
     */
    public org.json.JSONArray authorData;
    /**
     * Every array from here to createDates has one slot per authorData row, and index i in each
     * refers to row i. parseAuthorData replaces all of them together, so their lengths always
     * match.
     */
    public String[] messageIds;
    public String[] writerAccounts;
    public String[] writerNicknames;
    public String[] writerAvatars; //作家頭像
    public String[] messageTypes;
    public String[] contents; //貼文內容
    public String[] ids; //綁定id
    public String[] titles; //書籍名稱
    public String[] imageCovers; //書籍封面
    public String[] createDates;

    /**
     * getItemCount compares this field with the literal "PHONE_TYPE" using ==. That match holds
     * because the constructor assigns the same literal. Any other value makes the count a fixed 4.
     */
    public String layoutType = "";

    /**
     * app must be assigned before parseAuthorData runs, because that method reads app.loadedItems
     * through it. Passing false skips notifyDataSetChanged during construction.
     */
    public AuthorDataAdapter(FragmentActivity context, FragmentActivity activity) {
        this.activity = activity;
        this.context = context;
        layoutType = "PHONE_TYPE";
        app = (App) activity.getApplication();
        parseAuthorData(false);
    }


    /**
     * The row click handler logs the tapped id only when this is non-null. ClickListener declares
     * no methods, so setting any instance only switches that logging on.
     */
    public ClickListener listener = null;

    public interface ClickListener {

    }

    //----------- 停止加載更多----------
    public static final int STATE_INIT = 0; //初始化狀態
    /**
     * These codes only need to differ from each other and from STATE_INIT. The footer binding
     * switches on them, and STATE_INIT falls to the default branch, which leaves the text
     * untouched and the spinner hidden.
     */
    public static final int STATE_LOADING = 997; //正在刷新
    public static final int STATE_NoMore = 996; //沒有更多
    public static final int STATE_CONTINUE = 998; //還可以載入新資料

    public int loadState = STATE_INIT; //預設為初始化狀態

    /**
     * Rebuilds every parallel array from app.loadedItems. If a row's JSON lacks a key, that field
     * becomes an empty string (the avatar stays null). If create_date is missing or not a whole
     * number, the date stays null and the trace is only printed. Binding later calls equals on
     * messageTypes and length on imageCovers, so those two are never null.
     */
    public final void parseAuthorData(Boolean isUpdate) {
        authorData = this.app.loadedItems;

        // All ten arrays are allocated up front at the current length. A slot that is never
        // assigned stays null.
        messageIds = new String[this.authorData.length()];
        writerAccounts = new String[this.authorData.length()];
        writerNicknames = new String[this.authorData.length()];
        writerAvatars = new String[this.authorData.length()];
        messageTypes = new String[this.authorData.length()];
        contents = new String[this.authorData.length()];
        ids = new String[this.authorData.length()];
        titles = new String[this.authorData.length()];
        imageCovers = new String[this.authorData.length()];
        createDates = new String[this.authorData.length()];
        for (int i = 0; i < this.authorData.length(); i++) {

            // The try covers a single row, so a failure keeps the fields already set for that row,
            // leaves the rest null, and moves on to the next row. create_date is read last, so a
            // bad date loses no other field.
            try {
                messageIds[i] = authorData.getJSONObject(i).optString("message_id");
                writerAccounts[i] = authorData.getJSONObject(i).optString("writer_account");
                writerNicknames[i] = authorData.getJSONObject(i).optString("writer_nickname");
                writerAvatars[i] = authorData.getJSONObject(i).optString("writer_avatar", null);
                messageTypes[i] = authorData.getJSONObject(i).optString("message_type");
                contents[i] = authorData.getJSONObject(i).optString("content");
                ids[i] = authorData.getJSONObject(i).optString("id");
                titles[i] = authorData.getJSONObject(i).optString("title");
                imageCovers[i] = authorData.getJSONObject(i).optString("imgcover");
                // create_date must be a whole number in text form. A value such as "12ab" makes
                // Long.parseLong throw, and a missing key makes getString throw; either way the
                // date stays null.
                createDates[i] = App.formatDate(Long.parseLong(authorData.getJSONObject(i).getString("create_date")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // isUpdate is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed here.
        if (isUpdate) {
            notifyDataSetChanged(); //更新頁面
        }
    }

    /**
     * RecyclerView 畫面資料
     */
    public final class AuthorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused on every bind. The outer container, inner
         * layout and divider line are fetched into locals and not kept.
         */
        public final ImageView avatarImage;
        public final ImageView crownIcon;
        public final TextView authorName;
        public final ImageView coverImage;
        public final TextView dateText;
        public final TextView typeText;
        public final TextView contentText;
        public final LinearLayout avatarLayout;

        public AuthorViewHolder(View v)
        {
            super(v);

            final LinearLayout adapter_BookInformationAuthorDataDynamicViewPagerAdapter_all = (LinearLayout) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_all);
            final LinearLayout adapter_BookInformationAuthorDataDynamicViewPagerAdapter_layout = (LinearLayout) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_layout);
            avatarLayout = (LinearLayout) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_userimage_layout);
            avatarImage = (ImageView) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_userimage);
            crownIcon = (ImageView) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_userimage_icon_crownbig);
            authorName = (TextView) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_username);
            coverImage = (ImageView) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_bookimageview);
            dateText = (TextView) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_datetime);
            typeText = (TextView) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_type);
            contentText = (TextView) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_content);
            final TextView adapter_BookInformationAuthorDataDynamicViewPagerAdapter_line = (TextView) v.findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_line);
        }
    }

    /**
     * Holds the status text and progress bar of the pull-up loading footer row.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar loadingProgress;
        public final TextView statusText;

        public FooterViewHolder(View v) {
            super(v);
            statusText = (TextView) v.findViewById(R.id.search_refresh_loadmore_text);
            loadingProgress = (ProgressBar) v.findViewById(R.id.search_refresh_load_progress);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 12 items getItemCount is 13, so position 12 gets type 999 and positions 0
        // to 11 get type 3. With 9 items every position is type 3. This check does not look at
        // layoutType.
        if (this.authorData.length()>=10 && position + 1 == getItemCount()) {
            return 999; //loading...
        }

        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only returns 3 or 999, so the null return below is not reached through
        // it.
        if (viewType == 3) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bookinformationauthordatadynamicviewpageradapter, parent, false);
            final AuthorViewHolder viewHolder = new AuthorViewHolder(inflatedView);

            // The tag read here is ids[position], set on itemView in onBindViewHolder. The handler
            // only logs it.
            inflatedView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (listener != null) {
                       String id = (String)v.getTag();
                       Log.d("BookInfoAuthDataDynPg", "點擊事件 : " + id);
                   }
               }
            });

            return viewHolder;
        } else if (viewType == 999) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pulluploading_footer, parent, false);
            final FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            Log.d("Footer","開始載入");
            return footerViewHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Row holders are filled from the parallel arrays at the same index. Footer holders take
        // the branch further down.
        if (holder instanceof AuthorViewHolder) {
            ((AuthorViewHolder) holder).itemView.setTag(this.ids[position]);
            //作家圖片
            String imgurl = writerAvatars[position];
            // NO_CACHE skips Picasso's memory cache, so the avatar is fetched again on each bind.
            // A failed load shows the default member drawable, and ImageTransform is applied to
            // the result.
            Picasso.get().load(imgurl).error(R.drawable.default_member).memoryPolicy(MemoryPolicy.NO_CACHE).transform(new ImageTransform()).into(((AuthorViewHolder) holder).avatarImage);
            ((AuthorViewHolder) holder).dateText.setText(createDates[position]);

            // Type "1" is an author post without a cover. Type "2" names the book title and shows
            // a cover. Types "3" and "4" are work posts with a cover. Any other value, including
            // an empty type, is an announcement with the avatar block and cover hidden.
            if (this.messageTypes[position].equals("1")) {
                ((AuthorViewHolder) holder).avatarLayout.setVisibility(View.VISIBLE);
                ((AuthorViewHolder)holder).authorName.setText(new StringBuilder().append(writerNicknames[position]).append(" 說").toString());
                ((AuthorViewHolder) holder).crownIcon.setVisibility(View.VISIBLE);
                ((AuthorViewHolder) holder).contentText.setText(contents[position]);
                ((AuthorViewHolder) holder).typeText.setText("作家");
                ((AuthorViewHolder) holder).typeText.setBackgroundColor(this.activity.getResources().getColor(R.color.FF9400));
                ((AuthorViewHolder) holder).coverImage.setVisibility(View.GONE);
            } else if (this.messageTypes[position].equals("2")) {

                ((AuthorViewHolder) holder).avatarLayout.setVisibility(View.VISIBLE);
                ((AuthorViewHolder)holder).authorName.setText(new StringBuilder().append(writerNicknames[position]).append("對關注 ").append(titles[position]).append(" 的讀者說").toString());
                ((AuthorViewHolder) holder).crownIcon.setVisibility(View.VISIBLE);
                ((AuthorViewHolder) holder).contentText.setText(contents[position]);
                ((AuthorViewHolder) holder).typeText.setText("作家");
                ((AuthorViewHolder) holder).typeText.setBackgroundColor(this.activity.getResources().getColor(R.color.FF9400));

                // An empty cover URL loads the bundled default cover directly. A URL that fails to
                // load falls back to the same drawable through error().
                if (imageCovers[position].length() > 0) {
                    Picasso.get().load(imageCovers[position]).error(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).into(((AuthorViewHolder) holder).coverImage);
                } else {
                    Picasso.get().load(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).into(((AuthorViewHolder) holder).coverImage);
                }
                ((AuthorViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
            } else if (this.messageTypes[position].equals("3")) {
                ((AuthorViewHolder) holder).avatarLayout.setVisibility(View.VISIBLE);
                ((AuthorViewHolder)holder).authorName.setText(new StringBuilder().append(writerNicknames[position]).append(" 說").toString());
                ((AuthorViewHolder) holder).crownIcon.setVisibility(View.VISIBLE);
                ((AuthorViewHolder) holder).contentText.setText(contents[position]);
                ((AuthorViewHolder) holder).typeText.setText("作品");
                ((AuthorViewHolder) holder).typeText.setBackgroundColor(this.activity.getResources().getColor(R.color.F65955));

                // The type 3 and type 4 branches set the same fields, the same work label and the
                // same colour, so a change to one usually needs the same change in the other.
                if (imageCovers[position].length() > 0) {
                    Picasso.get().load(imageCovers[position]).error(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).into(((AuthorViewHolder) holder).coverImage);
                } else {
                    Picasso.get().load(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).into(((AuthorViewHolder) holder).coverImage);
                }
                ((AuthorViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
            } else if (this.messageTypes[position].equals("4")) {
                ((AuthorViewHolder) holder).avatarLayout.setVisibility(View.VISIBLE);
                ((AuthorViewHolder)holder).authorName.setText(new StringBuilder().append(writerNicknames[position]).append(" 說").toString());
                ((AuthorViewHolder) holder).crownIcon.setVisibility(View.VISIBLE);
                ((AuthorViewHolder) holder).contentText.setText(contents[position]);
                ((AuthorViewHolder) holder).typeText.setText("作品");
                ((AuthorViewHolder) holder).typeText.setBackgroundColor(this.activity.getResources().getColor(R.color.F65955));
                if (imageCovers[position].length() > 0) {
                    Picasso.get().load(imageCovers[position]).error(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).into(((AuthorViewHolder) holder).coverImage);
                } else {
                    Picasso.get().load(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE).into(((AuthorViewHolder) holder).coverImage);
                }
                ((AuthorViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
            } else {
                ((AuthorViewHolder) holder).avatarLayout.setVisibility(View.GONE);
                ((AuthorViewHolder) holder).contentText.setText(contents[position]);
                ((AuthorViewHolder) holder).typeText.setText("公告");
                ((AuthorViewHolder) holder).typeText.setBackgroundColor(this.activity.getResources().getColor(R.color.Color1EBABA));
                ((AuthorViewHolder) holder).coverImage.setVisibility(View.GONE);
            }
            ((AuthorViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                // Sets bookId before the request starts. Appending "" turns a null id into the
                // text "null". position is the one captured at bind time.
                @Override
                public void onClick(View v) {
                    //讀取書籍內容頁
                    app.bookId = new StringBuilder().append(ids[position]).append("").toString();
                    // app.bookId is written just above, before the task is built. The params
                    // provider gets only the adapter, not the id itself.
                    OkHttpTask task = new OkHttpTask(App.currentActivity, new BookIdParamsProvider(AuthorDataAdapter.this), 0);
                    // The reply goes to BookInfoCallback4 with this adapter's context. Status code
                    // and cookie must be set before executeOnExecutor starts the task.
                    task.resultCallback = new BookInfoCallback4(AuthorDataAdapter.this, context);
                    task.setStatusCode("1");
                    task.cookie = app.cookie;
                    // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks
                    // instead of waiting in the default serial queue.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://bookstore.example/dcstore/ShowStoreProduct"});
                }
            });
        } else if (holder instanceof AuthorDataAdapter.FooterViewHolder) {
            AuthorDataAdapter.FooterViewHolder footerHolder = (AuthorDataAdapter.FooterViewHolder) holder;

            // The spinner is hidden first, so STATE_INIT or any unknown state shows the footer
            // without one.
            footerHolder.loadingProgress.setVisibility(View.GONE);
            switch (loadState) {
                case STATE_CONTINUE:
                    footerHolder.statusText.setText("載入新資料");
                    footerHolder.loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case STATE_LOADING:
                    footerHolder.statusText.setText("載入中請稍候...");
                    footerHolder.loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case STATE_NoMore:
                    footerHolder.statusText.setText("已全數載完!");
                    footerHolder.loadingProgress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            getItemCount();
        }
    }

    /**
     * PHONE_TYPE 時資料達 10 筆以上多加一列 Footer
     */
    @Override
    public int getItemCount() {

        // Example in phone layout: 10 items give 11 rows (10 messages plus the footer), while 9
        // items give 9 rows with no footer.
        if (this.layoutType == "PHONE_TYPE") {
            if (this.authorData.length()>=10) {
                return authorData.length() + 1;
            }
            return authorData.length();
        } else {
            // Outside the phone layout the count is a fixed 4, whatever the length of authorData.
            return 4;
        }
    }

    /**
     * Posts the form fields from ContentTypeParams3, built from this adapter, to the MyShelf
     * endpoint with the session cookie. AuthDataCallback handles the reply.
     */
    public static void loadMyShelf(AuthorDataAdapter adapter, Context context) {
        App app = adapter.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ContentTypeParams3(adapter), 0);
        task.resultCallback = new AuthDataCallback(adapter, context);
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://bookstore.example/dcstore/MyShelf"});
    }

    public static void loadAccountData(Context context, AuthorDataAdapter adapter, String writerAccount) {
        App app = adapter.app;
        // writerAccount goes straight to SelectActionParams. The adapter only supplies the app session
        // and the callback target.
        OkHttpTask task = new OkHttpTask(App.currentActivity, new SelectActionParams(writerAccount), 0);
        // AccountInfoCallback receives both the adapter and the context, so the reply can update
        // this adapter.
        task.resultCallback = new AccountInfoCallback(adapter, context);
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://bookstore.example/dcstore/AccountData"});
    }

    /**
     * The book id goes into PurchaseRecordPageParams together with the adapter and is posted to
     * the Forum endpoint. BookAuthorPagerCallback handles the reply.
     */
    public static void loadForum(AuthorDataAdapter adapter, Context context, String bookId) {
        App app = adapter.app;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new PurchaseRecordPageParams(adapter, bookId), 0);
        task.resultCallback = new BookAuthorPagerCallback(adapter, context);
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://bookstore.example/dcstore/Forum"});
    }

    /**
     *  依目前帳號載入章節列表
     */
    public static void loadChapterList(AuthorDataAdapter adapter, Context context) {
        // A null or empty account both become "", so a signed-out state sends an empty account
        // field. Example: null becomes "" and "abc" stays "abc".
        String account = (adapter.app.account==null || adapter.app.account.equals(""))? "" : adapter.app.account;

        OkHttpTask task = new OkHttpTask(App.currentActivity, new BookInfoAuthChapterPageParams(adapter, account), 0);
        task.resultCallback = new BookAuthDataCallback(adapter, context);
        task.setStatusCode("1");
        task.cookie = adapter.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://bookstore.example/dcstore/ShowStoreProductChapter"});
    }

    /**
     *  依目前帳號載入章節列表
     */
    public static void loadChapterFree(AuthorDataAdapter adapter, Context context) {
        String account = (adapter.app.account==null || adapter.app.account.equals(""))? "" : adapter.app.account;

        OkHttpTask task = new OkHttpTask(App.currentActivity, new AuthorDataPagerParams(adapter, account), 0);
        task.resultCallback = new BookInfoAuthResponse(adapter, context);
        // This helper posts to the same chapter endpoint as loadChapterList but uses a different
        // params provider and callback, and it is the only helper here that sets status code "0".
        task.setStatusCode("0");
        task.cookie = adapter.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://bookstore.example/dcstore/ShowStoreProductChapter"});
    }

    public static void loadAccountInfo(AuthorDataAdapter adapter, Context context) {
        App app = adapter.app;
        // This hits the same AccountData endpoint as loadAccountData, but ActionParamsProvider2
        // builds its fields from the adapter instead of from a given writer account.
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ActionParamsProvider2(adapter), 0);
        task.resultCallback = new BookInfoAuthResponseHandler2(adapter, context);
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://bookstore.example/dcstore/AccountData"});
    }

    public static void loadScore(AuthorDataAdapter adapter, Context context, String bookId) {
        // No cookie is set on this task, unlike the other helpers. The book id goes both to the
        // params and to the callback, which takes the context as its first argument.
        OkHttpTask task = new OkHttpTask(App.currentActivity, new IdRequestParams(bookId), 0);
        task.resultCallback = new BookInfoAuthCallback2(context, adapter, bookId);
        task.setStatusCode("1");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://bookstore.example/dcstore/Score"});
    }
}
