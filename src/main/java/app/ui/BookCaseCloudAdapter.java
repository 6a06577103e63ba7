/*
 * Feeds a RecyclerView with the cloud bookshelf list held in the app's add-shelf cache, and adds a
 * loading footer row once there are ten or more books. reloadData copies each cached JSON book
 * into parallel string arrays indexed by position and resets the per-row selected and offline
 * flags. onBindViewHolder reads those arrays together with shared App state (delete mode,
 * select-all request, local shelf, click block) to pick the cover, labels and checkbox. The
 * adapter writes back into App: the selected id list, the selected count and its two text views.
 * Two static helpers start chapter-list requests through OkHttpTask, with response handlers bound
 * to this adapter.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import com.galmebex.ccstore.CoverSaver;
import app.navigation.InflateAndTextHelpers;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;

public final class BookCaseCloudAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Delay in milliseconds before a click block is lifted after a bind.
     */
    private static final int LAYOUT_DELAY = 500;
    private static final int VIEW_TYPE_ITEM = 0;
    /**
     * Type id of the footer row. getItemViewType returns it only for the last position, and only
     * when there are at least ten books.
     */
    private static final int VIEW_TYPE_FOOTER = 999;
    /**
     * Key the constructor sorts the add-shelf list by, newest first.
     */
    private static final String KEY_ADDSHELF_CACHE = "addshelf_date";

    /**
     * Parallel arrays filled by reloadData: index i in each one holds a field of book i in books,
     * which is also adapter position i. The flag arrays keep the raw strings that are compared
     * against "Y" and "N".
     */
    public String[] bookIds;
    public String[] titles;
    public String[] coverUrls;
    public String[] authors;
    public String[] statuses;
    public String[] mainCategories;
    public String[] subCategories;
    public String[] contentTypes;
    public String[] publishTimes;
    public String[] contentRatings;
    /**
     * Compared with "Y": purchased books cannot be checked for deletion and show the bought label
     * instead of a checkbox.
     */
    public String[] purchased;
    /**
     * Compared with "N", together with readProhibited, to choose the default cover and the shelf
     * or prohibited badge.
     */
    public String[] onShelf;
    public String[] readProhibited;
    /**
     * The same JSONArray instance as app.addshelfCache when there is a cookie and the cache is
     * non-empty; otherwise a fresh empty array.
     */
    public JSONArray books;
    /**
     * One Boolean per book; true marks a row as checked in delete mode. Elements are cast to
     * boolean when read, so every element must be a non-null Boolean.
     */
    public ArrayList selected;
    /**
     * One Boolean per book. It is set true during bind when the book id appears in app.shelfBooks,
     * and only reloadData resets it.
     */
    public ArrayList offlineFlags;
    /**
     * Footer mode read when the footer binds. The values 996, 997 and 998 choose the text and
     * spinner; 0 or any other value only hides the spinner.
     */
    public int footerState = 0;
    /**
     * Ids of checked books. Each reloadData builds a new list, which is handed to
     * app.selectedBookIds by reference, so clears are seen there while both still point to the
     * same list.
     */
    public ArrayList selectedIds;
    /**
     * The most recently inflated item view, overwritten by every onCreateViewHolder for an item
     * row.
     */
    public View cloudView;
    public final Activity activity;
    public final App app;

    /**
     * The list is sorted first because reloadData reads app.addshelfCache. Swapping the two calls
     * would build rows in the order they were loaded.
     */
    public BookCaseCloudAdapter(FragmentActivity activity) {
        this.activity = activity;
        // The cast requires the application object to be an App; any other type throws
        // ClassCastException.
        this.app = (App) activity.getApplication();
        app.addshelfCache = App.sortJsonArray(app.addshelfCache, KEY_ADDSHELF_CACHE, true);
        reloadData(false, false);
    }

    /**
     * Rebuilds every per-book array from the cache. With no session cookie, or with an empty
     * cache, the list is empty and every array has length zero. In delete mode with
     * replaceSelected true, existing selections are kept and padded with false to the new length.
     * For example, 12 kept entries and 15 books add three unselected entries.
     */
    public final void reloadData(Boolean showLoading, Boolean replaceSelected) {
        // Replacing selectedIds here detaches it from any list handed to app.selectedBookIds
        // earlier.
        books = new JSONArray();
        selectedIds = new ArrayList();
        // No cookie (null or empty) means no rows, whatever the cache holds.
        if (app.cookie == null || app.cookie.equals("")) {
            books = new JSONArray();
        } else {
            if (app.addshelfCache.length() <= 0) {
                books = new JSONArray();
            } else {
                // Shares the cache instance rather than copying it, so the sort applied in the
                // constructor becomes the row order.
                books = app.addshelfCache;
            }
        }
        // Every array is resized to the current book count on each reload, so a row index valid
        // before a reload may be out of range after it.
        bookIds = new String[books.length()];
        titles = new String[books.length()];
        coverUrls = new String[books.length()];
        authors = new String[books.length()];
        statuses = new String[books.length()];
        mainCategories = new String[books.length()];
        subCategories = new String[books.length()];
        contentTypes = new String[books.length()];
        contentRatings = new String[books.length()];
        publishTimes = new String[books.length()];
        purchased = new String[books.length()];
        onShelf = new String[books.length()];
        readProhibited = new String[books.length()];
        int i;
        // Each field is read with getString, which throws when its key is missing. The catch then
        // leaves that field and every later field null for this row only. For example, a book
        // without "author" keeps its id, title and cover URL, but its author through read
        // prohibition stay null.
        for (i = 0; i < books.length(); ++i) {
            try {
                bookIds[i] = books.getJSONObject(i).getString("id");
                titles[i] = books.getJSONObject(i).getString("title");
                // Turns HTML in the title into plain text; for example, the entity &amp; becomes
                // &.
                titles[i] = Html.fromHtml(titles[i]).toString();
                coverUrls[i] = books.getJSONObject(i).getString("imgcover");
                authors[i] = books.getJSONObject(i).getString("author");
                statuses[i] = books.getJSONObject(i).getString("status_status");
                mainCategories[i] = books.getJSONObject(i).getString("main_category");
                subCategories[i] = books.getJSONObject(i).getString("sub_category");
                contentTypes[i] = books.getJSONObject(i).getString("contenttype");
                contentRatings[i] = books.getJSONObject(i).getString("contentrating");
                publishTimes[i] = books.getJSONObject(i).getString("publishtime");
                purchased[i] = books.getJSONObject(i).getString("is_purchase");
                onShelf[i] = books.getJSONObject(i).getString("is_shelf");
                readProhibited[i] = books.getJSONObject(i).getString("read_prohibition");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        books.length();

        // Select-all takes precedence over delete mode, and every row starts selected. A later
        // bind with selectAllRequested set can still uncheck purchased books.
        if (app.isSelectAll) {
            selected = new ArrayList();
            offlineFlags = new ArrayList();

            for (i = 0; i < books.length(); ++i) {
                selected.add(true);
                offlineFlags.add(false);
            }
        } else if (!app.deleteMode) {
            selected = new ArrayList();
            offlineFlags = new ArrayList();

            for (i = 0; i < books.length(); ++i) {
                selected.add(false);
                offlineFlags.add(false);
            }
        } else if (app.deleteMode) {
            int selectedCount;
            // Padding reuses the existing selected and offlineFlags lists, so they must already
            // exist from an earlier reload. A list that is already longer than books is not
            // trimmed.
            if (replaceSelected) {
                for (selectedCount = selected.size(); selectedCount < books.length(); ++selectedCount) {
                    selected.add(false);
                    offlineFlags.add(false);
                }
            } else {
                selected = new ArrayList();
                offlineFlags = new ArrayList();
                app.selectedBookIds = selectedIds;  // 移除 reads the selection that starts anew here

                for (i = 0; i < books.length(); ++i) {
                    selected.add(false);
                    offlineFlags.add(false);
                }
            }
        }

        // Only this path notifies the RecyclerView. With showLoading false, nothing here tells it
        // that the arrays changed.
        if (showLoading) {
            footerState = 996;
            notifyDataSetChanged();
        }

    }

    @Override
    public final int getItemCount() {
        // One extra row is added for the footer once there are ten or more books. For example, 9
        // books give 9 rows, and 12 books give 13 rows with the footer at position 12.
        int size = books.length();
        if (books.length() >= 10) {
            ++size;
        }

        return size;
    }

    @Override
    public final int getItemViewType(int position) {
        // The footer is the last position only when the footer row exists. With fewer than ten
        // books, every position is a book row.
        if (books.length() >= 10 && position + 1 == getItemCount()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            cloudView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_secondbookcase_cloud, parent, false);
            holder = new BookViewHolder(cloudView);

            // The root's listener does nothing; taps are handled by the listener that
            // onBindViewHolder sets on itemLayout.
            cloudView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false);
            holder = new FooterViewHolder(view);
            Log.d("Footer", "開始載入");
        }

        // Stays null only for a view type other than the two that getItemViewType returns.
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BookViewHolder) {
            holder.itemView.setTag("SecondBookCaseLocalListAdapter" + position);

            // A pending select-all request is applied once, on the first book row bound after it
            // is set, and is then cleared. With select-all on, purchased books are unchecked and
            // the rest checked. For example, purchase flags Y, N, N give selected false, true,
            // true, and selectedIds then holds the second and third ids.
            if (app.selectAllRequested) {
                if (app.isSelectAll) {
                    for (int idx = 0; idx < selected.size(); ++idx) {
                        if (purchased[idx].equals("Y")) {
                            selected.set(idx, false);
                        } else {
                            selected.set(idx, true);
                        }
                    }

                    selectedIds.clear();

                    for (int idx = 0; idx < selected.size(); ++idx) {
                        if ((boolean) selected.get(idx)) {
                            selectedIds.add(bookIds[idx]);
                        }
                    }

                    app.selectedBookIds = selectedIds;
                } else {

                    // With select-all off, every row is unchecked and the shared id list is
                    // emptied.
                    for (int idx = 0; idx < selected.size(); ++idx) {
                        selected.set(idx, false);
                    }

                    selectedIds.clear();
                    app.selectedBookIds = selectedIds;
                }

                app.selectAllRequested = false;
            }

            if (books.length() > 0) {
                // An empty cover URL falls back to the bundled default cover.
                if (coverUrls[position].length() > 0) {
                    // Books that are off the shelf and barred from reading show the default cover
                    // even when a URL exists, loaded without Picasso's memory cache.
                    if (onShelf[position].equals("N") && readProhibited[position].equals("Y")) {
                        ((BookViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                        ((BookViewHolder) holder).altCoverImage.setVisibility(View.GONE);
                        Picasso.get().load(R.drawable.defaultcover).error(R.drawable.defaultcover)
                                .fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565)
                                .into(((BookViewHolder) holder).coverImage);
                    } else {

                        // Covers of content type "4" go into the second image view. Each branch
                        // hides the other view, so a recycled holder does not keep showing the
                        // previous book's image.
                        if (contentTypes[position].equals("4")) {
                            ((BookViewHolder) holder).coverImage.setVisibility(View.GONE);
                            ((BookViewHolder) holder).altCoverImage.setVisibility(View.VISIBLE);
                            ((RequestBuilder) Glide.with(activity).load(coverUrls[position]).error(R.drawable.defaultcover))
                                    .into(((BookViewHolder) holder).altCoverImage);

                        } else {
                            ((BookViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                            ((BookViewHolder) holder).altCoverImage.setVisibility(View.GONE);
                            ((RequestBuilder) Glide.with(activity).load(coverUrls[position]).error(R.drawable.defaultcover))
                                    .into(((BookViewHolder) holder).coverImage);
                        }
                    }
                } else {
                    ((BookViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).altCoverImage.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.defaultcover).fit()
                            .config(Bitmap.Config.RGB_565).into(((BookViewHolder) holder).coverImage);
                }

                ((BookViewHolder) holder).titleText.setText(titles[position]);
                ((BookViewHolder) holder).authorText.setText(authors[position]);
            } else {
                Picasso.get().load(R.drawable.defaultcover).error(R.drawable.defaultcover)
                        .into(((BookViewHolder) holder).coverImage);
                ((BookViewHolder) holder).titleText.setText("魔神仙王");
                ((BookViewHolder) holder).authorText.setText("作家／示範作者");
            }

            // In delete mode, purchased books show the bought label and no checkbox, and other
            // books show a checkbox that reflects `selected`. Otherwise the add/local
            // indicator shows whether the book is on the local shelf.
            if (app.deleteMode) {
                ((BookViewHolder) holder).tempLayout.setVisibility(View.GONE);

                // Purchased books get the bought label and cannot be checked.
                if (purchased[position].equals("Y")) {
                    ((BookViewHolder) holder).boughtText.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).checkBox.setVisibility(View.GONE);
                    ((BookViewHolder) holder).addIcon.setVisibility(View.GONE);
                    ((BookViewHolder) holder).localText.setVisibility(View.GONE);
                } else {
                    ((BookViewHolder) holder).boughtText.setVisibility(View.INVISIBLE);
                    ((BookViewHolder) holder).checkBox.setVisibility(View.VISIBLE);

                    // One of two image resources is loaded, depending on this row's selected flag.
                    if ((boolean) selected.get(position)) {
                        Picasso.get().load(2131231107).into(((BookViewHolder) holder).checkBox);
                    } else {
                        Picasso.get().load(2131231106).into(((BookViewHolder) holder).checkBox);
                    }

                    ((BookViewHolder) holder).addIcon.setVisibility(View.GONE);
                    ((BookViewHolder) holder).localText.setVisibility(View.GONE);
                }
            } else {
                ((BookViewHolder) holder).tempLayout.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).checkBox.setVisibility(View.GONE);
                ((BookViewHolder) holder).boughtText.setVisibility(View.GONE);
                ((BookViewHolder) holder).addIcon.setVisibility(View.GONE);
                ((BookViewHolder) holder).localText.setVisibility(View.GONE);

                // Marks the row as on the local shelf when any shelf entry has the same id. A row
                // marked once stays marked until reloadData, because nothing here sets it back to
                // false. A JSON error on an entry is logged and that entry is skipped.
                for (int idx = 0; idx < app.shelfBooks.length(); ++idx) {
                    try {
                        if (app.shelfBooks.getJSONObject(idx).getString("id").equals(bookIds[position])) {
                            offlineFlags.set(position, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if ((boolean) offlineFlags.get(position)) {
                    ((BookViewHolder) holder).addIcon.setVisibility(View.GONE);
                    ((BookViewHolder) holder).localText.setVisibility(View.VISIBLE);
                } else {
                    ((BookViewHolder) holder).addIcon.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).localText.setVisibility(View.GONE);
                }
            }


            ((BookViewHolder) holder).itemLayout.setOnClickListener(new CloudBookItemClickListener(this, position, holder));
            // In delete mode the count is recomputed from all selections on every bind, so it matches
            // `selected` whatever the click handler did to it; otherwise the local shelf's edit mode
            // owns the count.
            if (app.deleteMode) {
                // The two text views are written inside the loop, so afterwards they show the
                // final total. With no rows, they keep their previous text.
                app.selectedCount = 0;

                for (int idx = 0; idx < selected.size(); ++idx) {
                    if ((boolean) selected.get(idx)) {
                        ++app.selectedCount;
                    }

                    app.selectedCountText.setText("已選擇 " + app.selectedCount + " 本");
                    app.selectedCountBadge.setText(app.selectedCount + "");
                }
            }

            ((BookViewHolder) holder).shelfBadge.setVisibility(View.GONE);
            ((BookViewHolder) holder).prohibitedBadge.setVisibility(View.GONE);


            // The badges were hidden just above so that a recycled view starts clean. On-shelf
            // books show neither badge; off-shelf books show the shelf badge, or the prohibited
            // badge when reading is prohibited.
            if (onShelf[position].equals("N") && readProhibited[position].equals("N")) {
                ((BookViewHolder) holder).shelfBadge.setVisibility(View.VISIBLE);
            } else if (onShelf[position].equals("N") && readProhibited[position].equals("Y")) {
                ((BookViewHolder) holder).prohibitedBadge.setVisibility(View.VISIBLE);
            }

            // A click block set elsewhere is lifted LAYOUT_DELAY ms after this bind. Until then,
            // CloudBookItemClickListener ignores taps.
            if (app.clickBlocked) {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each bind made while blocked posts its own runnable on the binding
                        // thread's looper. The first one to run clears the flag, and the rest have
                        // no further effect.
                        app.clickBlocked = false;
                    }
                }, LAYOUT_DELAY);
            }
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).loadingProgress.setVisibility(View.GONE);
            // reloadData sets 996 when showLoading is true, which shows the all-loaded text
            // without a spinner. 997 and 998 show their own texts with the spinner.
            switch (footerState) {
                case 996:
                    ((FooterViewHolder) holder).loadingProgress.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).loadingText.setText("已全數載完!");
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
        }

    }

    /**
     * Downloads the book's cover into the folder in the background.
     */
    public static void runInBackground(BookCaseCloudAdapter adapter, String bookId, String folder, String imageUrl) {
        // Passes the book id, folder and image URL straight to the app's cover download.
        adapter.app.downloadBookCover(bookId, folder, imageUrl);
    }

    /**
     * Sends the form built by ChapterListParams4, using the stored account or an empty account
     * when none is stored, and hands the response to BookLookupCallback3 with the given context.
     */
    public static void requestChapterList(BookCaseCloudAdapter adapter, Context context) {
        App app = adapter.app;
        String account = "";
        String storedAccount = app.account;
        if (storedAccount != null && !storedAccount.equals("")) {
            account = app.account;
        }

        // The task is tied to the app's current activity rather than to the context argument,
        // which only reaches the callback.
        Activity currentActivity = App.currentActivity;
        ChapterListParams4 params = new ChapterListParams4(adapter, account);
        OkHttpTask task = new OkHttpTask(currentActivity, params, 0);
        task.resultCallback = new BookLookupCallback3(adapter, context);
        String[] urls = new String[]{"https://shop.example/dcstore/ShowStoreProductChapter"};
        // Status code "0" separates this request from requestChapterListAndShow, which sends to
        // the same address with "1".
        task.setStatusCode("0");
        task.cookie = app.cookie;
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queueing behind them on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
    }

    /**
     * Same request as requestChapterList but with status code "1". `amountPerPage` and `page` go to both
     * the request parameters and the response handler, and `array` goes to the handler.
     */
    public static void requestChapterListAndShow(Context context, BookCaseCloudAdapter adapter, String amountPerPage, String page, JSONArray array) {
        App app = adapter.app;
        String account = "";
        String storedAccount = app.account;
        if (storedAccount != null && !storedAccount.equals("")) {
            account = app.account;
        }

        Activity currentActivity = App.currentActivity;
        CloudChapterRequest params = new CloudChapterRequest(adapter, account, amountPerPage, page);
        OkHttpTask task = new OkHttpTask(currentActivity, params, 0);
        task.resultCallback = new BookCaseCloudPageResponse(context, adapter, amountPerPage, page, array);
        String[] urls = new String[]{"https://shop.example/dcstore/ShowStoreProductChapter"};
        task.setStatusCode("1");
        task.cookie = app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
    }

    /**
     * An inner, non-static class: it reads the adapter's app and activity, so holders can only be
     * created through an adapter instance.
     */
    public final class BookViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout shelfBadge;
        public final RelativeLayout prohibitedBadge;
        public final ImageView coverImage;
        public final ImageView altCoverImage;
        public final TextView authorText;
        public final TextView titleText;
        public final RelativeLayout itemLayout;
        public final ImageView checkBox;
        public final TextView boughtText;
        public final ImageView addIcon;
        public final TextView localText;
        public final LinearLayout tempLayout;

        // View holder for a cloud book case item
        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.adapter_secondbookcase_img);
            altCoverImage = (ImageView) itemView.findViewById(R.id.adapter_secondbookcase_img_4);
            // Cover layout
            final RelativeLayout coverLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_secondbookcase_img_layout);
            shelfBadge = (RelativeLayout) itemView.findViewById(R.id.adapter_secondbookcase_img_is_shelf);
            prohibitedBadge = (RelativeLayout) itemView.findViewById(R.id.adapter_secondbookcase_img_read_prohibition);
            titleText = (TextView) itemView.findViewById(R.id.adapter_secondbookcase_tv1);
            authorText = (TextView) itemView.findViewById(R.id.adapter_secondbookcase_tv2);
            // Text item container
            final LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.adapter_secondbookcase_L);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_secondbookcase_all);
            tempLayout = (LinearLayout) itemView.findViewById(R.id.adapter_secondbookcase_temp);
            checkBox = (ImageView) itemView.findViewById(R.id.adapter_secondbookcase_check);
            final RelativeLayout addLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_secondbookcase_addLayout);
            addIcon = (ImageView) itemView.findViewById(R.id.adapter_secondbookcase_addLayout_add);
            localText = (TextView) itemView.findViewById(R.id.adapter_secondbookcase_addLayout_local);
            boughtText = (TextView) itemView.findViewById(R.id.adapter_secondbookcase_bought);
            final LinearLayout line = (LinearLayout) itemView.findViewById(R.id.adapter_secondbookcase_layout);

            // Tablet layout
            if (app.isLargeScreen) {
                // Root resize
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(activity, 150))));

                // On large screens the row is 150dp tall. The inner block is 118dp high, with 15dp
                // top and bottom margins and a 25dp right margin, and the cover is 90 by 118dp so
                // it matches the inner height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(activity, 118)));
                params.setMargins(0, (int) App.dpToPx(activity, 15), (int) App.dpToPx(activity, 25),
                        (int) App.dpToPx(activity, 15));
                // Inner resize
                line.setLayoutParams(params);
                // Cover resize
                coverLayout.setLayoutParams(new LinearLayout.LayoutParams(Math.round(App.dpToPx(activity, 90)),
                        Math.round(App.dpToPx(activity, 118))));
            }
        }
    }

    /**
     * Holds the footer's status text and spinner, which onBindViewHolder sets from footerState.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadingText;
        public final ProgressBar loadingProgress;

        public FooterViewHolder(View itemView) {

            super(itemView);
            this.loadingText = (TextView) itemView.findViewById(R.id.search_refresh_loadmore_text);
            this.loadingProgress = (ProgressBar) itemView.findViewById(R.id.search_refresh_load_progress);
        }
    }
}
