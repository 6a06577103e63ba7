/*
 * Shows the sticky-note list, adds rows from app.noteList to app.shownNoteList ten at a time as
 * the user scrolls, and wires the back, search, empty-state and add buttons. createView inflates
 * the layout and blocks clicks. onActivityCreated installs app.pageHandler, runs init and then
 * initHandler, and lets clicks through again after app.clickDelay ms. When message 1001 reaches
 * app.pageHandler, the same setup runs again, so setupRecyclerView removes the scroll listener it
 * added before. The pull-to-refresh action posts an OkHttpTask whose result goes to
 * StickyNoteCallback.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.InflateAndTextHelpers
import app.navigation.KeyboardAndTextHelpers
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1
import org.json.JSONException

/**
 * "便利貼" (Sticky Notes) screen of the editor's creative tools.
 *
 * All views are resolved off the Fragment's own root view.
 */
class StickyNotesFragment : BaseFragment<MainActivity>() {

    /** Application-wide state holder. */
    lateinit var app: App

    /** Root view of this fragment, captured in [createView]. All view lookups go through it. */
    lateinit var rootView: View

    // region Views
    lateinit var backButton: ImageView
    lateinit var searchButton: ImageView
    lateinit var emptyLayout: RelativeLayout
    lateinit var addDataLayout: RelativeLayout
    lateinit var recyclerView: RecyclerView
    /**
     * A new adapter is made on each setupRecyclerView call, so a repeated setup replaces the old
     * one and its state.
     */
    lateinit var adapter: StickyNotesAdapter

    // endregion

    // region SwipeRefreshLayout
    lateinit var refreshLayout: SwipeRefreshLayout
    // endregion

    // region Recycler pagination, 10 items per page

    /** Position of the last visible item, updated while scrolling. */
    var lastVisibleItem: Int = 0

    /** Blocks loading another page until the previous load has settled. */
    var canLoadMore = true

    /** The scroll listener init added last; the next init removes it before adding its own. */
    private var notesScrollListener: RecyclerView.OnScrollListener? = null

    // endregion

    override fun createView(activity: BaseActivity, inflater: LayoutInflater, container: ViewGroup): View {
        // The host must be a MainActivity; any other activity makes this cast throw.
        val main = activity as MainActivity
        val root = inflater.inflate(R.layout.fragment_editorcreativetoolsstickynotes, container, false)
        rootView = root
        app = main.app
        // Taps are blocked until setup finishes; onActivityCreated lets them through again after
        // app.clickDelay ms, or when message 1001 arrives.
        app.clickEnabled = false
        return root
    }

    /** Sets up the list, its page loading on scroll and the pull-to-refresh request. */
    fun setupRecyclerView() {
        try {
            app.shownNoteList = app.noteList
            adapter = StickyNotesAdapter(requireActivity(), requireActivity())

            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.setSmoothScrollbarEnabled(true)
            linearLayoutManager.isAutoMeasureEnabled = true
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter

            // Load state 996 marks the end of the list, 998 a page being loaded
            if (adapter.itemCount < 10) {
                adapter.loadState = 996
                adapter.notifyDataSetChanged()
            }

            // Without this removal, each repeated setup would stack one more listener, and a
            // single scroll would add several pages.
            notesScrollListener?.let { recyclerView.removeOnScrollListener(it) }
            notesScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView_Local: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView_Local, newState)

                    // A load needs four things: the lock is open, the end has not been reached,
                    // scrolling has stopped, and the last row is visible. Positions start at 0, so
                    // with 10 items the last row is position 9, and 9 + 1 == 10.
                    if (canLoadMore &&
                        adapter.loadState != 996 &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == adapter.itemCount
                    ) {
                        Log.d("search", "監聽到移動準備載入")
                        // The lock is taken before any work and is only released by the delayed
                        // task below.
                        canLoadMore = false
                        adapter.loadState = 998
                        adapter.notifyDataSetChanged()
                        try {
                            // With 25 notes and 10 shown, the gap is 15 and the first branch
                            // copies indices 10 to 19. The next load sees a gap of 5, so the
                            // second branch copies 20 to 24. After that the lengths are equal and
                            // the third branch marks the end.
                            if (app.noteList.length() - app.shownNoteList.length() >= 10) {
                                // The range bounds are computed once, before the loop starts, so
                                // the growing length from put() does not extend the loop past 10
                                // items.
                                for (i in app.shownNoteList.length() until app.shownNoteList.length() + 10) {
                                    app.shownNoteList.put(app.noteList.getJSONObject(i))
                                }
                                refreshLayout.isRefreshing = false
                                adapter.reloadNotes(true, false, 0)
                            } else if (app.noteList.length() - app.shownNoteList.length() < 10 &&
                                app.noteList.length() != app.shownNoteList.length()
                            ) {
                                for (i in app.shownNoteList.length() until app.noteList.length()) {
                                    app.shownNoteList.put(app.noteList.getJSONObject(i))
                                }
                                refreshLayout.isRefreshing = false
                                adapter.reloadNotes(true, false, 0)
                            } else {
                                adapter.loadState = 996
                                adapter.notifyDataSetChanged()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // The lock is released 200 ms later whichever branch ran, even after a
                        // JSONException, which spaces out loads from quick repeated scrolls.
                        Handler().postDelayed({ canLoadMore = true }, 200L)
                    }
                }

                override fun onScrolled(recyclerView_Local: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView_Local, dx, dy)
                    // This runs on every scroll step, so the idle check above sees the final
                    // last-visible position.
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                }
            }.also { recyclerView.addOnScrollListener(it) }

