/*
 * Lets the fragment's preview WebView load network images again once it runs.
 */
package app.ui

/**
 * Runnable，用於允許預覽 WebView 載入網路圖片。
 */
class EnableImagesRunnable(private val listener: ActionOkListener) : Runnable {
    override fun run() {
        listener.task.host.fragment.previewWebView.settings.blockNetworkImage = false
    }
}
