/*
 * Screen for creating or editing a story role, working on app.editingRole and shared App fields.
 * createView inflates it and blocks taps. onActivityCreated installs a page handler whose message
 * 1001 repeats the setup, runs init and initHandler, and after app.clickDelay enables taps and
 * resets clickCount. init fills the fields from the role, or titles the page as new when
 * editingRole is null, and initHandler attaches the save, close and category taps and the length
 * limits. requestRoles posts a separate role query.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.model.PageType;
import app.net.OkHttpTask;
import app.text.ImportanceInputFilter;

public class RolesEditFragment extends BaseFragment<MainActivity> {
    /**
     * Page id set as App.currentPage in init and passed to the screen report.
     */
    public static final PageType pageType = PageType.EditorCreativeToolsRolesEdit;

    public App app;
    public View rootView;
    public ImageView closeButton;
    public FrameLayout statusBar;
    /**
     * Pixel height of the system status bar, read in init.
     */
    public int statusBarHeight;
    public TextView saveButton;
    public EditText nameEdit;
    /**
     * Each counter shows the current length over its field's limit, such as 12/50 for the name.
     */
    public TextView nameCount;
    public EditText categoryEdit;
    public EditText importanceEdit;
    public EditText appearanceEdit;
    public TextView appearanceCount;
    public EditText innerFeaturesEdit;
    public TextView innerFeaturesCount;
    public EditText descriptionEdit;
    public TextView descriptionCount;

    /**
     * Runs on THREAD_POOL_EXECUTOR so this request does not queue behind other AsyncTasks. It uses
     * App.currentActivity as its context, not the fragment's activity. SubmitResultCallback takes
     * the reply.
     */
    public static void requestRoles(RolesEditFragment fragment, String query) {
        Activity activity = App.currentActivity;
        OkHttpTask task = new OkHttpTask(activity, new SelectParams(fragment, query), 0);
        task.resultCallback = new SubmitResultCallback(fragment);
        task.setStatusCode("0");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/store/Role"});
    }

    /**
     * Must run before initHandler, which uses the views found here. Field values come from
     * app.editingRole, and app.groupList turns the role's group_id into a category name.
     */
    public final void init() {
        App.currentPage = pageType;
        this.app.bottomView.setVisibility(View.GONE);
        // Reads the platform status_bar_height dimension in pixels.
        this.statusBarHeight = getActivity().getResources().getDimensionPixelSize(getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android"));
        this.statusBar = (FrameLayout) this.rootView.findViewById(R.id.RolesEdit_statusbar);
        // The height equals the status bar, so this spacer keeps content below
        // it. The same params object is also given to the bottom layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.statusBarHeight);
        this.statusBar.setLayoutParams(layoutParams);
        App.setupStatusBar(getHostActivity());
        ((FrameLayout) this.rootView.findViewById(R.id.RolesEdit_bottomLayout)).setLayoutParams(layoutParams);
        ((SwipeBackLayout_V1) this.rootView.findViewById(R.id.base_v1)).attach(App.currentActivity);
        // The mask, progress bar, title and several editors are stored on app, so they can be
        // reached from outside this fragment.
        this.app.rolesEditMask = (RelativeLayout) this.rootView.findViewById(R.id.EditorCreativeToolsRolesEdit_Mask);
        this.app.rolesEditMask.setOnClickListener(new MaskClickListener());
        this.app.rolesEditProgressBar = (ProgressBar) this.rootView.findViewById(R.id.EditorCreativeToolsRolesEdit_Mask_progressbar);
        this.app.rolesEditTitle = (TextView) this.rootView.findViewById(R.id.RolesEdit_title_name);
        this.closeButton = (ImageView) this.rootView.findViewById(R.id.x_btn);
        App.setTouchFeedback(this.closeButton);
        // The save button is looked up in the activity's view tree, not in rootView.
        this.saveButton = (TextView) getActivity().findViewById(R.id.save_tv);
        this.nameEdit = (EditText) this.rootView.findViewById(R.id.RolesEdit_name);
        this.nameEdit.setHintTextColor(getResources().getColor(R.color.word));
        this.app.rolesEditName = this.nameEdit;
        this.nameCount = (TextView) this.rootView.findViewById(R.id.RolesEdit_name_NumberOfWords);
        this.categoryEdit = (EditText) this.rootView.findViewById(R.id.RolesEdit_category);
        // Not focusable, so a tap fires the click listener in initHandler instead of opening the
        // keyboard.
        this.categoryEdit.setFocusable(false);
        this.categoryEdit.setFocusableInTouchMode(false);
        this.app.rolesEditCategory = this.categoryEdit;
        this.importanceEdit = (EditText) this.rootView.findViewById(R.id.RolesEdit_importance);
        // Text typed into importance passes through ImportanceInputFilter.
        this.importanceEdit.setFilters(new InputFilter[]{new ImportanceInputFilter()});
        this.app.rolesEditImportance = this.importanceEdit;
        this.appearanceEdit = (EditText) this.rootView.findViewById(R.id.RolesEdit_AppearanceCharacteristics);
        this.appearanceEdit.setHintTextColor(getResources().getColor(R.color.word));
        this.appearanceCount = (TextView) this.rootView.findViewById(R.id.RolesEdit_AppearanceCharacteristics_NumberOfWords);
        this.innerFeaturesEdit = (EditText) this.rootView.findViewById(R.id.RolesEdit_InnerFeatures);
        this.innerFeaturesEdit.setHintTextColor(getResources().getColor(R.color.word));
        this.innerFeaturesCount = (TextView) this.rootView.findViewById(R.id.RolesEdit_InnerFeatures_NumberOfWords);
        this.descriptionEdit = (EditText) this.rootView.findViewById(R.id.RolesEdit_BriefDescription);
        this.descriptionEdit.setHintTextColor(getResources().getColor(R.color.word));
        this.descriptionCount = (TextView) this.rootView.findViewById(R.id.RolesEdit_BriefDescription_NumberOfWords);
        boolean isNew = false;
        try {
            // A null editingRole means a new role: the title says so and the fields stay empty.
            if (this.app.editingRole == null) {
                this.app.rolesEditTitle.setText("新增角色");
                isNew = true;
            } else {
                this.app.rolesEditTitle.setText("編輯角色");
                this.nameEdit.setText(this.app.editingRole.getString("name"));
                // The counter is set here because the text watchers are attached only later, in
                // initHandler. For example, a 12-character name shows 12/50.
                this.nameCount.setText(this.nameEdit.getText().toString().length() + "/50");
                // Finds the group with the role's group_id and shows its name. With no match the
                // category stays empty, and with duplicate ids the last match wins.
                for (int i = 0; i < this.app.groupList.length(); i++) {
                    if (this.app.groupList.getJSONObject(i).getString("group_id").equals(this.app.editingRole.getString("group_id"))) {
                        this.categoryEdit.setText(this.app.groupList.getJSONObject(i).getString("name"));
                    }
                }
                // The server fields weight, look_feel and character fill importance, appearance
                // and inner features.
                this.importanceEdit.setText(this.app.editingRole.getString("weight"));
                this.appearanceEdit.setText(this.app.editingRole.getString("look_feel"));
                this.appearanceCount.setText(this.app.editingRole.getString("look_feel").length() + "/300");
                this.innerFeaturesEdit.setText(this.app.editingRole.getString("character"));
                this.innerFeaturesCount.setText(this.app.editingRole.getString("character").length() + "/300");
                this.descriptionEdit.setText(this.app.editingRole.getString("description"));
                this.descriptionCount.setText(this.app.editingRole.getString("description").length() + "/500");
            }
            // The screen report gets BookPathResolver for a new role and StoryPathResolver for an
            // existing one.
            EditorRolesFragment.reportScreenView(this, isNew ? new BookPathResolver() : new StoryPathResolver(), pageType);
            try {
                this.app.rolesEditTitle.getText().equals("新增角色");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // A missing key in the role stops the filling at that field, and the error is only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Attaches every listener and must be called after init. The close and category taps share a
     * guard: each tap increments app.clickCount and acts only while clickEnabled is true and the
     * count is exactly 1. After onActivityCreated resets the count to 0, the first tap makes it 1
     * and acts, and a second makes it 2 and is ignored.
     */
    public final void initHandler() {
        // Validation and the delayed save request are in RoleSaveClickListener.
        this.saveButton.setOnClickListener(new RoleSaveClickListener(this));
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RolesEditFragment.this.app.clickCount++;
                if (RolesEditFragment.this.app.clickEnabled && RolesEditFragment.this.app.clickCount == 1) {
                    // Taps are blocked at once, so another tap during the delay does nothing.
                    RolesEditFragment.this.app.clickEnabled = false;
                    // After the keyboard is hidden, going back waits app.clickDelay + 200 ms,
                    // and clickEnabled is restored just before it.
                    InputMethodManager inputMethodManager = (InputMethodManager) RolesEditFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(RolesEditFragment.this.rootView, inputMethodManager, 0).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            RolesEditFragment.this.app.clickEnabled = true;
                            // The fragment can be detached by the time the delay ends, so back is
                            // pressed only while it still has an activity.
                            if (RolesEditFragment.this.getActivity() != null) RolesEditFragment.this.getActivity().onBackPressed();
                        }
                    }, RolesEditFragment.this.app.clickDelay + 200);
                }
            }
        });
        // Opening the category chooser first fetches the group list. After app.clickDelay + 200
        // ms, SelectEventParams is posted to the Group endpoint and RolesSaveResponseCallback
        // takes the reply.
        this.categoryEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Log.d("EditToolRolesEdit", "前往選擇類別");
                RolesEditFragment.this.app.clickCount++;
                if (RolesEditFragment.this.app.clickEnabled && RolesEditFragment.this.app.clickCount == 1) {
                    RolesEditFragment.this.app.clickEnabled = false;
                    ((InputMethodManager) RolesEditFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // The mask and loading view cover the screen while the group list loads.
                    RolesEditFragment.this.app.rolesEditMask.setVisibility(View.VISIBLE);
                    RolesEditFragment.this.app.loadingView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // Taps are enabled again just before the request is sent.
                            RolesEditFragment.this.app.clickEnabled = true;
                            RolesEditFragment.this.getContext();
                            Activity activity = App.currentActivity;
                            OkHttpTask task = new OkHttpTask(activity, new SelectEventParams(RolesEditFragment.this), 0);
                            task.resultCallback = new RolesSaveResponseCallback(RolesEditFragment.this);
                            task.setStatusCode("0");
                            task.cookie = RolesEditFragment.this.app.cookie;
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{"https://api.example/store/Group"});
                        }
                    }, RolesEditFragment.this.app.clickDelay + 200);
                }
            }
        });
        // DoneKeyListener handles the keyboard's action key on the name field.
        this.nameEdit.setOnEditorActionListener(new DoneKeyListener());
        // Caps the name at 50 characters. onTextChanged keeps the new text, and afterTextChanged
        // updates the counter; when the text is longer than 50, it deletes the character before
        // the cursor and puts the text back. For example, typing a 51st character at the end gives
        // cursor 51, the range 50 to 51 is deleted, and the cursor moves to 50.
        this.nameEdit.addTextChangedListener(new TextWatcher() {

            int selectionStart;
            int selectionEnd;
            private CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                this.text = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RolesEditFragment.this.nameCount.setText(editable.length() + "/50");
                this.selectionStart = RolesEditFragment.this.nameEdit.getSelectionStart();
                this.selectionEnd = RolesEditFragment.this.nameEdit.getSelectionEnd();
                if (this.text.length() > 50) {
                    editable.delete(this.selectionStart - 1, this.selectionEnd);
                    int selection = this.selectionStart - 1;
                    // setText runs this watcher again on the shortened text, which sets the
                    // counter to 50/50.
                    RolesEditFragment.this.nameEdit.setText(editable);
                    RolesEditFragment.this.nameEdit.setSelection(selection);
                }
            }
        });
        // Same rule as the name field, with a limit of 300 characters for the appearance.
        this.appearanceEdit.addTextChangedListener(new TextWatcher() {

            int selectionStart;
            int selectionEnd;
            private CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                this.text = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RolesEditFragment.this.appearanceCount.setText(editable.length() + "/300");
                this.selectionStart = RolesEditFragment.this.appearanceEdit.getSelectionStart();
                this.selectionEnd = RolesEditFragment.this.appearanceEdit.getSelectionEnd();
                if (this.text.length() > 300) {
                    editable.delete(this.selectionStart - 1, this.selectionEnd);
                    int selection = this.selectionStart - 1;
                    RolesEditFragment.this.appearanceEdit.setText(editable);
                    RolesEditFragment.this.appearanceEdit.setSelection(selection);
                }
            }
        });
        // Same rule again, 300 characters for the inner features.
        this.innerFeaturesEdit.addTextChangedListener(new TextWatcher() {

            int selectionStart;
            int selectionEnd;
            private CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                this.text = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RolesEditFragment.this.innerFeaturesCount.setText(editable.length() + "/300");
                this.selectionStart = RolesEditFragment.this.innerFeaturesEdit.getSelectionStart();
                this.selectionEnd = RolesEditFragment.this.innerFeaturesEdit.getSelectionEnd();
                if (this.text.length() > 300) {
                    editable.delete(this.selectionStart - 1, this.selectionEnd);
                    int selection = this.selectionStart - 1;
                    RolesEditFragment.this.innerFeaturesEdit.setText(editable);
                    RolesEditFragment.this.innerFeaturesEdit.setSelection(selection);
                }
            }
        });
        // Same rule with the largest limit, 500 characters for the description.
        this.descriptionEdit.addTextChangedListener(new TextWatcher() {

            int selectionStart;
            int selectionEnd;
            private CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                this.text = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RolesEditFragment.this.descriptionCount.setText(editable.length() + "/500");
                this.selectionStart = RolesEditFragment.this.descriptionEdit.getSelectionStart();
                this.selectionEnd = RolesEditFragment.this.descriptionEdit.getSelectionEnd();
                if (this.text.length() > 500) {
                    editable.delete(this.selectionStart - 1, this.selectionEnd);
                    int selection = this.selectionStart - 1;
                    RolesEditFragment.this.descriptionEdit.setText(editable);
                    RolesEditFragment.this.descriptionEdit.setSelection(selection);
                }
            }
        });
    }

    /**
     * Taps stay blocked from inflation until the delayed runnable in onActivityCreated enables
     * them.
     */
    @Override
    public final View createView(BaseActivity baseActivity, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_editorcreativetoolsrolesedit, viewGroup, false);
        this.app = ((MainActivity) baseActivity).app;
        this.app.clickEnabled = false;
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            // Message 1001 on this handler reloads the screen: it hides the network-abnormal
            // layout, enables taps, repeats init and initHandler, and hides the loading view.
            this.app.pageHandler = new Handler() {
                @Override
                public final void handleMessage(Message message) {
                    if (message.what == 1001) {
                        RolesEditFragment.this.app.networkAbnormalLayout.setVisibility(View.GONE);
                        RolesEditFragment.this.app.clickEnabled = true;
                        RolesEditFragment.this.init();
                        RolesEditFragment.this.initHandler();
                        RolesEditFragment.this.app.hideLoading();
                    }
                }
            };
            // The first setup runs here directly; the handler above only repeats it on message
            // 1001.
            init();
            initHandler();
            // After app.clickDelay, this enables taps and resets clickCount to 0, which arms the
            // click guard for the first tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    RolesEditFragment.this.app.clickEnabled = true;
                    RolesEditFragment.this.app.clickCount = 0;
                    RolesEditFragment.this.app.hideLoading();
                }
            }, this.app.clickDelay);
        } catch (Exception e) {
            // Any setup failure is printed and logged. If it happens before the runnable is
            // posted, taps stay disabled.
            e.printStackTrace();
            Log.d("EditToolRolesEdit", "onActivityCreated Exception");
        }
    }
}
