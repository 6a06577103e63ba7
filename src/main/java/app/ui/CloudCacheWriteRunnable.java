/*
 * Saves the fragment's cloud shelf data to preferences once the loaded count matches the app's
 * cloud shelf count, checking again every 300 ms until then. It reposts the fragment's
 * cacheWriteRunnable field, so polling depends on that field holding this task.
 */
package app.ui;

import android.util.Log;

import com.galmebex.ccstore.app.App;

public final class CloudCacheWriteRunnable implements Runnable {
  public final SecondBookCaseFragment fragment;

  public CloudCacheWriteRunnable(SecondBookCaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    SecondBookCaseFragment f = fragment;
    try {

      // Wait until the whole cloud list has been loaded
      if (f.loadedCount != f.app.cloudShelfCount) {
        f.cacheHandler.postDelayed(f.cacheWriteRunnable, 300);
        return;
      }

      // Removes any queued copies of the task so no further poll runs after the write.
      f.cacheHandler.removeCallbacks(f.cacheWriteRunnable);

      // Entries are sorted by addshelf_date and saved under a key that includes the account,
      // giving each account its own cache. commit writes synchronously.
      f.prefsEditor.putString("SecondBookCase_Cache_Clound_AllData" + f.app.account, App.sortJsonArray(f.cloudCacheData, "addshelf_date", true).toString()).commit();
      Log.d("SecondBookCase", "20220110 cloud_firstCacheData_jsonArray 最終長度是 " + f.cloudCacheData.length());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
