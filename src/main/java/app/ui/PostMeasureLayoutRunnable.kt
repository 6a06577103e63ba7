package app.ui

/**
 * Runnable 用於在背景執行緒中啟動 UI 測量操作。
 */
class PostMeasureLayoutRunnable(val listener: ToggleTouchListener) : Runnable {
    /**
     * Views may only be touched on the UI thread, so the work is handed back there; nothing
     * runs once the fragment is detached.
     */
    override fun run() {
        listener.fragment.activity?.runOnUiThread(MeasureLayoutRunnable(this))
    }
}
