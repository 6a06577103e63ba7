/*
 * Fills a BookViewHolder with the cover, title and author for one adapter position, and runs on
 * the UI thread via CoverLoadRunnable. A book with an empty imgcover value, or one that is
 * off-shelf and read-prohibited, gets the bundled default cover through Picasso without memory
 * caching. Other books load a locally stored BookCover.jpg through Glide and fall back to the
 * default cover on error. Content type "4" books draw into coverImageAlt and all others into
 * coverImage; only the chosen view is visible. Title and author text are set last in every case.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;

import java.io.File;

public final class CoverApplyRunnable implements Runnable {
    public final CoverLoadRunnable loader;

    public CoverApplyRunnable(CoverLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        this.loader.holder.itemView.setTag(this.loader.adapter.ids[this.loader.position]);
        // The imgcover value is only tested for being non-empty. The image itself comes from the
        // bundled resource or the local file, never from that value.
        if (this.loader.adapter.covers[this.loader.position].length() > 0) {
            if (this.loader.adapter.isShelf[this.loader.position].equals("N")
                    && this.loader.adapter.readProhibitions[this.loader.position].equals("Y")) {
                ((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImage.setVisibility(View.VISIBLE);
                ((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImageAlt.setVisibility(View.GONE);
                // NO_CACHE and NO_STORE keep this bitmap out of Picasso's memory cache. RGB_565
                // uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
                Picasso.get().load(R.drawable.defaultcover)
                        .error(R.drawable.defaultcover).fit()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565)
                        .into(((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImage);
            } else {
                // Uses the same rule as ChapterSelectCallback: app.account when a cookie is set,
                // "GUEST" otherwise.
                String path = "";
                if (this.loader.adapter.app.cookie != null && !this.loader.adapter.app.cookie.equals("")) {
                    path = this.loader.adapter.app.account;
                } else {
                    path = "GUEST";
                }
                String path2 = path + "/BookCover/" + this.loader.adapter.ids[this.loader.position] + "/";
                // getExternalFilesDir(path2) returns a folder inside the app's external files
                // directory. For account "u1" and book "12", the file is that directory's
                // u1/BookCover/12/BookCover.jpg.
                String path3 = this.loader.adapter.activity.getExternalFilesDir(path2).getPath() + "/";
                String fileName = "BookCover" + ".jpg";
                File coverFile = new File(path3, fileName);

                // Glide loads the file off the main thread and shows defaultcover if the file is
                // missing or cannot be decoded.
                if (this.loader.adapter.contentTypes[this.loader.position].equals("4")) {
                    ((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImage.setVisibility(View.GONE);
                    ((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImageAlt.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(this.loader.adapter.context).load(coverFile).error(R.drawable.defaultcover))
                            .into(((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImageAlt);
                } else {
                    ((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImage.setVisibility(View.VISIBLE);
                    ((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImageAlt.setVisibility(View.GONE);
                    // If the Glide call throws synchronously, the code falls back to the default
                    // cover through Picasso. A failure of that fallback is only logged.
                    try {
                        ((RequestBuilder) Glide.with(this.loader.adapter.context).load(coverFile).error(R.drawable.defaultcover))
                                .into(((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        try {
                            Picasso.get().load(R.drawable.defaultcover)
                                    .fit()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .config(Bitmap.Config.RGB_565)
                                    .into(((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            ((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImage.setVisibility(View.VISIBLE);
            ((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImageAlt.setVisibility(View.GONE);
            Picasso.get().load(R.drawable.defaultcover)
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .into(((BookProgressAdapter.BookViewHolder) this.loader.holder).coverImage);
        }
        ((BookProgressAdapter.BookViewHolder) this.loader.holder).titleText.setText(this.loader.adapter.titles[this.loader.position]);
        ((BookProgressAdapter.BookViewHolder) this.loader.holder).authorText.setText(this.loader.adapter.authors[this.loader.position]);
    }
}
