package app.ui

/**
 * Runnable 用於延遲後將 autoSaveEnabled 重新設為 true。
 */
class HideDelayedEnableRunnable(private val listener: ToggleTouchListener) : Runnable {
    /**
     * Re-arms ToggleTouchListener, which ignores touches while autoSaveEnabled is false.
     */
    override fun run() {
        listener.fragment.autoSaveEnabled = true
    }
}
