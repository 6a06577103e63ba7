/*
 * Concrete binding for fragment_member_binded that routes clicks on the resend and relogin views
 * to the current ClickPresenter and keeps the included page bar in step with this binding. Pending
 * work is kept as bits in mDirtyFlags: 0x1 for the page bar, 0x4 for the presenter and 0x8 for a
 * full refresh. Setters and invalidateAll set bits and request a rebind; executeBindings later
 * takes and clears the bits and acts on them. Each click enters _internalCallbackOnClick with a
 * fixed source id and is forwarded to whatever presenter is stored at that moment.
 */
package com.galmebex.tools.snslogin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmebex.tools.snslogin.BR;
import com.galmebex.tools.snslogin.R;

public class FragmentMemberBindedBindingImpl extends FragmentMemberBindedBinding implements com.galmebex.tools.snslogin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root at index 0 includes member_page_bar, whose binding lands at index 3; with the
        // four id-mapped views at 4 to 7 the array holds 8 entries.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0
            , new String[] {"member_page_bar"}
            , new int[] {3}
            , new int[] {com.galmebex.tools.snslogin.R.layout.member_page_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.member_binded_thank, 4);
        sViewsWithIds.put(R.id.member_binded_check_email, 5);
        sViewsWithIds.put(R.id.member_binded_resend_hint, 6);
        sViewsWithIds.put(R.id.member_binded_relogin_hint, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback12;
    @NonNull
    private final android.view.View.OnClickListener mCallback11;

    public FragmentMemberBindedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMemberBindedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 5 is the check-email text, 2 relogin, 7 relogin hint, 1 resend, 6 resend hint, 4
        // thank and 3 the bar; the local field count of 1 is the slot used to watch the bar.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.galmebex.tools.snslogin.databinding.MemberPageBarBinding) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Indexes 1 and 2 have no entry in sViewsWithIds; once these views are stored, their tags
        // are reset to null like the root's.
        this.memberBindedRelogin.setTag(null);
        this.memberBindedResend.setTag(null);
        // Registers the bar as a child binding of this one.
        setContainedBinding(this.memberPageBar);
        setRootTag(root);
        // listeners
        mCallback12 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 2);
        mCallback11 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the only bit that makes executeBindings attach the click listeners.
                mDirtyFlags = 0x8L;
        }
        // Passes the refresh down so the bar also rebinds.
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
        // Work still pending in the bar counts as pending here too.
        if (memberPageBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.galmebex.tools.snslogin.viewmodel.MemberBindedViewModel) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.galmebex.tools.snslogin.viewmodel.ClickPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model only; no bit is set and no rebind follows.
     */
    public void setVm(@Nullable com.galmebex.tools.snslogin.viewmodel.MemberBindedViewModel Vm) {
        super.mVm = Vm;
    }
    public void setPresenter(@Nullable com.galmebex.tools.snslogin.viewmodel.ClickPresenter Presenter) {
        super.mPresenter = Presenter;
        synchronized(this) {
            // executeBindings does not act on this bit alone, because the click callbacks read
            // mPresenter directly at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the page bar; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMemberPageBar((com.galmebex.tools.snslogin.databinding.MemberPageBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMemberPageBar(com.galmebex.tools.snslogin.databinding.MemberPageBarBinding MemberPageBar, int fieldId) {
        // Only a change reported for the whole bar sets bit 0x1; a change to one property of it is
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included bar shares this binding's lifecycle owner.
        memberPageBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, then works outside it, so a change made
        // during this pass sets fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full refresh; a rebind caused by the presenter or bar
        // bits leaves them as they are.
        if ((dirtyFlags & 0x8L) != 0) {
            this.memberBindedRelogin.setOnClickListener(mCallback12);
            this.memberBindedResend.setOnClickListener(mCallback11);
        }
        // The bar runs its own pending bindings after this binding's.
        executeBindingsOn(memberPageBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        android.view.View view;
        // Example: a tap on resend arrives with sourceId 1 and a tap on relogin with 2; both paths
        // call the same presenter.onClick, so the presenter has to tell them apart by the view it
        // receives.
        switch(sourceId) {
            case 1: {
                // presenter
                com.galmebex.tools.snslogin.viewmodel.ClickPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                // With no presenter stored the tap is dropped instead of throwing.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    view = callbackArg_0;
                    presenter.onClick(view);
                }

                break;
            }
            case 2: {
                // presenter
                com.galmebex.tools.snslogin.viewmodel.ClickPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    view = callbackArg_0;
                    presenter.onClick(view);
                }
                break;
            }
        }
    }
    /**
     * Every bit is set at first; invalidateAll in the constructor replaces them with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): memberPageBar
        flag 2 (0x4L): presenter
    flag mapping end*/
}
