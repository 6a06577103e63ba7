/*
 * Opens a search for the given keyword when tapped, but only while the network is available: it
 * hides the edit bar and opens a SearchFragment with the keyword on top of the SecondBookCase
 * page. Without a network it shows a toast instead, and in both cases the fragment's dialog is
 * dismissed afterwards.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.util.Log
import android.view.View
import app.model.PageType
import com.galmebex.ccstore.app.App

/**
 * The click listener that searches for the new edition of a work.
 */
class SecondBookCaseClickListener2 (val fragment : SecondBookCaseFragment,
                                    val keyword : String) : View.OnClickListener {

    override fun onClick(v : View?) {
        val TAG = "SecondBookCase"
        Log.d(TAG, "forSecondBookCaseLocalDialog " + "搜尋新版作品")

        val act = fragment

        if (fragment.app.isNetworkAvailable(fragment.getActivity())) {
            fragment.app.editBar.visibility = View.GONE
            val query = keyword
            FragmentNavigator.open(
                App.currentActivity,
                PageType.SecondBookCase,
                SearchFragment.newInstanceWithQuery(query),
                SearchFragment.searchSource
            )
        } else {
            act!!.app.showToast("請確認您的網路狀態！")
        }

        fragment.dialog.dismiss()
    }
}
