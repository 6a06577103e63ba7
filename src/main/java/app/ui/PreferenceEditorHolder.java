package app.ui;

import android.content.SharedPreferences;

import app.model.InstructionDialogFragment;

/**
 * Holds the fragment and a SharedPreferences editor for the dismiss callback.
 */
public final class PreferenceEditorHolder implements InstructionDialogFragment.DismissCallback {
    public final HomeFragment2 HomeFragment2;
    public final SharedPreferences.Editor editor;
    public PreferenceEditorHolder(HomeFragment2 view, SharedPreferences.Editor editor) {
        HomeFragment2 = view;
        this.editor = editor;
    }

}
