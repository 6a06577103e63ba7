/*
 * Hosts the editor screen for one project: a three-page tab pager and a preset-cover picker
 * overlay. createView stores the project uid from the arguments on app. onActivityCreated installs
 * app.pageHandler, calls init() to look up views and publish them on app, and then runs handleData
 * after 500 ms and again whenever message 1001 arrives. handleData rebuilds project from
 * app.projectInfo, starts the preset-cover request, and wires the tab listener and title-bar
 * buttons. Much of the screen state lives on the shared App object, such as the editing flag, tab
 * index, cover selection and button references, so other code reads what this fragment stores
 * there.
 */
package app.ui

import app.navigation.LogAndDialogHelpers
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.tracking.AnalyticsParam
import app.log.Logger2
import app.model.PageType
import com.galmebex.ccstore.app.ui.PublishFragment
import app.net.OkHttpTask
import app.project.ProjectInfo
import app.util.StringUtils
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsParams
import com.google.android.material.tabs.TabLayout
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1

/**
 * 作品相關功能的頁面
 * 作品資訊
 * 作品目錄
 * 創作工具
 */
class EditorBookInformationFragment : BaseFragment<MainActivity>() {

	companion object {

		@JvmField
		val pageType: PageType = PageType.EditorBookInformation

		@JvmStatic
		fun newInstance(projectUid: Int): EditorBookInformationFragment {
			val fragment = EditorBookInformationFragment()
			val args = Bundle()
			args.putInt("project_uid", projectUid)
			fragment.arguments = args
			return fragment
		}

		@JvmStatic
		fun handleData(k : EditorBookInformationFragment){

			// Built from app.projectInfo on every call. A failure in cover setup is only
			// logged; the tab and button wiring below still runs.
			val project = ProjectInfo(k.app.projectInfo)
			k.project = project

			try {
				val channel = project.channelType()
				val channelName = MainActivity.getContentTypeName(channel)

				val bookName = k.project!!.bookName()
				// 預設封面
				if (!k.presetCoverRequested) {
					// The flag is set only after setupPresetCover returns. If setup throws, the
					// catch below logs it and the next handleData call tries again.
					// onActivityCreated resets the flag, so there is one request per
					// onActivityCreated.
					k.setupPresetCover(k.context)
					k.presetCoverRequested = true
				}

			} catch (e : Exception) {
				LogAndDialogHelpers.logError("EditorBookInformation.handleData(): e = ", e)
			}

			// tab
			k.tabListener?.let { k.tabLayout!!.removeOnTabSelectedListener(it) }
			k.tabListener = ViewTabSelectedListener(k)
			k.tabLayout!!.addOnTabSelectedListener(k.tabListener!!)

			// Every call resets app.isEditing to false, so a rerun triggered by message 1001 also
			// leaves edit mode.
			k.app.isEditing = false
			k.closeButton!!.setOnClickListener(KeyboardBackClickListener(k))
			k.cancelButton!!.setOnClickListener(EditModeToggleListener(k))
			k.okButton!!.setOnClickListener(ExitEditModeListener(k))
		}

		/**
		 * 依目前的分頁送出 GA 畫面瀏覽
		 */
		@JvmStatic
		fun trackEditorScreen(k : EditorBookInformationFragment) {

			// Both the host activity and project are required. If either is missing, the method
			// only logs and returns, so no event is sent before handleData has set project.
			val act = k.getHostActivity() as MainActivity? ?: return run {
				Logger2.debug("EditorBookInformation.prvGa4ScrView(): act == null")
			}
			val show = k.project ?: return run {
				Logger2.debug("EditorBookInformation.prvGa4ScrView(): mShowProjEx == null")
			}

			val channelName = MainActivity.getContentTypeName(show.channelType())
			val bookName = k.project!!.bookName()

			val tabIndex = k.app.editorTabIndex
			val screenViewPath: String
			val eventCategory: String
			val eventAction: String
			// editorTabIndex follows the page order in setupTabs: 0 作品資訊, 1 作品目錄, 2
			// 創作工具. Any other value logs and sends nothing.
			when (tabIndex) {
				0 -> {
					screenViewPath = Analytics2.fillPath("創作/作品管理/作品資訊/[channelName]/[bookName]", channelName, bookName)
					eventCategory = "app_writer"
					eventAction = "0,作品管理"
				}
				1 -> {
					screenViewPath = Analytics2.fillPath("創作/作品管理/作品目錄/[channelName]/[bookName]", channelName, bookName)
					eventCategory = "app_writer"
					eventAction = "0,作品管理"
				}
				2 -> {
					// The tab 2 path has no channel segment, so only [bookName] is substituted.
					screenViewPath = StringUtils.replace("創作/創作工具/主頁/[bookName]", "[bookName]", bookName)
					eventCategory = "app_writer"
					eventAction = "0,創作工具"
				}
				else -> {
					Logger2.debug("EditorBookInformation.prvGa4ScrView(): Unexpected mApp.getEditorBookInformationPosition() <" + k.app.editorTabIndex + ">")
					return
				}
			}

			// Category and action form the params carried by the single event object that is
			// passed to both tracking calls below.
			val params = AnalyticsParams(
					eventCategory,
					eventAction
			)


			val event_name = "writer_event"
			val event_label = "書閣_channel_Android"
			val event = AnalyticsEvent(
					screenViewPath,
					event_name,
					Analytics2.SITE,
					event_label,
					params
			)


			val param1 = AnalyticsParam(
					"book_title",
					bookName
			)
			val param2 = AnalyticsParam(
					"content_author",
					k.project!!.authorName()
			)



			// The same event goes to trackScreen and to trackScreenWithParams with book title and
			// author, and is then recorded as the current page event under pageType.
			act.trackScreen(event)
			act.trackScreenWithParams(event, param1, param2)
			PageType.setCurrentPageEvent(act.app, pageType, event)
		}

		@JvmStatic
		fun setupTabs(k : EditorBookInformationFragment, viewPager: ViewPager) {
			if (!k.isAdded)
				return

			k.pagerAdapter = k.TabPagerAdapter(k.childFragmentManager);
			k.pagerAdapter!!.fragments.add(PublishFragment())
			k.pagerAdapter!!.titles.add("作品資訊")
			k.pagerAdapter!!.fragments.add(EditBookInfoFragment())
			k.pagerAdapter!!.titles.add("作品目錄")
			k.pagerAdapter!!.fragments.add(WordCountFragment())
			k.pagerAdapter!!.titles.add("創作工具")
			// With three pages, a limit of 2 keeps both other pages alive from any position, so
			// all three stay created.
			viewPager.offscreenPageLimit = 2
			viewPager.setAdapter(k.pagerAdapter)
		}
	}

