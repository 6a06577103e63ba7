/*
 * Implements InstructionDialogFragment.DismissCallback but declares no methods; it only keeps the
 * HomeFragment and SharedPreferences.Editor handed in at construction.
 */
package app.ui;

import android.content.SharedPreferences;

import app.model.InstructionDialogFragment;

public final class PreferenceEditorHolder implements InstructionDialogFragment.DismissCallback {
    public final HomeFragment fragment;
    public final SharedPreferences.Editor editor;
    public PreferenceEditorHolder(HomeFragment view, SharedPreferences.Editor editor) {
        fragment = view;
        this.editor = editor;
    }

}
