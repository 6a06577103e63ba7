/*
 * Shows an author's profile page: avatar, counts, name, follow button and a collapsible
 * introduction sit above a three-tab pager of works, messages and activity. onActivityCreated puts
 * a reload handler on app.pageHandler and then calls init(). init() binds views from the shared
 * App JSON (authorData, followData, authorWorks, bookData) and attaches the tab adapter 800 ms
 * later. The follow button posts to FollowControl through requestFollowAction. Page titles, GA4
 * screen views and follow events are all keyed by tab position 0, 1 or 2, and the introduction
 * toggle keeps its state in companion fields shared by every instance.
 */
package app.ui

import app.navigation.LogAndDialogHelpers
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.model.AnalyticsTracker
import app.model.PageType
import app.image.ImageTransform
import app.log.AppLogger
import app.net.OkHttpTask
import app.tracking.AnalyticsParam
import app.tracking.AnalyticsEvent
import app.tracking.Analytics2
import app.tracking.AnalyticsParams
import app.util.StringUtils
import org.json.JSONArray
import org.json.JSONException

/**
 * The host must be a MainActivity, since createView casts its activity to that type.
 */
class AuthorDataFragment : BaseFragment<MainActivity>() {
    /**
     * Shared App state taken from the host activity in createView; every later method reads JSON
     * and UI handles through it, so none of them may run before createView.
     */
    lateinit var app: App

    lateinit var rootView: View

    /**
     * Assigned in init(); onActivityCreated dereferences it with !!, so init() must have run
     * first.
     */
    var closeButton: ImageView? = null

    lateinit var attentionCountView: TextView
    lateinit var attentionActionView: TextView

    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout

    /**
     * Entries of app.followData's follow_me_list. Its length is the shown follower count, and each
     * entry's reader_account is compared with app.account to choose the follow button state.
     */
    @JvmField var followList: JSONArray? = null

    /**
     * Read by the delayed pager setup in init(), which resets it to -999 first.
     */
    var tabPosition = 0

    /**
     * Kept so a reload can remove the previous listener before adding a new one; otherwise each
     * 1001 message would stack another listener on tabLayout.
     */
    private var tabSelectionListener: TabSelectionListener2? = null

    /**
     * Content type name used in page titles and event categories; it is an empty string when
     * app.bookData is null, which gives titles such as 市集//作者簡介 - 作品/name.
     */
    var contentType: String? = null

    /**
     * Taken from the writer_account argument that newInstance stores; it is sent as writer_account
     * in follow requests.
     */
    @JvmField var writerAccount: String? = null

    /**
     * Containers and text views resized or swapped by AuthorIntroToggleListener; bindIntroduction
     * assigns them, so it must run before the toggle can be clicked.
     */
    lateinit var userDataLayout: RelativeLayout
    lateinit var userDataLayoutAlt: RelativeLayout
    lateinit var introLayout: RelativeLayout
    lateinit var showMoreLayout: LinearLayout
    lateinit var introShortView: TextView
    lateinit var introFullView: TextView
    lateinit var showMoreText: TextView
    lateinit var showMoreLine: TextView

