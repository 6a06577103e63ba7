/*
 * Builds the chapter-directory screen and starts its chapter request. createView inflates the
 * layout, takes the App from the host MainActivity and clears the loading and sort flags.
 * onActivityCreated then installs a page handler, calls init, wires the sort and close buttons,
 * resets app state and schedules a delayed refresh. init sizes the status-bar spacer, attaches
 * swipe-back, stores the mask views in App, builds a new ChapterAdapter and asks for chapters into
 * the shared chapters array, then reports a screen view. The App instance holds the shared state
 * (isLoading, sortOrder, pageIndex, maskLayout).
 */
package app.ui

import app.navigation.LogAndDialogHelpers
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.log.Logger2
import app.model.PageType
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1
import app.net.OkHttpTask
import app.tracking.AnalyticsParam
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * Chapter directory page. init() runs once on creation and again whenever app.pageHandler gets message
 * 1001.
 */
class BookInfoDirectoryFragment : BaseFragment<MainActivity>() {

   /**
    * Assigned only in createView, so createView must run before init or loadChapters; reading a
    * lateinit field earlier throws UninitializedPropertyAccessException.
    */
   lateinit var app: App
   lateinit var rootView: View
   lateinit var recyclerView: RecyclerView
   lateinit var adapter: ChapterAdapter
   /**
    * orderImage and closeImage are assigned in init, which is why onActivityCreated and the 1001
    * handler set their listeners only after calling init.
    */
   lateinit var orderImage : ImageView
   lateinit var closeImage : ImageView
   /**
    * One array per fragment, passed to every ChapterListCallback3; nothing here clears it, so a
    * re-init reuses the same instance.
    */
   val chapters = JSONArray()

   override fun createView(activity: BaseActivity?,
                             inflater: LayoutInflater,
                             container: ViewGroup?): View {
      // Throws ClassCastException if the host is not a MainActivity.
      val mainActivity = activity as MainActivity
      // attachToRoot is false because the fragment framework adds the returned view to the
      // container itself.
      rootView = inflater.inflate(R.layout.fragment_bookinformation_directory,
              container, false)
      app = mainActivity.app
      app.isLoading = false
      app.sortOrder = "sort"
      app.sortEnabled = false

      return rootView
   }

