package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PageType;
import app.navigation.FragmentNavigator;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sub-categories of one main category, three to a row. A tap opens the category store page of
 * that sub-category.
 */
public final class EditorBookCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final App app;
    public final String mainCategoryId;
    public final JSONArray categories;
    public final JSONArray members;

    public EditorBookCategoryAdapter(Activity activity, String mainCategoryId, JSONArray categories, JSONArray members) {
        this.activity = activity;
        this.app = (App) activity.getApplication();
        this.mainCategoryId = mainCategoryId;
        this.categories = categories;
        this.members = members;
    }

    @Override
    public int getItemCount() {
        return members.length();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_editornovelcategory, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JSONObject member = members.optJSONObject(position);
        ((TextView) holder.itemView.findViewById(R.id.adapter_editornovelcategory_textview1)).setText(member.optString("name"));
        holder.itemView.setOnClickListener(v -> {
            String mainName = "";
            for (int i = 0; i < categories.length(); i++) {
                if (categories.optJSONObject(i).optString("id").equals(mainCategoryId)) {
                    mainName = categories.optJSONObject(i).optString("name");
                }
            }
            FragmentNavigator.open(activity, PageType.BookCategoryMain,
                    BookCategoryFragment.newInstance(app.contentType, mainCategoryId, mainName,
                            member.optString("id"), member.optString("name")),
                    PageType.BookCategoryStore);
        });
    }
}
