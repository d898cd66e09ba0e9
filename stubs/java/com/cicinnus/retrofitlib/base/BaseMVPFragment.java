// Stand-in for com.cicinnus.retrofitlib (a small MVP base library that no registry serves):
// a fragment that inflates its layout, binds its views, makes its presenter and then starts.
package com.cicinnus.retrofitlib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseMVPFragment<P extends BaseMVPPresenter> extends Fragment {
    protected Activity mContext;
    protected P mPresenter;
    protected View rootView;
    private Unbinder unbinder;

    protected abstract P getPresenter();

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();

    /**
     * Called each time the fragment comes into view again.
     */
    protected void lazyLoadEveryTime() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mPresenter = getPresenter();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEventAndData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoadEveryTime();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        unbinder.unbind();
    }
}
