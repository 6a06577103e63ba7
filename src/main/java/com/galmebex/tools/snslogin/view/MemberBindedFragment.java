/*
 * Data-bound screen that shows the result of an account binding, driven by the isComplete
 * argument. "N" shows the check-email text with the resend and re-login hints, and "Y" shows the
 * success text and hides them. onBindView, called from the base onCreateView, creates the view
 * models and hands them and this presenter to the binding. onActivityCreated then runs init and
 * onBindedType, which depend on that binding. Clicks wired to the presenter arrive in onClick and
 * lead to close, resend or re-login.
 */
package com.galmebex.tools.snslogin.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galmebex.tools.snslogin.R;
import com.galmebex.tools.snslogin.databinding.FragmentMemberBindedBinding;
import com.galmebex.tools.snslogin.utils.LogHelper;
import com.galmebex.tools.snslogin.utils.ScreenHelper;
import com.galmebex.tools.snslogin.viewmodel.ClickPresenter;
import com.galmebex.tools.snslogin.viewmodel.MemberBindedViewModel;
import com.galmebex.tools.snslogin.viewmodel.MemberPageBarViewModel;

public class MemberBindedFragment extends BaseBindFragment<FragmentMemberBindedBinding> implements ClickPresenter {

    private static final String TAG = "MemberBindedFragment";
    private static final String IS_COMPLETE = "isComplete";

    private MemberBindedViewModel viewModel;
    private MemberPageBarViewModel barViewModel;
    private String isComplete;//Y: 已完成帳號驗證, N: 尚未完成帳號驗證
    /**
     * Set in init from ScreenHelper and only passed on to barViewModel.
     */
    private boolean isTable;

    private void init(){
        isTable = ScreenHelper.isTableStatus(getContext());
        // Without the key, isComplete stays null; both newInstance forms always put the key.
        if(getArguments().containsKey(IS_COMPLETE))
            this.isComplete = getArguments().getString(IS_COMPLETE);
        barViewModel.setTable(isTable);
        barViewModel.setTitleRightOfRid(mBinding.memberPageBar.memberPageBarCloseBtn.getId());
        // Adds underline to the paint's existing flag set.
        mBinding.memberBindedResend.getPaint().setFlags(mBinding.memberBindedResend.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initHandler(){
        this.onBindedType();
    }

    /**
     * The no-argument form opens the completed, "Y", state.
     */
    public static MemberBindedFragment newInstance() {
        return newInstance("Y");
    }
    public static MemberBindedFragment newInstance(String isComplete) {
        Bundle args = new Bundle();
        MemberBindedFragment fragment = new MemberBindedFragment();
        args.putString(IS_COMPLETE, isComplete);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initHandler();
    }

    private void onBindedType(){
        // isComplete must be non-null here. A value other than "N" or "Y" leaves the texts and
        // visibility as the layout defines them.
        if(this.isComplete.equals("N")){//尚未完成帳號驗證
            mBinding.memberBindedCheckEmail.setText(getContext().getResources().getString(R.string.member_binded_check_email));
            mBinding.memberBindedResendHint.setVisibility(View.VISIBLE);
            mBinding.memberBindedResend.setVisibility(View.VISIBLE);
            mBinding.memberBindedReloginHint.setVisibility(View.VISIBLE);
        }else if(this.isComplete.equals("Y")){//已完成帳號驗證
            mBinding.memberBindedCheckEmail.setText(getContext().getResources().getString(R.string.member_binded_binding_success));
            mBinding.memberBindedResendHint.setVisibility(View.GONE);
            mBinding.memberBindedResend.setVisibility(View.GONE);
            mBinding.memberBindedReloginHint.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_binded;
    }

    @Override
    public void onBindView(View view, ViewGroup container, Bundle bundle) {
        // Called by BaseBindFragment right after mBinding is bound, so new view models are made
        // for each created view.
        viewModel = new MemberBindedViewModel();
        barViewModel = new MemberPageBarViewModel();
        mBinding.setVm(viewModel);
        mBinding.setPresenter(this);
        mBinding.memberPageBar.setVm(barViewModel);
        mBinding.memberPageBar.setPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // The view id picks the action, and clicks from any other id are ignored.
        int id = view.getId();
        if (id == R.id.member_page_bar_close_btn) {//關閉
            onClose();
        } else if (id == R.id.member_binded_resend) {//重新送出驗證信
            onResend();
        } else if (id == R.id.member_binded_relogin) {//重新登入
            onRelogin();
        }
    }

    private void onClose(){
        barViewModel.onClose(getActivity());
    }

    private void onRelogin(){
        LogHelper.d(TAG, "重新登入");
        // Re-login works only when the host is MemberListActivity, whose initFragment it calls;
        // under any other host the click only writes the log entry.
        if(getActivity() instanceof MemberListActivity){
            ((MemberListActivity)getActivity()).initFragment();
        }
    }

    private void onResend(){
        // Resending is done by the view model, which gets the host activity.
        viewModel.onResend(getActivity());
    }
}
