package app.ui;

import app.navigation.FragmentNavigator;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.model.PageType;
import app.net.OkHttpTask;
import app.userinfo.ReserveValueFragment;

/**
 * 首頁區塊列表: one row per section of the content type's home lists (app.jsonSections keys
 * contentType + "M", then the topic "T" and featured "S" lists the home asks for). div_ui_type
 * picks the row: "A3" image ads, "A2" sliding ads, "TC" topic cards with a 更多 button, "TT" topic
 * cards with their first chapters, "MS"/"SS"/"SP"/"SL" works with their summaries, anything else
 * a cover row. Each row is bound by its poster, which posts the view work to the activity.
 */
public final class BookDetailFragment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_BOOKS = 0, TYPE_IMAGE_AD = 1, TYPE_SLIDE_AD = 2, TYPE_TOPIC = 3, TYPE_TOPIC_CHAPTERS = 4,
            TYPE_SUMMARIES = 5;

    public final MainActivity activity, mainActivity;
    public final Context context;
    public final App app;
    public final String contentType;
    /** The content type as the tab index and as the page code the analytics name ("0": the market home). */
    public final String tabIndexText, pageCode;
    /** The channel tab that shows this list. */
    public BookDetailFragment2 host;
    public String contentTypeName;
    /** The cover fallback's Picasso target, held here while it loads (Picasso holds targets weakly). */
    public com.squareup.picasso.Target coverTarget;
    public final HashMap<String, String> actionParams = new HashMap<>();
    public JSONArray rows = new JSONArray();
    public String[] sectionTitles;
    public String[] sectionIds;
    public String[] divTypes;
    public String[] divIds;
    public JSONArray[] adItems;

    public BookDetailFragment(MainActivity activity, String contentType) {
        this.activity = this.mainActivity = activity;
        this.context = activity;
        this.app = activity.app;
        this.contentType = this.tabIndexText = this.pageCode = contentType;
        this.contentTypeName = MainActivity.getContentTypeName(contentType);
        for (String list : new String[]{"M", "T", "S"}) {
            JSONObject sections = app.jsonSections.get(contentType + list);
            JSONArray items = sections == null ? null : sections.optJSONArray("list");
            for (int i = 0; items != null && i < items.length(); i++) rows.put(items.optJSONObject(i));
        }
        sectionTitles = new String[rows.length()];
        sectionIds = new String[rows.length()];
        divTypes = new String[rows.length()];
        divIds = new String[rows.length()];
        adItems = new JSONArray[rows.length()];
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            sectionTitles[i] = row.optString("div_title");
            sectionIds[i] = row.optString("div_id");
            divTypes[i] = row.optString("div_type");
            divIds[i] = row.optString("div_id");
            adItems[i] = row.optJSONArray("div_item") == null ? new JSONArray() : row.optJSONArray("div_item");
        }
    }

    @Override
    public int getItemCount() {
        return rows.length();
    }

    @Override
    public int getItemViewType(int position) {
        switch (rows.optJSONObject(position).optString("div_ui_type")) {
            case "A3":
                return TYPE_IMAGE_AD;
            case "A2":
                return TYPE_SLIDE_AD;
            case "TC":
                return TYPE_TOPIC;
            case "TT":
                return TYPE_TOPIC_CHAPTERS;
            case "MS":
            case "SS":
            case "SP":
            case "SL":
                return TYPE_SUMMARIES;
            default:
                return TYPE_BOOKS;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_section, parent, false);
        if (viewType == TYPE_TOPIC) {
            return new BookViewHolder(view);
        }
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Runnable poster;
        switch (getItemViewType(position)) {
            case TYPE_TOPIC:
                poster = new BookRowPoster(this, holder, position);
                break;
            case TYPE_SLIDE_AD:
                poster = new ChapterListPoster(this, holder, position);
                break;
            case TYPE_IMAGE_AD:
                poster = new BookLookupItem(this, holder, position);
                break;
            case TYPE_TOPIC_CHAPTERS:
                poster = new TopicChapterRow(this, holder, position);
                break;
            case TYPE_SUMMARIES:
                poster = new DetailSection(this, holder, position);
                break;
            default:
                poster = new LoadTask(this, holder, position);
                break;
        }
        ((ChapterViewHolder) holder).titleText.setText(sectionTitles[position]);
        poster.run();
    }

    /** Views of a section row. */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView moreButton;
        public final ProgressBar loadingView;
        public final RecyclerView recyclerView;

        public ChapterViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.home_section_title);
            moreButton = view.findViewById(R.id.home_section_more);
            loadingView = view.findViewById(R.id.home_section_progress);
            recyclerView = view.findViewById(R.id.home_section_recycler);
        }
    }

    /** A topic row, with a 更多 button. */
    public static final class BookViewHolder extends ChapterViewHolder {
        public BookViewHolder(View view) {
            super(view);
        }
    }

    /** Binds a cover row (BookListAdapter2): posts ListTask to the activity. */
    public static final class LoadTask implements Runnable {
        public final BookDetailFragment owner;
        public final RecyclerView.ViewHolder holder;
        public final int value;

        public LoadTask(BookDetailFragment owner, RecyclerView.ViewHolder holder, int value) {
            this.owner = owner;
            this.holder = holder;
            this.value = value;
        }

        @Override
        public void run() {
            owner.activity.runOnUiThread(new ListTask(this));
        }

        /** Fills the cover row on the UI thread. */
        public static final class ListTask implements Runnable {
            public final LoadTask parent;

            public ListTask(LoadTask parent) {
                this.parent = parent;
            }

            @Override
            public void run() {
                ChapterViewHolder holder = (ChapterViewHolder) parent.holder;
                holder.moreButton.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(parent.owner.activity);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerView.setLayoutManager(layoutManager);
                BookListAdapter2 adapter = new BookListAdapter2(parent.owner.activity, parent.owner.contentType,
                        parent.owner.rows.optJSONObject(parent.value));
                holder.recyclerView.setAdapter(adapter);
                adapter.listener = new BookClickListener(this);
            }

            /** Handed to the cover row; ItemClickListener reads the row back through it. */
            public static final class BookClickListener implements BookListAdapter2.AdapterListener {
                public final ListTask outer;

                public BookClickListener(ListTask outer) {
                    this.outer = outer;
                }
            }
        }
    }

    /** Binds a "TT" row (topic cards with links to their first chapters). */
    public static final class TopicChapterRow implements Runnable {
        public final BookDetailFragment owner;
        public final RecyclerView.ViewHolder holder;
        public final int position;

        public TopicChapterRow(BookDetailFragment owner, RecyclerView.ViewHolder holder, int position) {
            this.owner = owner;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void run() {
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChapterViewHolder row = (ChapterViewHolder) holder;
                    row.moreButton.setVisibility(View.GONE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(owner.activity);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    row.recyclerView.setLayoutManager(layoutManager);
                    ChapterListAdapter adapter = new ChapterListAdapter(owner.activity, owner.activity, owner.rows.optJSONObject(position), owner);
                    row.recyclerView.setAdapter(adapter);
                    // A card opens its topic page, as a "TC" card does.
                    adapter.itemListener = new ChapterListAdapter.ItemListener() {
                        @Override
                        public void onItemClick(String[] tag) {
                            openTopic(owner, owner.sectionIds[position], tag[0], tag[1]);
                        }
                    };
                }
            });
        }
    }

    /** Binds a row of works with their summaries (DivItemAdapter): posts DetailItemOwner. */
    public static final class DetailSection implements Runnable {
        public final BookDetailFragment outer;
        public final RecyclerView.ViewHolder holder;
        /** The row's position, kept as app.currentSection when one of its works opens. */
        public final int captured;

        public DetailSection(BookDetailFragment outer, RecyclerView.ViewHolder holder, int captured) {
            this.outer = outer;
            this.holder = holder;
            this.captured = captured;
        }

        @Override
        public void run() {
            outer.activity.runOnUiThread(new DetailItemOwner(this));
        }

        /** Fills the row on the UI thread; TagClickListener reads the row back through its listener. */
        public static final class DetailItemOwner implements Runnable {
            public final DetailSection owner;

            public DetailItemOwner(DetailSection owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                ChapterViewHolder row = (ChapterViewHolder) owner.holder;
                row.moreButton.setVisibility(View.GONE);
                row.recyclerView.setLayoutManager(new LinearLayoutManager(owner.outer.activity));
                DivItemAdapter adapter = new DivItemAdapter(owner.outer.activity, owner.outer.contentType,
                        owner.outer.rows.optJSONObject(owner.captured));
                row.recyclerView.setAdapter(adapter);
                adapter.listener = new DetailItemListener(this);
            }

            public static final class DetailItemListener implements DivItemAdapter.ItemListener {
                public final DetailItemOwner owner;

                public DetailItemListener(DetailItemOwner owner) {
                    this.owner = owner;
                }
            }
        }
    }

    /** A work of a summaries row (TagClickListener has put its id in app.bookId): its page, through ShowStoreProduct. */
    public static void refreshDetail(BookDetailFragment f, Context context) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new IdParamProvider(f), 0);
        task.resultCallback = new StatusResponseHandler(f, context);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProduct");
    }

    /** After StatusResponseHandler has kept the book (app.bookInfo): its page, as a cover row's book opens. */
    public static void showDetail(BookDetailFragment f, Context context) {
        openBookPage(f, context);
    }

    /** The book kept in app.bookInfo: its local record and cover, then its chapters and the rest of its page (HomeBookInfoCallback). */
    static void openBookPage(BookDetailFragment f, Context context) {
        new HomeBookInfoCallback(context, f, f.app.bookId).onResult(f.app.bookInfo.toString());
    }

    /** A sliding ad whose protocol is a book id (in app.bookId): ViewWorkCallback opens its page. */
    public static void openProtocol(BookDetailFragment f, MainActivity activity) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new IdParamProvider(f), 0);
        task.resultCallback = new ViewWorkCallback(f, activity);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProduct");
    }

    /** After ViewWorkCallback: the book's page. */
    public static void loadBookDetail(BookDetailFragment f, Context context) {
        openBookPage(f, context);
    }

    /**
     * A chapter link of a "TT" topic card (ChapterListAdapter has put its book in app.bookId): the
     * book, then BookDetailCallback2 loads the chapter.
     */
    public void openChapter(Context context, String chapterId) {
        app.bookId = app.currentBookId;
        app.chapterId = chapterId;
        app.maskLayout.setVisibility(View.VISIBLE);
        app.loadingView.setVisibility(View.VISIBLE);
        OkHttpTask task = new OkHttpTask(App.currentActivity, new IdParamProvider(this), 0);
        task.resultCallback = new BookDetailCallback2(this, context);
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProduct");
    }

    /** BookDetailCallback2 without a chapter: the book's page. */
    public static void loadBook(Context context, BookDetailFragment f, String bookId) {
        openBookPage(f, context);
    }

    /** BookDetailCallback2 with a chapter (app.chapterId): the book's chapters; BookLookupCallback2 then shows it. */
    public static void loadChapter(BookDetailFragment f, Context context) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ChapterOrderParams(f, f.app.account == null ? "" : f.app.account), 0);
        task.resultCallback = new BookLookupCallback2(f, context);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProductChapter");
    }

    /**
     * The chapter app.chapterId among the chapters just kept: an article (content type 4) first
     * keeps the articles its keyword recommends (KeywordCacheCallback); then the reader opens at it.
     */
    public static void showBook(BookDetailFragment f, Context context) {
        int page = 0;
        try {
            JSONArray chapters = f.app.chapterResponse.getJSONArray("list");
            for (int i = 0; i < chapters.length(); i++)
                if (chapters.getJSONObject(i).optString("chapter_id").equals(f.app.chapterId)) page = i;
            if (!f.app.bookInfo.optString("contenttype").equals("4")) {
                f.onKeywordChapterLoaded(page);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            f.app.loadingView.setVisibility(View.GONE);
            f.app.maskLayout.setVisibility(View.GONE);
            return;
        }
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ChapterParamsProvider3(f, f.app.chapterId), 0);
        task.resultCallback = new KeywordCacheCallback(f, context, f.app.chapterId, page);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/KeywordRecommendChapter");
    }

    /** Opens the reader at chapter page of the book kept in app.chapterResponse. */
    public void onKeywordChapterLoaded(int page) {
        FragmentNavigator.open(activity, PageType.HomeFragment, ChapterContentFragment.newInstance(page, app.bookId), ChapterContentFragment.contentType);
        app.loadingView.setVisibility(View.GONE);
        app.maskLayout.setVisibility(View.GONE);
    }

    /** Opens the page of the book whose id is in app.bookId, through ShowStoreProduct. */
    public static void openBook(BookDetailFragment f, MainActivity activity) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new IdParamProvider(f), 0);
        task.resultCallback = new HomeBookInfoCallback(activity, f, f.app.bookId);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProduct");
    }

    /** Ad with protocol "upoint": the top-up page for a member, the login page otherwise. */
    public static void openUpoint(BookDetailFragment f) {
        if (f.app.cookie != null && !f.app.cookie.equals("")) {
            FragmentNavigator.open(f.activity, PageType.HomeFragment, new ReserveValueFragment(), ReserveValueFragment.pageType);
        } else {
            // ReadyHandler sends a guest to log in first (and again on the network page's reload).
            f.app.pageHandler = new ReadyHandler(f);
            f.app.pageHandler.sendEmptyMessage(1001);
        }
    }

    /** Topic card: loads the topic's chapters, then HomeTopicCallback opens the topic page. */
    public static void openTopic(BookDetailFragment f, String sectionId, String topicId, String title) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new TopicIdParams(topicId), 0);
        task.resultCallback = new HomeTopicCallback(f, title, topicId);
        task.setStatusCode("0");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowTopicChapter");
    }

    /** 更多 of a topic row: the topic page of this content type, listing the articles of the row's topics (app.topicNovelJson). */
    public static void loadChapterList(int position, BookDetailFragment f, String contentType) {
        JSONArray articles = new JSONArray();
        for (int i = 0; i < f.adItems[position].length(); i++) {
            JSONArray chapters = f.adItems[position].optJSONObject(i).optJSONArray("chapters");
            for (int j = 0; chapters != null && j < chapters.length(); j++) articles.put(chapters.opt(j));
        }
        f.app.topicNovelJson = new JSONObject();
        try {
            f.app.topicNovelJson.put("list", articles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentNavigator.open(f.activity, PageType.HomeFragment,
                TopicNovelFragment.newInstanceWithTitle(f.sectionTitles[position], f.sectionTitles[position], contentType),
                PageType.HomeSeeMore_TopicNovel);
        f.app.hideLoading();
    }

    /** After ShowStoreProduct: the book's chapter list, then its newest chapters. */
    public static void openBookDetail(Context context, BookDetailFragment f, String bookId) {
        String account = f.app.account == null ? "" : f.app.account;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ChapterRequestParams(f, account), 0);
        task.resultCallback = new HomeChapterCallback(f, context, bookId, false);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProductChapter");
    }

    /** The book's newest chapters (app.newestChapter, the book page's header), then a member's shelf or the score. */
    public static void loadNewest(BookDetailFragment f, Context context, String bookId) {
        String account = f.app.account == null ? "" : f.app.account;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new OrderedRequestParams(f, account), 0);
        task.resultCallback = new HomeChapterCallback(f, context, bookId, true);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProductChapter");
    }

    /** A member's shelf of the book's content type (StoreTagResponse keeps it), then the book's score. */
    public static void loadMyShelf(BookDetailFragment f, Context context) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ContentTypeParams8(f), 0);
        task.resultCallback = new StoreTagResponse(f, context);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/MyShelf");
    }

    /** The book's score; AuthResultCallback then loads the writer or the comments. */
    public static void loadBookInfo(Context context, BookDetailFragment f, String bookId) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new ScoreParams(bookId), 0);
        task.resultCallback = new AuthResultCallback(f, context);
        task.setStatusCode("1");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/Score");
    }

    /** The writer's account data; ResponseCallback then loads the comments. */
    public static void showWriter(Context context, BookDetailFragment f, String writer) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new RequestParams(writer), 0);
        task.resultCallback = new ResponseCallback(f, context);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/AccountData");
    }

    /** The book's first comment page; HomeListCallback then opens the book page. */
    public static void loadBookDetail(BookDetailFragment f, Context context, String bookId) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new TypeParams2(f, bookId), 0);
        task.resultCallback = new HomeListCallback(f, context);
        task.setStatusCode("0");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/Forum");
    }
}
