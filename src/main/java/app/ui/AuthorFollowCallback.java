/*
 * Applies the result of a follow or unfollow request on the author data page. On status 200 it
 * restyles the attention button to match the requested follow value, records an event through
 * trackAuthorEvent and requests the follow list again. A null reply or any other status shows a
 * toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.R;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class AuthorFollowCallback implements OkHttpTask.ResultCallback {
	public final AuthorDataFragment fragment;
	public final String follow;

	public AuthorFollowCallback(AuthorDataFragment fragment, String follow) {
		this.fragment = fragment;
		this.follow = follow;
	}

	@Override
	public void onResult(String response) {
		try {
			if (response == null) {
				Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject json = new JSONObject(response);
			if (json.get("status").toString().equals("200")) {
				Log.d("BookInfoAuthorData", "20180426 content : " + response);
				String track;
				// Only "1" gives the followed look, black text on white; any other value gives
				// white text on orange. The event label is chosen in the same branch.
				if (follow.equals("1")) {
					fragment.attentionActionView.setText("關注中");
					fragment.attentionActionView.setTextColor(fragment.getActivity().getResources().getColor(R.color.black));
					fragment.attentionActionView.setBackgroundResource(R.drawable.rectangle_color_line_background_white);
					track = "關注";
				} else {
					fragment.attentionActionView.setText("關注");
					fragment.attentionActionView.setTextColor(fragment.getActivity().getResources().getColor(R.color.white));
					fragment.attentionActionView.setBackgroundResource(R.drawable.rectangle_color_line_background_orange);
					track = "取消關注";
				}
				// The event carries the fragment's current content type and tab position.
				AuthorDataFragment.trackAuthorEvent(fragment, fragment.getContentType(), fragment.getTabPosition(), track);
				fragment.getContext();
				AuthorDataFragment.requestFollowList(fragment);
			} else {
				Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
