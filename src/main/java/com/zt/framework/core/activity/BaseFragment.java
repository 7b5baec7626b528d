/*
 * Base fragment that inflates its layout once in onCreate from the InjectFragment annotation on
 * the concrete subclass, injects views into it, and hands that same view back from every
 * onCreateView. The show and hide methods delegate to a BaseErrorDeal over that root, with the
 * fragment itself as retry listener.
 */
package com.zt.framework.core.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.framework.core.annomation.InjectFragment;
import com.zt.framework.core.annomation.Injector;

public class BaseFragment extends Fragment implements BaseErrorDeal.IRetryDealListener{
    protected View rootView;

    private Dialog mProgressDialog;

    public BaseErrorDeal baseErrorDeal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getClass() is the runtime subclass, so the annotation must sit on the subclass; without
        // it, rootView and baseErrorDeal stay null and onCreateView returns null, which leaves the
        // fragment with no view.
        InjectFragment viewInject = this.getClass().getAnnotation(InjectFragment.class);
        if (viewInject != null) {
            int viewId = viewInject.layoutResId();
            // Inflating with a null parent means no LayoutParams are generated from the root
            // element's layout attributes at this point.
            rootView = LayoutInflater.from(getActivity()).inflate(viewId, null);
            baseErrorDeal = new BaseErrorDeal(rootView);
            baseErrorDeal.setRetryDealListener(this);
            Injector.getInstance().injectView(this, rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view can still sit in its old container and must be detached before being
        // returned; the container's other children stay.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void retryDeal() {

    }

    @Override
    public boolean showErrorView() {
        return baseErrorDeal.showErrorView();
    }

    @Override
    public boolean hideErrorView() {
        return baseErrorDeal.hideErrorView();
    }

    @Override
    public boolean showLoadingView() {
        return baseErrorDeal.showLoadingView();
    }

    @Override
    public boolean hideLoadingView() {
        return baseErrorDeal.hideLoadingView();
    }

    @Override
    public boolean showNoDataView() {
        return baseErrorDeal.showNoDataView();
    }

    @Override
    public boolean showNoDataView(String text) {
        return baseErrorDeal.showNoDataView(text);
    }

    @Override
    public boolean hideNoDataView() {
        return baseErrorDeal.hideNoDataView();
    }
}
