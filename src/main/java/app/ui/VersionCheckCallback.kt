/*
 * Handles a version check response by comparing the server's "ver" with the version string given
 * at construction. A different value hides the loading view and opens the login terms page. An
 * equal value clears app.loginData and continues with navigateAfterLogin. Error and connection
 * toasts use the application context.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.view.View
import android.widget.Toast
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.MainActivity
import org.json.JSONObject

class VersionCheckCallback : OkHttpTask.ResultCallback {
    private var activity: MainActivity
    private var version: String

    constructor(activity: MainActivity, version: String) {
        this.activity = activity
        this.version = version
    }

    override fun onResult(result: String?) {
        val bundle: String? = result
        val localActivity = activity

        try{
            if(bundle!=null){
                val json = JSONObject(bundle)

                if(json.get("status").toString() == "200"){
                    // The comparison is plain string inequality, so any textual difference counts:
                    // "2.0" against "2.0" continues the login, while "2.0" against "2.00" opens
                    // the terms page.
                    if(json.get("ver").toString() != version){   //伺服器版本號與目前不同
                        localActivity.app.loadingView.visibility=View.GONE
                        // 登入條款
                        FragmentNavigator.open(localActivity, PageType.Fragment_Member, LoginTermsOfServiceFragment(), LoginTermsOfServiceFragment.pageType)
                    }else{  //版本一致
                        localActivity.app.loginData = null
                        localActivity.navigateAfterLogin()
                    }
                }else{
                    Toast.makeText(localActivity.application,"Something Went Wrong",Toast.LENGTH_SHORT).show()
                }

            }else{
                Toast.makeText(localActivity.application,"請確認網路連線狀態",Toast.LENGTH_SHORT).show()

            }
        }catch (e:Exception){
            // A missing "ver" or "status", or malformed JSON, lands here. Nothing is shown, and
            // the loading view keeps its current state.
            e.printStackTrace()
        }
    }
}
