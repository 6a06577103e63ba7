/*
 * Shows up to ten entries of a JSON object's div_item array in a RecyclerView. The constructor
 * reads every entry once into parallel string arrays and decodes HTML in titles and summaries;
 * binding only reads those arrays. Each row stores its id as the view tag, and a TagClickListener
 * attached in onCreateViewHolder handles clicks. Content type "4" shows source and issue number in
 * place of title and author.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DivItemAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
  public ItemListener listener = null;
  /**
   * Holds the parsed div_item array. It becomes an empty array when the key is absent, so the
   * arrays below always get a length.
   */
  public JSONArray items;
  /**
   * These are parallel arrays indexed like items. An entry stays null when its field could not be
   * read.
   */
  public final String[] ids;
  public final String[] titles;
  public final String[] covers;
  public final String[] authors;
  public final String[] summaries;
  public final String[] sources;
  public final String[] issueNos;
  public final MainActivity activity;
  /**
   * This value is compared with "4" during binding, so it must not be null.
   */
  public final String contentType;

  public DivItemAdapter(MainActivity activity, String contentType, JSONObject jsonObject) {
    this.activity = activity;
    this.contentType = contentType;
    try {
      // A missing or non-array div_item falls back to an empty array, which gives zero rows.
      items = jsonObject.getJSONArray("div_item");
    } catch (Exception ignored) {ignored.printStackTrace(); items = new JSONArray();}
    ids = new String[items.length()];
    titles = new String[items.length()];
    covers = new String[items.length()];
    authors = new String[items.length()];
    summaries = new String[items.length()];
    sources = new String[items.length()];
    issueNos = new String[items.length()];
    for (int i = 0; i < items.length(); i++) {
      // Fields are read in order, and a missing one throws. For example, an item without author
      // keeps its id, title and cover but leaves summary, source and issue number null.
      try {
        ids[i] = items.getJSONObject(i).getString("id");
        titles[i] = items.getJSONObject(i).getString("title");
        // Html.fromHtml strips tags and decodes entities, so the TextView gets plain text.
        titles[i] = Html.fromHtml(titles[i]).toString();
        covers[i] = items.getJSONObject(i).getString("imgcover");
        authors[i] = items.getJSONObject(i).getString("author");
        summaries[i] = items.getJSONObject(i).getString("summary");
        summaries[i] = Html.fromHtml(summaries[i]).toString();
        sources[i] = items.getJSONObject(i).getString("from_name");
        issueNos[i] = items.getJSONObject(i).getString("issue_no");
      } catch (Exception ignored) {ignored.printStackTrace();}
    }
  }

  @Override
  public int getItemCount() {
    // The row count is capped at ten. With 25 items, all 25 are parsed but only the first ten are
    // bound.
    return Math.min(items.length(), 10);
  }

  @androidx.annotation.NonNull
  public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull android.view.ViewGroup viewGroup, int i) {

    // Inflate the item layout
    android.view.View view = InflateAndTextHelpers.inflate(viewGroup, R.layout.cv_ms_list_item, viewGroup, false);
    // Each created row view gets a TagClickListener built from this adapter. It works with the id
    // tag set during binding.
    ItemViewHolder vh = new ItemViewHolder(view);
    view.setOnClickListener(new TagClickListener(this));
    return vh;
  }

  /**
   * Holds a row's cover image and three text views. The root layout lookup stays local and is not
   * kept.
   */
  public static final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ImageView cover;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView summaryView;

    public ItemViewHolder(android.view.View view) {
      super(view);
      // get the reference of item view's
      cover = view.findViewById(R.id.adapter_image_text_img);
      titleView = view.findViewById(R.id.adapter_image_text_tv1);
      subtitleView = view.findViewById(R.id.adapter_image_text_tv2);
      summaryView = view.findViewById(R.id.adapter_image_text_tv3);
      LinearLayout root = view.findViewById(R.id.adapter_image_text_all);
    }
  }

  @Override
  public void onBindViewHolder(
          @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int i) {

    final ItemViewHolder viewHolder = (ItemViewHolder) holder;
    int length = getItemCount();
    // Margins are set from the row position and the capped item count.
    BookListAdapter2.applyItemMargins("", activity, i, length, viewHolder.itemView);
    // The item id is stored on the row view as its tag for click handling.
    viewHolder.itemView.setTag(ids[i]);
    if (items != null) {
      if (covers[i] != null && covers[i].length() > 0) {
        // Covers skip Picasso's memory cache for both reads and writes and decode as RGB_565,
        // which uses two bytes per pixel instead of four. A failed load shows the default cover.
        Picasso.get().load(covers[i]).error(R.drawable.defaultcover).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(viewHolder.cover);
      } else {
        // An empty or null cover URL loads the default cover directly.
        Picasso.get().load(R.drawable.defaultcover).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(viewHolder.cover);
      }
    }
    // Type "4" rows show source and issue number in place of title and author. The summary line is
    // the same for all types.
    if (contentType.equals("4")) {
      viewHolder.titleView.setText(sources[i]);
      viewHolder.subtitleView.setText(issueNos[i]);
    } else {
      viewHolder.titleView.setText(titles[i]);
      viewHolder.subtitleView.setText(authors[i]);
    }
    viewHolder.summaryView.setText(summaries[i]);
  }

  public interface ItemListener {}
}
