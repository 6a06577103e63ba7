/*
 * Maps the module's five binding layouts to their binding classes, and root tags back to layout
 * ids. getTag is the one table both directions read, so a new layout needs an entry there, in
 * getLayoutId's array and in getDataBinder's chain. Variable ids turn into names through BR_KEYS.
 */
package com.galmebex.tools.snslogin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmebex.tools.snslogin.databinding.ActivityMemberListBindingImpl;
import com.galmebex.tools.snslogin.databinding.FragmentMemberBindedBindingImpl;
import com.galmebex.tools.snslogin.databinding.FragmentMemberBindingBindingImpl;
import com.galmebex.tools.snslogin.databinding.FragmentMemberListBindingImpl;
import com.galmebex.tools.snslogin.databinding.MemberPageBarBindingImpl;

/**
 * The module's binding layouts: from a layout (its root tagged "layout/<name>_0") to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indexed by BR id, so the order must match BR: 0 is "_all", 1 is "presenter", 2 is "vm".
     */
    private static final String[] BR_KEYS = {"_all", "presenter", "vm"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // The root tag is what shows the view was inflated from a binding layout, so an untagged
        // view is rejected with an exception rather than answered with null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // A tag that does not match the requested layout yields null, and so does any layout
        // outside the module, because getTag gives null and equals(null) is false.
        if (!tag.equals(getTag(layoutId))) {
            return null;
        }
        if (layoutId == R.layout.activity_member_list) {
            return new ActivityMemberListBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_member_binded) {
            return new FragmentMemberBindedBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_member_binding) {
            return new FragmentMemberBindingBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_member_list) {
            return new FragmentMemberListBindingImpl(component, view);
        } else {
            // Only member_page_bar reaches this branch, because the tag check above already turned
            // away every other layout id.
            return new MemberPageBarBindingImpl(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root binding is not handled here; every call answers null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A linear scan over the five layouts; an unknown or null tag matches none and falls
        // through to 0.
        for (int layoutId : new int[]{R.layout.activity_member_list, R.layout.fragment_member_binded,
                R.layout.fragment_member_binding, R.layout.fragment_member_list, R.layout.member_page_bar}) {
            if (getTag(layoutId).equals(tag)) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Example: id 2 gives "vm", while a negative id or an id of 3 or more gives null.
        return id >= 0 && id < BR_KEYS.length ? BR_KEYS[id] : null;
    }

    /**
     * The tag the layout's root view carries, null for a layout that is not the module's.
     */
    private static String getTag(int layoutId) {
        if (layoutId == R.layout.activity_member_list) {
            return "layout/activity_member_list_0";
        } else if (layoutId == R.layout.fragment_member_binded) {
            return "layout/fragment_member_binded_0";
        } else if (layoutId == R.layout.fragment_member_binding) {
            return "layout/fragment_member_binding_0";
        } else if (layoutId == R.layout.fragment_member_list) {
            return "layout/fragment_member_list_0";
        } else if (layoutId == R.layout.member_page_bar) {
            return "layout/member_page_bar_0";
        }
        return null;
    }
}
