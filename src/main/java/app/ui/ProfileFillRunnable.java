/*
 * Runs on the UI thread and copies the profile from app.userInfo into the form. The nickname and
 * description are copied only when they are not empty, and U+FFFD replacement characters are
 * stripped from the description. Then app.account goes into idEdit and app.email into accountEdit.
 * It ends by setting clickEnabled; if any lookup throws, the remaining steps are skipped and
 * clickEnabled is not set here.
 */
package app.ui;

import android.util.Log;

public final class ProfileFillRunnable implements Runnable
{

	public final ProfileLoadRunnable loadRunnable;
	
	public ProfileFillRunnable(ProfileLoadRunnable loadRunnable){
		this.loadRunnable = loadRunnable;
	}
	
	@Override
	public final void run() {
		ProfileLoadRunnable handle = this.loadRunnable;
		try {
			if(!handle.fragment.app.userInfo.get("reader_nickname").equals("")){
				handle.fragment.nicknameEdit.setText(handle.fragment.app.userInfo.get("reader_nickname").toString());
			}
			if(!handle.fragment.app.userInfo.get("reader_description").equals("")){
				String intro = handle.fragment.app.userInfo.get("reader_description").toString().replace("\uFFFD", "");
				handle.fragment.introEdit.setText(intro);
			}
			handle.fragment.idEdit.setText(handle.fragment.app.account);
			Log.d("UserInfoV1ReaderMod","Email : " + handle.fragment.app.email);
			handle.fragment.accountEdit.setText(handle.fragment.app.email);
			handle.fragment.app.clickEnabled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
