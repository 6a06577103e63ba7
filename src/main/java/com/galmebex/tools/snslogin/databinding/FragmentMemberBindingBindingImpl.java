/*
 * Binds the member-binding fragment layout to a ClickPresenter. It resolves the layout's 27 views
 * into fields and embeds the member_page_bar binding. On the first rebind it attaches five click
 * listeners, and it hands two checkboxes and the root layout to static helpers. Each listener is a
 * callback OnClickListener that carries a source id and calls back into _internalCallbackOnClick,
 * which forwards the view to the presenter stored at click time. Dirty bits in mDirtyFlags are
 * guarded by synchronized(this): setters and invalidateAll raise them, and executeBindings takes
 * and clears them under the lock, applies its work outside it, and then always runs the page bar's
 * own bindings.
 */
package com.galmebex.tools.snslogin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.galmebex.tools.snslogin.BR;
import com.galmebex.tools.snslogin.R;

public class FragmentMemberBindingBindingImpl extends FragmentMemberBindingBinding implements com.galmebex.tools.snslogin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 27 is the length of the bindings array. Slots 0 to 8 come from tagged views, slot 9
        // holds the included bar, and slots 10 to 26 are the views listed by id below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(27);
        // The include sits inside the view at slot 1, and its binding, built from
        // R.layout.member_page_bar, is stored at slot 9.
        sIncludes.setIncludes(1, 
            new String[] {"member_page_bar"},
            new int[] {9},
            new int[] {com.galmebex.tools.snslogin.R.layout.member_page_bar});
        // Maps views that have an id but no binding expression to fixed slots, so mapBindings can
        // still hand them to the base constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.member_binding_fb_account_layout, 10);
        sViewsWithIds.put(R.id.member_binding_fb_account_title, 11);
        sViewsWithIds.put(R.id.member_binding_fb_account, 12);
        sViewsWithIds.put(R.id.member_binding_udn_check_title, 13);
        sViewsWithIds.put(R.id.member_binding_check_udn_radiobtn_layout, 14);
        sViewsWithIds.put(R.id.member_binding_not_udn_radiobtn, 15);
        sViewsWithIds.put(R.id.member_binding_is_udn_radiobtn, 16);
        sViewsWithIds.put(R.id.member_binding_edit_title, 17);
        sViewsWithIds.put(R.id.member_binding_email_password_frame, 18);
        sViewsWithIds.put(R.id.member_binding_email_edit, 19);
        sViewsWithIds.put(R.id.member_binding_password_edit, 20);
        sViewsWithIds.put(R.id.member_binding_not_udn_select_frame, 21);
        sViewsWithIds.put(R.id.member_binding_check_password_edit, 22);
        sViewsWithIds.put(R.id.member_binding_phone_edit, 23);
        sViewsWithIds.put(R.id.member_binding_checkbox_agree_text, 24);
        sViewsWithIds.put(R.id.member_binding_under_select_frame, 25);
        sViewsWithIds.put(R.id.member_binding_forgot_temp, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;

    /**
     * mapBindings walks root once and fills a 27-slot array, which the private constructor then
     * unpacks.
     */
    public FragmentMemberBindingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentMemberBindingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; field 0 is the page bar that
        // setContainedBinding registers below. Each cast assumes the layout puts that view type at
        // that slot, so a layout edit that changes a view's type fails here with
        // ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[22]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.EditText) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[26]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[25]
            , (com.galmebex.tools.snslogin.databinding.MemberPageBarBinding) bindings[9]
            );
        // Slot 0 is the root LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that mapBindings used to locate the eight views that executeBindings
        // later wires up.
        this.memberBindingCheckboxAgree.setTag(null);
        this.memberBindingCheckboxSubscribe.setTag(null);
        this.memberBindingForgotEmail.setTag(null);
        this.memberBindingForgotPassword.setTag(null);
        this.memberBindingIsUdnRadiobtnLayout.setTag(null);
        this.memberBindingLayout.setTag(null);
        this.memberBindingNotUdnRadiobtnLayout.setTag(null);
        this.memberBindingSubmit.setTag(null);
        // Registers the bar as local field 0, so its changes arrive through onFieldChange.
        setContainedBinding(this.memberPageBar);
        setRootTag(root);
        // listeners
        mCallback8 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 3);
        mCallback6 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 5);
        mCallback9 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 2);
        // invalidateAll requests the pass that attaches these callbacks, so the callbacks are
        // built before it is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit with 0x8 alone, the bit that makes executeBindings attach
                // listeners and helpers.
                mDirtyFlags = 8L;
        }
        // The child is invalidated too, so its bindings rerun on the next pass.
        memberPageBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The own flags are read under the lock; the child is asked only after the lock is
        // released.
        if (memberPageBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.vm and BR.presenter, so a caller can tell the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.galmebex.tools.snslogin.viewmodel.MemberBindingViewModel) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.galmebex.tools.snslogin.viewmodel.ClickPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.galmebex.tools.snslogin.viewmodel.MemberBindingViewModel Vm) {
        // Only stores the reference. No dirty bit is set, and executeBindings reads nothing from
        // mVm.
        this.mVm = Vm;
    }
    @Override
    public void setPresenter(@Nullable com.galmebex.tools.snslogin.viewmodel.ClickPresenter Presenter) {
        // Raises bit 0x4 and requests a pass, but executeBindings acts only on 0x8: with flags of
        // 0x4, 0x4 & 0x8 = 0, so listeners are not re-attached. The new presenter still takes
        // effect, because each click reads mPresenter when it fires.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included bar observes with the same lifecycle.
        memberPageBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the page bar, is observed; every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMemberPageBar((com.galmebex.tools.snslogin.databinding.MemberPageBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMemberPageBar(com.galmebex.tools.snslogin.databinding.MemberPageBarBinding MemberPageBar, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1. A change to a single property
        // returns false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a bit raised while the views update below
            // stays set for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x8 is set only by invalidateAll, so this block runs on the first pass and after
        // each later invalidateAll. Passes triggered by the presenter bit 0x4 or the bar bit 0x1
        // skip it.
        if ((dirtyFlags & 0x8L) != 0) {
            // Both checkboxes, and later the root layout, are passed to static helpers on
            // MemberBindingViewModel with the value true.
            com.galmebex.tools.snslogin.viewmodel.MemberBindingViewModel.setOnCheckedChangeListener(this.memberBindingCheckboxAgree, true);
            com.galmebex.tools.snslogin.viewmodel.MemberBindingViewModel.setOnCheckedChangeListener(this.memberBindingCheckboxSubscribe, true);
            this.memberBindingForgotEmail.setOnClickListener(mCallback10);
            this.memberBindingForgotPassword.setOnClickListener(mCallback9);
            this.memberBindingIsUdnRadiobtnLayout.setOnClickListener(mCallback7);
            com.galmebex.tools.snslogin.viewmodel.MemberBindingViewModel.setTouchHideSoftInputFromWindow(this.memberBindingLayout, true);
            this.memberBindingNotUdnRadiobtnLayout.setOnClickListener(mCallback6);
            this.memberBindingSubmit.setOnClickListener(mCallback8);
        }
        // Runs the bar's pending bindings on every pass, whatever the local flags were.
        executeBindingsOn(memberPageBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // All five cases do the same thing. Because the source id is not passed on, the presenter
        // must tell the buttons apart by the View it receives, and a null presenter makes the
        // click do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // presenter
                com.galmebex.tools.snslogin.viewmodel.ClickPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // presenter
                com.galmebex.tools.snslogin.viewmodel.ClickPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // presenter
                com.galmebex.tools.snslogin.viewmodel.ClickPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // presenter
                com.galmebex.tools.snslogin.viewmodel.ClickPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // presenter
                com.galmebex.tools.snslogin.viewmodel.ClickPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): memberPageBar
        flag 2 (0x4L): presenter
        flag 3 (0x8L): listeners, set by invalidateAll
    flag mapping end*/
}
