/*
 * Feeds a RecyclerView with one header row for the current book followed by one row per chapter.
 * It also holds static helpers that send the shelf, score, forum, chapter-list and account
 * requests. Row counts and chapter fields come from lists on the App, while the header's cover,
 * title and author come from the arrays here. onCreateViewHolder stores each inflated view in
 * currentView, which the holder constructors then read. onBindViewHolder passes each holder to a
 * task that posts the actual binding to the UI thread.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

public final class BookCaseCloudSync extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header data: CoverBindRunnable reads coverUrls at the header position (0), and titles and
     * authors at index 0.
     */
    public String[] coverUrls;
    public String[] titles;
    public String[] authors;
    public final Activity activity;
    public JSONObject shelfData;
    /**
     * Set to the literal "PHONE_TYPE" and compared by reference in getItemViewType; that holds
     * because identical string literals are the same interned object.
     */
    public final String deviceType;
    /**
     * Last inflated row view. The holder constructors read it instead of their itemView argument,
     * so it must be assigned just before each holder is built.
     */
    public View currentView;
    /**
     * Key into app.downloadStates and part of the offline cover path.
     */
    public String bookId;
    public final App app;

    public BookCaseCloudSync(androidx.fragment.app.FragmentActivity fragmentActivity) {
        activity = fragmentActivity;
        deviceType = "PHONE_TYPE";
        app = (App) fragmentActivity.getApplication();
        // Started last, after activity and app are assigned, because the loader is given this
        // adapter.
        new PageCatalogLoader(this).start();
    }

    /**
     * Each request helper follows the same steps. It builds an OkHttpTask from App.currentActivity
     * and a params object, attaches the callback that handles the reply, sets status code "0" and
     * copies the app cookie. It then runs on AsyncTask's thread pool so several requests can be in
     * flight at once.
     */
    public static void requestShelf(BookCaseCloudSync cloudSync, Context context) {
        StringBuilder builder = new StringBuilder();
        cloudSync.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new ContentTypeParams7(cloudSync));

        task.resultCallback = new BookListResponseHandler3(cloudSync, context);
        task.setStatusCode(builder.append("0").toString());
        task.cookie = cloudSync.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.example/dcstore/MyShelf");

    }

    /**
     * Score request for bookId; unlike the other helpers, it attaches no cookie to the task.
     */
    public static void requestScore(BookCaseCloudSync cloudSync, Context context, String bookId) {
        StringBuilder builder = new StringBuilder();
        cloudSync.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new ScoreParams(bookId));

        task.resultCallback = new BookInfoResponseCallback2(cloudSync, context);
        task.setStatusCode(builder.append("0").toString());
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.example/dcstore/Score");

    }

    public static void requestForum(BookCaseCloudSync cloudSync, Context context, String bookId) {
        StringBuilder builder = new StringBuilder();
        cloudSync.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new AmountPageParams(cloudSync, bookId));

        task.resultCallback = new NovelChapterListCallback(cloudSync, context);
        task.setStatusCode(builder.append("0").toString());
        task.cookie = cloudSync.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.example/dcstore/Forum");

    }

    /**
     * A null or empty account becomes "", so NewestOrderParams2 always receives a non-null string.
     * The reply goes to BookInfoCallback6 with the Activity.
     */
    public static void requestChapterList(BookCaseCloudSync cloudSync, Activity activity) {
        StringBuilder builder = new StringBuilder();
        String account = cloudSync.app.account;
        if (account == null || account.equals("")) {
            account = "";
        }
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new NewestOrderParams2(cloudSync, account));

        task.resultCallback = new BookInfoCallback6(cloudSync, activity);
        task.setStatusCode(builder.append("0").toString());
        task.cookie = cloudSync.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.example/dcstore/ShowStoreProductChapter");

    }

    public static void requestAccountInfo(BookCaseCloudSync cloudSync, Context context) {
        StringBuilder builder = new StringBuilder();
        cloudSync.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new SelectActionParams5(cloudSync));

        task.resultCallback = new BookStatusCallback3(cloudSync, context);
        task.setStatusCode(builder.append("0").toString());
        task.cookie = cloudSync.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.example/dcstore/AccountData");

    }

    /**
     * Same endpoint as requestAccountInfo. Only writerAccount feeds the params, and the response
     * goes to BookInfoCallback5.
     */
    public static void requestAccountData(BookCaseCloudSync cloudSync, Context context, String writerAccount) {
        StringBuilder builder = new StringBuilder();
        cloudSync.app.getClass();
        OkHttpTask task = new OkHttpTask(App.currentActivity,
                new AccountActionParams5(writerAccount));

        task.resultCallback = new BookInfoCallback5(cloudSync, context);
        task.setStatusCode(builder.append("0").toString());
        task.cookie = cloudSync.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.example/dcstore/AccountData");

    }

    /**
     * Row 0 is the header (type 2) and every other row is a chapter (type 0). Because deviceType
     * is fixed, the final return is not reached.
     */
    @Override
    public final int getItemViewType(int position) {
        if (deviceType == "PHONE_TYPE" && position != 0) {
            return 0;
        }
        if (deviceType == "PHONE_TYPE" && position == 0) {
            return 2;
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row's own click listener does nothing; chapter taps go to the container listener
        // attached during binding.
        if (viewType == 0) {
            currentView = InflateAndTextHelpers.inflate(parent,
                    R.layout.adapter_bookinformation_phone, parent, false);
            BookViewHolder viewHolder = new BookViewHolder(currentView);
            currentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                }
            });
            return viewHolder;
        } else if (viewType == 2) {
            currentView = InflateAndTextHelpers.inflate(parent,
                    R.layout.adapter_novel_bookdata, parent, false);
            return new NovelChapterViewHolder(currentView);
        } else {
            // getItemViewType yields only 0 or 2, so this null return is not reached.
            return null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds on the main thread, and runOnUiThread runs the action at once when
        // called there, so the row is bound before this method returns.
        if (holder instanceof BookViewHolder) {
            // The bind tasks only post work to the UI thread.
            new BookBindTask(this, position, holder).run();
        } else if (holder instanceof NovelChapterViewHolder) {
            new CoverBindTask(this, position, holder).run();
        }
    }

    @Override
    public final int getItemCount() {
        // One extra row for the header: 10 chapter titles give 11 rows, positions 0 to 10.
        return app.chapterTitles.size() + 1;
    }


    public final class BookViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final ImageView downloadImage;
        public final TextView divider;
        public final TextView titleText;
        public final TextView pointText;
        public final RelativeLayout container;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView)
                    currentView.findViewById(R.id.adapter_bookinformation_image);
            downloadImage = (ImageView) currentView.findViewById(R.id.adapter_bookinformation_download_image);
            divider = (TextView) currentView.findViewById(R.id.adapter_bookinformation_line);
            titleText = (TextView) currentView.findViewById(R.id.adapter_bookinformation_textview);
            pointText = (TextView) currentView.findViewById(R.id.adapter_bookinformation_point);
            container = (RelativeLayout)
                    currentView.findViewById(R.id.adapter_bookinformation_all);

        }
    }

    /**
     * Header holder. On large screens the cover is resized to 122 by 146dp with LinearLayout
     * params, and any failure there is printed without stopping holder creation.
     */
    public final class NovelChapterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final TextView titleText;
        public final TextView authorText;

        public NovelChapterViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView)
                    currentView.findViewById(R.id.adapter_novel_bookdata_img);
            titleText = (TextView)
                    currentView.findViewById(R.id.adapter_novel_bookdata_title);
            authorText = (TextView)
                    currentView.findViewById(R.id.adapter_novel_bookdata_author);
            try {
                if (app.isLargeScreen) {
                    coverImage.setLayoutParams(new LinearLayout.LayoutParams(
                            Math.round(App.dpToPx(activity, 122.0F)),
                            Math.round(App.dpToPx(activity, 146.0F))));
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
