package app.ui

import app.navigation.FragmentNavigator
import android.view.View
import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.MainActivity
import org.json.JSONObject

class TermsCheckCallback(val activity: MainActivity) :
    OkHttpTask.ResultCallback {

    override fun onResult(jsonResultString: String?) {
        val act = activity

        // Malformed JSON, or a missing "status" or "agree_s_term_ver" key, throws here. It is only
        // printed, so the user sees no toast and no page change.
        try {
            if (jsonResultString != null) {
                val jsonResultTemp = JSONObject(jsonResultString)

                // Comparing the text form matches both a numeric 200 and the string "200".
                if (jsonResultTemp.get("status").toString() == "200") {
                    act.app.apply {
                        // The whole response is stored before branching, so it is kept whichever
                        // page opens next; its balance is what the reader's 剩餘點數 shows.
                        userInfo = jsonResultTemp
                        pointBalance = jsonResultTemp.getDouble("remain_u_point").toString()
                    }

                    val agree_s_term_ver = jsonResultTemp.get("agree_s_term_ver").toString()

                    if (agree_s_term_ver == "") {
                        // No terms version agreed yet: the loading layer the account request showed
                        // goes, as before the version check's terms page, and the latest terms show
                        // (the page hides the bottom bar itself).
                        act.app.apply {
                            loadingView.visibility = View.GONE
                        }

                        FragmentNavigator.open(
                            act,
                            PageType.Fragment_Member,
                            LoginTermsOfServiceFragment(),
                            LoginTermsOfServiceFragment.pageType
                        )
                    } else {
                        MainActivity.openTerms(act, agree_s_term_ver)
                    }
                } else {
                    val toast = Toast.makeText(
                        act.application, "Something Went Wrong", Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            } else {
                // A null result is treated as a lost connection.
                val toast = Toast.makeText(act.application, "請確認網路連線狀態", Toast.LENGTH_SHORT)
                toast.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
