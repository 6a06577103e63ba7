/*
 * Typed access to the fragment_member_binding form layout: four text inputs, two check boxes, two
 * radio buttons, the linear and relative layouts around them, several text views and the included
 * member_page_bar as a nested MemberPageBarBinding. A subclass constructor passes every view once,
 * and because the fields are final the set of views is fixed for the binding's life. A
 * ClickPresenter and a MemberBindingViewModel sit in bindable slots that only the abstract setters
 * of a subclass write and the getters read. The inflate and bind overloads all resolve to the
 * fragment_member_binding layout id, which is what the casts and inflateInternal's type argument
 * rely on.
 */
package com.galmebex.tools.snslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.viewmodel.ClickPresenter;
import com.galmebex.tools.snslogin.viewmodel.MemberBindingViewModel;

public abstract class FragmentMemberBindingBinding extends ViewDataBinding {
  /**
   * One of four EditText fields, with memberBindingEmailEdit, memberBindingPasswordEdit and
   * memberBindingPhoneEdit; each gives callers the typed EditText API, such as getText(), without
   * a cast.
   */
  @NonNull
  public final EditText memberBindingCheckPasswordEdit;

  @NonNull
  public final LinearLayout memberBindingCheckUdnRadiobtnLayout;

  /**
   * Read its state with isChecked(); the agree box has its own text field,
   * memberBindingCheckboxAgreeText, while the subscribe box has none exposed here.
   */
  @NonNull
  public final CheckBox memberBindingCheckboxAgree;

  @NonNull
  public final TextView memberBindingCheckboxAgreeText;

  @NonNull
  public final CheckBox memberBindingCheckboxSubscribe;

  @NonNull
  public final TextView memberBindingEditTitle;

  @NonNull
  public final EditText memberBindingEmailEdit;

  @NonNull
  public final LinearLayout memberBindingEmailPasswordFrame;

  @NonNull
  public final TextView memberBindingFbAccount;

  @NonNull
  public final LinearLayout memberBindingFbAccountLayout;

  @NonNull
  public final TextView memberBindingFbAccountTitle;

  @NonNull
  public final TextView memberBindingForgotEmail;

  @NonNull
  public final TextView memberBindingForgotPassword;

  /**
   * Typed as plain View, so only View members such as setVisibility are available on it without a
   * cast.
   */
  @NonNull
  public final View memberBindingForgotTemp;

  /**
   * The two radio buttons are separate fields and this class exposes no RadioGroup holding them.
   */
  @NonNull
  public final RadioButton memberBindingIsUdnRadiobtn;

  /**
   * Each radio button has its own surrounding layout field, so visibility or listeners can be set
   * on the row and on the button separately.
   */
  @NonNull
  public final LinearLayout memberBindingIsUdnRadiobtnLayout;

  @NonNull
  public final LinearLayout memberBindingLayout;

  @NonNull
  public final RadioButton memberBindingNotUdnRadiobtn;

  @NonNull
  public final LinearLayout memberBindingNotUdnRadiobtnLayout;

  @NonNull
  public final LinearLayout memberBindingNotUdnSelectFrame;

  @NonNull
  public final EditText memberBindingPasswordEdit;

  @NonNull
  public final EditText memberBindingPhoneEdit;

  /**
   * Declared as a TextView, so code that needs Button behaviour must not cast it to Button.
   */
  @NonNull
  public final TextView memberBindingSubmit;

  @NonNull
  public final TextView memberBindingUdnCheckTitle;

  /**
   * The only RelativeLayout among the frames; the others are LinearLayouts, so children added to
   * it follow relative positioning rules instead.
   */
  @NonNull
  public final RelativeLayout memberBindingUnderSelectFrame;

  /**
   * A nested binding rather than a View; its root view comes from getRoot() and its children from
   * its own fields.
   */
  @NonNull
  public final MemberPageBarBinding memberPageBar;

  /**
   * Null until a subclass's setPresenter stores one.
   */
  @Bindable
  protected ClickPresenter mPresenter;

  /**
   * Null until a subclass's setVm stores one.
   */
  @Bindable
  protected MemberBindingViewModel mVm;

