package com.evmeno.assist.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen with a presenter: sets its layout, binds its views, makes its presenter and starts.
 */
public abstract class BaseActivity<P extends BaseMVPPresenter> extends AppCompatActivity {
    protected Activity mContext;
    protected P mPresenter;
    private Unbinder unbinder;

    protected P getPresenter() {
        return null;
    }

    protected abstract int getLayout();

    protected void initEventAndData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayout());
        unbinder = ButterKnife.bind(this);
        mPresenter = getPresenter();
        initEventAndData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        unbinder.unbind();
    }
}
