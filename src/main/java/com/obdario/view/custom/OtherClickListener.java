/*
 * Routes taps on third-party login icons from OtherLoginBinder to its OtherLoginView. Only taps on
 * the icon view count: when the provider mode pref is "1" and auto-login is off, the tapped item's
 * tag goes to the agreement listener instead of starting a login.
 */
package com.obdario.view.custom;

import android.view.View;

import com.rensavio.android.sdk.utils.log.Logger;
import com.luck.picture.lib.R;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.view.model.binder.OtherLoginBinder;

class OtherClickListener implements OtherLoginBinder.OtherLoginListener
{
    final OtherLoginView owner;

    OtherClickListener(final OtherLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void OnOtherClick(final View view) {
        Logger.debug("from_page==" + this.owner.loginMode);
        if (view.getId() == R.id.iv_icon) {
            if ("1".equals(LoginPrefs.getInstance().getLoginProviceMode()) && !LoginPrefs.getInstance().isAutoLogin()) {
                if (this.owner.loginAgreementListener != null) {
                    this.owner.loginAgreementListener.onAgreementRequired(view.getTag());
                }
                return;
            }
            this.owner.onOtherLoginClick(view.getTag());
        }
    }
}
