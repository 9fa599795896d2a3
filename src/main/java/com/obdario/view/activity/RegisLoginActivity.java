package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;

import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.view.BaseView;
import com.obdario.view.Container_Activity;

/**
 * The register-or-login page of Container_Activity: it hands over to the app's login screen,
 * which registers a new account as well, and closes its host.
 */
public class RegisLoginActivity extends BaseView {

    public RegisLoginActivity(Context context, Container_Activity activity) {
        super(context, activity);
    }

    @Override
    public void onInit(Object params) {
        Intent intent = new Intent(getBaseActivity(), LoginQuickActivity.class);
        intent.putExtras(getIntent());
        getBaseActivity().startActivity(intent);
        getBaseActivity().finish();
    }
}
