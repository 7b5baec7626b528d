/*
 * Toggles three placeholder views, looked up by fixed ids in a root view, to show an error,
 * loading or no-data state, and forwards taps on the error view to a retry listener. Each call
 * searches the current root again, so setRootView changes which tree later calls act on. Every
 * show or hide returns true when the view was found and changed, and false when the root has no
 * view with that id.
 */
package com.zt.framework.core.activity;

import android.view.View;

import com.cylalix.hubei.traffic.R;

public class BaseErrorDeal {
    private View rootView;
    private IRetryDealListener retryDealListener;

    public BaseErrorDeal(View rootView) {
        this.rootView = rootView;
    }

    public boolean showErrorView() {
        boolean isSuccess = false;
        // The view is looked up on each call rather than cached, so a layout replaced under the
        // same root is still found.
        View errorView = rootView.findViewById(R.id.error);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            // The click listener is re-installed on every call and reads retryDealListener at tap
            // time, so a listener set later still receives the retry; with none set, the tap does
            // nothing.
            errorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (retryDealListener != null) {
                        retryDealListener.retryDeal();
                    }
                }
            });
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean hideErrorView() {
        boolean isSuccess = false;
        View errorView = rootView.findViewById(R.id.error);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean showLoadingView() {
        boolean isSuccess = false;
        View view = rootView.findViewById(R.id.loading);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean hideLoadingView() {
        boolean isSuccess = false;
        View view = rootView.findViewById(R.id.loading);
        if (view != null) {
            view.setVisibility(View.GONE);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean showNoDataView() {
        boolean isSuccess = false;
        View view = rootView.findViewById(R.id.no_data);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean showNoDataView(String text) {
        boolean isSuccess = false;
        View view = rootView.findViewById(R.id.no_data);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            isSuccess = true;
        }
        return isSuccess;
    }


    public boolean hideNoDataView() {
        boolean isSuccess = false;
        View view = rootView.findViewById(R.id.no_data);
        if (view != null) {
            view.setVisibility(View.GONE);
            isSuccess = true;
        }
        return isSuccess;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public IRetryDealListener getRetryDealListener() {
        return retryDealListener;
    }

    public void setRetryDealListener(IRetryDealListener retryDealListener) {
        this.retryDealListener = retryDealListener;
    }

    /**
     * Combines the retry callback with the show and hide operations; BaseActivity and BaseFragment
     * implement it by delegating each call to their own BaseErrorDeal and passing themselves as
     * the listener.
     */
    public interface IRetryDealListener {
        public void retryDeal();

        public boolean showErrorView();

        public boolean hideErrorView();

        public boolean showLoadingView();

        public boolean hideLoadingView();

        public boolean showNoDataView();

        public boolean showNoDataView(String text);

        public boolean hideNoDataView();
    }
}
