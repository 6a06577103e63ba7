package app.ui

import android.util.Log
import android.widget.Toast
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import kotlin.jvm.internal.z_2
import org.json.JSONObject

class MessageDynamicResponseHandler(private val adapterHolder: BookDetailPage, private val messageType: String) : OkHttpTask.ResultCallback {

    /**
     * Null result means no connection; only status "200" stores the whole response in
     * app.messageData before AccountHolder2 opens with messageType.
     */
    override fun onResponse(result: String?) {
        try {
            if (result != null) {
                val jsonObject = JSONObject(result)
                if (jsonObject.get("status").toString() == "200") {
                    Log.d("MessageDynamicAdapter", "result : $result")
                    adapterHolder.app.messageData = jsonObject
                    // App.currentPage is passed as the page being left.
                    z_2.f(adapterHolder.activity, App.currentPage, AccountHolder2.newInstance(messageType), AccountHolder2.pageType)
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
