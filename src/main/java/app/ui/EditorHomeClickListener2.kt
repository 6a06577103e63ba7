/*
 * Handles taps that lead to the editor home page, guarded by a 300 ms tap lock kept in
 * App.clickEnabled. When online, it skips the tap if that page is already current. Without an
 * account it opens the page directly. With an account, a per-account SharedPreferences entry
 * decides whether the page opens at once from cached data, and then the project list is loaded.
 * When offline, it installs a Handler as app.pageHandler that repeats the online checks once it
 * receives message 1001, shows the network error layout and resets app state.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.model.PageType
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App

class EditorHomeClickListener2(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // clickEnabled is cleared here and set back by the delayed post at the end, so further
        // taps within 300 ms are ignored.
        if (activity.app.clickEnabled) {
            activity.app.clickEnabled = false
            if (activity.app.isNetworkAvailable(activity)) {
                if (App.currentPage === PageType.EditorHomeFragment) {
                    Log.d("取消換頁動作", "當前頁面已是 : EditorHomeFragment")
                    // Already on the editor home, the lock is released at once and nothing opens.
                    activity.app.clickEnabled = true
                } else if (activity.app.account.isNullOrEmpty()) {
                    // Without an account, the page opens without reading the cache or loading the
                    // project list.
                    FragmentNavigator.open(activity, App.currentPage, EditorHomeFragment(), EditorHomeFragment.pageType)
                } else {
                    val sharedPreferences_EditorHomeFragmentBookdata_Cache: SharedPreferences =
                        activity.getSharedPreferences(
                            "sharedPreferences_EditorHomeFragmentBookdata_Cache",
                            AppCompatActivity.MODE_PRIVATE
                        )
                    //取得sharedPreferences設定名稱的用戶預設值，第二個參數是值:沒取得到預設為0
                    val sharedPreferences_EditorHomeFragmentBookdata_Cache_preference =
                        sharedPreferences_EditorHomeFragmentBookdata_Cache.getString(
                            "sharedPreferences_EditorHomeFragmentBookdata_Cache" + activity.app.account,
                            "0"
                        )
                    // The default "0" stands for "no cache yet", so a stored value of exactly "0"
                    // is treated like an absent one. The key carries the account, so each account
                    // has its own entry.
                    if (sharedPreferences_EditorHomeFragmentBookdata_Cache_preference == "0") {
                        // activity.initialized records whether a cache entry exists for this
                        // account. It is set before loadProjectList runs.
                        activity.initialized = false
                        // 若沒有曾經成功撈取過資料，保持現狀
                    } else {
                        activity.initialized = true
                        // 當本地有快取紀錄，創作目錄一樣先從本地顯示，並另外撈取遠端資料以做更新
                        FragmentNavigator.open(
                            activity,
                            HomeFragment.homePage,
                            EditorHomeFragment(),
                            EditorHomeFragment.pageType
                        )
                    }
                    // This runs whether or not a cache entry exists, so with a cache the page
                    // shows first and the list refreshes afterwards.
                    MainActivity.loadProjectList(activity)
                }
            } else {
                // Offline, the lock is released at once here, and the delayed post below sets it
                // again.
                activity.app.clickEnabled = true
                @SuppressLint("HandlerLeak")
                val messageHandler: Handler =
                    object : Handler() {
                        override fun handleMessage(msg: Message) {
                            val what = msg.what
                            // This repeats the online branch above. The one difference is that the
                            // no-account case passes HomeFragment.homePage instead of
                            // App.currentPage.
                            if (what == 1001) {
                                // The retry releases the lock as soon as message 1001 arrives,
                                // before the network is checked again.
                                activity.app.clickEnabled = true
                                if (activity.app.isNetworkAvailable(activity)) {
                                    if (activity.app.account.isNullOrEmpty()) {
                                        FragmentNavigator.open(
                                            activity,
                                            HomeFragment.homePage,
                                            EditorHomeFragment(),
                                            EditorHomeFragment.pageType
                                        )
                                    } else {
                                        val sharedPreferences_EditorHomeFragmentBookdata_Cache: SharedPreferences =
                                            activity.getSharedPreferences(
                                                "sharedPreferences_EditorHomeFragmentBookdata_Cache",
                                                AppCompatActivity.MODE_PRIVATE
                                            )
                                        //取得sharedPreferences設定名稱的用戶預設值，第二個參數是值:沒取得到預設為0
                                        val sharedPreferences_EditorHomeFragmentBookdata_Cache_preference =
                                            sharedPreferences_EditorHomeFragmentBookdata_Cache.getString(
                                                "sharedPreferences_EditorHomeFragmentBookdata_Cache" + activity.app.account,
                                                "0"
                                            )
                                        if (sharedPreferences_EditorHomeFragmentBookdata_Cache_preference == "0") {
                                            activity.initialized = false
                                            // 若沒有曾經成功撈取過資料，保持現狀
                                        } else {
                                            activity.initialized = true
                                            // 當本地有快取紀錄，創作目錄一樣先從本地顯示，並另外撈取遠端資料以做更新
                                            FragmentNavigator.open(
                                                activity,
                                                HomeFragment.homePage,
                                                EditorHomeFragment(),
                                                EditorHomeFragment.pageType
                                            )
                                        }
                                        MainActivity.loadProjectList(activity)
                                    }
                                } else {
                                    // Still offline on retry, the loading view is shown for 300 ms
                                    // and nothing else changes.
                                    activity.app.loadingView.visibility =
                                        View.VISIBLE
                                    Handler().postDelayed({
                                        activity.app.loadingView.visibility =
                                            View.GONE
                                    }, 300)
                                }
                            }
                        }
                    }
                activity.app.pageHandler = messageHandler
                activity.app.networkAbnormalLayout.visibility =
                    View.VISIBLE
                // In this listener, resetState runs only on the offline path.
                activity.app.resetState()
            }
            // Runs for every accepted tap, including the branches that already released the lock.
            // Setting it true again has no further effect.
            Handler().postDelayed({
                activity.app.clickEnabled = true
            }, 300)
        }
    }
}
