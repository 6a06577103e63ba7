/*
 * Global-layout callback that keeps the shared content view sized to the space the soft keyboard
 * leaves free. Every value it reads or writes is static on StatusBarHelper (contentView,
 * contentParams, visibleHeight, keyboardShown and the three recorded heights), so it must run only
 * after that state is set up. On each layout pass it first records baseline heights for the
 * current orientation, but only when host has raised its keyboardOpen flag. It then resizes the
 * content view, but only for full-screen mode without forceResize or for one of the listed editing
 * pages, and only when the visible height has changed.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewTreeObserver;

import app.model.PageType;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * Supplies the keyboardOpen request flag and the App whose screenWidth, screenHeight,
     * fullScreen and forceResize values drive the sizing.
     */
    public final StatusBarHelper host;
    public final Activity activity;


    /**
     * The constructor takes a MainActivity, but the field keeps it as a plain Activity, because it
     * is only used to read the orientation.
     */
    public KeyboardLayoutListener(StatusBarHelper host,MainActivity activity){
        super();
        this.host=host;
        this.activity=activity;
    }

    @Override
    public final void onGlobalLayout() {

        // keyboardOpen works as a one-shot request: the baseline heights are recorded on the next
        // layout pass and the flag is cleared at the end, so later passes skip this block until
        // host raises it again.
        if(host.keyboardOpen) {
            // Only landscape and portrait are handled; any other orientation value leaves the
            // recorded heights unchanged but still clears the flag.
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //現在模式是橫屏

                System.out.println("20180612 .getRootView().getWidth 會抓螢幕真正的寬度 " + StatusBarHelper.contentView.getRootView().getWidth());
                System.out.println("20180612 getWidth 會抓螢幕真正的寬度 " + StatusBarHelper.contentView.getWidth());
                System.out.println("20180612 getScreenWidth 會抓螢幕真正的寬度 減掉系統的高度 " + host.app.screenWidth);
                System.out.println("20180612 .getRootView().getHeight 會抓UI真正的高度 " + StatusBarHelper.contentView.getRootView().getHeight());
                System.out.println("20180612 getHeight 會抓UI真正的高度 減掉系統的高度 " + StatusBarHelper.contentView.getHeight());
                System.out.println("20180612 getScreenHeight 會抓螢幕真正的高度" + host.app.screenHeight);
                // In landscape, keyboardShown becomes true, so the keyboard-closed branch below
                // re-measures the visible area instead of restoring keyboardlessHeight.
                StatusBarHelper.keyboardShown = true;
                StatusBarHelper.normalHeight = host.app.screenWidth;
                StatusBarHelper.fullHeight = StatusBarHelper.contentView.getHeight();
                // This is the screen height minus the space outside contentView; for example,
                // screenHeight 1080, root 1080 and content 1000 give 1080 - (1080 - 1000) = 1000.
                StatusBarHelper.keyboardlessHeight = host.app.screenHeight - (StatusBarHelper.contentView.getRootView().getHeight() - StatusBarHelper.contentView.getHeight());
                System.out.println("20180612 現在是橫屏 " + StatusBarHelper.normalHeight);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                System.out.println("20180612 .getRootView().getWidth " + StatusBarHelper.contentView.getRootView().getWidth());
                System.out.println("20180612 getWidth " + StatusBarHelper.contentView.getWidth());
                System.out.println("20180612 getScreenWidth " + host.app.screenWidth);
                System.out.println("20180612 .getRootView().getHeight " + StatusBarHelper.contentView.getRootView().getHeight());
                System.out.println("20180612 getHeight " + StatusBarHelper.contentView.getHeight());
                System.out.println("20180612 getScreenHeight " + host.app.screenHeight);
                //現在模式是豎屏
                StatusBarHelper.keyboardShown = false;
                // In portrait, keyboardShown becomes false, so a later keyboard close restores
                // normalHeight from keyboardlessHeight, which is the content height at this
                // moment.
                StatusBarHelper.fullHeight = ( host.app.screenWidth - (StatusBarHelper.contentView.getRootView().getWidth() - StatusBarHelper.contentView.getWidth()));
                StatusBarHelper.keyboardlessHeight = StatusBarHelper.contentView.getHeight();
                StatusBarHelper.normalHeight = StatusBarHelper.contentView.getHeight();
                System.out.println("20180612 現在是豎屏 " + StatusBarHelper.normalHeight);
            }
            host.keyboardOpen = false;
        }



        // Because && binds tighter than ||, forceResize only gates the full-screen test and the
        // BookInformationComment page; the other listed pages are resized whatever forceResize is.
        if((host.app.fullScreen && !host.app.forceResize) || App.currentPage==PageType.EditorAddBookName || App.currentPage==PageType.EditorBookInformation || App.currentPage==PageType.EditorBookInformationEdit || App.currentPage==PageType.EditorChapter || App.currentPage==PageType.VerificationPersonal || App.currentPage==PageType.VerificationCompany || App.currentPage==PageType.UserInformation_v1_writer_Modify || App.currentPage==PageType.UserInformation_v1_reader_Modify || App.currentPage==PageType.BookInformationComment && !host.app.forceResize || App.currentPage==PageType.MessageReaderSend_MeBook_Add|| App.currentPage==PageType.BookInformationReport || App.currentPage==PageType.EditorCreativeToolsStickyNotesEdit || App.currentPage==PageType.EditorCreativeToolsRolesEdit){

            int usableHeightNow = StatusBarHelper.getVisibleHeight();
            // Passes where the visible height equals the last recorded one do nothing, so a
            // requestLayout made here does not resize again on the next pass.
            if (usableHeightNow != StatusBarHelper.visibleHeight) {
                int totalHeight = StatusBarHelper.contentView.getRootView().getHeight();
                int heightDifference = totalHeight - usableHeightNow;

                // A gap of more than a quarter of the root height counts as an open keyboard. With
                // root 1920 and visible 1000, the gap is 920 > 480, so the content height becomes
                // 1000 plus statusBarHeight; a gap of 100 counts as closed.
                if (heightDifference > (totalHeight / 4)) {


                    // 鍵盤高度
                    StatusBarHelper.contentParams.height = totalHeight - heightDifference + StatusBarHelper.statusBarHeight;

                } else {

                    // 鍵盤收起
                    if (StatusBarHelper.keyboardShown) {
                        // The visible height is re-read, and totalHeight2 - heightDiffer3 equals
                        // that new value, so the content is sized to the visible area plus the
                        // status bar.
                        usableHeightNow = StatusBarHelper.getVisibleHeight();
                        int totalHeight2 = StatusBarHelper.contentView.getRootView().getHeight();
                        int heightDiffer3 = totalHeight2 - usableHeightNow;
                        StatusBarHelper.contentParams.height = (totalHeight2 - heightDiffer3) + StatusBarHelper.statusBarHeight;


                        StatusBarHelper.contentView.requestLayout();
                        StatusBarHelper.visibleHeight =  StatusBarHelper.getVisibleHeight();
                    }else{
                        // This restores the keyboard-free height recorded while in portrait and
                        // makes it the current normal height.
                        StatusBarHelper.normalHeight = StatusBarHelper.keyboardlessHeight;
                        StatusBarHelper.contentParams.height = StatusBarHelper.normalHeight;
                    }

                }
                // A single layout request applies whichever new contentParams.height was chosen
                // above.
                StatusBarHelper.contentView.requestLayout();

                // Remembered so that the next pass only acts when the visible height changes
                // again.
                StatusBarHelper.visibleHeight = usableHeightNow;
            }

        }
    }
}
