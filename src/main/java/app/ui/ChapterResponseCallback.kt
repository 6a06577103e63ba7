/*
 * Handles the response to a chapter tap in ChapterAdapter and opens that chapter's content page.
 * Once parsed, the body goes into app.chapterResponse, and a status other than "200", or a parse
 * failure, returns without navigating. On success, ChapterContentFragment gets the saved list
 * position and the adapter's bookId. The origin page passed to FragmentNavigator is
 * BookInformation when App.currentPage is that page, and BookInformationDirectory otherwise.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.app.App
import org.json.JSONObject

class ChapterResponseCallback(
    val holder: ChapterAdapter,
    val position: Int
) : OkHttpTask.ResultCallback {

    override fun onResult(response: String?) {
        val adapterInstance = this.holder
        var pageTypeFromApp: PageType? = null
        var bookInformationPageType: PageType? = null

        try {
            val jsonResponse = JSONObject(response)
            adapterInstance.app.chapterResponse = jsonResponse

            if (jsonResponse.get("status").toString() != "200") {
                return
            }

            pageTypeFromApp = App.currentPage
            bookInformationPageType = PageType.BookInformation

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val savedHolderPosition = this.position

        try {
            // === compares enum constants by identity, which for enums gives the same result as
            // equality.
            if (pageTypeFromApp === bookInformationPageType) {
                FragmentNavigator.open(
                    adapterInstance.activity,
                    bookInformationPageType!!,
                    ChapterContentFragment.newInstance(savedHolderPosition, adapterInstance.bookId),
                    ChapterContentFragment.contentType
                )
            } else {
                FragmentNavigator.open(
                    adapterInstance.activity,
                    PageType.BookInformationDirectory,
                    ChapterContentFragment.newInstance(savedHolderPosition, adapterInstance.bookId),
                    ChapterContentFragment.contentType
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
