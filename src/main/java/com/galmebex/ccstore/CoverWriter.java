/*
 * Loads a book's cover bitmap on the UI thread, shrinks it and writes it as BookCover.jpg in a
 * per-book folder, then refreshes or opens a page. CoverSaver supplies every input. App supplies
 * bitmap loading, the fallback downloader, the fragment manager and the loading view. Failures
 * inside the file block hide the loading view, while failures before it are only printed.
 */
package com.galmebex.ccstore;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import com.galmebex.ccstore.app.App;

import app.navigation.FragmentNavigator;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.model.PageType;
import app.ui.BookInformationFragment;

public class CoverWriter implements Runnable {
    public final CoverSaver saver;

    public CoverWriter(CoverSaver saver){
        this.saver = saver;
    }

    @Override
    public void run(){
        Log.d("MyGlobalValue", "20180903 0");
        try{
            if (saver.coverUrl.toString() != null && saver.coverUrl.toString().length() > 0){
                //進行縮圖後再儲存
                Bitmap bitmap = saver.globalValue.loadBitmap(saver.coverUrl.toString());

                String coverFolder = "/BookCover/";
                coverFolder = coverFolder + saver.bookId + "/";

                // The target is the external files dir for folder + "/BookCover/" + bookId + "/".
                // For example, folder "a" and book 42 give .../a/BookCover/42/BookCover.jpg.
                String readFolder = saver.folder + coverFolder;
                String absolutePathStr = App.mainActivity.getExternalFilesDir(readFolder).getPath() + "/";
                File dir = new File(absolutePathStr);
                if(!dir.exists()){
                    dir.mkdir();
                }
                //檔案路徑
                String fullFileName = App.mainActivity.getExternalFilesDir(readFolder).getPath() + "/";
                File f = new File(fullFileName,"BookCover.jpg");
                // Opening the stream creates or empties BookCover.jpg before the bitmap is
                // checked, and both streams close when the block ends.
                try (FileOutputStream fOut = new FileOutputStream(f);
                     BufferedOutputStream bos = new BufferedOutputStream(fOut)) {
                    // A null bitmap hands the save to downloadBookCover with the original URL.
                    // Navigation below still runs.
                    if(bitmap == null){
                        saver.globalValue.downloadBookCover(saver.bookId, saver.folder, saver.coverUrl);
                    } else {
                        Matrix matrix = new Matrix();
                        matrix.setScale(0.8f, 0.8f);
                        Log.d("myGlobalValue","20180615 result.getByteCount(): " + bitmap.getByteCount());
                        // Scales by 0.8 per side until byteCount/8/1024 is at most 512, i.e. at
                        // most 4 MiB of pixels. At 4 bytes per pixel, a 1080x1920 bitmap
                        // (8,294,400 bytes, giving 1012) needs two passes: 864x1536 (648), then
                        // about 691x1229 (about 414).
                        while(bitmap.getByteCount() / 8 / 1024 > 512){
                            Log.d("myGlobalValue","20180615 result.getByteCount(): " + bitmap.getByteCount());
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                        ByteArrayOutputStream bAOS = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bAOS);
                        Log.d("myGlobalValue","20180615 bytes.toByteArray().length: " + bAOS.toByteArray().length);
                        int quality = 100;
                        // Re-encodes while the JPEG is 513 KiB or more and quality is above 10.
                        // The first pass repeats quality 100, then 90, 80 and so on, so the lowest
                        // quality tried is 20.
                        while(bAOS.toByteArray().length / 1024 > 512 && quality > 10){
                            bAOS.reset();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bAOS);
                            quality -= 10;
                        }
                        byte[] byteArray = bAOS.toByteArray();
                        bos.write(byteArray);
                        bos.flush();
                        bos.hashCode();
                    }

                    // A null type saves the cover and does nothing else.
                    if(saver.type != null){
                        // An author page reached from book information opens no new page. Instead,
                        // the existing BookInformationFragment, found by its class-name tag, is
                        // rebuilt, the loading view is hidden and the top back-stack entry is
                        // popped. If no fragment has that tag, the call on null throws and the
                        // catch below hides the loading view.
                        if(saver.type == PageType.BookInformationAuthorData && saver.parentType == PageType.BookInformation){
                            Log.d("20180730", "20180730 BookInformation.class.getName() : " + BookInformationFragment.class.getName());
                            BookInformationFragment bookInformationFragment = (BookInformationFragment) saver.globalValue.fragmentManager.findFragmentByTag(BookInformationFragment.class.getName());
                            bookInformationFragment.setUpPage();
                            saver.globalValue.loadingView.setVisibility(View.GONE);
                            saver.globalValue.fragmentManager.popBackStack();
                        } else {
                            Log.d("MyGlobalValue", "20180903 1");
                            FragmentNavigator.open(App.mainActivity, saver.type, saver.fragment, saver.parentType);
                        }
                    } else {
                        Log.d("MyGlobalValue","20190313 儲存圖片後不做任何事");
                    }
                }catch (FileNotFoundException e) {
                    saver.globalValue.loadingView.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (IOException e) {
                    saver.globalValue.loadingView.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (Exception e){
                    saver.globalValue.loadingView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
