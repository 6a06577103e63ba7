package app.ui

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.galmebex.ccstore.R

/**
 * The thread exists only to hop back onto the UI thread. All view work runs inside runOnUiThread.
 */
class LayoutOrientationThread(
      private val owner: BookInformationFragment) : Thread() {
   override fun run() {
      // requireActivity() throws IllegalStateException if the fragment is no longer attached.
      val activity2 = owner.requireActivity()
      activity2.runOnUiThread(object : Runnable {
         override fun run() {
            val service = owner.requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The width comes from the default display, so it is the full screen width, not the
            // fragment's.
            val width = service.defaultDisplay.width
            val configuration = owner.requireActivity().resources.configuration as Configuration
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Landscape swaps the phone
            // collection/share layouts for their _pad variants.
            if (configuration.orientation == 2) { // 橫屏
               System.out.println("20180614 现在是横屏 ")
               owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout1).visibility = View.GONE
               owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout2).visibility = View.GONE
               owner.rootView.findViewById<View>(R.id.bookinformation_share_layout1).visibility = View.GONE
               owner.rootView.findViewById<View>(R.id.bookinformation_share_layout2).visibility = View.GONE
               owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout1_pad).visibility = View.VISIBLE
               owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout2_pad).visibility = View.VISIBLE
               owner.rootView.findViewById<View>(R.id.bookinformation_share_layout1_pad).visibility = View.VISIBLE
               owner.rootView.findViewById<View>(R.id.bookinformation_share_layout2_pad).visibility = View.VISIBLE
            } else {
               System.out.println("20180614 现在是豎屏 ")
               owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout1).visibility = View.VISIBLE
               owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout2).visibility = View.VISIBLE
               owner.rootView.findViewById<View>(R.id.bookinformation_share_layout1).visibility = View.VISIBLE
               owner.rootView.findViewById<View>(R.id.bookinformation_share_layout2).visibility = View.VISIBLE
               owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout1_pad).visibility = View.GONE
               owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout2_pad).visibility = View.GONE
               owner.rootView.findViewById<View>(R.id.bookinformation_share_layout1_pad).visibility = View.GONE
               owner.rootView.findViewById<View>(R.id.bookinformation_share_layout2_pad).visibility = View.GONE
            }
            // Both branches below compute the same height. Only the views they read differ by
            // name.
            val i: Int
            val displayMetrics: DisplayMetrics
            val layoutParams: RelativeLayout.LayoutParams
            if (configuration.orientation == 2) { // 橫屏
               val linearLayout = owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout) as LinearLayout
               // Measuring with UNSPECIFIED gives the content's natural width, regardless of the
               // current layout pass.
               linearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
               val collectionLayoutWidth = linearLayout.getMeasuredWidth()
               val linearLayout2 = owner.rootView.findViewById<View>(R.id.bookinformation_share_layout) as LinearLayout
               linearLayout2.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
               val shareLayoutWidth = linearLayout2.getMeasuredWidth()
               // The height is a third of the leftover width, times four, and integer division
               // truncates first. For example, width 1080 with collection 300 and share 180 gives
               // (600 / 3) * 4 = 800.
               i = (width - collectionLayoutWidth - shareLayoutWidth) / 3 * 4
               displayMetrics = DisplayMetrics()
               owner.requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
               // The header keeps the full display width and takes the computed height.
               layoutParams = RelativeLayout.LayoutParams(width, i)
               owner.layoutView.layoutParams = layoutParams
            } else {
               val linearLayout3 = owner.rootView.findViewById<View>(R.id.bookinformation_collection_layout) as LinearLayout
               linearLayout3.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
               val collectionLayoutWidth2 = linearLayout3.getMeasuredWidth()
               val linearLayout4 = owner.rootView.findViewById<View>(R.id.bookinformation_share_layout) as LinearLayout
               linearLayout4.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
               val shareLayoutWidth2 = linearLayout4.getMeasuredWidth()
               i = (width - collectionLayoutWidth2 - shareLayoutWidth2) / 3 * 4
               displayMetrics = DisplayMetrics()
               owner.requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
               layoutParams = RelativeLayout.LayoutParams(width, i)
               owner.layoutView.layoutParams = layoutParams
            }
            // In both orientations, the _ForPad divider lines are shown and the _ForPhone ones
            // hidden.
            owner.rootView.findViewById<View>(R.id.bookinformation_LatestChapte_line_ForPhone).visibility = View.GONE
            owner.rootView.findViewById<View>(R.id.bookinformation_LatestChapte_line_ForPad).visibility = View.VISIBLE
            owner.rootView.findViewById<View>(R.id.bookinformation_text_line2_ForPhone).visibility = View.GONE
            owner.rootView.findViewById<View>(R.id.bookinformation_text_line2_ForPad).visibility = View.VISIBLE
         }
      })
   }
}
