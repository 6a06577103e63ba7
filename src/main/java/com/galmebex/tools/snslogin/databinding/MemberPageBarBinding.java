/*
 * Holds the close button and title views of R.layout.member_page_bar, together with two bindable
 * variables: a MemberPageBarViewModel and a ClickPresenter, whose setters a subclass supplies. The
 * static inflate and bind overloads fill in the component through DataBindingUtil and delegate to
 * the deprecated overloads, which pass the layout id to ViewDataBinding. Both fragment bindings
 * hold an instance of this class in their memberPageBar field.
 */
package com.galmebex.tools.snslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.viewmodel.ClickPresenter;
import com.galmebex.tools.snslogin.viewmodel.MemberPageBarViewModel;

public abstract class MemberPageBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView memberPageBarCloseBtn;

  @NonNull
  public final TextView memberPageBarTitle;

  /**
   * getVm reads this field; only the subclass's setVm writes it.
   */
  @Bindable
  protected MemberPageBarViewModel mVm;

  @Bindable
  protected ClickPresenter mPresenter;

  /**
   * The view fields are fixed at construction to the views found in the layout.
   */
  public MemberPageBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView memberPageBarCloseBtn, TextView memberPageBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memberPageBarCloseBtn = memberPageBarCloseBtn;
    this.memberPageBarTitle = memberPageBarTitle;
  }

  public abstract void setVm(@Nullable MemberPageBarViewModel vm);

  @Nullable
  public MemberPageBarViewModel getVm() {
    return mVm;
  }

  public abstract void setPresenter(@Nullable ClickPresenter presenter);

  @Nullable
  public ClickPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static MemberPageBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MemberPageBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MemberPageBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MemberPageBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated bar is added to root.
    return ViewDataBinding.<MemberPageBarBinding>inflateInternal(inflater, R.layout.member_page_bar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MemberPageBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MemberPageBarBinding>inflateInternal(inflater, R.layout.member_page_bar, null, false, component);
  }

  @NonNull
  @Deprecated
  public static MemberPageBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.member_page_bar.
    return (MemberPageBarBinding)bind(component, view, R.layout.member_page_bar);
  }
}
