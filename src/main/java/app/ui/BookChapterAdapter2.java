/*
 * Turns app.chapterList into rows. It sorts the chapters by "order", removes any whose status is
 * the text "null", and copies each chapter's fields into arrays that share one index. Each bind
 * starts a new thread (ChapterBindRunner), and that thread only posts a ChapterBindRunnable back
 * to the UI thread to fill the row. Drag callbacks from ItemTouchCallback swap entries in
 * visibleOrder. baseOrder keeps the order as it was built, and the next bind after app.resetOrder
 * is set puts that order back. app.sortMode is shared with the bind and click code, and isEmpty
 * reports it too.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists a book's chapters from app.chapterList in "order" order and lets the rows be reordered by
 * drag. Row data sits in parallel arrays indexed by the chapter's place in orderArray;
 * visibleOrder maps each on-screen position to one of those indices.
 */
public final class BookChapterAdapter2
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ItemTouchCallback.DataCallback {

    /**
     * Supplies the App instance, the resources for status colours, and runOnUiThread for the bind
     * runnable.
     */
    public final Activity activity;
    /**
     * Holds the row inflated most recently. ChapterViewHolder reads this field, not its itemView
     * argument, so a holder must be built right after its row is inflated.
     */
    public View rootView;
    /**
     * Set only to "PHONE_TYPE" in the constructor, so getItemViewType returns 0, the one type that
     * onCreateViewHolder builds.
     */
    public final String deviceType;
    public App app;
    /**
     * Chapters sorted by "order" with the null-status entries removed. Index j here is index j in
     * every array below.
     */
    public JSONArray orderArray;
    /**
     * The arrays are sized to orderArray after filtering. A slot stays partly unfilled if reading
     * its chapter threw partway through.
     */
    public String[] titles;
    public String[] publishStatuses;
    public String[] statuses;
    public String[] freeFlags;
    public String[] articleUids;
    public Long[] createTimes;
    /**
     * Maps each on-screen position to an array index. The index is stored as a decimal string, and
     * readers turn it back with Integer.parseInt.
     */
    public ArrayList visibleOrder = new ArrayList();
    /**
     * A copy of visibleOrder taken after each build. It is restored when app.resetOrder is set.
     */
    public ArrayList baseOrder;

    public BookChapterAdapter2(Activity activity) {
        this.activity = activity;
        this.deviceType = "PHONE_TYPE";

        this.app = (App) activity.getApplication();
        // A new adapter starts out of sort mode, so a tap on a row opens the chapter and the rows
        // show the non-sort hint.
        this.app.sortMode = false;
        this.orderArray = App.sortJsonArray(this.app.chapterList, "order", false);

        // After each removal the scan starts again from index 0 (i = -1, then i++), so shifted
        // entries are not skipped. For example, with statuses [null, null, ok], removing index 0
        // leaves [null, ok], the rescan removes index 0 again, and [ok] remains. An entry whose
        // "status" can't be read throws, and the catch leaves it in place.
        int count = this.orderArray.length();
        int i = 0;
        while (i < count) {
            try {
                JSONObject obj = this.orderArray.getJSONObject(i);
                if (obj.getString("status").equals("null")) {
                    this.orderArray.remove(i);
                    i = -1;
                    count = this.orderArray.length();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }

        this.titles = new String[this.orderArray.length()];
        this.publishStatuses = new String[this.orderArray.length()];
        this.statuses = new String[this.orderArray.length()];
        this.freeFlags = new String[this.orderArray.length()];
        this.articleUids = new String[this.orderArray.length()];
        this.createTimes = new Long[this.orderArray.length()];
        this.visibleOrder.clear();

        // The fields are read in order, and a throw stops that chapter partway. Example: if
        // "timecreated" is "abc", the title and flags are stored but createTimes[j] stays null,
        // and j never joins visibleOrder, so the chapter gets no row.
        int j = 0;
        int size = this.orderArray.length();
        while (j < size) {
            try {
                JSONObject obj = this.orderArray.getJSONObject(j);
                this.titles[j] =
                    Html.fromHtml(obj.getString("title")).toString();
                this.publishStatuses[j] =
                    this.orderArray.getJSONObject(j).getString("ispublished");
                this.statuses[j] =
                    this.orderArray.getJSONObject(j).getString("status");
                this.freeFlags[j] =
                    this.orderArray.getJSONObject(j).getString("isfree");
                this.articleUids[j] =
                    this.orderArray.getJSONObject(j).getString("article_uid");
                this.createTimes[j] = Long.parseLong(
                    this.orderArray.getJSONObject(j).getString("timecreated")
                );
                // An index joins visibleOrder only after every field of its chapter has been read.
                this.visibleOrder.add(j + "");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            j++;
        }

        // The copy is a separate list, so later swaps in visibleOrder leave it unchanged.
        this.baseOrder = new ArrayList(this.visibleOrder);
    }

    @Override
    public void onItemRemoved(int i) {
        notifyItemRemoved(i);
    }

    @Override
    public void onItemMoved(int i, int i2) {
        // Swaps only the two positions named. Example: with visibleOrder ["0","1","2"], moving
        // position 0 to 1 gives ["1","0","2"], and row 0 then binds chapter index 1.
        Collections.swap(this.visibleOrder, i, i2);
        notifyItemMoved(i, i2);
    }

    @Override
    public void onClear() {}

    @Override
    public boolean isEmpty() {
        // This DataCallback method returns app.sortMode, not whether the list has items.
        return this.app.sortMode;
    }

    /**
     * Repeats the constructor's build from app.chapterList, then redraws every row. It drops any
     * drag order and does not reset sortMode.
     */
    public void reloadData() {
        // The rebuild steps are the same as in the constructor, so a change to one copy needs the
        // same change in the other.
        this.orderArray = App.sortJsonArray(this.app.chapterList, "order", false);

        int count = this.orderArray.length();
        int i = 0;
        while (i < count) {
            try {
                JSONObject obj = this.orderArray.getJSONObject(i);
                if (obj.getString("status").equals("null")) {
                    this.orderArray.remove(i);
                    i = -1;
                    count = this.orderArray.length();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }

        this.titles = new String[this.orderArray.length()];
        this.publishStatuses = new String[this.orderArray.length()];
        this.statuses = new String[this.orderArray.length()];
        this.freeFlags = new String[this.orderArray.length()];
        this.articleUids = new String[this.orderArray.length()];
        this.createTimes = new Long[this.orderArray.length()];
        this.visibleOrder.clear();

        int j = 0;
        int size = this.orderArray.length();
        while (j < size) {
            try {
                JSONObject obj = this.orderArray.getJSONObject(j);
                this.titles[j] =
                    Html.fromHtml(obj.getString("title")).toString();
                this.publishStatuses[j] =
                    this.orderArray.getJSONObject(j).getString("ispublished");
                this.statuses[j] =
                    this.orderArray.getJSONObject(j).getString("status");
                this.freeFlags[j] =
                    this.orderArray.getJSONObject(j).getString("isfree");
                this.articleUids[j] =
                    this.orderArray.getJSONObject(j).getString("article_uid");
                this.createTimes[j] = Long.parseLong(
                    this.orderArray.getJSONObject(j).getString("timecreated")
                );
                this.visibleOrder.add(j + "");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            j++;
        }

        this.baseOrder = new ArrayList(this.visibleOrder);
        // A full refresh is needed because the array lengths and the row count may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts visibleOrder, so chapters that failed to read or were filtered out get no row.
        return this.visibleOrder.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This compares references. It matches because the field was assigned the same string
        // literal, and Java interns string literals.
        if (this.deviceType == "PHONE_TYPE") return 0;
        if (this.deviceType == "PAD_TYPE") return 1;
        return 0;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first bind after app.resetOrder is set restores baseOrder and clears the flag. Binds
        // later in the same layout pass then use the restored order.
        if (this.app.resetOrder) {
            this.visibleOrder.clear();
            this.visibleOrder = new ArrayList(this.baseOrder);
            this.app.resetOrder = false;
        }

        // The row is filled after this method returns, on a later UI-thread turn.
        // ChapterBindRunner captures the position as it is now.
        if (holder instanceof ChapterViewHolder) {
            Thread thread = new Thread(
                new ChapterBindRunner(this, holder, position)
            );
            thread.start();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 returns null.
        if (viewType == 0) {
            // The inflated row goes into rootView before the holder is built, because the holder's
            // field initializers and constructor look up views in rootView.
            this.rootView = InflateAndTextHelpers.inflate(
                parent,
                R.layout.adapter_editor_bookinformationchapter_phone,
                parent,
                false
            );
            ChapterViewHolder viewHolder = new ChapterViewHolder(this.rootView);
            // Reassigns app from the activity on each holder creation.
            this.app = (App) this.activity.getApplication();
            return viewHolder;
        }

        return null;
    }

    /**
     * The field initializers run just after super(itemView) and read the outer rootView. They only
     * find this row's views because onCreateViewHolder passes that same view in.
     */
    public final class ChapterViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView =
            (TextView) rootView.findViewById(R.id.editorbookinformationchapter_phone_tv1);

        public final TextView updateTimeView =
            (TextView) rootView.findViewById(R.id.editorbookinformationchapter_phone_tv2);

        public final TextView statusView =
            (TextView) rootView.findViewById(R.id.editorbookinformationchapter_phone_tv3);

        public final TextView priceView =
            (TextView) rootView.findViewById(R.id.editorbookinformationchapter_phone_tv4);

        public final TextView hintView =
            (TextView) rootView.findViewById(R.id.editorbookinformationchapter_phone_tv11);

        public final ImageView coverImage =
            (ImageView) rootView.findViewById(R.id.editorbookinformationchapter_phone_image);

        public final LinearLayout rowLayout =
            (LinearLayout) rootView.findViewById(R.id.editorbookinformationchapter_phone);

        public final RelativeLayout imageLayout =
            (RelativeLayout) rootView.findViewById(R.id.editorbookinformationchapter_phone_image_layout);

        public ChapterViewHolder(View itemView) {
            super(itemView);

            RelativeLayout r1 =
                (RelativeLayout) rootView.findViewById(R.id.editorbookinformationchapter_phone_r1);
            RelativeLayout r2 =
                (RelativeLayout) rootView.findViewById(R.id.editorbookinformationchapter_phone_r2);
            RelativeLayout r3 =
                (RelativeLayout) rootView.findViewById(R.id.editorbookinformationchapter_phone_r3);
            RelativeLayout imageRoot =
                (RelativeLayout) rootView.findViewById(R.id.editorbookinformationchapter_phone_image_layout);

            ImageView image =
                (ImageView) rootView.findViewById(R.id.editorbookinformationchapter_phone_image);

            LinearLayout space =
                (LinearLayout) rootView.findViewById(R.id.editorbookinformationchapter_phone_space);

            App.setTouchFeedback(image);
            App.setTouchFeedback(imageRoot);

            TextView lineForPhone =
                (TextView) rootView.findViewById(R.id.editorbookinformationchapter_phone_line_ForPhone);
            TextView lineForPad =
                (TextView) rootView.findViewById(R.id.editorbookinformationchapter_phone_line_ForPad);

            // Shows one of the two divider views, depending on app.isLargeScreen.
            if (BookChapterAdapter2.this.app.isLargeScreen) {
                lineForPhone.setVisibility(View.GONE);
                lineForPad.setVisibility(View.VISIBLE);
            } else {
                lineForPhone.setVisibility(View.VISIBLE);
                lineForPad.setVisibility(View.GONE);
            }
        }
    }
}
