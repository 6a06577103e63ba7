/*
 * Shows the settings page for adding a relation from app.currentRole to other roles, and sends the
 * chosen relation to the server. createView inflates the layout and reports a screen view.
 * onActivityCreated runs init, which fills the name and group labels and builds the role list from
 * app.roleList, then initHandler, which wires save, back and the relation field. It also registers
 * app.pageHandler to repeat both on message 1001. Saving goes through SubmitRelationClickListener
 * and SubmitRelationRunnable to submitRelation, whose reply goes to RoleEditSaveCallback.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.model.PageType;
import app.net.OkHttpTask;

public class RoleEditFragment extends BaseFragment<MainActivity> {
    /**
     * The same page id is reported for the screen view in createView and stored as App.currentPage
     * in init.
     */
    public static final PageType pageId = PageType.EditorCreativeToolsRolesEditSetting;
    public App app;
    public View rootView;
    public TextView saveButton;
    public ImageView backButton;
    public EditText relationInput;
    public RecyclerView recycler;
    /**
     * Holds the scroll listener currently added to recycler, so a repeated init can remove it.
     */
    private RecyclerView.OnScrollListener rolesScrollListener;
    public RoleRelationAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public int page = 0;
    public Boolean loading = Boolean.TRUE;

    @Override
    public final View createView(BaseActivity activity, LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.fragment_editorcreativetoolsroleseditsetting, container, false);
        this.app = ((MainActivity) activity).app;
        App app = this.app;
        // Clicks are disabled as soon as the view exists; onActivityCreated turns them back on
        // after app.clickDelay.
        app.clickEnabled = false;
        EditorRolesFragment.reportScreenView(this, new RolesLinkProvider(), pageId);
        return this.rootView;
    }

    /**
     * Several views are looked up through getActivity().findViewById, so they must already be in
     * the activity's view hierarchy when this runs.
     */
    public final void init() {
        PageType page = PageType.EditorCreativeToolsRolesEditSetting;
        App.currentPage = page;
        this.app.bottomView.setVisibility(View.GONE);
        // The spacer is given the system status bar height so the content starts below the bar.
        int statusBarId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getActivity().getResources().getDimensionPixelSize(statusBarId);
        FrameLayout ll_statusBar_Null = (FrameLayout) this.rootView.findViewById(R.id.EditorCreativeToolsRolesEditSetting_statusbar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        ll_statusBar_Null.setLayoutParams(params);
        App.setupStatusBar(getHostActivity());
        ((SwipeBackLayout_V1) this.rootView.findViewById(R.id.base_v1)).attach(App.currentActivity);
        this.backButton = (ImageView) this.rootView.findViewById(R.id.x_btn);
        App.setTouchFeedback(this.backButton);
        this.saveButton = (TextView) getActivity().findViewById(R.id.EditorCreativeToolsRolesEditSetting_save_tv);
        TextView name = (TextView) getActivity().findViewById(R.id.EditorCreativeToolsRolesEditSetting_name);
        JSONObject jSONObject;
        try {
            // If currentRole has no "name" the label keeps its previous text; the exception is
            // printed and init continues.
            jSONObject = this.app.currentRole;
            name.setText(jSONObject.getString("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView category = (TextView) getActivity().findViewById(R.id.EditorCreativeToolsRolesEditSetting_category);
        try {
            // Linear search of app.groupList for the group whose group_id matches the current
            // role's. The first match sets the category label, and with no match the label is left
            // unchanged.
            int ii = 0;
            while (ii < this.app.groupList.length()) {
                String group_id_1 = this.app.groupList.getJSONObject(ii).getString("group_id");
                jSONObject = this.app.currentRole;
                if (group_id_1.equals(jSONObject.getString("group_id"))) {
                    category.setText(this.app.groupList.getJSONObject(ii).getString("name"));
                    break;
                }
                ii++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.relationInput = (EditText) getActivity().findViewById(R.id.EditorCreativeToolsRolesEditSetting_relationship);
        this.recycler = (RecyclerView) this.rootView.findViewById(R.id.EditorCreativeToolsRolesEditSetting_recycler);
        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.EditorCreativeToolsRolesEditSetting_refresh);
        this.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange));
        // Pull-to-refresh starts disabled, so the refresh listener set below runs only if
        // something enables it again.
        this.refreshLayout.setEnabled(false);
        try {
            this.app.displayedRoles = new JSONArray();
            // displayedRoles ends up referring to the very same JSONArray as app.roleList, so a
            // change made through either field is seen by both.
            this.app.displayedRoles = this.app.roleList;
            this.adapter = new RoleRelationAdapter(getActivity(), getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.recycler.setHasFixedSize(true);
            this.recycler.setItemAnimator(new DefaultItemAnimator());
            this.recycler.setNestedScrollingEnabled(false);
            this.recycler.setLayoutManager(linearLayoutManager);
            this.recycler.setAdapter(this.adapter);
            // With fewer than 10 rows at the start, loadState is set to 996 before any
            // scrolling.
            if (this.adapter.getItemCount() < 10) {
                this.adapter.loadState = 996;
                this.adapter.notifyDataSetChanged();
            }
            // On a repeat init the previous listener is removed first; otherwise each 1001 message
            // would add another infinite-scroll listener.
            if (this.rolesScrollListener != null) {
                this.recycler.removeOnScrollListener(this.rolesScrollListener);
            }
            this.rolesScrollListener = new InfiniteScrollListener(this, linearLayoutManager);
            this.recycler.addOnScrollListener(this.rolesScrollListener);
            this.adapter.clickListener = new EmptyListener();
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshHandler(this));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Must follow init: it uses saveButton, backButton and relationInput, all set there.
     */
    public final void initHandler() {
        this.saveButton.setOnClickListener(new SubmitRelationClickListener(this));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                App app = RoleEditFragment.this.app;
                // clickCount counts taps since the last reset. Only the tap that makes it 1 while
                // clicks are enabled starts the delayed back navigation.
                int n = app.clickCount + 1;
                app.clickCount = n;
                if (app.clickEnabled && n == 1) {
                    // Clicks stay off during the app.clickDelay wait and are turned on again
                    // just before going back.
                    app.clickEnabled = false;
                    InputMethodManager imm = (InputMethodManager) RoleEditFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(RoleEditFragment.this.rootView, imm, 0).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            RoleEditFragment.this.app.clickEnabled = true;
                            ((MainActivity) RoleEditFragment.this.getActivity()).onBackPressed();
                        }
                    }, RoleEditFragment.this.app.clickDelay);
                }
            }
        });
        // EnterKeyListener reports key events with code 66 as handled, so the field's default
        // action is skipped for them.
        this.relationInput.setOnEditorActionListener(new EnterKeyListener());
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // This replaces any handler another page left in app.pageHandler; message 1001 hides
            // the loading view, enables clicks and rebuilds the page.
            this.app.pageHandler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    if (msg.what == 1001) {
                        RoleEditFragment.this.app.loadingView.setVisibility(View.GONE);
                        RoleEditFragment.this.app.clickEnabled = true;
                        RoleEditFragment.this.init();
                        RoleEditFragment.this.initHandler();
                        RoleEditFragment.this.app.resetState();
                    }
                }
            };
            // The order matters: initHandler sets listeners on views that init looks up.
            init();
            initHandler();
            // After app.clickDelay ms clicks are enabled and clickCount is reset to 0, so taps
            // made during the wait do not count toward the first-click check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    RoleEditFragment.this.app.clickEnabled = true;
                    RoleEditFragment.this.app.clickCount = 0;
                    RoleEditFragment.this.app.resetState();
                }
            }, this.app.clickDelay);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception here skips the delayed runnable, leaving clicks off until a 1001
            // message arrives.
            Log.d("EditCreToolRoleEditSet", "onActivityCreated Exception");
        }
    }

    /**
     * Sends the relation between roleId and targetRoleId with the app cookie on AsyncTask's
     * thread-pool executor, so several requests may run at once. position is handed to
     * RoleEditSaveCallback along with the reply.
     */
    public static void submitRelation(final RoleEditFragment fragment, String roleId, String targetRoleId, String relation, final int position) {
        Activity activity = App.currentActivity;
        AddRelationParams params = new AddRelationParams(fragment, roleId, targetRoleId, relation);
        OkHttpTask task = new OkHttpTask(activity, params, 0);
        task.resultCallback = new RoleEditSaveCallback(fragment, position);
        task.setStatusCode("1");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/service/Relation"});
    }
}
