/*
 * Receives the non-empty QQ login result from UiListenerAdapter and passes it to its
 * OtherLoginView's onQQLoginSuccess.
 */
package com.obdario.view.custom;

import org.json.JSONObject;

class QQLoginListener extends OtherLoginView.UiListenerAdapter
{
    final OtherLoginView owner;

    QQLoginListener(final OtherLoginView owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    protected void onParsed(final JSONObject jsonObject) {
        this.owner.onQQLoginSuccess(jsonObject);
    }
}
