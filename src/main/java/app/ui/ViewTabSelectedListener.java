/*
 * Keeps the editor fragment's view pager and the app's editorTabIndex in step with tab selection.
 * The forceSecondTab flag pins the pager to page 1. Selecting tab 0 while the fragment is ready
 * restores the saved page instead. Any other selection moves to the tab's page and records it.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;
import com.galmebex.ccstore.app.App;

public final class ViewTabSelectedListener implements TabLayout.BaseOnTabSelectedListener {
    public final EditorBookInformationFragment owner;

    public ViewTabSelectedListener(EditorBookInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        EditorBookInformationFragment editorBookInformFrag = this.owner;
        // While forceSecondTab is set, every selection lands on page 1, whatever tab was chosen.
        if (editorBookInformFrag.app.forceSecondTab) {
            editorBookInformFrag.viewPager.setCurrentItem(1);
            editorBookInformFrag.app.editorTabIndex = 1;
        } else if (tab.getPosition() == 0 && editorBookInformFrag.isReady().booleanValue()) {
            editorBookInformFrag.viewPager.setCurrentItem(editorBookInformFrag.app.editorTabIndex);
            App app = editorBookInformFrag.app;
            app.editorTabIndex = app.editorTabIndex;
            editorBookInformFrag.setReady(Boolean.valueOf(false));
            EditorBookInformationFragment.trackEditorScreen(editorBookInformFrag);
            try {
                int tabIndex = editorBookInformFrag.app.editorTabIndex;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The pager always follows the tab here.
            editorBookInformFrag.viewPager.setCurrentItem(tab.getPosition());
            // Tabs are only refreshed when the position really changes. This avoids redundant
            // trackEditorScreen calls.
            if (tab.getPosition() != editorBookInformFrag.app.editorTabIndex) {
                editorBookInformFrag.app.editorTabIndex = tab.getPosition();
                EditorBookInformationFragment.trackEditorScreen(editorBookInformFrag);
                try {
                    int tabIndex = editorBookInformFrag.app.editorTabIndex;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }

    /**
     * Unselect and reselect events need no handling.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
