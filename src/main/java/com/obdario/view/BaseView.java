package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * A page that is a view, hosted by Container_Activity (ViewInstance creates it from the
 * "EventChildTag" extra). The page inflates its layout with setLayout, the host shows
 * getSuperView() and hands its lifecycle on through the onView* calls, which reach the page's
 * hooks below.
 */
public class BaseView extends HelperBaseView {

    private Intent intent;

    public BaseView(Context context, Activity host) {
        super(context, host);
    }

    // ---- layout ----

    public void setLayout(int layoutId) {
        inflateViewFlag(layoutId);
    }

    public void setContentLayout(int layoutId) {
        setLayout(layoutId);
    }

    /** Finds a view in this page's layout; null before the layout is set. */
    public View findView(int id) {
        return inflatedView == null ? null : inflatedView.findViewById(id);
    }

    public View getViewById(int id) {
        return findView(id);
    }

    // ---- host ----

    /** The intent given to this page, else the one that started the host. */
    public Intent getIntent() {
        if (intent != null) {
            return intent;
        }
        return activity != null ? activity.getIntent() : new Intent();
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) activity;
    }

    public Container_Activity getHostActivity() {
        return (Container_Activity) activity;
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }

    // ---- calls from the host ----

    public void onViewCreate(Bundle savedInstanceState) {
        registerBackHandler();
        initViews(savedInstanceState);
        onInit(savedInstanceState);
    }

    public void onViewResume() {
        onResume();
    }

    public void onViewPause() {
        onPause();
        onPause(null);
    }

    public void onViewRestart() {
    }

    public void onViewNewIntent(Intent intent) {
        setIntent(intent);
    }

    /** The host finishes: the page stops listening. */
    public void onViewFinish() {
        deactivateReceivers();
    }

    public void onViewDestroy(Bundle bundle) {
        deactivateReceivers();
        onDestroyView(bundle);
        onDestroy(bundle);
    }

    // ---- hooks for the pages ----

    /** Hooks the host's back key to this page. */
    public void registerBackHandler() {
    }

    public void initViews(Object params) {
    }

    public void onInit(Object params) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onPause(Object params) {
    }

    public void deactivateReceivers() {
    }

    public void onDestroyView(Object params) {
    }

    public void onDestroy(Object params) {
    }
}