    override fun createView(
        act: BaseActivity?,
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View? {
        // Throws ClassCastException if act is not a MainActivity.
        val mainActivity = act as MainActivity

        rootView = inflater.inflate(R.layout.fragment_bookinformationauthordata, container, false)

        app = mainActivity.app
        // pageLoaded stays false until either the delayed pager setup in init() or the loading
        // fallback in onActivityCreated sets it to true.
        app.pageLoaded = false

        // arguments!! throws when the fragment has no arguments Bundle, for example when it was
        // not built through newInstance; a Bundle without the key gives null.
        writerAccount = arguments!!.getString("writer_account")
        return rootView
    }

    fun init() {
        App.currentPage = PageType.BookInformationAuthorData

        app.bottomView.visibility = View.VISIBLE
        app.resetState()

        // Looks up the platform status_bar_height dimension, so the placeholder frame below
        // matches the real status bar height in pixels; if the id resolves to 0,
        // getDimensionPixelSize throws Resources.NotFoundException.
        val resourceId =
            requireActivity().resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = requireActivity().resources.getDimensionPixelSize(resourceId)
        val statusBarbg = rootView.findViewById<FrameLayout>(R.id.fragment_BookInformationAuthorData_statusbar)
        statusBarbg.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight)

        App.setupStatusBar(requireActivity())

        val v = rootView.findViewById<SwipeBackLayout_V1>(R.id.base_v1)
        v.attach(App.currentActivity)

        app.maskLayout = rootView.findViewById(R.id.BookInformationAuthorData_Mask)
        // A click listener that does nothing still makes the mask clickable, so taps on it do not
        // reach the views underneath while it is shown.
        app.maskLayout!!.setOnClickListener(EmptyClickListener())

        app.maskProgressBar = rootView.findViewById(R.id.BookInformationAuthorData_Mask_progressbar)

        closeButton = rootView.findViewById(R.id.x_btn)
        App.setTouchFeedback(closeButton)

        viewPager = rootView.findViewById(R.id.container)
        // All three tabs stay populated: the pages kept from before (put back ahead of the adapter) are laid out again.
        viewPager.offscreenPageLimit = 2
        tabLayout = rootView.findViewById(R.id.tabs)

        // -999 marks that no tab has been chosen yet
        tabPosition = -999
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.addOnOffsetChangedListener(EmptyOffsetListener())

        // Every binding below sits in one try block: a JSONException at any step, such as a
        // missing follow_me_list, leaves the later views, the follow listener and the introduction
        // unbound.
        try {
            followList = app.followData.getJSONArray("follow_me_list")
            val userimage = rootView.findViewById<ImageView>(R.id.BookInformationAuthorData_userimage)
            val userimageURL = app.authorData.get("writer_avatar").toString()

            // MemoryPolicy.NO_CACHE skips the memory cache on both read and write, so the avatar
            // is fetched again on every init(); the image is cropped to 300 by 300 px, and a
            // failed load shows default_member.
            Picasso.get()
                .load(userimageURL)
                .error(R.drawable.default_member)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .transform(ImageTransform())
                .resize(300, 300)
                .centerCrop()
                .into(userimage)

            val worksCount = rootView.findViewById<TextView>(R.id.BookInformationAuthorData_WorksCount)
            // Shows the count of entries in app.authorWorks; for example, 12 works displays "12".
            worksCount.text = "" + app.authorWorks.length().toString()

            attentionCountView = rootView.findViewById(R.id.BookInformationAuthorData_AttentionCount)
            attentionCountView.text = "" + followList!!.length().toString()

            val authorNameView = rootView.findViewById<TextView>(R.id.BookInformationAuthorData_AuthorName)
            authorNameView.text = app.authorData.get("writer_nickname").toString()

            attentionActionView = rootView.findViewById(R.id.BookInformationAuthorData_AttentionAction)
            val token = app.cookie
            // Only a non-empty app.cookie and a non-empty list trigger the scan. A match on
            // app.account shows "關注中" and stops. The else-if fires only at the last index, so a
            // list of 3 with no match sets "關注" at i = 2. With no login or an empty list, the
            // button shows "關注".
            if (!(token == null || token == "") && followList!!.length() != 0) {
                for (i in 0 until followList!!.length()) {
                    if (app.account == followList!!.getJSONObject(i).getString("reader_account")
                    )
                    {
                        attentionActionView.setText("關注中")
                        attentionActionView.setTextColor(requireActivity().resources.getColor(R.color.black))
                        attentionActionView.setBackgroundResource(R.drawable.rectangle_color_line_background_white)
                        break
                    } else if (i == followList!!.length() - 1 && app.account != followList!!.getJSONObject(i)
                            .getString("reader_account")
                    ) {
                        attentionActionView.setText("關注")
                        attentionActionView.setTextColor(requireActivity().resources.getColor(R.color.white))
                        attentionActionView.setBackgroundResource(R.drawable.rectangle_color_line_background_orange)
                    }
                }
            } else
            {
                attentionActionView.setText("關注")
                attentionActionView.setTextColor(requireActivity().resources.getColor(R.color.white))
                attentionActionView.setBackgroundResource(R.drawable.rectangle_color_line_background_orange)
            }
            attentionActionView.visibility = View.VISIBLE

            // The cookie is checked again at click time rather than reused from init(). The action
            // follows the button's current text: "關注中" sends "2", and any other text sends "1".
            attentionActionView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val token = app.cookie
                    if (token == null || token == "") {
                        app.showToast("請先登入會員")
                    } else {
                        if (attentionActionView.text.equals("關注中")) {
                            requestFollowAction(this@AuthorDataFragment, writerAccount, "2")
                        } else {
                            requestFollowAction(this@AuthorDataFragment, writerAccount, "1")
                        }
                    }
                }
            })

            // MainActivity.getContentTypeName maps the book's contenttype value to the name used
            // in titles; with no book data the name stays empty.
            if (app.bookData != null) {
                val mainActivity = activity as MainActivity?
                contentType = MainActivity.getContentTypeName(app.bookData.get("contenttype").toString())
            } else {
                contentType = ""
            }

            bindIntroduction(app.authorData.get("writer_description").toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Handler() binds to the calling thread's looper, here the main thread. isAdded stops
        // child fragments from being built once the fragment is detached, because
        // childFragmentManager needs an attached host.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                viewPager.let { vp ->
                    if (isAdded) {
                        val adapter = TabPagerAdapter(childFragmentManager)

                        // Pages are added in the order works, messages, activity, which fixes the
                        // tab indices 0, 1 and 2 that setPageTitle, reportGa4ScreenView and
                        // trackAuthorEvent switch on; the works page gets myposition 2 and
                        // category_id "5".
                        val fragmentWork: Fragment = BookInfoAuthorFragment()
                        val booksData = Bundle()
                        booksData.putInt("myposition", 2)
                        booksData.putString("category_id", "5")
                        fragmentWork.setArguments(booksData)
                        adapter.fragments.add(fragmentWork)
                        adapter.titles.add("作品")

                        adapter.fragments.add(BookInfoAuthorMessageFragment())
                        adapter.titles.add("訊息")

                        adapter.fragments.add(BookAuthorDataFragment())
                        adapter.titles.add("動態")

                        viewPager.setCurrentItem(tabPosition)

                        // init() always sets -999 before posting this runnable, so the branch runs
                        // unless tabPosition changed during the 800 ms wait; it then reports tab 0
                        // to GA4 and sets tab 0's page title.
                        if (tabPosition == -999) {
                            tabPosition = 0
                            reportGa4ScreenView(tabPosition)
                            setPageTitle(tabPosition, contentType)
                        }

                        // All three pages are already in the lists when the adapter is set, so the
                        // pager reads a count of 3 when it attaches.
                        vp.setAdapter(adapter)
                    }

                    // These two lines sit outside the isAdded check, so pageLoaded becomes true
                    // even when the adapter was not built.
                    tabLayout.setupWithViewPager(viewPager)
                    app.pageLoaded = true
                }
            }
        }, 800)
    }

    /**
     * Builds 市集/<contentType>/作者簡介 - <tab>/<nickname>; for example, pos 1 with content type X and
     * nickname Y gives 市集/X/作者簡介 - 訊息/Y. A pos outside 0 to 2 sets an empty title. A missing
     * writer_nickname throws, the exception is printed, and the old title stays.
     */
    fun setPageTitle(pos: Int, contentType: String?) {
        try {
            var pageTitle = ""
            when (pos) {
                2 -> {
                    pageTitle = "市集/" + contentType + "/" + "作者簡介 - 動態" + "/" + app.authorData.get("writer_nickname").toString()
                }

                1 -> {
                    pageTitle = "市集/" + contentType + "/" + "作者簡介 - 訊息" + "/" + app.authorData.get("writer_nickname").toString()
                }

                0 -> {
                    pageTitle = "市集/" + contentType + "/" + "作者簡介 - 作品" + "/" + app.authorData.get("writer_nickname").toString()
                }
            }
            app.pageTitle = pageTitle
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts the same text in a short view and a full view. After 500 ms it compares their laid-out
     * heights, and the difference, the extra height the full text needs, becomes scrollOffset for
     * the toggle.
     */
    fun bindIntroduction(content: String) {
        userDataLayout = rootView.findViewById(R.id.BookInformationAuthorData_userDataLayout)
        // Looked up by the same id as userDataLayout, so both fields refer to the same view.
        userDataLayoutAlt = rootView.findViewById(R.id.BookInformationAuthorData_userDataLayout)
        introLayout =
            rootView.findViewById(R.id.BookInformationAuthorData_authorintroduction_layout)
        showMoreLayout = rootView.findViewById(R.id.BookInformationAuthorData_showmore_layout)
        introShortView = rootView.findViewById(R.id.BookInformationAuthorData_tv_authorintroduction)
        introShortView.text = content

        introFullView =
            rootView.findViewById(R.id.BookInformationAuthorData_tv_authorintroduction_all)
        introFullView.text = content
        showMoreText =
            rootView.findViewById(R.id.BookInformationAuthorData_tv_authorintroduction_showmore)
        showMoreLine =
            rootView.findViewById(R.id.BookInformationAuthorData_tv_authorintroduction_showmore_line)

        // Each bind resets the toggle to its collapsed state; because scrollDirection is a
        // companion field, this also applies to any other instance.
        scrollDirection = "down"
        Handler().postDelayed(object: Runnable{
            override fun run() {
                // Heights are read only after the delay, because a view reports height 0 until it
                // has been laid out; for example, a short view of 120 px and a full view of 300 px
                // give scrollOffset 180.
                scrollOffset = introFullView.height - introShortView.height
                // Zero means the whole text fits in the short view: the show-more text is hidden,
                // and the divider line becomes 1 dp high with a 20 dp bottom margin.
                if (scrollOffset == 0) {
                    showMoreText.setVisibility(View.GONE)

                    val param: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context, 1f)))
                    param.setMargins(0, 0, 0, Math.round(App.dpToPx(context, 20f)))
                    showMoreLine.setLayoutParams(param)
                } else {
                    showMoreText.setVisibility(View.VISIBLE)
                }
                // The full view is hidden only after its height has been read; making it GONE
                // earlier would make that height 0.
                introFullView.setVisibility(View.GONE)
            }
        }, 500)
        showMoreText.setOnClickListener(AuthorIntroToggleListener())
    }

    /**
     * Expands or collapses the introduction by scrollOffset pixels. animating works as a ready
     * flag: a click starts a toggle only while it is true, the click sets it false, and the
     * runnable posted 300 ms later sets it true again, so taps in that window do nothing. Nothing
     * happens while scrollOffset is 0 or less.
     */
    inner class AuthorIntroToggleListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (scrollOffset > 0 && animating && scrollDirection.equals("down")) {
                scrollDirection = "up"
                animating = false

                introShortView.measure(0, 0)
                val width = introShortView.measuredWidth
                val height = introShortView.measuredHeight
                Log.d("BookInformation", "不同方法五行高 : " + introShortView.height)

                introFullView.measure(0, 0)
                val width2 = introFullView.measuredWidth
                val height2 = introFullView.measuredHeight
                Log.d("BookInformation", "不同方法全部高 : " + introFullView.height)

                // Slides the show-more row down by scrollOffset over 300 ms while the containers
                // grow by the same amount; with scrollOffset 180, the row moves 180 px and a 400
                // px container becomes 580 px.
                showMoreLayout.animate().translationYBy((scrollOffset).toFloat()).setDuration(300)

                var param: LinearLayout.LayoutParams
                var param2: RelativeLayout.LayoutParams


                param = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, userDataLayout.height + scrollOffset
                )
                userDataLayout.setLayoutParams(param)

                param = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, userDataLayoutAlt.height + scrollOffset
                )
                userDataLayoutAlt.setLayoutParams(param)

                // A new RelativeLayout.LayoutParams carries no rules or margins, so the BELOW rule
                // and the 10 dp top margin are set again to keep the introduction under the follow
                // button.
                param2 = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, introLayout.height + scrollOffset
                )
                (param2).addRule(RelativeLayout.BELOW, R.id.BookInformationAuthorData_AttentionAction)
                param2.setMargins(0, Math.round(App.dpToPx(context, 10f)), 0, 0)
                introLayout.setLayoutParams(param2)
                // After the 300 ms slide, IntroCollapseRunnable swaps the short view for the full
                // one and allows clicks again.
                Handler().postDelayed(IntroCollapseRunnable(), 300)

                showMoreText.setText("收合")
            } else if (scrollOffset > 0 && animating && scrollDirection.equals("up")) {
                // Reverses the expansion: the row slides back up over 200 ms, and each container
                // shrinks by scrollOffset.
                showMoreLayout.animate().translationYBy((-scrollOffset).toFloat())
                    .setDuration(200)

                var param: LinearLayout.LayoutParams
                var param2: RelativeLayout.LayoutParams

                param = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, userDataLayout.height - scrollOffset
                )
                userDataLayout.setLayoutParams(param)

                param = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, userDataLayoutAlt.height - scrollOffset
                )
                userDataLayoutAlt.setLayoutParams(param)

                param2 = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, introLayout.height - scrollOffset
                )
                (param2).addRule(RelativeLayout.BELOW, R.id.BookInformationAuthorData_AttentionAction)
                param2.setMargins(0, Math.round(App.dpToPx(context, 10f)), 0, 0)
                introLayout.setLayoutParams(param2)

                scrollDirection = "down"
                animating = false
                // After 300 ms, IntroExpandRunnable brings back the short view and allows clicks
                // again; this delay is longer than the 200 ms slide.
                Handler().postDelayed(IntroExpandRunnable(), 300)

                showMoreText.setText("展開")
            }
        }

        /**
         * Ends a collapse: the short view shows again, the full view is removed from layout, and
         * toggling is allowed again.
         */
        inner class IntroExpandRunnable : Runnable {
            override fun run() {
                introShortView.visibility = View.VISIBLE
                introFullView.visibility = View.GONE
                animating = true
            }
        }

        /**
         * Ends an expansion: the full text becomes visible, and the short view turns INVISIBLE,
         * which keeps its space in the layout.
         */
        inner class IntroCollapseRunnable : Runnable {
            override fun run() {
                animating = true
                introShortView.visibility = View.INVISIBLE
                introFullView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sends a GA4 screen view for tab posit. It returns without sending anything when there is no
     * host activity, when writer_nickname cannot be read, or when posit is outside 0 to 2.
     */
    fun reportGa4ScreenView(posit: Int) {
        val act: BaseActivity? = getHostActivity()
        if (act == null) {
            AppLogger.log("BookInformation.prvGa4ScrView(): act == null")
            return
        }
        var writerNick = ""
        try {
            writerNick = act.app.authorData.get("writer_nickname").toString()
        } catch (e: Exception) {
            LogAndDialogHelpers.logError("BookInformation.prvGa4ScrView(): e = ", e)
            return
        }
        val scrName: String
        // Unlike setPageTitle, screen names leave out the content type and read 作家簡介; for example,
        // posit 2 with nickname Y gives 市集/作家簡介 - 動態/Y.
        when (posit) {
            2 -> {
                scrName =
                    StringUtils.replace("市集/作家簡介 - 動態/[authorName]", "[authorName]", writerNick)
            }

            1 -> {
                scrName =
                    StringUtils.replace("市集/作家簡介 - 訊息/[authorName]", "[authorName]", writerNick)
            }

            0 -> {
                scrName =
                    StringUtils.replace("市集/作家簡介 - 作品/[authorName]", "[authorName]", writerNick)
            }

            else -> {
                AppLogger.log("BookInformation.prvGa4ScrView(): Unexpected pos <$posit>")
                return
            }
        }
        val params = AnalyticsParams("app_store", "0,作家簡介")
        val eventData = AnalyticsEvent(
            scrName,
            "author_event",
            Analytics2.SITE,
            "Sample_channel_Android",
            params
        )
        // Sent alongside the event as the content_author dimension, holding the same nickname that
        // appears in the screen name.
        val dimensionMap =
            AnalyticsParam("content_author", writerNick)
        // Default parameters are applied to the event before it is sent; afterwards the same event
        // is stored as the current page event for pageType.
        act.applyDefaultParams(eventData)
        act.checkLifecycle()
        BaseActivity.sendScreenView(act.app, act.analytics, eventData, dimensionMap)
        PageType.setCurrentPageEvent(act.app, pageType, eventData)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        try {
            // Handler() binds to the main looper here. A 1001 message reruns the whole page setup,
            // the same steps as below but with the loading view hidden at once.
            val pageHandler = object : Handler() {
                override fun handleMessage(message: Message) {
                    // 1001 asks the page to reload
                    if (message.what == 1001) {
                        app.loadingView.visibility = View.GONE
                        app.pageLoaded = true
                        init()
                        closeButton!!.setOnClickListener { activity?.onBackPressed() }
                        // The old listener is removed before a new one is added, so tabLayout
                        // never holds two of them after a reload.
                        tabSelectionListener?.let { tabLayout.removeOnTabSelectedListener(it) }
                        tabSelectionListener = TabSelectionListener2(this@AuthorDataFragment)
                        tabLayout.addOnTabSelectedListener(tabSelectionListener!!)
                        app.hideLoading()
                    }
                }
            }
            // From this point, a 1001 message sent to app.pageHandler reruns init() and rebinds
            // the listeners.
            app.pageHandler = pageHandler
            // init() must run before the following lines, because it assigns closeButton and
            // tabLayout.
            init()
            closeButton!!.setOnClickListener { activity?.onBackPressed() }
            tabSelectionListener = TabSelectionListener2(this)
            tabLayout.addOnTabSelectedListener(tabSelectionListener!!)
            app.startLoading()
            // Fallback that ends loading after app.clickDelay ms, whether or not the tab setup
            // has finished.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    val app = this@AuthorDataFragment.app
                    app.pageLoaded = true
                    // Resetting loadCounter to 0 goes together with hideLoading in this fallback.
                    app.loadCounter = 0
                    app.hideLoading()
                }
            }, app.clickDelay)
        } catch (e: Exception) {
            // Any failure during setup, including an init() exception that escapes its own JSON
            // try block, is only logged, so the page may stay partly bound.
            LogAndDialogHelpers.logError("onActivityCreated(): e = ", e)
        }
    }

    /**
     * Used only to make the mask consume taps.
     */
    class EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Serves pages from lists that are filled before the adapter is set. titles[i] labels
     * fragments[i], so both lists must grow together, and getItem returns the prebuilt fragment
     * rather than creating one.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fm) {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        // pages are kept, nothing is destroyed
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        // page count
        override fun getCount(): Int {
            return fragments.size
        }

        // page title
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        // page fragment
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * A no-op listener on the app bar.
     */
    class EmptyOffsetListener : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        }
    }

    companion object {
        @JvmField
        val pageType = PageType.BookInformationAuthorData

        /**
         * The toggle state lives in the companion, so all instances share one scrollOffset,
         * scrollDirection and animating; another author page that binds its introduction changes
         * them for this one too.
         */
        @JvmField
        var scrollOffset = 0
        @JvmField
        var scrollDirection: String? = null
        @JvmField
        var animating = true

        /**
         * The only shown way to set writer_account, which createView reads back from the
         * arguments.
         */
        @JvmStatic
        fun newInstance(writerAccount: String?): AuthorDataFragment {
            val fragment = AuthorDataFragment()
            val bundle = Bundle()
            bundle.putString("writer_account", writerAccount)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Sends one AnalyticsTracker event and one Firebase event. The category uses the same tab
         * texts as setPageTitle and stays empty for a position outside 0 to 2. eventName is
         * author_follow only when eventAction is exactly "關注"; any other value gives
         * author_unfollow. Any failure, including a null activity in the cast, is printed and ends
         * the method.
         */
        @JvmStatic
        fun trackAuthorEvent(fragment: AuthorDataFragment, contentType: String?, position: Int, eventAction: String) {
            try {
                var eventCategory = ""
                when (position) {
                    0 -> {
                        eventCategory = ("市集" + "/" + contentType + "/" + "作者簡介 - 作品" + "/"
                                + fragment.app.authorData.get("writer_nickname").toString())
                    }

                    1 -> {
                        eventCategory = ("市集" + "/" + contentType + "/" + "作者簡介 - 訊息" + "/"
                                + fragment.app.authorData.get("writer_nickname").toString())
                    }

                    2 -> {
                        eventCategory = ("市集" + "/" + contentType + "/" + "作者簡介 - 動態" + "/"
                                + fragment.app.authorData.get("writer_nickname").toString())
                    }
                }

                val eventLabel =
                    fragment.app.authorData.get("writer_nickname")
                        .toString()

                AnalyticsTracker.sendEvent(fragment.context, "作者頁", eventAction, eventLabel, eventCategory)

                val eventName = if (eventAction == "關注") "author_follow" else "author_unfollow"

                val keys = ArrayList<String>()
                val values = ArrayList<String>()
                keys.add("item_name")
                values.add(fragment.app.authorData.get("writer_nickname").toString())

                (fragment.activity as MainActivity).logFirebaseEvent(eventName, keys, values)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sends a status-code "0" request to FollowControl with form data from
         * AccountParamsProvider4; unlike requestFollowAction it sets no cookie, and
         * FollowListCallback2 receives the reply.
         */
        @JvmStatic
        fun requestFollowList(fragment: AuthorDataFragment) {
            val request = OkHttpTask(App.currentActivity, AccountParamsProvider4(fragment), 0)
            request.resultCallback = FollowListCallback2(fragment)
            request.setStatusCode("0")
            request.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                *arrayOf("https://api.example/dcstore/FollowControl")
            )
        }

        @JvmStatic
        fun requestFollowAction(
            fragment: AuthorDataFragment,
            writerAccount: String?,
            action: String
        ) {
            // Type "1" request, authorized by app.cookie. action is "1" or "2" from the follow
            // button, and the callback receives it too.
            val request = OkHttpTask(App.currentActivity, object : OkHttpTask.FormParamProvider {
                // Names and values pair by index: account, type (the action) and writer_account; a
                // null app.account or writerAccount is passed as null.
                override fun getNames(): Array<String> = arrayOf("account", "type", "writer_account")
                override fun getValues(): Array<String?> = arrayOf(fragment.app.account, action, writerAccount)
            }, 0)
            request.resultCallback = AuthorFollowCallback(fragment, action)
            request.setStatusCode("1")
            request.cookie = fragment.app.cookie
            request.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                *arrayOf("https://api.example/dcstore/FollowControl")
            )
        }
    }
}
