/*
 * Shows the screen where a role's category (group) is chosen and saved. createView reads the
 * role's fields from the arguments built by newInstance, onActivityCreated runs init and then
 * initHandler, and a page handler repeats both on message 1001. The static request methods send
 * form data through OkHttpTask on the thread pool with app.cookie, and replies go to their
 * callbacks. The fragment shares state with its listeners through its public fields and through
 * the App object, notably clickEnabled, clickCount and groupList.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.model.PageType;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import org.json.JSONArray;

public class RoleEditCategoryFragment extends BaseFragment<MainActivity> {
    /**
     * Page type reported with the screen view in createView.
     */
    public static final PageType pageType = PageType.EditorCreativeToolsRolesEditCategory;
    public View rootView;
    public App app;
    public EditCategoryAdapter adapter;
    public ImageView closeButton;
    public RecyclerView recyclerView;
    /**
     * Kept so that init can remove the previous listener before adding a new one when it runs
     * again.
     */
    private RecyclerView.OnScrollListener pagingScrollListener;
    public SwipeRefreshLayout refreshLayout;
    public int counter;
    /**
     * Role fields, filled from the arguments in createView; SaveClickListener replaces an empty
     * roleName and weight with defaults before saving.
     */
    public String roleName;
    public String lookFeel;
    public String character;
    public String description;
    public String weight;
    public RelativeLayout tagAddLayout;
    public TextView saveTextView;
    public Boolean enabled;

    /**
     * Fragments need a public no-argument constructor; the role data comes through newInstance's
     * arguments instead.
     */
    public RoleEditCategoryFragment() {
        this.counter = 0;
        this.enabled = true;
    }

    /**
     * Sends the new group name to the Group endpoint with the current token. The result goes to
     * RoleEditCallback on the thread pool, so several requests may run at once.
     */
    public static void addGroup(final RoleEditCategoryFragment fragment, final String action, final String groupName) {
        final Activity activity = App.currentActivity;
        final GroupAddParams params = new GroupAddParams(fragment, action, groupName);
        final OkHttpTask task = new OkHttpTask(activity, params, 0);
        task.resultCallback = new RoleEditCallback(fragment, action);
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/Group"});
    }

    /**
     * Requests the role list from the Role endpoint. The response goes to RoleListCallback3.
     */
    public static void loadRoles(final RoleEditCategoryFragment fragment, final String param) {
        final Activity activity = App.currentActivity;
        final ProjectActionParams params = new ProjectActionParams(fragment, param);
        final OkHttpTask task = new OkHttpTask(activity, params, 0);
        task.resultCallback = new RoleListCallback3(fragment);
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/Role"});
    }

    /**
     * Sends a role add or edit to the Role endpoint: AddRoleRunnable calls it with "add" and an
     * empty roleId, EditRoleRunnable with "edit" and the role's id. The reply goes to
     * EditCategoryCallback with the same action. GroupSaveParams takes roleId last, after weight,
     * unlike this method's parameter order.
     */
    public static void saveRole(final RoleEditCategoryFragment fragment, final String action, final String bookId, final String roleId,
            final String roleName, final String groupId, final String lookFeel, final String character, final String description,
            final String weight) {
        final Activity activity = App.currentActivity;
        final GroupSaveParams params = new GroupSaveParams(fragment, action, bookId, roleName, groupId, lookFeel, character,
                description, weight, roleId);
        final OkHttpTask task = new OkHttpTask(activity, params, 0);
        task.resultCallback = new EditCategoryCallback(fragment, action);
        // Unlike the other two requests here, this one sets status code "1".
        task.setStatusCode("1");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/dcstore/Role"});
    }

    /**
     * Packs the role fields into the arguments under the keys that createView reads back, for
     * example roleName under "sendName"; the keys must match in both places.
     */
    public static RoleEditCategoryFragment newInstance(final String roleName, final String lookFeel, final String character, final String description, final String weight) {
        final RoleEditCategoryFragment roleEditCategoryFragment = new RoleEditCategoryFragment();
        final Bundle bundle = BundleAndLogHelpers.bundleOf("sendName", roleName, "sendlook_feel", lookFeel);
        bundle.putString("sendcharacter", character);
        bundle.putString("senddescription", description);
        bundle.putString("sendweight", weight);
        roleEditCategoryFragment.setArguments(bundle);
        return roleEditCategoryFragment;
    }

    /**
     * Builds the screen: it hides the bottom bar, sizes the status-bar spacer, attaches
     * swipe-back, finds the views, and sets up the list with its adapter, scroll listener and
     * refresh listener. It can run more than once, from onActivityCreated and again on message
     * 1001, so it removes the old scroll listener before adding a new one.
     */
    public final void init() {
        App.currentPage = PageType.EditorCreativeToolsRolesEditCategory;
        this.app.bottomView.setVisibility(View.GONE);
        // Sizes the spacer to the platform's status_bar_height dimension, with full width.
        final int identifier = this.getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        final int dimensionPixelSize = this.getActivity().getResources().getDimensionPixelSize(identifier);
        ((FrameLayout)this.rootView.findViewById(R.id.EditorCreativeToolsRolesEditCategory_statusbar)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dimensionPixelSize));
        App.setupStatusBar(this.getHostActivity());
        final SwipeBackLayout_V1 swipeBackLayout_V1 = (SwipeBackLayout_V1)this.rootView.findViewById(R.id.base_v1);
        swipeBackLayout_V1.attach(App.currentActivity);
        App.setTouchFeedback(closeButton = (ImageView)this.rootView.findViewById(R.id.x_btn));
        // The save button is looked up in the activity's view tree, not in rootView, unlike the
        // other views here.
        this.saveTextView = (TextView)this.getActivity().findViewById(R.id.EditorCreativeToolsRolesEditCategory_save_tv);
        this.tagAddLayout = (RelativeLayout)this.rootView.findViewById(R.id.EditorCreativeToolsRolesEditCategory_tag_add_layout);
        this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.EditorCreativeToolsRolesEditCategory_recycler);
        (this.refreshLayout = (SwipeRefreshLayout)this.rootView.findViewById(R.id.EditorCreativeToolsRolesEditCategory_refresh)).setColorSchemeColors(this.getResources().getColor(R.color.orange));
        // Pull-to-refresh is turned off, though a refresh listener is still set below.
        this.refreshLayout.setEnabled(false);
        try {
            this.app.groupList = new JSONArray();
            // The groups shown are those already held in app.loadedGroups; no request is made
            // here.
            this.app.groupList = this.app.loadedGroups;
            this.adapter = new EditCategoryAdapter(this.getActivity(), this.getActivity());
            final LinearLayoutManager recyclerView_layoutManager = new LinearLayoutManager(this.getActivity());
            recyclerView_layoutManager.setSmoothScrollbarEnabled(true);
            recyclerView_layoutManager.setAutoMeasureEnabled(true);
            recyclerView_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            this.recyclerView.setNestedScrollingEnabled(false);
            this.recyclerView.setLayoutManager(recyclerView_layoutManager);
            this.recyclerView.setAdapter(this.adapter);
            // For example, 4 groups give a count below 10, so the footer state is set before any
            // scrolling.
            if (this.adapter.getItemCount() < 10) {
                // short list: switch the adapter's footer state
                this.adapter.loadState = 996;
                this.adapter.notifyDataSetChanged();
            }
            if (this.pagingScrollListener != null) {
                this.recyclerView.removeOnScrollListener(this.pagingScrollListener);
            }
            this.pagingScrollListener = new PagingScrollListener(this, recyclerView_layoutManager);
            this.recyclerView.addOnScrollListener(this.pagingScrollListener);
            this.adapter.listener = new EditCategoryItemListener();
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires the save, close and add-category taps. init must have found saveTextView, closeButton
     * and tagAddLayout first, or this throws NullPointerException.
     */
    public final void initHandler() {
        this.saveTextView.setOnClickListener(new SaveClickListener(this));
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final App clickedApp = RoleEditCategoryFragment.this.app;
                // clickCount is counted before the check, so only the first tap since the last
                // reset (clickCount 1) closes the page. A double tap gives 2, and the second tap
                // does nothing. The count is reset to 0 in onActivityCreated's delayed runnable
                // and in the page handler.
                ++clickedApp.clickCount;
                if (RoleEditCategoryFragment.this.app.clickEnabled) {
                    final App currentApp = RoleEditCategoryFragment.this.app;
                    if (currentApp.clickCount == 1) {
                        currentApp.clickEnabled = false;
                        // The helper's returned Handler runs the back press app.clickDelay later;
                        // clickEnabled is restored first so the next page accepts taps.
                        KeyboardAndTextHelpers.hideKeyboardAndNewHandler(RoleEditCategoryFragment.this.rootView, (InputMethodManager)RoleEditCategoryFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE), 0).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RoleEditCategoryFragment.this.app.clickEnabled = true;
                                ((MainActivity)RoleEditCategoryFragment.this.getActivity()).onBackPressed();
                            }
                        }, RoleEditCategoryFragment.this.app.clickDelay);
                    }
                }
            }
        });
        this.tagAddLayout.setOnClickListener(new AddCategoryClickListener(this));
    }

    @Override
    public final View createView(final BaseActivity activity, final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final MainActivity mainActivity = (MainActivity)activity;
        this.rootView = layoutInflater.inflate(R.layout.fragment_editorcreativetoolsroleseditcategory, viewGroup, false);
        this.app = mainActivity.app;
        this.roleName = this.getArguments().getString("sendName");
        this.lookFeel = this.getArguments().getString("sendlook_feel");
        this.character = this.getArguments().getString("sendcharacter");
        this.description = this.getArguments().getString("senddescription");
        this.weight = this.getArguments().getString("sendweight");
        this.app.clickEnabled = false;
        EditorRolesFragment.reportScreenView(this, new RoleImagePathResolver(), RoleEditCategoryFragment.pageType);
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            this.app.pageHandler = new Handler() {
                @Override
                public void handleMessage(final Message message) {
                    // On 1001 the loading view is hidden, taps are reset, and init and initHandler
                    // run again, so the list and listeners are rebuilt.
                    if (message.what == 1001) {
                        RoleEditCategoryFragment.this.app.loadingView.setVisibility(View.GONE);
                        RoleEditCategoryFragment.this.app.clickEnabled = true;
                        App app = RoleEditCategoryFragment.this.app;
                        app.clickCount = 0;
                        RoleEditCategoryFragment.this.init();
                        RoleEditCategoryFragment.this.initHandler();
                        RoleEditCategoryFragment.this.app.hideLoading();
                    }
                }
            };
            // init must come before initHandler, which uses the views init finds.
            this.init();
            this.initHandler();
            // Re-enables taps and ends loading after app.clickDelay, even if no ready message comes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    App app = RoleEditCategoryFragment.this.app;
                    app.clickEnabled = true;
                    app.clickCount = 0;
                    app.hideLoading();
                }
            }, this.app.clickDelay);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.d("EditCreToolRoleEditCat", "onActivityCreated Exception");
        }
    }
}
