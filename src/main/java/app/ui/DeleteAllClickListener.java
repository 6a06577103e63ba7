/*
 * Handles a dialog button press by asking the hosting MainActivity to delete stored chapter
 * content for the fragment's item, under either the app account or "GUEST".
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import android.content.DialogInterface;

import com.galmebex.ccstore.MainActivity;

public final class DeleteAllClickListener implements DialogInterface.OnClickListener {

    public final ChapterListFragment owner;

    public DeleteAllClickListener(ChapterListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int e = ChapterListFragment.DEFAULT_INDEX;
        owner.getClass();

        try {
            // The delete runs under "GUEST" unless the app holds a non-null, non-empty cookie, in
            // which case the app's account name is used.
            String act = "GUEST";
            if (owner.app.cookie != null && !owner.app.cookie.equals(""))
                act = owner.app.account;

            ((MainActivity) owner.getContext()).deleteNovelChapterContent(owner.itemId, act, owner.app.bookInfo.getString("title"));
        } catch (Exception ex) {
            // Any exception, such as the cast failing when the context is not a MainActivity, is
            // only logged, and the click then does nothing else.
            LogAndDialogHelpers.logError("novelchaptercontentlist_alldelete_action(): e = ", ex);
        }
    }
}
