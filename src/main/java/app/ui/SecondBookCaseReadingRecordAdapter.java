/*
 * Builds the reading-record list for one book type from the app's cached records. loadRecords
 * reads the "list" array for that type when a cookie is set, sorts it by last_reading_date, keeps
 * 29 entries when there are more than 30, and unpacks each entry into parallel arrays that share
 * its index, plus a read count from the product store. getItemCount and getItemViewType pick a row
 * layout by book type and add a footer row once there are ten or more records. onBindViewHolder
 * fills covers, titles and shelf state, and every tap area routes through openRecord, which stores
 * the chosen ids on App and hands off to SecondBookCaseFragment.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.store.BookRecord;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SecondBookCaseReadingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final App app;
    public final Context context;

    /**
     * Decides the row layout: "4" selects the topic layout (type 1), and anything else selects the
     * standard one (type 0).
     */
    public String bookType;
    /**
     * Each successful loadRecords reallocates these to records.length(), and index i of every
     * array describes records entry i.
     */
    public String[] bookIds;
    public String[] titles;
    public String[] coverUrls;
    public String[] authors;
    public String[] lastReadingDates;
    public String[] lastUpdates;
    public String[] statusList;
    public String[] mainCategories;
    public String[] subCategories;
    public String[] contentTypes;
    public String[] contentRatings;
    public String[] publishTimes;
    public String[] purchaseFlags;
    public String[] shelfFlags;
    public String[] prohibitionFlags;
    public String[] readCounts;
    public String[] chapterIds;
    public String[] fromNames;
    public String[] lastChapterIds;
    /**
     * Source of the row count; it is reset to an empty array whenever loadRecords fails.
     */
    public JSONArray records;
    public View currentView;

    /**
     * Footer state: 996 means all loaded, 997 loading and 998 new data. loadRecords sets 996 on
     * success.
     */
    public int loadState = 0;

    public SecondBookCaseReadingRecordAdapter(Context context, FragmentActivity activity, String bookType) {
        this.context = context;
        this.bookType = bookType;
        this.app = (App) activity.getApplication();
        // notifyNow is false here, so the first load sends no change notification.
        loadRecords(false, bookType);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                                                 int viewType) {
        // Types 0 and 1 differ only in the layout file; both build a ReadingRecordHolder, which
        // looks up the same view ids in either layout.
        if (viewType == 0) {
            // create a new view
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_secondbookcasereadingrecord, parent, false);

            ReadingRecordHolder vh = new ReadingRecordHolder(currentView);
            // The empty listener makes the row root clickable; real taps go to the listeners set
            // in onBindViewHolder.
            currentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return vh;
        } else if (viewType == 1) {
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_secondbookcasereadingrecord_topic, parent, false);

            ReadingRecordHolder vh = new ReadingRecordHolder(currentView);
            currentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return vh;
        } else if (viewType == 999) {
            // Type 999 is the footer, which is requested only as the extra last row when there are
            // ten or more records.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pulluploading_footer, parent, false);
            FooterHolder footerViewHolder = new FooterHolder(view);
            Log.d("Footer", "開始載入");
            return footerViewHolder;
        }
        // Any other view type returns null; getItemViewType only yields 0, 1 and 999.
        return null;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (holder instanceof ReadingRecordHolder) {
            // The tag joins a fixed prefix with the position, e.g. position 3 gives
            // "SecondBookCaseLocalListAdapter3".
            holder.itemView.setTag("SecondBookCaseLocalListAdapter" + position);
            ReadingRecordHolder ReadingRecordHolder = (ReadingRecordHolder) holder;
            if (records.length() > 0){
                // An empty URL loads the default drawable. With a URL, a record that is off shelf
                // (is_shelf "N") and read-prohibited ("Y") still shows the default cover, loaded
                // without the memory cache. Content type "4" goes into coverImage4 and every other
                // type into coverImage, each through Glide with the default drawable on error. The
                // unused image view is set GONE each time because holders are recycled between
                // rows.
                if (coverUrls[position].length() > 0){
                    if (shelfFlags[position].equals("N") && prohibitionFlags[position].equals("Y")) {
                        ReadingRecordHolder.coverImage.setVisibility(View.VISIBLE);
                        ReadingRecordHolder.coverImage4.setVisibility(View.GONE);
                        Picasso.get().load(R.drawable.defaultcover)
                                .error(R.drawable.defaultcover)
                                .fit()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .config(Bitmap.Config.RGB_565)
                                .into(ReadingRecordHolder.coverImage);
                    } else {
                        if (contentTypes[position].equals("4")) {
                            ReadingRecordHolder.coverImage.setVisibility(View.GONE);
                            ReadingRecordHolder.coverImage4.setVisibility(View.VISIBLE);
                            ((RequestBuilder) Glide.with(context).load(coverUrls[position].toString())
                                    .error(R.drawable.defaultcover))
                                    .into(ReadingRecordHolder.coverImage4);
                        } else {
                            ReadingRecordHolder.coverImage.setVisibility(View.VISIBLE);
                            ReadingRecordHolder.coverImage4.setVisibility(View.GONE);
                            ((RequestBuilder) Glide.with(context).load(coverUrls[position].toString())
                                    .error(R.drawable.defaultcover))
                                    .into(ReadingRecordHolder.coverImage);
                        }
                    }

                } else {
                    ReadingRecordHolder.coverImage.setVisibility(View.VISIBLE);
                    ReadingRecordHolder.coverImage4.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.defaultcover)
                            .fit()
                            .config(Bitmap.Config.RGB_565)
                            .into(ReadingRecordHolder.coverImage);
                }



                // For type 4 rows chapterText shows from_name; other rows store an empty
                // from_name, so that line is blank.
                ReadingRecordHolder.titleText.setText(titles[position]);
                ReadingRecordHolder.dateText.setText(lastReadingDates[position]);
                ReadingRecordHolder.chapterText.setText(fromNames[position]);

            } else {
                RequestCreator rc = Picasso.get().load(R.drawable.defaultcover)
                        .error(R.drawable.defaultcover);
                rc.into(ReadingRecordHolder.coverImage);

                ReadingRecordHolder.titleText.setText("魔神仙王");
                ReadingRecordHolder.dateText.setText("作者／範例作者");
            }

            // All three tap areas call openRecord with the position captured at this bind.
            ReadingRecordHolder.coverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecord(position);
                }
            });

            ReadingRecordHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecord(position);
                }
            });

            ReadingRecordHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecord(position);
                }
            });
            // Both overlays are hidden first so that a recycled holder does not keep the previous
            // row's overlay. is_shelf "N" with read_prohibition "N" shows the shelf overlay and
            // "已下架"; "N" with "Y" shows the prohibition overlay and "已下架"; anything else,
            // including "" from a failed parse, keeps both hidden and shows "續看".
            ReadingRecordHolder.shelfLayout.setVisibility(View.GONE);
            ReadingRecordHolder.prohibitionLayout.setVisibility(View.GONE);
            if (shelfFlags[position].equals("N") && prohibitionFlags[position].equals("N")) {
                ReadingRecordHolder.shelfLayout.setVisibility(View.VISIBLE);
                ReadingRecordHolder.prohibitionLayout.setVisibility(View.GONE);
                ReadingRecordHolder.actionButton.setText("已下架");
            } else if (shelfFlags[position].equals("N") && prohibitionFlags[position].equals("Y")) {
                ReadingRecordHolder.shelfLayout.setVisibility(View.GONE);
                ReadingRecordHolder.prohibitionLayout.setVisibility(View.VISIBLE);
                ReadingRecordHolder.actionButton.setText("已下架");
            } else {
                ReadingRecordHolder.actionButton.setText("續看");
            }
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerViewHolder = (FooterHolder) holder;

            // The spinner is hidden before the switch, so an unlisted loadState such as the
            // initial 0 leaves it hidden and the text as inflated.
            footerViewHolder.loadProgress.setVisibility(View.GONE);

            switch (loadState) {
                case 996:     // 無資料
                    footerViewHolder.loadMoreText.setText("已全數載完!");
                    footerViewHolder.loadProgress.setVisibility(View.GONE);
                    break;
                case 997:     // 載入中
                    footerViewHolder.loadMoreText.setText("載入中請稍候...");
                    footerViewHolder.loadProgress.setVisibility(View.VISIBLE);
                    break;
                case 998:
                    footerViewHolder.loadMoreText.setText("載入新資料");
                    footerViewHolder.loadProgress.setVisibility(View.VISIBLE);
                    break;
            }
            this.getItemCount();
        }
    }


    /**
     * Replaces records and every parallel array. Callers that want the list redrawn pass notifyNow
     * true; the constructor passes false.
     */
    public void loadRecords(Boolean notifyNow, String bookType) {
        try {
            this.bookType = bookType;
            this.records =  new JSONArray();
            ArrayList<BookRecord> booksRecords =  new ArrayList<BookRecord>();
            if (app.cookie != null && !(app.cookie.equals(""))) {
                // Any exception here or in the sort is caught at the end of the method. In that
                // case records is reset to an empty array and the parallel arrays are not
                // reallocated.
                this.records = ((JSONObject) app.recordCache.get(bookType)).getJSONArray("list");
            } else {
                this.records =  new JSONArray();
            }
            // Sorting comes before trimming, so the kept entries are the first 29 in sorted order.
            // For example, 31 cached records become 29 rows, while exactly 30 are all kept because
            // the test is strictly greater than 30.
            if (this.records.length() > 30){
                this.records = App.sortJsonArray(records, "last_reading_date", true);
                JSONArray records2 = new JSONArray();
                for (int i=0;i<29;i++){
                    records2.put(records.getJSONObject(i));
                }
                this.records = records2;
            } else {
                this.records = App.sortJsonArray(records, "last_reading_date", true);
            }

            // Every array is reallocated to the trimmed length, so all of them share the indexes
            // of records.
            bookIds = new String[this.records.length()];
            titles = new String[this.records.length()];
            coverUrls = new String[this.records.length()];
            authors = new String[this.records.length()];
            lastReadingDates = new String[this.records.length()];
            lastUpdates = new String[this.records.length()];
            statusList = new String[this.records.length()];
            mainCategories = new String[this.records.length()];
            subCategories = new String[this.records.length()];
            contentTypes = new String[this.records.length()];
            contentRatings = new String[this.records.length()];
            publishTimes = new String[this.records.length()];
            purchaseFlags = new String[this.records.length()];
            shelfFlags = new String[this.records.length()];
            prohibitionFlags = new String[this.records.length()];
            chapterIds = new String[this.records.length()];
            fromNames = new String[this.records.length()];
            lastChapterIds = new String[this.records.length()];
            readCounts = new String[this.records.length()];
            // These four need a non-null start because onBindViewHolder calls length() and
            // equals() on them for every row, including rows whose parse stopped early.
            Arrays.fill(coverUrls, "");
            Arrays.fill(contentTypes, "");
            Arrays.fill(shelfFlags, "");
            Arrays.fill(prohibitionFlags, "");

            // A failure on one record is caught inside the loop. That record keeps null in every
            // field not yet filled, except cover URL, content type and the two flags, which start
            // as "", and the loop goes on with the next index.
            for (int i=0;i<this.records.length();i++) {

                try {
                    bookIds[i] = this.records.getJSONObject(i).getString("id");
                    titles[i] = this.records.getJSONObject(i).getString("title");
                    titles[i] = Html.fromHtml(titles[i]).toString();
                    // imgcover may be empty; the bind step then loads the default cover.
                    coverUrls[i] = this.records.getJSONObject(i).getString("imgcover");
                    // last_reading_date must be a numeric string. A non-numeric value throws here
                    // and leaves the rest of this record's fields unset.
                    lastReadingDates[i] = App.formatDate(Long.parseLong(this.records.getJSONObject(i).getString("last_reading_date")));
                    mainCategories[i] = this.records.getJSONObject(i).getString("main_category");
                    subCategories[i] = this.records.getJSONObject(i).getString("sub_category");
                    contentTypes[i] = this.records.getJSONObject(i).getString("contenttype");
                    shelfFlags[i] = this.records.getJSONObject(i).getString("is_shelf");
                    prohibitionFlags[i] = this.records.getJSONObject(i).getString("read_prohibition");

                    // Type "4" entries read chapter_id and from_name and blank the other fields.
                    // Every other type reads author, last_update (parsed as a long and formatted),
                    // status, rating, publish time, purchase flag and last_reading_chapter_id, and
                    // sets chapterIds and fromNames to "".
                    if (!contentTypes[i].equals("4")) {
                        authors[i] = this.records.getJSONObject(i).getString("author");
                        lastUpdates[i] = App.formatDate(Long.parseLong(this.records.getJSONObject(i).getString("last_update")));
                        statusList[i] = this.records.getJSONObject(i).getString("status_status");
                        contentRatings[i] = this.records.getJSONObject(i).getString("contentrating");
                        publishTimes[i] = this.records.getJSONObject(i).getString("publishtime");
                        purchaseFlags[i] = this.records.getJSONObject(i).getString("is_purchase");
                        chapterIds[i]="";
                        fromNames[i]="";
                        lastChapterIds[i] = this.records.getJSONObject(i).getString("last_reading_chapter_id");
                    } else if (contentTypes[i].equals("4")) {
                        authors[i] = "";
                        lastUpdates[i] = "";
                        statusList[i] = "";
                        contentRatings[i] = "";
                        publishTimes[i] = "";
                        purchaseFlags[i] = "";
                        chapterIds[i] = this.records.getJSONObject(i).getString("chapter_id");
                        fromNames[i] = this.records.getJSONObject(i).getString("from_name");
                        lastChapterIds[i]="";
                    }
                    // 未登入時以 GUEST 查詢閱讀次數
                    String userAccount = "GUEST";
                    if (app.cookie != null && !(app.cookie.equals(""))) {
                        userAccount = app.account;
                    }
                    // findProducts is queried with the book id and the chosen account; its result
                    // replaces booksRecords for each entry.
                    booksRecords = app.productStore.findProducts(
                            bookIds[i],
                            userAccount
                    );

                    Log.d("SecondBookCaseReadingRecordAdapter", "20180814 " + bookIds[i] + " : " + booksRecords.size());
                    // The read count is the first matching product's readingProgress plus one, or
                    // 1 when nothing matches; e.g. a readingProgress of "3" gives "4". A
                    // non-numeric readingProgress throws and leaves readCounts[i] null.
                    int readCount = 1;
                    if (booksRecords.size() > 0) {
                        readCount = Integer.parseInt(booksRecords.get(0).readingProgress) + 1;
                    }
                    readCounts[i] = "" + readCount;

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Reaching this point marks the footer as fully loaded; the list is notified only when
            // notifyNow is true.
            loadState = 996;
            if (notifyNow) {
                loadState = 996;
                notifyDataSetChanged();
            }

        } catch (JSONException e) {
            // Emptying records makes getItemCount report 0, so no row reads the old parallel
            // arrays; loadState is left unchanged.
            e.printStackTrace();
            this.records = new JSONArray();
            if (notifyNow) {
                notifyDataSetChanged();
            }
        } catch (Exception e){
            e.printStackTrace();
            this.records = new JSONArray();
            if (notifyNow) {
                notifyDataSetChanged();
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Ten or more records add one footer row: 12 records give 13 items, while 9 records give 9
        // items and no footer.
        if (records.length() >= 10) {
            return records.length()+1;
        } else {
            return records.length();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a footer, the last position returns 999; e.g. with 12 records position 12 is the
        // footer and positions 0 to 11 are rows. Other positions return 1 for bookType "4" and 0
        // otherwise.
        if (records.length() >= 10) {
            if (position + 1 == getItemCount()) {
                return 999;
            } else {
                if (bookType.equals("4")){
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            if (bookType.equals("4")){
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Does work only when records is non-empty. It stores the book id, the chapter id (empty for
     * non-type-4 records) and the last reading chapter id (empty for type 4) on App before
     * deciding what to open.
     */
    public void openRecord(int position) {
        if (records.length()>0){
            String bookId = bookIds[position];
            app.currentBookId = bookId;
            app.currentChapterId = chapterIds[position];
            app.lastReadingChapterId = lastChapterIds[position];

            // is_shelf "N" asks the fragment for the unavailable dialog with the title, id and
            // prohibition flag; any other value marks the chapter read through the fragment. Both
            // calls happen only when the fragment in fragment_layout is a SecondBookCaseFragment;
            // otherwise only the App fields change.
            if (shelfFlags[position].equals("N")) {
                if (app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment) {
                    ((SecondBookCaseFragment) app.fragmentManager.findFragmentById(R.id.fragment_layout)).showUnavailableDialog(0, titles[position], bookIds[position], prohibitionFlags[position]);
                }
            } else {
                if (app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment) {
                    ((SecondBookCaseFragment) app.fragmentManager.findFragmentById(R.id.fragment_layout))
                            .markChapterRead(context, bookIds[position], prohibitionFlags[position]);
                }
            }
        } else {
            // With no records there is nothing at this position, so the tap is only logged.
            Log.d("SecondBookCaseReadingRecordAdapter", "非編輯狀態，直接跳頁 " + position);
        }
    }

    /**
     * Holds the views of either row layout, each looked up by id in the inflated item.
     */
    public final class ReadingRecordHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final ImageView coverImage4;
        public final TextView titleText;
        public final TextView dateText;
        public final TextView chapterText;
        public final RelativeLayout coverLayout;
        public final RelativeLayout allLayout;
        public final RelativeLayout shelfLayout;
        public final RelativeLayout prohibitionLayout;
        public final LinearLayout contentLayout;
        public final TextView actionButton;

        public ReadingRecordHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_img);
            coverImage4 = (ImageView) itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_img_4);
            coverLayout = itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_img_layout);
            shelfLayout = itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_img_is_shelf);
            prohibitionLayout = itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_img_read_prohibition);
            titleText = (TextView) itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_tv1);
            dateText = (TextView) itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_tv2);
            chapterText =  (TextView) itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_tv3);
            LinearLayout innerLayout = (LinearLayout) itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_L);
            allLayout = itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_all);
            actionButton = (TextView) itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_button);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.adapter_secondbookcasereadingrecord_layout);

            // Large screens get fixed sizes: the whole row is 150 dp tall, the content block is
            // 118 dp tall with 15 dp top and bottom and 25 dp right margins, and the cover is 90
            // by 118 dp. Other screens keep the layout file's sizes.
            if (app.isLargeScreen){
                allLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context, 150.0F))));

                ViewGroup.MarginLayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context, 118.0F)));
                layoutParams2.setMargins(0, (int) App.dpToPx(context, 15.0F), (int) App.dpToPx(context, 25.0F), (int) App.dpToPx(context, 15.0F));
                contentLayout.setLayoutParams(layoutParams2);

                coverLayout.setLayoutParams(new LinearLayout.LayoutParams(Math.round(App.dpToPx(context, 90.0F)),
                        Math.round(App.dpToPx(context, 118.0F))));

            }
        }
    }


    /**
     * Views of the pull-up loading footer, whose text and spinner follow loadState.
     */
    public final class FooterHolder extends RecyclerView.ViewHolder {
        public final TextView loadMoreText;
        public final ProgressBar loadProgress;

        public FooterHolder(View itemView) {
            super(itemView);
            loadMoreText = (TextView) itemView.findViewById(R.id.search_refresh_loadmore_text);
            loadProgress = (ProgressBar) itemView.findViewById(R.id.search_refresh_load_progress);
        }
    }
}
