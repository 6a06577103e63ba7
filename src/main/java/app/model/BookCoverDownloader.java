/*
 * Downloads one book cover and stores it as a JPEG. doInBackground, on a worker thread, opens the
 * URL given as the first parameter and decodes it into a bitmap, yielding null on any failure.
 * onPostExecute, on the UI thread, writes that bitmap under the activity's external files
 * directory for basePath/BookCover/bookId and then opens the saved file once more.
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

public final class BookCoverDownloader extends AsyncTask<String, Void, Bitmap> {
	
	public final Activity activity;
	public final String basePath;
	public final String bookId;
	
	public BookCoverDownloader(Activity activity, String basePath, String bookId){
		this.activity = activity;
		this.basePath = basePath;
		this.bookId = bookId;
	}

	@Override
	public void onPreExecute(){
		
	}
	
	@Override
	public Bitmap doInBackground(String... params) {
		
		// Only the first parameter is used, as the image URL.
		String imgUrl = params[0];
		Bitmap imageBitmap = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(imgUrl);
			inputStream = FirebasePerfUrlConnection.openStream(url);
			// decodeStream returns null rather than throwing when the bytes are not an image, so a
			// null result covers both bad data and download errors.
			imageBitmap = BitmapFactory.decodeStream(inputStream);
		} 
		catch(Exception e) { // Catch the download exception
	      Log.e("Error", "image download error");
	      Log.e("Error", e.getMessage());
	      e.printStackTrace();
	    }
		finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imageBitmap;
		
	}

	@Override
	public void onPostExecute(Bitmap bitmap) {

		FileOutputStream fileOutputStream = null;

	    // For basePath books and bookId 42 this is books/BookCover/42/, which is passed as the
	    // type name to getExternalFilesDir.
	    String bookPath = basePath + "/BookCover/" + bookId + "/";
	    File path = new File(activity.getExternalFilesDir(bookPath).getPath()+"/");
	    if(!path.exists()){
	        path.mkdir();
	    }

	    File bookCoverFile = new File(activity.getExternalFilesDir(bookPath).getPath()+"/", "BookCover.jpg");
	    try {
	        // The stream is opened only for a non-null bitmap, since opening truncates and would
	        // leave an empty file in place of an earlier cover.
	        if(bitmap != null){
	            fileOutputStream = new FileOutputStream(bookCoverFile);
	            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	            // Flushing is required: the finally block closes only fileOutputStream, which does
	            // not drain bytes still held in the buffered wrapper.
	            bos.flush();
	            bos.hashCode();
	        }
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (Exception e){
	        e.printStackTrace();
	    } finally {
	        // Closed in finally so the file handle is released even when compress throws.
	        if (fileOutputStream != null) {
	            try {
	                fileOutputStream.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }

	    FileInputStream fileInputStream = null;
	    try {
	        // When no cover was ever written here, this open fails and the FileNotFoundException
	        // is only printed.
	        fileInputStream = new FileInputStream(bookCoverFile);
	        BitmapFactory.decodeStream(fileInputStream);
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } finally {
	        if (fileInputStream != null) {
	            try {
	                fileInputStream.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}

}
