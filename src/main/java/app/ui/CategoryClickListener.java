/*
 * Click handler for one category row. It marks the row picked, notifies the listener once, and
 * schedules CategoryClickDelayTask 300 ms later on a Handler bound to the clicking thread's
 * looper.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import org.json.JSONObject;

public final class CategoryClickListener implements View.OnClickListener {

    public final CategoryBindUiTask uiTask;
    public final JSONObject jsonObject;

    public CategoryClickListener(CategoryBindUiTask r, JSONObject o) {
        this.uiTask = r;
        this.jsonObject = o;
    }

    @Override
    public void onClick(View v) {
        try {
            final CategoryBindUiTask uiTask = this.uiTask;
            final CategoryBindTask r = uiTask.bindTask;

            try {
                // Only the first click on an unpicked row changes state: notify, set the flag,
                // then rebind one item starting at this position so it turns orange. Every click,
                // including repeats on a picked row, still schedules the delayed product load.
                if (!((boolean) r.adapter.selected.get(r.position))) {
                    if (r.adapter.listener != null) ((CategoryPickHandler) r.adapter.listener).onCategoryPicked();
                    r.adapter.selected.set(r.position, true);
                    r.adapter.notifyItemRangeChanged(r.position, 1);
                }

                (new Handler()).postDelayed(new CategoryClickDelayTask(this), 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
