/*
 * Shows the reading-record list, filtered by content type, with an empty layout, a no-data layout
 * and a network-error layout. onActivityCreated calls init() to bind views, pick which placeholder
 * shows from the login and network state, and add one tab per category from CategoryList, skipping
 * id "0". loadRecords then starts an async request whose result, timeout and empty callbacks
 * handle the response. A tab click updates contentType, reports a screen view through
 * changeChannel and reloads; pull-to-refresh and result code 20200601 also reload.
 * bookCaseViewPager is a static shared with the enclosing bookcase screen.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.LogAndDialogHelpers
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.data.CategoryList
import app.log.Logger2
import app.model.PageType
import app.net.OkHttpTask
import app.util.StringUtils
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsParams
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.BanViewPager

// 二代書櫃 - 閱讀紀錄
class SecondBookCaseReadingRecordFragment : BaseFragment<MainActivity>() {

	lateinit var app : App
	@JvmField var rootView: View? = null
	@JvmField var recyclerView : RecyclerView? = null
	@JvmField var adapter : SecondBookCaseReadingRecordAdapter? = null
	lateinit var swipeRefresh: SwipeRefreshLayout
	lateinit var emptyLayout : RelativeLayout
	lateinit var firstTypeButton : Button
	lateinit var secondTypeButton : Button
	lateinit var networkAbnormalLayout : RelativeLayout
	lateinit var noDataLayout : RelativeLayout

	// 預設類別
	@JvmField var contentType = "1"
	// 供 GA 回傳用 -- ChannelName 
	var channelName: String? = ""

	companion object {
		/**
		 * A lateinit static shared by every instance. It must be assigned before
		 * BookCaseTabClickListener fires, or the access throws
		 * UninitializedPropertyAccessException.
		 */
		lateinit var bookCaseViewPager : BanViewPager

		// 逛逛商城點擊
		@JvmStatic
		fun handleEmptyClick(fragment: SecondBookCaseReadingRecordFragment) {
			// A null or empty account counts as logged out. loginReturnPage is set before showMemberLoginPage.
			if (fragment.app.account != null && fragment.app.account != "") {
				FragmentNavigator.open(fragment.activity, App.currentPage, HomeFragment(), HomeFragment.homePage)
			} else {
				fragment.app.loginReturnPage = PageType.SecondBookCase
				(fragment.activity as MainActivity).showMemberLoginPage()
			}
		}
	}

	/**
	 * Stores app here, and every later method depends on it.
	 */
	override fun createView(
		activity: BaseActivity, inflater: LayoutInflater,
		container: ViewGroup?
	): View {
		val act = activity as MainActivity
		rootView = inflater.inflate(R.layout.fragment_secondbookcasereadingrecord, container, false)
		app = act.app
		return rootView!!
	}

	/**
	 * init must run first, because the listeners below use the lateinit buttons it assigns. Any
	 * exception in this sequence is only printed.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		try {
			init()
			firstTypeButton.setOnClickListener(TabButtonClickListener(this))
			secondTypeButton.setOnClickListener(TabClickListener2(this))
			loadRecords()

		} catch(e: Exception){
			e.printStackTrace()
		}
	}

	/**
	 * Acts only on RESULT_OK. 20200907 just logs, 20200601 reloads the list, and any other code
	 * does nothing beyond super.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if(resultCode == Activity.RESULT_OK) {
			when(requestCode) {

				20200907 -> {

					try {
						Logger2.debug("SecondBookCaseReadingRecord.onActivityResult(): case 20200907")
					} catch (e : java.lang.NullPointerException) {
						e.printStackTrace()
					}
				}

				20200601 -> {

					try {
						loadRecords()
					} catch (e : java.lang.NullPointerException) {
						e.printStackTrace()
					}

				}

			}
		}
	}

	fun init(){


		// 異常
		networkAbnormalLayout = rootView!!.findViewById(R.id.SecondBookCaseReadingRecord_NetworkAbnormal_layout)
		rootView!!.findViewById<View>(R.id.SecondBookCaseReadingRecord_NetworkAbnormal_layout_button_reload).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				// Reopens SecondBookCaseFragment only when the network is available. Otherwise it
				// only shows a toast.
				if (app.isNetworkAvailable(activity)) {
					FragmentNavigator.open(activity, App.currentPage, SecondBookCaseFragment(), SecondBookCaseFragment.PAGE_TYPE)
				}
				else {
					Toast.makeText(activity, "請檢查您的網路狀態！", Toast.LENGTH_SHORT).show()
				}
			}
		})
		// Switches the shared bookCaseViewPager to page 1.
		rootView!!.findViewById<View>(R.id.SecondBookCaseReadingRecord_NetworkAbnormal_layout_button_BookCase).setOnClickListener(SecondBookCaseReadingRecordFragment.BookCaseTabClickListener())

		// 類別按鈕
		firstTypeButton = rootView!!.findViewById(R.id.SecondBookCaseReadingRecord_contenttype_button1)
		secondTypeButton = rootView!!.findViewById(R.id.SecondBookCaseReadingRecord_contenttype_button2)

		// 空白時內容
		emptyLayout = rootView!!.findViewById(R.id.SecondBookCaseReadingRecord_EmptyLayout)
		var userid : String?
		userid = app.account
		// A non-empty app.account counts as a member. When offline, both branches show the network
		// layout. When online, members hide the empty layout and guests see it.
		if (userid != null && userid != "") {
			if (!app.isNetworkAvailable(activity)) {
				emptyLayout.visibility = View.GONE
				networkAbnormalLayout.visibility = View.VISIBLE
			}
			else {
				emptyLayout.visibility = View.GONE
			}
		}
		else {
			// 非會員
			if (!app.isNetworkAvailable(activity)) {
				emptyLayout.visibility = View.GONE
				networkAbnormalLayout.visibility = View.VISIBLE
			}
			else {
				emptyLayout.visibility = View.VISIBLE
			}
		}

		// 空白時點擊[逛逛商城]
		emptyLayout.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				handleEmptyClick(this@SecondBookCaseReadingRecordFragment)
			}
		})
		rootView!!.findViewById<View>(R.id.SecondBookCaseReadingRecord_EmptyLayout_button).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				handleEmptyClick(this@SecondBookCaseReadingRecordFragment)
			}
		})

		// 閱讀紀錄0本內容
		noDataLayout = rootView!!.findViewById(R.id.SecondBookCaseReadingRecord_noDataLayout)

		// 閱讀紀錄0本點擊[逛逛商城]
		noDataLayout.setOnClickListener(object : View.OnClickListener {
			// Unlike the empty layout, the no-data taps open the home page without checking login.
			override fun onClick(v: View) {
				FragmentNavigator.open(activity, App.currentPage, HomeFragment(), HomeFragment.homePage)
			}
		})
		rootView!!.findViewById<View>(R.id.SecondBookCaseReadingRecord_noDataLayout_button).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				FragmentNavigator.open(activity, App.currentPage, HomeFragment(), HomeFragment.homePage)
			}
		})

		/**
		 * 書單
		 */
		swipeRefresh = rootView!!.findViewById(R.id.SecondBookCaseReadingRecord_swipe_refresh)
		swipeRefresh.setColorSchemeColors(resources.getColor(R.color.orange))
		swipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
			override fun onRefresh() {
				// Reloads with the current contentType, so refreshing keeps the selected tab.
				loadRecords()
			}
		})

		/**
		 * 書櫃類別
		 */
		val contentType_layout = rootView!!.findViewById<View>(R.id.SecondBookCaseReadingRecord_contenttype_layout) as LinearLayout
		try {
			// The array is sized to the full category count and indexed by category position, so a
			// skipped id "0" entry leaves a null slot. The click loop below skips null entries.
			val setTextView = arrayOfNulls<TextView>(CategoryList.getCategories().length())
			// Only the first category that is not skipped starts with the highlighted style.
			var isFirst = true
			// 加入tab按鈕
			for (index in 0 until CategoryList.getCategories().length()) {
				val id = CategoryList.getCategories().getJSONObject(index).getString("id")
				val name = CategoryList.getCategories().getJSONObject(index).getString("name")

				// Categories with id "0" get no tab.
				if(id == "0"){
					continue
				}

				val onClickLayout = RelativeLayout(activity)
				onClickLayout.setBackgroundColor(Color.TRANSPARENT)
				setTextView[index] = TextView(context)
				setTextView[index]!!.setText(name)
				setTextView[index]!!.tag = id
				setTextView[index]!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)


				if(isFirst) {
					isFirst = false
					setTextView[index]!!.setTextColor(activity!!.resources.getColor(R.color.orange))
					setTextView[index]!!.setBackgroundResource(R.drawable.rectangle_circleangel_gradient_white)

				} else {
					setTextView[index]!!.setTextColor(App.currentActivity.resources.getColor(R.color.AEFFFFFF))
					setTextView[index]!!.setBackgroundColor(Color.TRANSPARENT)
				}

				setTextView[index]!!.setPadding(
					Math.round(
						App.dpToPx(
							context!!,
							10.0f
						)),
					Math.round(
						App.dpToPx(
							context!!,
							4.0f
						)),
					Math.round(
						App.dpToPx(
							context!!,
							10.0f
						)),
					Math.round(
						App.dpToPx(
							context!!,
							4.0f
						)) )

				setTextView[index]!!.setOnClickListener(object : View.OnClickListener {
					override fun onClick(editorview_: View) {

						val act = getHostActivity()
						val textViews = setTextView

						val type = textViews[index]!!.tag.toString()

						changeChannel(act, false, type)

						// Every tab is reset to the unselected style first, so only the tapped one
						// ends up highlighted.
						for (j in 0 until textViews.size) {
							if(textViews[j] != null) {
								// 先清掉 backgroung
								textViews[j]!!.setBackgroundColor(Color.TRANSPARENT)
								// 再設定字體預設是白色
								textViews[j]!!.setTextColor(App.currentActivity.resources.getColor(R.color.AEFFFFFF))
							}
						}
						// 加入點擊 backgroung
						textViews[index]!!.setBackgroundResource(R.drawable.rectangle_circleangel_gradient_white)
						// 再設定字被點擊是橘色
						textViews[index]!!.setTextColor(App.currentActivity.resources.getColor(R.color.orange))

						contentType = setTextView[index]!!.tag.toString()

						// The list reloads on every tap, even when the same tab is tapped again.
						loadRecords()
					}
				})
				val contentType_button_ayoutParams = RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT
				)
				contentType_button_ayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
				contentType_button_ayoutParams.setMargins(
					0,
					Math.round(
						App.dpToPx(
							context!!,
							6.0f
						)),
					Math.round(
						App.dpToPx(
							context!!,
							10.0f
						)),
					Math.round(
						App.dpToPx(
							context!!,
							8.0f
						)) )

				onClickLayout.addView(setTextView[index] , contentType_button_ayoutParams);
				contentType_layout.addView(onClickLayout)
			}
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
	}

	/**
	 * Each call starts a new request. The request parameters are built from this fragment, and
	 * app.account is sent as the cookie. The loading view is shown only while App.currentPage is
	 * SecondBookCase.
	 */
	fun loadRecords(){
		val okHttpTask = OkHttpTask(
				App.currentActivity, AccountContentTypeRequestParams(this)
		)
		okHttpTask.resultCallback = ReadingRecordCallback(this)
		okHttpTask.setStatusCode("")
		okHttpTask.timeoutCallback = ReadRecordTimeoutCallback()
		okHttpTask.emptyCallback = NoDataCallback()
		okHttpTask.cookie = app.account
		okHttpTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR,
				"https://books.example/dcstore/MyShelf"
		)

		if (App.currentPage == PageType.SecondBookCase) {
			app.loadingView.visibility = View.VISIBLE
		}
	}

	/**
	 * 處理書櫃 GA
	 */
	fun changeChannel(act : MainActivity?, isSlideMenu: Boolean, contenttype: String) {
		if (act == null) {
			Logger2.debug("SecondBookCaseReadingRecord.handleGA(): act == null")
			return
		}
		try {
			// 點左邊 menu，或是點切換 tab 就觸發GA
			if (contentType == contenttype && !isSlideMenu) {
				return
			}
			contentType = if (contenttype == "") {
				contentType
			} else {
				contenttype
			}

			channelName = MainActivity.getContentTypeName(contentType)
			trackScreenView(act)
		} catch (e: Exception) {
			LogAndDialogHelpers.logError("SecondBookCaseReadingRecord.handleGA(): e = ", e)
		}
	}

	/**
	 * Fills channelName into the path. A null channelName only logs and sends nothing. The event
	 * is recorded under SecondBookCaseFragment.PAGE_TYPE.
	 */
	fun trackScreenView(act : MainActivity) {
		val channelName = this.channelName
		if (channelName == null) {
			Logger2.debug("prvGa4ScrView(): ChannelName == null")
			return
		}

		val screenViewPath = StringUtils.replace("藏書/閱讀紀錄/[channelName]", "[channelName]", channelName);

		val eventCategory = "app_shelf"
		val eventAction = "0,閱讀紀錄"
		val event_name = "shelf_event"
		val event_label = "書閣_channel_Android"
		val eventParams = AnalyticsParams(eventCategory, eventAction)

		val event = AnalyticsEvent(
				screenViewPath,
				event_name,
				Analytics2.SITE,
				event_label,
				eventParams
		)


		act.trackScreen(event)
		act.applyDefaultParams(event)

		PageType.setCurrentPageEvent(act.app, SecondBookCaseFragment.PAGE_TYPE, event)
	}

	/**
	 * Used by the network-error layout's bookcase button. It depends on bookCaseViewPager having
	 * been assigned.
	 */
	class BookCaseTabClickListener : View.OnClickListener {
		override fun onClick(v: View) {
			SecondBookCaseReadingRecordFragment.bookCaseViewPager.currentItem = 1
		}
	}

}