	/**
	 * Assigned in createView. Any method that runs before createView throws on access.
	 */
	lateinit var app: App

	var rootView: View? = null

	/**
	 * 標題列按鈕
	 */
	var cancelButton: TextView? = null
	var okButton: TextView? = null
	var closeButton: ImageView? = null

	/**
	 * 預設封面
	 */
	var presetCoverRecyclerView: RecyclerView? = null

	/**
	 * 分頁
	 */
	lateinit var viewPager: ViewPager
	lateinit var tabLayout: TabLayout

	/**
	 * 作品資料
	 */
	var project: ProjectInfo? = null
	var pagerAdapter: TabPagerAdapter? = null
	var isReady: Boolean? = true
	/**
	 * Kept so that handleData can remove the listener it added last time before it adds a new one.
	 */
	private var tabListener: ViewTabSelectedListener? = null
	private var presetCoverRequested = false
	/**
	 * The handler this fragment put on app.pageHandler. onDestroy compares against it.
	 */
	private var startupHandler: Handler? = null

	/**
	 * Sets app.isStartupDone to false until startup finishes. The delayed task and message 1001 in
	 * onActivityCreated set it back to true.
	 */
	override fun createView(
		activity: BaseActivity?, inflater: LayoutInflater,
		container: ViewGroup?
	): View {
		val act = activity as MainActivity
		rootView = inflater.inflate(R.layout.fragment_editor_bookinformation, container, false)
		app = act.app
		app.isStartupDone = false
		val bundle = arguments
		val projectUid = bundle!!.getInt("project_uid")
		app.projectUid = projectUid
		return rootView!!
	}

	/**
	 * Sizes the overlay's status-bar spacer to the system status_bar_height dimension, wires the
	 * back and upload buttons, and starts the cover download. If that dimen is missing,
	 * getIdentifier returns 0 and getDimensionPixelSize throws, and handleData catches and logs
	 * the exception.
	 */
	fun setupPresetCover(context: Context?) {


		app.presetCoverSelection = null


		val resourceId =
			activity!!.resources.getIdentifier("status_bar_height", "dimen", "android")
		val height = activity!!.resources.getDimensionPixelSize(resourceId);
		val editor_statusbar =
			rootView!!.findViewById<View>(R.id.EditorBookInformation_PresetCover_statusbar) as FrameLayout
		val mstatusbar =
			RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)
		editor_statusbar.layoutParams = mstatusbar

