package app.ui

import android.graphics.Bitmap

/**
 * Runnable that posts the bitmap compression and upload to the UI thread.
 */
class PostCompressUploadRunnable(val fragment: EditorChapterFragment, val bitmap: Bitmap) : Runnable {
    /**
     * Compression and the task start run on the UI thread; nothing runs once the fragment is
     * detached.
     */
    override fun run() {
        fragment.activity?.runOnUiThread(CompressUploadRunnable(this))
    }
}