            // The object overrides no member of NoteItemListener.
            adapter.listener = object : StickyNotesAdapter.NoteItemListener {}

            refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The loading state is shown before the request starts;
                    // StickyNoteCallback handles the result.
                    adapter.loadState = 998
                    adapter.notifyDataSetChanged()
                    context
                    val query = InflateAndTextHelpers.appendToString(StringBuilder(), app.projectUid, "")
                    val currentActivity = App.currentActivity
                    val callback = SelectTypeParams(this@StickyNotesFragment, query)
                    // All task fields are set before executeOnExecutor starts the task. The
                    // thread-pool executor lets it run alongside other AsyncTasks instead of
                    // queuing on the serial default.
                    val task = OkHttpTask(currentActivity, callback, 0)
                    task.resultCallback = StickyNoteCallback(this@StickyNotesFragment)
                    task.setStatusCode("0")
                    task.cookie = app.cookie
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://service.example/store/Note")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * First time entered this page, Initialize this page
     */
    fun init() {
        // The current page is set first, so code that checks App.currentPage during the rest of
        // setup already sees this screen.
        App.currentPage = PageType.EditorCreativeToolsStickyNotes

        app.bottomView.visibility = View.GONE

        // getIdentifier returns 0 when the dimen is missing, and getDimensionPixelSize(0) then
        // throws; the catch in onActivityCreated takes it.
        val resID = requireActivity().resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = requireActivity().resources.getDimensionPixelSize(resID)
        (rootView.findViewById<View>(R.id.EditorCreativeToolsStickyNotes_statusbar) as FrameLayout)
            .layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight)

        /** SwipeBack */
        App.setupStatusBar(getHostActivity())
        val swipeBackLayout = rootView.findViewById<SwipeBackLayout_V1>(R.id.base_v1)
        swipeBackLayout.attach(App.currentActivity)

        // The mask is shared through app. Its no-op click listener makes it clickable, so while it
        // is visible it absorbs taps meant for views underneath.
        app.maskLayout = rootView.findViewById<RelativeLayout>(R.id.EditorCreativeToolsStickyNotes_Mask)
        app.maskLayout.setOnClickListener(MaskClickListener())

        app.maskProgressBar = rootView.findViewById<ProgressBar>(R.id.EditorCreativeToolsStickyNotes_Mask_progressbar)

        backButton = rootView.findViewById<ImageView>(R.id.EditorCreativeToolsStickyNotes_TopLayout_back)
        App.setTouchFeedback(backButton)
        searchButton = rootView.findViewById<ImageView>(R.id.EditorCreativeToolsStickyNotes_TopLayout_search)

        emptyLayout = rootView.findViewById<RelativeLayout>(R.id.EditorCreativeToolsStickyNotes_EmptyLayout)
        // The empty layout is also published on app, so code outside this fragment can show or
        // hide it.
        app.emptyLayout = emptyLayout