		// The overlay is looked up on the activity, not on rootView. Giving it a click listener
		// makes it clickable, so it consumes taps that would otherwise reach the views beneath it.
		app.presetCoverLayout = activity!!.findViewById<View>(R.id.EditorBookInformation_PresetCover_mainLayout) as RelativeLayout?
		app.presetCoverLayout!!.setOnClickListener(EditorBackgroundEventBlocker())

		activity!!.findViewById<View>(R.id.EditorBookInformation_PresetCover_TopLayout_back)
				.setOnClickListener(
						object : View.OnClickListener {
							override fun onClick(v: View) {
								app.handlePresetCover("hide")
							}
						}
				)

		activity!!.findViewById<View>(R.id.EditorBookInformation_PresetCover_TopLayout_uploadImage)
				.setOnClickListener(
						object : View.OnClickListener {
							override fun onClick(v: View) {
								// 已選擇預設封面時交給作品資訊頁處理, 若無則出現提醒
								if (app.selectedPresetCover != null) {
									// The loading view is shown before the PublishFragment is
									// handed the result with RESULT_OK and a null intent. first
									// throws NoSuchElementException if no PublishFragment is among
									// the child fragments.
									app.loadingView.visibility = View.VISIBLE
									childFragmentManager.fragments.first { it is PublishFragment }.onActivityResult(20180716, Activity.RESULT_OK, null)
								} else {
									app.showToast("請選擇預設封面")
								}
							}
						}
				)

		presetCoverRecyclerView = activity!!.findViewById(R.id.EditorBookInformation_PresetCover_recyclerView)

