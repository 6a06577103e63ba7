package app.model

import app.tracking.AnalyticsEvent
import com.galmebex.ccstore.app.App

/**
 * The app's pages. Each back-stack entry is named after one of these constants, and each page
 * keeps the screen event it was last shown with, so that going back can report it again.
 */
enum class PageType {
    BookCategoryMain, BookCategoryStore, BookInformation, BookInformationAuthorData,
    BookInformationBuyChapter, BookInformationBuyChapterBatch, BookInformationComment,
    BookInformationDirectory, BookInformationReport,
    EditorAddBookClass, EditorAddBookName, EditorBookCategory, EditorBookInformation,
    EditorBookInformationChapterPoint, EditorBookInformationEdit, EditorBookInformationList,
    EditorChapter, EditorCreativeToolsRoles, EditorCreativeToolsRolesEdit,
    EditorCreativeToolsRolesEditCategory, EditorCreativeToolsRolesEditSetting,
    EditorCreativeToolsStickyNotes, EditorCreativeToolsStickyNotesEdit,
    EditorCreativeToolsStickyNotesEditTag, EditorHomeFragment, EditorNovelCategory,
    Fragment_Member, HomeFragment, HomeSeeMore, HomeSeeMore_TopicNovel, HomeStoreNoTab,
    HomeStoreTab, LoginTermsOfService, MessageFollowManagement, MessageFragment,
    MessageReaderSend_MeBook_Add, NovelCategoryMain, NovelCategoryStore, NovelChapterContent,
    NovelChapterContentMore, SearchFragment1, SecondBookCase, Topic_T_Fragment,
    UserInformation_v1, UserInformation_v1_ConsumerRecords, UserInformation_v1_Payment,
    UserInformation_v1_ReserveValue, UserInformation_v1_SalesStatistics,
    UserInformation_v1_reader_Modify, UserInformation_v1_writer_Modify,
    VerificationCompany, VerificationPersonal, ViewFragment1_LeaderboardFilter;

    /** The screen event this page was last shown with; null until it is tracked. */
    @JvmField
    var analyticsEvent: AnalyticsEvent? = null

    companion object {
        /** Records that page is now shown with event. */
        @JvmStatic
        fun setCurrentPageEvent(app: App?, page: PageType?, event: AnalyticsEvent?) {
            if (page == null) return
            page.analyticsEvent = event
        }
    }
}
