/*
 * Hosts the bot page: onCreate reads project, token and user id from the intent extras and shows a
 * CcbotFragment in the fragment container. While that fragment is shown, back presses are offered
 * to it through CCBOTonBackPressed. When the fragment does not consume a press, the activity
 * finishes with CCBOT_PAGE_MINIFY as its result, and in other cases the default back handling
 * applies.
 */
package com.galmebex.tools.ccbotmodule

import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.galmebex.tools.ccbotmodule.util.CCBOTPublicVariables

class CCBOTActivity : AppCompatActivity() {
    private val TAG = "CCBOTActivity"

    /**
     * Implemented by the fragment, where returning true means the press was consumed.
     */
    interface CCBOTonBackPressed{
        fun onBackPressed():Boolean
    }

    /**
     * Only a CcbotFragment is shown, and any other fragment is ignored. The page replaces the
     * container's content and is added to the back stack.
     */
    fun changePage(fragment: Fragment){
        when(fragment){
            is CcbotFragment ->{
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.fragment,fragment)
                transaction.addToBackStack(null)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                transaction.commit()
            }
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment)
        // Posting to the WebView runs the check on its message queue, after any work already
        // queued there.
        if(fragment != null && fragment is CcbotFragment) {
            // While the bot page is shown, the activity closes only when the fragment
            // reports it did not handle the press, and nothing happens if the WebView is absent.
            findViewById<WebView>(R.id.ccbot_webView)?.post {
             (fragment as? CCBOTonBackPressed)?.run {
                 // If the fragment does not implement the interface, the as? cast gives null and
                 // the press is dropped.
                 if(!onBackPressed()){
                     Log.d(TAG,"20200114 離開 ccbot")

                     // CCBOT_PAGE_MINIFY reports that the user left the bot; the transition override
                     // after finish() plays the slide-out.
                     setResult(CCBOTPublicVariables.CCBOT_PAGE_MINIFY)
                     finish()
                     overridePendingTransition(0, R.anim.ccbot_slide_under_out)
                 }else{
                     Log.d(TAG,"20200114 不離開 ccbot")
                 }
             }
            }
        } else {
            // With no bot page shown, the default handling runs, which pops the back stack or
            // finishes.
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ccbot)
        // Without extras no fragment is added and the container stays empty, and missing keys
        // reach newInstance as null.
        intent.extras?.run {
            changePage(
                    CcbotFragment.newInstance(
                            getString(CCBOTPublicVariables.BUNDLE_PROJECT),
                            getString(CCBOTPublicVariables.BUNDLE_TOKEN),
                            getString(CCBOTPublicVariables.BUNDLE_USERID)
                    )
            )
        }

    }
}
