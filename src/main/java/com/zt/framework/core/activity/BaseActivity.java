/*
 * Base activity that is listed in ActivityManager.activityList from creation until destruction,
 * fetches an Injector before subclass setup, and runs view injection right after every
 * setContentView overload. It implements the retry and error interface by handing each show or
 * hide call to a BaseErrorDeal built over the window's decor view. Subclasses hook in through
 * onAfterOnCreate and onAfterSetContentView, and override retryDeal to react to taps on the error
 * view.
 */
package com.zt.framework.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cylalix.hubei.traffic.util.ActivityManager;
import com.zt.framework.core.annomation.Injector;

public class BaseActivity extends FragmentActivity implements BaseErrorDeal.IRetryDealListener {

    private Injector mInjector;

    public BaseErrorDeal baseErrorDeal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.activityList.add(this);
        // Handel BaseActivity.initActivity(). Handle Injector.
        initActivity();
        // Runs last in onCreate, after the injector is ready, so a subclass can call
        // setContentView here and still get injection.
        onAfterOnCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.activityList.remove(this);
    }

    private void initActivity() {
        initInjector();
    }

    protected void onAfterOnCreate(Bundle savedInstanceState) {
        return;
    }

    private void initInjector() {
        getInjector();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Searching the decor view lets the helper find the error, loading and no-data views
        // anywhere in the window; only this overload creates it, so the delegating methods below
        // need the layout to be set by resource id.
        baseErrorDeal = new BaseErrorDeal(getWindow().getDecorView());
        baseErrorDeal.setRetryDealListener(this);
        // Injection runs after super.setContentView so that the views it targets already exist.
        getInjector().injectView(this);
        onAfterSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        getInjector().injectView(this);
        onAfterSetContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getInjector().injectView(this);
        onAfterSetContentView();
    }

    protected void onAfterSetContentView() {
        return;
    }

    public Injector getInjector() {
        if (mInjector == null) {
            mInjector = Injector.getInstance();
        }
        return mInjector;
    }

    public void setInjector(Injector injector) {
        mInjector = injector;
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
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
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

    public Activity getActivity() {
        return this;
    }
}
