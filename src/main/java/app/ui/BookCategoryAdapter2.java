package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category list of BookCategoryMainFragment: one row per main category of a ShowCategory reply
 * ("list"), holding a grid of its sub-categories ("member") in a CategoryAdapter3, whose tap loads
 * the sub-category's store lists for the main category's id and name.
 */
public final class BookCategoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FragmentActivity activity;
    public final JSONObject data;

    public BookCategoryAdapter2(FragmentActivity activity, JSONObject data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A missing reply or "list" gives no rows.
        return data == null ? 0 : data.optJSONArray("list") == null ? 0 : data.optJSONArray("list").length();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novelcategorymainm, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            JSONObject category = data.getJSONArray("list").getJSONObject(position);
            ((TextView) holder.itemView.findViewById(R.id.adapter_novelcategorymainm_textview1)).setText(category.getString("name"));
            RecyclerView grid = holder.itemView.findViewById(R.id.novelcategorymainm_recycler);
            grid.setLayoutManager(new GridLayoutManager(activity, 3));
            grid.setAdapter(new CategoryAdapter3(activity, category.getJSONArray("member"), category.getString("id"), category.getString("name")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
