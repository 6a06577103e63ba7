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
 * 首頁區塊列表: one row per section of the content type's home list (app.jsonSections key
 * contentType + "M"). div_ui_type picks the row: "A3" image ads, "A2" sliding ads, "TC"/"TT"
 * topic cards with a 更多 button, anything else a cover row. Each row is bound off the UI thread
 * by its poster, which posts the view work back to the activity.
 */
public final class BookDetailFragment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_BOOKS = 0, TYPE_IMAGE_AD = 1, TYPE_SLIDE_AD = 2, TYPE_TOPIC = 3;

    public final MainActivity activity;
    public final App app;
    public final String contentType;
    public String contentTypeName;
    public final HashMap<String, String> actionParams = new HashMap<>();
    public JSONArray rows = new JSONArray();
    public String[] sectionTitles;
    public String[] sectionIds;
    public String[] divTypes;
    public String[] divIds;
    public JSONArray[] adItems;

    public BookDetailFragment(MainActivity activity, String contentType) {
        this.activity = activity;
        this.app = activity.app;
        this.contentType = contentType;
        this.contentTypeName = MainActivity.getContentTypeName(contentType);
        try {
            rows = app.jsonSections.get(contentType + "M").getJSONArray("list");
        } catch (Exception e) {
            e.printStackTrace();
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
            case "TT":
                return TYPE_TOPIC;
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
            default:
                poster = new LoadTask(this, holder, position);
                break;
        }
        ((ChapterViewHolder) holder).titleText.setText(sectionTitles[position]);
        new Thread(poster).start();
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

    /** Binds a cover row (BookListAdapter2) off the UI thread: posts ListTask to the activity. */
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
            f.app.pageType = PageType.UserInformation_v1_ReserveValue;
            f.activity.showMemberLoginPage();
        }
    }

    /** Topic card: loads the topic's chapters, then HomeTopicCallback opens the topic page. */
    public static void openTopic(BookDetailFragment f, String sectionId, String topicId, String title) {
        OkHttpTask task = new OkHttpTask(App.currentActivity, new TopicIdParams(topicId), 0);
        task.resultCallback = new HomeTopicCallback(f, topicId, f.contentType);
        task.setStatusCode("0");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowTopicChapter");
    }

    /** 更多 of a topic row: the topic list page of this content type. */
    public static void loadChapterList(int position, BookDetailFragment f, String contentType) {
        FragmentNavigator.open(f.activity, PageType.HomeFragment,
                TopicNovelFragment.newInstanceWithTitle(f.sectionTitles[position], f.sectionTitles[position], contentType),
                PageType.HomeSeeMore_TopicNovel);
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

    /** The book's newest chapters (app.newestChapter, the book page's header), then its score. */
    public static void loadNewest(BookDetailFragment f, Context context, String bookId) {
        String account = f.app.account == null ? "" : f.app.account;
        OkHttpTask task = new OkHttpTask(App.currentActivity, new OrderedRequestParams(f, account), 0);
        task.resultCallback = new HomeChapterCallback(f, context, bookId, true);
        task.setStatusCode("1");
        task.cookie = f.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProductChapter");
    }

    /** The book's score; AuthResultCallback then loads the writer or the comments. */
    public static void loadScore(BookDetailFragment f, Context context, String bookId) {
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