		// 加載預設封面
		val okHttpTask = OkHttpTask(
				app)
		// The callback receives this fragment and the context. The task runs on the shared
		// thread-pool executor instead of AsyncTask's serial default, so it does not queue behind
		// other tasks.
		okHttpTask.resultCallback = ChapterResponseListener(this,context)
		okHttpTask.setStatusCode("")
		okHttpTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR,
				"https://books.example/dcstore/GetDefaultCover.jsp")

	}

	/**
	 * Clears both selection fields and lays the covers out in four columns. App.dpToPx(context,
	 * 0f) rounds to 0, so the decoration adds no spacing.
	 */
	fun setupCoverGrid(){
		app.presetCoverSelection = null
		app.selectedPresetCover = null
		val layoutManager = GridLayoutManager(context,4)
		presetCoverRecyclerView!!.setLayoutManager(layoutManager);
		val adapter = PresetCoverAdapter(
				requireActivity())
		presetCoverRecyclerView!!.setAdapter(adapter);
		val p = Math.round(App.dpToPx(context!!, 0f))
		presetCoverRecyclerView!!.addItemDecoration(
				SpacingItemDecoration(p
				))
	}

	/**
	 * Runs once in onActivityCreated and again on message 1001. It hides the bottom view, marks
	 * the current page, sizes the status-bar spacer, and stores the mask, progress bar and
	 * title-bar views on app for other code. The title-bar buttons come from the activity, but
	 * viewPager and tabLayout come from rootView.
	 */
	fun init() {
		app.navigationEnabled = false
		App.currentPage = PageType.EditorBookInformation
		app.bottomView.setVisibility(View.GONE)
		val resourceId =
				activity!!.resources.getIdentifier("status_bar_height", "dimen", "android")
		val height = activity!!.resources.getDimensionPixelSize(resourceId);
		val editor_statusbar = rootView!!.findViewById<View>(R.id.fragment_editor_bookinformation_statusbar) as FrameLayout
		val mstatusbar = LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				height)
		editor_statusbar.layoutParams = mstatusbar
		App.setupStatusBar(activity)
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, instead of letting the
		// keyboard cover the input fields.
		activity!!.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
		val v_back = rootView!!.findViewById<View>(R.id.base_v1) as SwipeBackLayout_V1
		v_back.attach(App.currentActivity)

		app.editorMask = rootView!!.findViewById<View>(R.id.EdirorBookInformation_Mask) as RelativeLayout
		app.editorMask ?.setOnClickListener(
				EditorMaskClickListener()
				)

		app.editorMaskProgressBar = rootView!!.findViewById<View>(R.id.EdirorBookInformation_Mask_progressbar) as ProgressBar


		app.editorBusy = false
		app.titleBookName = activity!!.findViewById<View>(R.id.title_bookname) as TextView?
		this.closeButton = activity!!.findViewById<View>(R.id.editorBookin_x_btn) as ImageView
		app.editorCloseButton = this.closeButton
		App.setTouchFeedback(this.closeButton)
		this.cancelButton = activity!!.findViewById<View>(R.id.editorBookin_cancel_btn) as TextView
		app.editorCancelButton = this.cancelButton
		this.okButton = activity!!.findViewById<View>(R.id.editorBookin_ok_btn) as TextView
		app.editorOkButton = this.okButton

		this.viewPager = rootView!!.findViewById<View>(R.id.EditorBookInformation_container) as ViewPager
		this.tabLayout = rootView!!.findViewById<View>(R.id.EditorBookInformation_tabs) as TabLayout
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		try {

			// Handler() with no Looper binds to the calling thread's looper, here the main thread,
			// so handleMessage runs on the UI thread. Message 1001 hides the splash view, reruns
			// init and handleData, and then resets app state.
			app.pageHandler = object: Handler(){
				override fun handleMessage(msg: Message) {
					if (msg.what == 1001) {
						app.splashView.visibility = View.GONE
						app.isStartupDone = true
						init()
						handleData(this@EditorBookInformationFragment)
						app.resetState()
					}
				}
			}
			startupHandler = app.pageHandler

			presetCoverRequested = false
			init()
			// handleData dereferences tabLayout and the buttons assigned in init(), so it must run
			// after init(). It is delayed 500 ms. When message 1001 arrives, it runs again, and
			// the tab listener is replaced rather than added again.
			Handler().postDelayed({
				handleData(this@EditorBookInformationFragment)
			},500)

			// 開機完成後, 回傳結束開機畫面
			Handler().postDelayed({
				// After app.clickDelay ms, startup is marked done and startupCounter is reset,
				// whether or not message 1001 ever arrives.
				app .let {
					it.isStartupDone = true
					it.startupCounter = 0
					it.onStartupComplete()
				}
			}, app.clickDelay)
		} catch (e: Exception) {
			LogAndDialogHelpers.logError("EditorBookInformation.onActivityCreated(): e = ", e)
		}
	}  // onActivityCreated

	/**
	 * Removes pending messages from this fragment's handler. app.pageHandler is replaced with a
	 * fresh Handler only if it is still that same object, so a handler installed later by another
	 * screen is left in place.
	 */
	override fun onDestroy() {
		startupHandler?.removeCallbacksAndMessages(null)
		if (startupHandler != null && app.pageHandler === startupHandler) {
			app.pageHandler = Handler()
		}
		startupHandler = null
		super.onDestroy()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		// These request codes go to the 作品資訊 page on screen only on RESULT_OK (the pager keeps
		// its first page when setupTabs builds the adapter again, so the adapter's own item may
		// never have been attached). Every other case goes to super.
		when (requestCode) {
			8,
			9,
			5,
			20180717 ->
				if (resultCode == Activity.RESULT_OK) {
					childFragmentManager.fragments.first { it is PublishFragment }.onActivityResult(requestCode, resultCode, intent)
				} else {
					super.onActivityResult(requestCode, resultCode, intent)
				}
			else -> super.onActivityResult(requestCode, resultCode, intent)
		}
	}

	/**
	 * fragments and titles are parallel lists filled by setupTabs. getPageTitle indexes titles by
	 * page position, so both lists must stay the same length.
	 */
	inner class TabPagerAdapter(fm: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fm) {
		val fragments = ArrayList<Fragment>()
		val titles = ArrayList<CharSequence>()


		override fun getItem(position: Int): Fragment {
			return fragments[position]
		}

		override fun getCount(): Int {
			return fragments.size
		}

		override fun getPageTitle(position: Int): CharSequence? {
			return titles[position]
		}

		/**
		 * The empty override skips the default detach, so a page that moves out of range keeps its
		 * fragment attached.
		 */
		override fun destroyItem(arg0: ViewGroup, arg1: Int, arg2: Any) {}
	}

	/**
	 * Adds the same inset on all four sides of every item, so neighbouring items end up 2 ×
	 * spacing apart.
	 */
	inner class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

		override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
			outRect.left = spacing
			outRect.top = spacing
			outRect.right = spacing
			outRect.bottom = spacing
		}
	}

	/**
	 * Only logs. Attaching it to the overlay makes the overlay absorb background taps.
	 */
	class EditorBackgroundEventBlocker : View.OnClickListener {
		override fun onClick(v: View) {
			Log.d("EditorBookInfo", "擋住所有背景事件")
		}
	}

	/**
	 * A no-op listener. Setting it makes the mask clickable, so the mask takes taps meant for the
	 * views beneath it.
	 */
	class EditorMaskClickListener : View.OnClickListener {
		override fun onClick(v: View) {}
	}

}  // EditorBookInformationFragment
