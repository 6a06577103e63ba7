/*
 * Shows the topics in app.topicData's "div_item" array as a grid of same-sized cover cards, and
 * opens a topic's chapters when one is tapped. The constructor reads each item once into parallel
 * arrays and works out the card size from the screen width. Binding then only reads those arrays.
 * A tap sends a ShowTopicChapter request for that topic, and TopicChapterCallback handles the
 * reply with the tapped title and sourceName.
 */
package app.ui;

import app.navigation.a_2;
import app.navigation.c;
import app.navigation.d_2;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only the most recently inflated card, since each onCreateViewHolder call overwrites
     * it.
     */
    public View itemLayout;
    public final Activity activity;
    public final Context context;
    public final String sourceName;
    public final App app;
    public JSONArray topicItems;
    /**
     * Starts as the full screen width and is replaced by the card width a few lines later.
     */
    public int itemWidth;
    /**
     * Holds a whole number rounded from a double, used as the card height in pixels.
     */
    public final double itemHeight;
    public final String[] topicIds;
    public final String[] titles;
    public final String[] coverUrls;
    public final String[] summaries;
    /**
     * An entry is added only for an item that parses fully, so its indexes match the other arrays
     * only while no earlier item has failed.
     */
    public final JSONArray chapterGroups;

    public TopicGridAdapter(Context context, FragmentActivity activity, String sourceName) {
        this.activity = activity;
        this.context = context;
        this.sourceName = sourceName;
        app = (App) activity.getApplication();
        try {
            // topicItems must be present. If it stays null, the array sizing below throws out of
            // the constructor.
            topicItems = app.topicData.getJSONArray("div_item");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        itemWidth = width;
        windowManager.getDefaultDisplay().getHeight();
        Log.d("Topic_T_Adapter", "20200902 \u87a2\u5e55\u5bec\u5ea6 width : " + width);
        // One item takes half of the screen width left after 64dp
        int halfWidth = (width - Math.round(App.dpToPx(this.context, 64.0F))) / 2;
        // For example, if dpToPx gives 192px for 64dp on a 1080px-wide screen, each card is (1080
        // - 192) / 2 = 444px wide.
        itemWidth = halfWidth;
        d_2.n("20200902 \u4e00\u500b item \u7684\u5bec\u5ea6 : ", halfWidth, "Topic_T_Adapter");
        // Keep the cover ratio of 151:205
        itemHeight = Math.round((double) halfWidth / 151.0 * 205.0);
        // For example, a 444px-wide card gives 444 / 151 * 205 = 602.78, rounded to 603px tall.
        Log.d("Topic_T_Adapter", "20200902 \u4e00\u500b item \u7684\u9ad8\u5ea6 : " + itemHeight);
        // The four arrays are sized to the item count, and an item that fails to parse leaves its
        // later slots null.
        topicIds = new String[topicItems.length()];
        titles = new String[topicItems.length()];
        coverUrls = new String[topicItems.length()];
        summaries = new String[topicItems.length()];
        chapterGroups = new JSONArray();
        for (int i = 0; i < topicItems.length(); i++) {
            try {
                topicIds[i] = topicItems.getJSONObject(i).getString("topic_id");
                titles[i] = topicItems.getJSONObject(i).getString("title");
                // Titles and summaries arrive as HTML and are kept as plain text.
                titles[i] = Html.fromHtml(titles[i]).toString();
                coverUrls[i] = topicItems.getJSONObject(i).getString("imgcover");
                summaries[i] = Html.fromHtml(topicItems.getJSONObject(i).getString("summary")).toString();
                JSONObject chapters = new JSONObject();
                // Each item's chapters array is wrapped in its own object under the same
                // "chapters" key.
                chapters.put("chapters", topicItems.getJSONObject(i).getJSONArray("chapters"));
                chapterGroups.put(chapters);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final int getItemCount() {
        return topicItems.length();
    }

    @Override
    public final int getItemViewType(int position) {
        // There is only type 0, which is the only type onCreateViewHolder builds; any other type
        // returns null.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            // Every card gets the same computed size, whatever the image size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, (int) itemHeight);
            TopicViewHolder topicHolder = (TopicViewHolder) holder;
            topicHolder.container.setLayoutParams(params);
            topicHolder.titleText.setText(titles[position]);
            // An empty URL shows the bundled default cover. Otherwise the remote image is loaded,
            // with the default cover on error.
            if (coverUrls[position].equals("")) {
                Picasso.get().load(R.drawable.defaultcover).fit().config(Bitmap.Config.RGB_565).into(topicHolder.coverImage);
            } else {
                // NO_CACHE and NO_STORE make Picasso skip its memory cache for both reading and
                // writing, so a cover is decoded again on each bind. RGB_565 uses half the bitmap
                // memory of ARGB_8888.
                Picasso.get().load(coverUrls[position]).error(R.drawable.defaultcover).fit()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565)
                        .centerInside().into(topicHolder.coverImage);
            }
            // A new listener is attached on every bind and keeps the position it was bound with.
            topicHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StringBuilder builder = new StringBuilder("\u6309\u9215\u4e8b\u4ef6\uff1a");
                    c.k(builder, topicIds[position], "Topic_T_Adapter");
                    String topicId = topicIds[position];
                    String title = titles[position];
                    OkHttpTask task = new OkHttpTask(App.currentActivity, new TopicChapterParams(topicId), 0);
                    task.resultCallback = new TopicChapterCallback(TopicGridAdapter.this, title, sourceName);
                    task.cancelled = true;
                    task.emptyCallback = new TopicPreListener();
                    task.timeoutCallback = new TopicPostListener();
                    // The cookie is read when the card is tapped, not when it is bound.
                    task.cookie = app.cookie;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{"https://api.example/store/ShowTopicChapter"});
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        if (viewType == 0) {
            itemLayout = a_2.b(group, R.layout.adapter_topic_t, group, false);
            return new TopicViewHolder(itemLayout);
        }
        return null;
    }

    /**
     * Holds the cover image, title and card container of one inflated card, found by their ids.
     */
    public final class TopicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final TextView titleText;
        public final LinearLayout container;

        public TopicViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.adapter_image_text_img);
            titleText = (TextView) view.findViewById(R.id.adapter_image_text_tv1);
            TextView summaryText = (TextView) view.findViewById(R.id.adapter_image_text_tv2);
            container = (LinearLayout) view.findViewById(R.id.adapter_image_text);
        }
    }
}
