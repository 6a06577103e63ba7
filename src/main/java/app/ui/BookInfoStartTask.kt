/*
 * When run for a BookInformationFragment, shows the fragment's age-restriction dialog, marks
 * loading, sets the page index to 0 and resets app state unless the page type is
 * BookInformationAuthorData. It then schedules a back-stack check for 500 ms later.
 */
package app.ui

import android.os.Handler
import android.util.Log
import android.view.View
import app.model.PageType

class BookInfoStartTask(private val owner: BookInformationFragment) : Runnable {

   override fun run() {
      owner.showAgeRestrictionDialog()
      val app = owner.app
      app.isLoading = true
      app.pageIndex = 0
      if (app.pageType != PageType.BookInformationAuthorData) {
         app.resetState()
      }
      // Runs 500 ms later. After pending transactions run, the top back-stack entry decides whether the bottom bar
      // hides.
      Handler().postDelayed( object : Runnable {
         override fun run() {
            try {
               owner.app.fragmentManager.executePendingTransactions()
               val count = owner.app.fragmentManager.backStackEntryCount
               // The top entry's name must be a PageType constant. Any other name makes valueOf
               // throw, an empty back stack gives index -1, and a null name fails the !! check;
               // the catch logs every one of these.
               val type = PageType.valueOf(owner.app.fragmentManager.getBackStackEntryAt(count - 1).name!!)
               if (type == PageType.NovelChapterContent && owner.app.bottomView.visibility == View.VISIBLE) {
                  owner.app.setBottomBarState("hide", false)
               }
            } catch (e: Exception) {
               e.printStackTrace()
               Log.d("BookInformation", "onActivityCreated Exception")
            }
         }
      }, 500)
   }
}
