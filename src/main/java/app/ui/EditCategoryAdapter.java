/*
 * Shows the groups in app.groupList as a RecyclerView list, one row per group with its name, a
 * selection mark, and edit and delete buttons. refreshGroups copies each group's id and name into
 * parallel arrays and rebuilds app.selectedFlags so the group matching editingRole's group_id
 * starts selected. The constructor runs it once, and later calls can redraw every row or report
 * one removed row. Tapping a row makes it the only selected one, edit opens a rename dialog, and
 * delete closes the keyboard before scheduling DeleteCategoryDialog. fetchGroups posts a group
 * request whose reply goes to GroupResponseHandler.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.BundleAndLogHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONException;

public final class EditCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final App app;
    /**
     * Parallel arrays indexed by adapter position; refreshGroups rebuilds both from groups, so
     * they stay fixed until the next refresh.
     */
    public String[] groupIds, groupNames;
    public JSONArray groups;
    public final Activity activity;
    public final Context context;
    /**
     * Set to the row inflated most recently in onCreateViewHolder; hideKeyboard passes it on, so
     * that call uses whichever row was created last rather than the one tapped.
     */
    public View currentView;
    public int loadState = 0; // 996 : 已全數載完, 997 : 載入中請稍候, 998 : 載入新資料
    /**
     * Finds the row's child views once per inflated view; as an inner class it reads the adapter's
     * app and context.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout actionLayout;
        public final ImageView selectImage;
        public final TextView nameView;
        public final RelativeLayout editLayout;
        public final ImageView editButton, deleteButton;
        public final RelativeLayout deleteLayout;

        public CategoryViewHolder(View view) {
            super(view);
            this.actionLayout = view.findViewById(R.id.adapter_EditorCreativeToolsRolesEditCategory_action_layout); //選取類別按鍵
            this.selectImage = view.findViewById(R.id.adapter_EditorCreativeToolsRolesEditCategory_SelectImage); //選取類別勾勾
            this.nameView = view.findViewById(R.id.adapter_EditorCreativeToolsRolesEditCategory_name); //類別名稱

            this.editLayout = view.findViewById(R.id.adapter_EditorCreativeToolsRolesEditCategory_edit_layout); // 編輯按鍵區
            this.editButton = view.findViewById(R.id.adapter_EditorCreativeToolsRolesEditCategory_edit); //編輯
            this.deleteButton = view.findViewById(R.id.adapter_EditorCreativeToolsRolesEditCategory_delete); //刪除
            this.deleteLayout = view.findViewById(R.id.adapter_EditorCreativeToolsRolesEditCategory_delete_layout); // 刪除按鍵區
            TextView underline = view.findViewById(R.id.adapter_EditorCreativeToolsRolesEditCategory_line);

            // On large screens the underline gets MATCH_PARENT width and a height of 1.5 dp
            // rounded to whole pixels; otherwise the layout file's size stays.
            if (app.isLargeScreen) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  Math.round(App.dpToPx(context, 1.5F)));
                underline.setLayoutParams(layoutParams);
            }

        }
    }
    /**
     * Opens a no-title dialog whose text field is prefilled from groupNames at position. OK hands
     * the field, position and dialog to CategoryConfirmClickListener, Cancel dismisses it, and the
     * keyboard action key in the field goes to SearchEnterListener.
     */
    public static void showEditDialog(EditCategoryAdapter s, int position){
        Dialog dialog = new Dialog(s.activity);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.editorcreativetoolsroleseditcategory_dialog);

        //Dialog Text 1
        TextView tv1 = (TextView) dialog.findViewById(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_tv1);
        tv1.setText("title");
        // The title gets text but is hidden, so only the field and the two buttons show.
        tv1.setVisibility(View.GONE);
        //Dialog EditText
        EditText et = (EditText) dialog.findViewById(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_et);
        et.setVisibility(View.VISIBLE);
        // position must lie inside groupNames, which refreshGroups sized to groups.length() at its
        // last run.
        et.setText(s.groupNames[position]);
        et.setOnEditorActionListener(new SearchEnterListener());
        //Dialog Text OK
        TextView tv2 = (TextView) dialog.findViewById(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_ok);
        tv2.setText("確定");
        tv2.setOnClickListener(new CategoryConfirmClickListener(s, et, position, dialog));
        //Dialog Text Cancle
        TextView tv3 = (TextView) dialog.findViewById(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_cancle);
        tv3.setOnClickListener(new DismissDialogClickListener(dialog));
        // 顯示
        dialog.show();

        // Window attributes are changed after show(); on large screens y is set to -200, moving
        // the dialog up from where its gravity places it.
        if (s.app.isLargeScreen){
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y =-200;  //新設y座標
            dialogWindow.setAttributes(lp);
        }

        //開啟鍵盤 延遲200m
        Handler mHandler = new Handler();
        // Runs 200 ms after show(), so the dialog is already on screen when the keyboard is
        // toggled.
        mHandler.postDelayed(() -> ((InputMethodManager) s.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS), 200);

    }
    /**
     * Closes the keyboard, then runs DeleteCategoryDialog for position on the returned handler
     * after the delay, so the deletion step starts only once the keyboard has been hidden.
     */
    public static void hideKeyboard(EditCategoryAdapter s, int position) {
        InputMethodManager im = (InputMethodManager) s.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyboardAndTextHelpers.hideKeyboardAndNewHandler(s.currentView, im, 0).postDelayed(new DeleteCategoryDialog(s, position), 200); //關閉鍵盤 延遲200m
    }
    /**
     * Builds form fields from act, uid and name with ArticleRequestParams2 and sends them with the
     * app's cookie. The same position, context, action and values go to GroupResponseHandler,
     * which gets the reply. The task is tied to App.currentActivity, not to s.activity.
     */
    public static void fetchGroups(int position,Context context, EditCategoryAdapter s, String act, String uid, String name){
        App app = s.app;
        Activity mActivity = App.currentActivity;
        OkHttpTask.FormParamProvider paramsProvider = new ArticleRequestParams2(s, act, uid, name);
        OkHttpTask task = new OkHttpTask(mActivity, paramsProvider, 0);
        task.resultCallback = new GroupResponseHandler(position, context, s, act, uid, name);
        task.setStatusCode("0");
        task.cookie = app.cookie;
        // THREAD_POOL_EXECUTOR lets the request run beside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://story.example/dcstore/Group"});
    }

    // 初始建構子
    public EditCategoryAdapter(FragmentActivity context, FragmentActivity activity){
        this.activity = activity;
        this.context = context;
        this.app = (App) activity.getApplication();
        // Both notify flags are false here, because the adapter is not yet attached to a list; the
        // call only fills the arrays and flags that binding reads.
        refreshGroups(false, false, 0);
    }

    // 重整群組資訊
    public void refreshGroups(Boolean isAllReload, Boolean isLocalReload, int position){
        // groups refers to the same JSONArray as app.groupList rather than a copy.
        this.groups = app.groupList;
        String currentGroupId = "";
        try {
            this.groupIds = new String[this.groups.length()];
            this.groupNames = new String[this.groups.length()];
            if (app.editingRole!=null) {
                currentGroupId = app.editingRole.getString("group_id");// 當目前類別
            }
            // selectedFlags is cleared and refilled in group order, so flag i belongs to
            // groupIds[i] and to adapter position i.
            this.app.selectedFlags.clear(); //清空勾選陣列
            for (int i = 0; i < this.groups.length(); i++) {
                groupIds[i] = this.groups.getJSONObject(i).getString("group_id"); //類別ID: groupIds
                groupNames[i] = this.groups.getJSONObject(i).getString("name"); //類別名稱: groupNames
                // Example: group ids a, b, c with editingRole group_id b give flags false, true,
                // false.
                if (groupIds[i].equals(currentGroupId)) {
                    this.app.selectedFlags.add(true);
                }else{
                    this.app.selectedFlags.add(false);
                }

            }
            // isAllReload redraws every row after a full reload.
            if (isAllReload){
                this.notifyDataSetChanged();
            }

            // isLocalReload reports one row removed at position, then rebinds rows from position
            // onward so their listeners capture their new positions.
            if (isLocalReload){
                this.notifyItemRemoved(position);
                this.notifyItemRangeChanged(position, this.groups.length());
            }

        }catch (JSONException e) {
            // On a JSON error the stack trace is printed and the method returns; entries filled
            // before the error remain and no notify call runs.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EditCategoryAdapter.ItemClickListener listener = null;

    public interface ItemClickListener {}

    /**
     * Reads the shared groups array, so the count follows app.groupList directly, while groupNames
     * changes only when refreshGroups runs.
     */
    @Override
    public int getItemCount() { return this.groups.length(); }

    /**
     * Every position reports type 3, which onCreateViewHolder inflates as a category row.
     */
    @Override
    public int getItemViewType(int position) { return 3; }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A category row shows its name and the round or bound image from the flag at its
        // position, then gets select, edit and delete listeners that capture that position.
        if (holder instanceof EditCategoryAdapter.CategoryViewHolder) {
            CategoryViewHolder viewHolder = (EditCategoryAdapter.CategoryViewHolder)holder;
            viewHolder.nameView.setText(this.groupNames[position]); // 顯示類別名稱
            boolean flag = (Boolean) this.app.selectedFlags.get(position);
            if (flag) {
                viewHolder.selectImage.setImageResource(R.drawable.round);
            } else {
                viewHolder.selectImage.setImageResource(R.drawable.bound);
            }

            // 選取類別按鍵
            View.OnClickListener actionListener = new View.OnClickListener() {
                // Keeps a single selection: this row shows round at once, every flag is cleared,
                // its own flag is set, and all rows rebind so the old choice shows bound. Example:
                // flags false, true, false and a tap on position 2 give false, false, true.
                public void onClick(View v) {
                    BundleAndLogHelpers.appendAndLog(new StringBuilder("點選項目 : "), position, "EdCreToolRoleEdCatAdpt");
                    ((CategoryViewHolder) holder).selectImage.setImageResource(R.drawable.round);
                    for (int i = 0; i < app.selectedFlags.size(); i++) {
                        app.selectedFlags.set(i, false);
                    }
                    app.selectedFlags.set(position, true);
                    notifyItemRangeChanged(0, app.selectedFlags.size());
                }
            };
            viewHolder.actionLayout.setOnClickListener(actionListener);

            // 編輯類別按鍵
            View.OnClickListener editListener = new View.OnClickListener() {
                public void onClick(View v) {
                    BundleAndLogHelpers.appendAndLog(new StringBuilder("編輯類別 : "), position, "EdCreToolRoleEdCatAdpt");
                    showEditDialog(EditCategoryAdapter.this, position);
                }
            };
            // The edit area and icon share one listener, as do the delete area and icon below.
            viewHolder.editLayout.setOnClickListener(editListener);
            viewHolder.editButton.setOnClickListener(editListener);

            // 刪除類別按鍵
            View.OnClickListener deleteListener = new View.OnClickListener() {
                public void onClick(View v) {
                    BundleAndLogHelpers.appendAndLog(new StringBuilder("刪除類別 : "), position, "EdCreToolRoleEdCatAdpt");
                    hideKeyboard(EditCategoryAdapter.this, position);
                }
            };
            viewHolder.deleteLayout.setOnClickListener(deleteListener);
            viewHolder.deleteButton.setOnClickListener(deleteListener);

        } else if (holder instanceof EditCategoryAdapter.FooterViewHolder) {
            EditCategoryAdapter.FooterViewHolder viewHolder = (EditCategoryAdapter.FooterViewHolder) holder;
            // The progress bar is hidden first, so a loadState matching no case leaves the bar
            // hidden and the text unchanged.
            viewHolder.loadProgress.setVisibility(View.GONE);
            switch (this.loadState){
                case 997: // 載入中請稍候
                    viewHolder.loadMoreText.setText("載入中請稍候...");
                    viewHolder.loadProgress.setVisibility(View.VISIBLE);
                    break;
                case 998: // 載入新資料
                    viewHolder.loadMoreText.setText("載入新資料");
                    viewHolder.loadProgress.setVisibility(View.VISIBLE);
                    break;
                case 996: // 已全數載完
                    viewHolder.loadMoreText.setText("已全數載完!");
                    viewHolder.loadProgress.setVisibility(View.GONE);
                    break;
            }
            getItemCount();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 inflates a category row and records it in currentView; type 999 inflates the
        // loading footer; any other type gets null.
        if (viewType == 3) {
            this.currentView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_editorcreativetoolsroleseditcategory, parent, false);
            EditCategoryAdapter.CategoryViewHolder viewHolder = new EditCategoryAdapter.CategoryViewHolder(this.currentView);

            this.currentView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (EditCategoryAdapter.this.listener != null) {
                        String tag = (String) v.getTag();
                    }

                }
            });
            return viewHolder;
        } else if (viewType == 999) {
            View view = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false);
            EditCategoryAdapter.FooterViewHolder viewHolder = new EditCategoryAdapter.FooterViewHolder(view);
            Log.d("Footer", "開始載入");
            return viewHolder;
        }
        return null;
    }
    /**
     * Holds the footer's text and progress bar, which onBindViewHolder sets from loadState.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadMoreText;
        public final ProgressBar loadProgress;
        public FooterViewHolder(View view) {
            super(view);
            this.loadMoreText = ((TextView)view.findViewById(R.id.search_refresh_loadmore_text)); // Load more text
            this.loadProgress = ((ProgressBar)view.findViewById(R.id.search_refresh_load_progress)); //Progress bar
        }
    }
}
