/*
 * Shows a project's web page in a WebView inside a fragment and links the page's back behaviour to
 * the hosting activity. newInstance stores project, token and user id in the arguments, and
 * onViewCreated reads them before initWebView builds the page URL from the project. The page calls
 * back through a JavaScript bridge that records whether onboarding is showing. onBackPressed reads
 * that flag to choose between going back in web history, dismissing onboarding through a
 * JavaScript call, or letting the activity leave.
 */
package com.galmebex.tools.ccbotmodule

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.galmebex.tools.ccbotmodule.util.CCBOTPublicVariables

class CcbotFragment : Fragment() , CCBOTActivity.CCBOTonBackPressed{
    private val TAG = "CcbotFragment"

    private var project : String? = null
    private var token: String? = null
    private var userId: String? = null
    /**
     * Bridge methods run on a WebView background thread, while onBackPressed reads the flag on the
     * main thread.
     */
    @Volatile
    private var onboarding_show = false

    /**
     * lazy keeps its first result, even null, so first access must come after onCreateView has
     * returned the inflated layout.
     */
    private val ccbot_webView: WebView? by lazy { view?.findViewById(R.id.ccbot_webView) }

    companion object {
        /**
         * Each value may be null; onViewCreated reads them back under the same keys.
         */
        fun newInstance(project: String?,token:String?,userId:String?): Fragment {
            val instance = CcbotFragment()
            val bundle = Bundle(3).apply{
                putString(CCBOTPublicVariables.BUNDLE_PROJECT, project)
                putString(CCBOTPublicVariables.BUNDLE_TOKEN,token)
                putString(CCBOTPublicVariables.BUNDLE_USERID,userId)
                putBoolean("from_member_page",false)
            }

            instance.arguments = bundle
            return instance
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(){
        ccbot_webView?.getSettings()
        ccbot_webView?.settings?.javaScriptEnabled = true
        ccbot_webView?.settings?.domStorageEnabled = true
        ccbot_webView?.settings?.databaseEnabled = true
        ccbot_webView?.settings?.setAppCacheEnabled(true)
        ccbot_webView?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        ccbot_webView?.settings?.setBlockNetworkImage(false)
        ccbot_webView?.settings?.setLoadsImagesAutomatically(true)
        ccbot_webView?.settings?.setCacheMode(WebSettings.LOAD_DEFAULT)
        ccbot_webView?.settings?.setDisplayZoomControls(false)
        ccbot_webView?.settings?.setLoadWithOverviewMode(true)
        ccbot_webView?.settings?.setUseWideViewPort(true)
        ccbot_webView?.settings?.setSupportZoom(true)
        ccbot_webView?.settings?.setBuiltInZoomControls(true)
        ccbot_webView?.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)

        val testHtml = "<!DOCTYPE html><html><head><script src=\"https://code.jquery.com/jquery-3.4.1.min.js\"></script></head><body background-color: #FFFFFF;\" ></body></html>"

        // Blank page with jQuery, shown before the bot page is loaded
        ccbot_webView?.loadDataWithBaseURL(null,testHtml, "text/html","utf-8",null)
        // For project "abc" this gives ".../#/abc?app=true"; a null project puts the text "null"
        // in the path.
        val test_url = "https://bot-testfront.example/#/"+project+"?app=true"
        Log.d(TAG, "20200114 url : " + test_url)
        ccbot_webView?.loadUrl(test_url)
        // Pages reach the bridge as window.AndroidWebView.
        ccbot_webView?.addJavascriptInterface(JsInterface(context), "AndroidWebView")

        ccbot_webView?.webChromeClient = WebChromeClient()
    }

    inner class JsInterface(private val mContext: Context?) {
        @JavascriptInterface
        fun mobileOnboarding(need: Boolean) {
            Log.d(TAG,"20200114 "+need)
            onboarding_show = need
        }
        /**
         * Called from the page's JavaScript to leave the screen.
         */
        @JavascriptInterface
        fun showInfoFromJs(name: String) {
           (activity as CCBOTActivity).onBackPressed()
        }
    }

    /**
     * Returning true means the press was handled here. With no web history and onboarding shown,
     * the first press hides onboarding and clears the flag, and a second press returns false.
     */
    override fun onBackPressed() : Boolean {
        // The WebView's result is forced non-null, so this must only run while the view exists.
        if (ccbot_webView?.canGoBack()!!){
            Log.d(TAG,"20200114 onBackPressed true -> ")
            ccbot_webView?.goBack()
            return true
        }else if(onboarding_show==true){
            sendInfoToJs_mobileOnboarding_(false)
            onboarding_show = false
            return true
        }
        Log.d(TAG,"20200114 onBackPressed false -> 離開")
        return false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The layout must contain ccbot_webView, or the lazy lookup stays null.
        return inflater.inflate(R.layout.ccbot_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read before initWebView because the URL depends on project.
        if (arguments!=null) {
            project = arguments!!.getString(CCBOTPublicVariables.BUNDLE_PROJECT)
            token = arguments!!.getString(CCBOTPublicVariables.BUNDLE_TOKEN)
            userId = arguments!!.getString(CCBOTPublicVariables.BUNDLE_USERID)
            Log.d(TAG, "20200114 project : " + project)
            // Only a null or empty token is printed as is; any other value appears as "***".
            Log.d(TAG, "20200114 token : " + (if (token.isNullOrEmpty()) token else "***"))
            Log.d(TAG, "20200114 userId : " + userId)
        }
        initWebView()
    }

    /**
     * Calls a JavaScript function in the WebView.
     */
    fun sendInfoToJs() {
        ccbot_webView?.loadUrl("javascript:showInfoFromJava('test')")
    }
    fun sendInfoToJs_mobileOnboarding(show: Boolean) {
        // show becomes a JavaScript literal, e.g. false gives "mobileOnboarding('android',false,
        // '2')".
        ccbot_webView?.loadUrl("javascript:mobileOnboarding('android',"+show+", '2')")
    }
    fun sendInfoToJs_mobileOnboarding_(show: Boolean) {
        // onBackPressed calls this underscore variant to dismiss onboarding.
        ccbot_webView?.loadUrl("javascript:mobileOnboarding_('android',"+show+", '2')")
    }
}
