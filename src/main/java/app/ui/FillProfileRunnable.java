/*
 * Runs on the UI thread and copies the nickname, description, account ID and email from app into
 * the form, then re-enables clicks.
 */
package app.ui;

// 在 UI 執行緒填入作家資料
final class FillProfileRunnable implements Runnable{
	final LoadProfileRunnable loader;
	FillProfileRunnable(LoadProfileRunnable l){
		loader=l;
	}
	public void run(){
		try {
			// An empty nickname leaves the field and counter untouched; otherwise the counter
			// shows the text length, e.g. a 12-character name gives "12/30".
			if (!loader.fragment.app.userInfo.get("writer_nickname").equals("")) {
				loader.fragment.nameInput.setText(loader.fragment.app.userInfo.get("writer_nickname").toString());
				loader.fragment.nameCounter.setText(loader.fragment.nameInput.getText().toString().length() + "/30");
			}

			if (!loader.fragment.app.userInfo.get("writer_description").equals("")) {
				// U+FFFD replacement characters are stripped before display, so the "/300" count
				// covers only the remaining characters.
				String tmpStr = loader.fragment.app.userInfo.get("writer_description").toString().replace("\uFFFD", "");
				loader.fragment.introInput.setText(tmpStr);
				loader.fragment.introCounter.setText(loader.fragment.introInput.getText().toString().length() + "/300");
			}

			loader.fragment.userIdInput.setText(loader.fragment.app.account);
			loader.fragment.accountInput.setText(loader.fragment.app.email);

			// Reached only if nothing above threw; any exception jumps to the catch, leaving
			// clickEnabled unchanged and the later fields unfilled.
			loader.fragment.app.clickEnabled = true;//按鈕 back 結束前 暫時停留在該畫面
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
