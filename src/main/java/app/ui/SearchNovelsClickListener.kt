/*
 * On click, opens a SearchFragment for the stored keyword when the network is available, first
 * hiding the shared edit bar; otherwise it shows a network toast.
 */
package app.ui

import android.util.Log
import android.view.View

import com.galmebex.ccstore.app.App
import app.navigation.FragmentNavigator
import app.model.PageType

class SearchNovelsClickListener(@JvmField val owner: SecondBookCaseFragment, @JvmField val keyword: String) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Log.d("SecondBookCase", "forSecondBookCaseLocalDialog 搜尋新版作品")
        if (owner.app.isNetworkAvailable(owner.activity)) {
            owner.app.editBar.setVisibility(View.GONE)
            FragmentNavigator.open(
                App.currentActivity,
                PageType.SecondBookCase,
                SearchFragment.newInstanceWithQuery(keyword),
                SearchFragment.searchSource
            )
        } else {
            owner.app.showToast("請確認您的網路狀態！")
        }
        // The dialog is dismissed in both branches, including when offline.
        owner.dialog.dismiss()
    }
}
