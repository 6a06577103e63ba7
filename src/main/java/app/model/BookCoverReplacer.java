/*
 * Downloads an image from the first parameter's URL on a worker thread and, on the UI thread,
 * saves it as a full-quality JPEG named fileName in the external files directory for folder. It
 * uses try-with-resources, so its streams close on every path, and it deletes and remakes an
 * existing folder before writing.
 */
package app.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class BookCoverReplacer extends AsyncTask<String, Void, Bitmap> {

    public final Activity activity;
    public final String folder;
    public final String fileName;

    public BookCoverReplacer(Activity activity, String folder, String fileName){
        this.activity = activity;
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public void onPreExecute(){

    }

    @Override
    public Bitmap doInBackground(String... params) {

        String imgUrl = params[0];
        Bitmap imageBitmap = null;
        try {
            URL url = new URL(imgUrl);
            // The stream closes when this block ends, even if decoding throws; a null result still
            // means bad data or a failed download.
            try (InputStream inputStream = FirebasePerfUrlConnection.openStream(url)) {
                imageBitmap = BitmapFactory.decodeStream(inputStream);
            }
        }
        catch(Exception e) { // Catch the download exception
            Log.e("Error", "image download error");
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return imageBitmap;

    }

    @Override
    public void onPostExecute(Bitmap bitmap) {

        FileOutputStream fileOutputStream;

        // folder is used as the getExternalFilesDir type name, so the target sits under the app's
        // external files area.
        File path = new File(activity.getExternalFilesDir(folder).getPath()+"/");
        if(!path.exists()){
            path.mkdir();
        }
        else{
            // File.delete removes only an empty directory, so a folder that already holds files
            // stays, and the file below is overwritten in place.
            try {
                path.delete();
                path.mkdir();
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        File bookCoverFile = new File(activity.getExternalFilesDir(folder).getPath()+"/", fileName);
        try {
            // Opening the stream truncates an existing file, so it is opened only for a non-null bitmap.
            if(bitmap != null){
                fileOutputStream = new FileOutputStream(bookCoverFile);
                // Closing bos also closes fileOutputStream, so no separate close is needed.
                try (BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.hashCode();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        // Opens the saved file once more; if nothing was ever written there, the
        // FileNotFoundException is only printed.
        try (FileInputStream fileInputStream = new FileInputStream(bookCoverFile)) {
            BitmapFactory.decodeStream(fileInputStream);
            Log.d("20220809","end");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
