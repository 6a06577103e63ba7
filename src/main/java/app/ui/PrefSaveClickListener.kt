/*
 * On any dialog button, stores "data" as "true" through the given editor; commit writes
 * synchronously.
 */
package app.ui

import android.content.DialogInterface
import android.content.SharedPreferences

class PrefSaveClickListener(
   private val editor: SharedPreferences.Editor
) : DialogInterface.OnClickListener {
   override fun onClick(
      dialog: DialogInterface,
      which: Int
   ) {
      editor.putString("data", "true").commit()
   }
}
