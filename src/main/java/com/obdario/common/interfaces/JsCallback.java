/*
 * Receives the page events that JsAndroidInterface forwards. Each method matches one
 * JavaScript-callable bridge method and gets that method's string argument unchanged, on the
 * bridge's calling thread.
 */
package com.obdario.common.interfaces;

public interface JsCallback {

    void onPermitStart();

    void onPermitEnd();

    void finish();

    void onInsufficientBalance();

    void onVerifySuccess(String data);

    void onVerifyError();

    void onInitMusicSwitch();

    void onSendMessage(String data);

    void onSudGamePay(String data);

    void onGameJoinComplete();

    void onGameRestartComplete();

    void onGameToastMessage(String message);

    void onGoTagFinishPage(String code);

    void onPlayGiftAnimation(String code);

    void onShowLoveTreeShareDialog(String code);

    void onOpenTreeMall(String code);

    void onLoveTreeMusicSwitch(String code);
}
