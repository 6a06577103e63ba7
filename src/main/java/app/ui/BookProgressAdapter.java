/*
 * Shows the books in app.readingBooks as reading-progress cards. The constructor reads each book's
 * JSON fields once into parallel arrays. onBindViewHolder sizes each card from those arrays, sets
 * its badges and click handler, then starts a thread. That thread's CoverLoadRunnable posts a
 * CoverApplyRunnable back to the UI thread, which draws the cover, title and author. Item count
 * and view type come from the live books array. Move and remove callbacks arrive through
 * ItemTouchCallback.DataCallback and notify the RecyclerView.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter over app.readingBooks. The constructor copies each book's fields into parallel
 * arrays sized from books.length() at that moment. All arrays are indexed by adapter position.
 */
public final class BookProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchCallback.DataCallback {

    public final Activity activity;
    public final Context context;
    /**
     * This is the same JSONArray object as app.readingBooks, not a copy, so getItemCount and
     * getItemViewType see any later change to it.
     */
    public final JSONArray books;
    /**
     * Each per-book value is taken from books at construction. An entry stays null when its key,
     * or an earlier key for the same book, is missing.
     */
    public final String[] ids;
    public final String[] titles;
    public final String[] covers;
    public final String[] authors;
    public final String[] statuses;
    public final String[] mainCategories;
    public final String[] subCategories;
    public final String[] contentTypes;
    public final String[] ratings;
    public final String[] publishTimes;
    public final String[] readingIds;
    public final String[] isShelf;
    public final String[] readProhibitions;
    public final String[] lastChapterIds;
    public final App app;
    /**
     * Starts with the single entry "0". onItemMoved swaps entries only when both positions fall
     * inside its size.
     */
    public final ArrayList order = new ArrayList();
    /**
     * Keyed by adapter position. onItemRemoved drops the entry for the removed position.
     */
    public final HashMap removedItems = new HashMap();
    /**
     * Holds the view inflated by the latest onCreateViewHolder call and is replaced on each call.
     */
    public View itemView;

    /**
     * Holder for view type 1: a cover image and two text views that onBindViewHolder fills with
     * the default cover and fixed sample text.
     */
    public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final TextView titleText;
        public final TextView authorText;

