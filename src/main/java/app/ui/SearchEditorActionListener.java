/*
 * Runs a chapter search from the search box when the keyboard action is triggered, or shows a
 * toast asking for a keyword.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorActionListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String action = String.valueOf(actionId);
        // actionId 6 is EditorInfo.IME_ACTION_DONE. Other actions do nothing here.
        if (action.equals("6")) {
            MainActivity activity = this.activity;
            if (activity.chapterSearchText.getText().length() > 0) {
                // The loading view is shown before the search starts.
                activity.app.loadingView.setVisibility(View.VISIBLE);
                MainActivity.searchArticles(activity, activity.chapterSearchSwitch.isChecked(), activity.chapterSearchText.getText().toString());
            } else {
                Toast.makeText(activity,"請輸入搜尋關鍵字", Toast.LENGTH_SHORT).show();
            }
        }
        // Always returns false, so the event is not consumed and the default editor action still
        // runs.
        return false;
    }
}
