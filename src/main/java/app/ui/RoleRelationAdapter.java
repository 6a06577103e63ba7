/*
 * Feeds a RecyclerView with one row per displayed role other than the current role, showing that
 * role's relation to the current role. refreshRelations joins app.displayedRoles with
 * app.relationArray into parallel String arrays, which onBindViewHolder reads by position.
 * Selection state for unlinked rows lives in app.checkedStates, shared with
 * ItemCheckClickListener. Linked rows get a CancelRelationClickListener, which confirms and then
 * calls requestRelationAction to post a "delete" form through OkHttpTask.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter for EditorCreativeToolsRoleEditSetting Roles Recycler-View
 */
public final class RoleRelationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final App app;                                  //ApplicationContext
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    public View inflatedView;
    public final Context context;
    public final Activity activity;
    /**
     * Read only by the footer branch of onBindViewHolder: 998, 997 and 996 each set their own
     * text. Any other value leaves the progress bar hidden and the text as inflated.
     */
    public int loadState = 0;                                    //追蹤讀取狀態
    /**
     * Only checked for null in the whole-row click handler; RoleClickListener declares no methods.
     */
    public RoleClickListener clickListener = null;         //監聽item點擊項目

    /*--------------------------------------Role Items------------------------------------------*/
    public String[] roleIds, groupIds, names, lookFeels, characters, descriptions, weights, relationIds, targetRoleIds, targetRoleNames, relationTexts;
    /**
     * relationList and roles point at the App's arrays. relations is the joined list rebuilt on
     * each refresh and is the same object stored as app.relationRoles.
     */
    public JSONArray relations, roles, relationList;

    /*-------------------------------------------Constructor-----------------------------------*/
    public RoleRelationAdapter(FragmentActivity context, FragmentActivity activity) {
        this.activity = activity;
        this.context = context;
        this.app = (App) activity.getApplication();

        app.checkedStates.clear();//清除上次保留的選取項目

        // refreshRelations fills checkedStates only when it is empty, which the clear above
        // guarantees here. false skips notifyDataSetChanged because no views are bound yet.
        refreshRelations(false);
    }


    /**
     * Rebuilds the rows from app.displayedRoles and app.relationArray, in displayedRoles order. A
     * JSONException stops the rebuild part way, and any exception is only printed.
     */
    public final void refreshRelations(Boolean doNotify) {
        /*----------------------------------------刷新資料-----------------------------------*/
        try {
            relationList = app.relationArray;
            roles = app.displayedRoles;

            // A fresh array each refresh, so rows from an earlier refresh are dropped, while the
            // row objects it holds stay shared with app.displayedRoles.
            relations = new JSONArray();

            //將Roles資料填入關聯Array
            for (int i = 0; i < roles.length(); i++){
                // The current role is skipped, so N displayed roles that include it give N-1 rows.
                if(!roles.getJSONObject(i).getString("role_id").equals(app.currentRole.getString("role_id"))) {
                    relations.put(roles.getJSONObject(i));
                    // The row object is the same one held in app.displayedRoles, so these blanks are
                    // written there too. Blank defaults let the getString reads below succeed. An
                    // empty "relation" marks an unlinked row.
                    relations.getJSONObject(relations.length()-1).put("relation_id", "");
                    relations.getJSONObject(relations.length()-1).put("target_role_id", "");
                    relations.getJSONObject(relations.length()-1).put("target_role_name", "");
                    relations.getJSONObject(relations.length()-1).put("relation", "");

                    // A relation matches in either direction between the current role and this
                    // row's role. break keeps the first match, so later duplicates for the same
                    // pair are ignored.
                    for(int i2 = 0; i2 < relationList.length(); i2++){
                        if(relationList.getJSONObject(i2).getString("role_id").equals(app.currentRole.getString("role_id")) &&
                                relationList.getJSONObject(i2).getString("target_role_id").equals(roles.getJSONObject(i).getString("role_id"))
                        ){
                            // Forward link, where the current role is role_id: the target fields
                            // are copied as stored.
                            relations.getJSONObject(relations.length()-1).put("relation_id", relationList.getJSONObject(i2).getString("relation_id"));
                            relations.getJSONObject(relations.length()-1).put("target_role_id", relationList.getJSONObject(i2).getString("target_role_id"));
                            relations.getJSONObject(relations.length()-1).put("target_role_name", relationList.getJSONObject(i2).getString("target_role_name"));
                            relations.getJSONObject(relations.length()-1).put("relation", relationList.getJSONObject(i2).getString("relation"));
                            break;
                        } else if (relationList.getJSONObject(i2).getString("target_role_id").equals(app.currentRole.getString("role_id")) &&
                                relationList.getJSONObject(i2).getString("role_id").equals(roles.getJSONObject(i).getString("role_id"))
                        ){
                            // Reverse link, where the current role is target_role_id: role_id and
                            // name fill target_role_id and target_role_name, so in both directions
                            // target_role_id ends up equal to this row's role id. For example,
                            // current role 7, row role 9 and relation {role_id 9, target_role_id
                            // 7, name X} give target_role_id 9 and target_role_name X.
                            relations.getJSONObject(relations.length()-1).put("relation_id", relationList.getJSONObject(i2).getString("relation_id"));
                            relations.getJSONObject(relations.length()-1).put("target_role_id", relationList.getJSONObject(i2).getString("role_id"));
                            relations.getJSONObject(relations.length()-1).put("target_role_name", relationList.getJSONObject(i2).getString("name"));
                            relations.getJSONObject(relations.length()-1).put("relation", relationList.getJSONObject(i2).getString("relation"));
                            break;
                        }
                    }
                }
            }
            app.relationRoles = relations;

            // Each array has one entry per joined row in the same order, so index i in any of them
            // and RecyclerView position i describe the same role.
            roleIds = new String[app.relationRoles.length()];
            groupIds = new String[relations.length()];
            names = new String[relations.length()];
            lookFeels = new String[relations.length()];
            characters = new String[relations.length()];
            descriptions = new String[relations.length()];
            weights = new String[relations.length()];
            relationIds = new String[relations.length()];
            targetRoleIds = new String[relations.length()];
            targetRoleNames = new String[relations.length()];
            relationTexts = new String[relations.length()];

            for (int i = 0; i < relations.length(); i++) {
                roleIds[i] = relations.getJSONObject(i).getString("role_id");
                groupIds[i] = relations.getJSONObject(i).getString("group_id");
                names[i] = relations.getJSONObject(i).getString("name");
                lookFeels[i] = relations.getJSONObject(i).getString("look_feel");
                characters[i] = relations.getJSONObject(i).getString("character");
                descriptions[i] = relations.getJSONObject(i).getString("description");
                weights[i] = relations.getJSONObject(i).getString("weight");
                relationIds[i] = relations.getJSONObject(i).getString("relation_id");
                targetRoleIds[i] = relations.getJSONObject(i).getString("target_role_id");
                targetRoleNames[i] = relations.getJSONObject(i).getString("target_role_name");
                relationTexts[i] = relations.getJSONObject(i).getString("relation");
            }

            // checkedStates is filled with false only when empty. When it already holds entries,
            // it is kept as is whatever the new row count, so each position keeps its earlier
            // choice.
            ArrayList<Boolean> checkedArray = app.checkedStates;
             /*------------建立長度與Role資料長度相符的Boolean Array(true/false)來保存選取狀態------------*/
            if (checkedArray.size() == 0) {
                for (int i = 0; i < relations.length(); i++) {
                    checkedArray.add(false);//初始資料顯示狀態: 未勾選
                }// end 建立長度relations.length()相符的Boolean Array(true/false)來保存selected狀態
            }
            // true redraws every row from the rebuilt arrays; the constructor passes false.
            if (doNotify) notifyDataSetChanged();
        } catch (JSONException e) { e.printStackTrace();
        } catch (Exception e) { e.printStackTrace();}
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position reports type 3, so RecyclerView asks onCreateViewHolder only for row
        // holders.
        return 3; //Type編號 3 = item

    }


    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout actionLayout;
        public final LinearLayout cancelLayout;
        public final ImageView selectImage;
        public final TextView nameView, relationView;

        /**
         * Each holder looks up its views once and reuses them across binds; the cancel area also
         * gets App.setTouchFeedback.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            actionLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_EditorCreativeToolsRolesEditSetting_action_layout);
            cancelLayout = (LinearLayout) itemView.findViewById(R.id.adapter_EditorCreativeToolsRolesEditSetting_cancel_layout);
            App.setTouchFeedback(cancelLayout);
            selectImage = (ImageView) itemView.findViewById(R.id.adapter_EditorCreativeToolsRolesEditSetting_SelectImage);
            nameView = (TextView) itemView.findViewById(R.id.adapter_EditorCreativeToolsRolesEditSetting_name);
            relationView = (TextView) itemView.findViewById(R.id.adapter_EditorCreativeToolsRolesEditSetting_Relationship);
        }
    }

    /*-----------------------------------------viewType判斷與建立: Holder--------------------------------------------*/
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*-----------------Check if is Footer, or inflate for item----------------*/
        if (viewType == 3/*Type編號 3 = item*/) { // 將 layout 實際放置到 ViewHolder 中
            // attachToRoot is false because RecyclerView attaches the row view itself.
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_editorcreativetoolsroleseditsetting, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(inflatedView);
            // The whole-row listener only logs the view's tag, and only when clickListener is set.
            // Selection and cancel come from the listeners attached in onBindViewHolder.
            inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        String index = (String) v.getTag();
                        Log.d("EditCreToolRoleEditSet", "點擊標籤 : " + index);
                    }
                }
            });//END item setOnClickListener
            return itemViewHolder;
            /*--------------------------------------Footer------------------------------------------*/
        } else if (viewType == 999) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pulluploading_footer, parent, false);
            RoleRelationAdapter.FooterViewHolder vh = new RoleRelationAdapter.FooterViewHolder(view);
            Log.d("Footer", "開始載入");
            return vh;
        } else {
            return null;
        }

    }


    /*---------------------------------------getItemCount-----------------------------------------------*/
    @Override
    public final int getItemCount() {
        // Counts the rows built by the last refreshRelations, so the current role is never
        // counted.
        return relations.length();
    }

    /*---------------------------------------Bind: Recycler-View Holder''s obj''s value-----------------------------------------------*/
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RoleRelationAdapter.ItemViewHolder) {
            RoleRelationAdapter.ItemViewHolder itemViewHolder = (RoleRelationAdapter.ItemViewHolder) holder;
            itemViewHolder.nameView.setText(names[position]);
            // A blank relation text marks an unlinked row. Its label is hidden with GONE, and its
            // cancel area is made INVISIBLE, which keeps its space. Its image follows the row's
            // checkedStates entry.
            if (relationTexts[position].trim().equals("")) {
                itemViewHolder.relationView.setText("");
                itemViewHolder.relationView.setVisibility(View.GONE);
                itemViewHolder.cancelLayout.setVisibility(View.INVISIBLE);
                if ((boolean)app.checkedStates.get(position)){
                    itemViewHolder.selectImage.setImageResource(2131231107);
                } else {
                    itemViewHolder.selectImage.setImageResource(2131231105);
                }
            }else {
                // Linked rows show their relation text, a third image and the cancel area. Their
                // checkedStates entry is not read here and cannot be toggled.
                itemViewHolder.relationView.setText(relationTexts[position]);
                itemViewHolder.relationView.setVisibility(View.VISIBLE);
                itemViewHolder.selectImage.setImageResource(2131231106);
                itemViewHolder.cancelLayout.setVisibility(View.VISIBLE);
            }

            //  勾選/非勾選
            itemViewHolder.actionLayout.setOnClickListener(new ItemCheckClickListener(position, holder, this));


            // New listeners are attached on every bind so each carries this bind's position.
            // Holders are reused, so the listener from a holder's earlier bind is replaced.
            itemViewHolder.cancelLayout.setOnClickListener(new CancelRelationClickListener(position, holder, this));


        } else if (holder instanceof RoleRelationAdapter.FooterViewHolder) {
            // The progress bar starts hidden, and only the 998 and 997 states show it again.
            RoleRelationAdapter.FooterViewHolder footerViewHolder = (RoleRelationAdapter.FooterViewHolder) holder;
            //隱藏讀取條
            footerViewHolder.progressBar.setVisibility(RecyclerView.GONE);
            switch (loadState) {
                case 998://Type編號 998 = 有更新資料 loading
                    footerViewHolder.loadingText.setText("載入新資料");
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 997://Type編號 997 = 資料更新中!
                    footerViewHolder.loadingText.setText("載入中請稍候...");
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 996://Type編號 996 = 無更多資料
                    footerViewHolder.loadingText.setText("已全數載完!");
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    break;
            }
            getItemCount();

        }
    }


    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadingText;
        public final ProgressBar progressBar;

        public FooterViewHolder(View footerView) {
            super(footerView);
            loadingText = (TextView) footerView.findViewById(R.id.search_refresh_loadmore_text);
            progressBar = (ProgressBar) footerView.findViewById(R.id.search_refresh_load_progress);
        }

    }


    public interface RoleClickListener {
    }

    /**送出關聯變更請求*/
    public static void requestRelationAction(final RoleRelationAdapter adapter, final Context context, final String action, final String argAccount, final String relationId, final RoleRelationAdapter.ItemViewHolder holder) {
        final App app = adapter.app;
        // The request task is tied to App.currentActivity, not to the adapter's activity.
        Activity activity = App.currentActivity;
        // Form names and values pair by index: type=action, account=argAccount,
        // relation_id=relationId.
        OkHttpTask okHttpTask = new OkHttpTask(activity, new OkHttpTask.FormParamProvider() {
            @Override
            public String[] getValues() {
                return new String[]{action//表單填入type
                        , argAccount//填入account
                        , relationId};
            }
            @Override
            public String[] getNames() {
                return new String[]{"type", "account", "relation_id"};
            }
        }, 0);
        // The callback, status code and cookie are all set before executeOnExecutor so the task
        // has them when it starts. The App's cookie goes with the request.
        okHttpTask.resultCallback = new RoleSetResponseCallback(adapter, action, holder, context);
        okHttpTask.setStatusCode("0");
        okHttpTask.cookie = app.cookie;
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/store/Relation");
    }



}
