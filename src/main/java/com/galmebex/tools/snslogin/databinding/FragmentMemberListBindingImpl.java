/*
 * Binds the member-list fragment layout: it resolves 10 views, embeds the member_page_bar binding
 * and, on the first rebind, gives four buttons click listeners. Each listener is a callback
 * OnClickListener with a source id, which routes back into _internalCallbackOnClick and from there
 * to the current ClickPresenter. State lives in mDirtyFlags under synchronized(this). Setters and
 * invalidateAll raise bits, executeBindings takes and clears them, and the page bar's bindings
 * always run after this binding's own work.
 */
package com.galmebex.tools.snslogin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.galmebex.tools.snslogin.BR;
import com.galmebex.tools.snslogin.R;

public class FragmentMemberListBindingImpl extends FragmentMemberListBinding implements com.galmebex.tools.snslogin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 to 4 are tagged views, 5 is the bar, and 6 to 9 are the views listed by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Here the include sits directly in the root view at slot 0.
        sIncludes.setIncludes(0, 
            new String[] {"member_page_bar"},
            new int[] {5},
            new int[] {com.galmebex.tools.snslogin.R.layout.member_page_bar});
        // These four views only need references; testBtn and removeBindingBtn get no listener in
        // this class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.member_list_native_layout, 6);
        sViewsWithIds.put(R.id.member_webview_native_divider_layout, 7);
        sViewsWithIds.put(R.id.test_btn, 8);
        sViewsWithIds.put(R.id.remove_binding_btn, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;

    public FragmentMemberListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 10-slot array once from root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMemberListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the bar. The casts must agree with the view types the layout
        // places at each slot.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.galmebex.tools.snslogin.databinding.MemberPageBarBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the lookup tags on the four buttons that executeBindings wires up.
        this.memberListFbBtn.setTag(null);
        this.memberListGoogleBtn.setTag(null);
        this.memberListLineBtn.setTag(null);
        this.memberListUdnBtn.setTag(null);
        setContainedBinding(this.memberPageBar);
        setRootTag(root);
        // listeners
        mCallback5 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.galmebex.tools.snslogin.generated.callback.OnClickListener(this, 1);
        // Called last, so the pass it requests finds the callbacks already built.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets all bits to 0x8 alone, the bit that makes executeBindings attach
                // listeners.
                mDirtyFlags = 8L;
        }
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
        // Pending work in the bar also counts as pending here.
        if (memberPageBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.vm and BR.presenter.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.galmebex.tools.snslogin.viewmodel.MemberListFgViewModel) variable);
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
    public void setVm(@Nullable com.galmebex.tools.snslogin.viewmodel.MemberListFgViewModel Vm) {
        // Only stores the reference; no bit is raised, and executeBindings never reads mVm.
        this.mVm = Vm;
    }
    @Override
    public void setPresenter(@Nullable com.galmebex.tools.snslogin.viewmodel.ClickPresenter Presenter) {
        // Bit 0x4 requests a pass, but only 0x8 re-attaches listeners. The new presenter still
        // applies, because the click handler reads mPresenter when the click arrives.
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
        // Shares the owner with the bar.
        memberPageBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMemberPageBar((com.galmebex.tools.snslogin.databinding.MemberPageBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMemberPageBar(com.galmebex.tools.snslogin.databinding.MemberPageBarBinding MemberPageBar, int fieldId) {
        // Only BR._all marks bit 0x1; per-property changes of the bar return false.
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
            // Take and clear under the lock, so bits raised while the views update stay set for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After invalidateAll the flags are 0x8, so 0x8 & 0x8 != 0 and the four listeners are
        // attached. After only setPresenter the flags are 0x4, and this block is skipped.
        if ((dirtyFlags & 0x8L) != 0) {
            this.memberListFbBtn.setOnClickListener(mCallback3);
            this.memberListGoogleBtn.setOnClickListener(mCallback4);
            this.memberListLineBtn.setOnClickListener(mCallback5);
            this.memberListUdnBtn.setOnClickListener(mCallback2);
        }
        // Always executed, regardless of the local bits.
        executeBindingsOn(memberPageBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The cases appear in the order 2, 3, 4, 1, but all four behave alike. Each forwards the
        // clicked view to the presenter read at click time, or does nothing if it is null, so the
        // presenter tells the buttons apart by the View.
        switch(sourceId) {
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
