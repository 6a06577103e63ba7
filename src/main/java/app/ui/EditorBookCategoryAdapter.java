/*
 * Each bound row shows one entry of members and gets a click handler that chains two requests: the
 * save runs first and only its reply starts the reload, so ShowProject reads the category
 * AddProject has just stored. The shared App carries the chosen categories, account, project uid
 * and cookie between the handler, both form providers and the callbacks.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sub-categories of one main category, three to a row. A tap makes that sub-category (and its
 * main category) the open work's category: AddProject stores it, then ShowProject reloads the work
 * (ProjectParams) and EditBookCategoryCallback hands it to the work's form.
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
        // The row's JSON object is captured here, so the click handler sends the id of the row as
        // it was bound.
        final JSONObject member = members.optJSONObject(position);
        ((TextView) holder.itemView.findViewById(R.id.adapter_editornovelcategory_textview1)).setText(member.optString("name"));
        holder.itemView.setOnClickListener(v -> {
            // App is written before the save task is built, because getValues reads these fields
            // from App rather than from locals.
            app.mainCategory = mainCategoryId;
            app.subCategory = member.optString("id");
            OkHttpTask save = new OkHttpTask(App.currentActivity, new OkHttpTask.FormParamProvider() {
                @Override
                public String[] getNames() {
                    return new String[]{"account", "project_uid", "main_category", "sub_category"};
                }

                @Override
                public String[] getValues() {
                    // projectUid is an int, so concatenation with "" turns it into the text the
                    // form needs.
                    return new String[]{app.account, app.projectUid + "", app.mainCategory, app.subCategory};
                }
            });
            // The save reply is not inspected: any reply, null included, starts the reload.
            save.resultCallback = result -> {
                // Inside the lambda, this is the adapter, and ProjectParams receives the adapter.
                OkHttpTask reload = new OkHttpTask(App.currentActivity, new ProjectParams(this));
                // The fragment is looked up when the save reply arrives and cast to
                // EditorBookCategoryFragment, so that fragment must then occupy
                // R.id.fragment_layout or the cast throws.
                reload.resultCallback = new EditBookCategoryCallback((EditorBookCategoryFragment) ((FragmentActivity) activity)
                        .getSupportFragmentManager().findFragmentById(R.id.fragment_layout), activity);
                reload.cookie = app.cookie;
                reload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowProject");
            };
            // Each task gets app.cookie before it is started, so both requests carry the same
            // cookie.
            save.cookie = app.cookie;
            save.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AddProject");
        });
    }
}
