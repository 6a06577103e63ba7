/*
 * Rebuilds the bookcase after a cloud action. run posts all the work to the UI thread, including
 * file I/O. getPics first writes the bundled default cover as BookCover.jpg for bookId. Then
 * app.shelfBooks and shelfIds are refilled from findLocalProducts, and readingBooks and readingIds
 * from findRecentlyRead, all for cacheRoot. After that, fresh adapters are set on the horizontal
 * shelf recycler and on the main recycler in list or grid form. The adapters are built after the
 * arrays are filled.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galmebex.ccstore.R;

import app.store.BookRecord;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShelfRefresher implements Runnable {
    public final BookCaseCloudAdapter owner;
    public final String cacheRoot;
    public final String bookId;

    public ShelfRefresher(BookCaseCloudAdapter owner, String cacheRoot, String bookId) {
        this.owner = owner;
        this.cacheRoot = cacheRoot;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // getPics does not guard getExternalFilesDir. A null directory throws straight
                    // out of it, reaches the outer catch, and skips the whole refresh.
                    ShelfRefresher.this.getPics();

                    ArrayList<BookRecord> shelf = owner.app.
                            productStore.findLocalProducts(cacheRoot);
                    Log.d("size", shelf.size() + "");
                    // Both arrays are sized from the record count before parsing. If the third of
                    // five records holds bad JSON, the loop stops there: shelfBooks keeps 2
                    // entries and shelfIds ends with three nulls.
                    owner.app.shelfBooks = new JSONArray();
                    owner.app.shelfIds = new String[shelf.size()];

                    try {
                        for (int s = 0; s < shelf.size(); s++) {
                            owner.app.shelfBooks.put(new JSONObject(shelf.get(s).jsonObjectString));
                            owner.app.shelfIds[s] = shelf.get(s).productId;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 閱讀中
                    ArrayList<BookRecord> brief = owner.app.
                            productStore.findRecentlyRead(cacheRoot);
                    Log.d("size", "productItems_Reading " + brief.size() + "");
                    // Same rebuild as above, but for recently read records. A parse failure leaves
                    // the arrays partly filled in the same way.
                    owner.app.readingBooks = new JSONArray();
                    owner.app.readingIds = new String[brief.size()];

                    try {
                        for (int c = 0; c < brief.size(); c++) {
                            owner.app.readingBooks.put(new JSONObject(brief.get(c).jsonObjectString));
                            owner.app.readingIds[c] = brief.get(c).productId;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LinearLayoutManager shelfLayoutManager = new LinearLayoutManager(owner.activity);

                    shelfLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    // A new BookProgressAdapter replaces the old one, so the shelf row redraws
                    // from the arrays just rebuilt.
                    owner.app.shelfRecycler.setLayoutManager(shelfLayoutManager);
                    BookProgressAdapter shelfAdapter = new BookProgressAdapter(owner.activity, owner.activity);
                    owner.app.shelfRecycler.setAdapter(shelfAdapter);

                    // Hides shelfEmptyView when there are no books being read, and shows it when
                    // there are any.
                    if (owner.app.readingBooks.length() == 0) {
                        owner.app.shelfEmptyView.setVisibility(View.GONE);
                    } else {
                        owner.app.shelfEmptyView.setVisibility(View.VISIBLE);
                    }

                    // Only "list" and "grid" change the main recycler, and any other viewMode
                    // leaves it as it was. A null viewMode throws here and is caught by the outer
                    // catch.
                    if (owner.app.viewMode.equals("list")) {
                        LinearLayoutManager listLayoutManager = new LinearLayoutManager(owner.activity);
                        owner.app.gridRecycler.setLayoutManager(listLayoutManager);
                        owner.app.listAdapter = new SecondBookcaseLocalAdapter(owner.activity, owner.activity);
                        owner.app.gridRecycler.setAdapter(owner.app.listAdapter);
                    } else if (owner.app.viewMode.equals("grid")) {
                        try {
                            GridLayoutManager gridLayoutManager;

                            // Large screens get 5 columns, others 3.
                            if (owner.app.isLargeScreen) {
                                gridLayoutManager = new GridLayoutManager(owner.activity, 5);
                            } else {
                                gridLayoutManager = new GridLayoutManager(owner.activity, 3);
                            }

                            owner.app.gridRecycler.setLayoutManager(gridLayoutManager);
                            owner.app.gridAdapter = new SecondBookCaseGridAdapter(owner.activity, owner.activity);
                            owner.app.gridRecycler.setAdapter(owner.app.gridAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getPics() {
        final Bitmap[] result = new Bitmap[1];
        Log.d("SecondBookCaseCloudAdpt", "20180529 下載圖片異常，採用預設圖片");

        // Starts from the bundled default cover. If decoding it fails, result[0] is null. The
        // opened stream then leaves BookCover.jpg empty.
        result[0] = BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.defaultcover);

        String fullPathCover = cacheRoot + "/BookCover/" + bookId + "/";

        // 建立資料夾
        File folder = new File(owner.activity.getExternalFilesDir(fullPathCover).getPath() + "/");
        if (!folder.exists()) {
            folder.mkdir();
        }

        File savePicFile = new File(owner.activity.getExternalFilesDir(fullPathCover).getPath() + "/", "BookCover.jpg");

        FileOutputStream fosCover = null;
        BufferedOutputStream bosCover = null;

        try {
            fosCover = new FileOutputStream(savePicFile);
            bosCover = new BufferedOutputStream(fosCover);

            // 儲存圖片到檔案
            if (result[0] != null) {
                Matrix matrix = new Matrix();
                matrix.setScale(0.8f, 0.8f);
                Bitmap nbmp2 = null;
                Log.d("SecondBookCaseCloudAdpt", "20180615 result.getByteCount(): " + result[0].getByteCount());

                // Same shrink rule as the cover download: byteCount/8/1024 above 512 scales each
                // side by 0.8 per pass. With a small bundled image, this loop may not run at all.
                while (result[0].getByteCount() / 8 / 1024 > 512) {
                    Log.d("SecondBookCaseCloudAdpt", "20180615 result.getByteCount(): " + result[0].getByteCount());
                    nbmp2 = Bitmap.createBitmap(result[0], 0, 0, result[0].getWidth(), result[0].getHeight(), matrix, true);
                    result[0] = nbmp2;
                }

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                result[0].compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Log.d("SecondBookCaseCloudAdpt", "20180615 bytes.toByteArray().length: " + bytes.toByteArray().length);

                int quality = 100;

                // Quality drops after each compress, so the passes use 100, 90, and so on down to
                // 20. The loop ends when the output is at most 512 KB or quality reaches 10.
                while ((bytes.toByteArray().length / 1024) > 512 && quality > 10) {
                    bytes.reset(); //重置bytes即清空bytes
                    result[0].compress(Bitmap.CompressFormat.JPEG, quality, bytes);//这里压缩quality%,把压缩后的数据存放到bytes中
                    quality -= 10;
                }

                ByteArrayInputStream tmpBis = new ByteArrayInputStream(bytes.toByteArray());
                Bitmap bPic = BitmapFactory.decodeStream(tmpBis, null, null);

                // Replaces the local bitmap with one decoded from the compressed bytes. The file
                // is written from the bytes, not from this bitmap.
                result[0] = bPic;

                // 產品封面圖片: the bytes sized above, so the file keeps their size.
                bytes.writeTo(bosCover);

                bosCover.flush();
                bosCover.hashCode();
            }
        } catch (Exception e) {
            // A write or encode failure hides the shared coverView.
            owner.app.coverView.setVisibility(View.GONE);
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered stream also closes fosCover.
                if (bosCover != null) bosCover.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // try-with-resources closes the stream even if decoding throws. The decoded bitmap is not
        // kept.
        try (FileInputStream fis = new FileInputStream(savePicFile)) {
            BitmapFactory.decodeStream(fis);
            Log.d("SecondBookCaseCloudAdpt", "end");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
