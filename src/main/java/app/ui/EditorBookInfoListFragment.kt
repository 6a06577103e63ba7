/*
 * A picker page for a book's class, tags or category. The "mytype" argument selects the option
 * list and limit, a multiple-choice ListView feeds picks into selectedTags, and each change is
 * joined into a comma-separated string on the matching App field. init binds views and the
 * status-bar spacer, and initHandler fills data and wires listeners. onActivityCreated runs both,
 * and runs them again when the App's pageHandler gets message 1001. Both buttons lead to
 * EditorBookInformationFragment for app.projectId; the save path first asks the PublishFragment to
 * save. App.clickEnabled and clickCount debounce the clicks.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.app.ui.PublishFragment

import java.util.ArrayList

import app.model.PageType

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EditorBookInfoListFragment : Fragment() {

    //region 欄位
    var app: App? = null
    /**
     * Set in onCreateView; every findViewById in init goes through it.
     */
    var rootView: View? = null
    var titleView: TextView? = null
    var countView: TextView? = null
    var tagList: ListView? = null
    var saveButton: ImageView? = null
    var closeButton: ImageView? = null
    var statusBar: FrameLayout? = null
    /**
     * The two RecyclerViews get adapters only for the "bookClassification" type.
     */
    var boyRecycler: RecyclerView? = null
    var girlRecycler: RecyclerView? = null

    var bookInfo: JSONObject? = null  //主要填資料的json data
    var verArray : JSONArray? = null
    /**
     * Holds the "mytype" argument; a value other than "bookClass", "bookTag" or
     * "bookClassification" leaves options null.
     */
    var type: String?= null

    /**
     * Rebuilt from selectedTags on each pick and on save, e.g. ["A","B"] becomes "A,B"; it is
     * empty when nothing is picked.
     */
    var tagSummary : String?  = null  //送給書籍資訊總整用的tag String
    var options: Array<String>? = null
    val selectedTags: ArrayList<String> = arrayListOf()  //編輯tag選擇
    /**
     * Kept in step with selectedTags by the click handler, so it counts the current picks.
     */
    var selectedCount :Int? =0
    /**
     * Set to 1 for class and category and 5 for tags; stays 0 until a known type sets it.
     */
    var maxCount :Int? =0

    //endregion

    //region 物件綁定/RecyclerView
    fun init() {
        // Needs rootView and app, so it can only run after onCreateView.
        App.currentPage = PageType.EditorBookInformationEdit
        app!!.bottomView.setVisibility(View.GONE)

        // Sizes the spacer FrameLayout to the platform status_bar_height. If that resource is
        // missing, getIdentifier returns 0, getDimensionPixelSize throws, and onActivityCreated
        // catches it.
        var resourceId = activity!!.resources.getIdentifier("status_bar_height", "dimen", "android");
        var heightStatusBar = activity!!.resources.getDimensionPixelSize(resourceId);
        statusBar = rootView!!.findViewById<FrameLayout>(R.id.fragment_editor_bookinformationlist_statusbar)
        var layoutParams:LinearLayout.LayoutParams  = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightStatusBar);
        statusBar!!.setLayoutParams(layoutParams)
        //切換status bar
        var window:Window = activity!!.getWindow();
        // Clearing translucency and drawing the bar background in transparent lets content lie
        // under the status bar, and the spacer above offsets it.
        window.clearFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        //找到是哪個單元的editor
        type = arguments!!.getString("mytype")
        // The roles are crossed: saveButton binds the x button and later gets CloseClickListener,
        // while closeButton binds save_img and runs the save.
        saveButton = rootView!!.findViewById(R.id.editorBookin_x_btn)
        App.setTouchFeedback(saveButton)
        titleView = rootView!!.findViewById(R.id.title)
        countView = rootView!!.findViewById(R.id.select_list_count)
        app!!.selectCountView = countView!!  //保留選擇的tag數
        tagList = rootView!!.findViewById(R.id.mListView)
        closeButton = rootView!!.findViewById(R.id.save_img)
        boyRecycler = rootView!!.findViewById(R.id.EditorInformationlist_recycler_boy);  //第一分類放男生標籤
        girlRecycler = rootView!!.findViewById(R.id.EditorInformationlist_recycler_girl); //第二分類放女生標籤
    }

    fun initHandler() {
        //填入書籍資料
        try {
           bookInfo = app!!.projectInfo

            // Any missing key throws JSONException and skips the rest of this block, but the
            // option setup after the try still runs.
            val author = bookInfo!!.get("author").toString()
            val isFree = bookInfo!!.get("isfree").toString() //是否可標註
            val contentRating = bookInfo!!.get("contentrating").toString() //18禁
            val contentType  = bookInfo!!.get("contenttype").toString() //書籍類型
            val ver = bookInfo!!.get("ver").toString()
            //版本
            var verNoMax:Float = 0F
            var maxItem:Int = 0
            verArray = bookInfo!!.getJSONArray("ver")
            // Starts from the first entry and keeps the index of the strictly highest ver_no. For
            // example, 1.0, 1.2 and 1.1 give maxItem 1, and ties keep the earlier index. An empty
            // array throws here.
            verNoMax = (verArray!!.getJSONObject(0).getString("ver_no")).toFloat() //初版為預設最大值 , 找到編號最高的版本
            Log.d("EditorBookInData", "length : ${verArray!!.length()}")
            for(item in 0 until  verArray!!.length()){
                // ver_no is parsed as a Float, so "1.10" counts as 1.1 and ranks below "1.2", and
                // non-numeric text throws a NumberFormatException that is caught below.
                val verNoTemp = (verArray!!.getJSONObject(item).getString("ver_no")).toFloat()
                Log.d("EditorBookInData", "verNoTemp : $verNoTemp ,verNoMax : $verNoMax VS : ${verNoTemp>verNoMax}")
                if(verNoTemp>verNoMax){
                    verNoMax=verNoTemp
                    maxItem=item
                    Log.d("EditorBookInData", "maxItem : $maxItem")
                }
            }
            // Title, summary and cover are taken from the entry found above, not from the first
            // one.
            val coverTitle = verArray!!.getJSONObject(maxItem).getString("title")  //最新版本書名
            val coverIntro = verArray!!.getJSONObject(maxItem).getString("summary")  //最新版本簡介
            var coverImage = ""  //最新版本封面圖
            if(verArray!!.getJSONObject(maxItem).getString("imgcover") != null)
                coverImage = verArray!!.getJSONObject(maxItem).getString("imgcover")  //最新版本封面圖
            val BClass = app!!.projectId

            val bookRealease = bookInfo!!.get("status_status").toString() //發布狀態
            val bookIsPublished = bookInfo!!.get("ispublished").toString() //發佈與否
        }catch (e :JSONException){
            e.printStackTrace()
        }catch (e :Exception){
            e.printStackTrace()
        }

        //依照點選的項目決定選項種類
        when(type) {
            "bookClass" -> {
                // Class allows one pick; its four labels come from string resources of the context
                // returned by getLocalizedContext(0).
                titleView!!.setText("編輯類別")
                maxCount = 1
                var countText = "0/" + maxCount
                countView!!.setText(countText)

                var items = arrayOf<String?>()
                items = items.plus((App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeNovel))
                items = items.plus((App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeBook))
                items = items.plus((App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeEBook))
                items = items.plus((App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeTopic))

                // requireNoNulls turns the Array<String?> built with plus into the Array<String>
                // that the ArrayAdapter takes.
                options = items.requireNoNulls()
            }
            "bookTag" -> {
                titleView!!.setText("編輯標籤")
                // Tags allow up to five picks from a fixed list.
                maxCount = 5
                var countText = "0/" + maxCount
                countView!!.setText(countText)
                options = arrayOf("總裁",
                    "前夫",
                    "離婚",
                    "腹黑",
                    "相愛相殺",
                    "虐心",
                    "單戀",
                    "專一",
                    "女強",
                    "女尊",
                    "種田",
                    "NP",
                    "1v1",
                    "悲劇",
                    "喜劇",
                    "輕鬆",
                    "小虐大寵",
                    "穿越",
                    "同人",
                    "BL",
                    "GL",
                    "逆推（反推）",
                    "無CP",
                    "黑暗",
                    "忠犬系",
                    "逆後宮",
                    "領便當",
                    "網遊",
                    "18禁",
                    "免費小說",
                    "推理",
                    "全本小說",
                    "異世",
                    "爭霸",
                    "仙俠",
                    "神話",
                    "傳奇",
                    "校園",
                    "創作文學",
                    "短篇／散文",
                    "靈異",
                    "競技")
            }
            "bookClassification" -> {
                titleView!!.setText("編輯分類")
                // Category allows one pick and also attaches adapters to both RecyclerViews.
                maxCount = 1
                var countText = "0/" + maxCount
                countView!!.setText(countText)
                options = arrayOf(
                    "武俠歷史",
                    "末日懸疑",
                    "現代愛情",
                    "古典戀情",
                    "網遊輕小說",
                    "都市冒險",
                    "玄幻修真",
                    "情慾BL"
                )
                //宣告adapter
                val boy_adapter = EditorBookInfoAdapter(activity!!)
                boyRecycler!!.layoutManager = LinearLayoutManager(getContext())
                boyRecycler!!.adapter = boy_adapter
                boy_adapter.listener = BoyTagSelectListener()

                val girl_adapter = EditorBookInfoAdapter2(activity!!)
                girlRecycler!!.layoutManager = LinearLayoutManager(getContext())
                girlRecycler!!.adapter = girl_adapter
                // The boy and girl listeners are the bodiless classes declared below.
                girl_adapter.selectionListener = GirlTagSelectListener()
            }
        }

        // Multiple choice makes the ListView keep its own check state per row, which the click
        // handler checks once the limit is reached.
        tagList!!.choiceMode = ListView.CHOICE_MODE_MULTIPLE

        // options!! throws for an unknown type, because no branch set it.
        var adapter = ArrayAdapter<String>(activity, R.layout.my_list_item_checked, options!!)
        tagList!!.adapter = adapter
        tagList!!.onItemClickListener = object: AdapterView.OnItemClickListener{
            override fun onItemClick(arg0: AdapterView<*>,  ListItem: View, position: Int, id: Long) {
                // The pick is taken from the row's text; sel is only logged.
                val item:String  = (ListItem as TextView).getText().toString()       //item為用戶選中的tag項目
                val sel:String = arg0.getItemAtPosition(position).toString()

                Log.d("item", ""+item)
                Log.d("sel", ""+sel)

                // Below the limit each tap toggles the item, e.g. with tags at 2/5 a new row makes
                // 3/5. At the limit, the ListView has already toggled the row before this runs.
                // With max 1 and "A" picked, tapping "B" shows it checked, so it is unchecked
                // again. Tapping "A" shows it unchecked, so the count drops to 0.
                if(selectedCount!!<maxCount!!) {
                    if (selectedTags.contains(item)) {
                        selectedCount = selectedCount!!-1
                        selectedTags.remove(item)
                        countView!!.setText(selectedCount.toString() + "/" + maxCount)
                    } else {
                        selectedCount = selectedCount!!+1
                        selectedTags.add(item)  //選項排列順序以選擇順序為主
                        countView!!.setText(selectedCount.toString() + "/" + maxCount)
                    }
                }else{
                    Log.d("isItemChecked(position)", "" + tagList!!.isItemChecked(position))
                    if(tagList!!.isItemChecked(position)){
                        tagList!!.setItemChecked(position, false)
                    }else{
                        selectedCount = selectedCount!!-1
                        selectedTags.remove(item)
                        countView!!.setText(selectedCount.toString() + "/" + maxCount)
                    }
                }

                // The summary is rebuilt after every tap, so the App field always matches the
                // current picks.
                tagSummary = ""
                if(selectedTags.size>0) {
                    for (tag in selectedTags) {
                        tagSummary = tagSummary + tag + ","  //將tag合併並用逗號分開
                    }
                    tagSummary = tagSummary!!.substring(0,tagSummary!!.length - 1) //去除結尾多餘的逗號
                    Log.d("sumTag ", tagSummary)  // 在這把選項送出
                    when(type){
                        "bookClass" -> app!!.selectedBookClass = tagSummary.toString()
                        "bookTag" -> app!!.selectedBookTags = tagSummary.toString()
                        "bookClassification" -> app!!.selectedBookCategory = tagSummary.toString()
                    }
                }else{
                    // With nothing picked, the matching App field is set to the empty string.
                    when(type){
                        "bookClass" -> app!!.selectedBookClass = tagSummary.toString()
                        "bookTag" -> app!!.selectedBookTags = tagSummary.toString()
                        "bookClassification" -> app!!.selectedBookCategory = tagSummary.toString()
                    }
                }
            }
        }//tagList

        //點選儲存時整理選項並回到書籍資訊
        closeButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Rebuilds the summary the same way as a list tap.
                tagSummary = ""
                if(selectedTags.size>0) {
                    for (tag in selectedTags) {
                        tagSummary = tagSummary + tag + ","  //將tag合併並用逗號分開
                    }
                    tagSummary = tagSummary!!.substring(0,tagSummary!!.length - 1) //去除結尾多餘的逗號
                    Log.d("sumTag ", tagSummary)
                    when(type){
                        "bookTag" -> app!!.selectedBookTags = tagSummary.toString()
                        "bookClassification" -> app!!.selectedBookCategory = tagSummary.toString()
                        "bookClass" -> app!!.selectedBookClass = tagSummary.toString()
                    }
                }else{
                    // Saving with no picks writes an empty string to the matching App field.
                    when(type){
                        "bookTag" -> app!!.selectedBookTags = tagSummary.toString()
                        "bookClassification" -> app!!.selectedBookCategory = tagSummary.toString()
                        "bookClass" -> app!!.selectedBookClass = tagSummary.toString()
                    }
                }
                // The form that opened this page saves the tags, as it saves its other settings.
                (targetFragment!!.childFragmentManager.fragments.first { it is PublishFragment } as PublishFragment).saveBookInfo(false)
                // Opens at once after saveBookInfo(false), with no clickDelay wait. If
                // targetFragment is null or has no PublishFragment child, the line above throws
                // and this is skipped.
                FragmentNavigator.open(
                    activity,
                    PageType.EditorBookInformationList,
                    EditorBookInformationFragment.newInstance(app!!.projectId),
                    EditorBookInformationFragment.pageType
                )
            }
        })

        // The x button goes through CloseClickListener, which opens the same page after a delay
        // without saving.
        saveButton!!.setOnClickListener (CloseClickListener(this))
    }

    //endregion

    //region 生命週期
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        try {
            //region 設定onLoaded
            val onLoadedHandler = object : Handler() {

                override fun handleMessage(msg: Message) {

                    // Message 1001 hides the loading view, enables clicks and rebinds the whole
                    // page through init and initHandler.
                    if(msg.what == 1001) {

                        app!!.loadingView.setVisibility(View.GONE)
                        app!!.clickEnabled = true

                        init()
                        initHandler()
                    }
                }
            }
            // The assignment replaces any handler stored earlier, so only this fragment receives
            // later messages.
            app!!.pageHandler = onLoadedHandler
            //endregion

            init()
            initHandler()

            // onCreateView disabled clicks; after app.clickDelay milliseconds they are enabled again
            // and clickCount restarts at 0.
            Handler().postDelayed(object : Runnable {

                override fun run() {
                    app!!.clickEnabled = true
                    app!!.clickCount = 0
                }
            }, app!!.clickDelay + 0L)

        } catch (e: Exception) {
            // A failure in init or initHandler lands here and leaves the page partly bound.
            e.printStackTrace()
            Log.d("EditorBookInformationList", "onActivityCreated Exception")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_editor_bookinformationlist, container, false)

        // app is set here because init, initHandler and every listener use app!! from
        // onActivityCreated on.
        app = (activity!!.getApplication() as App)

        // Stays false until the clickDelay runnable or message 1001 enables clicks.
        app!!.clickEnabled = false

        return rootView
    }

    //endregion

    //region listener
    class BoyTagSelectListener : EditorBookInfoAdapter.SelectionListener

    /**
     * It declares no members, like BoyTagSelectListener, so it compiles only if the interface
     * gives every method a default.
     */
    class GirlTagSelectListener : EditorBookInfoAdapter2.SelectionListener

    //點選叉叉結束動作
    class DelayedListOpener(private val listener: CloseClickListener) : Runnable {

        /**
         * Runs clickDelay milliseconds after the click; clicks are enabled again before the
         * FragmentNavigator.open call.
         */
        override fun run() {
            val f: EditorBookInfoListFragment = listener.fragment
            // clickCount is left as it is; the runnable in onActivityCreated resets it to 0.
            f.app!!.clickEnabled = true

            FragmentNavigator.open(
                f.activity,
                PageType.EditorBookInformationList,
                EditorBookInformationFragment.newInstance(f.app!!.projectId),
                EditorBookInformationFragment.pageType
            )
        }
    }

    /**
     * Debounces the x button through the App-wide clickCount and clickEnabled. Only an accepted
     * click hides the keyboard and schedules DelayedListOpener after clickDelay.
     */
    class CloseClickListener(val fragment: EditorBookInfoListFragment) : View.OnClickListener {

        override fun onClick(p0: View?) {
            val f: EditorBookInfoListFragment = fragment

            f.app!!.clickCount = (f.app!!.clickCount)+1
            val nowKeyCount = f.app!!.clickCount

            // For example, with clicks enabled and the count at 0, the first tap makes 1 and goes
            // ahead. A second tap makes 2 and is ignored until clickCount is reset.
            if (f.app!!.clickEnabled && nowKeyCount ==1) {
                f.app!!.clickEnabled = false

                // hide keyboard
                val mgr = f.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The root view's window token is used so the keyboard closes before the page
                // changes.
                mgr.hideSoftInputFromWindow(f.rootView!!.windowToken, 0)

                Handler().postDelayed(DelayedListOpener(this), f.app!!.clickDelay)
            }
        }
    }
    //endregion
}//EditorBookInfoListFragment
