/*
 * Reaches the adapter, activity and App through the chain listener → UI task → bind task. It shows
 * the app-wide mask and progress bar first, then loads only if the fragment in
 * R.id.fragment_layout is a NovelCategoryMainFragment.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs after the click delay. It shows the category result views, then asks the current
 * NovelCategoryMainFragment to load products for the clicked category.
 */
public final class CategoryClickDelayTask implements Runnable {

    public final CategoryClickListener clickListener;

    public CategoryClickDelayTask(CategoryClickListener r) {
        this.clickListener = r;
    }

    @Override
    public void run() {
        final CategoryClickListener r = this.clickListener;
        final CategoryBindUiTask uiTask = r.uiTask;
        JSONObject jsonObject = r.jsonObject;

        uiTask.bindTask.adapter.app.maskLayout.setVisibility(View.VISIBLE);
        uiTask.bindTask.adapter.app.maskProgressBar.setVisibility(View.VISIBLE);

        // When another fragment fills the container, no load starts, and nothing in this method
        // hides the mask again.
        if (uiTask.bindTask.adapter.app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof NovelCategoryMainFragment) {
            NovelCategoryMainFragment CF = (NovelCategoryMainFragment)
                    uiTask.bindTask.adapter.app.fragmentManager.findFragmentById(R.id.fragment_layout);

            try {
                CF.loadProductsFromActivity(uiTask.bindTask.adapter.activity,
                        jsonObject.getString("id"), jsonObject.getString("name"),
                        uiTask.bindTask.adapter.account, uiTask.bindTask.adapter.userId);
            } catch (JSONException e) {
                // A missing "id" or "name" in the clicked entry ends here, after the mask has
                // already been shown.
                e.printStackTrace();
            }
        }
    }
}
