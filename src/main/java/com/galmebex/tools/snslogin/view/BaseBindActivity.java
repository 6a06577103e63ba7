/*
 * Base activity whose onCreate inflates the subclass layout through data binding into mBinding and
 * then calls initAct. Because of that order, mBinding is already set when subclass setup runs.
 */
package com.galmebex.tools.snslogin.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseBindActivity<DB extends ViewDataBinding> extends AppCompatActivity {

    protected DB mBinding;

    public abstract int getLayoutId();

    public abstract void initAct();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initAct();
    }

}
