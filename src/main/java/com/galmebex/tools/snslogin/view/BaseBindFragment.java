/*
 * Base fragment that inflates the subclass layout, binds it with data binding into mBinding and
 * passes the same root view to onBindView. It then returns that view from onCreateView, so
 * subclasses only supply a layout id and their setup code.
 */
package com.galmebex.tools.snslogin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

public abstract class BaseBindFragment<DB extends ViewDataBinding> extends Fragment {

    protected View mView;
    protected DB mBinding;

    public abstract int getLayoutId();

    public abstract void onBindView(View view, ViewGroup container, Bundle bundle);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated against container so the root's layout_ attributes are resolved, without attaching it.
        mView = LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
        // Both mView and mBinding are assigned before onBindView runs, so subclasses can rely on
        // them inside it.
        mBinding = DataBindingUtil.bind(mView);

        onBindView(mView, container, savedInstanceState);
        return mView;
    }
}
