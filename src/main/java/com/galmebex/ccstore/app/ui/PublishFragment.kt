/*
 * Shows and edits one work's information form. The data comes from the project JSON in
 * app.projectInfo, which fills the text fields, switches, cover and category label. Each change is
 * saved through PublishRunnable, and a new cover goes up in a multipart POST. Results from the
 * category, tag and chapter-price pages come back through a broadcast receiver. Shared App fields
 * carry state between the listeners, helpers and sub pages, mainly switchReady, clickEnabled,
 * editLocked, categoryMap, coverBitmap and formMap. The required order is onCreateView, then init,
 * then initHandler, which starts by calling loadBookInfo.
 */
package com.galmebex.ccstore.app.ui

import app.navigation.FragmentNavigator
import app.navigation.LogAndDialogHelpers
import app.navigation.BundleAndLogHelpers
import app.navigation.KeyboardAndTextHelpers
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import app.photo.CameraPermissionHelper
import com.galmebex.ccstore.app.keyboard.KeyboardVisibilityWatcher
import app.log.Logger2
import app.model.AnalyticsTracker
import app.model.PageType
import app.net.OkHttpTask
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.CookieManager
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Arrays
import app.ui.EditorBookInfoListFragment
import app.ui.ArticleNovelCallback
import app.ui.CoverDownloadTask3
import app.ui.ArticleShowParams
import app.ui.BookEditSubmitTask
import app.ui.ClassClickListener
import app.ui.CompletionToggleTouchListener
import app.ui.DialogItemClickListener
import app.ui.DismissDialogClickListener
import app.ui.DisplayTypeChangeListener
import app.ui.EditBookInfoCallback
import app.ui.EditBookInfoListHandler
import app.ui.EditBookInfoResponseListener
import app.ui.EditorBookCategoryFragment
import app.ui.EditorChapterPointFragment
import app.ui.ImageSetRunnable
import app.ui.IntroClickListener
import app.ui.NovelCategoryFragment
import app.ui.ProjectParams2
import app.ui.ProjectParamsProvider
import app.ui.PublishParams
import app.ui.PublishRunnable
import app.ui.PublishTouchListener
import app.ui.PurchaseInfoDismissListener
import app.ui.PurchaseInfoLogListener
import app.ui.PurchaseInfoOkListener
import app.ui.RadioCheckListener
import app.ui.StatusButtonClickListener
import app.ui.TollAllClickListener
import app.ui.TollSwitchTouchListener

/**
 * Fragment for the work-information page. The companion object holds the static helpers that
 * listener classes elsewhere call with a fragment instance. The instance side holds the form's
 * views, the layout heights used to expand and collapse the charge section, and the upload tasks.
 */
class PublishFragment: Fragment() {

    companion object {
        const val defaultIndex = 0

        /**
         * 處理輸入框的 Enter 鍵事件，必要時儲存輸入內容。
         */
        @JvmStatic
        fun handleEnterKey(fragment: PublishFragment, targetEditText: EditText, event: KeyEvent, savedText: String): Boolean {
            // handleEnterKey returns true only for KEYCODE_ENTER, so every other key keeps its
            // default handling. The editor-action listeners below call it only when the event is
            // non-null, because IME action callbacks can arrive with no KeyEvent; a null event
            // returns false.
            var consumed = false
            Log.d("EditBookInfoData", "event.getKeyCode() : " + event.keyCode.toString())
            if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                Log.d("EditBookInfoData", "true")
                consumed = true

                // While app.editLocked is set, Enter is still consumed but nothing is saved. The
                // focus-loss path checks the same flag.
                if (!fragment.app.editLocked) {
                    fragment.saveField(targetEditText, savedText)
                }
            }
            return consumed
        }

        /**
         * 依作品類型請求 EditArticle。
         */
        @JvmStatic
        fun requestEditArticle(fragment: PublishFragment) {
            // editorContentType picks the endpoint: "1" uses the novel variant, "2" and "3" share
            // the book variant, and any other value gives an empty address that is still handed to
            // the task.
            val url = when (fragment.app.editorContentType.toString()) {
                "1" -> "https://api.example/dcstore/EditArticleNovel"
                "2" -> "https://api.example/dcstore/EditArticleBook "
                "3" -> "https://api.example/dcstore/EditArticleBook "
                else -> ""
            }

            // The reply goes to EditBookInfoCallback with status code "0" and the session cookie
            // attached. THREAD_POOL_EXECUTOR lets this request run in parallel with other
            // AsyncTasks instead of waiting behind them on the default serial executor.
            OkHttpTask(App.currentActivity, PublishParams(fragment), 0).run {
                resultCallback = EditBookInfoCallback(fragment)
                setStatusCode("0")
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
            }
        }