        public PlaceholderViewHolder(View view) {
            super(view);
            this.coverImage = view.findViewById(R.id.adapter_image_text_img);
            this.titleText = view.findViewById(R.id.adapter_image_text_tv1);
            this.authorText = view.findViewById(R.id.adapter_image_text_tv2);
            LinearLayout allLayout = view.findViewById(R.id.adapter_image_text_all);
            LinearLayout textLayout = view.findViewById(R.id.adapter_image_text_L);
        }
    }

    /**
     * Holder for view type 0. CoverApplyRunnable shows coverImageAlt only for content type "4"
     * books and coverImage for all others. The two badges mark off-shelf books.
     */
    public final class BookViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final ImageView coverImageAlt;
        public final RelativeLayout shelfBadge;
        public final RelativeLayout prohibitionBadge;
        public final TextView titleText;
        public final TextView authorText;
        public final LinearLayout itemLayout;

        public BookViewHolder(View view) {
            super(view);
            this.coverImage = view.findViewById(R.id.adapter_image_text_img);
            this.coverImageAlt = view.findViewById(R.id.adapter_image_text_img_4);
            RelativeLayout imageLayout = view.findViewById(R.id.adapter_secondbookcase_img_layout);
            this.shelfBadge = view.findViewById(R.id.adapter_secondbookcase_img_is_shelf);
            this.prohibitionBadge = view.findViewById(R.id.adapter_secondbookcase_img_read_prohibition);
            this.titleText = view.findViewById(R.id.adapter_image_text_tv1);
            this.authorText = view.findViewById(R.id.adapter_image_text_tv2);
            this.itemLayout = view.findViewById(R.id.adapter_image_text_all);
            LinearLayout textLayout = view.findViewById(R.id.adapter_image_text_L);

            // On large screens the card is set to 242x150 dp with a 10 dp left margin, and the
            // image area to 110x130 dp. Each size goes through App.dpToPx and is rounded.
            // onBindViewHolder replaces the card's params again on every bind.
            if (BookProgressAdapter.this.app.isLargeScreen) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Math.round(App.dpToPx(BookProgressAdapter.this.context, 242.0F)),
                        Math.round(App.dpToPx(BookProgressAdapter.this.context, 150.0F)));
                params.setMargins(Math.round(App.dpToPx(BookProgressAdapter.this.context, 10.0F)), 0, 0, 0);
                this.itemLayout.setLayoutParams(params);
                imageLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        Math.round(App.dpToPx(BookProgressAdapter.this.context, 110.0F)),
                        Math.round(App.dpToPx(BookProgressAdapter.this.context, 130.0F))));
            }
        }
    }

    public BookProgressAdapter(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.order.add(0, "0");
        // The Application must be an App, or the cast throws ClassCastException before any array
        // is built.
        this.app = (App) activity.getApplication();
        this.books = this.app.readingBooks;
        this.ids = new String[this.books.length()];
        this.titles = new String[this.books.length()];
        this.covers = new String[this.books.length()];
        this.authors = new String[this.books.length()];
        this.statuses = new String[this.books.length()];
        this.mainCategories = new String[this.books.length()];
        this.subCategories = new String[this.books.length()];
        this.contentTypes = new String[this.books.length()];
        this.ratings = new String[this.books.length()];
        this.publishTimes = new String[this.books.length()];
        this.readingIds = new String[this.books.length()];
        this.isShelf = new String[this.books.length()];
        this.readProhibitions = new String[this.books.length()];
        this.lastChapterIds = new String[this.books.length()];

        // All of a book's fields are read inside one try. A missing key throws and stops the rest
        // of that book, so fields read after it stay null. For example, if "author" is absent,
        // authors, statuses, readingIds and lastChapterIds stay null for that book, while ids
        // through readProhibitions are set. The loop then goes on with the next book.
        int i = 0;
        while (i < this.books.length()) {
            try {
                Log.d("SecondBookCaseLocalReadingProgressAdapter", "" + this.books.getJSONObject(i).getString("id"));
                this.ids[i] = this.books.getJSONObject(i).getString("id");
                this.titles[i] = this.books.getJSONObject(i).getString("title");
                // Html.fromHtml turns markup and entities into plain text, so a title "A &amp; B"
                // is stored as "A & B".
                this.titles[i] = Html.fromHtml(this.titles[i]).toString();
                this.covers[i] = this.books.getJSONObject(i).getString("imgcover");
                this.mainCategories[i] = this.books.getJSONObject(i).getString("main_category");
                this.subCategories[i] = this.books.getJSONObject(i).getString("sub_category");
                this.contentTypes[i] = this.books.getJSONObject(i).getString("contenttype");
                this.ratings[i] = this.books.getJSONObject(i).getString("contentrating");
                this.publishTimes[i] = this.books.getJSONObject(i).getString("publishtime");
                this.isShelf[i] = this.books.getJSONObject(i).getString("is_shelf");
                this.readProhibitions[i] = this.books.getJSONObject(i).getString("read_prohibition");

                if (!this.contentTypes[i].equals("1") && !this.contentTypes[i].equals("2")
                        && !this.contentTypes[i].equals("3") && this.contentTypes[i].equals("4")) {
                }

                this.authors[i] = this.books.getJSONObject(i).getString("author");
                this.statuses[i] = this.books.getJSONObject(i).getString("status_status");
                this.ratings[i] = this.books.getJSONObject(i).getString("contentrating");
                this.publishTimes[i] = this.books.getJSONObject(i).getString("publishtime");
                // readingIds is read by the same index as books. An index out of range
                // is caught below and leaves lastChapterIds unset for that book.
                this.readingIds[i] = this.app.readingIds[i];
                this.lastChapterIds[i] = this.books.getJSONObject(i).getString("last_reading_chapter_id");
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
    }

    @Override
    public final void onItemRemoved(int position) {
        Log.d("position", "" + position);
        this.removedItems.remove(position);
        this.notifyItemRemoved(position);
    }

    @Override
    public final void onClear() {
        // No-op
    }

    /**
     * The swap needs both positions inside order. With order holding only its initial "0", a move
     * from 0 to 3 skips the swap, but notifyItemMoved runs in every case.
     */
    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        Log.d("EditorBookInChapterAda", "fromPosition : " + fromPosition);
        Log.d("EditorBookInChapterAda", "toPosition : " + toPosition);
        if (fromPosition < this.order.size() && toPosition < this.order.size()) {
            Collections.swap(this.order, fromPosition, toPosition);
        }
        this.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Always reports the list as non-empty, whatever books holds.
     */
    @Override
    public final boolean isEmpty() {
        return false;
    }

    /**
     * Both view types inflate adapter_readingprogress without attaching it to parent, because
     * RecyclerView attaches holder views itself. getItemViewType only yields 0 or 1.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            this.itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_readingprogress, parent, false);
            // The listener set here goes on the whole inflated view. onBindViewHolder puts the
            // book's own click handler on itemLayout inside it.
            BookViewHolder holder = new BookViewHolder(this.itemView);
            RecyclerView.ViewHolder holderRef = holder;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    BookProgressAdapter.this.getClass();
                }
            });
            return holderRef;
        }
        if (viewType == 1) {
            this.itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_readingprogress, parent, false);
            PlaceholderViewHolder holder = new PlaceholderViewHolder(this.itemView);
            RecyclerView.ViewHolder holderRef = holder;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    BookProgressAdapter.this.getClass();
                }
            });
            return holderRef;
        }
        return null;
    }

    /**
     * Returns books.length() read at call time, which is 0 for an empty array.
     */
    @Override
    public final int getItemCount() {
        if (this.books.length() > 0) {
            return this.books.length();
        }
        return 0;
    }

    /**
     * Type 0 (BookViewHolder) whenever books has entries, and type 1 (PlaceholderViewHolder) when
     * it is empty. The position is not consulted.
     */
    @Override
    public final int getItemViewType(int position) {
        return this.books.length() > 0 ? 0 : 1;
    }

    /**
     * Logs the position and returns the base adapter's id.
     */
    @Override
    public final long getItemId(int position) {
        Log.d("RecyclerView getItemId", "getItemId:" + position);
        return super.getItemId(position);
    }

    /**
     * Layout, badges and click handling are set here synchronously. Cover, title and author are
     * set later on the UI thread by CoverApplyRunnable.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holderIn, final int position) {
        LinearLayout.LayoutParams params;
        if (holderIn instanceof BookViewHolder) {
            // Cards are 242x150 dp on large screens and 192x100 dp otherwise, rounded to whole
            // pixels after App.dpToPx.
            if (this.app.isLargeScreen) {
                params = new LinearLayout.LayoutParams(
                        Math.round(App.dpToPx(this.context, 242.0F)),
                        Math.round(App.dpToPx(this.context, 150.0F)));
            } else {
                params = new LinearLayout.LayoutParams(
                        Math.round(App.dpToPx(this.context, 192.0F)),
                        Math.round(App.dpToPx(this.context, 100.0F)));
            }
            // The last-item test runs before the first-item test. With a single book, position 0
            // therefore gets the last-item margins (10 dp left, 25 dp right) rather than 25 dp
            // left. Middle items get 10 dp on the left only.
            if (position == this.books.length() - 1) {
                params.setMargins(Math.round(App.dpToPx(this.context, 10.0F)), 0, Math.round(App.dpToPx(this.context, 25.0F)), 0);
                ((BookViewHolder) holderIn).itemLayout.setLayoutParams(params);
            } else if (position == 0) {
                params.setMargins(Math.round(App.dpToPx(this.context, 25.0F)), 0, 0, 0);
                ((BookViewHolder) holderIn).itemLayout.setLayoutParams(params);
            } else {
                params.setMargins(Math.round(App.dpToPx(this.context, 10.0F)), 0, 0, 0);
                ((BookViewHolder) holderIn).itemLayout.setLayoutParams(params);
            }

            // The thread only posts CoverApplyRunnable through runOnUiThread, so the view changes
            // still happen on the UI thread, after this method has returned.
            new Thread(new CoverLoadRunnable(this, holderIn, position)).start();

            ((BookViewHolder) holderIn).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The arrays are read at click time, using the position captured when the card
                    // was bound. app.lastReadingChapterId is set before the null check, so it
                    // changes even when the book id is null.
                    Log.d("SecondBookCaseLocalReadingProgressAdapter", " 編號 : " + ids[position]);
                    String bookId = ids[position];
                    app.lastReadingChapterId = lastChapterIds[position];
                    if (bookId != null) {
                        app.currentBookId = bookId + "";
                        // Off-shelf books ("N") open the unavailable dialog; the others call
                        // markChapterRead. Either call happens only when the fragment in
                        // fragment_layout is a SecondBookCaseFragment.
                        if ("N".equals(isShelf[position])) {
                            if (app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment) {
                                ((SecondBookCaseFragment) app.fragmentManager.findFragmentById(R.id.fragment_layout))
                                        .showUnavailableDialog(1, titles[position],
                                                readingIds[position], readProhibitions[position]);
                            }
                        } else if (app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment) {
                            ((SecondBookCaseFragment) app.fragmentManager.findFragmentById(R.id.fragment_layout))
                                    .markChapterRead(context, readingIds[position], readProhibitions[position]);
                        }
                    }
                }
            });

            ((BookViewHolder) holderIn).shelfBadge.setVisibility(View.GONE);
            ((BookViewHolder) holderIn).prohibitionBadge.setVisibility(View.GONE);
            // Both badges are hidden first because holders are recycled; without the reset, a
            // badge from an earlier book would remain. Off-shelf with prohibition "N" shows
            // shelfBadge, off-shelf with "Y" shows prohibitionBadge, and any other pair shows
            // neither. "N".equals also treats a null entry as not matching.
            if ("N".equals(this.isShelf[position]) && "N".equals(this.readProhibitions[position])) {
                ((BookViewHolder) holderIn).shelfBadge.setVisibility(View.VISIBLE);
            } else if ("N".equals(this.isShelf[position]) && "Y".equals(this.readProhibitions[position])) {
                ((BookViewHolder) holderIn).prohibitionBadge.setVisibility(View.VISIBLE);
            }
        } else if (holderIn instanceof PlaceholderViewHolder) {
            // Placeholder cards show the bundled default cover and fixed sample title and author
            // text, not data from books.
            Picasso.get().load(R.drawable.defaultcover)
                    .into(((PlaceholderViewHolder) holderIn).coverImage);
            ((PlaceholderViewHolder) holderIn).titleText.setText("魔神仙王");
            ((PlaceholderViewHolder) holderIn).authorText.setText("作者／雲海行者");
        }
    }
}
