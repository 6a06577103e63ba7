/*
 * Binds the local bookcase grid and drives its selection state, which is split between this
 * adapter and shared App fields. Each bind first consumes a pending select-all request. It then
 * picks a cover, either the default drawable or a BookCover.jpg under an external-files folder
 * keyed by user and book id, and sets column margins, the checkbox and the badges. It also
 * attaches a tap listener. In edit mode a tap toggles a flag and updates the count, label, badge
 * and app.selectedBookIds; otherwise it records the book in the app and calls the shown
 * SecondBookCaseFragment. GridViewHolder sizes each cover box from the screen width.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Grid adapter for the local bookcase. At construction it copies each book's fields from
 * app.shelfBooks into parallel arrays indexed by adapter position. It also keeps one
 * selection flag per position, which is mirrored into the app for the edit and select-all flows.
 */
public final class SecondBookCaseGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The Application cast to App; every shared flag, counter and label this adapter reads or
     * updates lives on it. The holder constructor assigns it again from the same activity.
     */
    public com.galmebex.ccstore.app.App app;
    /**
     * Used by Glide and App.dpToPx. If it is null at bind time, it is taken from
     * App.currentActivity when that is set; the holder constructor uses the field as it stands
     * when the holder is created.
     */
    public Context context;
    /**
     * Holds the most recently inflated item view; each onCreateViewHolder call overwrites it.
     */
    public View view;
    /**
     * Check state per position. Binding and taps read it by index, so its size must cover every
     * bound position.
     */
    public final ArrayList<Boolean> selected;
    /**
     * Ids of the checked books in position order, cleared and rebuilt from selected whenever the
     * flags change here.
     */
    public final ArrayList<String> selectedIds;
    public final Activity activity;
    /**
     * After construction this is the app.shelfBooks object itself, so getItemCount and the length
     * checks during binding see that array's current length.
     */
    public JSONArray books;
    /**
     * Parallel arrays indexed by adapter position, each filled from one field of the matching
     * shelf book.
     */
    public final String[] bookIds;
    public final String[] titles;
    public final String[] coverUrls;
    public final String[] authors,statuses, ratings, publishTimes, mainCategories;
    /**
     * tags takes its values from app.shelfIds rather than from the book JSON.
     */
    public final String[] subCategories, contentTypes,tags,onShelf,readProhibited,lastChapterIds;

    /**
     * The arrays are sized once from shelfBooks. If that list changes later, a new adapter
     * is needed; notifyDataSetChanged alone will not resize the arrays.
     */
    public SecondBookCaseGridAdapter(Activity a, Context mContext) {
        activity = a;
        context = mContext;
        // The cast throws ClassCastException unless the activity's Application is App.
        app = (com.galmebex.ccstore.app.App) activity.getApplication();

        // This empty array is replaced a few lines down by app.shelfBooks and is never used on its
        // own.
        books = new JSONArray();
        selected = new ArrayList<>();

        selectedIds = new ArrayList<>();
        // Every array below is sized from this length; for example, 12 shelf books give 14 arrays
        // of 12 slots each.
        books = app.shelfBooks;

        bookIds = new String[books.length()];
        titles = new String[books.length()];
        coverUrls = new String[books.length()];
        authors = new String[books.length()];
        statuses = new String[books.length()];
        ratings = new String[books.length()];
        publishTimes = new String[books.length()];
        mainCategories = new String[books.length()];
        subCategories = new String[books.length()];
        contentTypes = new String[books.length()];
        tags = new String[books.length()];
        onShelf = new String[books.length()];
        readProhibited = new String[books.length()];
        lastChapterIds = new String[books.length()];

        // Fields are read one by one for each book. If a key is missing, getString throws and the
        // catch skips the rest of that book, leaving its remaining slots null, and the loop moves
        // on to the next index.
        for (int i = 0; i < books.length(); i++) {
            try {
                bookIds[i] = books.getJSONObject(i).getString("id");
                titles[i] = books.getJSONObject(i).getString("title");
                // Turns HTML markup in the title into plain text before it is shown; for example,
                // "A&amp;B" becomes "A&B".
                titles[i] = Html.fromHtml(titles[i]).toString();
                coverUrls[i] = books.getJSONObject(i).getString("imgcover");
                mainCategories[i] = books.getJSONObject(i).getString("main_category");
                subCategories[i] = books.getJSONObject(i).getString("sub_category");
                contentTypes[i] = books.getJSONObject(i).getString("contenttype");

                publishTimes[i] = books.getJSONObject(i).getString("publishtime");
                // is_shelf and read_prohibition are kept as strings and compared with "N" and "Y"
                // during binding. Any other value gets neither the default-cover rule nor a badge.
                onShelf[i] = books.getJSONObject(i).getString("is_shelf");
                readProhibited[i] = books.getJSONObject(i).getString("read_prohibition");

                if (contentTypes[i].equals("1")) {

                } else if (contentTypes[i].equals("2")) {

                } else if (contentTypes[i].equals("3")) {

                } else if (contentTypes[i].equals("4")) {

                }

                authors[i] = books.getJSONObject(i).getString("author");
                statuses[i] = books.getJSONObject(i).getString("status_status");
                ratings[i] = books.getJSONObject(i).getString("contentrating");
                publishTimes[i] = books.getJSONObject(i).getString("publishtime");
                // Tags come from a separate app array looked up by the same index, so that array
                // must be at least as long as shelfBooks.
                tags[i] = app.shelfIds[i];
                // Kept per book and copied into app.lastReadingChapterId when the book is tapped
                // outside edit mode.
                lastChapterIds[i] = books.getJSONObject(i).getString("last_reading_chapter_id");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // One flag per book: all true when app.isSelectAll is set, and all false otherwise.
        if(books.length()>0){
            if(app.isSelectAll){
                for (int i = 0; i < books.length(); i++) {
                    selected.add(true);
                }
            }else{
                for (int i = 0; i < books.length(); i++) {
                    selected.add(false);
                }
            }
        }else{
            // With no books, five flags are still added, although getItemCount then reports 0
            // items.
            if(app.isSelectAll){
                for (int i = 0; i < 5; i++) {
                    selected.add(true);
                }
            }else{
                // Only i = 0 and i = 2 of 0..4 match, so the list becomes true, false, true,
                // false, false.
                for (int i = 0; i < 5; i++) {
                    if(i==0||i==2||i==5||i==9||i==10){
                        selected.add(true);
                    }else {
                        selected.add(false);
                    }
                }
            }

        }


    }

    /**
     * Always 0, the only type onCreateViewHolder inflates; it returns null for any other value.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Rebuilds every visual property of a cell that may be recycled, using the arrays and the app
     * flags. The whole bind sits in one try, so an exception part way through leaves the cell
     * partly bound and only prints a trace. A null slot left by the constructor is one such cause.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof GridViewHolder) {
            try {
                // Glide.with and dpToPx below need context, so this fallback runs before them.
                if (context == null) {
                    if (App.currentActivity != null) {
                        context = App.currentActivity;
                    }
                }
                // The tag ends with the position; for example, position 3 gives
                // "SecondBookCaseLocalGridAdapter3".
                holder.itemView.setTag("SecondBookCaseLocalGridAdapter" + position);
                ((GridViewHolder) holder).container.setOnClickListener(null);


                // A pending select-all is consumed by the first bind that sees it. All flags are
                // set to app.isSelectAll, selectedIds is rebuilt and handed to the app, and the
                // request is cleared so later binds keep flags changed by taps. Other visible
                // cells keep their old check icons until they are rebound.
                if (app.selectAllRequested) {
                    if (app.isSelectAll) {
                        for (int i = 0; i < selected.size(); i++) {
                            selected.set(i, true);
                        }
                        selectedIds.clear();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.get(i)) {
                                selectedIds.add(bookIds[i]);
                            }
                        }
                        app.selectedBookIds = selectedIds;

                    } else {
                        for (int i = 0; i < selected.size(); i++) {
                            selected.set(i, false);
                        }
                        selectedIds.clear();
                        app.selectedBookIds = selectedIds;

                    }
                    // Cleared only after the flags are set, so the request stays pending until
                    // some cell is bound.
                    app.selectAllRequested = false;

                }

                // Real books are drawn from the parallel arrays; the else branch shows a fixed
                // placeholder cover, title and author.
                if (books.length() > 0) {
                    // Only whether the cover URL is empty matters. The URL itself is never loaded;
                    // a non-empty one leads to the locally stored cover file.
                    if(coverUrls[position].length()>0) {
                        // Books that are off the shelf (N) and read-prohibited (Y) show the
                        // default cover rather than any stored file.
                        if(onShelf[position].equals("N") && readProhibited[position].equals("Y")){
                            ((GridViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                            ((GridViewHolder) holder).specialCoverImage.setVisibility(View.GONE);
                            // Skips both reading and writing Picasso's memory cache, and decodes
                            // as RGB_565, which uses two bytes per pixel instead of four for
                            // ARGB_8888.
                            Picasso.get().load(R.drawable.defaultcover).error(R.drawable.defaultcover).fit()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .config(Bitmap.Config.RGB_565).into(((GridViewHolder) holder).coverImage);

                        }else{
                            String appUserId;
                            // Covers are stored per user: under the account when a non-empty
                            // cookie is set, otherwise under the GUEST folder.
                            if(app.cookie!=null&&!app.cookie.isEmpty()){
                                appUserId = app.account;
                            }else{
                                appUserId = "GUEST";
                            }
                            // For example, account u1 and book 42 give the folder
                            // u1/BookCover/42/, and the file read is BookCover.jpg inside it.
                            String bookCoverFolderName = appUserId+"/"+"BookCover"+"/"+bookIds[position]+"/";
                            // getExternalFilesDir creates the folder if needed. If it returns
                            // null, getPath throws and the outer catch ends this bind.
                            String coverPath = activity.getExternalFilesDir(bookCoverFolderName).getPath();
                            File coverF = new File(coverPath + "/" + "BookCover.jpg");
                            // Content type 4 shows the cover in the second ImageView with
                            // fitCenter and hides the normal one; other types do the reverse. Both
                            // views are set every time because recycled holders keep the previous
                            // book's visibility. Glide falls back to the default cover when the
                            // file is missing or cannot be read.
                            if (contentTypes[position].equals("4")) {
                                ((GridViewHolder) holder).coverImage.setVisibility(View.GONE);
                                ((GridViewHolder) holder).specialCoverImage.setVisibility(View.VISIBLE);
                                Glide.with(context).load(coverF)
                                        .error(R.drawable.defaultcover)
                                        .fitCenter().into(((GridViewHolder) holder).specialCoverImage);
                            } else {
                                ((GridViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                                ((GridViewHolder) holder).specialCoverImage.setVisibility(View.GONE);
                                Glide.with(context).load(coverF)
                                        .error(R.drawable.defaultcover)
                                        .into(((GridViewHolder) holder).coverImage);
                            }
                        }
                    }else{
                        ((GridViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                        ((GridViewHolder) holder).specialCoverImage.setVisibility(View.GONE);
                        Picasso.get().load(R.drawable.defaultcover).fit()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .config(Bitmap.Config.RGB_565).into(((GridViewHolder) holder).coverImage);
                    }
                    ((GridViewHolder) holder).titleView.setText(titles[position]);
                    ((GridViewHolder) holder).authorView.setText(authors[position]);
                } else {

                    Picasso.get().load(R.drawable.defaultcover).into(((GridViewHolder) holder).coverImage);
                    ((GridViewHolder) holder).titleView.setText("魔神仙王");
                    ((GridViewHolder) holder).authorView.setText("作者／輪迴新生");

                }

                // Margins are chosen by column: position % 5 on large screens and position % 3
                // otherwise. The numbers in these comments are the inputs passed to App.dpToPx.
                // Positions near the end also get a bottom margin of 20.
                if (app.isLargeScreen) {
                    int extraHeight = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 20));
                    int otherSideMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 25));
                    int minMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 15));
                    int minMargin2 = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 0));
                    // The end means any of the last five positions; with 12 books that is
                    // positions 7 to 11, which includes 7 to 9 of the second row.
                    if ((position + 5) >= books.length()) {
                        // Column 0 gets left 25 and right -8; the negative right margin lets the
                        // cell reach past the right edge of its slot.
                        if (position % 5 == 0) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int quarterWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 8));
                            params.setMargins(otherSideMargin, 0, -quarterWidth, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 5 == 1) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int diffMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 19));
                            int halfWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 3));
                            params.setMargins(diffMargin, 0, -halfWidth, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 5 == 2) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int diffMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 13));
                            int anotherHalfWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 2));
                            params.setMargins(diffMargin, 0, anotherHalfWidth, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 5 == 3) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int innerMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 8));
                            params.setMargins(innerMargin, 0, innerMargin, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 5 == 4) {

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int anotherHalfWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 0));
                            int halfWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 15));
                            params.setMargins(anotherHalfWidth, 0, halfWidth, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else {

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(minMargin, 0, minMargin2, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        }
                    } else {
                        // Outside the last five positions, only columns 0 and 4 lose the bottom
                        // margin; columns 1 to 3 keep the 20 here too.
                        if (position % 5 == 0) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int quarterWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 8));
                            params.setMargins(otherSideMargin, 0, -quarterWidth, 0);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 5 == 1) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int diffMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 19));
                            int halfWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 3));
                            params.setMargins(diffMargin, 0, -halfWidth, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 5 == 2) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int diffMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 13));
                            int anotherHalfWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 2));
                            params.setMargins(diffMargin, 0, anotherHalfWidth, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 5 == 3) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int innerMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 8));
                            params.setMargins(innerMargin, 0, innerMargin, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 5 == 4) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int anotherHalfWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 0));
                            int halfWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 15));
                            params.setMargins(anotherHalfWidth, 0, halfWidth, 0);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(minMargin, 0, minMargin2, 0);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        }
                    }
                } else {
                    // Three columns on other screens: column 0 gets left 25 and right -5, column 1
                    // gets left 15 and right 5, and column 2 gets left 5 and right 15.
                    int extraHeight = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 20));
                    int otherSideMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 25));
                    int minMargin = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 15));
                    int anotherHalfWidth = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 5));
                    // The last three positions get the bottom margin of 20; everywhere else it is
                    // 0 in every column.
                    if ((position + 3) >= books.length()) {
                        if (position % 3 == 0) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(otherSideMargin, 0, -anotherHalfWidth, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 3 == 2) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(anotherHalfWidth, 0, minMargin, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(minMargin, 0, anotherHalfWidth, extraHeight);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        }
                    } else {
                        if (position % 3 == 0) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(otherSideMargin, 0, -anotherHalfWidth, 0);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else if (position % 3 == 2) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(anotherHalfWidth, 0, minMargin, 0);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(minMargin, 0, anotherHalfWidth, 0);
                            ((GridViewHolder) holder).container.setLayoutParams(params);
                        }
                    }
                }
                // The checkbox appears only when app.showCheckBox is set, showing the icon for
                // this position's flag. Otherwise it is hidden, so a recycled cell does not keep
                // an old icon.
                if (app.showCheckBox) {
                    ((GridViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                    if (selected.get(position)) {
                        Picasso.get().load(R.drawable.icon_second_bookcase_grid_check).into(((GridViewHolder) holder).checkBox);
                    } else {
                        Picasso.get().load(R.drawable.icon_second_bookcase_grid_uncheck).into(((GridViewHolder) holder).checkBox);
                    }
                } else {
                    ((GridViewHolder) holder).checkBox.setVisibility(View.GONE);
                }

                ((GridViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                    // Replaces any earlier listener on this container, and captures this bind's
                    // position and holder rather than reading the holder's current position at tap
                    // time.
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while clickLocked is set. It is cleared 500 ms after a
                        // bind that finds it set.
                        if(app.clickLocked) {

                        }else{
                            // With books, a tap toggles the flag in edit mode and opens the book
                            // otherwise. With no books, it toggles the flag and updates the count,
                            // label and badge, but not selectedIds.
                            if (books.length() > 0) {
                                if (app.isEditMode) {
                                    // For example, with a count of 2, checking an unchecked book
                                    // raises it to 3, and both the label and the badge then show
                                    // 3.
                                    if (selected.get(position)) {
                                        selected.set(position, false);
                                        Picasso.get().load(R.drawable.icon_second_bookcase_grid_uncheck).into(((GridViewHolder) holder).checkBox);
                                        // selectedCount moves by one instead of being recounted;
                                        // the edit mode starts it at 0 with nothing selected.
                                        app.selectedCount--;
                                    } else {
                                        selected.set(position, true);
                                        Picasso.get().load(R.drawable.icon_second_bookcase_grid_check).into(((GridViewHolder) holder).checkBox);
                                        app.selectedCount++;
                                    }
                                    // The label and badge show app.selectedCount as adjusted by
                                    // one, not a recount of the flags; the next edit-mode bind
                                    // recounts.
                                    app.selectedCountText.setText("已選擇 " + app.selectedCount + " 本");

                                    app.selectedCountBadge.setText("" + app.selectedCount);
                                    // Rebuilt from all flags in position order; for example, flags
                                    // true, false, true give the ids at positions 0 and 2.
                                    selectedIds.clear();
                                    for (int i = 0; i < selected.size(); i++) {
                                        if (selected.get(i)) {
                                            selectedIds.add(bookIds[i]);
                                        }
                                    }
                                    // The app keeps this same list instance, so later clears and
                                    // rebuilds of selectedIds are seen through app.selectedBookIds.
                                    app.selectedBookIds = selectedIds;
                                } else {
                                    if (books.length() > 0) {

                                        app.currentBookId = bookIds[position];
                                        app.lastReadingChapterId = lastChapterIds[position];
                                            // Off-shelf books go to showUnavailableDialog and all
                                            // others to markChapterRead. Either call runs only if the
                                            // fragment in fragment_layout is a SecondBookCaseFragment;
                                            // otherwise the tap only sets the ids.
                                            if(onShelf[position].equals("N")){
                                                if(app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment){
                                                    ((SecondBookCaseFragment)app.fragmentManager.findFragmentById(R.id.fragment_layout)).showUnavailableDialog(1,titles[position],tags[position],readProhibited[position]);
                                                }
                                            }else{
                                                if(app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment){
                                                    ((SecondBookCaseFragment)app.fragmentManager.findFragmentById(R.id.fragment_layout)).markChapterRead(context,tags[position],readProhibited[position]);
                                                }
                                            }


                                    } else {
                                        Log.e("SecBookCaseLocGridAdpt", "非編輯狀態，直接跳頁 " + position);

                                    }

                                }

                            } else {
                                // Reached when books is empty at tap time.
                                if (selected.get(position)) {
                                    selected.set(position, false);
                                    Picasso.get().load(R.drawable.icon_second_bookcase_grid_uncheck).into(((GridViewHolder) holder).checkBox);
                                    app.selectedCount--;
                                } else {
                                    selected.set(position, true);
                                    Picasso.get().load(R.drawable.icon_second_bookcase_grid_check).into(((GridViewHolder) holder).checkBox);
                                    app.selectedCount++;
                                }
                                app.selectedCountText.setText("已選擇 " + app.selectedCount + " 本");
                                app.selectedCountBadge.setText("" + app.selectedCount);
                            }
                        }
                    }
                });


                // In edit mode, recounts the true flags from scratch on every bind (otherwise the
                // cloud shelf's delete mode owns the count). The label and badge are rewritten
                // inside the loop, so the final text shows the full count.
                if (app.isEditMode) {
                    // For example, flags true, false, true end the loop at 2, replacing whatever
                    // value the one-step updates from taps had left.
                    app.selectedCount = 0;
                    for (int i = 0; i < selected.size(); i++) {
                        if (selected.get(i)) {
                            app.selectedCount = app.selectedCount+1;
                        }

                        app.selectedCountText.setText("已選擇 " + app.selectedCount + " 本");
                        app.selectedCountBadge.setText("" + app.selectedCount);
                    }
                }
                ((GridViewHolder) holder).shelfBadge.setVisibility(View.GONE);
                ((GridViewHolder) holder).prohibitedBadge.setVisibility(View.GONE);
                // Both badges are hidden first because holders are reused. Off-shelf books show
                // shelfBadge when read_prohibition is N and prohibitedBadge when it is Y; on-shelf
                // books show neither.
                if(onShelf[position].equals("N")&&readProhibited[position].equals("N")){
                    ((GridViewHolder) holder).shelfBadge.setVisibility(View.VISIBLE);
                }else if(onShelf[position].equals("N")&&readProhibited[position].equals("Y")){
                    ((GridViewHolder) holder).prohibitedBadge.setVisibility(View.VISIBLE);
                }

                // new Handler() binds to the looper of the thread doing the binding, so the reset
                // runs there. Binding several cells while the lock is set queues one reset per
                // bind.
                if(app.clickLocked){
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            app.clickLocked = false;
                        }
                    }, 500);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Inflates the single grid layout for type 0 and returns null for any other type. The root
     * view gets a click listener that does nothing; the taps that act are handled by the container
     * listener set during binding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_secondbookcase_local_grid, parent, false);
            GridViewHolder holder = new GridViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                }
            });
            return holder;
        }
        return null;
    }

    /**
     * Returns the live length of books, so an empty shelf shows no cells even though selected then
     * holds five flags.
     */
    @Override
    public int getItemCount() {
        if (books.length() > 0) {
            return books.length();
        }
        return 0;
    }

    /**
     * Looks up one cell's views. Once per created holder, it also sizes the cover box from the
     * screen width and resets the container to fill its slot.
     */
    public final class GridViewHolder extends RecyclerView.ViewHolder {


        /**
         * Cover view for every content type except 4.
         */
        public final ImageView coverImage;
        /**
         * Cover view used only for content type 4.
         */
        public final ImageView specialCoverImage;

        public final ImageView checkBox;
        /**
         * Overlays for off-shelf books: shelfBadge when read_prohibition is N and prohibitedBadge
         * when it is Y.
         */
        public final RelativeLayout shelfBadge, prohibitedBadge;

        public final TextView titleView, authorView;
        /**
         * The tap target, and the view whose margins place the cell within its column.
         */
        public final RelativeLayout container;

        public GridViewHolder(View v) {
            super(v);
            coverImage = v.findViewById(R.id.adapter_secondbookcase_img);
            specialCoverImage = v.findViewById(R.id.adapter_secondbookcase_img_4);
            RelativeLayout img_layout = v.findViewById(R.id.adapter_secondbookcase_img_layout);
            shelfBadge = (RelativeLayout) v.findViewById(R.id.adapter_secondbookcase_img_is_shelf);
            prohibitedBadge = (RelativeLayout) v.findViewById(R.id.adapter_secondbookcase_img_read_prohibition);
            titleView = v.findViewById(R.id.adapter_secondbookcase_tv1);
            authorView = v.findViewById(R.id.adapter_secondbookcase_tv2);
            RelativeLayout item_layout = v.findViewById(R.id.adapter_secondbookcase_L);

            container = v.findViewById(R.id.adapter_secondbookcase_all);
            checkBox = v.findViewById(R.id.adapter_secondbookcase_check);

            WindowManager WW = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // getDefaultDisplay().getWidth() gives the display width in pixels; only the width is
            // used below.
            int screenWidth = WW.getDefaultDisplay().getWidth();
            int screenHeight = WW.getDefaultDisplay().getHeight();
            int itemWidth, itemHeight;
            item_layout.measure(0, 0);
            // Reassigns the adapter's app field from the activity, which yields the same object
            // the constructor already set.
            app = (com.galmebex.ccstore.app.App) activity.getApplication();
            // These three sizes are App.dpToPx of 25, 20 and 10, each rounded to whole pixels.
            int margins = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 25));
            int dimension = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 20));
            int margins_small = Math.round(com.galmebex.ccstore.app.App.dpToPx(context, 10));
            // five covers per row on tablets, three otherwise
            if (app.isLargeScreen) {
                // The division is done on ints before Math.round, so the rounding changes nothing.
                // For example, with a 1280 px width and conversions of 25 and 20 px:
                // (1280-50-80)/5 = 230 wide, then 230/3 = 76, and 76 times 4 gives 304 high.
                itemWidth = Math.round(((screenWidth - margins) - margins - dimension - dimension - dimension - dimension) / 5 * 1);
                itemHeight = Math.round(itemWidth / 3 * 4);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                img_layout.setLayoutParams(params);
            } else {
                // The height comes from a different width than the cell width. For example, with a
                // 1080 px width and conversions of 50, 40 and 20 px: heightBaseWidth = 880/3 = 293
                // and itemWidth = 900/3 = 300. itemHeight is then 293/3*4 = 97*4 = 388.
                int heightBaseWidth = Math.round(((screenWidth - margins) - margins - margins - margins) / 3 * 1);
                itemWidth = Math.round(((screenWidth - dimension) - dimension - dimension - margins_small - margins_small - margins_small) / 3 * 1);
                itemHeight = Math.round(heightBaseWidth / 3 * 4);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                img_layout.setLayoutParams(params);
            }
            // Starts the container with zero margins; every bind replaces these params with its
            // own column margins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            container.setLayoutParams(params);

        }
    }

}
