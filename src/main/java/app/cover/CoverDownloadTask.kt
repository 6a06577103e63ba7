/*
 * Downloads an image from a URL on a background thread, then on the UI thread shrinks it and
 * writes it as BookCover.jpg under a per-book folder. doInBackground passes the processed bitmap,
 * or null, to onPostExecute. If there is a bitmap, onPostExecute saves it before navigating.
 * Whether or not a bitmap arrived, it then refreshes an open BookInformation page or opens a page
 * through FragmentNavigator, and hides the loading view. The constructor values decide both the
 * storage path and the navigation.
 */
package app.cover

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.AsyncTask
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import app.model.PageType
import app.ui.BookInformation
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.galmebex.ccstore.app.App
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import app.navigation.FragmentNavigator

class CoverDownloadTask(
        val app: App, val baseDir: String?, val bookId: String?, val dataType: PageType?, val extraType: PageType?, val fragment: Fragment?
) : AsyncTask<Any, Any, Any>() {
    /**
     * params[0] is cast to String and used as the URL; only IOException is caught, so a failed
     * connect or read returns null.
     */
    override fun doInBackground(vararg params: Any): Bitmap? {
        var image: Bitmap? = null
        try {
            val `in`: HttpURLConnection = FirebasePerfUrlConnection.instrument(URL(params[0] as String).openConnection()) as HttpURLConnection
            `in`.setDoInput(true)
            `in`.connect()
            val inputStream = `in`.inputStream
            val realImage = BitmapFactory.decodeStream(inputStream)
            image = App.processBitmap(realImage)
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    /**
     * Runs on the UI thread with whatever doInBackground returned; a null bitmap skips saving but
     * not navigation.
     */
    override fun onPostExecute(result: Any?) {
        var result = result as Bitmap?
        val dataType = this.dataType
        val fragment = this.fragment
        val extraType = this.extraType
        val app = this.app

        if (result != null) {
            val path = "$baseDir/BookCover/$bookId/"
            // The folder comes from getExternalFilesDir with a relative path, e.g. baseDir "a" and
            // bookId "7" give "a/BookCover/7/".
            val FILEPATH = App.instance.getExternalFilesDir(path)!!.path + "/"
            val f = File(FILEPATH)
            if (!f.exists()) {
                f.mkdir()
            }
            val FILEPATHOLD = App.instance.getExternalFilesDir(path)!!.path + "/"
            val myFile = File(FILEPATHOLD, "BookCover.jpg")
            val fos: FileOutputStream
            try {
                val matrix = Matrix()
                matrix.setScale(0.8f, 0.8f)
                Log.d("myGlobalValue", "20180615 result.getByteCount(): " + result.byteCount)
                // Scale the bitmap down until it is small enough, then lower the JPEG quality
                while (result!!.byteCount / 8 / 1024 > 512) {
                    Log.d("myGlobalValue", "20180615 result.getByteCount(): " + result.byteCount)
                    result = Bitmap.createBitmap(result, 0, 0, result.width, result.height, matrix, true)
                }
                val bytes = ByteArrayOutputStream()
                result!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                Log.d("myGlobalValue", "20180615 bytes.toByteArray().length: " + bytes.toByteArray().size)
                var quality = 100
                // While the JPEG is over 512 KiB, quality steps down by 10 from 100; the loop
                // exits when quality reaches 10, so the lowest tried is 20 and the last encoding
                // is kept even if still too large.
                while (bytes.toByteArray().size / 1024 > 512 && quality > 10) {
                    bytes.reset()
                    result!!.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
                    quality -= 10
                }
                val data = bytes.toByteArray()
                fos = FileOutputStream(myFile)
                val bos = BufferedOutputStream(fos)
                try {
                    bos.write(data)
                    bos.flush()
                } finally {
                    bos.close()
                }
                @Suppress("UNUSED_EXPRESSION")
                bos.hashCode()

                // The special case needs all three: dataType BookInformationAuthorData, extraType
                // BookInformation and BookInformation as the current page; then the open page is
                // rebuilt with setUpPage and the top page popped. Otherwise FragmentNavigator
                // opens dataType. A null dataType saves without navigating or hiding the loading
                // view.
                if (dataType != null) {
                    if (dataType == PageType.BookInformationAuthorData && extraType == PageType.BookInformation && App.currentPage == PageType.BookInformation) {
                        Log.d("20180730", "20180730 BookInformation.class.getName() : " + BookInformation::class.java.name)
                        val bookInformation = app.fragmentManager.findPage(BookInformation::class.java.name) as BookInformation
                        bookInformation.setUpPage()
                        app.loadingView.setVisibility(View.GONE)
                        app.fragmentManager.popPage()
                    } else {
                        Log.d("MyGlobalValue", "20180903 1")
                        FragmentNavigator.open(App.instance, dataType, fragment, extraType)
                    }
                    app.loadingView.setVisibility(View.GONE)
                    app.hideLoading()
                }
            } catch (e: Exception) {
                app.loadingView.setVisibility(View.GONE)
                app.hideLoading()
                e.printStackTrace()
            }

        } else {
            Log.d("MyGlobaValue", "20181127 Bitmap is null")
            // Nothing is written here, yet the same navigation runs as after a successful save,
            // outside any try.
            if (dataType != null) {
                if (dataType == PageType.BookInformationAuthorData && extraType == PageType.BookInformation && App.currentPage == PageType.BookInformation) {
                    Log.d("20180730", "20180730 BookInformation.class.getName() : " + BookInformation::class.java.name)
                    val bookInformation = app.fragmentManager.findPage(BookInformation::class.java.name) as BookInformation
                    bookInformation.setUpPage()
                    app.loadingView.setVisibility(View.GONE)
                    app.fragmentManager.popPage()
                } else {
                    Log.d("MyGlobalValue", "20180903 1")
                    FragmentNavigator.open(App.instance, dataType, fragment, extraType)
                }
                app.loadingView.setVisibility(View.GONE)
                app.hideLoading()
            }
        }
    }

}
