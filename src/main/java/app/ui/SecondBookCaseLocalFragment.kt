/*
 * Builds the local bookcase page. onCreateView inflates the layout and fetches the App object,
 * then onActivityCreated runs init, which finds the views, stores many of them on App, and sets up
 * a horizontal reading-progress row plus list and grid shelves. App acts as shared state, so the
 * companion's static updateEmptyLayout and onEmptyClick work from App fields rather than fragment
 * fields. A long press on either shelf calls ListHolder.enterEditMode, which sets App's edit flags
 * and locks the companion's viewPager. The empty-bookcase hint picks its image, texts and button
 * from the login cookie and from the sizes of shelfList and shelfBooks.
 */
package app.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.BanViewPager
import app.navigation.FragmentNavigator
import app.model.PageType

class SecondBookCaseLocalFragment : Fragment() {

    /**
     * Set in onCreateView from the activity's application; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: App

    lateinit var rootView: View

    @JvmField
    var readingTextView: TextView? = null

    @JvmField
    var progressList: RecyclerView? = null

    @JvmField
    var list: RecyclerView? = null

    @JvmField
    var gridList: RecyclerView? = null

    /**
     * Created after the touch listener that reads it is registered; that listener only runs on
     * later touches, after init has returned.
     */
    @JvmField
    var listGestureDetector: GestureDetector? = null

    @JvmField
    var gridGestureDetector: GestureDetector? = null

    @JvmField
    var emptyLayout: RelativeLayout? = null

