/*
 * Drives a RecyclerView list read from a JSON response that the app keeps under jsonKey.
 * parseItems copies each item's fields into parallel arrays indexed by row, and listType picks the
 * field set: "", "1" and "2" give story rows, while "3" gives topic rows. getItemCount and
 * getItemViewType add a trailing footer row once there are 10 or more items. onBindViewHolder
 * fills rows from the arrays and tags each row view with its id, which the click listeners pass to
 * itemClickCallback. The companion functions start OkHttpTask requests to store endpoints, each
 * with its own parameter builder and result handler.
 */
package app.ui

import app.navigation.InflateAndTextHelpers
import app.navigation.KeyboardAndTextHelpers
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.model.PageType
import app.navigation.FragmentNavigator
import app.net.OkHttpTask

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App

import org.json.JSONArray
import org.json.JSONObject

/**
 * jsonKey chooses which entry of app.listResponses is parsed, and listType chooses both the parsed
 * fields and the row view type. Both are vars, so a caller can change them and call
 * parseItems(true) to rebuild the rows.
 */
class StoryListAdapter(
    @JvmField val activity: FragmentActivity,
    @JvmField val context: Context,
    @JvmField var jsonKey: String,
    @JvmField var listType: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null only during construction: parseItems assigns either the parsed list or an empty
     * JSONArray, so after init every !! on items succeeds.
     */
    @JvmField var items: JSONArray? = null
    @JvmField val app = activity.application as App
    @JvmField var rootView: View? = null

    /**
     * Parallel arrays, each reallocated by parseItems to the item count so that index i belongs to
     * row i. Only the fields of the current listType are filled: with listType "3", authors and
     * summaries stay all null, and with the story types, chapterIds, issueNo and from_names stay
     * null.
     */
    @JvmField var ids = arrayOfNulls<String>(0)
    @JvmField var titles = arrayOfNulls<String>(0)
    @JvmField var imgcovers = arrayOfNulls<String>(0)
    @JvmField var authors = arrayOfNulls<String>(0)
    @JvmField var status_statuses = arrayOfNulls<String>(0)
    @JvmField var publish_articles = arrayOfNulls<String>(0)
    @JvmField var words = arrayOfNulls<String>(0)
    @JvmField var views = arrayOfNulls<String>(0)
    @JvmField var collections = arrayOfNulls<String>(0)
    @JvmField var shares = arrayOfNulls<String>(0)
    @JvmField var main_categories = arrayOfNulls<String>(0)
    @JvmField var sub_categories = arrayOfNulls<String>(0)
    @JvmField var contenttypes = arrayOfNulls<String>(0)
    @JvmField var contentratings = arrayOfNulls<String>(0)
    @JvmField var publishtimes = arrayOfNulls<String>(0)
    @JvmField var summaries = arrayOfNulls<String>(0)
    @JvmField var chapterIds = arrayOfNulls<String>(0)
    @JvmField var issueNo = arrayOfNulls<String>(0)
    @JvmField var from_names = arrayOfNulls<String>(0)

    /**
     * Chooses the getItemCount branch. The default matches the companion's Search_Type, so the
     * count is the item count plus the footer, if any.
     */
    @JvmField var SearchType = "Search_Type"
    private val PHONE_TYPE = "PHONE_TYPE"
    private val PAD_TYPE = "PAD_TYPE"
    /**
     * Fixed row count returned when SearchType is PHONE_TYPE, PAD_TYPE or any unmatched string.
     */
    private val PHONE_TYPE_SIZE = 4
    private val PAD_TYPE_SIZE = 4

    @JvmField var itemClickCallback: ItemClickCallback? = null
    /**
     * Starts at 0, which matches none of the FOOTER_* codes, so the footer keeps its layout text
     * until a caller sets a code.
     */
    @JvmField var footerState: Int = 0
    /** The cover fallback's Picasso target, held here while it loads (Picasso holds targets weakly). */
    @JvmField var coverTarget: com.squareup.picasso.Target? = null
    /**
     * This is the same number as the literal 999 case in onCreateViewHolder. Rows use view types 2
     * and 3.
     */
    private val ADAPTER_FOOTER = 999
    private val FOOTER_FINISH = 996
    private val FOOTER_LOADING = 997
    private val FOOTER_REFRESH = 998

    /**
     * Receives the row id read from the clicked view's tag. The id is null when the row's id field
     * failed to parse.
     */
    interface ItemClickCallback {
        fun onItemClick(itemID: String?)
    }

    /**
     * The accessors rename the generic layout ids: tv2 holds the author and tv3 holds the summary.
     */
    inner class SearchTypeHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val imageView = rootView.findViewById<ImageView>(R.id.adapter_image_text_img)
        private val titleTextView = rootView.findViewById<TextView>(R.id.adapter_image_text_tv1)
        private val contentTextView = rootView.findViewById<TextView>(R.id.adapter_image_text_tv2)
        private val publishTextView = rootView.findViewById<TextView>(R.id.adapter_image_text_tv3)

        val coverImage: ImageView
            get() = imageView
        val titleView: TextView
            get() = titleTextView
        val authorView: TextView
            get() = contentTextView
        val summaryView: TextView
            get() = publishTextView
    }

    /**
     * Its views are filled later by ButtonGridTask, not directly in onBindViewHolder.
     */
    inner class PhoneTypeHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val textView =
            rootView.findViewById<TextView>(R.id.adapter_phone_type_tv1)
        private val linearLayout1 =
            rootView.findViewById<LinearLayout>(R.id.adapter_phone_type_LinearLayout1)
        private val linearLayout2 =
            rootView.findViewById<LinearLayout>(R.id.adapter_phone_type_LinearLayout2)

        fun getTextView(): TextView {
            return textView
        }

        fun getLinearLayout1(): LinearLayout {
            return linearLayout1
        }

        fun getLinearLayout2(): LinearLayout {
            return linearLayout2
        }
    }

    /**
     * Looks up no views, and onBindViewHolder has no branch for it, so it keeps the inflated
     * layout as it is.
     */
    inner class PadTypeHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    }

    /**
     * Reuses the adapter_image_text ids of the story layout inside a different layout. In this
     * layout tv2 holds the source name and tv3 holds the issue number.
     */
    inner class TopicNovelHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val linearLayout =
            rootView.findViewById<RelativeLayout>(R.id.adapter_search_type_all)
        private val img = rootView.findViewById<ImageView>(R.id.adapter_image_text_img)
        private val title = rootView.findViewById<TextView>(R.id.adapter_image_text_tv1)
        private val from_name = rootView.findViewById<TextView>(R.id.adapter_image_text_tv2)
        private val issue_no = rootView.findViewById<TextView>(R.id.adapter_image_text_tv3)

        fun getLinearLayout(): RelativeLayout {
            return linearLayout
        }

        fun getImg(): ImageView {
            return img
        }

        fun getTitle(): TextView {
            return title
        }

        fun getFromName(): TextView {
            return from_name
        }

        fun getIssueNo(): TextView {
            return issue_no
        }
    }

    /**
     * The footer is shown only when there are 10 or more items. Its text and progress bar follow
     * footerState.
     */
    inner class FooterHolder(footerView: View) : RecyclerView.ViewHolder(footerView) {
        /**
         * The footer shows this text and progress bar when onBindViewHolder sets them from
         * footerState.
         */
        private var footerText = footerView.findViewById<TextView>(R.id.search_refresh_loadmore_text)
        private var progressBar = footerView.findViewById<ProgressBar>(R.id.search_refresh_load_progress)

        fun getText(): TextView {
            return footerText
        }

        fun getProgress(): ProgressBar {
            return progressBar
        }
    }

    /**
     * The init block sits after every property declaration, so the arrays and items are
     * initialized before parseItems fills them. Placed earlier, the property initializers would
     * run after it and reset the arrays to empty. No notify is needed, because no observer exists
     * yet.
     */
    init {
        parseItems(false)
    }

    /**
     * Rebuilds every array from the current map entry. Pass true to make the RecyclerView rebind
     * all rows afterwards.
     */
    fun parseItems(notify: Boolean) {
        // The map is expected to hold an object with a "list" array under jsonKey before
        // construction, because init calls this method. If the lookup fails, the exception is
        // logged and items becomes an empty list.
        val jsonObject: JSONObject? = app.listResponses[jsonKey]
        try {
            items = jsonObject!!.getJSONArray("list")
        } catch (e: Exception) {
            e.printStackTrace()
            items = JSONArray()
        }

        // Every array is reallocated, including those the current listType never fills, so values
        // from an earlier parse with another listType cannot leak into new rows.
        ids = arrayOfNulls(items!!.length())
        titles =
            arrayOfNulls(items!!.length())
        imgcovers =
            arrayOfNulls(items!!.length())
        authors =
            arrayOfNulls(items!!.length())
        status_statuses =
            arrayOfNulls(items!!.length())
        publish_articles =
            arrayOfNulls(items!!.length())
        words =
            arrayOfNulls(items!!.length())
        views =
            arrayOfNulls(items!!.length())
        collections =
            arrayOfNulls(items!!.length())
        shares =
            arrayOfNulls(items!!.length())
        main_categories =
            arrayOfNulls(items!!.length())
        sub_categories =
            arrayOfNulls(items!!.length())
        contenttypes =
            arrayOfNulls(items!!.length())
        contentratings =
            arrayOfNulls(items!!.length())
        publishtimes =
            arrayOfNulls(items!!.length())
        summaries =
            arrayOfNulls(items!!.length())
        chapterIds =
            arrayOfNulls(items!!.length())
        issueNo =
            arrayOfNulls(items!!.length())
        from_names =
            arrayOfNulls(items!!.length())

        // The try is per item, so a missing key stops only that item at the failing field. Fields
        // read before it keep their values and later ones stay null. For example, an item with no
        // "author" keeps id, title and imgcover, but its author and every later field stay null.
        // The other items are unaffected.
        for (i in 0 until items!!.length()) {
            try {
                // Any other listType leaves every slot null, while the row count still equals the
                // item count.
                if (listType == "" || listType == "1" || listType == "2") {
                    ids[i] = items!!.getJSONObject(i).getString("id")
                    titles[i] = items!!.getJSONObject(i).getString("title")

                    // fromHtml turns tags and entities into plain text, so "A &amp; B" becomes "A
                    // & B". Summaries are decoded the same way, but topic titles with listType "3"
                    // are not.
                    titles[i] = Html.fromHtml(titles[i]).toString()

                    imgcovers[i] = items!!.getJSONObject(i).getString("imgcover")
                    authors[i] = items!!.getJSONObject(i).getString("author")
                    status_statuses[i] = items!!.getJSONObject(i).getString("status_status")
                    publish_articles[i] = items!!.getJSONObject(i).getString("publish_article")
                    words[i] = items!!.getJSONObject(i).getString("words")
                    views[i] = items!!.getJSONObject(i).getString("view")
                    collections[i] = items!!.getJSONObject(i).getString("collection")
                    shares[i] = items!!.getJSONObject(i).getString("share")
                    main_categories[i] = items!!.getJSONObject(i).getString("main_category")
                    sub_categories[i] = items!!.getJSONObject(i).getString("sub_category")
                    contenttypes[i] = items!!.getJSONObject(i).getString("contenttype")
                    contentratings[i] = items!!.getJSONObject(i).getString("contentrating")
                    publishtimes[i] = items!!.getJSONObject(i).getString("publishtime")

                    summaries[i] =
                        Html.fromHtml(items!!.getJSONObject(i).getString("summary")).toString()
                } else if (listType == "3") {
                    // For topic rows the id is read last, so any earlier failing key leaves the
                    // row's id, and so its click tag, null.
                    chapterIds[i] = items!!.getJSONObject(i).getString("chapter_id")
                    titles[i] = items!!.getJSONObject(i).getString("title")
                    imgcovers[i] = items!!.getJSONObject(i).getString("imgcover")
                    issueNo[i] = items!!.getJSONObject(i).getString("issue_no")
                    from_names[i] = items!!.getJSONObject(i).getString("from_name")
                    ids[i] = items!!.getJSONObject(i).getString("id")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (notify) {
            notifyDataSetChanged()
        }
    }

    /**
     * With 10 or more items, the position one past the last item is the footer. For example, 12
     * items give itemCount 13, and position 12 returns 999. Other rows get 2 for story types and 3
     * for "3", and any other listType falls through to 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (items!!.length() >= 10) {
            if (position + 1 == itemCount)
                return ADAPTER_FOOTER
            else if (listType == "" || listType == "1" || listType == "2")
                return 2
            else if (listType == "3")
                return 3
        } else
            if (listType == "" || listType == "1" || listType == "2")
                return 2
            else if (listType == "3")
                return 3
        return 2
    }

    /**
     * Both search modes add one row for the footer only at 10 or more items: 9 items give 9 rows,
     * and 10 items give 11.
     */
    override fun getItemCount(): Int {
        when (SearchType) {
            Search_Type -> {
                if (items!!.length() >= 10)
                    return items!!.length() + 1
                else
                    return items!!.length()
            }
            Search_TopicNovel_Type -> {
                if (items!!.length() >= 10)
                    return items!!.length() + 1
                else
                    return items!!.length()
            }
            PAD_TYPE -> {
                return PAD_TYPE_SIZE
            }
            PHONE_TYPE -> {
                return PHONE_TYPE_SIZE
            }
        }
        return PHONE_TYPE_SIZE
    }

    /**
     * Types 0 and 1 inflate the phone and pad layouts, 2 and 3 inflate rows, and 999 inflates the
     * footer. Any other code throws. rootView is overwritten on every inflation, so it holds only
     * the most recently created row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                rootView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_phone_type, parent, false)
                val myViewHolder = PhoneTypeHolder(rootView!!)
                return myViewHolder
            }
            1 -> {
                rootView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pad_type, parent, false)
                val myViewHolder = PadTypeHolder(rootView!!)
                return myViewHolder
            }
            2 -> {
                rootView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_search_type, parent, false)
                val myViewHolder = SearchTypeHolder(rootView!!)
                // The listener is attached once per created view. It reads the row id from the
                // view tag at click time, and onBindViewHolder sets that tag, so recycled views
                // report the row they currently show.
                rootView!!.setOnClickListener {
                    itemClickCallback?.let { itemClickCallback ->
                        val id = it.tag as String?
                        itemClickCallback.onItemClick(id)
                    }
                }
                return myViewHolder
            }
            3 -> {
                rootView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_search_topicnovel_type, parent, false)

                val myViewHolder = TopicNovelHolder(rootView!!)
                // This uses the same tag-based click as type 2. Binding also sets a listener on
                // the row's inner layout, and clicks landing on that layout go to its own listener
                // instead of this one.
                rootView!!.setOnClickListener {
                    itemClickCallback?.let { itemClickCallback ->
                        val id = it.tag as String?
                        itemClickCallback.onItemClick(id)
                    }
                }
                return myViewHolder
            }
            // The footer gets no click listener. Its content is set entirely in onBindViewHolder.
            999 -> {
                val view = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false)

                var footerHolder = FooterHolder(view)
                Log.d("Footer", "開始載入")

                return footerHolder
            }
            else -> throw IllegalStateException("viewType $viewType")
        }
    }

    /**
     * sortOrder is set before navigation. If navigation throws, the mode stays "sort" while the
     * bottom bar is left as it was.
     */
    fun openSortedSearch(position: Int) {
        app.sortOrder = "sort"
        try {
            FragmentNavigator.open(
                activity,
                PageType.SearchFragment1,
                ChapterContentFragment.newInstance(position, app.productId),
                ChapterContentFragment.contentType
            )
            // The bottom bar is hidden only once the chapter page has been opened.
            app.bottomView.visibility = View.GONE
            app.resetState()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PhoneTypeHolder -> {
                // The thread only posts ButtonGridTask back to the UI thread, so the grid is built
                // after onBindViewHolder has returned.
                Thread(UiPostTask(this, holder, position)).start()
            }
            is SearchTypeHolder -> {
                // The tag is reset on every bind, so a recycled view reports the id of the row it
                // now shows.
                holder.itemView.tag = ids[position]

                if (items != null) {
                    val cover = imgcovers[position]
                    // A non-empty URL loads through Glide, with defaultcover shown on error. A
                    // null or empty imgcover skips the network and has Picasso load defaultcover,
                    // fitted, at RGB_565, which uses 2 bytes per pixel instead of 4.
                    if (cover != null && cover.length > 0)
                        (Glide.with(context).load(imgcovers[position].toString())
                            .error(R.drawable.defaultcover) as RequestBuilder<*>).into(holder.coverImage)
                    else
                        Picasso.get().load(R.drawable.defaultcover).fit()
                            .config(Bitmap.Config.RGB_565).into(holder.coverImage)
                }

                holder.titleView.setText(titles[position])
                holder.authorView.setText("" + authors[position])
                holder.summaryView.setText("" + summaries[position])
            }
            is TopicNovelHolder -> {
                holder.itemView.tag = ids[position]

                if (items != null) {
                    val cover = imgcovers[position]
                    if (cover != null && cover.length > 0)
                        // NO_CACHE skips reading Picasso's memory cache, and NO_STORE keeps the
                        // result out of it, so each bind fetches the cover again. fit with
                        // centerInside scales the image to fit inside the view's bounds.
                        Picasso.get().load(imgcovers[position].toString()).error(R.drawable.defaultcover)
                            .fit().centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565).into(holder.getImg())
                    else
                        Picasso.get().load(R.drawable.defaultcover).fit()
                            .centerInside().config(Bitmap.Config.RGB_565).into(holder.getImg())
                }

                holder.getTitle().setText(titles[position])
                holder.getFromName().setText(from_names[position])
                holder.getIssueNo().setText(issueNo[position])

                // The listener is replaced on each bind, so it uses the position and id of the row
                // being shown now. It stores the row id as app.productId and builds the request
                // parameters from it. The handler also receives this row's chapterId and position.
                holder.getLinearLayout().setOnClickListener {
                    app.productId = KeyboardAndTextHelpers.appendToString(StringBuilder(), ids[position], "")

                    val chapterId = chapterIds[position]

                    var okHttpTask = OkHttpTask(App.currentActivity, IdRequest(app.productId), 0)
                    okHttpTask.resultCallback = SearchResponseHandler(this, context, chapterId, position)
                    okHttpTask.setStatusCode("1")
                    okHttpTask.cookie = app.cookie
                    // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks rather
                    // than queue behind them on the default serial executor.
                    okHttpTask.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://api.shop.example/store/ShowStoreProduct"
                    )
                }
            }
            is FooterHolder -> {
                val text = holder.getText()
                val progressBar = holder.getProgress()
                // The progress bar starts hidden, so any footerState other than the three FOOTER_*
                // values leaves it hidden with the layout's own text.
                holder.getProgress().setVisibility(View.GONE)

                // Loading and refresh show the progress bar, while finish hides it again.
                when (footerState) {
                    FOOTER_FINISH -> {
                        text.text = "已全數載完!"
                        progressBar.visibility = View.GONE
                    }
                    FOOTER_LOADING -> {
                        text.text = "載入中請稍候..."
                        progressBar.visibility = View.VISIBLE
                    }
                    FOOTER_REFRESH -> {
                        text.text = "載入新資料"
                        progressBar.visibility = View.VISIBLE
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Runs on the worker thread started by onBindViewHolder. Its only job is to hand
     * ButtonGridTask to the UI thread with runOnUiThread.
     */
    class UiPostTask(
        val adapter: StoryListAdapter,
        val holder: RecyclerView.ViewHolder,
        val position: Int
    ) : Runnable {
        override fun run() {
            //Main Thread 進行UI作業
            adapter.activity.runOnUiThread(ButtonGridTask(this))
        }

        class ButtonGridTask(private val gridTask: UiPostTask) : Runnable {

            override fun run() {
                // The cast holds because UiPostTask is only created from the PhoneTypeHolder
                // branch of onBindViewHolder.
                val phoneTypeHolder = gridTask.holder as PhoneTypeHolder

                phoneTypeHolder.getTextView().text = "test" + gridTask.position

                val wm =
                    gridTask.adapter.activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // 螢幕寬度
                val screenWidth: Int = wm.defaultDisplay.width
                // 螢幕高度
                val screenHeight: Int = wm.defaultDisplay.height

                val adapter = gridTask.adapter as StoryListAdapter
                val dp = App.dpToPx(adapter.context, 42.0f)

                // Half of the screen width after subtracting the rounded App.dpToPx result for 42.
                // For example, a 1080-pixel screen with a result of 110.25 gives (1080 - 110) / 2
                // = 485.
                val Width = (screenWidth - Math.round(dp)) / 2

                // The two rows share one LayoutParams instance, so both get the same width.
                val para =
                    LinearLayout.LayoutParams(
                        Width,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                phoneTypeHolder.getLinearLayout1().setLayoutParams(para)
                phoneTypeHolder.getLinearLayout2().setLayoutParams(para)

                val buttons: Array<Button?> = arrayOfNulls(9)

                // 0..3 is inclusive, so four buttons are made: 0 and 1 go into the first row, and
                // 2 and 3 into the second.
                for (i in 0..3) {
                    buttons[i] = Button(gridTask.adapter.context)

                    buttons[i]?.let {
                        it.text = "藝術設計"
                        it.id = i
                        it.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        it.setTextColor(Color.parseColor("#878787"))
                        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)

                        if (i <= 1) {
                            it.text = "藝術設計" + i.toString()
                            phoneTypeHolder.getLinearLayout1().addView(it)
                        } else {
                            it.text = "藝術設計" + i.toString()
                            phoneTypeHolder.getLinearLayout2().addView(it)
                        }

                        // The label is captured once per button, so each toast names its own
                        // button. Button 2, for example, shows 點擊藝術設計2.
                        val bb_cat_name = it.text.toString()
                        it.setOnClickListener {
                            Toast.makeText(gridTask.adapter.activity, "點擊$bb_cat_name", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These strings are the values of SearchType that getItemCount matches.
         */
        private const val Search_TopicNovel_Type = "Search_TopicNovel_Type"
        private const val Search_Type = "Search_Type"

        @JvmStatic
        fun startBackgroundTask(adapter: StoryListAdapter, url: String, idPrefix: String, cover: String) {
            //建立副執行緒背景作業
            Thread(
                CoverDownloadTask2(
                    adapter,
                    cover,
                    idPrefix,
                    url
                )
            ).start()
        }

        @JvmStatic
        fun loadChapterList(adapter: StoryListAdapter, context: Context, chapterId: String) {
            val app = adapter.app
            // A null or empty cookie becomes "" for the parameter provider, while
            // okHttpTask.cookie below still gets the raw value.
            val user_token_value = if (app.cookie != null && app.cookie != "") app.cookie else ""
            var okHttpTask = OkHttpTask(App.currentActivity, SearchParamsProvider(adapter, user_token_value), 0)
            okHttpTask.resultCallback = SearchResultHandler(adapter, chapterId, context)
            okHttpTask.setStatusCode("")
            okHttpTask.cookie = app.cookie
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.shop.example/store/ShowStoreProductChapter"
            )
        }

        @JvmStatic
        fun loadChapterContent(adapter: StoryListAdapter, context: Context, chapterId: String, position: Int) {
            val app = adapter.app
            var okHttpTask = OkHttpTask(App.currentActivity, StoryListParams(adapter, chapterId), 0)
            okHttpTask.resultCallback = SearchResultCallback2(adapter, context, chapterId, position)
            okHttpTask.setStatusCode("")
            okHttpTask.cookie = app.cookie
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.shop.example/store/ShowStoreProductChapterContent"
            )
        }

        @JvmStatic
        fun loadRecommendChapters(adapter: StoryListAdapter, context: Context, chapterId: String, position: Int) {
            val app = adapter.app
            var okHttpTask = OkHttpTask(App.currentActivity, ChapterIdRequestParams(adapter, chapterId), 0)
            okHttpTask.resultCallback = KeywordRecommendCacheHandler(adapter, context, chapterId, position)
            okHttpTask.setStatusCode("")
            okHttpTask.cookie = app.cookie
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.shop.example/store/KeywordRecommendChapter"
            )
        }
    }


}
