/*
 * Receives the answer to a message request made from MessageDynamicAdapter and, on success, opens
 * AuthorDataFragment for the stored messageType. Other statuses get a toast, and exceptions such
 * as unparsable JSON are only printed.
 */
package app.ui

import android.util.Log
import android.widget.Toast
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import app.navigation.FragmentNavigator
import org.json.JSONObject

class MessageDynamicResponseHandler(private val adapterHolder: MessageDynamicAdapter, private val messageType: String) : OkHttpTask.ResultCallback {

    /**
     * Null result means no connection; only status "200" stores the whole response in
     * app.messageData before AuthorDataFragment opens with messageType.
     */
    override fun onResult(result: String?) {
        try {
            if (result != null) {
                val jsonObject = JSONObject(result)
                // The status is compared as text, so both 200 and "200" count as success.
                if (jsonObject.get("status").toString() == "200") {
                    Log.d("MessageDynamicAdapter", "result : $result")
                    adapterHolder.app.messageData = jsonObject
                    // AuthorDataFragment is opened over App.currentPage as it stands when the
                    // answer arrives.
                    FragmentNavigator.open(adapterHolder.activity, App.currentPage, AuthorDataFragment.newInstance(messageType), AuthorDataFragment.pageType)
                } else {
                    Toast.makeText(adapterHolder.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(adapterHolder.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