        addDataLayout = rootView.findViewById<RelativeLayout>(R.id.EditorCreativeToolsStickyNotes_AddData_layout)
        // translationY is absolute, so every call of init keeps this layout 25 dp up.
        // The 10 ms duration makes the shift nearly instant.
        addDataLayout
            .animate()
            .translationY((-Math.round(App.dpToPx(context, 25f))).toFloat())
            .setDuration(10)
        addDataLayout.visibility = View.VISIBLE

        recyclerView = rootView.findViewById<RecyclerView>(R.id.EditorCreativeToolsStickyNotes_recycler)
        refreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.EditorCreativeToolsStickyNotes_refresh)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.orange))

        // While the layout is disabled, the pull gesture does not fire the onRefresh request set
        // up in setupRecyclerView.
        refreshLayout.isEnabled = false
        // init only ever shows the empty layout and never hides it here.
        if (app.noteList.length() == 0) {
            emptyLayout.visibility = View.VISIBLE
        }

        // setupRecyclerView needs recyclerView and refreshLayout, which are found just above, so
        // it must run after those lookups.
        setupRecyclerView()

        EditorRolesFragment.reportScreenView(this, PagePathProvider(), PAGE_IDENTITY)
    }

    fun initHandler() {
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The count rises on every tap, even while clicks are blocked. Only a tap that
                // leaves it at exactly 1 acts. The delayed task in onActivityCreated sets it back
                // to 0, which drops taps made during the setup delay.
                app.clickCount += 1
                if (app.clickEnabled && app.clickCount == 1 /*防止連點兩次 上一頁*/) {
                    app.clickEnabled = false
                    val m = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The back press waits app.clickDelay ms, and clicks are re-enabled just before
                    // it runs; a page already left by then (the system back) goes back no further.
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, m, 0).postDelayed({
                        app.clickEnabled = true
                        activity?.onBackPressed()
                    }, app.clickDelay)
                }
            }
        })
        searchButton.setOnClickListener(SearchClickListener())
        emptyLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing app.currentNote before opening StickyNoteEditFragment means no existing
                // note is attached to that page.
                app.currentNote = null
                // The mask and loading view cover the screen while the edit page opens, and the
                // mask absorbs taps in the meantime.
                app.maskLayout.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                FragmentNavigator.open(
                    activity,
                    PAGE_IDENTITY,
                    StickyNoteEditFragment(),
                    StickyNoteEditFragment.TYPE
                )
            }
        })
        addDataLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This does the same as the empty-layout listener, so either control opens a blank
                // edit page.
                app.currentNote = null
                app.maskLayout.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE

                FragmentNavigator.open(
                    activity,
                    PAGE_IDENTITY,
                    StickyNoteEditFragment(),
                    StickyNoteEditFragment.TYPE
                )
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        try {
            // Message 1001 reruns the full setup with a new adapter and new listeners. It hides
            // the loading view and enables clicks at once, without the app.clickDelay wait.
            app.pageHandler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.what == 1001) {
                        app.loadingView.visibility = View.GONE
                        app.clickEnabled = true
                        init()
                        initHandler()

                        app.resetState()
                    }
                }
            }
            // init must run first: initHandler attaches listeners to views that init looks up, and
            // calling it earlier would hit uninitialized lateinit fields and throw.
            init()
            initHandler()

            // Clicks stay blocked for app.clickDelay ms after setup. After that the counter used by
            // the back button starts again from zero.
            Handler().postDelayed({
                app.clickEnabled = true
                app.clickCount = 0
                app.resetState()
            }, app.clickDelay)
        } catch (e: Exception) {
            // If setup throws before the delayed task is posted, clicks stay blocked from
            // createView, because nothing re-enables them.
            e.printStackTrace()
            Log.d("EditCreToolStickyNote", "onActivityCreated Exception")
        }
    }

    /** Click listener of the mask layout; does nothing. */
    class MaskClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /** Click listener of the search button; does nothing. */
    class SearchClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    companion object {
        /** Page type of this screen. */
        @JvmField
        val PAGE_IDENTITY = PageType.EditorCreativeToolsStickyNotes
    }
}
