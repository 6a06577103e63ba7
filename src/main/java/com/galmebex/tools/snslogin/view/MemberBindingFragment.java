/*
 * Shows the binding form for a Facebook login and submits it through MemberBindingViewModel.
 * newInstance packs the site, environment flag and Facebook result JSON into the arguments, and
 * onBindView reads them back, decodes the result with Gson and wires both view models and this
 * click presenter into the layout. The radio choice kept in isUdnMember, together with whether
 * Facebook supplied an e-mail, decides which fields show and are required, and whether onSubmit
 * binds to an existing member or registers a new one. onDestroy releases both view-model requests.
 */
package com.galmebex.tools.snslogin.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.databinding.FragmentMemberBindingBinding;
import com.galmebex.tools.snslogin.retrofit.callback.MemberJsonResponseListener;
import com.galmebex.tools.snslogin.retrofit.data.FBLoginResultData;
import com.galmebex.tools.snslogin.utils.ScreenHelper;
import com.galmebex.tools.snslogin.viewmodel.ClickPresenter;
import com.galmebex.tools.snslogin.viewmodel.MemberBindingViewModel;
import com.galmebex.tools.snslogin.viewmodel.MemberPageBarViewModel;

/**
 * Binds a Facebook login whose e-mail is known to the member service: either to the user's
 * existing member account (its password), or to a new account registered here (e-mail, password
 * and phone, or only the phone when Facebook gave an e-mail).
 */
public class MemberBindingFragment extends BaseBindFragment<FragmentMemberBindingBinding> implements ClickPresenter {

    private MemberBindingViewModel viewModel;
    private MemberPageBarViewModel barViewModel;
    private String siteName;
    private boolean isOfficial;
    private FBLoginResultData fbResult;
    /**
     * True keeps the existing-member option selected until the user picks the other radio button.
     */
    private boolean isUdnMember = true;
    /**
     * When true, the submitted e-mail comes from Facebook and the e-mail field is not read.
     */
    private boolean hasFbEmail;

    public static MemberBindingFragment newInstance(String siteName, boolean isOfficial, String jsonFb, String jsonChkEmail) {
        Bundle args = new Bundle();
        args.putString("siteName", siteName);
        args.putBoolean("isOfficial", isOfficial);
        args.putString("jsonFb", jsonFb);
        args.putString("jsonChkEmail", jsonChkEmail);
        MemberBindingFragment fragment = new MemberBindingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_binding;
    }

    @Override
    public void onBindView(View view, ViewGroup container, Bundle bundle) {
        siteName = getArguments().getString("siteName");
        isOfficial = getArguments().getBoolean("isOfficial");
        // jsonFb must hold a JSON object, because fbResult is dereferenced on the next line.
        fbResult = new Gson().fromJson(getArguments().getString("jsonFb"), FBLoginResultData.class);
        hasFbEmail = fbResult.getEmail() != null && !fbResult.getEmail().equals("");

        viewModel = new MemberBindingViewModel();
        barViewModel = new MemberPageBarViewModel();
        viewModel.setTable(ScreenHelper.isTableStatus(getContext()));
        barViewModel.setTable(viewModel.isTable());
        // The bar's title is laid out relative to the close button, so the button's id is passed
        // in.
        barViewModel.setTitleRightOfRid(mBinding.memberPageBar.memberPageBarCloseBtn.getId());
        mBinding.setVm(viewModel);
        mBinding.setPresenter(this);
        mBinding.memberPageBar.setVm(barViewModel);
        mBinding.memberPageBar.setPresenter(this);
        mBinding.memberBindingFbAccount.setText(fbResult.getEmail());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.member_page_bar_close_btn) {
            barViewModel.onClose(getActivity());
        } else if (id == R.id.member_binding_is_udn_radiobtn_layout) {
            selectUdnMember(true);
        } else if (id == R.id.member_binding_not_udn_radiobtn_layout) {
            selectUdnMember(false);
        } else if (id == R.id.member_binding_forgot_email) {
            viewModel.onForgotEmail(getContext());
        } else if (id == R.id.member_binding_forgot_password) {
            viewModel.onForgotPassword(getContext(), siteName, isOfficial);
        } else if (id == R.id.member_binding_submit) {
            onSubmit();
        }
    }

    private void selectUdnMember(boolean udnMember) {
        // onSubmit reads this flag to choose between binding and registering.
        isUdnMember = udnMember;
        viewModel.udnRadioUiChange(getContext(), udnMember, mBinding.memberBindingNotUdnRadiobtnLayout,
                mBinding.memberBindingIsUdnRadiobtnLayout, mBinding.memberBindingNotUdnRadiobtn,
                mBinding.memberBindingIsUdnRadiobtn);
        viewModel.memberSelectFrameUiChange(getContext(), udnMember, hasFbEmail, mBinding.memberBindingEmailPasswordFrame,
                mBinding.memberBindingNotUdnSelectFrame, mBinding.memberBindingUnderSelectFrame,
                mBinding.memberBindingEditTitle);
    }

    private void onSubmit() {
        // The agreement check runs first; if it fails, short-circuit evaluation skips the field
        // check. Any failing check stops the submit.
        if (!viewModel.agreeStatementCheck(getContext(), mBinding.memberBindingCheckboxAgree)
                || !viewModel.mustFieldCheck(getContext(), isUdnMember, hasFbEmail, mBinding.memberBindingEmailEdit,
                mBinding.memberBindingPasswordEdit, mBinding.memberBindingCheckPasswordEdit, mBinding.memberBindingPhoneEdit)) {
            return;
        }
        String email = hasFbEmail ? fbResult.getEmail() : mBinding.memberBindingEmailEdit.getText().toString().trim();
        String password = mBinding.memberBindingPasswordEdit.getText().toString().trim();
        if (isUdnMember) {
            viewModel.loadBindAndFBLogin(getContext(), getActivity(), email, password, siteName, isOfficial, "F", fbResult,
                    new MemberJsonResponseListener() {
                        @Override
                        public void onLoginSuccess(String json) {
                            // A reply that starts with the bind-error key is not a login: the key
                            // is stripped and the rest is shown in the status dialog. Other
                            // replies go to MemberListActivity as the login result and are dropped
                            // under any other host activity.
                            if (json.startsWith(MemberBindingViewModel.MEMBER_BIND_ERROR_KEY)) {
                                viewModel.showOnlyBindStatusDialog(getContext(), getActivity(),
                                        json.replace(MemberBindingViewModel.MEMBER_BIND_ERROR_KEY, ""));
                            } else if (getActivity() instanceof MemberListActivity) {
                                ((MemberListActivity) getActivity()).onLoginResult(json);
                            }
                        }

                        @Override
                        public void onLoginFailed(String error) {
                            // A failure shows the status dialog with an empty message.
                            viewModel.showOnlyBindStatusDialog(getContext(), getActivity(), "");
                        }
                    });
        } else {
            // A new account gets the phone, the Facebook uid and the subscribe checkbox result
            // along with the e-mail and password.
            viewModel.regestAndBinding(getContext(), getActivity(), hasFbEmail, email, password,
                    mBinding.memberBindingPhoneEdit.getText().toString().trim(), siteName, isOfficial, "F",
                    fbResult.getUid(), viewModel.subscribeResult(mBinding.memberBindingCheckboxSubscribe));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel is null when the view was never bound.
        if (viewModel != null) {
            viewModel.memberBindDestory();
            viewModel.memberRegBindDestory();
        }
    }
}