   fun loadChapters(type: String, pageNum: String, chapters: JSONArray) {
      var memberName = app.account
      // A null or empty account is normalized to "" before it goes into the request parameters.
      if (memberName == null || memberName == "") {
         memberName = ""
      } else {
         memberName = app.account
      }

      val p = App.currentActivity
      // The request form carries this fragment, the member name, the type and the page number; the
      // callback gets the same type and page plus the caller's array.
      val s = BookInfoChapterPageParams(
              this, memberName, type, pageNum)
      val okhttpTask = OkHttpTask(p, s, 0)
      okhttpTask.resultCallback =
              ChapterListCallback3(this, chapters, type, pageNum)
      okhttpTask.setStatusCode("0")
      okhttpTask.cookie = app.account
      // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
      // on the default serial executor.
      okhttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
              "https://books.example" + "/dcstore/ShowStoreProductChapter")
   }

   override fun onActivityCreated(savedInstanceState: Bundle?) {
      super.onActivityCreated(savedInstanceState)

      try {
         // Replaces app.pageHandler, so message 1001 reinitializes this fragment, rewires both
         // buttons and refreshes. Handler() binds to the calling thread's Looper, here the main
         // thread.
         app.pageHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
               // Messages with any other code are ignored.
               if (msg.what == 1001) {
                  app.loadingView.visibility = View.GONE
                  app.isLoading = true

                  init()

                  orderImage.setOnClickListener(SortToggleClickListener(this@BookInfoDirectoryFragment))

                  closeImage.setOnClickListener(ChapterCloseListener(this@BookInfoDirectoryFragment))

                  app.resetState()
               }
            }
         }

         init()

         orderImage.setOnClickListener(SortToggleClickListener(this))

         closeImage.setOnClickListener(ChapterCloseListener(this))

         app.resetState()

         // After app.clickDelay ms, loading is marked and the list refreshes from page 0.
         Handler().postDelayed(object : Runnable {
            override fun run() {
               app.isLoading = true
               app.pageIndex = 0
               app.resetState()
            }
         }, app.clickDelay)
      } catch (e: java.lang.Exception) {
         LogAndDialogHelpers.logError("BookInformationDirectory.onActivityCreated(): e = ", e)
      }
   }

   fun init() {
         App.currentPage = PageType.BookInformationDirectory
         app.bottomView.visibility = View.VISIBLE
         // If the dimen is missing, getIdentifier returns 0 and the next call throws; init does
         // not catch that itself.
         val statusBarHeightId = requireActivity().resources.getIdentifier("status_bar_height", "dimen", "android")
         val statusBarHeight = requireActivity().resources.getDimensionPixelSize(statusBarHeightId)
         // Replaces the spacer's layout params with full width and the status-bar height in
         // pixels, so the content below starts under the status bar.
         rootView.findViewById<FrameLayout>(R.id.fragment_bookinformation_directory_statusbar).layoutParams =
                 LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight) // 設置状態列高度
         App.setupStatusBar(requireActivity())
         val swipeBackLayout = rootView.findViewById<SwipeBackLayout_V1>(R.id.base_v1)
         swipeBackLayout.attach(App.currentActivity)
         val maskLayout = rootView.findViewById<RelativeLayout>(R.id.BookInformationDirectory_Mask)
         app.maskLayout = maskLayout
         // An empty listener still makes the mask clickable, so taps on it are consumed and do not
         // reach views beneath it.
         maskLayout.setOnClickListener(MaskClickListener())
         app.maskProgressBar = rootView.findViewById<ProgressBar>(R.id.BookInformationDirectory_Mask_progressbar)
         orderImage = rootView.findViewById<ImageView>(R.id.order_img)
         App.setTouchFeedback(orderImage)
         // Every init sets sortOrder back to "sort", including a re-init from message 1001.
         app.sortOrder = "sort"
         recyclerView = rootView.findViewById<RecyclerView>(R.id.bookinformatio_directoryn_recycle)
         closeImage = rootView.findViewById<ImageView>(R.id.editorBookin_x_btn)
         App.setTouchFeedback(closeImage)
         
         try {
            // 填充資料
            adapter = ChapterAdapter(requireContext(), requireActivity(), "2")
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter

            // Asks for type "3000", page "1". An exception while building the adapter or request
            // is printed, and the rest of init continues.
            loadChapters("3000", "1", chapters)
         } catch (e: Exception) {
            e.printStackTrace()
         }

         try {
            // A missing "contenttype" key throws JSONException here; the catch means only the
            // screen-view report is skipped.
            val bookJson = app.bookInfo
            val cid = bookJson.get("contenttype").toString()
            sendGa4ScreenView(MainActivity.getContentTypeName(cid), bookJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


   /**
    * Returns early and logs an error if the host activity, the channel name or the parsed book
    * data is null. Otherwise it builds one contents_event and tracks it with four extra
    * parameters.
    */
   fun sendGa4ScreenView(channelName: String?, bookJson: JSONObject) {
      val act = getHostActivity()
      if (act == null) {
         Logger2.error("BookInformationDirectory.prvGa4ScrView(): act == null")
         return
      }
      if (channelName == null) {
         Logger2.error("BookInformationDirectory.prvGa4ScrView(): ChannelName == null")
         return
      }
      val data = BookInformationFragment.BookData.newInstance(bookJson)
      if (data == null) {
         Logger2.error("BookInformationDirectory.prvGa4ScrView(): data == null")
         return
      }
      val event = Analytics2.prevScrPara

      // The path template is filled with the channel name and the book title from data.
      val s1 = Analytics2.fillPath(
              "市集/作品 - 目錄/[channelName]/[bookName]", channelName, data.title)

      val item = data.toGa4Item(channelName)
      // The site value is copied from Analytics2.prevScrPara.
      val event2 = AnalyticsEvent(s1, "contents_event", event.site,
              "讀創故事_channel_Android", item)

      val p1 = data.bookNameParam()
      val p2 = data.contentAuthorParam()
      val p3 = AnalyticsParam("publication_date", data.publishDate)
      val p4 = AnalyticsParam("content_level", data.chargeLabel)

      // Default parameters are applied to the event before it is tracked with the book name,
      // author, publication date and charge level.
      act.applyDefaultParams(event2)
      act.trackScreenWithParams(event2, p1, p2, p3, p4)

         // Stores the event as the current page event under this page's type.
         PageType.setCurrentPageEvent(act.app, PAGE_TYPE, event2)
      }

      /**
       * Has no action; it exists only so the mask consumes clicks.
       */
      class MaskClickListener : View.OnClickListener {
         override fun onClick(v: View) {}
      }

      companion object {

         /**
          * This is the page type passed to PageType.setCurrentPageEvent with each screen view.
          */
         val PAGE_TYPE = PageType.BookInformationDirectory

         fun newInstance(): BookInfoDirectoryFragment {
            return BookInfoDirectoryFragment()
         }
      }
   }
