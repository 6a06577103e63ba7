/*
 * Stores an image from imageUrl as welcome_image.jpg under the external files directory
 * welcome_settings/. run() switches to the UI thread of App.currentActivity, makes sure the
 * directory exists, and creates or empties the file. It then hands the URL, directory and file
 * name to BookCoverReplacer.execute. Every exception is printed and dropped, so callers learn
 * nothing of a failure.
 */
package app.cover;

import android.content.Context;

import app.model.BookCoverReplacer;

import com.galmebex.ccstore.app.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class WelcomeImageSaver implements Runnable {
    public final App app;
    public final String imageUrl;
    public final String directory;
    public final String fileName;

    /**
     * Directory and file name are fixed, so every instance targets the same file.
     */
    public WelcomeImageSaver(App app, String imageUrl) {
        super();
        this.app = app;
        this.imageUrl = imageUrl;
        this.directory = "welcome_settings/";
        this.fileName = "welcome_image.jpg";
    }

    public final void run() {
        this.app.getClass();
		App.currentActivity.runOnUiThread(new Runnable() {
			public final void run() {
				String filePath;
				String tmpImageUrl;
				String tmpfileName;
				String tmpDirectory;
				Context context;
				String dirPath;
				try {
					tmpImageUrl = imageUrl;
					tmpfileName = fileName;
					tmpDirectory = directory;
					context = app;
					// A null URL returns here and an empty one skips the block, so neither touches
					// the file.
					if(tmpImageUrl == null) {
						return;
					}

					if(tmpImageUrl.length() > 0) {
						context.getClass();
						// getExternalFilesDir may return null, which throws here and ends in the
						// outer catch.
						dirPath = App.currentActivity.getExternalFilesDir(tmpDirectory).getPath() + "/";
						File dir = new File(dirPath);
						if(!dir.exists()) {
							dir.mkdir();
						}

						context.getClass();
						filePath = App.currentActivity.getExternalFilesDir(tmpDirectory).getPath() + "/";
						File imageFile = new File(filePath, tmpfileName);
						try {
							// creates or empties the target file before the download starts
							FileOutputStream outputStream = new FileOutputStream(imageFile);
							new BufferedOutputStream(outputStream);
							outputStream.close();
							context.getApplicationContext();
							context.getClass();
							new BookCoverReplacer(App.currentActivity, tmpDirectory, tmpfileName).execute(new String[]{imageUrl});
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
    }
}
