/*
 * Lists the entries of the selected category group in a RecyclerView and lets the user pick one as
 * the main category. loadItems copies each entry's id and name from app.categoryGroups under
 * app.categoryGroupKey into parallel arrays. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it and shows the select icon when its id equals app.mainCategoryId. A
 * click writes the row's id and name into App and asks app.mainCategoryAdapter to rebind every
 * row, so the chosen category is held in App rather than in the adapter.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.BundleAndLogHelpers;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public App app;
    public View inflatedView;
    public final Activity activity;
    /**
     * The constructor sets this to "PHONE_TYPE", so getItemCount returns the loaded count. Any
     * other value would fix the count at 4.
     */
    public String phoneType="";
    /**
     * These are parallel arrays: ids[i] and names[i] come from the same list entry.
     */
    public String[] ids,names;
    /**
     * This external indicator is switched to the non-selected drawable by each row click before
     * the clicked row is marked.
     */
    public final ImageView selectedImage;

    public CategoryAdapter(FragmentActivity activity, ImageView selectedImage) {
        new ArrayList<String>();
        this.activity = activity;
        phoneType="PHONE_TYPE";
        this.selectedImage = selectedImage;
        app = (App) activity.getApplication();
        // Passes false because the adapter is still being constructed.
        loadItems(false);
    }

    public void loadItems(Boolean notifyDataSetChanged) {
        try{
            Log.d("2_3_adapterViewHolder","20191105 : "+app.categoryGroupKey);
            // If the group key or its "list" array is missing, the exception is only printed. ids
            // and names then keep their previous values, which are null on the first call.
            ids = new String[app.categoryGroups.get(app.categoryGroupKey).getJSONArray("list").length()];
            names = new String[app.categoryGroups.get(app.categoryGroupKey).getJSONArray("list").length()];
            // For example, a list of three entries fills ids[0..2] and names[0..2] in list order.
            for(int i=0;i<app.categoryGroups.get(app.categoryGroupKey).getJSONArray("list").length();i++){
                ids[i] = app.categoryGroups.get(app.categoryGroupKey).getJSONArray("list").getJSONObject(i).getString("id");
                names[i] = app.categoryGroups.get(app.categoryGroupKey).getJSONArray("list").getJSONObject(i).getString("name");
            }
            // Only an explicit true triggers a full rebind.
            if (notifyDataSetChanged == true) {
                this.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // This compares references; it matches because the constructor assigns the same string
        // literal.
        if(phoneType == "PHONE_TYPE" ){
            return ids.length;
        }else{
            return 4;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, the CategoryViewHolder layout.
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  CategoryAdapter.CategoryViewHolder) {
            // The row's id is also stored as the item view's tag.
            holder.itemView.setTag(ids[position]);
            ((CategoryAdapter.CategoryViewHolder)holder).mainIdText.setText(ids[position]);
            ((CategoryAdapter.CategoryViewHolder)holder).mainNameText.setText(names[position]);

            // App is fetched again on every bind.
            this.app = (App) activity.getApplication();
            // A row is marked selected only when the id shown in it matches the app's current main
            // category id.
            if(((CategoryAdapter.CategoryViewHolder) holder).mainIdText.getText().equals(app.mainCategoryId)){
                ((CategoryAdapter.CategoryViewHolder) holder).selectIcon.setImageResource(R.drawable.asf_2_3_select_button);
            }else{
                ((CategoryAdapter.CategoryViewHolder) holder).selectIcon.setImageResource(R.drawable.asf_2_3_non_select_button);
            }
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("2_3_adapterViewHolder","原主分類 ID:"+app.mainCategoryId);
                    BundleAndLogHelpers.appendAndLog(new StringBuilder("原的主分類 Name:"), app.mainCategoryName,"2_3_adapterViewHolder");
                    // Clears the external indicator before marking this row.
                    selectedImage.setImageResource(R.drawable.asf_2_3_non_select_button);
                    ((CategoryAdapter.CategoryViewHolder) holder).selectIcon.setImageResource(R.drawable.asf_2_3_select_button);
                    // Prefixing "" turns the CharSequence from getText into a String.
                    app.mainCategoryId = "" + ((CategoryViewHolder) holder).mainIdText.getText();
                    app.mainCategoryName = "" + ((CategoryViewHolder) holder).mainNameText.getText();
                    // Rebinding every row of app.mainCategoryAdapter reruns the id comparison
                    // against the new mainCategoryId.
                    app.mainCategoryAdapter.notifyItemRangeChanged(0, app.mainCategoryAdapter.getItemCount());
                }
            };
            ((CategoryAdapter.CategoryViewHolder)holder).layout.setOnClickListener(listener);
        }else if(holder instanceof  CategoryAdapter.PadTypeViewHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            // The view is kept in inflatedView because the holder constructor looks up its
            // children there, not in its own view argument.
            inflatedView = InflateAndTextHelpers.inflate(parent,
                    R.layout.leaderboard_recycleview_2_3_adapter, parent, false);
            return new CategoryAdapter.CategoryViewHolder(inflatedView);
        }else if(viewType==1){
            inflatedView = InflateAndTextHelpers.inflate(parent,
                    R.layout.adapter_pad_type, parent, false);
            return new CategoryAdapter.PadTypeViewHolder(inflatedView);
        }
        // Any view type other than 0 or 1 gets null.
        return null;
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder{

        public final TextView mainIdText;
        public final TextView mainNameText;
        public final LinearLayout layout;
        public final ImageView selectIcon;
        public CategoryViewHolder(View view) {
            super(view);
            // All lookups use the adapter's inflatedView, so each holder must be built right after
            // onCreateViewHolder inflates its view.
            TextView leftText = inflatedView.findViewById(R.id.ViewFragment1_LeaderboardFilter_2_3_adapter_left_text);
            TextView rightText = inflatedView.findViewById(R.id.ViewFragment1_LeaderboardFilter_2_3_adapter_right_text);
            mainIdText = inflatedView.findViewById(R.id.ViewFragment1_LeaderboardFilter_2_3_adapter_right_mainid_text);
            mainNameText = inflatedView.findViewById(R.id.ViewFragment1_LeaderboardFilter_2_3_adapter_right_mainname_text);
            layout = inflatedView.findViewById(R.id.ViewFragment1_LeaderboardFilter_2_3_adapter_layout);
            selectIcon = inflatedView.findViewById(R.id.ViewFragment1_LeaderboardFilter_2_3_adapter_select);
        }
    }

    public final class PadTypeViewHolder extends RecyclerView.ViewHolder{
        public PadTypeViewHolder(View view) {
            super(view);
        }
    }

}
