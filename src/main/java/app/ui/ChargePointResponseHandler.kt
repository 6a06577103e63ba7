/*
 * Handles the charge-point response for a book and shows the full-book purchase dialog. With
 * status "200", it reads the stored product record for the first book id, rounds charge_point to
 * one decimal and fills the dialog with the notice, price and point balance. The recharge button
 * opens ReserveValueFragment for members or the login page for guests. The purchase button logs a
 * spend event and posts a PointAuth request answered by FullPurchaseCallback. The code then hides
 * buttons by price and balance before showing the dialog. Any exception prints its stack trace,
 * and no dialog appears.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import app.model.PageType
import app.net.OkHttpTask
import app.store.BookRecord
import app.userinfo.ReserveValueFragment
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import java.text.DecimalFormat
import java.util.ArrayList
import org.json.JSONObject

class ChargePointResponseHandler(
        private val fragment: BookInformationFragment,
        context: Context?
) : OkHttpTask.ResultCallback {
    override fun onResult(s: String) {
        val a1 = fragment
        try {
            val json = JSONObject(s)
            // Any status other than "200" leaves the screen unchanged.
            if (json.get("status").toString() == "200") {
                val bookData: ArrayList<*>
                val b = a1.app
                val memberID = b.account
                // A null or empty memberId reads records under "GUEST" instead of the account.
                when (memberID == null || memberID == "") {
                    // Only bookIds[0] is looked up; an empty bookIds list throws and is caught
                    // below.
                    true -> bookData = a1.app.productStore.findProducts(a1.bookIds[0], "GUEST")
                    else -> bookData = a1.app.productStore.findProducts(a1.bookIds[0], a1.app.account)
                }

                // The string is parsed, formatted with "##.0" and parsed again, giving one decimal
                // place: for example 12.34 becomes "12.3" and then 12.3, and 5 becomes "5.0",
                // which is 5.0.
                val binTotalPri = json.getString("charge_point").toDouble()
                val format: DecimalFormat = DecimalFormat("##.0")
                val bookInfoTotalPri = format.format(binTotalPri).toDouble()

                val resources = a1.resources
                val colorOrange: Int = resources.getColor(R.color.orange)
                // If pointBalance is null, Kotlin string concatenation gives the text "null點".
                var totalPoints: String? = a1.app.pointBalance

                totalPoints = totalPoints + "點"
                val builder = SpannableStringBuilder(totalPoints)
                // The orange span covers the whole balance text, from 0 to its full length.
                builder.setSpan(ForegroundColorSpan(colorOrange), 0, totalPoints.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val dialog = Dialog(a1.requireContext())
                // FEATURE_NO_TITLE must be requested before setContentView, so this order is
                // required.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                dialog.setContentView(R.layout.fragment_bookinformation_dialog) //取得xml檔
                val dialogTextView0 = dialog.findViewById<TextView>(R.id.bookinformation_dialog_tv0)


                // Only the first record is read, and an empty list throws before the dialog shows.
                // With authorize "Y", the notice says a taken-down work cannot be read at all,
                // even paid chapters. Otherwise paid chapters stay readable.
                if ((bookData[0] as BookRecord).authorize == "Y") {
                    dialogTextView0.text = "本作品授權出版社保留文章異動與提供閱聽的權利，作品一旦下架，您將無法繼續閱讀本作品的所有文章 (包含已扣點及未扣點)，敬請理解並同意後再行扣點。\n"
                } else {
                    dialogTextView0.text = "本作品授權出版社保留文章異動與提供閱聽的權利，作品一旦下架，您僅能繼續閱讀已扣點的文章，敬請理解並同意後再行扣點。\n"
                }
                
                val dialogTextView1 = dialog.findViewById<TextView>(R.id.bookinformation_dialog_tv1)
                dialogTextView1.setText("全本購買：")

                val dialogTextView1_1 = dialog.findViewById<TextView>(R.id.bookinformation_dialog_tv1_1)
                // Shows the rounded price, for example "12.3點".
                dialogTextView1_1.setText(bookInfoTotalPri.toString() + "點")

                val dialogTextView1_2 = dialog.findViewById<TextView>(R.id.bookinformation_dialog_tv1_2)
                dialogTextView1_2.setText("(會扣除您已購買的章節)\n")

                val dialogTextView2 = dialog.findViewById<TextView>(R.id.bookinformation_dialog_tv2)
                dialogTextView2.setText("點數餘額：")

                val dialogTextView2_1 = dialog.findViewById<TextView>(R.id.bookinformation_dialog_tv2_1)
                dialogTextView2_1.setText(a1.app.pointBalance + "點")

                val rechargeButton = dialog.findViewById<TextView>(R.id.bookinformation_dialog_1)
                rechargeButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        Log.d("BookInformation", "儲值點數")

                        dialog.dismiss()
                        val b1 = fragment
                        // Members are sent to ReserveValueFragment after the purchase-button event
                        // is logged. Otherwise login is shown with loginReturnPage set to
                        // BookInformation.
                        if (!b1.app.account.isNullOrEmpty()) {
                            val nameList = ArrayList<String>()
                            val valueList = ArrayList<Any>()
                            nameList.add("origin")
                            valueList.add("作品")
                            nameList.add("item_name")
                            // item_name is the first book title followed by "/".
                            valueList.add(b1.bookTitles[0] + "/")
                            (b1.requireActivity() as MainActivity).logFirebaseEvent(
                                "ecommerce_purchase_btn", nameList, valueList
                            )
                            val requireActivity = b1.requireActivity()
                            val pageType: PageType = PageType.BookInformation
                            val newInstance = ReserveValueFragment()
                            val pageType2 = ReserveValueFragment.pageType
                            // Opens ReserveValueFragment from the BookInformation page type,
                            // passing the new fragment's own page type.
                            FragmentNavigator.open(requireActivity, pageType, newInstance, pageType2)
                        } else {
                            b1.app.loginReturnPage = PageType.BookInformation
                            (b1.requireActivity() as MainActivity)
                                .showMemberLoginPage()
                        }
                    }
                })


                val purchaseButton = dialog.findViewById<TextView>(R.id.bookinformation_dialog_2)
                purchaseButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        Log.d("BookInformation", "立即購買")

                        val b1 = fragment
                        val nameList = ArrayList<String>()
                        val valueList = ArrayList<Any>()
                        nameList.add("origin")
                        valueList.add("作品")
                        nameList.add("item_name")
                        // item_name marks a whole-book purchase, and value is the rounded price
                        // that the dialog shows.
                        valueList.add(b1.bookTitles[0] + "/" + "全本購買")
                        nameList.add("value")
                        valueList.add(bookInfoTotalPri)
                        (b1.requireActivity() as MainActivity).logFirebaseEvent(
                            "spend_virtual_currency", nameList, valueList
                        )
                        val v1 = App.currentActivity
                        val p1 = ("https://books.example"
                                + "/dcstore/PointAuth")
                        // The PointAuth form fields come from ListQueryParams built on the
                        // fragment.
                        val p5 = ListQueryParams(b1)
                        val pointAuthTask = OkHttpTask(v1, p5, 0)
                        // The PointAuth result goes to FullPurchaseCallback, not to this handler.
                        pointAuthTask.resultCallback = FullPurchaseCallback(b1)
                        pointAuthTask.cancelled = true
                        pointAuthTask.cookie = b1.app.account
                        pointAuthTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            p1
                        )

                        // The dialog closes right after the request starts; the result comes
                        // through FullPurchaseCallback independently of it.
                        dialog.dismiss()
                    }
                })

                val cancelButton = dialog.findViewById<TextView>(R.id.bookinformation_dialog_cancle)
                cancelButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        Log.d("BookInformation", "取消")

                        dialog.dismiss()
                    }
                })


                // This is a string comparison, so only a value whose text is exactly "0.0"
                // matches. An integer 0 in the JSON would print as "0" and go to the balance check
                // instead.
                if (json.get("charge_point").toString() == "0.0") {
                    // 点数为0, 不显示"储值点数", "立即購買"按钮
                    rechargeButton.setVisibility(View.GONE)
                    purchaseButton.setVisibility(View.GONE)
                    // With both buttons gone, cancel is moved to the right edge with a height of
                    // 22 dp, rounded to pixels.
                    val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        Math.round(App.dpToPx(a1.requireContext(), 22f))
                    )
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    cancelButton.setLayoutParams(layoutParams)
                } else if (bookInfoTotalPri > a1.app.pointBalance.toDouble()) {
                    // 点数不足时隐藏"立即購買"按钮
                    purchaseButton.setVisibility(View.GONE)
                }

                dialog.show() //顯示對話盒
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