        /**
         * 生成書籍封面圖片挑選器 UI 元件。若 injectCameraRadioButton 為 true，則 UI 元件包含相機、上傳圖片與選取預設封面三個選項；反之，則只有後兩個選項。
         */
        @JvmStatic
        fun showCoverPicker(fragment: PublishFragment, injectCameraRadioButton: Boolean) {
            // The picker uses the shared customerdialog layout with its title text view emptied
            // and hidden, so the dialog shows only the radio options and the cancel and OK
            // buttons.
            val dialog = Dialog(fragment.activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.customerdialog)
            val dividerTextView = dialog.findViewById<TextView>(R.id.dialog_tv)
            dividerTextView.text = ""
            dividerTextView.visibility = View.GONE
            val list: ArrayList<String>
            // With camera permission there are three options (camera, upload, default cover);
            // without it the camera option is left out, so index 0 is upload instead of camera.
            if (injectCameraRadioButton) {
                list = ArrayList(Arrays.asList("相機拍攝", "上傳圖片", "選擇預設封面"))
            } else {
                list = ArrayList(Arrays.asList("上傳圖片", "選擇預設封面"))
            }
            val radioGroup = dialog.findViewById<RadioGroup>(R.id.radio_group)
            // Each option becomes a RadioButton with the app's radio drawable and H3 text size in
            // pixels. The buttons are added in list order, so the visual order matches the list.
            for (i in 0 until list.size) {
                val radioButton = RadioButton(fragment.activity)
                radioButton.setButtonDrawable(R.drawable.radio)
                radioButton.setPadding(40, 20, 0, 20)
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.activity!!.resources.getDimension(R.dimen.H3))
                radioButton.text = list[i]
                radioGroup.addView(radioButton)
            }
            dialog.show()
            // The same one-element array goes to both the check listener and the OK listener, so
            // the two listeners share one mutable slot. It starts as an empty string before
            // anything is checked.
            val arg = arrayOf("")
            radioGroup.setOnCheckedChangeListener(RadioCheckListener(arg))
            dialog.findViewById<TextView>(R.id.radio_group_cancle).setOnClickListener(DismissDialogClickListener(dialog))
            dialog.findViewById<TextView>(R.id.radio_group_ok).setOnClickListener(DialogItemClickListener(fragment, arg, dialog))
        }

        /**
         * 請求作品資料；reload 為 true 時以 "1" 請求，否則以 "0"。
         */
        @JvmStatic
        fun loadProject(mActivity: Activity, fragment: PublishFragment, reload: Boolean) {
            // Requests the project record and passes the reply to EditBookInfoResponseListener
            // together with the reload flag. The flag is also encoded as the task's status code.
            OkHttpTask(App.currentActivity, ProjectParams2(fragment), 0).run {
                resultCallback = EditBookInfoResponseListener(mActivity, fragment, reload)
                // reload true sends "1" and false sends "0". The upload tasks below call this with
                // reload true, or with their own reloadFlag.
                setStatusCode(if (reload) {
                    "1"
                } else {
                    "0"
                })
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowProject")
            }
        }

        /**
         * 請求章節清單。
         */
        @JvmStatic
        fun loadArticleList(fragment: PublishFragment) {
            // Same content-type routing as requestEditArticle: "1" selects the novel list
            // endpoint, and "2" and "3" both select the book list endpoint.
            val url = when (fragment.app.editorContentType.toString()) {
                "1" -> "https://api.example/dcstore/ShowArticleListNovel"
                "2" -> "https://api.example/dcstore/ShowArticleListBook"
                "3" -> "https://api.example/dcstore/ShowArticleListBook"
                else -> ""
            }

            // The chapter list reply is handled by EditBookInfoListHandler with an empty status
            // code. The parameters come from ProjectParamsProvider built on this fragment.
            OkHttpTask(App.currentActivity, ProjectParamsProvider(fragment), 0).run {
                resultCallback = EditBookInfoListHandler(fragment)
                setStatusCode("")
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
            }
        }

        /**
         * 請求章節資料。
         */
        @JvmStatic
        fun loadArticle(fragment: PublishFragment, mActivity: Context) {
            // Picks the chapter-detail endpoint by content type. The reply goes to
            // ArticleNovelCallback, which receives the fragment and the given context.
            val url = when (fragment.app.editorContentType.toString()) {
                "1" -> "https://api.example/dcstore/ShowArticleNovel"
                "2" -> "https://api.example/dcstore/ShowArticleBook"
                "3" -> "https://api.example/dcstore/ShowArticleBook"
                else -> ""
            }

            OkHttpTask(App.currentActivity, ArticleShowParams(fragment), 0).run {
                resultCallback = ArticleNovelCallback(fragment, mActivity)
                setStatusCode("")
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
            }
        }

        /**
         * 套用使用者於附加界面所選取的書籍分類資料。
         */
        @JvmStatic
        fun applyCategory(fragment: PublishFragment) {
            // Rebuilds the category label from app.projectInfo and app.categoryMap. The broadcast
            // receiver calls this after a category page reports a choice. Any exception, including
            // a missing categoryMap entry, is printed and leaves the label and categories as far
            // as they got.
            try {
                val obj = fragment.app.projectInfo
                // Only a project record with status "200" is applied. Any other status leaves the
                // label, categories and loading view untouched.
                if (obj.get("status").toString() == "200") {
                    fragment.app.projectInfo = obj
                    // The label and both category ids are cleared first, so a work whose stored id
                    // matches no member ends with the hint text rather than a stale name.
                    fragment.classificationText.text = ""
                    fragment.app.mainCategory = ""
                    fragment.app.subCategory = ""
                    // categoryMap is keyed by the content type as a string. The !! throws when
                    // there is no entry for that type, and the catch below absorbs it.
                    val separateIndex = fragment.app.categoryMap[obj.get("contenttype").toString()]!!.getJSONArray("list")
                    val mainActivity = fragment.activity as MainActivity
                    val bookType = obj.get("contenttype").toString()
                    val bookCategory = MainActivity.getCategoryType(bookType)
                    // Each group in "list" has an "id" and a "member" array. Example: a group "A"
                    // with member {id "a7", name "X"}, a sub_category "a7" and a category type
                    // other than "1" or "3" give label "X", mainCategory "A", subCategory "a7".
                    for (i in 0 until separateIndex.length()) {
                        val categoryIndex = separateIndex.getJSONObject(i).getString("id")
                        separateIndex.getJSONObject(i).getString("name")
                        for (j in 0 until separateIndex.getJSONObject(i).getJSONArray("member").length()) {
                            // For category type "1" the member id is compared with main_category,
                            // and that member id alone becomes mainCategory. break only leaves the
                            // member loop, so a match in a later group overwrites an earlier one.
                            if (bookCategory == "1") {
                                val value = separateIndex.getJSONObject(i).getJSONArray("member").getJSONObject(j).getString("id")
                                if (value.equals(obj.get("main_category").toString())) {
                                    val member = separateIndex.getJSONObject(i).getJSONArray("member").getJSONObject(j).getString("id")
                                    val memberName = separateIndex.getJSONObject(i).getJSONArray("member").getJSONObject(j).getString("name")
                                    fragment.classificationText.text = memberName
                                    fragment.app.mainCategory = member
                                    fragment.app.subCategory = ""
                                    break
                                }
                            } else if (bookCategory == "3") {
                                // 此類型不比對分類
                            } else {
                                // For the remaining types the member id is compared with
                                // sub_category, and the enclosing group's id becomes mainCategory.
                                // Type "3" never matches, so it always ends with the hint.
                                val value = separateIndex.getJSONObject(i).getJSONArray("member").getJSONObject(j).getString("id")
                                if (value.equals(obj.get("sub_category").toString())) {
                                    val id = separateIndex.getJSONObject(i).getJSONArray("member").getJSONObject(j).getString("id")
                                    val memberName = separateIndex.getJSONObject(i).getJSONArray("member").getJSONObject(j).getString("name")
                                    fragment.classificationText.text = memberName
                                    fragment.app.mainCategory = categoryIndex
                                    fragment.app.subCategory = id
                                    break
                                }
                            }
                        }
                    }

                    // An empty label, or the value "-1", is replaced by the gray hint asking for a
                    // category.
                    if (fragment.classificationText.text.toString() == "" || fragment.classificationText.text.toString() == "-1") {
                        fragment.classificationText.text = "請選擇書籍分類"
                        fragment.classificationText.setTextColor(Color.parseColor("#A7A7A7"))
                    }
                    // The loading view is hidden only on this success path. An exception or a
                    // non-200 status leaves it as it was.
                    fragment.app.loadingView.visibility = View.GONE
                    Log.d("EditBookInfoData", "20180803 執行完畢")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Inflated in onCreateView. init looks up every view through it, and the keyboard is hidden
     * through its window token.
     */
    lateinit var rootView: View
    /**
     * Set by loadBookInfo for content types "2" and "3", and by the broadcast receiver. It is
     * shown in chapterPointText as the value followed by " 點".
     */
    @JvmField var chapterPoint: String? = null
    /**
     * Height that tollStatusLayout gets when charging is off. loadBookInfo computes it by
     * subtracting a hidden row from the measured height; content type "0" keeps the earlier value.
     */
    var totalHeight: Int = 0 // 總高
    /**
     * Height that tollStatusLayout gets when charging is on. loadBookInfo rebuilds it from the
     * toll, single-price and status-button rows plus 30 dp.
     */
    var extraHeight: Int = 0 //需要加入的長度高度
    /**
     * Downward translation applied to statusButtonLayout when charging is on: the single-price row
     * height plus 20 dp.
     */
    var tollOffset: Int = 0 //動畫位移

    /**
     * Capture target read when request code 8 returns. It must be set before the camera is
     * launched, or readBitmap receives null.
     */
    @JvmField var cameraImageUri: CameraPermissionHelper.CaptureTarget? = null
    /**
     * init copies this into app.switchReady, so the switch listeners are open right after views
     * are bound.
     */
    val initialized = true
    /**
     * maxNameLength caps both the work name and the author name in their text watchers and
     * counters.
     */
    val maxNameLength = 30
    /**
     * maxIntroLength is only shown as the denominator of the introduction counter. The
     * introduction text itself is edited on another page.
     */
    val maxIntroLength = 300

    /**
     * savedName and savedAuthor hold the text a field had when it gained focus. They are restored
     * when the field is left empty and compared with the new text to decide whether to save.
     */
    var savedName = ""
    var savedAuthor = ""

    // View
    lateinit var nameCountText: TextView
    lateinit var authorCountText: TextView
    lateinit var introCountText: TextView
    lateinit var introNullText: TextView
    lateinit var nameEdit: EditText
    lateinit var authorEdit: EditText
    lateinit var introEdit: EditText
    lateinit var introText: TextView
    lateinit var classText: TextView
    lateinit var classificationText: TextView
    lateinit var tagText: TextView
    lateinit var coverImage: ImageView
    lateinit var introLayout: RelativeLayout
    lateinit var classLayout: RelativeLayout
    lateinit var classificationLayout: RelativeLayout
    lateinit var tagLayout: RelativeLayout
    lateinit var restrictionSwitch: Switch
    lateinit var endSwitch: Switch
    lateinit var tollSwitch: Switch
    lateinit var tollLayout: RelativeLayout
    lateinit var tollOneLayout: RelativeLayout
    lateinit var tollAllLayout: RelativeLayout
    lateinit var tollStatusLayout: RelativeLayout
    lateinit var tollOneTextLayout: RelativeLayout
    lateinit var statusSwitch: Switch
    lateinit var nextButton: TextView
    lateinit var chapterPointText: TextView
    lateinit var chargeTypeLayout: RelativeLayout
    lateinit var chargeSingleLayout: RelativeLayout
    lateinit var chargeAllLayout: RelativeLayout
    lateinit var chargeSingleSwitch: Switch
    lateinit var chargeAllSwitch: Switch
    lateinit var chargeButtonLayout: RelativeLayout
    lateinit var statusButtonLayout: RelativeLayout
    lateinit var displayTypeGroup: RadioGroup
    lateinit var allLayout: LinearLayout
    lateinit var extendedFab: ExtendedFloatingActionButton // 底下按鈕
    lateinit var extendedFabLayout: RelativeLayout
    lateinit var scrollView: ScrollView
    /**
     * App instance taken from the activity in onCreateView. Nearly every method reads or writes
     * shared state through it, so nothing here may run before onCreateView.
     */
    lateinit var app: App

    /**
     * 收起鍵盤後，依相機權限顯示封面選擇視窗。
     */
    fun pickCover() {
        // pickCover hides the keyboard first. The Handler returned by the helper runs the
        // permission check 100 ms later, so the dialog does not open while the keyboard is
        // closing.
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, 0).postDelayed({
            // With camera permission, the picker includes the camera. If permission was denied and
            // the system wants a rationale, the picker opens without the camera. Otherwise the
            // permission is requested with code 10001 and no picker opens at all.
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //沒有權限
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.CAMERA)) {
                    Log.d("EditBookInfoData", "20180716 無拍照權限")
                    showCoverPicker(this@PublishFragment, false)
                } else {
                    Log.d("EditBookInfoData", "20180716 詢問拍照權限")
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), 10001)
                }
            } else {
                Log.d("EditBookInfoData", "20180716 有拍照權限")
                showCoverPicker(this@PublishFragment, true)
            }
        }, 100)

        // clickEnabled is turned back on 200 ms after the call, whichever branch the delayed
        // permission check takes.
        Handler().postDelayed( {
            app.clickEnabled = true
        }, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes 8 (camera) and 9 (gallery) need RESULT_OK. The two other handled codes run
        // whatever the result code is, and unmatched codes go to the superclass.
        when {
            (requestCode == 8 || requestCode == 9) && resultCode == Activity.RESULT_OK -> {
                app.loadingView.visibility = View.VISIBLE

                // Code 8 decodes the picture stored at cameraImageUri, and code 9 decodes the URI
                // returned in the result intent.
                val photoBitmap = when (requestCode) {
                    8 -> {
                        CameraPermissionHelper.readBitmap(activity, cameraImageUri)
                    }

                    9 -> {
                        CameraPermissionHelper.loadBitmap(activity, data?.data)
                    }
                    else -> {
                        Logger2.record("EditorBookInformationData.onActivityResult(): requestCode = $requestCode")
                        null
                    }
                }

                // A decoded bitmap is handed to BookEditSubmitTask on a plain thread. If decoding
                // failed, the loading view shown above is hidden again and nothing is uploaded.
                if (photoBitmap != null) {
                    Thread(BookEditSubmitTask(this, photoBitmap)).start()
                } else {
                    app.loadingView.visibility = View.GONE
                }
            }
            (requestCode == 20180717) -> {
                // This request code only reopens the cover picker, which checks the camera
                // permission again.
                Log.d("EditBookInfoData", "20180716 9")
                pickCover()
            }
            (requestCode == 20180716) -> {
                // app.selectedCover, set by the default-cover page, is uploaded the same way as a
                // photo. No null check is made here.
                val bitmap = app.selectedCover
                Thread(BookEditSubmitTask(this, bitmap)).start()
            }
            else -> {
                // Every other request code goes to the superclass.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * 載入作品資料並設定各欄位與版面。
     */
    fun loadBookInfo() {
        // loadBookInfo fills the whole form from app.projectInfo and must run after init. Any
        // exception stops the method where it happens: later fields keep their old values, and the
        // delayed step that hides the loading view is never posted.
        try {
            var maxItem = 0
            var refVer_no: Float
            val obj = app.projectInfo
            // A status other than "200" skips everything, including hiding the loading view.
            if (obj.get("status").toString() == "200") {
                val hintColor = resources.getColor(R.color.color5)

                // Each branch measures tollStatusLayout with UNSPECIFIED specs so the heights can
                // be read before layout. Type "0" measures nothing, so totalHeight keeps its
                // previous value.
                if (obj.get("contenttype").toString() == "0") {
                } else if (obj.get("contenttype").toString() == "1") {
                    tollStatusLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val width = tollStatusLayout.measuredWidth

                    // For novels the collapsed height leaves out the chapter-price text row.
                    // Example: a 400 px section with a 60 px row gives totalHeight 340.
                    totalHeight = tollStatusLayout.measuredHeight - tollOneTextLayout.measuredHeight
                    Log.d("EditBookInfoData", "heigh_original(原本總高):$totalHeight")

                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.round((tollStatusLayout.measuredHeight - tollOneTextLayout.measuredHeight).toFloat())
                    )
                    params.setMargins(0, Math.round(App.dpToPx(context, 20.0f)), 0, 0)
                    tollStatusLayout.layoutParams = params
                    // For novels the section is fixed at the collapsed height with a 20 dp top
                    // margin, and the chapter-price row is hidden.
                    tollOneTextLayout.visibility = View.GONE

                } else if (obj.get("contenttype").toString() == "2") {

                    tollStatusLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val width = tollStatusLayout.measuredWidth
                    // Types "2" and "3" subtract the full-book purchase row instead of the
                    // chapter-price row. The section's layout params are not changed here.
                    totalHeight = tollStatusLayout.measuredHeight - chargeAllLayout.measuredHeight

                } else if (obj.get("contenttype").toString() == "3") {

                    tollStatusLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val width = tollStatusLayout.measuredWidth
                    totalHeight = tollStatusLayout.measuredHeight - chargeAllLayout.measuredHeight
                }

                //加入收費狀態元件高度
                tollLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val width2 = tollLayout.measuredWidth
                // extraHeight and tollOffset start again from this load's heights.
                extraHeight = tollLayout.measuredHeight

                //加入收費單一狀態元件高度
                tollOneLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val width3 = tollOneLayout.measuredWidth
                // Example on a 2x density screen: tollLayout 120 px, tollOneLayout 90 px and
                // statusButtonLayout 100 px give extraHeight 120 + 90 + 60 + 100 = 370.
                extraHeight += tollOneLayout.measuredHeight + Math.round(App.dpToPx(context, 30.0f))
                // With the same numbers, tollOffset is 90 + 40 = 130 px: the single-price row plus
                // 20 dp.
                tollOffset = tollOneLayout.measuredHeight + Math.round(App.dpToPx(context, 20.0f))

                //加入中間分隔按扭的高度
                statusButtonLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val width4 = statusButtonLayout.measuredWidth
                extraHeight += statusButtonLayout.measuredHeight

                // The object written back is the one just read. resetState is called here and
                // again after the tags are set.
                app.projectInfo = obj
                app.resetState()
                authorEdit.setText(obj.get("author").toString())

                // app.contentType keeps the raw type string for other pages. Type "0" shows the
                // gray hint and types "1" to "4" show localized names.
                app.contentType = obj.get("contenttype").toString()
                if (obj.get("contenttype").toString() == "0") {
                    classText.text = "請選擇書籍類別"
                    classText.setTextColor(hintColor)
                } else if (obj.get("contenttype").toString() == "1") {
                    classText.text = (App.mainActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeNovel)
                } else if (obj.get("contenttype").toString() == "2") {
                    classText.text = (App.mainActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeBook)
                    if (app.contentType == "2") {
                        // A work without "chapterpoint" falls back to 1 point. Another kind of
                        // failure only prints, and chapterPoint keeps its earlier value.
                        try {
                            chapterPoint = obj.get("chapterpoint").toString()
                        } catch (error: JSONException) {
                            // 取不到時預設 1 點
                            chapterPoint = "1"
                        } catch (error: Exception) {
                            error.printStackTrace()
                        }
                        chapterPointText.text = chapterPoint + " 點"
                    }
                } else if (obj.get("contenttype").toString() == "3") {
                    classText.text = (App.mainActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeEBook)
                    if (app.contentType == "3") {
                        try {
                            chapterPoint = obj.get("chapterpoint").toString()
                        } catch (error: JSONException) {
                            // 取不到時預設 1 點
                            chapterPoint = "1"
                        } catch (error: Exception) {
                            error.printStackTrace()
                        }
                        chapterPointText.text = chapterPoint + " 點"
                    }
                } else if (obj.get("contenttype").toString() == "4") {
                    classText.text = (App.mainActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeTopic)
                }

                //選取語系
                Log.d("EditBookInfoData", "語系 : " + obj.get("language").toString())
                // The language code is stored as sent. Nothing in this form shows it.
                app.language = obj.get("language").toString()
                //分類
                classificationText.text = ""
                app.mainCategory = ""
                app.subCategory = ""
                //將原有分類名稱找出並顯示
                val temp_json = (app.categoryMap.get(obj.get("contenttype").toString())) as JSONObject
                val temp_index = temp_json.getJSONArray("list")
                val mainActivity = activity as MainActivity
                val bookType = obj.get("contenttype").toString()
                val bookCategory = MainActivity.getCategoryType(bookType)

                // Same matching rules as applyCategory, reading app.categoryMap and writing
                // through the setters.
                for (i in 0 until temp_index.length()) {
                    val temp_necName = temp_index.getJSONObject(i)
                    val member_key = temp_necName.getString("id")
                    temp_necName.getString("name")
                    val count = temp_necName.getJSONArray("member").length()
                    // Category type "1" matches main_category, type "3" matches nothing, and every
                    // other type matches sub_category with the group id as mainCategory. break
                    // ends only this inner loop.
                    for (j in 0 until count) {
                        if (bookCategory == "1") {
                            val value = temp_necName.getJSONArray("member").getJSONObject(j).getString("id")
                            if (value.equals(obj.get("main_category").toString())) {
                                val member = temp_necName.getJSONArray("member").getJSONObject(j).getString("id")
                                val member_name = temp_necName.getJSONArray("member").getJSONObject(j).getString("name")
                                classificationText.text = member_name //原有資料名稱
                                app.mainCategory = member //原有資料index
                                app.subCategory = ""
                                break
                            }
                        } else if (bookCategory == "3") {
                            // 此類型不比對分類
                        } else {
                            val value = temp_necName.getJSONArray("member").getJSONObject(j).getString("id")
                            if (value.equals(obj.get("sub_category").toString())) {
                                val member = temp_necName.getJSONArray("member").getJSONObject(j).getString("id")
                                val member_name = temp_necName.getJSONArray("member").getJSONObject(j).getString("name")
                                classificationText.text = member_name //原有資料名稱
                                app.mainCategory = member_key //原有資料index
                                app.subCategory = member
                                break
                            }
                        }
                    }
                }
                // An empty label or "-1" means nothing matched and is replaced by the gray hint.
                if (classificationText.text.toString() == "" || classificationText.text.toString() == "-1") {
                    classificationText.text = "請選擇書籍分類"
                    classificationText.setTextColor(Color.parseColor("#A7A7A7"))
                }
                //標籤
                tagText.text = ""
                // Tags come from app.selectedBookTags, not from the project JSON. A null or empty
                // value shows the gray hint.
                if (app.selectedBookTags != null && app.selectedBookTags.toString().length > 0) {
                    tagText.text = app.selectedBookTags
                } else {
                    tagText.text = "請選擇書籍標籤"
                    tagText.setTextColor(Color.parseColor("#A7A7A7"))
                }

                app.resetState()

                //是否為限制級
                if (obj.get("contentrating").toString() == "普級") {
                    // Only the exact rating "普級" leaves the restriction switch off. Any other
                    // rating, including an unexpected one, turns it on.
                    restrictionSwitch.isChecked = false
                } else {
                    restrictionSwitch.isChecked = true
                }

                //是否為完結作品
                if (obj.get("status_status").toString() == "0") {
                    // status_status "0" means ongoing and turns the completion switch off. Any
                    // other value turns it on.
                    endSwitch.isChecked = false
                } else {
                    endSwitch.isChecked = true
                }

                //是否收費
                if (obj.get("isfree").toString() == "0") {
                    // isfree "0" means the work is charged. The toll switch and app.tollEnabled
                    // are turned on, and for types "1" to "3" the section is expanded.
                    tollSwitch.isChecked = true
                    app.tollEnabled = true
                    try {
                        if (app.projectInfo.get("contenttype").toString() == "0") {
                        } else if (app.projectInfo.get("contenttype").toString() == "1") {
                            // Expanded state: the section takes extraHeight with a 15 dp top
                            // margin, and the status buttons slide down by tollOffset. With the
                            // numbers above that is 370 px high with a 130 px shift.
                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Math.round(extraHeight.toFloat())
                            )
                            params.setMargins(0, Math.round(App.dpToPx(context, 15.0f)), 0, 0)
                            tollStatusLayout.layoutParams = params
                            // The 10 ms animation makes the shift effectively immediate.
                            statusButtonLayout.animate().translationY(tollOffset.toFloat()).duration = 10

                        } else if (app.projectInfo.get("contenttype").toString() == "2") {
                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Math.round(extraHeight.toFloat())
                            )
                            params.setMargins(0, Math.round(App.dpToPx(context, 15.0f)), 0, 0)
                            tollStatusLayout.layoutParams = params
                            statusButtonLayout.animate().translationY(tollOffset.toFloat()).duration = 10

                        } else if (app.projectInfo.get("contenttype").toString() == "3") {
                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Math.round(extraHeight.toFloat())
                            )
                            params.setMargins(0, Math.round(App.dpToPx(context, 15.0f)), 0, 0)
                            tollStatusLayout.layoutParams = params
                            statusButtonLayout.animate().translationY(tollOffset.toFloat()).duration = 10

                        } else {
                            app.projectInfo.get("contenttype").toString() == "4"
                        }
                    } catch (error: JSONException) {
                        error.printStackTrace()
                    } catch (error: Exception) {
                        error.printStackTrace()
                    }
                } else {
                    tollSwitch.isChecked = false
                    app.tollEnabled = false
                    // Free works get the collapsed height, totalHeight, with a 15 dp margin.
                    // statusButtonLayout is not moved back by this branch.
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Math.round(totalHeight.toFloat())
                    )
                    params.setMargins(0, Math.round(App.dpToPx(context, 15.0f)), 0, 0)
                    tollStatusLayout.layoutParams = params
                }

                //購買方式
                Log.d("EditBookInfoData", "20190813 購買方式 : " + obj.get("charge_type").toString())
                app.chargeType = obj.get("charge_type").toString()
                // charge_type "0" turns both purchase switches on, "1" turns on only single, and
                // "2" turns on only full-book. Other numbers leave the switches as they are, and
                // non-numeric text throws NumberFormatException into the catch.
                when (Integer.parseInt(obj.get("charge_type").toString())) {
                    0 -> {
                        chargeSingleSwitch.isChecked = true
                        chargeAllSwitch.isChecked = true
                    }
                    1 -> {
                        chargeSingleSwitch.isChecked = true
                        chargeAllSwitch.isChecked = false
                    }
                    2 -> {
                        chargeSingleSwitch.isChecked = false
                        chargeAllSwitch.isChecked = true
                    }
                }

                //是否公開作品
                if (obj.get("ispublished").toString() == "0") {
                    // ispublished "0" turns the public switch off. Any other value turns it on.
                    statusSwitch.isChecked = false
                } else {
                    statusSwitch.isChecked = true
                }

                //取得書名、作者、簡短、圖片網址
                val lands = obj.getJSONArray("ver")

                //找出版本號最大的資料
                val lands_verno = lands.getJSONObject(0).getString("ver_no")
                // Picks the version entry with the largest ver_no, compared as floats. Ties keep
                // the earlier entry, so "1.0", "2.5", "2.5" selects index 1. An empty "ver" array
                // throws at index 0, and the rest of the method is skipped.
                refVer_no = lands_verno.toFloat()
                for (i in 0 until lands.length()) {
                    val temp_aa_id = lands.getJSONObject(i)
                    val aa_id = temp_aa_id.getString("ver_no").toFloat()
                    if (aa_id > refVer_no) {
                        Log.d("EditorBookInData", "maxItem : $i")
                        refVer_no = aa_id
                        maxItem = i
                    }
                }
                lands.getJSONObject(maxItem).getString("ver_uid")
                obj.get("isfree").toString()

                // The chosen version's title fills both the name field and the shared title label.
                nameEdit.setText(lands.getJSONObject(maxItem).getString("title"))
                app.titleBookName.text =
                    lands.getJSONObject(maxItem).getString("title")

                // Replacement characters (U+FFFD) are stripped from the summary. The summary then
                // goes to the display text, the hidden mirror and the edit field.
                val summary = lands.getJSONObject(maxItem).getString("summary").toString().replace("\uFFFD", "")

                introText.text = summary
                introNullText.text = summary
                introEdit.setText(summary)

                Log.d("EditBookInfoData","簡介字數 $maxItem : "+introEdit.text.toString().length)

                // The counter shows the summary length over 300. Example: a 42-character summary
                // shows "42/300".
                introCountText.text = introNullText.text.toString().length.toString() + "/" + maxIntroLength

                // A non-empty cover URL is loaded by Picasso, resized to fit, without memory
                // caching, in RGB_565, with the default cover as the error image. An empty URL
                // shows the default cover directly.
                if (lands.getJSONObject(maxItem).getString("imgcover") != null) {
                    if (lands.getJSONObject(maxItem).getString("imgcover").length > 0) {
                        Picasso.get().load(lands.getJSONObject(maxItem).getString("imgcover")).error(
                            R.drawable.defaultcover
                        ).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565).into(coverImage)

                    } else {
                        coverImage.setImageResource(R.drawable.defaultcover)
                    }
                } else {
                    coverImage.setImageResource(R.drawable.defaultcover)
                }

                // switchReady gates the save calls of the restriction, completion, toll and status
                // listeners. It turns true, and the loading view hides, one second after the form
                // is filled.
                Handler().postDelayed( {
                    app.switchReady = true
                    app.loadingView.visibility = View.GONE
                }, 1000)

                Log.d("EditorBookInData", "執行完畢")
            }
        } catch (error: JSONException) {
            error.printStackTrace()
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * 在背景執行緒儲存作品資訊。
     */
    fun saveBookInfo(submit_enable: Boolean) {
        // PublishRunnable does the save on a new thread, so the caller returns at once. The flag
        // is passed through unchanged.
        val runnable = PublishRunnable(this, submit_enable)
        Thread(runnable).start()
    }

    /**
     * 暫存目前欄位的值與封面圖，以便進入次要頁面後使用。
     */
    fun cacheFormValues() {
        // Copies the visible form values into App before opening a sub page. The summary comes
        // from the display text, and the content type is stored as its shown label, not its code.
        app.cachedName = nameEdit.text.toString()
        app.cachedAuthor = authorEdit.text.toString()
        app.cachedSummary = introText.text.toString()
        app.cachedContentType = classText.text.toString()
        app.mainCategory = app.mainCategory
        app.subCategory = app.subCategory
        app.cachedTag = tagText.text.toString()
        app.chargeType = app.chargeType

        // A copy of coverImage's drawing cache becomes app.coverBitmap, which the upload tasks
        // compress to PNG; the cache itself is recycled once the form's view leaves the window.
        coverImage.isDrawingCacheEnabled = true
        // drawingCache can be null, for example when the view has no size, and then
        // app.coverBitmap becomes null as well.
        val bitmap: Bitmap? = coverImage.drawingCache
        app.coverBitmap = bitmap?.copy(bitmap.config, false)
    }

    /**
     * 檢查必填欄位；空白的名稱與作者欄位會以先前的值還原。
     */
    fun validateFields(submitSwitchStatus: Boolean): Boolean {
        // Returns true when saving may go ahead. It also drops focus, hides the keyboard, and puts
        // back savedName or savedAuthor if the field is empty, so those fields are never reported
        // as missing. The calls in this file all pass false.
        try {
            Log.d("EditBookInfoData", "20190627 2")

            nameEdit.clearFocus()
            authorEdit.clearFocus()
            allLayout.isFocusableInTouchMode = true
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(rootView.windowToken, 0)
            if (nameEdit.text.toString().length == 0) {
                nameEdit.setText(savedName)
            }
            if (authorEdit.text.toString().length == 0) {
                authorEdit.setText(savedAuthor)
            }
            // With false, an unpublished work (ispublished "0") passes without any field check.
            if (submitSwitchStatus == false) {
                Log.d("EditBookInfoData", "20190627 3")
                if (app.projectInfo.get("ispublished").toString() == "0") {
                    Log.d("EditBookInfoData", "20190627 4")
                    return true
                }
            }
            // With true, an already published work passes without any field check.
            if (submitSwitchStatus == true && app.projectInfo.get("ispublished").toString() == "1") {
                return true
            }
            // Every missing field adds its label and a "、" to errText. Example: an empty summary
            // and no category give "作品簡介、作品分類、". Any non-empty result shows one general toast and
            // returns false.
            var errText = ""
            if (nameEdit.text.toString().length == 0) {
                errText += "作品名稱、"
            }
            if (authorEdit.text.toString().length == 0) {
                errText += "作家名稱、"
            }
            if (introText.text.toString().length == 0) {
                errText += "作品簡介、"
            }
            if (app.mainCategory.toString().length == 0) {
                errText += "作品分類、"
            }
            if (errText != "") {
                val errLen = errText.length
                val showText = errText.substring(0, errLen - 1)
                Toast.makeText(context, "必填欄位，不能空白。", Toast.LENGTH_SHORT).show()
                return false
            } else {
                return true
            }
        } catch (error: JSONException) {
            error.printStackTrace()
        } catch (error: Exception) {
            error.printStackTrace()
        }
        // An exception, such as a missing "ispublished" key, falls through to here and returns
        // false, so the save is skipped.
        Log.d("EditBookInfoData", "20190627 5")
        return false
    }

    /**
     * 收起鍵盤；內容空白時還原，內容變更時驗證後儲存。
     */
    fun saveField(targetEditText: EditText, getSavedText: String) {

        // Drops focus and hides the keyboard. Leaving the field empty restores the saved text,
        // unchanged text does nothing, and changed text is saved if it passes validation.
        targetEditText.clearFocus()
        allLayout.isFocusableInTouchMode = true
        val imm: InputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(rootView.windowToken, 0)

        if (targetEditText.text.toString().length == 0) {
            targetEditText.setText(getSavedText)
        } else if (targetEditText.text.toString() == getSavedText) { //文字相同不執行動作
            Log.d("EditBookInfoData", "資料相同，不更新")
        } else {
            Log.d("EditBookInfoData", "更新資料")

            // Example: savedName "A" edited to "B" passes validateFields(false), and
            // saveBookInfo(true) runs 300 ms later on the main looper.
            if (validateFields(false)) {
                Handler().postDelayed( {
                    saveBookInfo(true)
                }, 300)
            }
        }
    }

    /**
     * 初始化所有使用元件。
     */
    fun init() {
        // init binds every view field and must run before initHandler and loadBookInfo, which use
        // them all. It also opens the switch listeners by setting switchReady to true.
        app.switchReady = initialized
        introText = rootView.findViewById<View>(R.id.bookIntroduction_tv2) as TextView
        introNullText = rootView.findViewById<View>(R.id.bookIntroduction_null) as TextView
        classText = rootView.findViewById<View>(R.id.bookClass_tv2) as TextView
        classificationText = rootView.findViewById<View>(R.id.bookClassification_tv2) as TextView
        tagText = rootView.findViewById<View>(R.id.bookTag_tv2) as TextView
        allLayout = rootView.findViewById<View>(R.id.editorhomedata_allLayout) as LinearLayout
        nameCountText = rootView.findViewById(R.id.bookName_tv3)
        authorCountText = rootView.findViewById(R.id.bookAuthor_tv3)
        introCountText = rootView.findViewById(R.id.bookIntroduction_tv3)
        nameEdit = rootView.findViewById<View>(R.id.bookName_et) as EditText
        authorEdit = rootView.findViewById<View>(R.id.bookAuthor_et) as EditText
        introEdit = rootView.findViewById<View>(R.id.bookIntroduction_et) as EditText
        coverImage = rootView.findViewById<View>(R.id.editorhome_imageview) as ImageView
        introLayout = rootView.findViewById<View>(R.id.bookIntroduction_r) as RelativeLayout
        classLayout = rootView.findViewById<View>(R.id.bookClass_r) as RelativeLayout
        classificationLayout =
            rootView.findViewById<View>(R.id.bookClassification_r) as RelativeLayout
        tagLayout = rootView.findViewById<View>(R.id.bookTag_r) as RelativeLayout
        restrictionSwitch = rootView.findViewById<View>(R.id.restrictionLevel_sw) as Switch
        endSwitch = rootView.findViewById<View>(R.id.end_sw) as Switch
        tollSwitch = rootView.findViewById<View>(R.id.toll_sw) as Switch
        chargeSingleSwitch = rootView.findViewById<Switch>(R.id.charge_type_single_sw)
        chargeAllSwitch = rootView.findViewById<Switch>(R.id.charge_type_all_sw)
        statusSwitch = rootView.findViewById<View>(R.id.bookStatus_sw) as Switch
        nextButton = rootView.findViewById<View>(R.id.EditorAddBookName_button_next) as TextView
        extendedFab = rootView.findViewById<View>(R.id.EditorAddBookName_extendedFloatingActionButton) as ExtendedFloatingActionButton
        extendedFabLayout = rootView.findViewById<View>(R.id.EditorAddBookName_extendedFloatingActionButton_layout) as RelativeLayout
        scrollView =
            rootView.findViewById<View>(R.id.editorhomedata_scrollview) as ScrollView
        tollLayout = rootView.findViewById<View>(R.id.toll_layout) as RelativeLayout
        tollOneLayout =
            rootView.findViewById<View>(R.id.toll_layout_one) as RelativeLayout
        tollOneTextLayout =
            rootView.findViewById<View>(R.id.toll_layout_one_tv_layout) as RelativeLayout
        tollAllLayout = rootView.findViewById<View>(R.id.toll_layout_all) as RelativeLayout
        tollStatusLayout =
            rootView.findViewById<View>(R.id.toll_bookstatus_layout) as RelativeLayout
        chargeTypeLayout =
            rootView.findViewById<View>(R.id.charge_type_layout) as RelativeLayout
        chargeSingleLayout =
            rootView.findViewById<View>(R.id.charge_type_single_layout) as RelativeLayout
        chargeAllLayout =
            rootView.findViewById<View>(R.id.charge_type_all_layout) as RelativeLayout

        try {
            Log.d("EditBookInfoData", "20190920 ".plus(app.projectInfo.get("contenttype").toString()))
            // Type "2" hides the purchase-type block entirely. Lookup failures only print, and
            // binding continues.
            if (app.projectInfo.get("contenttype").toString() == "2") {
                chargeTypeLayout.visibility = View.GONE
                chargeSingleLayout.visibility = View.GONE
                chargeAllLayout.visibility = View.GONE
            }
        } catch (error: JSONException) {
            error.printStackTrace()
        } catch (error: Exception) {
            error.printStackTrace()
        }

        // The two display-type radio buttons are looked up but not stored in fields. Only their
        // group gets a listener.
        chargeButtonLayout = rootView.findViewById<View>(R.id.charge_type_bt_layout) as RelativeLayout
        statusButtonLayout = rootView.findViewById<View>(R.id.bookStatus_buttom_layout) as RelativeLayout
        chapterPointText = rootView.findViewById<View>(R.id.toll_layout_one_tv1) as TextView
        val bookDisplayTypeCustomize = rootView.findViewById(R.id.bookDisplayTypeCustomize) as RadioButton
        val bookDisplayTypeDefault = rootView.findViewById(R.id.bookDisplayTypeDefault) as RadioButton
        displayTypeGroup = rootView.findViewById(R.id.bookDisplayTypeGroup) as RadioGroup
    }

    /**
     * 載入資料並設定所有元件的事件。
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initHandler() {
        // The form is filled before the listeners below are attached in this run. When the page
        // handler calls initHandler again, listeners attached earlier are still present while it
        // refills.
        loadBookInfo()

        // The restriction switch never toggles on touch; the listener consumes every event. A
        // change happens only through the confirmation dialog, and only after
        // validateFields(false) passes.
        restrictionSwitch.setOnTouchListener { _, _ ->
            if (validateFields(false)) {
                if (!restrictionSwitch.isChecked) {
                    // A touch listener runs for every motion event of a gesture. Setting
                    // switchReady false on the first one keeps later events from opening more
                    // dialogs until a dialog button or dismissal clears it.
                    if (app.switchReady) {
                        app.switchReady = false
                        val builder = AlertDialog.Builder(activity)
                        builder.setMessage("確認變更限制級狀態?")
                        builder.setPositiveButton("確定") { _, _ ->
                            app.switchReady = true
                            // switchReady is set back to true before the switch flips, so the
                            // checked-change listener sees it open and calls saveBookInfo(false).
                            restrictionSwitch.isChecked = true
                        }
                        builder.setNegativeButton("取消") { _, _ ->
                            app.switchReady = true
                        }
                        // Dismissing by back or by tapping outside also reopens switchReady, so
                        // the switch is not left locked.
                        builder.setOnDismissListener {
                            app.switchReady = true
                        }
                        val dialog = builder.create()
                        dialog.show()
                        LogAndDialogHelpers.colorButtonThenGet(requireContext(), R.color.orange,
                            LogAndDialogHelpers.colorButtonThenGet(requireContext(), R.color.orange,
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE), dialog, DialogInterface.BUTTON_POSITIVE),
                            dialog, DialogInterface.BUTTON_NEUTRAL)
                            .setTextColor(resources.getColor(R.color.orange))
                        // Returning here keeps the checked branch below from also opening a dialog
                        // on the same event.
                        return@setOnTouchListener true
                    }
                }
                if (restrictionSwitch.isChecked) {
                    if (app.switchReady) {
                        app.switchReady = false
                        val builder = AlertDialog.Builder(activity)
                        builder.setMessage("確認變更限制級狀態?")
                        builder.setPositiveButton("確定") { _, _ ->
                            app.switchReady = true
                            restrictionSwitch.isChecked = false
                        }
                        builder.setNegativeButton("取消") { _, _ ->
                            app.switchReady = true
                        }
                        builder.setOnDismissListener {
                            app.switchReady = true
                        }
                        val dialog = builder.create()
                        dialog.show()
                        LogAndDialogHelpers.colorButtonThenGet(requireContext(), R.color.orange,
                            LogAndDialogHelpers.colorButtonThenGet(requireContext(), R.color.orange,
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE), dialog, DialogInterface.BUTTON_POSITIVE),
                            dialog, DialogInterface.BUTTON_NEUTRAL)
                            .setTextColor(resources.getColor(R.color.orange))
                    }
                }
            }
            // The event is always consumed, so the Switch's own toggle never runs.
            true
        }
        // Saves only when switchReady is true. Values set in code while it is false do not trigger
        // a save here.
        restrictionSwitch.setOnCheckedChangeListener { _, _ ->
            Log.d("EditBookInfoData", "是否為限制級變換狀態" + restrictionSwitch.isChecked)
            if (app.switchReady) {
                saveBookInfo(false)
            }
        }
        // CompletionToggleTouchListener decides how a touch changes the completion switch. The
        // checked-change listener below then saves with true.
        endSwitch.setOnTouchListener(CompletionToggleTouchListener(this))
        endSwitch.setOnCheckedChangeListener { _, _ ->
            Log.d("EditBookInfoData", "點擊完結開關 : " + endSwitch.isChecked)
            if (app.switchReady) {
                saveBookInfo(true)
            }
        }
        // Toll changes are driven by TollSwitchTouchListener. Its checked-change listener saves
        // with false.
        tollSwitch.setOnTouchListener(TollSwitchTouchListener(this))
        tollSwitch.setOnCheckedChangeListener { _, _ ->
            Log.d("EditBookInfoData", "是否收費開關:" + tollSwitch.isChecked)
            if (app.switchReady) {
                saveBookInfo(false)
            }
        }
        // Single-purchase rules: an off switch turns on; an on switch turns off only if full-book
        // is also on. Otherwise a toast explains that at least one purchase method is required.
        chargeSingleSwitch.setOnTouchListener { _, _ ->
            if (validateFields(false)) {
                if (app.switchReady) {
                    app.switchReady = false
                    // switchReady is false from here on, which is what lets the checked-change
                    // listener below recompute the charge type and save.
                    if (!chargeSingleSwitch.isChecked) {
                        chargeSingleSwitch.isChecked = true
                    } else if (!chargeAllSwitch.isChecked) {
                        // Nothing flips in this case, so the checked-change listener does not run
                        // and switchReady is reopened here after 300 ms.
                        app.showToast("必須選擇至少一種購買方式。")
                        Handler().postDelayed({
                            app.switchReady = true
                        }, 300)
                    } else {
                        chargeSingleSwitch.isChecked = false
                    }
                }
            }
            true
        }
        // Unlike the other switches, this listener acts only while switchReady is false, that is,
        // during a change started by the touch listener. Changes set in code while switchReady is
        // true are not saved.
        chargeSingleSwitch.setOnCheckedChangeListener { _, _ ->
            Log.d("EditBookInfoData", "20190813 單篇購買 開關:" + chargeSingleSwitch.isChecked)
            if (!app.switchReady) {
                // Both on gives "0", only single gives "1", and only full-book gives "2". Both off
                // leaves chargeType as it was, and the touch rules do not allow that state.
                if (chargeSingleSwitch.isChecked && chargeAllSwitch.isChecked) {
                    app.chargeType = "0"
                } else if (chargeSingleSwitch.isChecked && !chargeAllSwitch.isChecked) {
                    app.chargeType = "1"
                } else if (!chargeSingleSwitch.isChecked && chargeAllSwitch.isChecked) {
                    app.chargeType = "2"
                }
                saveBookInfo(false)
                Handler().postDelayed({
                    app.switchReady = true
                }, 300)
            }
        }
        // Full-book rules: it can be turned on only when the completion switch is on, and turned
        // off only when single purchase stays on.
        chargeAllSwitch.setOnTouchListener { _, _ ->
            if (validateFields(false)) {
                if (app.switchReady) {
                    app.switchReady = false
                    if (!chargeAllSwitch.isChecked) {
                        // Example: single on, full-book off, completion on. A touch turns
                        // full-book on, and the listener below stores chargeType "0".
                        if (endSwitch.isChecked) {
                            chargeAllSwitch.isChecked = true
                        } else {
                            app.showToast("已完結的作品才可選擇全書購買。")
                            Handler().postDelayed({
                                app.switchReady = true
                            }, 300)
                        }
                    } else if (!chargeSingleSwitch.isChecked) {
                        app.showToast("必須選擇至少一種購買方式。")
                        Handler().postDelayed({
                            app.switchReady = true
                        }, 300)
                    } else {
                        chargeAllSwitch.isChecked = false
                    }
                }
            }
            true
        }
        // Same recompute, save and 300 ms reopen as the single-purchase listener. Both listeners
        // write the same three chargeType values.
        chargeAllSwitch.setOnCheckedChangeListener { _, _ ->
            Log.d("EditBookInfoData", "20190813 全本購買 開關:" + chargeAllSwitch.isChecked)
            if (!app.switchReady) {
                if (chargeSingleSwitch.isChecked && chargeAllSwitch.isChecked) {
                    app.chargeType = "0"
                } else if (chargeSingleSwitch.isChecked && !chargeAllSwitch.isChecked) {
                    app.chargeType = "1"
                } else if (!chargeSingleSwitch.isChecked && chargeAllSwitch.isChecked) {
                    app.chargeType = "2"
                }
                saveBookInfo(false)
                Handler().postDelayed({
                    app.switchReady = true
                }, 300)
            }
        }
        // PublishTouchListener decides whether a touch may flip the public switch. The
        // checked-change listener sends analytics and saves.
        statusSwitch.setOnTouchListener(PublishTouchListener(this))
        statusSwitch.setOnCheckedChangeListener { _, _ ->
            Log.d("EditBookInfoData", "是否上架:" + statusSwitch.isChecked)
            if (app.switchReady) {
                // The shown class label is mapped back to an analytics name by comparing it with
                // the localized strings. The hint or an unknown label leaves the name empty.
                val isDefaultClass = classText.text.toString() == "請選擇書籍類別"
                var contentTypeName = ""
                if (!isDefaultClass) {
                    if (classText.text.toString() == (App.currentActivity as MainActivity).getLocalizedContext(0).resources
                            .getString(R.string.ContenttypeNovel)) {
                        contentTypeName = "讀小說"
                    } else if (classText.text.toString() == (App.currentActivity as MainActivity).getLocalizedContext(0).resources
                            .getString(R.string.ContenttypeBook)) {
                        contentTypeName = "原創"
                    } else if (classText.text.toString() == (App.currentActivity as MainActivity).getLocalizedContext(0).resources
                            .getString(R.string.ContenttypeEBook)) {
                        contentTypeName = "出版"
                    } else if (classText.text.toString() == (App.currentActivity as MainActivity).getLocalizedContext(0).resources
                            .getString(R.string.ContenttypeTopic)) {
                        contentTypeName = "話題"
                    }
                }
                // Example: a public novel named "N" sends label "公開" with the path
                // "創作/作品資訊/讀小說/N", then saveBookInfo(true) runs.
                val visibilityLabel = if (statusSwitch.isChecked) "公開" else "不公開"
                AnalyticsTracker.sendEvent(context, "創作", "作品顯示", visibilityLabel,
                    "創作/作品資訊/" + contentTypeName + "/" + nameEdit.text)
                saveBookInfo(true)
            }
        }
        // Before opening the picker, empty name and author fields get their saved text back, and
        // focus and the keyboard are dropped.
        coverImage.setOnClickListener {
            if (nameEdit.text.toString().length == 0) {
                nameEdit.setText(savedName)
            }
            if (authorEdit.text.toString().length == 0) {
                authorEdit.setText(savedAuthor)
            }
            nameEdit.clearFocus()
            authorEdit.clearFocus()
            allLayout.isFocusableInTouchMode = true
            (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(rootView.windowToken, 0)
            Log.e("EditBookInfoData", "onClick --> 上傳圖片按鈕 ")
            // clickEnabled stops double taps from opening two pickers. pickCover's delayed step
            // also sets it back to true after 200 ms.
            if (app.clickEnabled) {
                app.clickEnabled = false
                pickCover()
                app.clickEnabled = true
            }
        }
        // When the keyboard closes, clearing focus from the name and author fields runs their
        // focus listeners, which save through saveField unless editing is locked.
        KeyboardVisibilityWatcher.watch(activity, object : KeyboardVisibilityWatcher.Listener {
            override fun onVisibilityChanged(visible: Boolean) {
                Log.d("AndroidBug", "Test keyboard visible: " + visible)
                if (!visible) {
                    if (!app.editLocked) {
                        nameEdit.clearFocus()
                        authorEdit.clearFocus()
                        allLayout.isFocusableInTouchMode = true
                    }
                }
            }
        })
        // Tapping the blank form area drops focus and hides the keyboard. Through the focus
        // listeners, this also saves any changed name or author.
        allLayout.setOnClickListener {
            nameEdit.clearFocus()
            authorEdit.clearFocus()
            allLayout.isFocusableInTouchMode = true
            (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(rootView.windowToken, 0)
        }
        // Enter on the name field goes through handleEnterKey with the text saved when the field
        // gained focus.
        nameEdit.setOnEditorActionListener { _, _, event ->
            event != null && handleEnterKey(this, nameEdit, event, savedName)
        }
        // Gaining focus records the current text as the baseline, and losing focus saves against
        // it. Because of this order, the focus gain must happen before any edit for the comparison
        // in saveField to work.
        nameEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                savedName = nameEdit.text.toString()
            } else if (!app.editLocked) {
                saveField(nameEdit, savedName)
            }
        }
        // Keeps the name at no more than maxNameLength characters and updates the "n/30" counter.
        nameEdit.addTextChangedListener(object : TextWatcher {
            var currentText: CharSequence? = null
            var selectionStart = 0
            var selectionEnd = 0

            override fun afterTextChanged(editable: Editable) {
                nameCountText.text = editable.length.toString() + "/" + maxNameLength
                selectionStart = nameEdit.selectionStart
                selectionEnd = nameEdit.selectionEnd
                // 超過字數上限時刪除最後輸入的字
                if (currentText!!.length > maxNameLength) {
                    // onTextChanged runs before afterTextChanged, so currentText is set here.
                    // Example: typing a 31st character with the cursor at 31 deletes the range 30
                    // to 31 and puts the cursor back at 30.
                    editable.delete(selectionStart - 1, selectionEnd)
                    val cursor = selectionStart - 1
                    // setText runs this watcher again. That nested pass sees 30 characters and
                    // changes nothing, so the setSelection that follows it still applies.
                    nameEdit.setText(editable)
                    nameEdit.setSelection(cursor)
                }
            }

            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                currentText = sequence
            }
        })
        // The author field repeats the name field's Enter, focus and length handling with its own
        // saved text.
        authorEdit.setOnEditorActionListener { _, _, event ->
            event != null && handleEnterKey(this, authorEdit, event, savedAuthor)
        }
        authorEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                savedAuthor = authorEdit.text.toString()
            } else if (!app.editLocked) {
                saveField(authorEdit, savedAuthor)
            }
        }
        authorEdit.addTextChangedListener(object : TextWatcher {
            var currentText: CharSequence? = null
            var selectionStart = 0
            var selectionEnd = 0

            override fun afterTextChanged(editable: Editable) {
                // The author counter and limit also use maxNameLength, 30.
                authorCountText.text = editable.length.toString() + "/" + maxNameLength
                selectionStart = authorEdit.selectionStart
                selectionEnd = authorEdit.selectionEnd
                // 超過字數上限時刪除最後輸入的字
                if (currentText!!.length > maxNameLength) {
                    editable.delete(selectionStart - 1, selectionEnd)
                    val cursor = selectionStart - 1
                    authorEdit.setText(editable)
                    authorEdit.setSelection(cursor)
                }
            }

            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                currentText = sequence
            }
        })
        // The introduction and class rows open their pages through listener classes. Only the
        // introduction listener receives this fragment.
        introLayout.setOnClickListener(IntroClickListener(this))
        classLayout.setOnClickListener(ClassClickListener())
        // The current form is cached before leaving. Type "1" opens the novel category page, "2"
        // and "3" open the book category page, and "0" or any other type opens nothing.
        classificationLayout.setOnClickListener {
            cacheFormValues()
            try {
                if (app.projectInfo.get("contenttype").toString() != "0") {
                    if (app.projectInfo.get("contenttype").toString() == "1") {
                        app.bottomView.visibility = View.VISIBLE
                        app.topStatusView.visibility = View.VISIBLE
                        val fragmentActivity = activity
                        val fromPage = PageType.EditorBookInformation
                        val contentType = app.projectInfo.get("contenttype").toString()
                        val fragment: Fragment = NovelCategoryFragment()
                        val bundle = Bundle()
                        // The category page gets the content type in its arguments under
                        // "contenttype". Its result comes back through the broadcast receiver.
                        bundle.putString("contenttype", contentType)
                        fragment.arguments = bundle
                        FragmentNavigator.open(fragmentActivity, fromPage, fragment, PageType.EditorNovelCategory)
                    } else if (app.projectInfo.get("contenttype").toString() == "2") {
                        app.bottomView.visibility = View.VISIBLE
                        app.topStatusView.visibility = View.VISIBLE
                        val fragmentActivity = activity
                        val fromPage = PageType.EditorBookInformation
                        val contentType = app.projectInfo.get("contenttype").toString()
                        val fragment: Fragment = EditorBookCategoryFragment()
                        val bundle = Bundle()
                        bundle.putString("contenttype", contentType)
                        fragment.arguments = bundle
                        FragmentNavigator.open(fragmentActivity, fromPage, fragment, PageType.EditorBookCategory)
                    } else if (app.projectInfo.get("contenttype").toString() == "3") {
                        app.bottomView.visibility = View.VISIBLE
                        app.topStatusView.visibility = View.VISIBLE
                        val fragmentActivity = activity
                        val fromPage = PageType.EditorBookInformation
                        val contentType = app.projectInfo.get("contenttype").toString()
                        val fragment: Fragment = EditorBookCategoryFragment()
                        val bundle = Bundle()
                        bundle.putString("contenttype", contentType)
                        fragment.arguments = bundle
                        FragmentNavigator.open(fragmentActivity, fromPage, fragment, PageType.EditorBookCategory)
                    } else {
                        app.projectInfo.get("contenttype").toString() == "4"
                    }
                }
            } catch (error: JSONException) {
                error.printStackTrace()
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
        // Opens the shared list page in tag mode, with "mytype" set to "bookTag".
        tagLayout.setOnClickListener {
            cacheFormValues()
            val fragmentActivity = activity
            val fromPage = PageType.EditorBookInformation
            val fragment: Fragment = EditorBookInfoListFragment()
            val bundle = Bundle()
            bundle.putString("mytype", "bookTag")
            fragment.arguments = bundle
            // The target fragment is this fragment's parent, not this fragment.
            fragment.setTargetFragment(parentFragment, 0)
            FragmentNavigator.open(fragmentActivity, fromPage, fragment, PageType.EditorBookInformationList)
        }
        // Opens the chapter-price page after caching the form. The chosen price returns as the
        // "chapterpoint" broadcast extra.
        tollOneTextLayout.setOnClickListener {
            Log.d("EditBookInfoData", "觸發事件：每章收費價格")
            cacheFormValues()
            app.bottomView.visibility = View.VISIBLE
            app.topStatusView.visibility = View.VISIBLE
            FragmentNavigator.open(activity, PageType.EditorBookInformation, EditorChapterPointFragment(),
                PageType.EditorBookInformationChapterPoint)
        }
        // Shows a dialog explaining the purchase methods. Its buttons are colored orange after
        // show(), because a dialog's buttons exist only once it is shown.
        chargeButtonLayout.setOnClickListener {
            Log.d("EditBookInfoData", "20190813 購買方式 說明")
            val builder = AlertDialog.Builder(activity)
            builder.setMessage("連載中的作品，僅提供單篇購買；已完結作品才能選擇全本購買，而全本的定價為單篇定價的總合，由系統自動加總。\n當作品為已完結時，您可給予讀者多元的購買方式，包含僅單篇、僅全本或單篇及全本皆有。")
            builder.setPositiveButton("確定", PurchaseInfoOkListener())
            builder.setNegativeButton("", PurchaseInfoLogListener())
            builder.setOnDismissListener(PurchaseInfoDismissListener())
            val dialog = builder.create()
            dialog.show()
            LogAndDialogHelpers.colorButtonThenGet(requireContext(), R.color.orange,
                LogAndDialogHelpers.colorButtonThenGet(requireContext(), R.color.orange, dialog.getButton(DialogInterface.BUTTON_NEGATIVE),
                    dialog, DialogInterface.BUTTON_POSITIVE), dialog, DialogInterface.BUTTON_NEUTRAL)
                .setTextColor(resources.getColor(R.color.orange))
        }
        tollAllLayout.setOnClickListener(TollAllClickListener())
        statusButtonLayout.setOnClickListener(StatusButtonClickListener())
        displayTypeGroup.setOnCheckedChangeListener(DisplayTypeChangeListener())
        // The next button, the extended button and its layout all start a new chapter the same
        // way: clear articleId, show the bars, then requestEditArticle.
        nextButton.setOnClickListener {
            Log.d("是否為限制級", "" + restrictionSwitch.isChecked)
            Log.d("是否已完結", "" + endSwitch.isChecked)
            Log.d("是否收費", "" + tollSwitch.isChecked)
            Log.d("是否上架", "" + statusSwitch.isChecked)
            Log.d("觸發動作事件：", "新增章節")
            app.articleId = ""
            app.bottomView.visibility = View.VISIBLE
            app.topStatusView.visibility = View.VISIBLE
            requestEditArticle(this)
        }
        extendedFab.setOnClickListener {
            Log.d("是否為限制級", "" + restrictionSwitch.isChecked)
            Log.d("是否已完結", "" + endSwitch.isChecked)
            Log.d("是否收費", "" + tollSwitch.isChecked)
            Log.d("是否上架", "" + statusSwitch.isChecked)
            Log.d("觸發動作事件：", "新增章節")
            app.articleId = ""
            app.bottomView.visibility = View.VISIBLE
            app.topStatusView.visibility = View.VISIBLE
            requestEditArticle(this)
        }
        extendedFabLayout.setOnClickListener {
            Log.d("是否為限制級", "" + restrictionSwitch.isChecked)
            Log.d("是否已完結", "" + endSwitch.isChecked)
            Log.d("是否收費", "" + tollSwitch.isChecked)
            Log.d("是否上架", "" + statusSwitch.isChecked)
            Log.d("觸發動作事件：", "新增章節")
            app.articleId = ""
            app.bottomView.visibility = View.VISIBLE
            app.topStatusView.visibility = View.VISIBLE
            requestEditArticle(this)
        }
        // View.setOnScrollChangeListener needs API 23. On older versions the extended button is
        // never expanded on scroll.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
                extendedFab.extend()
            }
        }
    }

    //章節收費點 更新廣播
    var mBroadcastReceiver: BroadcastReceiver = BookInfoUpdateReceiver()

    /**
     * Receives results from the sub pages while the fragment is between onResume and
     * onDestroyView. The extras are checked in a fixed order, and a broadcast may carry several of
     * them.
     */
    inner class BookInfoUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.i("EditBookInfoData", "20180803 onReceive 1")
            // Only the "EditorBookInformationData_updata" action is handled. For it, switchReady
            // is always reopened at the end, even when no extra was present.
            val action = intent.action //得到廣播類型
            if (action == "EditorBookInformationData_updata") {
                // A chapter price updates chapterPoint and the price text, shown as the value
                // followed by " 點".
                val data_chapterpoint = intent.getStringExtra("chapterpoint") //取得結果
                LogAndDialogHelpers.logDebug("20180803 onReceive chapterpoint : ", data_chapterpoint, "EditBookInfoData")
                if (data_chapterpoint != null) {
                    Log.d(
                        "EditBookInfoData",
                        "20180803 onReceive chapterpoint : " + data_chapterpoint
                    )
                    chapterPoint = data_chapterpoint
                    BundleAndLogHelpers.appendAndSetText(StringBuilder(), chapterPoint, " 點", chapterPointText)
                }

                // A summary only updates the display text. The edit field and the counter keep the
                // values from loadBookInfo.
                val data_summarydata = intent.getStringExtra("summarydata") //取得結果
                LogAndDialogHelpers.logDebug("20180803 onReceive summarydata : ", data_summarydata, "EditBookInfoData")
                if (data_summarydata != null) {
                    Log.d("EditBookInfoData", "20180803 onReceive summarydata : " + data_summarydata)
                    introText.text = data_summarydata
                }

                // The category value itself is not read. applyCategory rebuilds the label from
                // app.projectInfo, so that record must already hold the new choice.
                val data_BookCategory = intent.getStringExtra("BookCategory") //取得結果
                LogAndDialogHelpers.logDebug("20180803 onReceive BookCategory : ", data_BookCategory, "EditBookInfoData")
                if (data_BookCategory != null) {
                    Log.d(
                        "EditBookInfoData",
                        "20180803 onReceive BookCategory : " + data_BookCategory
                    )
                    applyCategory(this@PublishFragment)
                }

                // If both category extras arrive together, applyCategory runs twice with the same
                // result.
                val data_NovelCategory = intent.getStringExtra("NovelCategory") //取得結果
                LogAndDialogHelpers.logDebug("20180803 onReceive NovelCategory : ", data_NovelCategory, "EditBookInfoData")
                if (data_NovelCategory != null) {
                    Log.d(
                        "EditBookInfoData",
                        "20180803 onReceive NovelCategory : " + data_NovelCategory
                    )
                    applyCategory(this@PublishFragment)
                }

                app.switchReady = true
            }
        }
    }

    override fun onAttach(activity: Activity) {
        Log.i("EditBookInfoData", "onAttach()............")
        super.onAttach(activity)
    }

    /**
     * Builds the page handler, then binds and fills the form. Clicks are enabled only after
     * app.clickDelay. Any exception is printed and leaves the page partly set up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            val handler: Handler = @SuppressLint("HandlerLeak")

            object : Handler() {

                override fun handleMessage(msg: Message) {
                    // Message 1001 hides the mask, enables clicks, and binds and fills the form
                    // again. A reloaded project reaches the screen this way.
                    if (msg.what == 1001) {
                        app.maskLayout.visibility = View.GONE
                        app.clickEnabled = true
                        init()
                        initHandler()
                    }
                }
            }
            // The handler is published in App so that code outside the fragment can post message
            // 1001.
            app.pageHandler = handler

            init()
            initHandler()

            // clickEnabled was turned off in onCreateView. It comes back, with clickCount reset,
            // after app.clickDelay.
            Handler().postDelayed({
                app.clickEnabled = true
                app.clickCount = 0
            }, app.clickDelay)

        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("EditBookInfoData", "onActivityCreated Exception")
        }
    }

    /**
     * app must be set here because onActivityCreated, init and every listener read it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_editor_bookinformationdata, container, false)
        app = activity!!.application as App
        // Clicks stay blocked until the delay posted in onActivityCreated expires.
        app.clickEnabled = false
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("EditBookInfoData", "onDestroy()............")
    }

    /**
     * Unregisters the receiver that onResume registered. If unregistering throws, app.resetState
     * runs instead, as the existing comment notes.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.i("EditBookInfoData", "20180803 onDestroyView()............")
        //解除章節收費點廣播
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case goes to the catch below.
            context!!.unregisterReceiver(mBroadcastReceiver)
        }
        catch (error: Exception)
        {
            app.resetState()
        }
    }

    override fun onDetach() {
        super.onDetach()
        Log.i("EditBookInfoData", "onDetach()............")
    }

    override fun onPause() {
        super.onPause()
        Log.i("EditBookInfoData", "onPause()............")
    }

    override fun onResume() {
        super.onResume()
        Log.i("EditBookInfoData", "20180803 onResume() star ............")

        //動態註冊更新章節收費廣播
        val filter = IntentFilter("EditorBookInformationData_updata")
        filter.addAction("EditorBookInformationData_updata")
        // Registered again on every resume. RECEIVER_NOT_EXPORTED means only broadcasts sent from
        // inside the app reach it.
        context!!.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        Log.i("EditBookInfoData", "20180803 onResume() end ............")
    }

    override fun onStart() {
        super.onStart()
        Log.i("EditBookInfoData", "onStart()............")
    }

    override fun onStop() {
        super.onStop()
        Log.i("EditBookInfoData", "onStop()............")
    }

    /**
     * 上傳作品資料與封面，完成後重新請求作品資料。
     */
    inner class ProjectSubmitTask(val reloadFlag: Boolean) :
        AsyncTask<Any, Void?, Any?>() {
        /**
         * Created in onPreExecute and dismissed in onPostExecute. onPostExecute also clears
         * app.coverBitmap.
         */
        var progressDialog: ProgressDialog? = null

        /**
         * onPreExecute runs on the main thread before the upload, which is why the loading view
         * can be shown here.
         */
        public override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("Please Wait....")
            app.loadingView.visibility = View.VISIBLE
        }

        /**
         * Posts the cover and every app.formMap entry as one multipart/form-data body to the
         * add-project endpoint. Reading the form map and the bitmap from App means cacheFormValues
         * and the form-map setup must run first.
         */
        public override fun doInBackground(vararg params: Any): Any? {
            // result stays "" when the request completes, because the response body is never read
            // into it. It becomes null only in the catch.
            var result: String? = ""
            var openConnection: HttpURLConnection? = null
            var openOutput: DataOutputStream? = null
            var openInput: InputStream? = null
            try {
                val http_web = "https://api.example/dcstore/AddProject"
                val url = FirebasePerfUrlConnection.instrument(URL(http_web).openConnection()) as HttpURLConnection
                openConnection = url

                // Only the first cookie parsed from app.cookie is sent. A parse failure throws
                // into the catch, and result becomes null.
                val cookie = app.cookie
                if (cookie != null && cookie != "") {
                    val manager = CookieManager()
                    manager.cookieStore.add(null, HttpCookie.parse(app.cookie).get(0))
                    url.setRequestProperty("Cookie", TextUtils.join(";", manager.cookieStore.cookies))
                    Log.d("getCookieum2"," 有帶著 cookie 去要資料")
                }

                // A POST with a body needs doOutput set before the output stream is opened. All
                // request properties must also be set before that point.
                url.setDoInput(true) //Allow Inputs
                url.setDoOutput(true) //Allow Outputs
                url.setUseCaches(false) //Don't use a Cached Copy
                url.setRequestMethod("POST")
                url.setRequestProperty("Connection", "Keep-Alive")
                url.setRequestProperty("Charset", "UTF-8")
                url.setRequestProperty("ENCTYPE", "multipart/form-data")
                url.setRequestProperty(
                    "Content-Type",
                    "multipart/form-data; boundary=Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32"
                )

                //封面
                val outputStream = DataOutputStream(url.outputStream)
                // Opening the output stream starts the connection, so every header above must
                // already be in place.
                openOutput = outputStream

                val bao = ByteArrayOutputStream()
                // A null coverBitmap throws here; the catch sets result to null and onPostExecute
                // says so, then reloads the project. The quality 100 is ignored for PNG, which is lossless.
                app.coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, bao)
                // The PNG bytes are wrapped in a ByteArrayInputStream, whose available() reports
                // the bytes left. The copy loop below sizes its reads from that.
                val byteArray = bao.toByteArray()
                val inputStream = ByteArrayInputStream(byteArray)
                openInput = inputStream
                outputStream.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n")
                outputStream.writeBytes("Content-Disposition: form-data; name=\"imgcover\"; filename=\"user-profile.jpg\"" + "\r\n")
                outputStream.writeBytes("Content-Type: image/jpg\r\n")
                outputStream.writeBytes("\r\n")
                // Example: a 600,000-byte PNG gets a 262,144-byte buffer. Two full reads are
                // followed by one of 75,712 bytes, and then the stream is at its end, so the loop
                // stops.
                val MAX_BUFFER_SIZE = 1024 * 256

                var bytesAvailable =
                    Math.min(inputStream.available(), MAX_BUFFER_SIZE)

                val buffer = ByteArray(bytesAvailable)
                var bytesRead =
                    inputStream.read(buffer, 0, bytesAvailable)
                // An empty stream skips the loop, so the cover part is written with headers and no
                // content.
                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesAvailable)
                    bytesAvailable = Math.min(inputStream.available(), MAX_BUFFER_SIZE)
                    bytesRead = inputStream.read(buffer, 0, bytesAvailable)
                }
                outputStream.writeBytes("\r\n")
                //封面結束

                //資料開始
                var summit = ""
                // summit builds a text copy of the request for the log. It holds the headers and
                // form values but not the image bytes.
                summit += "--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n"
                summit += "Content-Disposition: form-data; name=\"imgcover\"; filename=\"imgcover.jpg\"\r\n"
                summit += "Content-Type: image/jpg\r\n"
                summit += "\r\n"
                // Every entry of app.formMap becomes one text part, in the map's iteration
                // order. A value that is not a String throws ClassCastException, which the catch
                // below only logs.
                for (temp_key in app.formMap.keys) {
                    val temp_msg = app.formMap[temp_key] as String
                    outputStream.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n")
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"" + temp_key + "\"" + "\r\n")
                    outputStream.writeBytes("\r\n")
                    outputStream.write(temp_msg.toByteArray())
                    outputStream.writeBytes("\r\n")

                    summit += "--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n"
                    summit += "Content-Disposition: form-data; name=\"" + temp_key + "\"" + "\r\n"
                    summit += "\r\n"
                    summit += temp_msg
                    summit += "\r\n"
                }

                //資料結束
                outputStream.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32--\r\n")
                // The closing boundary ends with two dashes, which marks the last part.
                summit += "--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32--\r\n"

                // Reading responseCode is what sends the request, so every part must be written
                // before it. A 4xx or 5xx status makes url.inputStream throw an IOException, which
                // lands in the catch, and result becomes null.
                if (HttpURLConnection.HTTP_OK != url.responseCode) {
                    Log.d("EditorBookInData", " 失敗狀態 " + url.responseCode)
                }
                Log.d("EditorBookInData", " 狀態 " + url.responseCode)
                Log.d("EditorBookInData", "summit : $summit")

                // The response stream is opened and closed without being read. Opening it throws
                // on an error status.
                val il = url.inputStream
                Log.d("EditorBookInData", "summit : 1")
                Log.d("EditorBookInData", "summit : 2")
                Log.d("EditorBookInData", " result " + result!!)
                Log.d("EditorBookInData", "summit : $summit")
                inputStream.close()
                il.close()

                outputStream.flush()
                outputStream.close()
            } catch (error: Exception) {
                Log.d("EditorBookInData", "error :" + error)
                // Any failure makes result null, which onPostExecute reports with a toast.
                result = null
            } finally {
                // Runs even when an exception skipped the closes above, so the streams and the
                // connection are always released.
                CoverDownloadTask3.closeQuietly(openOutput)
                CoverDownloadTask3.closeQuietly(openInput)
                openConnection?.disconnect()
            }

            return result
        }

        public override fun onPostExecute(result: Any?) {
            // onPostExecute runs on the main thread and may use the UI directly.
            super.onPostExecute(result as String?)
            val dialog = progressDialog
            if (dialog != null) {
                // onPreExecute always sets progressDialog, so the cached cover is cleared after
                // every run, whether it succeeded or not.
                app.coverBitmap = null
                dialog.dismiss()
            }

            // The project is reloaded after a failed upload too (null), which is told first, so the
            // form shows what is stored. reloadFlag picks status code "1" or "0" in loadProject.
            if (result == null) Toast.makeText(activity, "儲存失敗", Toast.LENGTH_SHORT).show()
            loadProject(App.currentActivity, this@PublishFragment, reloadFlag)
        }
    }

    /**
     * 上傳封面並讀取伺服器回應，完成後重新請求作品資料。
     */
    inner class CoverUploadTask : AsyncTask<Any, Void?, Any?>() {
        /**
         * Lets helpers such as ImageSetRunnable reach the fragment through this task.
         */
        @JvmField val fragment = this@PublishFragment
        var progressDialog: ProgressDialog? = null

        public override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("Please Wait....")
            app.loadingView.visibility = View.VISIBLE
        }

        /**
         * Same multipart upload as ProjectSubmitTask, but the response body is read into result.
         * The cover is compressed before the connection opens, so a bad bitmap fails before any
         * network work.
         */
        public override fun doInBackground(vararg params: Any): Any? {
            var result: String? = ""

            // ImageSetRunnable receives this task and runs on its own thread alongside the upload.
            // The upload does not wait for it.
            Thread(ImageSetRunnable(this)).start()

            var openConnection: HttpURLConnection? = null
            var openOutput: DataOutputStream? = null
            var openInput: InputStream? = null
            try {
                val bao = ByteArrayOutputStream()
                app.coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, bao)
                val byteArray = bao.toByteArray()
                val inputStream = ByteArrayInputStream(byteArray)
                openInput = inputStream

                val http_web = "https://api.example/dcstore/AddProject"
                val url = FirebasePerfUrlConnection.instrument(URL(http_web).openConnection()) as HttpURLConnection
                openConnection = url

                val cookie = app.cookie
                if (cookie != null && cookie != "") {
                    val manager = CookieManager()
                    manager.cookieStore.add(null, HttpCookie.parse(app.cookie).get(0))
                    url.setRequestProperty("Cookie", TextUtils.join(";", manager.cookieStore.cookies))
                    Log.d("getCookieum2"," 有帶著 cookie 去要資料")
                }

                url.setDoInput(true) //Allow Inputs
                url.setDoOutput(true) //Allow Outputs
                url.setUseCaches(false) //Don't use a Cached Copy
                url.setRequestMethod("POST")
                url.setRequestProperty("Connection", "Keep-Alive")
                url.setRequestProperty("Charset", "UTF-8")
                url.setRequestProperty("ENCTYPE", "multipart/form-data")
                url.setRequestProperty(
                    "Content-Type",
                    "multipart/form-data; boundary=Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32"
                )

                //封面
                val outputStream = DataOutputStream(url.outputStream)
                openOutput = outputStream
                outputStream.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n")
                outputStream.writeBytes("Content-Disposition: form-data; name=\"imgcover\"; filename=\"user-profile.jpg\"" + "\r\n")
                outputStream.writeBytes("Content-Type: image/jpg\r\n")
                outputStream.writeBytes("\r\n")
                val MAX_BUFFER_SIZE = 1024 * 256

                var bytesAvailable =
                    Math.min(inputStream.available(), MAX_BUFFER_SIZE)

                val buffer = ByteArray(bytesAvailable)
                var bytesRead =
                    inputStream.read(buffer, 0, bytesAvailable)
                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesAvailable)
                    bytesAvailable = Math.min(inputStream.available(), MAX_BUFFER_SIZE)
                    bytesRead = inputStream.read(buffer, 0, bytesAvailable)
                }
                outputStream.writeBytes("\r\n")
                //封面結束

                //資料開始
                var summit = ""
                summit += "--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n"
                summit += "Content-Disposition: form-data; name=\"imgcover\"; filename=\"imgcover.jpg\"\r\n"
                summit += "Content-Type: image/jpg\r\n"
                summit += "\r\n"
                for (temp_key in app.formMap.keys) {
                    val temp_msg = app.formMap[temp_key] as String
                    outputStream.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n")
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"" + temp_key + "\"" + "\r\n")
                    outputStream.writeBytes("\r\n")
                    outputStream.write(temp_msg.toByteArray())
                    outputStream.writeBytes("\r\n")

                    summit += "--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n"
                    summit += "Content-Disposition: form-data; name=\"" + temp_key + "\"" + "\r\n"
                    summit += "\r\n"
                    summit += temp_msg
                    summit += "\r\n"
                }

                //資料結束
                outputStream.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32--\r\n")
                summit += "--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32--\r\n"

                if (HttpURLConnection.HTTP_OK != url.responseCode) {
                    Log.d("EditorBookInData", " 失敗狀態 " + url.responseCode)
                }
                Log.d("EditorBookInData", " 狀態 " + url.responseCode)
                Log.d("EditorBookInData", "summit : $summit")

                val il = url.inputStream
                Log.d("EditorBookInData", "summit : 1")
                // The body becomes result with its line breaks removed.
                result = readStream(il)
                Log.d("EditorBookInData", "summit : 2")
                Log.d("EditorBookInData", " result " + result)
                Log.d("EditorBookInData", "summit : $summit")
                inputStream.close()
                il.close()

                outputStream.flush()
                outputStream.close()
            } catch (error: Exception) {
                // The catch does not reset result. A failed upload returns whatever result held,
                // "" if the failure came before the body was read, and onPostExecute still
                // reloads.
                Log.d("EditorBookInData", "error :" + error)
            } finally {
                CoverDownloadTask3.closeQuietly(openOutput)
                CoverDownloadTask3.closeQuietly(openInput)
                openConnection?.disconnect()
            }

            return result
        }

        /**
         * Unlike ProjectSubmitTask, app.coverBitmap is kept here, and the reload always passes
         * reload true.
         */
        public override fun onPostExecute(result: Any?) {
            super.onPostExecute(result as String?)
            val dialog = progressDialog
            if (dialog != null) {
                dialog.dismiss()
            }
            // If this page is current and the floating menu is visible, the side menu state is set
            // to "hide".
            if (App.currentPage == PageType.EditorBookInformation && app.floatingMenu.visibility == View.VISIBLE) {
                app.sideMenuState = "hide"
            }
            app.clickEnabled = true

            loadProject(App.currentActivity, this@PublishFragment, true)
        }

        /**
         * Reads the stream line by line and joins the lines with no separator, so "a\nb" gives
         * "ab". The stream is always closed afterwards. On an IOException, the text read so far is
         * returned.
         */
        fun readStream(stream: InputStream): String {
            val br = BufferedReader(InputStreamReader(stream))
            val sb = StringBuilder()
            try {
                while (true) {
                    // readLine returns null at the end of the stream, and the elvis break ends the
                    // loop there.
                    val read = br.readLine() ?: break
                    sb.append(read)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return sb.toString()
        }
    }
}
