/*
 * Shows up to ten book cards in a RecyclerView, each with a cover, a title and links to its first
 * three chapters. The constructor reads the div_item array once and copies each item's fields into
 * parallel arrays indexed by position. Binding reads those arrays and the matching chapterGroups
 * entry. Tapping a card passes its topic id and title to the item listener. Tapping a chapter row
 * records that chapter's id on the app and asks the detail fragment to open it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageTransform;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tag set on a card: index 0 is the topic id and index 1 is the title.
     */
    public interface ItemListener {
        void onItemClick(String[] tag);
    }

    public final Context context;
    public final App app;
    public final BookDetailFragment callback;
    /**
     * The source array from the div_item key; its length sets the size of every per-item array.
     */
    public JSONArray divItems;
    public final JSONArray chapterGroups;
    public ItemListener itemListener = null;
    /**
     * Holds the most recently inflated card view; each new holder replaces it.
     */
    public View layoutView;

    /**
     * Caches the card's cover, its title, its three chapter rows and the container that receives
     * the per-position margins.
     */
    public final class ChapterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final TextView titleText;
        public final TextView chapter1Text;
        public final TextView chapter2Text;
        public final TextView chapter3Text;
        public final LinearLayout container;

        public ChapterViewHolder(View v) {
            super(v);
            this.coverImage = v.findViewById(R.id.adapter_image_text_img);
            this.titleText = v.findViewById(R.id.adapter_image_text_tv1);
            this.chapter1Text = v.findViewById(R.id.adapter_image_text_tv2);
            this.chapter2Text = v.findViewById(R.id.adapter_image_text_tv3);
            this.chapter3Text = v.findViewById(R.id.adapter_image_text_tv4);
            this.container = v.findViewById(R.id.adapter_image_text);
        }
    }

    /**
     * Parallel arrays sized to divItems, so index i of each array belongs to item i.
     */
    public final String[] topicIds;
    public final String[] titles;
    public final String[] coverUrls;
    public final String[] summaries;

    public ChapterListAdapter(MainActivity activity, MainActivity context, JSONObject jSONObject, BookDetailFragment callback) {
        this.context = context;
        this.callback = callback;
        this.app = (App) activity.getApplication();
        try {
            this.divItems = jSONObject.getJSONArray("div_item");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.topicIds = new String[divItems.length()];
        this.titles = new String[divItems.length()];
        this.coverUrls = new String[divItems.length()];
        this.summaries = new String[divItems.length()];
        this.chapterGroups = new JSONArray();
        for (int i = 0; i < divItems.length(); i++) {
            // chapterGroups gets one entry per item, so its indices match divItems. A missing
            // field reads as empty.
            try {
                this.topicIds[i] = this.divItems.getJSONObject(i).optString("topic_id");
                this.titles[i] = this.divItems.getJSONObject(i).optString("title");
                // Titles and summaries go through Html.fromHtml to become plain text, so tags are
                // dropped and entities such as &amp; become their characters.
                this.titles[i] = Html.fromHtml(this.titles[i]).toString();
                this.coverUrls[i] = this.divItems.getJSONObject(i).optString("imgcover");
                this.summaries[i] = Html.fromHtml(this.divItems.getJSONObject(i).optString("summary")).toString();
                JSONObject group = new JSONObject();
                // optJSONArray gives null when chapters is missing or is not an array, and putting
                // null leaves the group without a chapters key. Binding's getJSONArray then
                // throws, so all three rows stay blank.
                group.put("chapters", this.divItems.getJSONObject(i).optJSONArray("chapters"));
                this.chapterGroups.put(group);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final int getItemCount() {
        // The list is capped at ten cards: 14 items show 10, and 7 items show 7.
        if (this.divItems.length() > 10) {
            return 10;
        }
        return this.divItems.length();
    }

    @Override
    public final int getItemViewType(int i) {
        // There is a single view type, 0, which onCreateViewHolder inflates.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        if (h instanceof ChapterViewHolder) {
            // Declared final so the chapter-row listeners below can read it when tapped.
            final JSONArray chapters;
            String[] topicTitlePair = new String[2];
            topicTitlePair[0] = topicIds[i];
            topicTitlePair[1] = titles[i];
            // The tag on the card root is what the click listener set in onCreateViewHolder hands
            // to itemListener.
            h.itemView.setTag(topicTitlePair);
            // Each card is a fixed 150 by 249 dp, converted to pixels for the current screen
            // density.
            int width = (int) App.dpToPx(this.context, 150.0f);
            int height = (int) App.dpToPx(this.context, 249.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // The first card gets 25 dp on the left, the last gets 25 dp on the right, and the
            // others get 10 dp on the right. The last card is the last one shown, so with more
            // than 10 items it is the tenth.
            if (i == 0) {
                layoutParams.setMargins((int) App.dpToPx(this.context, 25.0f), 0, (int) App.dpToPx(this.context, 10.0f), 0);
                ((ChapterViewHolder) h).container.setLayoutParams(layoutParams);
            } else if (i == getItemCount() - 1) {
                layoutParams.setMargins(0, 0, (int) App.dpToPx(this.context, 25.0f), 0);
                ((ChapterViewHolder) h).container.setLayoutParams(layoutParams);
            } else {
                layoutParams.setMargins(0, 0, (int) App.dpToPx(this.context, 10.0f), 0);
                ((ChapterViewHolder) h).container.setLayoutParams(layoutParams);
            }
            // Items with a cover URL load it at 300 by 300 pixels, center-cropped, passed through
            // ImageTransform and kept out of Picasso's memory cache. Items with an empty URL, or
            // whose load fails, get the default cover.
            if (divItems != null) {
                if (coverUrls[i].length() > 0) {
                    Picasso.get().load(coverUrls[i].toString()).error(R.drawable.defaultcover).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new ImageTransform()).resize(300, 300).centerCrop().into(((ChapterViewHolder) h).coverImage);
                } else {
                    Picasso.get().load(R.drawable.defaultcover).error(R.drawable.defaultcover).fit().config(Bitmap.Config.RGB_565).into(((ChapterViewHolder) h).coverImage);
                }
            }
            ((ChapterViewHolder) h).titleText.setText(this.titles[i]);
            // All three rows are cleared and made unclickable first because holders are recycled.
            // Otherwise a card with fewer chapters would keep the text and listeners of the card
            // bound before it.
            for (TextView row : new TextView[]{((ChapterViewHolder) h).chapter1Text, ((ChapterViewHolder) h).chapter2Text, ((ChapterViewHolder) h).chapter3Text}) {
                row.setText("");
                row.setOnClickListener(null);
                row.setClickable(false);
            }
            try {
                // Chapters 0, 1 and 2 are read in order. With fewer than three, the JSONException
                // stops binding at the first missing row, so the rows after it stay cleared.
                chapters = this.chapterGroups.getJSONObject(i).getJSONArray("chapters");
                ((ChapterViewHolder) h).chapter1Text.setText("- " + chapters.getJSONObject(0).getString("name"));
                ((ChapterViewHolder) h).chapter1Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            // The chapter's id goes into app.currentBookId before openChapter is
                            // called with its chapter_id. Both are read at tap time, so a bad
                            // entry only prints an error.
                            app.currentBookId = chapters.getJSONObject(0).getString("id");
                            callback.openChapter(context, chapters.getJSONObject(0).getString("chapter_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ((ChapterViewHolder) h).chapter2Text.setText("- " + chapters.getJSONObject(1).getString("name"));
                ((ChapterViewHolder) h).chapter2Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            app.currentBookId = chapters.getJSONObject(1).getString("id");
                            callback.openChapter(context, chapters.getJSONObject(1).getString("chapter_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ((ChapterViewHolder) h).chapter3Text.setText("- " + chapters.getJSONObject(2).getString("name"));
                ((ChapterViewHolder) h).chapter3Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            app.currentBookId = chapters.getJSONObject(2).getString("id");
                            callback.openChapter(context, chapters.getJSONObject(2).getString("chapter_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated with attachToRoot set to false, because RecyclerView attaches the view
            // itself.
            this.layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tt, parent, false);
            ChapterViewHolder chapterViewHolder = new ChapterViewHolder(layoutView);
            this.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (itemListener != null) {
                        // The listener is read at tap time, so setting itemListener after the
                        // holders exist still takes effect. With no listener set, taps on the card
                        // do nothing.
                        itemListener.onItemClick((String[]) v.getTag());
                    }
                }
            });
            return chapterViewHolder;
        }
        // Any other view type yields no holder, and getItemViewType only returns 0.
        return null;
    }
}
