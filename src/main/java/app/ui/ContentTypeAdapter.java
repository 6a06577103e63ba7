/*
 * RecyclerView adapter that lists content types taken from CategoryList, leaving out the entry
 * whose id is "0". Ids and names are copied into two parallel arrays indexed by row position. Each
 * row shows its id and name, and a checkbox marks the row matching app.selectedContentTypeId.
 * Tapping a row writes the new selection into the shared App and resets the main and sub category
 * choices. It then rebinds every row, looks up the type's categoryType through MainActivity and
 * passes it to the FilterFragment behind the listener.
 */
package app.ui;

import app.navigation.a_2;
import app.navigation.c;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.data.CategoryList;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class ContentTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until set from outside. When set, onClick casts it to
     * FilterFragment.CategoryListener, so it must be that type.
     */
    public FilterListener listener;
    /**
     * Holds the filtered categories. Its length drives getItemCount, so loadCategories must run
     * before the list is first laid out.
     */
    public JSONArray jsonArray;
    public final Activity activity;
    /**
     * Parallel to NameArray and jsonArray: index i holds the id of jsonArray's entry i.
     */
    public String[] IdArray;
    public String[] NameArray;
    public JSONArray categoryJsonArray;
    public App app;
    /**
     * Holds the last inflated row. The holders look up their child views from this field, not from
     * their own view argument, so each holder must be built right after its view is inflated.
     */
    public View myView;

    public final class ContentTypeViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field initializer runs right after super(view) and also reads myView.
         */
        public final LinearLayout layout = (LinearLayout) ContentTypeAdapter.this.myView.findViewById(R.id.ViewFragment1_LeaderboardFilter_contenttype_adapter_layout);
        public final TextView mainIdText;
        public final TextView mainNameText;
        public final TextView defaultStringText;
        public final ImageView selectImageView;

        public ContentTypeViewHolder(View view) {
            super(view);
            TextView leftText = (TextView) ContentTypeAdapter.this.myView.findViewById(R.id.ViewFragment1_LeaderboardFilter_contenttype_adapter_left_text);
            TextView rightText = (TextView) ContentTypeAdapter.this.myView.findViewById(R.id.ViewFragment1_LeaderboardFilter_contenttype_adapter_right_text);
            this.mainIdText = (TextView) ContentTypeAdapter.this.myView.findViewById(R.id.ViewFragment1_LeaderboardFilter_contenttype_adapter_right_mainid_text);
            this.mainNameText = (TextView) ContentTypeAdapter.this.myView.findViewById(R.id.ViewFragment1_LeaderboardFilter_contenttype_adapter_right_mainname_text);
            this.defaultStringText = (TextView) ContentTypeAdapter.this.myView.findViewById(R.id.ViewFragment1_LeaderboardFilter_contenttype_adapter_defaultString);
            this.selectImageView = (ImageView) ContentTypeAdapter.this.myView.findViewById(R.id.ViewFragment1_LeaderboardFilter_contenttype_adapter_select);
        }
    }

    /**
     * Holder for viewType 1 rows; onBindViewHolder does nothing for it.
     */
    public final class PadTypeViewHolder extends RecyclerView.ViewHolder {
        public PadTypeViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the filtered entries, not CategoryList's full array.
        return jsonArray.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 0, so onCreateViewHolder takes the content-type layout.
        return 0;
    }

    /**
     * Rebuilds jsonArray and both lookup arrays from CategoryList. For example, ids "0", "3" and
     * "5" give IdArray {"3", "5"}. A JSONException, such as an entry without "name", is printed
     * and stops the rebuild midway.
     */
    public void loadCategories(Boolean refresh) {
        try {
            categoryJsonArray = CategoryList.getCategories();
            jsonArray = new JSONArray();

            int i;
            // Skip the entry with id "0"
            for (i = 0; i < categoryJsonArray.length(); i = i + 1) {
                if (!categoryJsonArray.getJSONObject(i).getString("id").equals("0")) {
                    jsonArray.put(categoryJsonArray.getJSONObject(i));
                }
            }

            Log.d("VFragFilterContTypeAdpt", "20220110 jsonArray 數量：" + jsonArray.length());
            // The arrays are sized after filtering, so index j in both arrays matches list
            // position j.
            IdArray = new String[jsonArray.length()];
            NameArray = new String[jsonArray.length()];

            int j = 0;
            while (j < jsonArray.length()) {
                Log.d("VFragFilterContTypeAdpt", "20220110 jsonArray name：" + jsonArray.getJSONObject(j).getString("name"));
                IdArray[j] = jsonArray.getJSONObject(j).getString("id");
                NameArray[j] = jsonArray.getJSONObject(j).getString("name");
                j = j + 1;
            }

            // Unboxing a null refresh would throw a NullPointerException here, outside the
            // JSONException catch.
            if (refresh) {
                notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                myView = a_2.b(parent, R.layout.leaderboard_recycleview_contenttype_adapter, parent, false);
                break;
            }
            case 1: {
                myView = a_2.b(parent, R.layout.adapter_pad_type, parent, false);
                return new PadTypeViewHolder(myView);
            }
            default: {
                return null;
            }
        }
        // Reached only from case 0, after its break.
        return new ContentTypeViewHolder(myView);
    }

    public interface FilterListener {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentTypeViewHolder) {
            holder.itemView.setTag(IdArray[position]);
            c.k(new StringBuilder("20220110 mainName[position]: "), NameArray[position], "VFragFilterContTypeAdpt");
            // Only the first row shows the default-string label. The else branch hides it again on
            // recycled rows.
            if (position == 0) {
                ((ContentTypeViewHolder) holder).defaultStringText.setVisibility(View.VISIBLE);
            } else {
                ((ContentTypeViewHolder) holder).defaultStringText.setVisibility(View.GONE);
            }

            ContentTypeViewHolder viewHolder = (ContentTypeViewHolder) holder;
            String currentId = IdArray[position];
            TextView idTextView = viewHolder.mainIdText;
            idTextView.setText(currentId);
            currentId = NameArray[position];
            TextView nameTextView = viewHolder.mainNameText;
            nameTextView.setText(currentId);
            // The click handler below writes its selection state into this same App reference.
            app = (App) activity.getApplication();
            // Rows other than the selected id show unchecked, which also clears the checkbox on
            // recycled rows.
            if (idTextView.getText().equals(app.selectedContentTypeId)) {
                viewHolder.selectImageView.setImageResource(R.drawable.vector_checkbox_checked);
            } else {
                viewHolder.selectImageView.setImageResource(R.drawable.vector_checkbox_unchecked);
            }
            // Uses the position captured at bind time. The full rebind that follows each click
            // refreshes every row's handler.
            View.OnClickListener selectListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    app.selectedContentTypeId = IdArray[position];
                    app.mainCategoryId = "";
                    app.mainCategoryName = "全部分類";
                    app.subCategoryId = "";
                    app.subCategoryName = "全部分類";
                    ((ContentTypeViewHolder) holder).selectImageView.setImageResource(R.drawable.vector_checkbox_checked);
                    // Rebinding every row lets onBindViewHolder uncheck the previously selected
                    // row. The icon set just above covers only this row until then.
                    ContentTypeAdapter.this.notifyItemRangeChanged(0, ContentTypeAdapter.this.getItemCount());
                    try {
                        // Requires the activity to be a MainActivity. A JSONException from a
                        // missing "categoryType" is printed and skips the listener call, but the
                        // App selection stays changed.
                        String categoryTypeStr =
                                ((MainActivity) ContentTypeAdapter.this.activity).getContentType(ContentTypeAdapter.this.app.selectedContentTypeId).getString("categoryType");
                        FilterListener filterListener = ContentTypeAdapter.this.listener;
                        // With no listener set, the selection is still stored in App; only
                        // FilterFragment is not told.
                        if (filterListener != null) {
                            FilterFragment.CategoryListener categoryListener = (FilterFragment.CategoryListener) filterListener;
                            FilterFragment owner = categoryListener.owner;
                            owner.onCategoryTypeSelected(categoryTypeStr);
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            };
            ((ContentTypeViewHolder) holder).layout.setOnClickListener(selectListener);
            return;
        }
        if (holder instanceof PadTypeViewHolder) {
        }
    }

    public ContentTypeAdapter(FragmentActivity activity) {
        new ArrayList<>();
        this.activity = activity;
        this.app = (App) activity.getApplication();
        // Loading at construction gives getItemCount an array to count before the RecyclerView
        // first asks.
        loadCategories(true);
    }
}
