/*
 * Handles the reply to a comment request on a book's forum. A null reply shows a network toast.
 * Status 200 logs the reply and calls BookInfoCommentAdapter.requestForum with the parent adapter,
 * the context and parent.forumId. Any other status, or a parse error, shows a generic failure
 * toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class BookInfoCommentCallback  implements OkHttpTask.ResultCallback {

	public final BookInfoCommentAdapter parent;
	public final Context context;

	public BookInfoCommentCallback(final BookInfoCommentAdapter parent, final Context paramContext) {
		this.parent = parent;
		this.context = paramContext;
	}

	@Override
	public final void onResult(final String response) {
		Context context = this.context;
		try {
			if (response != null) {
				// An empty reply counts as success.
				JSONObject body = (response.trim()
						.length() > 0) ? new JSONObject(response) : new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
				// A missing "status" key throws JSONException, which is caught below and shows a
				// toast.
				if (body.get("status").toString().equals("200")) {
					// Status is compared as text, so both the number 200 and the string "200"
					// pass.
					Log.d("BookInfoCmtAdpt", "content : ".concat(response));
					BookInfoCommentAdapter.requestForum(parent, context,parent.forumId);
				} else {
					Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
		}
	}

}
