/*
 * Binds the member page bar: the close button gets one click listener that forwards to whichever
 * ClickPresenter is set at the moment of the click. Dirty flags track pending work; setPresenter
 * and invalidateAll set them and request a rebind, and executeBindings clears them and wires the
 * listener.
 */
package com.galmebex.tools.snslogin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmebex.tools.snslogin.BR;
import com.galmebex.tools.snslogin.R;

/**
 * Sends clicks on the close button to the ClickPresenter.
 */
public class MemberPageBarBindingImpl extends MemberPageBarBinding implements com.galmebex.tools.snslogin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The title view is found by id and kept in bindings slot 2; slot 0 is the root and slot 1
        // the close button, matching the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.member_page_bar_title, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public MemberPageBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MemberPageBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tags were only needed by mapBindings to locate these views, so they are cleared once
        // the views are held in fields.
        this.mboundView0.setTag(null);
        this.memberPageBarCloseBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 1);
        // Without this the close button would never get its listener, since only flag 0x4 wires
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: the initial all-ones value is replaced by just
                // the listener flag.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A vm is only stored: it sets no dirty flag, requests no rebind, and executeBindings
        // never reads it.
        if (BR.vm == variableId) {
            setVm((com.galmebex.tools.snslogin.viewmodel.MemberPageBarViewModel) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.galmebex.tools.snslogin.viewmodel.ClickPresenter) variable);
        }
        else {
            // Any other id, BR._all included, returns false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.galmebex.tools.snslogin.viewmodel.MemberPageBarViewModel Vm) {
        this.mVm = Vm;
    }
    public void setPresenter(@Nullable com.galmebex.tools.snslogin.viewmodel.ClickPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Sets the presenter flag, which executeBindings ignores, so no view changes; the
            // click path reads mPresenter directly instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never causes a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a change made while binding runs
            // is kept for the next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the listener flag wires the button; a presenter change alone keeps the existing
            // listener, which already reads the current presenter.
            this.memberPageBarCloseBtn.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.galmebex.tools.snslogin.viewmodel.ClickPresenter presenter = mPresenter;
        // A click before any presenter is set, or after it has been set to null, is dropped.
        if (presenter != null) {
            presenter.onClick(callbackArg_0);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): presenter
        flag 2 (0x4L): listeners, set by invalidateAll
    flag mapping end*/
}
