/*
 * Wraps the media array held by the shared App in a RecyclerView adapter: the constructor looks
 * the array up once, getItemCount sizes the grid from it, onCreateViewHolder makes a bare
 * ImageView sized from the parent's width, and onBindViewHolder loads each item's image through
 * Picasso.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;

/**
 * The chapter editor's media library: one square thumbnail per item of app.mediaData's "media"
 * array (media_url), in the 4-column grid the editor sets up.
 */
public final class ChapterMediaLibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final JSONArray media;

    public ChapterMediaLibraryAdapter(Context context, Activity activity) {
        this.context = context;
        // optJSONArray gives null when mediaData has no "media" array, and getItemCount turns that
        // null into an empty grid.
        this.media = ((App) activity.getApplication()).mediaData.optJSONArray("media");
    }

    @Override
    public int getItemCount() {
        return media == null ? 0 : media.length();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // A quarter of the parent's width, e.g. 1080 px gives 270 px squares; a parent not yet
        // laid out has width 0, so the view falls back to full width and wrapped height.
        int side = parent.getWidth() / 4;
        image.setLayoutParams(new RecyclerView.LayoutParams(side > 0 ? side : ViewGroup.LayoutParams.MATCH_PARENT, side > 0 ? side : ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String url = media.optJSONObject(position).optString("media_url");
        // optString gives "" for a missing url, so such an item shows the default cover directly;
        // a failed Picasso load shows the same cover.
        if (url.isEmpty()) ((ImageView) holder.itemView).setImageResource(R.drawable.defaultcover);
        else Picasso.get().load(url).error(R.drawable.defaultcover).into((ImageView) holder.itemView);
    }
}