  /**
   * Parameters are in alphabetical order of field names; many neighbours share a type (EditText,
   * LinearLayout, TextView, RadioButton), so a caller passing them out of order compiles and binds
   * the wrong views.
   */
  public FragmentMemberBindingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText memberBindingCheckPasswordEdit,
      LinearLayout memberBindingCheckUdnRadiobtnLayout, CheckBox memberBindingCheckboxAgree,
      TextView memberBindingCheckboxAgreeText, CheckBox memberBindingCheckboxSubscribe,
      TextView memberBindingEditTitle, EditText memberBindingEmailEdit,
      LinearLayout memberBindingEmailPasswordFrame, TextView memberBindingFbAccount,
      LinearLayout memberBindingFbAccountLayout, TextView memberBindingFbAccountTitle,
      TextView memberBindingForgotEmail, TextView memberBindingForgotPassword,
      View memberBindingForgotTemp, RadioButton memberBindingIsUdnRadiobtn,
      LinearLayout memberBindingIsUdnRadiobtnLayout, LinearLayout memberBindingLayout,
      RadioButton memberBindingNotUdnRadiobtn, LinearLayout memberBindingNotUdnRadiobtnLayout,
      LinearLayout memberBindingNotUdnSelectFrame, EditText memberBindingPasswordEdit,
      EditText memberBindingPhoneEdit, TextView memberBindingSubmit,
      TextView memberBindingUdnCheckTitle, RelativeLayout memberBindingUnderSelectFrame,
      MemberPageBarBinding memberPageBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memberBindingCheckPasswordEdit = memberBindingCheckPasswordEdit;
    this.memberBindingCheckUdnRadiobtnLayout = memberBindingCheckUdnRadiobtnLayout;
    this.memberBindingCheckboxAgree = memberBindingCheckboxAgree;
    this.memberBindingCheckboxAgreeText = memberBindingCheckboxAgreeText;
    this.memberBindingCheckboxSubscribe = memberBindingCheckboxSubscribe;
    this.memberBindingEditTitle = memberBindingEditTitle;
    this.memberBindingEmailEdit = memberBindingEmailEdit;
    this.memberBindingEmailPasswordFrame = memberBindingEmailPasswordFrame;
    this.memberBindingFbAccount = memberBindingFbAccount;
    this.memberBindingFbAccountLayout = memberBindingFbAccountLayout;
    this.memberBindingFbAccountTitle = memberBindingFbAccountTitle;
    this.memberBindingForgotEmail = memberBindingForgotEmail;
    this.memberBindingForgotPassword = memberBindingForgotPassword;
    this.memberBindingForgotTemp = memberBindingForgotTemp;
    this.memberBindingIsUdnRadiobtn = memberBindingIsUdnRadiobtn;
    this.memberBindingIsUdnRadiobtnLayout = memberBindingIsUdnRadiobtnLayout;
    this.memberBindingLayout = memberBindingLayout;
    this.memberBindingNotUdnRadiobtn = memberBindingNotUdnRadiobtn;
    this.memberBindingNotUdnRadiobtnLayout = memberBindingNotUdnRadiobtnLayout;
    this.memberBindingNotUdnSelectFrame = memberBindingNotUdnSelectFrame;
    this.memberBindingPasswordEdit = memberBindingPasswordEdit;
    this.memberBindingPhoneEdit = memberBindingPhoneEdit;
    this.memberBindingSubmit = memberBindingSubmit;
    this.memberBindingUdnCheckTitle = memberBindingUdnCheckTitle;
    this.memberBindingUnderSelectFrame = memberBindingUnderSelectFrame;
    this.memberPageBar = memberPageBar;
  }

  public abstract void setPresenter(@Nullable ClickPresenter presenter);

  @Nullable
  public ClickPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setVm(@Nullable MemberBindingViewModel vm);

  @Nullable
  public MemberBindingViewModel getVm() {
    return mVm;
  }

  /**
   * attachToRoot true adds the inflated tree to root; false uses root only for layout parameters,
   * and a null root gives none.
   */
  @NonNull
  public static FragmentMemberBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMemberBindingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate using the default binding component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMemberBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths with a component end here with the fixed fragment_member_binding id.
    return ViewDataBinding.<FragmentMemberBindingBinding>inflateInternal(inflater, R.layout.fragment_member_binding, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMemberBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberBindingBinding>inflateInternal(inflater, R.layout.fragment_member_binding, null, false, component);
  }

  /**
   * view should be the root of a tree inflated from fragment_member_binding, because the cast
   * assumes the binding built for that layout.
   */
  public static FragmentMemberBindingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMemberBindingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMemberBindingBinding)bind(component, view, R.layout.fragment_member_binding);
  }
}
