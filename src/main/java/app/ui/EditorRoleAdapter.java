/*
 * Shows the app's shared role list in a RecyclerView. parseRoles copies each role's fields from
 * app.roleList into parallel string arrays, and onBindViewHolder reads those arrays by position.
 * Each row keeps its role id and group id in its tag, so a tap on the row can find the matching
 * role in app.roleList, store it as the editing role and have the fragment load its group list.
 * The row's delete button opens a confirmation, and its settings button sends a Relation request.
 * Each static load method sends one asynchronous request with the app cookie and passes the reply
 * to its own callback.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;

public final class EditorRoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared application object that supplies roleList, the request cookie, the loading overlay
     * and the divider setting.
     */
    public final App app;

    public final Context context;
    /**
     * Parallel arrays rebuilt by parseRoles, each sized to roles.length(); index i holds the i-th
     * role's field, and an entry stays null when reading it, or an earlier field of the same role,
     * throws.
     */
    public String[] roleIds;
    public String[] groupIds;
    public String[] roleNames;
    public String[] lookFeels;
    public String[] characters;
    public String[] descriptions;
    public String[] weights;
    /**
     * The same JSONArray object that app.roleList referred to at the last parseRoles call; the
     * item count and the settings button both read from it.
     */
    public JSONArray roles;
    /**
     * Footer state read by onBindViewHolder: 996, 997 and 998 each pick a footer text and a
     * progress visibility, and any other value leaves the inflated text with the progress bar
     * hidden.
     */
    public int loadState = 0;

    /**
     * Row taps do nothing while this is null, and a non-null value is cast to RoleSelectHandler to
     * reach its fragment, so it must be of that class.
     */
    public RoleSelectListener selectListener = null;
    /**
     * Replaced by every onCreateViewHolder call, so it holds only the most recently inflated row.
     */
    public View itemView;
    public final Activity activity;

    /**
     * Declares no methods; the row tap reaches the fragment only through the RoleSelectHandler
     * cast.
     */
    public interface RoleSelectListener {
    }

    /**
     * Keeps the row views that binding changes; the root layout and the date-time view are looked
     * up but not stored.
     */
    public final class RoleViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout deleteLayout;
        public final TextView titleView;
        public final TextView contentView;
        public final LinearLayout settingLayout;
        public final TextView settingRoleView;
        public final LinearLayout emptyLayout;

        public RoleViewHolder(View view) {
            super(view);
            LinearLayout rootLayout = view.findViewById(R.id.adapter_EditorCreativeToolsRoles_layout);
            titleView = view.findViewById(R.id.adapter_EditorCreativeToolsRoles_title);
            contentView = view.findViewById(R.id.adapter_EditorCreativeToolsRoles_content);
            deleteLayout = view.findViewById(R.id.adapter_EditorCreativeToolsRoles_delete_layout);

            TextView dateTimeView = view.findViewById(R.id.adapter_EditorCreativeToolsRoles_datetime);
            settingLayout = view.findViewById(R.id.adapter_EditorCreativeToolsRoles_SettingRole_layout);
            settingRoleView = view.findViewById(R.id.adapter_EditorCreativeToolsRoles_SettingRole);
            App.setTouchFeedback(settingRoleView);
            emptyLayout = view.findViewById(R.id.adapter_EditorCreativeToolsRoles_empty);
            TextView lineView = view.findViewById(R.id.adapter_EditorCreativeToolsRoles_line);
            // With thickDivider set, the divider line gets full width and a height of 1.5 dp,
            // converted by App.dpToPx and rounded to whole pixels.
            if (app.thickDivider) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context, (float) 1.5)));
                lineView.setLayoutParams(params);
            }
        }
    }

    /**
     * Holds the footer's text and progress bar, whose state onBindViewHolder sets from loadState.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadingText;
        public final ProgressBar loadingProgress;

        public FooterViewHolder(View view) {
            super(view);
            loadingText = view.findViewById(R.id.search_refresh_loadmore_text);
            loadingProgress = view.findViewById(R.id.search_refresh_load_progress);
        }
    }

    /**
     * The application object is taken from the second argument; the first becomes the context. The
     * first parseRoles call passes false for both flags, so it only fills the arrays and sends no
     * change notifications.
     */
    public EditorRoleAdapter(FragmentActivity context, FragmentActivity activity) {
        this.activity = activity;
        this.context = context;
        app = (App) activity.getApplication();
        parseRoles(false, false, 0);
    }

    /**
     * Every position reports type 3, so onCreateViewHolder always builds role rows.
     */
    @Override
    public final int getItemViewType(int i) {
        return 3;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            itemView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_editorcreativetoolsroles, parent, false);
            RoleViewHolder mRoleViewHolder = new RoleViewHolder(itemView);
            // The listener reads the role from the tapped view's tag at tap time, so it stays
            // correct after the holder is rebound to another position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RoleSelectListener listener = selectListener;
                    if (listener != null) {
                        String tag = (String) v.getTag();
                        EditorRolesFragment fragment = ((RoleSelectHandler) listener).fragment;
                        try {
                            fragment.app.loadingView.setVisibility(View.VISIBLE);
                            fragment.app.loadingView.setVisibility(View.VISIBLE);
                            // The tag holds the role id and the group id joined by the separator
                            String[] parts = tag.split("splteData");
                            // Linear search for the first role whose role_id equals the tag's id
                            // part; if none matches, editingRole keeps its earlier value and the
                            // group list still loads.
                            for (int i = 0; i < fragment.app.roleList.length(); i++) {
                                if (fragment.app.roleList.getJSONObject(i).getString("role_id").equals(parts[0])) {
                                    App fragmentApp = fragment.app;
                                    fragmentApp.editingRole = fragmentApp.roleList.getJSONObject(i);
                                    break;
                                }
                            }
                            fragment.getContext();
                            EditorRolesFragment.loadGroupList(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fragment.app.loadingView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            return mRoleViewHolder;
        } else if (viewType == 999) {
            View view = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            Log.d("Footer", "開始載入");
            return footerViewHolder;
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RoleViewHolder) {
            // The tag is roleId + separator + groupId, and the row tap splits it on the same
            // literal, so the two must stay in step.
            holder.itemView.setTag(roleIds[position] + "splteData" + groupIds[position]);
            ((RoleViewHolder) holder).titleView.setText(roleNames[position]);
            ((RoleViewHolder) holder).contentView.setText(descriptions[position]);
            int length = roles.length();
            // Only the last row shows the empty spacer; the GONE branch matters because a recycled
            // holder may have been the last row before.
            if (position == (length - 1)) {
                ((RoleViewHolder) holder).emptyLayout.setVisibility(View.VISIBLE);
            } else {
                ((RoleViewHolder) holder).emptyLayout.setVisibility(View.GONE);
            }
            // Each bind creates a new delete listener that captures the current position; the
            // dialog and the delete request later use that position to index roleNames and
            // roleIds.
            View.OnClickListener deleteClickListener = new RoleDeleteClickListener(this, position);
            ((RoleViewHolder) holder).deleteLayout.setOnClickListener(deleteClickListener);
            View.OnClickListener settingClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        // The position is fixed at bind time, but the JSON object is read from
                        // roles when the button is tapped.
                        app.currentRole = roles.getJSONObject(position);
                        app.loadingView.setVisibility(View.VISIBLE);
                        app.loadingView.setVisibility(View.VISIBLE);
                        // The empty-string concatenation turns projectUid into the project_id
                        // string.
                        loadRelations(EditorRoleAdapter.this, context, app.projectUid + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            ((RoleViewHolder) holder).settingLayout.setOnClickListener(settingClickListener);
            ((RoleViewHolder) holder).settingRoleView.setOnClickListener(settingClickListener);

        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).loadingProgress.setVisibility(View.GONE);
            switch (loadState) {
                case 996:
                    ((FooterViewHolder) holder).loadingText.setText("已全數載完!");
                    ((FooterViewHolder) holder).loadingProgress.setVisibility(View.GONE);
                    break;
                case 997:
                    ((FooterViewHolder) holder).loadingText.setText("載入中請稍候...");
                    ((FooterViewHolder) holder).loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case 998:
                    ((FooterViewHolder) holder).loadingText.setText("載入新資料");
                    ((FooterViewHolder) holder).loadingProgress.setVisibility(View.VISIBLE);
                    break;
            }
            getItemCount();
        }
    }

    /**
     * Sends a Role request whose parameters come from ProjectDeleteRequestParams for group_id;
     * PageLoadCallback receives the reply together with position.
     */
    public static void loadRoles(EditorRoleAdapter adapter, String group_id, final int position) {
        App app = adapter.app;
        OkHttpTask loadRoleTask = new OkHttpTask(App.currentActivity, new ProjectDeleteRequestParams(adapter, group_id), 0);
        loadRoleTask.resultCallback = new PageLoadCallback(adapter, position);
        loadRoleTask.setStatusCode("0");
        loadRoleTask.cookie = app.cookie;
        loadRoleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/Role");
    }

    /**
     * Sends a Group request built by TypeProjectParams and passes the reply to
     * FollowResponseHandler.
     */
    public static void loadGroups(EditorRoleAdapter adapter) {
        App app = adapter.app;
        OkHttpTask loadGroupTask = new OkHttpTask(App.currentActivity, new TypeProjectParams(adapter), 0);
        loadGroupTask.resultCallback = new FollowResponseHandler(adapter);
        loadGroupTask.setStatusCode("0");
        loadGroupTask.cookie = app.cookie;
        loadGroupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/Group");
    }

    /**
     * Sends a Relation request for the given id; the settings button passes app.projectUid here.
     * WordCountResponseHandler gets the reply along with context c.
     */
    public static void loadRelations(EditorRoleAdapter adapter, Context c, String group_id) {
        App app = adapter.app;
        OkHttpTask loadRelationTask = new OkHttpTask(App.currentActivity, new ProjectSelectRequestParams(adapter, group_id), 0);
        loadRelationTask.resultCallback = new WordCountResponseHandler(adapter, c);
        loadRelationTask.setStatusCode("0");
        loadRelationTask.cookie = app.cookie;
        loadRelationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/Relation");
    }

    /**
     * Both flags are boxed Booleans and are unboxed, so neither may be null; both can be true, and
     * then both kinds of notification are sent. For example, after a removal at position 1 that
     * leaves 3 roles, it calls notifyItemRemoved(1) and then notifyItemRangeChanged(1, 3).
     */
    public final void parseRoles(Boolean refreshAll, Boolean removed, int position) {
        roles = app.roleList;
        roleIds = new String[roles.length()];
        groupIds = new String[roles.length()];
        roleNames = new String[roles.length()];
        lookFeels = new String[roles.length()];
        characters = new String[roles.length()];
        descriptions = new String[roles.length()];
        weights = new String[roles.length()];
        for (int i = 0; i < roles.length(); i++) {
            try {
                // getString throws when a key is absent; the catch keeps the loop going, so one
                // bad role leaves nulls only in its own entries.
                roleIds[i] = roles.getJSONObject(i).getString("role_id");
                groupIds[i] = roles.getJSONObject(i).getString("group_id");
                roleNames[i] = roles.getJSONObject(i).getString("name");
                lookFeels[i] = roles.getJSONObject(i).getString("look_feel");
                characters[i] = roles.getJSONObject(i).getString("character");
                descriptions[i] = roles.getJSONObject(i).getString("description");
                weights[i] = roles.getJSONObject(i).getString("weight");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (refreshAll) {
            notifyDataSetChanged();
        }
        if (removed) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, roles.length());
        }
    }

    @Override
    public final int getItemCount() {
        // Reads the array saved by the last parseRoles call; if app.roleList is later replaced by
        // another array, the count follows the old one until parseRoles runs again.
        return roles.length();
    }


}
