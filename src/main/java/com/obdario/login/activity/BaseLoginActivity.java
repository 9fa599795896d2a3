package com.obdario.login.activity;

import com.obdario.view.BaseObdaRioActivity;

/**
 * Base of the login, verification-code, password, account-retrieval and profile-completion
 * screens. Has no members of its own; all behaviour comes from BaseObdaRioActivity.
 */
public class BaseLoginActivity extends BaseObdaRioActivity {
}
