/*
 * Declares the view fields, the two bindable variables and the static factories for
 * R.layout.fragment_member_list, and leaves setVm and setPresenter to a subclass. The overloads
 * without a component fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads. Those pass the layout id to ViewDataBinding, which builds the matching
 * implementation. All fields are final and set once in the constructor, so they always refer to
 * the views found when the layout was inflated or bound.
 */
package com.galmebex.tools.snslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.viewmodel.ClickPresenter;
import com.galmebex.tools.snslogin.viewmodel.MemberListFgViewModel;

public abstract class FragmentMemberListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout memberListFbBtn;

  @NonNull
  public final RelativeLayout memberListGoogleBtn;

  @NonNull
  public final RelativeLayout memberListLineBtn;

  @NonNull
  public final LinearLayout memberListNativeLayout;

  @NonNull
  public final RelativeLayout memberListUdnBtn;

  /**
   * Holds the included bar's own binding rather than a View.
   */
  @NonNull
  public final MemberPageBarBinding memberPageBar;

  @NonNull
  public final LinearLayout memberWebviewNativeDividerLayout;

  @NonNull
  public final Button removeBindingBtn;

  @NonNull
  public final Button testBtn;

  /**
   * getVm reads this field back, and the subclass writes it in setVm.
   */
  @Bindable
  protected MemberListFgViewModel mVm;

  @Bindable
  protected ClickPresenter mPresenter;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields the subclass tracks.
   */
  public FragmentMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout memberListFbBtn, RelativeLayout memberListGoogleBtn,
      RelativeLayout memberListLineBtn, LinearLayout memberListNativeLayout,
      RelativeLayout memberListUdnBtn, MemberPageBarBinding memberPageBar,
      LinearLayout memberWebviewNativeDividerLayout, Button removeBindingBtn, Button testBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memberListFbBtn = memberListFbBtn;
    this.memberListGoogleBtn = memberListGoogleBtn;
    this.memberListLineBtn = memberListLineBtn;
    this.memberListNativeLayout = memberListNativeLayout;
    this.memberListUdnBtn = memberListUdnBtn;
    this.memberPageBar = memberPageBar;
    this.memberWebviewNativeDividerLayout = memberWebviewNativeDividerLayout;
    this.removeBindingBtn = removeBindingBtn;
    this.testBtn = testBtn;
  }

  public abstract void setVm(@Nullable MemberListFgViewModel vm);

  @Nullable
  public MemberListFgViewModel getVm() {
    return mVm;
  }

  public abstract void setPresenter(@Nullable ClickPresenter presenter);

  @Nullable
  public ClickPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated overload with the default component; root and attachToRoot follow the
    // usual LayoutInflater rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout params are not resolved against a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMemberListBinding bind(@NonNull View view) {
    // Binds to a view that was already inflated from fragment_member_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberListBinding>inflateInternal(inflater, R.layout.fragment_member_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberListBinding>inflateInternal(inflater, R.layout.fragment_member_list, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMemberListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from R.layout.fragment_member_list.
    return (FragmentMemberListBinding)bind(component, view, R.layout.fragment_member_list);
  }
}
