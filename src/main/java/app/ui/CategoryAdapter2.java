/*
 * Shows a JSON array of categories as RecyclerView rows, each with the entry's "name" and
 * "num_title". CategoryBindTask posts CategoryBindUiTask, which paints a row by its flag in
 * selected and attaches a CategoryClickListener. A click on an unpicked row sets its flag and
 * rebinds only that row. After a delay, CategoryClickDelayTask asks the category fragment to load
 * products, using the account and userId held here. Apart from the Activity and App, all shared
 * state lives in this adapter, and the task chain reads it through back-references.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Adapter for category rows. Each row is bound on the UI thread, and a per-position flag
 * list records which categories have been picked.
 */
public final class CategoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final App app;
    /**
     * May stay null, and a click then skips the notification. When it is set, the click handler
     * casts it to CategoryPickHandler, so it must be of that type.
     */
    public CategoryListener listener;
    public final String account;
    public final String userId;
    public final JSONArray categories;
    /**
     * Raw list of Boolean flags indexed by adapter position. Only CategoryClickListener changes
     * it, and only ever to true, so a picked row keeps its orange style.
     */
    public final ArrayList selected = new ArrayList<>();

    public CategoryAdapter2(Activity activity, JSONArray categories, String account, String userId) {
        this.activity = activity;
        this.account = account;
        this.userId = userId;
        this.categories = categories;
        this.app = (App) activity.getApplication();

        // Every category starts unselected, with one false flag per index from 0 to length().
        for (int i = 0; i <= categories.length(); i++) {
            this.selected.add(false);
        }
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout container;
        public final TextView nameView;
        public final TextView countView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.adapter_novelcategorymain_all);
            nameView = (TextView)itemView.findViewById(R.id.adapter_novelcategorymain_textview1);
            countView = (TextView)itemView.findViewById(R.id.adapter_novelcategorymain_textview2);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the JSON array, so an empty array shows no rows.
        return categories.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, the only type onCreateViewHolder inflates.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // CategoryBindTask only posts CategoryBindUiTask to the UI thread.
        if (holder instanceof CategoryViewHolder) {
            // onBindViewHolder normally runs on the UI thread, where Activity.runOnUiThread runs
            // the action at once. The row is therefore bound before this call returns.
            new CategoryBindTask(this, position, holder).run();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View rowView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_novelcategorymain, parent, false);
            return new CategoryViewHolder(rowView);
        }

        // Unreachable for this adapter, because getItemViewType only returns 0.
        return null;
    }

    /**
     * Marker with no methods. CategoryClickListener calls onCategoryPicked through the
     * CategoryPickHandler type instead.
     */
    public interface CategoryListener {}
}
