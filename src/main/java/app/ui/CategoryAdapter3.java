/*
 * Binds a JSON array of categories to tappable rows and opens the product list of the tapped one.
 * Each bind tags the row with its position and starts a fresh thread, which only posts an update
 * back to the UI thread. That update fills the name and count, colours the row from selectedFlags
 * and installs a click listener. A click marks the row selected, redraws it, and 300 ms later asks
 * the BookCategoryMainFragment shown in fragment_layout to request products for this adapter's
 * category and the tapped row.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds one Boolean per row index, read when a row is drawn and set to true on its first
     * click; it is a raw list, so reads are cast back to boolean.
     */
    public final ArrayList selectedFlags = new ArrayList();
    public final Activity activity;
    public final String categoryId;
    public final String categoryName;
    /**
     * Rows are read by index; each object is expected to carry name and num_title for display, and
     * id and name for the product request.
     */
    public final JSONArray items;
    public final App app;
    /**
     * Stays null unless assigned from outside, and onClick then skips the selection notice.
     */
    public OnItemClickListener listener;

    public CategoryAdapter3(Activity activity, JSONArray items, String categoryId, String categoryName) {
        super();
        this.activity = activity;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.items = items;
        app = (App)activity.getApplication();

        try {
            // Adds items.length() + 1 false flags, e.g. 3 items give 4 flags, so every row index
            // has a flag before any click reads it.
            for(int i = 0; i <= items.length(); ++i)
                selectedFlags.add(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // region implements

    @Override
    public final int getItemViewType(int position) {
        // Always 0, so onCreateViewHolder always takes the CategoryViewHolder branch; any other
        // type would yield a null holder.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if(viewType == 0) {
            View view = InflateAndTextHelpers.inflate(parent , R.layout.adapter_novelcategorymain , parent , false);
            vh = new CategoryViewHolder(view);
        }

        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        Thread bindThread = null;

        if(vh instanceof CategoryViewHolder) {
            // The tag records the position at bind time; UpdateRowRunnable compares against it to
            // drop updates meant for an earlier binding of a recycled view.
            vh.itemView.setTag(position);
            // The thread only posts UpdateRowRunnable through runOnUiThread, so the row is filled
            // in a later main-thread pass after onBindViewHolder returns.
            bindThread = new Thread(new BindRunnable(this , position , vh));
            bindThread.start();
        }
    }

    @Override
    public final int getItemCount() {
        // Counts rows from the array, not from selectedFlags, which holds one more entry.
        return items.length();
    }

    // endregion

    // region 'runnable' & 'ui logic'


    private final class BindRunnable implements Runnable {

        private final CategoryAdapter3 adapter;
        private final int position;
        private final RecyclerView.ViewHolder holder;

        private BindRunnable(CategoryAdapter3 adapter, int position, RecyclerView.ViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void run() {
            adapter.activity.runOnUiThread(new UpdateRowRunnable(this));
        }
    }

    private final class UpdateRowRunnable implements Runnable {

        private final BindRunnable bindRunnable;

        private UpdateRowRunnable(BindRunnable bindRunnable) {
            super();
            this.bindRunnable = bindRunnable;
        }

        @Override
        public void run() {
            try {
                // Skips a post for a position this holder is no longer bound to.
                if(!Integer.valueOf(bindRunnable.position).equals(bindRunnable.holder.itemView.getTag())) {
                    return;
                }

                // getJSONObject and getString throw on a missing index or key; the catch prints
                // it, and any view not yet set keeps what the recycled row last showed.
                JSONObject jsonObj = bindRunnable.adapter.items.getJSONObject(bindRunnable.position);
                ((CategoryViewHolder) bindRunnable.holder).titleView.setText(jsonObj.getString("name"));
                ((CategoryViewHolder) bindRunnable.holder).countView.setText(jsonObj.getString("num_title"));

                // Selected rows get orange text and the orange rounded background; others get
                // black text and the line background, which also resets a recycled view
                // highlighted for another row.
                if((boolean) bindRunnable.adapter.selectedFlags.get(bindRunnable.position)) {
                    ((CategoryViewHolder) bindRunnable.holder).titleView.setTextColor(bindRunnable.adapter.activity.getResources().getColor(R.color.orange));
                    ((CategoryViewHolder) bindRunnable.holder).container.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_orange);
                }
                else {
                    ((CategoryViewHolder) bindRunnable.holder).titleView.setTextColor(bindRunnable.adapter.activity.getResources().getColor(R.color.black));
                    ((CategoryViewHolder) bindRunnable.holder).container.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line);
                }

                ((CategoryViewHolder) bindRunnable.holder).container.setOnClickListener(new RowClickListener(this , jsonObj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final class RowClickListener implements View.OnClickListener {

        private final UpdateRowRunnable updateRowRunnable;
        private final JSONObject jsonObject;

        private RowClickListener(UpdateRowRunnable updateRowRunnable, JSONObject jsonObject) {
            super();
            this.updateRowRunnable = updateRowRunnable;
            this.jsonObject = jsonObject;
        }

        @Override
        public void onClick(View view) {
            try {
                // Only the first click on a row sends onItemSelected and redraws it; later clicks
                // go straight to the delayed open.
                if(!(boolean) updateRowRunnable.bindRunnable.adapter.selectedFlags.get(updateRowRunnable.bindRunnable.position)) {
                    // The listener has to be a CategoryMainSelectionHandler; another type fails
                    // the cast, and the catch then skips the flag update and the delayed open.
                    if(updateRowRunnable.bindRunnable.adapter.listener != null) {
                        ((CategoryMainSelectionHandler) updateRowRunnable.bindRunnable.adapter.listener).onItemSelected();
                    }

                    updateRowRunnable.bindRunnable.adapter.selectedFlags.set(updateRowRunnable.bindRunnable.position , true);
                    // Rebinds just this row, which runs the bind cycle again and draws the orange
                    // highlight from the flag set above.
                    updateRowRunnable.bindRunnable.adapter.notifyItemRangeChanged(updateRowRunnable.bindRunnable.position , 1);
                }

                // open the category products after the selection highlight has been drawn
                new Handler().postDelayed(new OpenFragmentRunnable(this) , 300);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private final class OpenFragmentRunnable implements Runnable {

        private final RowClickListener rowClickListener;

        private OpenFragmentRunnable(RowClickListener rowClickListener) {
            this.rowClickListener = rowClickListener;
        }

        @Override
        public void run() {
            // Looks up the fragment occupying fragment_layout when the delay ends, not when the
            // row was clicked.
            Fragment fg = rowClickListener.updateRowRunnable.bindRunnable.adapter.app.fragmentManager.findFragmentById(R.id.fragment_layout);
            BookCategoryMainFragment categoryMainFragment = null;

            // For any other fragment, the panels are not shown and no products are requested.
            if(fg instanceof BookCategoryMainFragment) {
                try {
                    categoryMainFragment = (BookCategoryMainFragment)fg;
                    String rowId = rowClickListener.jsonObject.getString("id");
                    String rowName = rowClickListener.jsonObject.getString("name");
                    // The progress bar and mask are shown before requestProducts so they cover the
                    // screen while it runs.
                    rowClickListener.updateRowRunnable.bindRunnable.adapter.app.maskProgressBar.setVisibility(View.VISIBLE);
                    rowClickListener.updateRowRunnable.bindRunnable.adapter.app.maskLayout.setVisibility(View.VISIBLE);
                    // Passes the adapter's parent category id and name first, then the tapped
                    // row's id and name.
                    categoryMainFragment.requestProducts(
                            rowClickListener.updateRowRunnable.bindRunnable.adapter.categoryId,
                            rowClickListener.updateRowRunnable.bindRunnable.adapter.categoryName,
                            rowId,
                            rowName
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // endregion

    // region 'ViewHolder' & 'Classes about type'


    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView, countView;
        public final LinearLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            // Looks up the container, title and count views once per holder so each bind reuses
            // them.
            container = (LinearLayout)itemView.findViewById(R.id.adapter_novelcategorymain_all);
            titleView = (TextView)itemView.findViewById(R.id.adapter_novelcategorymain_textview1);
            countView = (TextView)itemView.findViewById(R.id.adapter_novelcategorymain_textview2);
        }
    }


    /**
     * Declares no methods; onClick casts the stored listener to CategoryMainSelectionHandler to
     * call onItemSelected.
     */
    public static interface OnItemClickListener {
    }



    // endregion
}
