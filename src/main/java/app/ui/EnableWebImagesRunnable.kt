/*
 * Turns off blockNetworkImage on the fragment's editor WebView so remote images start loading.
 */
package app.ui

/**
 * Runnable，用於允許 editor WebView 載入網路圖片。
 */
class EnableWebImagesRunnable(private val listener: ActionOkListener) : Runnable {
    override fun run() {
        listener.task.host.fragment.editor.settings.blockNetworkImage = false
    }
}
