/*
 * Turns the leaderboard JSON held by LeaderboardFragment into RecyclerView rows, using one of
 * three row layouts plus an optional loading footer. refreshData reads the shared home JSON object
 * and App fields such as rankingList and picks listType. It then trims the list and fills parallel
 * string arrays indexed by row position. getItemCount, getItemViewType and onBindViewHolder read
 * only listType, items and those arrays, so refreshData has to run before the list is laid out,
 * which the constructor does. Bestseller rows start a network request when tapped, and the
 * companion functions start the follow-up requests whose callbacks receive this adapter.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.PageType
import app.net.OkHttpTask
import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import org.json.JSONArray
import org.json.JSONObject

/**
 * 排行榜列表的RecyclerView Adapter。
 */
class LeaderboardAdapter2(activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Overwritten by each onCreateViewHolder call, so it only ever refers to the row view inflated
     * most recently.
     */
    lateinit var view:View
    /**
     * This and the arrays below are parallel: index i of each one holds one field of items[i].
     * refreshData replaces all of them with new arrays sized to items.length(). An entry stays
     * null when its row's field was not parsed, or when it belongs to the branch that row skipped.
     */
    lateinit var titles: Array<String>//所有元素的书名
    lateinit var chapterIds: Array<String>//所有元素的章节ID
    lateinit var coverUrls: Array<String>//所有元素的封面对应的链接地址
    lateinit var authors: Array<String>//所有元素的作者
    lateinit var publishArticles: Array<String>//所有元素的publish_article
    lateinit var contentTypes: Array<String>//所有元素的文章类型
    lateinit var contentRatings: Array<String>//所有元素的等级
    lateinit var publishTimes: Array<String>//所有元素的发布时间
    lateinit var statuses: Array<String>//所有元素的状态
    lateinit var wordCounts: Array<String>//所有元素的总字数
    lateinit var views: Array<String>//所有元素的总点击
    lateinit var collections: Array<String>//所有元素的总收藏
    lateinit var shares: Array<String>//所有元素的总分享
    lateinit var ids: Array<String>//所有元素产品ID
    lateinit var mainCategories: Array<String>//所有元素主分类
    lateinit var subCategories: Array<String>//所有元素次分类
    lateinit var mainCategoryLabels: Array<String>//所有元素主分类显示文字
    lateinit var subCategoryLabels: Array<String>//所有元素次分类显示文字
    lateinit var summaries: Array<String>//所有元素作品简介
    lateinit var lastUpdateChapterNames: Array<String>//所有元素最新章节名称
    lateinit var lastUpdateTimes: Array<String>//所有元素最新更新时间
    lateinit var issueNos: Array<String>//所有元素期数
    lateinit var sourceNames: Array<String>//所有元素文集刊名
    /**
     * The footer in onBindViewHolder reads this value. 996, 997 and 998 each select a footer text.
     * Any other value, including the starting 0, leaves the inflated text with the spinner hidden.
     * In this class only refreshData assigns it, and the value it assigns is 996.
     */
    @JvmField var loadState: Int = 0//用来标注目前加载的状态
    /**
     * Holds either the whole server list, when it has fewer than 10 entries, or its first
     * show_count entries. Its length sets the row count and decides whether a footer row is
     * appended.
     */
    lateinit var items: JSONArray//要显示的 JSONArray
    /**
     * This is the object LeaderboardFragment.getHomeJsonObj() returned during the last refreshData
     * that got past the contenttype checks. The isClear step compares its full list length against
     * show_count.
     */
    lateinit var response:JSONObject//从LeaderboardFragment取得的 JSONObject
    /**
     * The row listeners built in onCreateViewHolder read this field when a row is tapped. It can
     * therefore be set or replaced after rows already exist. While it is null, taps on whole rows
     * do nothing.
     */
    var listener: ItemClickListener? = null//Item点击的ItemClickListener
    /**
     * Serves as the Glide context, the context for dp conversion and the host passed to
     * FragmentNavigator.
     */
    @JvmField val activity: Activity = activity
    /**
     * The App instance that carries the state this adapter shares with other screens: rankingList,
     * the empty-page layout, productId, cookie, account, bottomView and sortOrder.
     */
    @JvmField val app: App
    /**
     * Starts out equal to the string held by LEADERBOARD_TYPE. refreshData overwrites it before
     * rows are parsed, unless reading contenttype throws.
     */
    var listType: String = "Leaderboard_Type"

    /**
     * app is assigned before refreshData because refreshData reads rankingList and the empty
     * layout through it. Passing false builds the arrays without touching loadState and without
     * calling notifyDataSetChanged.
     */
    init {
        app = activity.application as App
        refreshData(false)
    }

    /**
     * Receives the product id that onBindViewHolder stored as the tapped row's tag, or null if the
     * row was never bound.
     */
    interface ItemClickListener {
        fun onResponse(response: String?)
    }

    /**
     * 改变状态以刷新LeaderboardAdapter.
     * @param isClear 为true时检查是否全数载入并通知刷新.
     */
    fun refreshData(isClear: Boolean) {
        val mApplication = app

        try {
            // listType is chosen before items are rebuilt because the row parsing below reads it.
            // Only contenttype "4" selects a topic layout. rankingList 1 and 2 both use the
            // bestseller/browse layout, and 3 uses the collection layout. Any other combination
            // falls back to LEADERBOARD_TYPE. If contenttype is missing, the exception skips this
            // whole block and listType keeps its previous value.
            if (LeaderboardFragment.getHomeJsonObj().getString("contenttype").equals("4")
                && mApplication.rankingList==1) {//rankingList为1
                listType = LEADERBOARD_TOPIC_BESTSELLERLIST_BROWSELIST_TYPE
            } else if (LeaderboardFragment.getHomeJsonObj().getString("contenttype").equals("4")
                && mApplication.rankingList==2) {//rankingList为2
                listType = LEADERBOARD_TOPIC_BESTSELLERLIST_BROWSELIST_TYPE
            } else if (LeaderboardFragment.getHomeJsonObj().getString("contenttype").equals("4")
                && mApplication.rankingList==3) {//rankingList为3，使用文集列表
                listType = LEADERBOARD_TOPIC_COLLECTIONLIST_TYPE
            } else {//其他情况
                listType = LEADERBOARD_TYPE
            }
            // response is assigned only after listType. If reading contenttype throws, response
            // and items therefore also keep the values they had before this call.
            response = LeaderboardFragment.getHomeJsonObj()
            // An empty list shows the shared empty page and any other list hides it. Both cases go
            // on to build arrays, so an empty list yields zero-length arrays and getItemCount
            // returns 0.
            if (response.getJSONArray("list").length() == 0) {//若列表为空，显示空页面
                mApplication.leaderboardEmptyLayout.setVisibility(View.VISIBLE)
            } else {//否则隐藏空页面
                mApplication.leaderboardEmptyLayout.setVisibility(View.GONE)
            }
            // Lists shorter than 10 are used whole. Longer lists are cut to the server's
            // show_count: with 15 entries and show_count "12", items receives entries 0 to 11. A
            // show_count above the list length makes getJSONObject throw partway through the loop,
            // and the catch leaves items unchanged from before this call.
            if(response.getJSONArray("list").length()<10){
                items = response.getJSONArray("list")
            }else{
                val jsonArray = JSONArray()
                for (i in 0 until LeaderboardFragment.getHomeJsonObj().getString("show_count").toInt()) {
                    jsonArray.put(response.getJSONArray("list").getJSONObject(i)) //只取前show_count项
                }
                items = jsonArray
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The arrays are recreated even when the block above threw. They are sized to whatever
        // items holds at that point, so their lengths always match items.
        ids = arrayOfNulls<String>(items.length()) as Array<String>
        titles = arrayOfNulls<String>(items.length()) as Array<String>
        coverUrls = arrayOfNulls<String>(items.length()) as Array<String>
        authors = arrayOfNulls<String>(items.length()) as Array<String>
        statuses = arrayOfNulls<String>(items.length()) as Array<String>
        publishArticles = arrayOfNulls<String>(items.length()) as Array<String>
        wordCounts = arrayOfNulls<String>(items.length()) as Array<String>
        collections = arrayOfNulls<String>(items.length()) as Array<String>
        views = arrayOfNulls<String>(items.length()) as Array<String>
        shares = arrayOfNulls<String>(items.length()) as Array<String>
        contentTypes = arrayOfNulls<String>(items.length()) as Array<String>
        contentRatings = arrayOfNulls<String>(items.length()) as Array<String>
        publishTimes = arrayOfNulls<String>(items.length()) as Array<String>
        mainCategories = arrayOfNulls<String>(items.length()) as Array<String>
        subCategories = arrayOfNulls<String>(items.length()) as Array<String>
        summaries = arrayOfNulls<String>(items.length()) as Array<String>
        lastUpdateTimes = arrayOfNulls<String>(items.length()) as Array<String>
        lastUpdateChapterNames = arrayOfNulls<String>(items.length()) as Array<String>
        issueNos = arrayOfNulls<String>(items.length()) as Array<String>
        sourceNames = arrayOfNulls<String>(items.length()) as Array<String>
        chapterIds = arrayOfNulls<String>(items.length()) as Array<String>

        mainCategoryLabels = arrayOfNulls<String>(items.length()) as Array<String>//所有元素主分类显示文字
        subCategoryLabels = arrayOfNulls<String>(items.length()) as Array<String>//所有元素次分类显示文字

        // Each row is parsed inside its own try. A missing key or a bad number stops only that
        // row: fields already set keep their values, the rest of that index stays null, and the
        // loop moves on to the next row.
        for (i in 0 until items.length()) {
            try { //从每个block中取出需要的字段
                ids[i] = items.getJSONObject(i).getString("id")
                titles[i] = items.getJSONObject(i).getString("title")
                // Html.fromHtml turns markup and entities in the title into plain text, and that
                // text replaces the raw value at the same index.
                titles[i] = Html.fromHtml(titles[i]).toString()
                coverUrls[i] = items.getJSONObject(i).getString("imgcover")
                views[i] = items.getJSONObject(i).getString("view")
                issueNos[i] = items.getJSONObject(i).getString("issue_no")//期数
                sourceNames[i] = items.getJSONObject(i).getString("from_name")//文集刊名

                mainCategories[i] = items.getJSONObject(i).getString("main_category")//主分类
                subCategories[i] = items.getJSONObject(i).getString("sub_category")//次分类

                // The display labels are copies of the raw category strings. onBindViewHolder
                // hides a category box when its label is the empty string.
                mainCategoryLabels[i] = mainCategories[i]//主分类显示文字
                subCategoryLabels[i] = subCategories[i]//次分类显示文字

                // When contenttype is "4" and the list is not the collection list, only chapter_id
                // is stored; the bestseller row's tap later reads it. The other branch fills the
                // author, counters, dates and summary that leaderboard and collection rows
                // display. The test uses contenttype and listType, not rankingList directly.
                if(LeaderboardFragment.getHomeJsonObj().getString("contenttype").equals("4")&&!listType.equals(LEADERBOARD_TOPIC_COLLECTIONLIST_TYPE)) {
                    //非文集列表时只取章节ID
                    chapterIds[i] = items.getJSONObject(i).getString("chapter_id")
                }else{
                    authors[i] = items.getJSONObject(i).getString("author")
                    statuses[i] = items.getJSONObject(i).getString("status_status")
                    publishArticles[i] = items.getJSONObject(i).getString("publish_article")
                    wordCounts[i] = items.getJSONObject(i).getString("words")
                    // The raw collection count goes through App.formatCount before it is stored.
                    // The other counters here are stored exactly as received.
                    collections[i] = App.formatCount(items.getJSONObject(i).getString("collection"))
                    shares[i] = items.getJSONObject(i).getString("share")
                    contentTypes[i] = items.getJSONObject(i).getString("contenttype")
                    contentRatings[i] = items.getJSONObject(i).getString("contentrating")
                    publishTimes[i] = items.getJSONObject(i).getString("publishtime")//出版时间
                    // publishtime has to be a numeric string that parses as Long. App.formatDate's
                    // result is cut to its first 10 characters. A non-numeric value throws
                    // NumberFormatException, and so does a formatted result shorter than 10
                    // characters. Either one ends parsing for this row.
                    publishTimes[i] = App.formatDate(java.lang.Long.parseLong(publishTimes[i])).substring(0, 10)//改变时间格式
                    summaries[i] = Html.fromHtml(items.getJSONObject(i).getString("summary")).toString()//作品简介
                    // The chapter time passes through Html.fromHtml before the Long parse, so
                    // entities are resolved first. It then gets the same format-and-trim treatment
                    // as publishtime.
                    lastUpdateTimes[i] = Html.fromHtml(items.getJSONObject(i).getString("last_update_chapter_time")).toString()//最新更新时间
                    lastUpdateTimes[i] = App.formatDate(java.lang.Long.parseLong(lastUpdateTimes[i])).substring(0, 10)//改变时间格式
                    lastUpdateChapterNames[i] = Html.fromHtml(items.getJSONObject(i).getString("last_update_chapter_name")).toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    // The completeness check and the notification run only when isClear is true. Example: with
    // show_count "20" and 20 entries, loadState becomes 996 and the footer shows its all-loaded
    // text; with 25 entries loadState stays unchanged. notifyDataSetChanged runs in both cases,
    // but it is skipped if show_count fails to parse.
    try {
        if (isClear) {
            if (response.getJSONArray("list").length() == LeaderboardFragment.getHomeJsonObj().getString("show_count").toInt()) { //若载入数目等于show_count
                loadState = 996 //全数载入完毕
            }

            this.notifyDataSetChanged()
        }
    }catch(e: Exception) {
        e.printStackTrace()
    }

}

    /**
     * Lists of 10 or more entries get one extra row at the end for the footer. This matches the
     * 10-entry threshold in refreshData and getItemViewType. Example: 12 items give 13 rows, while
     * 8 items give 8 rows and no footer.
     */
    override fun getItemCount(): Int {//Item显示数
        var count = 4
        when(listType) {//判断使用哪个处理部分
            // The PHONE_TYPE, PAD_TYPE and unmatched branches return 4 without reading items.
            PHONE_TYPE -> return 4
            PAD_TYPE -> return 4
            LEADERBOARD_TYPE->if(items.length()>=10) count = items.length() + 1 else count=items.length()
            LEADERBOARD_TOPIC_COLLECTIONLIST_TYPE ->if(items.length()>=10) count = items.length() + 1 else count=items.length()
            LEADERBOARD_TOPIC_BESTSELLERLIST_BROWSELIST_TYPE->if(items.length()>=10) count = items.length() + 1 else count=items.length()
            else -> return 4
        }
        return count
    }

    /**
     * The returned codes must match the branches of onCreateViewHolder: 2 for leaderboard, 3 for
     * bestseller/browse, 4 for collection and 999 for the footer. Example: with 12 items itemCount
     * is 13, so position 12 returns 999 and positions 0 to 11 return the listType code. Below 10
     * items no position returns 999.
     */
    override fun getItemViewType(position: Int): Int {//Item类别
        if(items.length()>=10) {
            if ((position + 1) == itemCount) {//若为最后一个Item，显示页脚
                return 999
            } else {
                if (listType == LEADERBOARD_TYPE) {//若为LEADERBOARD_TYPE
                    return 2
                } else if(listType == LEADERBOARD_TOPIC_COLLECTIONLIST_TYPE){//若为LEADERBOARD_TOPIC_COLLECTIONLIST_TYPE
                    return 4
                } else if(listType == LEADERBOARD_TOPIC_BESTSELLERLIST_BROWSELIST_TYPE){//若为LEADERBOARD_TOPIC_BESTSELLERLIST_BROWSELIST_TYPE
                    return 3
                } else {//其他类型
                    return 2
                }
            }
        }else{
            if (listType == LEADERBOARD_TYPE) {//若为LEADERBOARD_TYPE
                return 2
            } else if(listType == LEADERBOARD_TOPIC_COLLECTIONLIST_TYPE){//若为LEADERBOARD_TOPIC_COLLECTIONLIST_TYPE
                return 4
            } else if(listType == LEADERBOARD_TOPIC_BESTSELLERLIST_BROWSELIST_TYPE){//若为LEADERBOARD_TOPIC_BESTSELLERLIST_BROWSELIST_TYPE
                return 3
            } else {//其他类型
                return 2
            }
        }
    }

    /**
     * Rows are bound by holder class rather than by view type. Each data branch reads the parallel
     * arrays at position. Data rows occupy positions 0 to items.length()-1, and the footer, when
     * present, sits at items.length(), where no array is read.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {//Item绑定
        val mContext = activity
        //要显示的数据进行元素绑定
        if (viewHolder is LeaderboardViewHolder) {
            run {
                // The tag holds the product id, and the row listener from onCreateViewHolder
                // passes it to ItemClickListener. It has to be set on every bind because holders
                // are reused for other positions.
                viewHolder.itemView.setTag(ids[position])//获取产品Tag

                if (items != null) {
                    val lengthCover: Int = coverUrls[position].length;//封面链接长度
                    // A non-empty URL goes through Glide with the bundled default cover as
                    // placeholder. An empty URL loads that same drawable directly through Picasso,
                    // scaled to the view in RGB_565.
                    if (lengthCover > 0) {//若封面链接存在，直接显示封面
                        Glide.with(mContext).load(coverUrls[position]).placeholder(R.drawable.defaultcover).into(viewHolder.cover!!);
                    } else {//若封面链接为空，显示默认封面
                        Picasso.get().load(R.drawable.defaultcover).fit().config(Bitmap.Config.RGB_565).into(viewHolder.cover!!);
                    }
                }
                viewHolder.title!!.text = titles[position]
                viewHolder.author!!.text = "" + authors[position]

                viewHolder.summary!!.text = "" + summaries[position]

                // An empty label hides the category box. Any other label is shown padded on both
                // sides with the U+3000 ideographic space, and the box is made visible again in
                // case a reused holder had hidden it.
                if(mainCategoryLabels[position].equals("")){//若为空，隐藏
                    viewHolder.mainCategoryLayout!!.visibility = View.GONE
                }else {
                    viewHolder.mainCategoryLayout!!.visibility = View.VISIBLE//显示
                    viewHolder.mainCategory!!.text = "\u3000" + mainCategoryLabels[position] + "\u3000"

                }
                if(subCategoryLabels[position].equals("")){//若为空，隐藏
                    viewHolder.subCategoryLayout!!.visibility = View.GONE
                }else {
                    viewHolder.subCategoryLayout!!.visibility = View.VISIBLE//显示
                    viewHolder.subCategory!!.text = "\u3000" + subCategoryLabels[position] + "\u3000"

                }
                // These three lines each show a fixed prefix label followed by the value parsed
                // for this position.
                viewHolder.collection!!.text = "\u6536\u85CF " + collections[position]//收藏
                viewHolder.lastChapterName!!.text = "\u6700\u65B0\u7AE0\u7BC0 " + lastUpdateChapterNames[position]//最新章节
                viewHolder.lastUpdateTime!!.text = "\u66F4\u65B0\u6642\u9593 " + lastUpdateTimes[position]
                // Both rank texts are set to the 1-based rank, so position 0 shows "1". The when
                // below decides which of the two boxes is visible.
                viewHolder.orangeNumber!!.text = "" + (position+1)
                viewHolder.wordNumber!!.text = "" + (position+1)

                val orangeNumberLayout = viewHolder.orangeNumberLayout//orangeNumberLayout
                val wordNumberLayout = viewHolder.wordNumberLayout//wordNumberLayout

                // Positions 0 to 2 use the orange box. From position 3 on, the word box is shown
                // and resized: positions 3 to 9 get 23dp width, 10 to 99 get 26dp and 100 and
                // above get 36dp, all 26dp tall. Every branch sets both visibilities because
                // holders are recycled across positions.
                when (position) {//判断排序显示方框形状和颜色
                    0 -> {
                        orangeNumberLayout!!.visibility = View.VISIBLE//orange显示
                        wordNumberLayout!!.visibility = View.GONE//word隐藏
                    }
                    1 -> {
                        orangeNumberLayout!!.visibility = View.VISIBLE//orange显示
                        wordNumberLayout!!.visibility = View.GONE//word隐藏

                    }
                    2 -> {
                        orangeNumberLayout!!.visibility = View.VISIBLE//orange显示
                        wordNumberLayout!!.visibility = View.GONE//word隐藏
                    }
                    else -> {
                        // The layout params object is edited in place and then assigned back to
                        // the view. The reassignment is what makes the view lay itself out again
                        // with the new size.
                        val orangeLayoutParams = wordNumberLayout!!.layoutParams as RelativeLayout.LayoutParams
                         if (position < 10) {//小于10，个位数
                            orangeLayoutParams.width = Math.round(App.dpToPx(mContext, 23f))
                            orangeLayoutParams.height = Math.round(App.dpToPx(mContext, 26f))
                        } else if (position < 100) {//大于10，小于100，十位数
                            orangeLayoutParams.width = Math.round(App.dpToPx(mContext, 26f))
                            orangeLayoutParams.height = Math.round(App.dpToPx(mContext, 26f))
                        } else {
                            orangeLayoutParams.width = Math.round(App.dpToPx(mContext, 36f))
                            orangeLayoutParams.height = Math.round(App.dpToPx(mContext, 26f))
                        }
                        wordNumberLayout.layoutParams = orangeLayoutParams
                        orangeNumberLayout!!.visibility = View.GONE
                        wordNumberLayout.visibility = View.VISIBLE//word显示
                    }
                }
            }
        } else if (viewHolder is BestsellerViewHolder) {
            // Bestseller rows show the source name and issue number in place of author and
            // counters. That matches the branch in refreshData that fills only chapter_id for this
            // list type.
            run {
                val bestsellerViewHoder = viewHolder
                bestsellerViewHoder.itemView.setTag(ids[position])//获取产品Tag

                if (items != null) {
                    val lengthCover: Int = coverUrls[position].length;//封面链接长度
                    if (lengthCover > 0) {//若封面链接存在，直接显示封面
                        Glide.with(mContext).load(coverUrls[position]).placeholder(R.drawable.defaultcover).into(bestsellerViewHoder.cover!!);
                    } else {//若封面链接为空，显示默认封面
                        Picasso.get().load(R.drawable.defaultcover).fit().config(Bitmap.Config.RGB_565).into(bestsellerViewHoder.cover!!);
                    }
                }
                bestsellerViewHoder.title!!.text = titles[position]
                bestsellerViewHoder.fromName!!.text = sourceNames[position]
                bestsellerViewHoder.issueNo!!.text = issueNos[position]

                if(mainCategoryLabels[position].equals("")){//若为空，隐藏
                    bestsellerViewHoder.mainCategoryLayout!!.visibility = View.GONE
                }else {
                    bestsellerViewHoder.mainCategoryLayout!!.visibility = View.VISIBLE//显示
                    bestsellerViewHoder.mainCategory!!.text = "\u3000" + mainCategoryLabels[position] + "\u3000"

                }
                if(subCategoryLabels[position].equals("")){//若为空，隐藏
                    bestsellerViewHoder.subCategoryLayout!!.visibility = View.GONE
                }else {
                    bestsellerViewHoder.subCategoryLayout!!.visibility = View.GONE//隐藏
                    bestsellerViewHoder.subCategory!!.text = "\u3000" + subCategoryLabels[position] + "\u3000"

                }
                // The rank views are looked up by id on the row view because BestsellerViewHolder
                // keeps no fields for them.
                val rowView = viewHolder.itemView
                rowView.findViewById<TextView>(R.id.adapter_image_number_orange_tv)!!.text = "" + (position+1)
                rowView.findViewById<TextView>(R.id.adapter_image_number_worde_tv)!!.text = "" + (position+1)

                val orangeNumberLayout = rowView.findViewById<RelativeLayout>(R.id.adapter_image_number_orange_tv_layout)//orangeNumberLayout
                val wordNumberLayout = rowView.findViewById<RelativeLayout>(R.id.adapter_image_number_word_tv_layout)//wordNumberLayout

                when (position) {//判断排序显示方框形状和颜色
                    0 -> {
                        orangeNumberLayout!!.visibility = View.VISIBLE//orange显示
                        wordNumberLayout!!.visibility = View.GONE//word隐藏
                    }
                    1 -> {
                        orangeNumberLayout!!.visibility = View.VISIBLE//orange显示
                        wordNumberLayout!!.visibility = View.GONE//word隐藏

                    }
                    2 -> {
                        orangeNumberLayout!!.visibility = View.VISIBLE//orange显示
                        wordNumberLayout!!.visibility = View.GONE//word隐藏
                    }
                    else -> {
                        val orangeLayoutParams = wordNumberLayout!!.layoutParams as RelativeLayout.LayoutParams
                        if (position < 10) {//小于10，个位数
                            orangeLayoutParams.width = Math.round(App.dpToPx(mContext, 23f))
                            orangeLayoutParams.height = Math.round(App.dpToPx(mContext, 26f))
                        } else if (position < 100) {//大于10，小于100，十位数
                            orangeLayoutParams.width = Math.round(App.dpToPx(mContext, 26f))
                            orangeLayoutParams.height = Math.round(App.dpToPx(mContext, 26f))
                        } else {
                            orangeLayoutParams.width = Math.round(App.dpToPx(mContext, 36f))
                            orangeLayoutParams.height = Math.round(App.dpToPx(mContext, 26f))
                        }
                        wordNumberLayout.layoutParams = orangeLayoutParams
                        orangeNumberLayout!!.visibility = View.GONE
                        wordNumberLayout.visibility = View.VISIBLE//word显示
                    }
                }
                // A tap on searchAllLayout, rather than on the whole row, starts a request whose
                // parameters come from SingleIdParams. BookRecordResponseCallback receives this
                // row's chapter id and position. The listener captures the position at bind time
                // and is replaced on each rebind, so it always matches the row currently shown.
                val listener = View.OnClickListener {
                    val mApplication = app
                    // productId is set before the request starts. openHomeFragment later
                    // passes this value to ChapterContentFragment.
                    mApplication.productId= ids[position] + ""//设置当前产品ID
                    val artId= ids[position]//产品ID
                    val cagBloId= chapterIds[position]//章节ID
                    val mOkHttpTask = OkHttpTask(App.currentActivity, SingleIdParams(this@LeaderboardAdapter2),0)//建立继承于AsyncTask的网路通讯
                    mOkHttpTask.resultCallback = BookRecordResponseCallback(this@LeaderboardAdapter2,mContext,cagBloId,position)//网路通讯取得回传结果
                    // This request uses status code "1", while the companion requests below pass
                    // an empty status code.
                    mOkHttpTask.setStatusCode("1")
                    mOkHttpTask.cookie = mApplication.cookie//设定Cookie
                    // The request runs on AsyncTask's shared thread pool, so several taps can have
                    // requests in flight at the same time.
                    mOkHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://store.example/dcstore/ShowStoreProduct")
                }
                bestsellerViewHoder.searchAllLayout!!.setOnClickListener(listener)
            }
        } else if (viewHolder is CollectionViewHolder) {
            // Collection rows show the most fields: author, summary, source, issue number,
            // collection count, both update fields and the publish time. All of these come from
            // the non-chapter branch of refreshData.
            run {
                val collectionViewHoder = viewHolder
                collectionViewHoder.itemView.setTag(ids[position])//获取产品Tag

                if (items != null) {
                    val lengthCover: Int = coverUrls[position].length;//封面链接长度
                    if (lengthCover > 0) {//若封面链接存在，直接显示封面
                        Glide.with(mContext).load(coverUrls[position]).placeholder(R.drawable.defaultcover).into(collectionViewHoder.cover!!);
                    } else {//若封面链接为空，显示默认封面
                        Picasso.get().load(R.drawable.defaultcover).fit().config(Bitmap.Config.RGB_565).into(collectionViewHoder.cover!!);
                    }
                }
                collectionViewHoder.title!!.text = titles[position]
                collectionViewHoder.author!!.text = "" + authors[position]

                collectionViewHoder.summary!!.text = "" + summaries[position]
                collectionViewHoder.fromName!!.text = sourceNames[position]
                collectionViewHoder.issueNo!!.text = issueNos[position]

                if(mainCategoryLabels[position].equals("")){//若为空，隐藏
                    collectionViewHoder.mainCategoryLayout!!.visibility = View.GONE
                }else {
                    collectionViewHoder.mainCategoryLayout!!.visibility = View.VISIBLE//显示
                    collectionViewHoder.mainCategory!!.text = "\u3000" + mainCategoryLabels[position] + "\u3000"

                }
                if(subCategoryLabels[position].equals("")){//若为空，隐藏
                    collectionViewHoder.subCategoryLayout!!.visibility = View.GONE
                }else {
                    collectionViewHoder.subCategoryLayout!!.visibility = View.GONE//隐藏
                    collectionViewHoder.subCategory!!.text = "\u3000" + subCategoryLabels[position] + "\u3000"

                }
                collectionViewHoder.collection!!.text = "\u6536\u85CF " + collections[position]//收藏
                collectionViewHoder.lastChapterName!!.text = "\u6700\u65B0\u7AE0\u7BC0 " + lastUpdateChapterNames[position]//最新章节
                collectionViewHoder.lastUpdateTime!!.text = "\u66F4\u65B0\u6642\u9593 " + lastUpdateTimes[position]
                // publishTimes holds the first 10 characters of the formatted date, which
                // refreshData produced.
                collectionViewHoder.publishTime!!.text = "\u4E0A\u67B6\u6642\u9593 " + publishTimes[position]
                val rowView = viewHolder.itemView
                rowView.findViewById<TextView>(R.id.adapter_image_number_orange_tv)!!.text = "" + (position+1)
                rowView.findViewById<TextView>(R.id.adapter_image_number_worde_tv)!!.text = "" + (position+1)

                val numberImage = collectionViewHoder.numberImage//numberImage
                val orangeNumberLayout = rowView.findViewById<RelativeLayout>(R.id.adapter_image_number_orange_tv_layout)//orangeNumberLayout
                val wordNumberLayout = rowView.findViewById<RelativeLayout>(R.id.adapter_image_number_word_tv_layout)//wordNumberLayout

                val numberLayout = collectionViewHoder.numberLayout//numberLayout

                // Besides the orange box, positions 0 to 2 load a drawable, chosen by numeric
                // resource id, into numberImage. Position 0 hides numberText, while positions 1
                // and 2 hide the whole numberLayout. From position 3 on, only the word box is
                // changed.
                when (position) {//判断排序显示方框形状和颜色
                    0 -> {
                        numberImage!!.visibility=View.VISIBLE//显示img
                        collectionViewHoder.numberText!!.visibility=View.GONE//隐藏数字
                        Picasso.get().load(2131231503).into(numberImage)//draw img置人

                        orangeNumberLayout!!.visibility = View.VISIBLE//orange显示
                        wordNumberLayout!!.visibility = View.GONE//word隐藏
                    }
                    1 -> {
                        numberImage!!.visibility=View.VISIBLE//显示img
                        numberLayout.visibility=View.GONE//隐藏numberLayout
                        Picasso.get().load(2131231504).into(numberImage)//draw img置人

                        orangeNumberLayout!!.visibility = View.VISIBLE//orange显示
                        wordNumberLayout!!.visibility = View.GONE//word隐藏

                    }
                    2 -> {
                        numberImage!!.visibility=View.VISIBLE//显示img
                        numberLayout.visibility=View.GONE//隐藏numberLayout
                        Picasso.get().load(2131231505).into(numberImage)//draw img置人

                        orangeNumberLayout!!.visibility = View.VISIBLE//orange显示
                        wordNumberLayout!!.visibility = View.GONE//word隐藏
                    }
                    else -> {
                        val orangeLayoutParams = wordNumberLayout!!.layoutParams as RelativeLayout.LayoutParams
                        if (position < 10) {//小于10，个位数
                            orangeLayoutParams.width = Math.round(App.dpToPx(mContext, 23f))
                            orangeLayoutParams.height = Math.round(App.dpToPx(mContext, 26f))
                        } else if (position < 100) {//大于10，小于100，十位数
                            orangeLayoutParams.width = Math.round(App.dpToPx(mContext, 26f))
                            orangeLayoutParams.height = Math.round(App.dpToPx(mContext, 26f))
                        } else {
                            orangeLayoutParams.width = Math.round(App.dpToPx(mContext, 36f))
                            orangeLayoutParams.height = Math.round(App.dpToPx(mContext, 26f))
                        }
                        wordNumberLayout.layoutParams = orangeLayoutParams
                        orangeNumberLayout!!.visibility = View.GONE
                        wordNumberLayout.visibility = View.VISIBLE//word显示
                    }
                }
            }
        } else if (viewHolder is FooterViewHolder) {
            // The spinner is hidden first. A loadState other than 996, 997 or 998 therefore keeps
            // the inflated text with no spinner.
            run {
                val footerViewoder = viewHolder
                footerViewoder.loadProgress!!.visibility=View.GONE

                when (loadState) {//根据加载状态显示页脚
                    //显示"已全數載完!"
                    996 -> {
                        footerViewoder.loadMoreText!!.text = "已全數載完!"
                        footerViewoder.loadProgress!!.visibility=View.GONE
                    }
                    //显示"載入中請稍候..."
                    997 -> {
                        footerViewoder.loadMoreText!!.text = "載入中請稍候..."
                        footerViewoder.loadProgress!!.visibility=View.VISIBLE
                    }
                    //显示"載入新資料"
                    998 -> {
                        footerViewoder.loadMoreText!!.text = "載入新資料"
                        footerViewoder.loadProgress!!.visibility=View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * viewType values come from getItemViewType. Values 0 and 1 inflate the phone and pad layouts.
     * Any value without a branch throws IllegalStateException, so a new row type needs both
     * methods updated.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {//Item載入
        if (viewType == 0) {
            view = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_phone_type, viewGroup, false)
            return PhoneTypeViewHolder(view)
        } else if (viewType == 1) {
            view = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_pad_type, viewGroup, false)
            return PadTypeViewHolder(view)
        } else if (viewType == 2) {//viewType==2
            view = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_leaderboard_type, viewGroup, false)
            val leaderboardViewHolder = LeaderboardViewHolder(view)
            // The listener is looked up when the row is tapped, not when the row is created. The
            // tag it forwards is the one set by the most recent bind.
            view.setOnClickListener { clickedView ->
                val itemClickListener = listener
                if (itemClickListener != null) {
                    // The tag is the product id that onBindViewHolder stores on itemView.
                    val tag = clickedView.tag as String?
                    itemClickListener.onResponse(tag)
                }
            }
            return leaderboardViewHolder
        }else if (viewType == 4) {//viewType==4
            // The collection layout is inflated for view type 4. Its tap forwards the tag in the
            // same way as a leaderboard row.
            view = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_leaderboard_topic_collectionlist_type, viewGroup, false)
            val collectionViewHolder = CollectionViewHolder(view)
            view.setOnClickListener { clickedView ->
                val itemClickListener = listener
                if (itemClickListener != null) {
                    // As for the leaderboard row, the tag is the product id set in onBindViewHolder.
                    val tag = clickedView.tag as String?
                    itemClickListener.onResponse(tag)
                }
            }
            return collectionViewHolder
        } else if (viewType == 3) {//viewType==3
            // The bestseller layout gets a whole-row tap listener here. In addition, its
            // searchAllLayout receives the network-request listener during binding.
            view = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_leaderboard_bestsellerlist_browselist_type, viewGroup, false)
            val bestsellerViewHolder = BestsellerViewHolder(view)
            view.setOnClickListener { clickedView ->
                val itemClickListener = listener
                if (itemClickListener != null) {
                    val tag = clickedView.tag as String?
                    itemClickListener.onResponse(tag)
                }
            }
            return bestsellerViewHolder
        } else if (viewType == 999) {
            // The footer gets no click listener. Its content depends only on loadState at bind
            // time.
            val footerView = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_pulluploading_footer, viewGroup, false)
            val footerViewHolder = FooterViewHolder(footerView)
            Log.d("Footer","開始載入")
            return footerViewHolder
        }
        throw IllegalStateException("viewType $viewType")
    }

    /**
     * Keeps the title and two layouts of the phone layout. onBindViewHolder has no branch for this
     * holder class.
     */
    inner class PhoneTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.adapter_phone_type_tv1)
        var layout1: LinearLayout = view.findViewById(R.id.adapter_phone_type_LinearLayout1)
        var layout2: LinearLayout = view.findViewById(R.id.adapter_phone_type_LinearLayout2)
    }

    inner class PadTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    /**
     * Caches every view a leaderboard row uses, including both rank boxes and their texts. Binding
     * therefore needs no id lookups for these views.
     */
    inner class LeaderboardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var numberLayout: RelativeLayout = view.findViewById(R.id.adapter_image_number_tv_layout)//numberLayout
        var numberImage: ImageView = view.findViewById(R.id.adapter_image_number_img)//numberImage
        var numberText: TextView = view.findViewById(R.id.adapter_image_number_tv)//numberTextView

        var orangeNumberLayout: RelativeLayout = view.findViewById(R.id.adapter_image_number_orange_tv_layout)//orangeNumberLayout
        var orangeNumber: TextView = view.findViewById(R.id.adapter_image_number_orange_tv)//orangeNumberTextView
        var wordNumberLayout: RelativeLayout = view.findViewById(R.id.adapter_image_number_word_tv_layout)//wordNumberLayout
        var wordNumber: TextView = view.findViewById(R.id.adapter_image_number_worde_tv)//wordNumberTextView

        var cover: ImageView = view.findViewById(R.id.adapter_book_image)//封面
        var title: TextView = view.findViewById(R.id.adapter_book_title)//书名
        var author: TextView = view.findViewById(R.id.adapter_book_author)//作者
        var summary: TextView = view.findViewById(R.id.adapter_book_summary)//作品简介
        var lastChapterName: TextView = view.findViewById(R.id.adapter_book_last_update_chapter_name)//最新章节
        var lastUpdateTime: TextView = view.findViewById(R.id.adapter_book_last_update_chapter_time)//最新更新时间

        var mainCategoryLayout: RelativeLayout = view.findViewById(R.id.adapter_book_main_category_layout)//主分类layout
        var mainCategory: TextView = view.findViewById(R.id.adapter_book_main_category)//主分类
        var subCategoryLayout: RelativeLayout = view.findViewById(R.id.adapter_book_sub_category_layout)//次分类layout
        var subCategory: TextView = view.findViewById(R.id.adapter_book_sub_category)//次分类
        var collection:TextView=view.findViewById(R.id.adapter_book_collection)//收藏
    }

    /**
     * Has no fields for the orange and word rank boxes. onBindViewHolder finds those on itemView
     * by id.
     */
    inner class BestsellerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var searchAllLayout: RelativeLayout = view. findViewById(R.id.adapter_search_type_all)//searchAllLayout

        var numberLayout: RelativeLayout = view.findViewById(R.id.adapter_image_number_tv_layout)//numberLayout
        var numberImage: ImageView = view.findViewById(R.id.adapter_image_number_img)//numberImage
        var numberText: TextView = view.findViewById(R.id.adapter_image_number_tv)//numberTextView

        var cover: ImageView = view.findViewById(R.id.adapter_book_image)//封面
        var title: TextView = view.findViewById(R.id.adapter_book_title)//书名
        var mainCategoryLayout: RelativeLayout = view.findViewById(R.id.adapter_book_main_category_layout)//主分类layout
        var mainCategory: TextView = view.findViewById(R.id.adapter_book_main_category)//主分类
        var subCategoryLayout: RelativeLayout = view.findViewById(R.id.adapter_book_sub_category_layout)//次分类layout
        var subCategory: TextView = view.findViewById(R.id.adapter_book_sub_category)//次分类

        var issueNo:TextView=view.findViewById(R.id.adapter_book_issue_no)//期数
        var fromName:TextView=view.findViewById(R.id.adapter_book_from_name)//文集刊名

        init {
            view.findViewById<TextView>(R.id.adapter_book_author)
            view.findViewById<TextView>(R.id.adapter_book_summary)
            view.findViewById<TextView>(R.id.adapter_book_last_update_chapter_name)
            view.findViewById<TextView>(R.id.adapter_book_last_update_chapter_time)
            view.findViewById<TextView>(R.id.adapter_book_collection)
            view.findViewById<TextView>(R.id.adapter_book_publishtime)
        }
    }

    /**
     * Caches the same book views as LeaderboardViewHolder, plus issue number, source name and
     * publish time. The orange and word rank boxes are still looked up during binding.
     */
    inner class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var numberLayout: RelativeLayout = view.findViewById(R.id.adapter_image_number_tv_layout)//numberLayout
        var numberImage: ImageView = view.findViewById(R.id.adapter_image_number_img)//numberImage
        var numberText: TextView = view.findViewById(R.id.adapter_image_number_tv)//numberTextView

        var cover: ImageView = view.findViewById(R.id.adapter_book_image)//封面
        var title: TextView = view.findViewById(R.id.adapter_book_title)//书名
        var author: TextView = view.findViewById(R.id.adapter_book_author)//作者
        var summary: TextView = view.findViewById(R.id.adapter_book_summary)//作品简介
        var lastChapterName: TextView = view.findViewById(R.id.adapter_book_last_update_chapter_name)//最新章节
        var lastUpdateTime: TextView = view.findViewById(R.id.adapter_book_last_update_chapter_time)//最新更新时间

        var mainCategoryLayout: RelativeLayout = view.findViewById(R.id.adapter_book_main_category_layout)//主分类layout
        var mainCategory: TextView = view.findViewById(R.id.adapter_book_main_category)//主分类
        var subCategoryLayout: RelativeLayout = view.findViewById(R.id.adapter_book_sub_category_layout)//次分类layout
        var subCategory: TextView = view.findViewById(R.id.adapter_book_sub_category)//次分类

        var collection:TextView=view.findViewById(R.id.adapter_book_collection)//收藏
        var issueNo:TextView=view.findViewById(R.id.adapter_book_issue_no)//期数
        var fromName:TextView=view.findViewById(R.id.adapter_book_from_name)//文集刊名
        var publishTime:TextView=view.findViewById(R.id.adapter_book_publishtime)//上架时间
    }

    /**
     * RecyclerView的页脚ViewHoder
     */
    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views come from the footer layout, and only the branch for FooterViewHolder in
         * onBindViewHolder changes them.
         */
        var loadProgress: ProgressBar = view.findViewById(R.id.search_refresh_load_progress)
        var loadMoreText: TextView = view.findViewById(R.id.search_refresh_loadmore_text)
    }

    /**
     * LeaderboardAdapter打开HomeFragment页面.
     * @param position Item点击项号
     */
    fun openHomeFragment(position: Int) {
        val mApplication = app
        // sortOrder is set before the page switch. If the switch throws, the exception is only
        // logged, and the search view is left as it was.
        mApplication.sortOrder = "sort"
        try {
            // ChapterContentFragment receives the clicked position and the productId that the
            // bestseller tap stored on App. bottomView is hidden and resetState called only after
            // FragmentNavigator.open returns without throwing.
            FragmentNavigator.open(activity, PageType.HomeFragment, ChapterContentFragment.newInstance(position, mApplication.productId), ChapterContentFragment.contentType)
            mApplication.bottomView.visibility = View.GONE
            mApplication.resetState()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * companion object.
     */
    companion object {
        /**
         * listType is compared against these string values. LEADERBOARD_TYPE holds the same string
         * that listType starts with, so a new adapter behaves as a leaderboard list until
         * refreshData sets the type.
         */
        private val PHONE_TYPE = "PHONE_TYPE"//phone
        private val PAD_TYPE = "PAD_TYPE"//pad
        private val LEADERBOARD_TYPE = "Leaderboard_Type"//分类
        private val LEADERBOARD_TOPIC_COLLECTIONLIST_TYPE = "Leaderboard_Topic_CollectionList_Type"//专题文集
        private val LEADERBOARD_TOPIC_BESTSELLERLIST_BROWSELIST_TYPE = "Leaderboard_Topic_BestsellerList_BrowseList_Type"

        /**
         * 在新线程中执行CoverDownloadTask3.
         */
        @JvmStatic
        fun startBackgroundLoad(adapter: LeaderboardAdapter2, position: String, imgUrl: String, aId: String) {
            // CoverDownloadTask3 receives its arguments in the order adapter, aId, imgUrl,
            // position, which is not this function's parameter order. Each call starts a new plain
            // thread rather than using a pool.
            val task = CoverDownloadTask3(adapter, aId, imgUrl, position)
            Thread(task).start()
        }

        /**
         * LeaderboardAdapter载入chapter列表.
         */
        @JvmStatic
        fun loadChapterList(adapter: LeaderboardAdapter2, mContext: Context, cagBloId:String) {
            val mApplication = adapter.app
            // A null or empty account becomes an empty request id, so the request is still sent
            // without a logged-in account.
            val chapterRequestId = if (mApplication.account != null && mApplication.account != "") mApplication.account else ""
            // The request parameters come from ChapterParams3. LeaderboardCallback6 receives the
            // adapter, cagBloId and mContext to handle the result, and the request carries the App
            // cookie like the others.
            val mOkHttpTaskTwo = OkHttpTask(App.currentActivity, ChapterParams3(adapter, chapterRequestId),0)
            mOkHttpTaskTwo.resultCallback = LeaderboardCallback6(adapter, cagBloId, mContext)
            mOkHttpTaskTwo.setStatusCode("")
            mOkHttpTaskTwo.cookie = mApplication.cookie
            mOkHttpTaskTwo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/ShowStoreProductChapter")
        }

        /**
         * LeaderboardAdapter载入chapter内容.
         * @param cagBloId 章节ID
         * @param position Item点击项号
         */
        @JvmStatic
        fun loadChapterContent(adapter: LeaderboardAdapter2, mContext: Context,cagBloId:String,position:Int) {
            val mApplication = adapter.app
            // The parameters are built from cagBloId alone by ChapterParamsProvider5.
            // LeaderboardCallback7 also gets the position so it can act on the clicked row.
            val mOkHttpTaskThree = OkHttpTask(App.currentActivity, ChapterParamsProvider5(adapter, cagBloId),0)
            mOkHttpTaskThree.resultCallback = LeaderboardCallback7(adapter, mContext,cagBloId,position)
            mOkHttpTaskThree.setStatusCode("")
            mOkHttpTaskThree.cookie = mApplication.cookie
            mOkHttpTaskThree.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/ShowStoreProductChapterContent")
        }

        /**
         * LeaderboardAdapter载入keyword推荐列表.
         * @param keywordRecommendedTitle 关键字
         * @param position Item点击项号
         */
        @JvmStatic
        fun loadKeywordRecommend(adapter: LeaderboardAdapter2, mContext: Context,keywordRecommendedTitle:String,position:Int) {
            val mApplication = adapter.app
            // The parameters are built from the keyword alone, with no account id.
            // LeaderboardCallback5 receives the keyword and position alongside the adapter and
            // context.
            val mOkHttpTaskFour = OkHttpTask(App.currentActivity, ChapterIdOnlyRequestParams(keywordRecommendedTitle),0)
            mOkHttpTaskFour.resultCallback = LeaderboardCallback5(adapter, mContext,keywordRecommendedTitle,position)
            mOkHttpTaskFour.setStatusCode("")
            mOkHttpTaskFour.cookie = mApplication.cookie
            mOkHttpTaskFour.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/KeywordRecommendChapter")
        }
    }
}
