/*
 * Turns a dialog choice into a one-book deletion. It puts the app into delete mode with a count of
 * one, shows the edit panel, and makes the selected book id the only entry in the adapter's shared
 * id list. It then asks the SecondBookCaseFragment found by its class-name tag to delete; without
 * that fragment, the mode and selection change but nothing is deleted.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.app.App;

//   Handles the remove-from-shelf choice of the delisted book dialog.
public final class RemoveFromShelfListener implements DialogInterface.OnClickListener {

    public final CloudBookItemClickListener clickListener;

    public RemoveFromShelfListener(CloudBookItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App app = clickListener.adapter.app;
        app.selectedCount = 1;
        app.deleteMode = true;
        app.editPanel.setVisibility(View.VISIBLE);

        clickListener.adapter.selectedIds.clear();
        clickListener.adapter.selectedIds.add(app.selectedBookId);
        app.selectedBookIds = clickListener.adapter.selectedIds;

        Fragment current = app.fragmentManager.findFragmentByTag(SecondBookCaseFragment.class.getName());
        if (current instanceof SecondBookCaseFragment) {
            ((SecondBookCaseFragment) current).deleteSelected(true);
        }
    }

}
