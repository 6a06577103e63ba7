/*
 * Shrinks the bitmap carried by PostCompressUploadRunnable and starts the fragment's
 * UploadImageTask with it and a field map built from the app's account, project and article ids.
 * The image is scaled down by a whole-number factor and re-encoded as JPEG at falling quality
 * until it fits. The result is then decoded back into a bitmap for the task.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import java.io.ByteArrayOutputStream
import java.util.HashMap

/**
 * Runnable on UI thread that compresses bitmap and starts upload task.
 */
class CompressUploadRunnable(private val post: PostCompressUploadRunnable) : Runnable {
    override fun run() {
        val jsonData = HashMap<String, String>(5)
        jsonData["account"] = post.fragment.app.account
        jsonData["action"] = "add"
        jsonData["project_uid"] = "" + post.fragment.app.projectUid
        jsonData["article_uid"] = post.fragment.app.articleUid
        jsonData["media_uid"] = ""

        val withd = post.bitmap
        val photoW = withd.width
        val photoH = withd.height
        var zoomScale = 1
        // A landscape image wider than 480, or a portrait image taller than 800, gets the factor
        // width/480 or height/800. For example, 2000x1000 gives a factor of 4 and becomes 500x250.
        // Square images keep a factor of 1.
        if (photoW > photoH && photoW > 480) {
            zoomScale = photoW / 480
        } else if (photoW < photoH && photoH > 800) {
            zoomScale = photoH / 800
        }
        if (zoomScale <= 0) {
            zoomScale = 1
        }
        val dst = Bitmap.createBitmap(
            withd.width / zoomScale,
            withd.height / zoomScale,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(dst)
        canvas.drawBitmap(
            withd, null, Rect(
                0, 0, withd.width / zoomScale,
                withd.height / zoomScale
            ), null
        )
        var maxQuality = 80
        val baos = ByteArrayOutputStream()
        dst.compress(Bitmap.CompressFormat.JPEG, maxQuality, baos)
        // 逐步降低品質，直到小於 150KB 或品質降到 0
        while (baos.toByteArray().size / 1024 > 150) {
            baos.reset()
            // Each pass lowers quality by 10 from 80, and at 0 the loop ends even if the JPEG is
            // still above 150 KB.
            maxQuality -= 10
            maxQuality = Math.max(0, maxQuality)
            dst.compress(Bitmap.CompressFormat.JPEG, maxQuality, baos)
            if (maxQuality == 0) break
        }
        val bitmap2 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().size)
        post.fragment.UploadImageTask(bitmap2, jsonData).execute()
    }
}
