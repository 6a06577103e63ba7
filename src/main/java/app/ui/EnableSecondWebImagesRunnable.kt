/*
 * Clears the network-image block on the fragment's editor WebView, allowing remote images to load.
 */
package app.ui

/**
 * Runnable，用於允許 editor WebView 載入網路圖片。
 */
class EnableSecondWebImagesRunnable(private val listener: ActionOkListener) : Runnable {
    override fun run() {
        listener.task.host.fragment.editor.settings.blockNetworkImage = false
    }
}
