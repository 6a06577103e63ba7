/*
 * Handles the search field's editor action. On the keyboard's done action with non-empty text, it
 * logs a "search" event with origin, content type and term, then applies the filters.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galmebex.ccstore.MainActivity;

import java.util.ArrayList;

public final class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorActionListener2(MainActivity owner) { activity = owner; }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId 6 is EditorInfo.IME_ACTION_DONE, so this string test equals actionId == 6.
        if (String.valueOf(actionId).equals("6") && activity.searchInput.getText().length() > 0) {
            ArrayList<String> params = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            params.add("origin");
            values.add("書架");
            params.add("content_type");
            values.add("雲端書房");
            params.add("search_term");
            values.add("" + activity.searchInput.getText().toString());
            activity.logFirebaseEvent("search", params, values);


            activity.applyFilters(Boolean.TRUE);

        }
        // Returning false leaves the action unconsumed, so the default handling still runs, even
        // after a search.
        return false;
    }
}
