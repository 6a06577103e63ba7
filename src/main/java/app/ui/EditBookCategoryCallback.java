/*
 * Applies the server's project information after a book category edit. On status 200 the whole
 * reply becomes the app's projectInfo, the modified flag is cleared, content type and language are
 * copied out, and a broadcast announces the update. A null reply or any other status shows a
 * toast, while a parse or missing-key failure is only printed.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class EditBookCategoryCallback  implements OkHttpTask.ResultCallback {

	public final EditorBookCategoryFragment parent;
	public final Context context;

	/**
	 * The activity is kept only as a Context, used for the toasts and the broadcast.
	 */
	public EditBookCategoryCallback(final EditorBookCategoryFragment parent, final Activity paramContext) {
		this.parent = parent;
		this.context = paramContext;
	}

	@Override
	public final void onResult(final String response) {
		EditorBookCategoryFragment parent = this.parent;
		Context context = this.context;
		try {
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.get("status").toString().equals("200")) {
					// Stored before "contenttype" and "language" are read; if either key is
					// missing, get throws after projectInfo is already replaced, and no
					// broadcast is sent.
					parent.app.projectInfo = jsonObject;
					parent.app.bookInformationModified = false;
					parent.app.editorContentType = jsonObject.get("contenttype").toString();
					parent.app.language = jsonObject.get("language").toString();


					Log.d("EditBookCateAdpt", "20180803 01 ");
					// Receivers listening for the action "EditorBookInformationData_updata" get
					// the extra BookCategory set to the string "true".
					Intent BookShelf = new Intent("EditorBookInformationData_updata");
					BookShelf.putExtra("BookCategory", "true");
					context.sendBroadcast(BookShelf);
					Log.d("EditBookCateAdpt", "20180803 02 ");

				} else {
					Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
