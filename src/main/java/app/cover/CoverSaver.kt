/*
 * Loads a cover bitmap from a URL through App and saves it as BookCover.jpg in a per-book folder.
 * If loading returns null, it passes the URL to app.downloadBookCover instead. Before saving, the
 * bitmap is scaled by 0.8 until under the byte limit, then the JPEG quality is lowered. After
 * saving it branches on the three navigation fields, which this class sets to null, so only the
 * log branch runs.
 */
package app.cover

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import app.model.PageType
import app.ui.BookInformation
import com.galmebex.ccstore.app.App
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import app.navigation.FragmentNavigator

class CoverSaver(val app: App, val coverUrl: String?, val baseDir: String?, val bookId: String?) : Runnable {
    val dataType: PageType? = null
    val extraType: PageType? = null
    val fragment: Fragment? = null

    override fun run() {
        // All work, including app.loadBitmap and the file write, is posted to the UI thread, so
        // run() itself only schedules it.
        App.instance.runOnUiThread(Runnable {
            try {
                // A null or empty coverUrl does nothing at all: no folder, no fallback download.
                if (coverUrl != null && coverUrl.length > 0) {
                    var bitmap = app.loadBitmap(coverUrl)
                    val path = "$baseDir/BookCover/$bookId/"
                    val FILEPATH = App.instance.getExternalFilesDir(path)!!.path + "/"
                    val f = File(FILEPATH)
                    if (!f.exists()) {
                        f.mkdir()
                    }
                    val FILEPATHOLD = App.instance.getExternalFilesDir(path)!!.path + "/"
                    val myFile = File(FILEPATHOLD, "BookCover.jpg")
                    val fos: FileOutputStream
                    try {
                        // The stream on BookCover.jpg is opened only once a decoded image is ready
                        // to be written.
                        if (bitmap == null) {
                            app.downloadBookCover(bookId, baseDir, coverUrl)
                        } else {
                            val matrix = Matrix()
                            matrix.setScale(0.8f, 0.8f)
                            // Scale the bitmap down until it is small enough, then lower the JPEG quality
                            while (bitmap!!.byteCount / 8 / 1024 > 512) {
                                var realImage = bitmap
                                bitmap = Bitmap.createBitmap(realImage, 0, 0, realImage.width, realImage.height, matrix, true)
                            }
                            val bytes = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                            Log.d("myGlobalValue", "20180615 bytes.toByteArray().length: " + bytes.toByteArray().size)
                            var quality = 100
                            // Quality runs 100, 90, down to 20; once it reaches 10 the loop ends
                            // with whatever size the last pass produced.
                            while (bytes.toByteArray().size / 1024 > 512 && quality > 10) {
                                bytes.reset()
                                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
                                quality -= 10
                            }
                            val data = bytes.toByteArray()
                            // The reduced JPEG is decoded again and re-encoded at quality 100 into
                            // the file, so the file holds that new encoding rather than the bytes
                            // measured above; a failed decode makes img!! throw into the inner
                            // catch.
                            val img = BitmapFactory.decodeStream(ByteArrayInputStream(data), null, null)
                            img!!
                            fos = FileOutputStream(myFile)
                            val bos = BufferedOutputStream(fos)
                            // use closes the buffered stream, and with it the FileOutputStream,
                            // even if compress throws.
                            bos.use {
                                img.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                                bos.flush()
                                @Suppress("UNUSED_EXPRESSION")
                                bos.hashCode()
                            }
                        }

                        if (dataType != null) {
                            if (dataType == PageType.BookInformationAuthorData && extraType == PageType.BookInformation) {
                                Log.d("20180730", "20180730 BookInformation.class.getName() : " + BookInformation::class.java.name)
                                val bookInformation = app.fragmentManager.findPage(BookInformation::class.java.name) as BookInformation
                                bookInformation.setUpPage()
                                app.loadingView.setVisibility(View.GONE)
                                app.fragmentManager.popPage()
                            } else {
                                Log.d("MyGlobalValue", "20180903 1")
                                FragmentNavigator.open(App.instance, dataType, fragment, extraType)
                            }
                        }else{
                            Log.d("MyGlobalValue", "20190313 儲存圖片後不做任何事")
                        }
                    } catch (e: Exception) {
                        app.loadingView.setVisibility(View.GONE)
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }
}
