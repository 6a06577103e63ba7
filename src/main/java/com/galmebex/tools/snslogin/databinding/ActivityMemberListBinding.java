/*
 * Typed access to the activity_member_list layout: three FrameLayout containers and a bindable
 * MemberListActViewModel slot. Every inflate overload ends in inflateInternal with that one layout
 * id, and both bind overloads go through ViewDataBinding's bind with the same id, so callers get
 * the concrete subclass without naming it. The model is written only by a subclass's setVm and
 * read back through getVm.
 */
package com.galmebex.tools.snslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.viewmodel.MemberListActViewModel;

public abstract class ActivityMemberListBinding extends ViewDataBinding {
  /**
   * The three containers are handed in by the subclass constructor and never change after
   * construction.
   */
  @NonNull
  public final FrameLayout fbCheckFragment;

  @NonNull
  public final FrameLayout fbFragment;

  @NonNull
  public final FrameLayout memberListFragment;

  /**
   * Holds whatever setVm last stored; null until then.
   */
  @Bindable
  protected MemberListActViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass shown
   * passes 0.
   */
  public ActivityMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fbCheckFragment, FrameLayout fbFragment, FrameLayout memberListFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fbCheckFragment = fbCheckFragment;
    this.fbFragment = fbFragment;
    this.memberListFragment = memberListFragment;
  }

  public abstract void setVm(@Nullable MemberListActViewModel vm);

  @Nullable
  public MemberListActViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the root view has no parent layout parameters
   * until it is added somewhere.
   */
  @NonNull
  public static ActivityMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMemberListBinding>inflateInternal(inflater, R.layout.activity_member_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMemberListBinding>inflateInternal(inflater, R.layout.activity_member_list, null, false, component);
  }

  /**
   * The layout id decides which binding class is built for view, which is what lets the cast below
   * succeed.
   */
  public static ActivityMemberListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMemberListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMemberListBinding)bind(component, view, R.layout.activity_member_list);
  }
}
