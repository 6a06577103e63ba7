/*
 * RecyclerView adapter that always shows two rows of the adapter_novelchaptercontentmore layout
 * for one book. It keeps the book's id, name, author and cover as fields. Each bind hands the
 * adapter, the holder and the position to BindItemTask, so the adapter itself only inflates and
 * counts. The App comes from the MainActivity passed in, and its adjustDividerLine flag decides
 * how each holder lays out the divider line.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

/**
 * Raw RecyclerView.Adapter type, so onBindViewHolder must cast its holder to ChapterViewHolder
 * itself.
 */
public final class NovelChapterAdapter extends RecyclerView.Adapter {
    /**
     * The empty-string defaults are always overwritten by the constructor, with whatever is
     * passed, including null.
     */
    public String bookId = "";
    public String bookName = "";
    public String author = "";
    public String cover = "";
    public final MainActivity activity;
    public final App app;

    /**
     * Keeps four of the row's views as fields; the other views are looked up only as locals.
     */
    public final class ChapterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final LinearLayout allLayout;
        public final RelativeLayout switchLayout;
        public final TextView titleText;

        public ChapterViewHolder(View view) {
            super(view);
            this.allLayout = (LinearLayout) view.findViewById(R.id.adapter_novelchaptercontentmore_ALLlayout);
            RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.adapter_novelchaptercontentmore_layout);
            ImageView image = (ImageView) view.findViewById(R.id.adapter_novelchaptercontentmore_img);
            this.titleText = (TextView) view.findViewById(R.id.adapter_novelchaptercontentmore_textview1);
            TextView textView2 = (TextView) view.findViewById(R.id.adapter_novelchaptercontentmore_textview2);
            this.imageView = (ImageView) view.findViewById(R.id.adapter_novelchaptercontentmore_img2);
            View lineView = (TextView) view.findViewById(R.id.adapter_novelchaptercontentmore_line);
            this.switchLayout = (RelativeLayout) view.findViewById(R.id.adapter_novelchaptercontentmore_sw_layout);
            // Reads app while the holder is being built. This works because holders are only
            // created after the adapter's constructor has assigned app.
            if (NovelChapterAdapter.this.app.adjustDividerLine) {
                // Divider line: full width, 1.5dp high, aligned to the parent's bottom
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(NovelChapterAdapter.this.activity, 1.5f)));
                // setLayoutParams replaces whatever the layout file set for this view, so the
                // bottom alignment must be added again here.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lineView.setLayoutParams(params);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout and holder class.
        return new ChapterViewHolder(InflateAndTextHelpers.inflate(parent, R.layout.adapter_novelchaptercontentmore, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
        // Every bind runs BindItemTask with this adapter, the holder and the position.
        new BindItemTask(this, viewHolder, position).run();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two, whatever the book fields hold.
        return 2;
    }

    /**
     * app is taken from activity.app, so the activity's app must be ready before this adapter is
     * built.
     */
    public NovelChapterAdapter(MainActivity activity, String bookId, String bookName, String author, String cover) {
        this.activity = activity;
        this.bookId = bookId;
        this.bookName = bookName;
        this.author = author;
        this.cover = cover;
        this.app = activity.app;
    }
}
