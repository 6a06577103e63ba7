package app.ui

import app.navigation.FragmentNavigator
import android.util.Log
import android.view.View

import com.galmebex.ccstore.app.App

import app.model.PageType

//點選搜尋後的動作
class SearchNewVersionClickListener(val owner: SecondBookCaseFragment,
                                    val query: String )
    : View.OnClickListener {

    override fun onClick(p0: View?) {
        val f: SecondBookCaseFragment = owner;

        Log.d("SecondBookCase","forSecondBookCaseLocalDialog 搜尋新版作品")
        // The edit bar is hidden only when the network is available; otherwise just the message is
        // shown.
        if (f.app.isNetworkAvailable(f.activity)) {
            f.app.editBar.setVisibility(View.GONE)

            FragmentNavigator.open(
                App.currentActivity,
                PageType.SecondBookCase,
                SearchFragment.newInstanceWithQuery(query),
                SearchFragment.searchSource)
        } else {
            f.app.showToast("請確認您的網路狀態！")
        }
        // Dismissed in both branches, after either the z_2.f call or the message.
        f.dialog.dismiss()
    }//onClick()
}//SearchNewVersionClickListener
