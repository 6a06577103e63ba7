/*
 * Handles a tap in a photo-source dialog. The first option's text selects mode 0 or 1 on the
 * editor before its image picker is launched, and then the dialog is dismissed.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import app.model.PageType;

public final class PhotoChoiceClickListener implements android.view.View.OnClickListener {
  public final StickyNoteEditFragment editor;
  public final String[]               options;
  public final Dialog                 dialog;

  public PhotoChoiceClickListener(StickyNoteEditFragment _editor, String[] _options, Dialog _dialog) {
    this.editor  = _editor;
    this.options = _options;
    this.dialog  = _dialog;
  }

  @Override
  public void onClick(View view) {
    PageType type = StickyNoteEditFragment.TYPE;

    // Only options[0] is tested, not the tapped view; if it matches neither text, nothing happens
    // and the dialog stays open.
    if (this.options[0] == "拍照") {
      Log.e("EdCreToolStNotesEd", "onClick --> 拍照 ");
      this.editor.mode = 0; //拍照
      this.editor.launchImagePicker();
      this.dialog.dismiss();
    }
    else if (this.options[0] == "相機膠捲") {
      Log.e("EdCreToolStNotesEd", "onClick --> 相機膠捲 ");
      this.editor.mode = 1; //相機膠捲
      this.editor.launchImagePicker();
      this.dialog.dismiss();
    }

  }
}
