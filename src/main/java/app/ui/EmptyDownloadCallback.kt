/*
 * LoadCallback that ignores every status, failure and finish; ConfirmUseThisDeviceListener passes
 * it to save.
 */
package app.ui

import app.net.LoadCallback

class EmptyDownloadCallback : LoadCallback {
    override fun onStatus(status: Int) {}
    override fun onFailed() {}
    override fun onFinish() {}
}
