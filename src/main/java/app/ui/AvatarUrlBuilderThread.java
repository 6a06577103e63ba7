/*
 * Worker thread that sets fragment.avatarUrl from the reader_avatar entry of app.userInfo, then
 * starts AvatarLoadPostRunnable on another thread so the image loads on the UI thread. An empty
 * entry, or a lookup that throws, selects a fixed default image URL. Otherwise it appends a query
 * suffix built from the current local time and a random number, so that repeated visits produce
 * differing URLs.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.BundleAndLogHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.util.Log;

import com.galmebex.ccstore.app.App;

import java.util.Calendar;

public final class AvatarUrlBuilderThread extends Thread
{
	public final AvatarUrlRunnable urlRunnable;
	public AvatarUrlBuilderThread(final AvatarUrlRunnable urlRunnable)
	{
		super();
		this.urlRunnable = urlRunnable;
	}
	@Override
	public final void run()
	{
		String readerAvatar = "";
		try {
			// If the lookup or toString throws, the trace is printed and readerAvatar stays "", so
			// the default URL is chosen below.
			readerAvatar = this.urlRunnable.initRunnable.fragment.app.userInfo.get("reader_avatar").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(readerAvatar.equals("")){
			//使用預設圖片
			this.urlRunnable.initRunnable.fragment.avatarUrl = "https://encrypted-tbn1.gstatic.com/images?q=tbn:ANd9GcShP0pC0S4H57dZ9gm1ZqBqKubmZpeP1hfLMH5yALPq73vJ-5_T2Q";
		}else{
			//重新設定avatarImage的網址
			final App app = this.urlRunnable.initRunnable.fragment.app;
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, hence the +1. Each part below 10 gets a leading
			// "0", for example month 3 becomes "03" and minute 5 becomes "05".
			int month = calendar.get(Calendar.MONTH) + 1;
			String tmp_month = BundleAndLogHelpers.concat("", month);
			if (month < 10)
				tmp_month = BundleAndLogHelpers.concat("0", month);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String tmp_day = BundleAndLogHelpers.concat("", day);
			if (day < 10)
				tmp_day = BundleAndLogHelpers.concat("0", day);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			String tmp_hour = BundleAndLogHelpers.concat("", hour);
			if (hour < 10)
				tmp_hour = BundleAndLogHelpers.concat("0", hour);
			int minute = calendar.get(Calendar.MINUTE);
			String tmp_min = BundleAndLogHelpers.concat("", minute);
			if (minute < 10)
				tmp_min = BundleAndLogHelpers.concat("0", minute);

			StringBuilder builder = new StringBuilder("");
			builder.append(year);
			builder.append("-");
			builder.append(tmp_month);
			builder.append("-");
			InflateAndTextHelpers.append(builder, tmp_day, " ", tmp_hour, ":");
			// The text has the form yyyy-MM-dd HH:mm:59, with the seconds fixed at 59.
			String nowDateTime = KeyboardAndTextHelpers.appendToString(builder, tmp_min, ":59");
			Log.d("現在日期時間", year + tmp_month + tmp_day + tmp_hour + tmp_min);

			// App.toTimestamp converts that text, and then the last three characters of its result
			// are cut off.
			nowDateTime = App.toTimestamp(nowDateTime);
			nowDateTime = nowDateTime.substring(0, nowDateTime.length() - 3);

			// Math.random() * 999 + 1 lies in [1, 1000), so the cast gives a value from 1 to 999.
			int randomNum = (int) (Math.random() * (999) + 1);
			// The URL starts with readerAvatar, then "?=" and the shortened timestamp; the helper
			// then appends randomNum and " ".
			this.urlRunnable.initRunnable.fragment.avatarUrl = InflateAndTextHelpers.appendToString(
					new StringBuilder().append(readerAvatar).append("?=").append(nowDateTime), randomNum, " ");
		}

		// Reached from both branches, so the image load always runs after avatarUrl has been set.
		new Thread(new AvatarLoadPostRunnable(this)).start();
	}
}
