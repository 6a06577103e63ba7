/*
 * A RecyclerView adapter that lists a book's chapters from JSON held on the App object.
 * loadChapterList parses app.chapterResponse into parallel per-chapter arrays and a rightsFlags
 * list, and fills displayOrder with the index strings "0","1" and so on. Every row and click
 * resolves its adapter position through displayOrder to an index into those arrays, so reordering
 * displayOrder reorders rows without touching the data. Sorting is applied in onCreateViewHolder
 * from app.sortOrder and app.sortChanged, and binding goes through the BindChapterRunnable chain.
 * Opening a chapter checks the local shelf record before sending a network request whose result
 * goes to ChapterResponseCallback.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PageType;
import app.store.BookRecord;
import app.net.OkHttpTask;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    /**
     * Set once to "PHONE_TYPE" in the constructor, so getItemViewType yields the phone row type.
     */
    public final String deviceType;
    /**
     * Mode "1" caps the list at five rows and fills the newest-chapter header views; other values
     * show every loaded chapter.
     */
    public final String displayMode;
    /**
     * These parallel arrays are indexed by chapter index. They are allocated at the full list
     * length but filled only for the first visibleCount entries, so in mode "1" with 12 chapters,
     * indexes 5 to 11 stay null.
     */
    public String[] titles;
    public String[] chapterIds;
    public String[] freeFlags;
    public String[] points;
    public String[] publishTimes;
    public String[] orders;
    public String[] versions;
    public String[] rights;
    public JSONArray chapterList;
    public final App app;
    public final Context context;
    public int visibleCount;
    public String bookId;
    /**
     * Holds index strings into the parallel arrays, one per shown row, in row order. The
     * comparator sort reorders it, and a "sort" request restores it from originalOrder.
     */
    public ArrayList displayOrder = new ArrayList<>();
    public final ArrayList reverseSorted = new ArrayList<>();
    /**
     * A snapshot of the load-time order. It restores ascending order when sortOrder is "sort".
     */
    public ArrayList originalOrder = new ArrayList<>();
    /**
     * Holds one Boolean per loaded chapter, true when its "right" field is "Y". It is indexed like
     * the arrays, not by row position.
     */
    public final ArrayList rightsFlags = new ArrayList<>();
    /**
     * Footer state read when a LoadMoreViewHolder is bound: 996, 997 and 998 each select a
     * message, and 0 or any other value leaves the text as it was.
     */
    public int footerState = 0;
    /**
     * The row view most recently inflated; ChapterViewHolder reads its child views from this field
     * when it is constructed.
     */
    public View rowView;

    /**
     * Loads the chapter list without notifying, then copies displayOrder into originalOrder, so
     * the snapshot holds the load-time index strings. An exception during loading is only printed
     * and leaves the arrays filled as far as they got.
     */
    public ChapterAdapter(final Context c, final FragmentActivity avitity, final String displayMode) {
        this.activity = avitity;
        this.context = c;
        this.deviceType = "PHONE_TYPE";
        this.displayMode = displayMode;

        this.app = (App) avitity.getApplication();
        try {
            JSONObject bookInfo = this.app.bookInfo;
            String[] covers = new String[bookInfo.length()];
            try {
                covers[0] = bookInfo.get("imgcover").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.loadChapterList(Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.originalOrder = new ArrayList<>(this.displayOrder);
    }

    /**
     * Sends a keyword recommendation request for chapterId on the thread-pool executor with the
     * app cookie attached. The response goes to KeywordRecommendResponse along with the context,
     * chapter id and index i, and this method returns before it arrives.
     */
    public static void requestKeywordRecommendChapter(ChapterAdapter adapter, Context context, String chapterId, int i) {
        App app = adapter.app;
        Activity currentActivity = App.currentActivity;
        ChapterIdParams4 request = new ChapterIdParams4(adapter, chapterId);
        OkHttpTask task = new OkHttpTask(currentActivity, request, 0);
        task.resultCallback = new KeywordRecommendResponse(adapter, context, chapterId, i);
        task.setStatusCode("");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/KeywordRecommendChapter"});
    }

    /**
     * Follows the same request pattern for chapter content, but the body comes from
     * AccountParamsBuilder, the status code is "0" and ChapterResponseCallback receives index i.
     */
    public static void requestChapterContent(ChapterAdapter adapter, String chapterId, int i) {
        App app = adapter.app;
        Activity currentActivity = App.currentActivity;
        AccountParamsBuilder request = new AccountParamsBuilder(adapter, chapterId);
        OkHttpTask task = new OkHttpTask(currentActivity, request, 0);
        task.resultCallback = new ChapterResponseCallback(adapter, i);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"https://story.example/dcstore/ShowStoreProductChapterContent"});
    }

    /**
     * Recomputes visibleCount on each call. Mode "1" shows at most five rows, so 12 entries give 5
     * and 3 give 3; any other mode shows every displayOrder entry. No footer row is counted.
     */
    @Override
    public final int getItemCount() {
        if (this.displayMode.equals("1") && this.displayOrder.size() > 5) {
            this.visibleCount = 5;
        } else {
            if (this.displayMode.equals("1") && this.displayOrder.size() < 5) {
                this.visibleCount = this.displayOrder.size();
            } else {
                this.visibleCount = this.displayOrder.size();
            }
        }

        return this.visibleCount;
    }

    /**
     * Returns 0 in every case, because deviceType is fixed to "PHONE_TYPE"; onCreateViewHolder
     * inflates a chapter row for type 0.
     */
    @Override
    public final int getItemViewType(final int position) {
        if (this.displayMode.equals("1")) {
            if (this.deviceType == "PHONE_TYPE") {
                return 0;
            }

            if (this.deviceType == "PAD_TYPE") {
                return 1;
            }

            return 0;
        }

        this.displayMode.equals("2");
        return 0;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder_tmp, final int position) {
        // The bind runnable only hands the work to the UI thread.
        if (holder_tmp instanceof ChapterViewHolder) {
            // onBindViewHolder runs on the UI thread, where Activity.runOnUiThread executes the
            // action at once, so the row is filled before this method returns.
            new ChapterAdapter$BindChapterRunnable(this, position, holder_tmp).run();
        } else if (holder_tmp instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder holder = (LoadMoreViewHolder) holder_tmp;
            // The spinner is hidden first, so a footerState outside 996 to 998 leaves only the
            // existing text showing.
            holder.loadMoreProgress.setVisibility(View.GONE);
            switch (this.footerState) {
                case 996:
                    holder.loadMoreText.setText("已全數載完!");
                    holder.loadMoreProgress.setVisibility(View.GONE);
                    break;
                case 997:
                    holder.loadMoreText.setText("載入中請稍候...");
                    holder.loadMoreProgress.setVisibility(View.VISIBLE);
                    break;
                case 998:
                    holder.loadMoreText.setText("載入新資料");
                    holder.loadMoreProgress.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            this.getItemCount();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The sort request is one-shot: clearing sortChanged means the next inflated row
        // does not sort again.
        if (viewType == 0) {
            // The new row is inflated without being attached. The sort handling below runs only
            // when a chapter holder is created, not on each bind.
            this.rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bookinformation_phone, parent, false);
            ChapterViewHolder holder = new ChapterViewHolder(this.rowView);
            App app = this.app;
            Log.d("BookInfoDirAdpt", "getBookInformationDirectory_Sort : " + app.sortOrder);
            Log.d("BookInfoDirAdpt", "getBookInformationDirectory_Sort_enable : " + app.sortChanged);
            // A reverse request sorts displayOrder in place, so "0","1","2","3","4" becomes
            // "4","3","2","1","0" and row 0 then shows index 4. Rows already bound keep their old
            // content until they are bound again.
            if ("reversesort".equals(app.sortOrder) && app.sortChanged) {
                app.sortChanged = false;
                this.reverseSorted.clear();
                Collections.sort(this.displayOrder, new ChapterAdapter$ChapterOrderComparator());
                Log.d("BookInfoDirAdpt", "測試排序 : " + this.displayOrder.toString());
            } else if ("sort".equals(app.sortOrder) && app.sortChanged) {
                app.sortChanged = false;
                this.displayOrder.clear();
                // A normal request replaces displayOrder with a copy of originalOrder, so later
                // in-place sorts never alter the snapshot. The clear only empties the old list
                // object.
                this.displayOrder = new ArrayList<>(this.originalOrder);
            }

            this.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Clicks are handled by the item layout of each row
                }
            });
            return holder;
        }

        // Type 999 inflates the load-more footer; any other type not handled above returns null.
        if (viewType == 999) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pulluploading_footer, parent, false);
            LoadMoreViewHolder holder = new LoadMoreViewHolder(view);
            Log.d("Footer", "開始載入");
            return holder;
        }

        return null;
    }

    /**
     * Both branches open the chapter by its id and parsed array index, so free and paid chapters
     * take the same path here. For example, after a reverse sort of five entries, position 0 opens
     * index 4.
     */
    public final void onChapterClick(final int position) {
        boolean isFree = this.freeFlags[Integer.parseInt((String) this.displayOrder.get(position))].equals("1");
        Context context = this.context;
        if (!isFree && !this.freeFlags[Integer.parseInt((String) this.displayOrder.get(position))].equals("Y")) {
            this.openChapter(context, this.chapterIds[Integer.parseInt((String) this.displayOrder.get(position))],
                    Integer.parseInt((String) this.displayOrder.get(position)));
        } else {
            this.openChapter(context, this.chapterIds[Integer.parseInt((String) this.displayOrder.get(position))],
                    Integer.parseInt((String) this.displayOrder.get(position)));
        }
    }

    /**
     * Without a login token, records and preferences use the "GUEST" key. The request runs only
     * when the first stored record has isShelf "Y".
     */
    public final void openChapter(final Context context, final String chapterId, final int i) {
        // A null or empty cookie means no login. Otherwise the account name becomes the key for
        // both the product lookup and the preferences file below.
        String loginToken = this.app.cookie;
        String userKey;
        // Without a login the records are stored under the guest key
        if (loginToken != null && !loginToken.equals("")) {
            userKey = this.app.account;
        } else {
            userKey = "GUEST";
        }

        // Records are looked up by the bookId set in loadChapterList together with the chosen key.
        ArrayList records = this.app.productStore.findProducts(this.bookId, userKey);
        Log.d("size", "" + records.size());
        // Expects findProducts to return at least one record, because get(0) throws on an empty list.
        if (((BookRecord) records.get(0)).isShelf.equals("Y")) {
            // The preferences file is named after the user key, so each account and the guest keep
            // separate flags.
            SharedPreferences preferences = context.getSharedPreferences(userKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (preferences.getString(this.bookId, "true").equals("true") && ((BookRecord) records.get(0)).isCharge.equals("Y")) {
                ((BookRecord) records.get(0)).isPurchase.equals("N");
            }

            // The bookPrefKey entry defaults to "true" when absent. The first open writes "false"
            // with commit, which saves synchronously before the request is sent.
            if (preferences.getString(this.app.bookPrefKey, "true").equals("true")) {
                editor.putString(this.app.bookPrefKey, "false").commit();
            }

            // The shared loading view is shown only on the two book information pages; on other
            // pages the request is sent without it.
            if (App.currentPage == PageType.BookInformation) {
                this.app.loadingView.setVisibility(View.VISIBLE);
            } else if (App.currentPage == PageType.BookInformationDirectory) {
                this.app.loadingView.setVisibility(View.VISIBLE);
            }

            String userId = this.app.account;
            // A null or empty account is sent as an empty user id.
            String requestUserId = userId != null && !userId.equals("") ? this.app.account : "";
            OkHttpTask task = new OkHttpTask(App.currentActivity, new ChapterParams2(this, requestUserId), 0);
            task.resultCallback = new ChapterResponseCallback(this, i);
            task.setStatusCode("");
            task.cookie = this.app.cookie;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{"https://story.example/dcstore/ShowStoreProductChapter"});
        }
    }

    /** After a whole-book purchase: every loaded chapter shows as bought. */
    public final void setPurchased(final boolean purchased) {
        // Overwrites each existing element without changing the list size. It does not notify the
        // adapter, so rows already drawn keep their labels until they are bound again.
        Collections.fill(this.rightsFlags, purchased);
    }

    /**
     * Rebuilds all per-chapter state from app.chapterResponse. When whether_refeush is true it
     * also sets the footer to fully loaded (996) and redraws every row. An exception, such as a
     * missing "list" or field, is printed and stops the rebuild where it failed.
     */
    public final void loadChapterList(final Boolean whether_refeush) {
        try {
            String directory = this.app.chapterResponse.toString();
            Log.d("BookInfoDirAdpt", directory);
            this.chapterList = new JSONObject(directory).getJSONArray("list");
            // The list is reordered by its "order" field before indexes are assigned, so index i
            // is a position in that reordered list.
            this.chapterList = App.sortJsonArray(this.chapterList, "order", false);
            Log.d("BookInfoDirAdpt", "目錄筆數 : " + this.chapterList.length());
            // bookId comes from the same response and is later used by openChapter to find the
            // product records.
            this.bookId = this.app.chapterResponse.get("id").toString();
            this.chapterIds = new String[this.chapterList.length()];
            this.titles = new String[this.chapterList.length()];
            this.freeFlags = new String[this.chapterList.length()];
            this.points = new String[this.chapterList.length()];
            this.publishTimes = new String[this.chapterList.length()];
            this.orders = new String[this.chapterList.length()];
            this.versions = new String[this.chapterList.length()];
            this.rights = new String[this.chapterList.length()];
            this.displayOrder.clear();
            this.rightsFlags.clear();
            // Only visibleCount entries are copied. In mode "1" a 12-chapter list therefore yields
            // five filled array slots and five displayOrder strings, matching getItemCount.
            if (this.displayMode.equals("1") && this.chapterList.length() > 5) {
                this.visibleCount = 5;
            } else {
                this.visibleCount = this.chapterList.length();
            }

            for (int i = 0; i < this.visibleCount; ++i) {
                this.chapterIds[i] = this.chapterList.getJSONObject(i).getString("chapter_id");
                this.titles[i] = Html.fromHtml(this.chapterList.getJSONObject(i).getString("title")).toString();
                // The second pass decodes markup that was escaped as entities. "&lt;b&gt;Ch
                // 1&lt;/b&gt;" becomes "<b>Ch 1</b>" and then "Ch 1".
                this.titles[i] = Html.fromHtml(this.titles[i]).toString();
                this.freeFlags[i] = this.chapterList.getJSONObject(i).getString("isfree");
                this.points[i] = this.chapterList.getJSONObject(i).getString("point");
                this.publishTimes[i] = this.chapterList.getJSONObject(i).getString("publishtime");
                this.orders[i] = this.chapterList.getJSONObject(i).getString("order");
                this.versions[i] = this.chapterList.getJSONObject(i).getString("ver");
                this.rights[i] = this.chapterList.getJSONObject(i).getString("right");
                // The index is stored as a string, "0" for i = 0, and every row later parses it
                // back.
                this.displayOrder.add(i, "" + i);
                if (this.rights[i].equals("Y")) {
                    this.rightsFlags.add(Boolean.TRUE);
                } else {
                    this.rightsFlags.add(Boolean.FALSE);
                }
            }

            // Mode "1" also fills the newest-chapter header views held on App from the first entry
            // of app.newestChapter's list. An empty list throws, which is printed and skips the
            // refresh below.
            if (this.displayMode.equals("1")) {
                String newest = this.app.newestChapter.toString();
                Log.d("BookInfoDirAdpt", "20190223 newest : " + newest);
                final JSONArray newestList = new JSONObject(newest).getJSONArray("list");
                // This uses the same free test as the rows: "1" or "Y" counts as free, and then
                // the icon and point text are left unchanged.
                if (!newestList.getJSONObject(0).getString("isfree").equals("1")
                        && !newestList.getJSONObject(0).getString("isfree").equals("Y")) {
                    if (newestList.getJSONObject(0).getString("right").equals("Y")) {
                        this.app.newestChapterIcon.setImageResource(R.drawable.reading_label_right);
                        this.app.newestChapterPoint.setText("");
                    } else {
                        this.app.newestChapterIcon.setImageResource(R.drawable.reading_label_paid);

                        try {
                            Log.d("BookInfoDirAdpt", "20190813 : " + this.app.bookInfo.get("charge_type").toString());
                            // A charge_type of "2" leaves the point text as it was; any other
                            // value shows the price with the 點 suffix.
                            if (!this.app.bookInfo.get("charge_type").toString().equals("2")) {
                                this.app.newestChapterPoint.setText(newestList.getJSONObject(0).getString("point") + "點");
                            }
                        } catch (JSONException e) {
                            Log.d("BookInfoDirAdpt", "20190813 : Error");
                            e.printStackTrace();
                        }
                    }
                }

                // The header title keeps the Html.fromHtml result as styled text decoded once,
                // whereas row titles are decoded twice into plain strings.
                this.app.newestChapterTitle.setText(Html.fromHtml(newestList.getJSONObject(0).getString("title")));
                this.app.newestChapterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        try {
                            // The reader takes the chapter's place in the list (its order counts from 1).
                            int position = 0;
                            // This is a linear search by chapter_id over the full chapterList. The
                            // last match wins, and 0 is used when the id is absent.
                            for (int k = 0; k < chapterList.length(); k++)
                                if (chapterList.getJSONObject(k).getString("chapter_id").equals(newestList.getJSONObject(0).getString("chapter_id"))) position = k;
                            openChapter(context, newestList.getJSONObject(0).getString("chapter_id"),
                                    position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if (whether_refeush) {
                this.footerState = 996;
                this.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run after super(view) and read the adapter's rowView, not the view
     * argument, so a holder must be built right after rowView is assigned.
     */
    public final class ChapterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage = (ImageView) rowView.findViewById(R.id.adapter_bookinformation_image);
        public final TextView titleText = (TextView) rowView.findViewById(R.id.adapter_bookinformation_textview);
        public final TextView pointText = (TextView) rowView.findViewById(R.id.adapter_bookinformation_point);
        public final TextView lineView = (TextView) rowView.findViewById(R.id.adapter_bookinformation_line);
        public final RelativeLayout itemLayout = (RelativeLayout) rowView.findViewById(R.id.adapter_bookinformation_all);

        public ChapterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the footer's message and spinner, looked up from the view passed in and updated from
     * footerState on each bind.
     */
    public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadMoreText;
        public final ProgressBar loadMoreProgress;

        public LoadMoreViewHolder(View view) {
            super(view);
            loadMoreText = (TextView) view.findViewById(R.id.search_refresh_loadmore_text);
            loadMoreProgress = (ProgressBar) view.findViewById(R.id.search_refresh_load_progress);
        }
    }
}
