/*
 * Binds one chapter row of the book adapter on the UI thread. It turns the adapter position into a
 * chapter index by subtracting one, because row 0 is the header. It reads the per-chapter lists on
 * the App (free flags, lock flags, titles, points) and the download list for the current book, and
 * picks one of three row states: free, locked or the remaining case. It then resets the title
 * colour, applies page-specific layout and attaches a BookClickListener for the same chapter
 * index.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger2;
import app.ui.BookCaseCloudSync.BookViewHolder;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONException;

public final class BookBindRunnable implements Runnable {
    /**
     * Source of holder, position and adapter; BookClickListener also reaches the adapter and App
     * through this field.
     */
    public final BookBindTask bindTask;

    public BookBindRunnable(BookBindTask bindTask) {
        this.bindTask = bindTask;
    }

    @Override
    public final void run() {
        RecyclerView.ViewHolder holder = bindTask.holder;
        // At least 1 here, because position 0 is always bound as the header; for example position
        // 3 reads index 2 of every chapter list.
        int position = bindTask.position;
        BookCaseCloudSync cloudSync = bindTask.cloudSync;

        try {
            // Free chapters (flag "1" or "Y") hide the icon with INVISIBLE, which keeps its space
            // in the layout, and hide the points.
            if (cloudSync.app.chapterFreeFlags.get(position - 1).equals("1")
                    || cloudSync.app.chapterFreeFlags.get(position - 1).equals("Y")) {
                ((BookViewHolder) holder).coverImage.setVisibility(View.INVISIBLE);
                ((BookViewHolder) holder).titleText.setText(
                        cloudSync.app.chapterTitles.get(position - 1));
                ((BookViewHolder) holder).pointText.setVisibility(View.GONE);

                // Check download status.
                if (cloudSync.app.downloadStates.get(cloudSync.bookId).get(position - 1) == null) {
                    ((BookViewHolder) holder).downloadImage.setVisibility(View.GONE);
                } else if (cloudSync.app.downloadStates.get(cloudSync.bookId).size() > 0) {
                    // Download entries are strings, and only the text "true" shows the download
                    // icon; any other value hides it. If there is no list for bookId, the lookup
                    // throws and the outer catch stops the bind.
                    if (cloudSync.app.downloadStates.get(cloudSync.bookId).get(position - 1).equals("true")) {
                        ((BookViewHolder) holder).downloadImage.setVisibility(View.VISIBLE);
                    } else {
                        ((BookViewHolder) holder).downloadImage.setVisibility(View.GONE);
                    }
                }
            } else if (cloudSync.app.chapterLockFlags.get(position - 1).equals("Y")) {
                ((BookViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).coverImage.setImageResource(2131231180);
                ((BookViewHolder) holder).titleText.setText(
                        cloudSync.app.chapterTitles.get(position - 1));
                ((BookViewHolder) holder).pointText.setVisibility(View.GONE);
                ((BookViewHolder) holder).pointText.setText(cloudSync.app.chapterPoints.get(position - 1) + "點");

                // Check download status.
                if (cloudSync.app.downloadStates.get(cloudSync.bookId).get(position - 1) == null) {
                    ((BookViewHolder) holder).downloadImage.setVisibility(View.GONE);
                } else if (cloudSync.app.downloadStates.get(cloudSync.bookId).size() > 0) {
                    // Same download rule as the free branch; the points text is set here even
                    // though it stays hidden.
                    if (cloudSync.app.downloadStates.get(cloudSync.bookId).get(position - 1).equals("true")) {
                        ((BookViewHolder) holder).downloadImage.setVisibility(View.VISIBLE);
                    } else {
                        ((BookViewHolder) holder).downloadImage.setVisibility(View.GONE);
                    }
                }
            } else {
                // Check download status.
                if (cloudSync.app.downloadStates.get(cloudSync.bookId).get(position - 1) == null) {
                    ((BookViewHolder) holder).downloadImage.setVisibility(View.GONE);
                } else if (cloudSync.app.downloadStates.get(cloudSync.bookId).size() > 0) {
                    // In the remaining branch the download icon is settled first, then the icon,
                    // title and points.
                    if (cloudSync.app.downloadStates.get(cloudSync.bookId).get(position - 1).equals("true")) {
                        ((BookViewHolder) holder).downloadImage.setVisibility(View.VISIBLE);
                    } else {
                        ((BookViewHolder) holder).downloadImage.setVisibility(View.GONE);
                    }
                }

                ((BookViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).coverImage.setImageResource(2131231181);
                ((BookViewHolder) holder).titleText.setText(
                        cloudSync.app.chapterTitles.get(position - 1));

                // A missing charge_type makes getString throw before both the visibility and the
                // points text are set. The exception is logged, and the colour, layout and click
                // steps below still run.
                try {
                    // Points show only when showPoints is on and charge_type is not "2". For
                    // example, charge_type "2" leaves text like "5點" set but INVISIBLE.
                    if (cloudSync.app.showPoints
                            && !cloudSync.app.bookInfo.getString("charge_type").equals("2")) {
                        ((BookViewHolder) holder).pointText.setVisibility(View.VISIBLE);
                    } else {
                        ((BookViewHolder) holder).pointText.setVisibility(View.INVISIBLE);
                    }

                    ((BookViewHolder) holder).pointText.setText(
                            cloudSync.app.chapterPoints.get(position - 1) + "點");
                } catch (JSONException exception) {
                    Logger2.log("NovelChapterContentListAdapter.onBindViewHolder(): "
                            + "e = " + exception);
                }
            }

            ((BookViewHolder) holder).titleText.setTextColor(
                    cloudSync.activity.getResources().getColor(R.color.black));

            // Highlight the current chapter.
            if (App.currentPage.toString().equals(
                    "NovelChapterContent")) {
                // Recycled holders keep their old colour, so black is set first and only the
                // current chapter turns orange. For example, currentChapterIndex 4 highlights
                // adapter position 5.
                if (cloudSync.app.currentChapterIndex == position - 1) {
                    ((BookViewHolder) holder).titleText.setTextColor(
                            cloudSync.activity.getResources().getColor(R.color.orange));
                } else {
                    ((BookViewHolder) holder).titleText.setTextColor(
                            cloudSync.activity.getResources().getColor(R.color.black));
                }
            }

            // 調整介面
            if (App.currentPage.toString().equals(
                    "BookInformation")) {
                // Only on the BookInformation page are the container, icon and divider re-laid
                // out; new params are built on each bind.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are 0 left, 7dp top and bottom and 25dp right, with each dpToPx result
                // rounded to whole pixels.
                layoutParams.setMargins(0,
                        Math.round(App.dpToPx(cloudSync.activity, 7.0F)),
                        Math.round(App.dpToPx(cloudSync.activity, 25.0F)),
                        Math.round(App.dpToPx(cloudSync.activity, 7.0F)));
                ((BookViewHolder) holder).container.setLayoutParams(layoutParams);
                // The icon becomes a 15dp square with 5dp side margins, centred vertically in its
                // RelativeLayout parent.
                RelativeLayout.LayoutParams imageLayoutParams =
                        new RelativeLayout.LayoutParams(
                                Math.round(App.dpToPx(cloudSync.activity, 15.0F)),
                                Math.round(App.dpToPx(cloudSync.activity, 15.0F)));
                imageLayoutParams.setMargins(
                        Math.round(App.dpToPx(cloudSync.activity, 5.0F)),
                        0,
                        Math.round(App.dpToPx(cloudSync.activity, 5.0F)),
                        0);
                imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                ((BookViewHolder) holder).coverImage.setLayoutParams(imageLayoutParams);
                ((BookViewHolder) holder).divider.setVisibility(View.GONE);
            }

            ((BookViewHolder) holder).container.setOnClickListener(
                    new BookClickListener(BookBindRunnable.this, position - 1));
        } catch (Exception exception) {
            // Any failure, such as a flag or points list shorter than chapterTitles, is printed
            // and leaves the row partly bound. Steps done before it stay applied.
            exception.printStackTrace();
        }
    }
}
