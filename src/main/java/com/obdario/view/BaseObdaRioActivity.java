package com.obdario.view;

/**
 * Base of most of the app's screens: BaseActivity (gift animations, audio routing, key and result
 * listeners) over BaseFragmentActivity (root view, status bar, loading dialog) over
 * BaseCommonActivity (EventBus registration for @EventBusEnabled screens, onMessageEvent, the
 * restart check). Screens that draw their own status bar clear guestView or isShowGuestView
 * before setContentView, so the default bar colour is left off.
 */
public class BaseObdaRioActivity extends BaseActivity {

    protected boolean guestView = true;
    protected boolean isShowGuestView = true;

    @Override
    public void applyStatusBarColor() {
        if (!guestView || !isShowGuestView) {
            return;
        }
        super.applyStatusBarColor();
    }
}
