/*
 * Builds the chapter directory shown in the reader from app.chapterInfo. The constructor sorts its
 * "list" by order and copies each chapter's fields into parallel arrays indexed by sorted
 * position. positions maps each list row to an array index and paidFlags records whether the
 * chapter's right is "Y"; rows are counted from positions. Binding hands each ChapterViewHolder to
 * ChapterListBindRunnable, whose UpdateRunnable draws the row and attaches ChapterClickListener,
 * both reading these arrays.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章節閱讀器的目錄清單
 */
public final class ChapterListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG_Net = "NovelChapterContentListAdapter_N";

    public final Activity activity;
    public final Context context;
    public final App app;

    public JSONArray chapters;
    /**
     * Each array has one slot per chapter after sorting, so slot i of every array describes the
     * same chapter.
     */
    public String[] chapterIds;
    public String[] titles;
    public String[] isFree;
    public String[] points;
    public String[] publishTimes;
    public String[] orders;
    public String[] versions;
    public String[] rights;

    // 儲存章節清單中的各個索引與是否已購買的 ArrayList
    public final ArrayList<String> positions = new ArrayList<>();
    /**
     * paidFlags is indexed by chapter index, not by row; an entry is true only when the chapter's
     * right equals "Y", so any other value counts as not bought.
     */
    public final ArrayList<Boolean> paidFlags = new ArrayList<>();

    /**
     * Holds the most recently inflated row; ChapterViewHolder reads its views from this field, not
     * from its own itemView.
     */
    public View layoutView;

    public ChapterListAdapter2(Context context, FragmentActivity activity) {
        this.activity = activity;
        this.context = context;
        this.app = (App) activity.getApplication();

        try {
            // chapterInfo is turned into text and parsed again, so the list is read from a fresh
            // JSONObject.
            String bookInfoString = app.chapterInfo.toString();
            Log.d(TAG_Net, bookInfoString);

            JSONObject response = new JSONObject(bookInfoString);
            chapters = response.getJSONArray("list");
            // Rows follow the order field as sorted by App.sortJsonArray, not the order the server
            // sent.
            chapters = App.sortJsonArray(chapters, "order", false);

            String bookId = app.chapterInfo.get("id").toString();
            chapterIds = new String[chapters.length()];
            titles = new String[chapters.length()];
            isFree = new String[chapters.length()];
            points = new String[chapters.length()];
            publishTimes = new String[chapters.length()];
            orders = new String[chapters.length()];
            versions = new String[chapters.length()];
            rights = new String[chapters.length()];
            // The lists are cleared before refilling so their sizes match the freshly sized
            // arrays.
            paidFlags.clear();
            positions.clear();

            for (int i = 0; i < chapters.length(); i++) {
                // getString throws on a missing key and stops the loop; rows parsed before that
                // stay in positions and are shown, since getItemCount counts positions.
                chapterIds[i] = chapters.getJSONObject(i).getString("chapter_id");
                // The title goes through Html.fromHtml twice, so doubly escaped text becomes
                // plain. For example, "&amp;amp;" turns into "&amp;" and then "&".
                titles[i] = Html.fromHtml(chapters.getJSONObject(i).getString("title")).toString();
                titles[i] = Html.fromHtml(titles[i]).toString();
                isFree[i] = chapters.getJSONObject(i).getString("isfree");
                points[i] = chapters.getJSONObject(i).getString("point");
                publishTimes[i] = chapters.getJSONObject(i).getString("publishtime");
                orders[i] = chapters.getJSONObject(i).getString("order");
                versions[i] = chapters.getJSONObject(i).getString("ver");
                rights[i] = chapters.getJSONObject(i).getString("right");

                // add(i, ...) appends here, because positions was just cleared and is filled in
                // order, giving "0", "1", "2" and so on.
                positions.add(i, i + "");
                if ("Y".equals(rights[i])) {
                    Log.d(TAG_Net, "取得閱讀權限");
                    paidFlags.add(true);
                } else {
                    Log.d(TAG_Net, "未取得閱讀權限");
                    paidFlags.add(false);
                }
            }
        } catch (JSONException e) {
            // On a parse failure before the loop, positions stays empty and the list shows no
            // rows.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        return positions.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Only one row type exists, so case 0 in onCreateViewHolder handles every row.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is handed to ChapterListBindRunnable, which only posts an UpdateRunnable to the
        // UI thread.
        if (holder instanceof ChapterViewHolder) {
            ChapterListBindRunnable updateRunnable = new ChapterListBindRunnable(this, position, holder);
            updateRunnable.run();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // layoutView must be assigned before the holder is constructed, because
                // ChapterViewHolder's field initialisers look up its views in layoutView.
                layoutView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_bookinformation_phone, parent, false);
                ChapterViewHolder chapterViewHolder = new ChapterViewHolder(layoutView);

                // The row's root view swallows taps; chapter navigation is attached to the
                // container view in UpdateRunnable.
                layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // 空的點擊監聽器，不處理
                    }
                });

                return chapterViewHolder;
        }
        // Any view type other than 0 yields no holder.
        return null;
    }

    /**
     * 章節目錄清單項目的視圖持有者
     */
    public final class ChapterViewHolder
            extends RecyclerView.ViewHolder {
        /**
         * These initialisers run when the holder is created and read from the adapter's current
         * layoutView.
         */
        public final ImageView coverImage = layoutView.findViewById(R.id.adapter_bookinformation_image);
        public final TextView lineView = layoutView.findViewById(R.id.adapter_bookinformation_line);
        public final TextView titleView = layoutView.findViewById(R.id.adapter_bookinformation_textview);
        public final TextView pointView = layoutView.findViewById(R.id.adapter_bookinformation_point);
        public final RelativeLayout container = layoutView.findViewById(R.id.adapter_bookinformation_all);

        public ChapterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
