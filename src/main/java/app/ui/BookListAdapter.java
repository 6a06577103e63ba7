/*
 * Binds a JSON array of books to RecyclerView rows, each showing a cover, a title and a summary.
 * The constructor reads every item's summary, title and imgcover into parallel arrays once,
 * converting the text fields from HTML to plain text, and onBindViewHolder reads those arrays by
 * position. Covers that look like GIFs load through Glide, the rest through Picasso, and Glide is
 * retried if the Picasso path throws. Every inflated row gets an AdItemClickListener built from
 * this adapter.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import org.json.JSONArray;

public final class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

    // ViewHolder Pattern 模式
    public static final class BookViewHolder extends RecyclerView.ViewHolder {

        public final ImageView cover;
        public final TextView title;
        public final TextView summary;

        /**
         * Keeps only the cover image and the two text views, looked up once per inflated row so
         * binding avoids repeated findViewById calls.
         */
        public BookViewHolder(View v) {
            super(v);
            cover = v.findViewById(R.id.adapter_image_img);
            RelativeLayout relative = v.findViewById(R.id.adapter_image_relative);
            title = v.findViewById(R.id.adapter_image_text_tv1);
            summary = v.findViewById(R.id.adapter_image_text_tv2);
            LinearLayout marketing = v.findViewById(R.id.adapter_image_marketing);
        }
    }

    public interface ItemClickListener {
    }

    public final MainActivity activity;
    public final JSONArray resultList;
    public final String[] titles;
    public final String[] covers;
    public final String[] summaries;
    public ItemClickListener listener;

    public BookListAdapter(MainActivity screen, JSONArray list) {
        activity = screen;
        resultList = list;

        // The arrays are sized from list.length() here, so they line up with getItemCount only
        // while resultList keeps that length.
        summaries = new String[list.length()];
        titles = new String[list.length()];
        covers = new String[list.length()];
        for (int i = 0 ; i < list.length(); i++){
            try {
                summaries[i] = Html.fromHtml(list.getJSONObject(i).getString("summary")).toString();
                titles[i] = list.getJSONObject(i).getString("title");
                titles[i] = Html.fromHtml(titles[i]).toString();
                covers[i] = list.getJSONObject(i).getString("imgcover");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return resultList.length();
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, final int position) {
        final MainActivity mainActivity = activity;

        try {
            // The row's tag holds its position as text, which is the only per-position data on the
            // view.
            holder.itemView.setTag("" + position);
            BookListAdapter2.applyItemMargins("", activity, position, getItemCount(), holder.itemView);

            try {
                // Matches a URL ending in "gif", or with "gif" just before the last character
                // as in "a.gif?". Other URLs shorter than 4 characters or a null cover throw and
                // take the catch path below.
                if (covers[position].endsWith("gif") || covers[position].substring(covers[position].length() - 4, covers[position].length() - 1).equals("gif")) {
                    com.bumptech.glide.Glide.with(mainActivity)
                            .load(covers[position])
                            .error(R.drawable.defaultcover)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(holder.cover);
                } else {
                    // Non-GIF covers are fitted to the view, bypass Picasso's memory cache for
                    // both reading and storing, and decode as RGB_565 at two bytes per pixel.
                    Picasso.get()
                            .load(covers[position].toString())
                            .error(R.drawable.defaultcover)
                            .fit()
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)
                            .into(holder.cover);
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // This is the fallback for any exception in the block above, including a null
                    // or too-short cover string.
                    com.bumptech.glide.Glide.with(mainActivity)
                            .load(covers[position])
                            .error(R.drawable.defaultcover)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(holder.cover);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            // These lines are skipped if anything earlier in the outer try throws outside the
            // inner catch.
            holder.title.setText(titles[position]);
            holder.summary.setText(summaries[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup vg, int vt) {
        // create a new view
        View inflater = InflateAndTextHelpers.inflate(vg, R.layout.cv_a3_list_item, vg, false);
        BookViewHolder _holder = new BookViewHolder(inflater);
        // The listener is attached once per inflated view, not per bind, so it can learn the
        // clicked row only from the view, for example its tag.
        inflater.setOnClickListener(new AdItemClickListener(this));
        return _holder;
    }
}