    fun init() {
        // activity!! throws if the fragment is detached, which ends init. width is the display
        // width in pixels and is passed to updateEmptyLayout to position the empty image.
        val dm = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = dm.defaultDisplay.width

        readingTextView = rootView.findViewById(R.id.SecondBookCaseLocal_ReadingTextView)
        // Views are also stored on App, so the static companion methods can reach them through the
        // shared App object.
        app.readingTextView = readingTextView

        emptyLayout = rootView.findViewById(R.id.SecondBookCaseLocal_EmptyLayout)
        app.emptyLayout = emptyLayout

        app.emptyImageView = rootView.findViewById(R.id.SecondBookCaseLocal_EmptyLayout_imageview)
        app.emptyTitleView = rootView.findViewById(R.id.SecondBookCaseLocal_EmptyLayout_imageview_tv1)
        app.emptyMessageView = rootView.findViewById(R.id.SecondBookCaseLocal_EmptyLayout_imageview_tv2)
        app.emptyHintView = rootView.findViewById(R.id.SecondBookCaseLocal_EmptyLayout_imageview_tv3)
        val button: Button? = rootView.findViewById(R.id.SecondBookCaseLocal_EmptyLayout_button)
        app.emptyButton = button
        doneButton = rootView.findViewById(R.id.SecondBookCaseLocal_done)
        cancelButton = rootView.findViewById(R.id.SecondBookCaseLocal_cancel)

        // This call must come after the empty-view lookups above, because updateEmptyLayout reads
        // app.emptyLayout, emptyImageView, the three text views and emptyButton.
        updateEmptyLayout(context, app, width)

        // Both the whole empty layout and its button lead to onEmptyClick, so a tap anywhere on
        // the hint acts like the button.
        emptyLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onEmptyClick(this@SecondBookCaseLocalFragment)
            }
        })

        // button!! throws if the layout has no such button, which would stop init before any list
        // is set up.
        button!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onEmptyClick(this@SecondBookCaseLocalFragment)
            }
        })

        // The reading header is hidden when app.readingBooks is empty.
        if (app.readingBooks.length() == 0) {
            readingTextView!!.visibility = View.GONE
        }

        progressList = rootView.findViewById(R.id.SecondBookCaseLocal_recyclerView_ReadingProgress)
        app.readingProgressList = progressList

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The horizontal orientation makes reading progress a single scrolling row.
        progressList!!.layoutManager = linearLayoutManager

        val recentBooksAdapter = BookProgressAdapter(this.activity, context)

        progressList!!.adapter = recentBooksAdapter

        list = rootView.findViewById(R.id.SecondBookCaseLocal_recyclerView_list)
        app.localBookList = list

        val linearLayoutManager2 = LinearLayoutManager(context)
        list!!.layoutManager = linearLayoutManager2

        val listShelfAdapter = SecondBookcaseLocalAdapter(activity, context)
        app.localListAdapter = listShelfAdapter

        list!!.adapter = listShelfAdapter

        list!!.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                // Returning the detector's result lets the gesture detector decide whether the
                // list takes the touch away from its item views.
                return listGestureDetector!!.onTouchEvent(event)
            }
        })

        listGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(event: MotionEvent) {
                super.onLongPress(event)
                val child = list!!.findChildViewUnder(event.x, event.y)
                // Only long presses that land on an item switch to edit mode; presses on empty
                // space are ignored.
                if (child != null) {
                    val position = list!!.getChildLayoutPosition(child)
                    longPressAction.enterEditMode()
                }
            }
        })

        gridList = rootView.findViewById(R.id.SecondBookCaseLocal_recyclerView_grid)
        // The grid uses 5 columns on large screens and 3 otherwise.
        val layoutManager: GridLayoutManager = if (app.isLargeScreen) {
            GridLayoutManager(context, 5)
        } else {
            GridLayoutManager(context, 3)
        }
        gridList!!.layoutManager = layoutManager

        val gridShelfAdapter = SecondBookCaseGridAdapter(activity, context)
        app.localGridAdapter = gridShelfAdapter

        gridList!!.adapter = gridShelfAdapter

        val spanPaddingTop = Math.round(App.dpToPx(context, 25.0f))

        gridList!!.addItemDecoration(GridSpacingDecoration())

        gridList!!.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                return gridGestureDetector!!.onTouchEvent(event)
            }
        })

        gridGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(event: MotionEvent) {
                super.onLongPress(event)
                val child = gridList!!.findChildViewUnder(event.x, event.y)
                if (child != null) {
                    val position = gridList!!.getChildLayoutPosition(child)
                    longPressAction.enterEditMode()
                }
            }
        })

        val layoutManager2: GridLayoutManager = if (app.isLargeScreen) {
            GridLayoutManager(context, 5)
        } else {
            GridLayoutManager(context, 3)
        }
        app.localBookList.layoutManager = layoutManager2

        val gridShelfAdapter2 = SecondBookCaseGridAdapter(activity, context)
        app.localGridAdapter = gridShelfAdapter2

        app.localBookList.adapter = gridShelfAdapter2
    }

    /**
     * Offsets follow position modulo 3. Positions 0, 3 and 6 get only a 25dp left inset. Positions
     * 2, 5 and 8 get 5dp left and 15dp right. The rest, for example 4 (4 % 3 = 1), get 13dp left
     * and 7dp right. Each dp value goes through App.dpToPx and is rounded to whole pixels.
     */
    inner class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val index: Int = parent.getChildLayoutPosition(view) % 3
            if (index == 0) {
                rect.left = Math.round(App.dpToPx(context, 25.0f))
            } else if (parent.getChildLayoutPosition(view) % 3 == 2) {
                rect.left = Math.round(App.dpToPx(context, 5.0f))
                rect.right = Math.round(App.dpToPx(context, 15.0f))
            } else {
                rect.left = Math.round(App.dpToPx(context, 13.0f))
                rect.right = Math.round(App.dpToPx(context, 7.0f))
            }
        }
    }

    /**
     * One shared ListHolder serves both the list and the grid long-press handlers.
     */
    @JvmField
    val longPressAction = ListHolder()

    // The done and cancel buttons, hidden when edit mode starts (NotifyAdapterRunnable); init
    // finds them.
    @JvmField var doneButton: View? = null
    @JvmField var cancelButton: View? = null

    inner class ListHolder {
        @JvmField val outer = this@SecondBookCaseLocalFragment

        // Switches the bookcase into edit mode and locks paging while editing.
        fun enterEditMode() {
            // The guard makes repeated long presses do nothing while edit mode is already on, so
            // the current selection is not reset.
            if (!app.isEditMode) {
                app.editModeChanged = true
                app.isEditMode = true
                app.editBar.visibility = View.VISIBLE
                // Selection starts over: zero selected, select-all off, deletion off, checkboxes
                // shown, and a fresh selectedBooks list.
                app.selectedCount = 0
                app.isSelectAll = false
                app.isDeleting = false
                app.showCheckBox = true
                app.selectedBooks = ArrayList()
                // viewPager is the companion's lateinit field; if nothing has assigned it, this
                // line throws.
                viewPager.setNoScroll(true)
                // runOnUiThread runs the runnable at once when already on the main thread and
                // otherwise posts it. activity!! throws if the fragment is detached.
                activity!!.runOnUiThread(NotifyAdapterRunnable(this))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any exception from init, such as a !! on a missing view, is printed, and the rest of
        // init is skipped, leaving later views unset.
        try {
            init()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView and app are both set here, and the lifecycle calls onCreateView before
        // onActivityCreated, so init can rely on them.
        rootView = inflater.inflate(R.layout.fragment_secondbookcaselocal, container, false)
        app = (activity!!.application as App)
        return rootView
    }

    companion object {

        /**
         * Static and lateinit, so it is shared by all instances. It must be assigned before
         * enterEditMode or the shelf branch of onEmptyClick runs.
         */
        lateinit var viewPager: BanViewPager

        /**
         * Checked in order: logged out goes to login, no cloud books goes to the home page,
         * otherwise opens page 2 (the cloud shelf) if its list shelfList is non-empty.
         */
        @JvmStatic
        fun onEmptyClick(fragment: SecondBookCaseLocalFragment) {
            // A null or empty cookie counts as logged out. SecondBookCase is recorded as
            // loginReturnPage before the member login page opens.
            if (fragment.app.cookie == null || fragment.app.cookie == "") {
                if (fragment.app.isNetworkAvailable(fragment.activity)) {
                    fragment.app.loginReturnPage = PageType.SecondBookCase
                    (fragment.activity as MainActivity).showMemberLoginPage()
                } else {
                    Toast.makeText(fragment.activity, "請檢查您的網路狀態！", Toast.LENGTH_SHORT).show()
                }
            } else if (fragment.app.shelfList.length() == 0) {
                if (fragment.app.isNetworkAvailable(fragment.activity)) {
                    FragmentNavigator.open(fragment.activity, App.currentPage, HomeFragment(), HomeFragment.homePage)
                } else {
                    Toast.makeText(fragment.activity, "請檢查您的網路狀態！", Toast.LENGTH_SHORT).show()
                }
            } else if (fragment.app.shelfList.length() != 0) {
                viewPager.setCurrentItem(2)
            }
        }

        // Shows the empty-bookcase hint that matches the login state and the cloud/offline lists.
        @JvmStatic
        fun updateEmptyLayout(context: Context?, app: App, width: Int) {
            // The logged-out branch only makes the layout visible. It sets no image, text or
            // layout params, so those keep their layout values or whatever an earlier call set.
            if (app.cookie == null || app.cookie == "") {
                app.emptyLayout.visibility = View.VISIBLE
            } else if (app.shelfList?.length() == 0 && app.shelfBooks?.length() == 0) {
                app.emptyLayout.visibility = View.VISIBLE
                app.emptyImageView.setImageResource(R.drawable.svg_emptybookcase)
                // measure(0, 0) passes unspecified specs, which yields the image's natural size
                // before layout so it can be used for the margins.
                app.emptyImageView.measure(0, 0)
                val width_Image: Int = app.emptyImageView.measuredWidth
                val hight_Image: Int = app.emptyImageView.measuredHeight
                // Example: a width of 1080 and an image width of 400 give (1080 - 400) / 2 = 340,
                // so leftMargin is 310 and rightMargin is 370. This places the image 30px left of
                // center.
                val leftMargin: Int = (width - width_Image) / 2 - 30
                val rightMargin: Int = (width - width_Image) / 2 + 30
                Log.d("SecondBookCaseLocal", "width " + width)
                Log.d("SecondBookCaseLocal", "getWidth " + app.emptyImageView.measuredWidth)
                Log.d("SecondBookCaseLocal", "leftMargin $leftMargin")
                Log.d("SecondBookCaseLocal", "RightMargin $rightMargin")
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(leftMargin, Math.round(App.dpToPx(context, 100.0f)), rightMargin, 0)
                app.emptyImageView.layoutParams = layoutParams
                app.emptyTitleView.text = "藏書空空的 ..."
                val params2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                // The title is anchored below the image view, 10dp down, at full width.
                params2.addRule(RelativeLayout.BELOW, R.id.SecondBookCaseLocal_EmptyLayout_imageview)
                params2.setMargins(0, Math.round(App.dpToPx(context, 10.0f)), 0, 0)
                app.emptyTitleView.layoutParams = params2
                app.emptyMessageView.visibility = View.VISIBLE
                app.emptyMessageView.text = "到市集找本喜歡的作品吧！"
                app.emptyHintView.visibility = View.GONE
                app.emptyButton.text = "前往市集"
            } else if (app.shelfList?.length() != 0 && app.shelfBooks?.length() == 0) {
                app.emptyLayout.visibility = View.VISIBLE
                app.emptyImageView.setImageResource(R.drawable.svg_cloudempty)
                val params1 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL)
                params1.setMargins(0, Math.round(App.dpToPx(context, 90.0f)), 0, 0)
                app.emptyImageView.layoutParams = params1
                app.emptyTitleView.text = "「離線書櫃」藏書空空的 ..."
                app.emptyMessageView.text = "瀏覽「雲端書房」清單，把作品加到「離線書櫃」"
                app.emptyMessageView.visibility = View.VISIBLE
                app.emptyHintView.text = "離線也可以閱讀"
                app.emptyHintView.visibility = View.VISIBLE
                app.emptyButton.text = "瀏覽全部清單"
                // The button gets a fixed 145 by 44 dp size, centered and 30dp below the hint
                // view.
                val params2 = RelativeLayout.LayoutParams(Math.round(App.dpToPx(context, 145.0f)), Math.round(App.dpToPx(context, 44.0f)))
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL)
                params2.addRule(RelativeLayout.BELOW, R.id.SecondBookCaseLocal_EmptyLayout_imageview_tv3)
                params2.setMargins(0, Math.round(App.dpToPx(context, 30.0f)), 0, 0)
                app.emptyButton.layoutParams = params2
            } else {
                // Reached when offline books exist or shelfBooks is null.
                app.emptyLayout.visibility = View.GONE
            }
        }
    }
}
