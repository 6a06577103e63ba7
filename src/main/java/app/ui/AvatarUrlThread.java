/*
 * Runs off the UI thread to set fragment.avatarUrl, then starts AvatarShowRunnable, which moves
 * the display back to the UI thread. An empty or unreadable writer_avatar entry gets a fixed
 * fallback image address. Otherwise the stored address gets a query suffix made from a hash of the
 * current minute plus a random number, so repeated loads rarely ask for the same URL.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.BundleAndLogHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.util.Log;

import com.galmebex.ccstore.app.App;

import java.util.Calendar;

// 組出帶有時間碼的大頭貼網址
final class AvatarUrlThread extends Thread{
	final AvatarStartRunnable startRunnable;
	AvatarUrlThread(AvatarStartRunnable r){
		super();
		startRunnable = r;
	}

	public void run() {
		String writerAvatar;
		// If reading writer_avatar from userInfo throws for any reason, the exception is printed
		// and the value is treated like an empty avatar, so the fallback address is used.
		try {
			writerAvatar = startRunnable.loadRunnable.fragment.app.userInfo.get("writer_avatar").toString();
		} catch (Exception e) {
			e.printStackTrace();
			writerAvatar = "";
		}
		//判斷是否有大頭貼，若無大頭貼則套用假大頭貼。
		if (writerAvatar.equals("")) {
			startRunnable.loadRunnable.fragment.avatarUrl = "https://encrypted-tbn1.gstatic.com/images?q=tbn:ANd9GcShP0pC0S4H57dZ9gm1ZqBqKubmZpeP1hfLMH5yALPq73vJ-5_T2Q";
		} else {
			String unixTimeStr;
			String month;//月
			String day;//日
			String hour;//時
			String minute;//分
			String DateAndTime;//輸出字串
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);//年
			// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; each "< 10" branch below
			// builds the part with a "0" prefix instead, e.g. monthValue 3 goes through
			// concat("0", 3) while 11 goes through concat("", 11).
			int monthValue = cal.get(Calendar.MONTH) + 1;
			month = BundleAndLogHelpers.concat("", monthValue);
			if (monthValue < 10) {
				month = BundleAndLogHelpers.concat("0", monthValue);
			}
			int dayValue = cal.get(Calendar.DAY_OF_MONTH);
			day = BundleAndLogHelpers.concat("", dayValue);
			if (dayValue < 10) {
				day = BundleAndLogHelpers.concat("0", dayValue);
			}
			int hourValue = cal.get(Calendar.HOUR_OF_DAY);
			hour = BundleAndLogHelpers.concat("", hourValue);
			if (hourValue < 10) {
				hour = BundleAndLogHelpers.concat("0", hourValue);
			}
			int minuteValue = cal.get(Calendar.MINUTE);
			minute = BundleAndLogHelpers.concat("", minuteValue);
			if (minuteValue < 10) {
				minute = BundleAndLogHelpers.concat("0", minuteValue);
			}
			// Pieces are appended in the order year, "-", month, "-", day, " ", hour, ":", minute,
			// ":59", so DateAndTime has a seconds field that never changes.
			StringBuilder builder = new StringBuilder("");
			builder.append(year);
			builder.append("-");
			builder.append(month);
			builder.append("-");
			InflateAndTextHelpers.append(builder, day, " ", hour, ":");
			// 秒數固定為 59
			DateAndTime = KeyboardAndTextHelpers.appendToString(builder, minute, ":59");
			// This digits-only string is only logged; DateAndTime is the value that gets hashed.
			Log.d("現在日期時間", year + month + day + hour + minute);

			// With seconds fixed, the hashed string only changes from one minute to the next.
			// App.hashString must return at least three characters, or the substring throws and the
			// avatar is never shown.
			unixTimeStr = App.hashString(DateAndTime);
			// 去除最後三碼
			unixTimeStr = unixTimeStr.substring(0, unixTimeStr.length() - 3);

			// Math.random() lies in [0, 1), so the added integer runs from 1 to 999; for example
			// 0.5 gives (int)(499.5 + 1) = 500.
			startRunnable.loadRunnable.fragment.avatarUrl = InflateAndTextHelpers.appendToString(new StringBuilder().append(writerAvatar).append("?=").append(unixTimeStr),
					(int) (Math.random() * 999 + 1), " ");
		}

		// avatarUrl has been set on both branches by now; the new thread exists only to hop back
		// to the UI thread through AvatarShowRunnable.
		Thread t = new Thread(new AvatarShowRunnable(this));
		t.start();

	}
}
