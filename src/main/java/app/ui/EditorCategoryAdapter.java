/*
 * Shows each entry of groupData's "list" array as a row with a title, an action text and a
 * three-column grid of that entry's "member" items. Binding goes through CategoryRowLoader, which
 * posts CategoryRowBinder to the UI thread. The binder builds an EditorNovelCategoryAdapter for
 * the row's members and stores it in app.categoryAdapters at the row's position. The constructor
 * sizes that shared array to the list length, so it must run before any row is bound. There is a
 * single view type.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EditorCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final App app;
    public final Context context;
    /**
     * Expected to hold a "list" array. Binding and clicks read "name", "member" and "id" from each
     * of its items.
     */
    public JSONObject groupData = new JSONObject();
    public final String categoryType;
    /**
     * Holds the most recently inflated row and is replaced on each onCreateViewHolder call.
     */
    public View rowView;

    public EditorCategoryAdapter(FragmentActivity activity2, Context context2, String categoryType2, JSONObject groupData2) {
        this.activity = activity2;
        this.context = context2;
        this.groupData = groupData2;
        this.app = (App) activity2.getApplication();
        this.categoryType = categoryType2;
        // The getHomeTab lookup only reads "categoryType", and its value is dropped. If it throws,
        // the catch skips the sizing below and app.categoryAdapters keeps whatever it held before.
        try {
            ((MainActivity) activity2).getHomeTab(categoryType2).getString("categoryType");
            // Gives one slot per list item. For example, 4 groups give 4 slots, which the binder
            // fills by row position.
            this.app.categoryAdapters = new EditorNovelCategoryAdapter[groupData2.getJSONArray("list").length()];
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Only type 0 exists (see getItemViewType), and any other type gets null.
        if (viewType != 0) {
            return null;
        }
        this.rowView = InflateAndTextHelpers.inflate(group, R.layout.adapter_editornovelcategorymainm, group, false);
        return new CategoryViewHolder(this.rowView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof CategoryViewHolder) {
            // CategoryRowLoader only posts the row's binding to the UI thread.
            new CategoryRowLoader(this, i, holder).run();
        }
    }

    @Override
    public final int getItemCount() {
        try {
            // A missing or non-array "list" yields 0 rows instead of an exception.
            return this.groupData.getJSONArray("list").length();
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    private final class CategoryRowLoader implements Runnable {
        final EditorCategoryAdapter adapter;
        final int position;
        final RecyclerView.ViewHolder holder;

        CategoryRowLoader(EditorCategoryAdapter editorCategoryAdapter, int i, RecyclerView.ViewHolder viewHolder) {
            this.adapter = editorCategoryAdapter;
            this.position = i;
            this.holder = viewHolder;
        }

        @Override
        public final void run() {
            // runOnUiThread runs the binder at once when already on the UI thread and otherwise
            // queues it there.
            this.adapter.activity.runOnUiThread(new CategoryRowBinder(this));
        }

        private final class CategoryRowBinder implements Runnable {
            final CategoryRowLoader loader;

            CategoryRowBinder(CategoryRowLoader categoryRowLoader) {
                this.loader = categoryRowLoader;
            }

            @Override
            public final void run() {
                CategoryRowLoader categoryRowLoader = this.loader;
                EditorCategoryAdapter editorCategoryAdapter = categoryRowLoader.adapter;
                int i = categoryRowLoader.position;
                EditorCategoryAdapter editorCategoryAdapter2 = categoryRowLoader.adapter;
                RecyclerView.ViewHolder holder = categoryRowLoader.holder;
                try {
                    // A missing key in this item throws JSONException, which is printed and leaves
                    // the row partly bound.
                    JSONObject jsonObject = editorCategoryAdapter.groupData.getJSONArray("list").getJSONObject(i);
                    ((CategoryViewHolder) holder).titleText.setText(jsonObject.getString("name"));
                    // Three columns for the member grid.
                    GridLayoutManager linearLayoutManager = new GridLayoutManager(editorCategoryAdapter2.context, 3);
                    ((CategoryViewHolder) holder).membersList.setLayoutManager(linearLayoutManager);
                    String rowCategoryType = editorCategoryAdapter2.categoryType;
                    RecyclerView.Adapter[] adapters = editorCategoryAdapter2.app.categoryAdapters;
                    Activity rowActivity = editorCategoryAdapter2.activity;
                    Context rowContext = editorCategoryAdapter2.context;
                    JSONArray listArray = editorCategoryAdapter2.groupData.getJSONArray("list");
                    JSONArray memberArray = jsonObject.getJSONArray("member");
                    String category_name = jsonObject.getString("name");
                    // The slot index is the row position, so app.categoryAdapters must have at
                    // least as many slots as the list has items. The new adapter gets the whole
                    // list and this row's member array.
                    adapters[i] = new EditorNovelCategoryAdapter(rowActivity, rowContext, listArray, memberArray);
                    ((CategoryViewHolder) holder).membersList.setAdapter(editorCategoryAdapter2.app.categoryAdapters[i]);

                    ((CategoryViewHolder) holder).actionText.setOnClickListener(new CategoryItemClickListener(this));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            /**
             * On tap, looks up the row's "id" and only logs it.
             */
            private final class CategoryItemClickListener implements View.OnClickListener {
                final CategoryRowBinder binder;

                CategoryItemClickListener(CategoryRowBinder categoryRowBinder) {
                    this.binder = categoryRowBinder;
                }

                @Override
                public final void onClick(View view) {

                    CategoryRowBinder categoryRowBinder = this.binder;
                    try {
                        // Reads groupData at click time, so the id reflects what groupData holds
                        // then, not when the row was bound.
                        String id = categoryRowBinder.loader.adapter.groupData.getJSONArray("list").getJSONObject(categoryRowBinder.loader.position).getString("id");
                        Log.d("EdNovCatMAdpt", "按鈕事件：" + id);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Looks up the title, action text and member grid in the adapter_editornovelcategorymainm row
     * layout.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView actionText;
        public final RecyclerView membersList;
        public final TextView titleText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.adapter_editornovelcategorymainm_textview1);
            this.actionText = (TextView) itemView.findViewById(R.id.adapter_editornovelcategorymainm_textview2);
            this.membersList = (RecyclerView) itemView.findViewById(R.id.editornovelcategorymainm_recycler);
        }
    }

}
