/*
 * Typed access to the fragment_member_binded layout: six TextViews, the included member_page_bar
 * layout as its own MemberPageBarBinding, and two bindable slots, a ClickPresenter and a
 * MemberBindedViewModel. A subclass constructor supplies every view once and fills both slots
 * through its setters; the getters here only read them back. All inflate overloads reach
 * inflateInternal with fragment_member_binded, and the bind overloads ask for the binding of that
 * same id before casting.
 */
package com.galmebex.tools.snslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.viewmodel.ClickPresenter;
import com.galmebex.tools.snslogin.viewmodel.MemberBindedViewModel;

public abstract class FragmentMemberBindedBinding extends ViewDataBinding {
  /**
   * These view fields are final and set once by the constructor, so they keep pointing at the
   * views of the inflated tree for the binding's whole life.
   */
  @NonNull
  public final TextView memberBindedCheckEmail;

  @NonNull
  public final TextView memberBindedRelogin;

  @NonNull
  public final TextView memberBindedReloginHint;

  @NonNull
  public final TextView memberBindedResend;

  @NonNull
  public final TextView memberBindedResendHint;

  @NonNull
  public final TextView memberBindedThank;

  /**
   * The included bar is a nested binding, not a View; its children are reached through its own
   * fields and its root view through getRoot().
   */
  @NonNull
  public final MemberPageBarBinding memberPageBar;

  /**
   * The subclass reads this at the moment of each click; while it is null, clicks on the bound
   * views do nothing.
   */
  @Bindable
  protected ClickPresenter mPresenter;

  /**
   * The subclass stores the model here without requesting any rebind.
   */
  @Bindable
  protected MemberBindedViewModel mVm;

  /**
   * Arguments follow the field names in alphabetical order; the six TextViews share a type, so a
   * caller passing them out of order compiles and still binds the wrong views.
   */
  public FragmentMemberBindedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView memberBindedCheckEmail, TextView memberBindedRelogin, TextView memberBindedReloginHint,
      TextView memberBindedResend, TextView memberBindedResendHint, TextView memberBindedThank,
      MemberPageBarBinding memberPageBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memberBindedCheckEmail = memberBindedCheckEmail;
    this.memberBindedRelogin = memberBindedRelogin;
    this.memberBindedReloginHint = memberBindedReloginHint;
    this.memberBindedResend = memberBindedResend;
    this.memberBindedResendHint = memberBindedResendHint;
    this.memberBindedThank = memberBindedThank;
    this.memberPageBar = memberPageBar;
  }

  /**
   * Implemented by the subclass, which also marks the binding dirty and requests a rebind.
   */
  public abstract void setPresenter(@Nullable ClickPresenter presenter);

  @Nullable
  public ClickPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setVm(@Nullable MemberBindedViewModel vm);

  @Nullable
  public MemberBindedViewModel getVm() {
    return mVm;
  }

  /**
   * Passes the default binding component taken from DataBindingUtil.
   */
  @NonNull
  public static FragmentMemberBindedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMemberBindedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attachToRoot false, so the returned root view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMemberBindedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberBindedBinding>inflateInternal(inflater, R.layout.fragment_member_binded, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMemberBindedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberBindedBinding>inflateInternal(inflater, R.layout.fragment_member_binded, null, false, component);
  }

  /**
   * view should be the root of a fragment_member_binded hierarchy; the layout id passed below is
   * what makes the cast hold.
   */
  public static FragmentMemberBindedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMemberBindedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMemberBindedBinding)bind(component, view, R.layout.fragment_member_binded);
  }
}
