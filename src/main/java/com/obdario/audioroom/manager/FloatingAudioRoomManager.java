/*
 * Keeps one floating audio-room view in the content area of each activity the user visits, and
 * places it at the same spot on each one. attachToActivity drives everything: while
 * LiveAudioRoomController reports the room ready, it adds or re-shows the view, found by the id
 * R.id.floating_audio_room_view_id, at the stored margins. Otherwise it hides the view in
 * activities where it was shown before. Each view it creates reports moves through
 * positionListener into the shared marginTop and marginLeft, so the next activity reuses the last
 * position. Shown activities are recorded in openedActivities, and hideFloatingView hides the view
 * on the top activity of ActivityStack.
 */
package com.obdario.audioroom.manager;

import android.app.Activity;
import android.widget.FrameLayout;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.audioroom.view.FloatingLiveAudioRoomView;
import com.obdario.avatarframe.activity.AvatarFrameInfoActivity;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.activity.HalfMessageBottomActivity;
import com.obdario.chat.activity.SearchEmoActivity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CmdDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.GuardDialog2Activity;
import com.obdario.common.activity.GuardDialog3Activity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.activity.MedalGiftActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.activity.SystemRedPacketShowActivityNew;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.activity.WaringDialogActivity;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.daily.activity.SignSuccessActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;

import java.util.HashSet;

public class FloatingAudioRoomManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FloatingAudioRoomManager instance;
    /**
     * -1 means not yet set; initMargins fills in a default, and after that only positionListener
     * changes the value.
     */
    private int marginTop = -1;
    private int marginLeft = -1;
    /**
     * Holds the toString() of each activity whose view was shown, so the not-ready branch hides
     * views only where one was made visible; an entry is removed when its view is hidden.
     */
    private HashSet<String> openedActivities = new HashSet<>();
    /**
     * Given to each newly created view; the latest dragged top and left become the start position
     * for views in later activities.
     */
    private FloatingLiveAudioRoomView.PositionListener positionListener = (top, left) -> {
        this.marginTop = top;
        this.marginLeft = left;
    };

    private FloatingAudioRoomManager() {
    }

    // Returns true when the floating view must not be shown on the given activity.
    private boolean shouldSkipActivity(Activity activity) {
        // Teen mode or an empty user id blocks the view on every activity, even a null one.
        if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false) || StringUtils2.isEmpty(AppSession.getInstance().getUserId())) {
            return true;
        }
        if (activity != null) {
            // Any listed activity type is skipped. Any other type is shown only when
            // LiveAudioRoomController has no activity of its own, except a UserInfoDetailActivity
            // whose flag is set.
            if (!(activity instanceof SystemRedPacketShowActyivity) && !(activity instanceof SystemRedPacketShowActivityNew) && !(activity instanceof VersionUpgradeActivity) && !(activity instanceof DailySignLocalActivity) && !(activity instanceof SignSuccessActivity) && !(activity instanceof MedalDialogActivity) && !(activity instanceof GuardDialogActivity) && !(activity instanceof GuardDialog2Activity) && !(activity instanceof GuardDialog3Activity) && !(activity instanceof PictureDialogActivity) && !(activity instanceof AlertDialogActivity) && !(activity instanceof InstallApkActivity) && !(activity instanceof PermissionsActivity) && !(activity instanceof XGTHMLGiftDialogActivity) && !(activity instanceof RingInfoActivity) && !(activity instanceof SendRingActivity) && !(activity instanceof ShowGuardDialogActivity) && !(activity instanceof MedalGiftActivity) && !(activity instanceof MedalGiftDialogActivity) && !(activity instanceof UpLoadingActivity) && !(activity instanceof GameListActivity) && !(activity instanceof CommonDialogActivity) && !(activity instanceof AppStartPager) && !(activity instanceof HalfMessageBottomActivity) && !(activity instanceof SearchEmoActivity) && !(activity instanceof AvatarFrameInfoActivity) && !(activity instanceof CmdDialogActivity) && !(activity instanceof WaringDialogActivity) && !(activity instanceof LivePlayActivity)) {
                if (activity instanceof UserInfoDetailActivity && ((UserInfoDetailActivity) activity).isDetailFragment3Flag()) {
                    return true;
                }
                if (LiveAudioRoomController.getInstance().getActivity() == null) {
                    return false;
                }
            }
            return true;
        }
        // A null activity is not skipped here, though attachToActivity returns early on null
        // anyway.
        return false;
    }

    public static FloatingAudioRoomManager getInstance() {
        if (instance == null) {
            synchronized (FloatingAudioRoomManager.class) {
                if (instance == null) {
                    instance = new FloatingAudioRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Default spot near the bottom right, set per coordinate only while it is still -1. At 3 px
     * per dp, with a 1920 px screen, a 72 px status bar and a 1080 px width: top = 1920 + 72 - 222
     * - 216 = 1554, left = 1080 - 261 = 819.
     */
    private void initMargins() {
        if (this.marginTop == -1) {
            this.marginTop = ((CommonUtils.getScreenHeight() + DeviceUiUtils.getStatusBarHeight()) - DensityUtils.dp2px(ApplicationBase.instance, 74)) - DensityUtils.dp2px(ApplicationBase.instance, 72);
        }
        if (this.marginLeft == -1) {
            this.marginLeft = CommonUtils.getScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance, 87);
        }
    }

    /**
     * With a null activity, nothing happens.
     */
    public void attachToActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The ready branch shows the view and the branch after it hides it; the two never both run
        // in one call.
        if (LiveAudioRoomController.getInstance().isLiveRoomReady()) {
            // MainTabActivity is never given the view, though it is not on the skip list.
            if ((activity instanceof MainTabActivity) || shouldSkipActivity(activity)) {
                return;
            }
            if (activity.getWindow() != null) {
                // Cast assumes the decor view's content container is a FrameLayout.
                FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                FloatingLiveAudioRoomView floatingLiveAudioRoomView = (FloatingLiveAudioRoomView) frameLayout.findViewById(R.id.floating_audio_room_view_id);
                if (floatingLiveAudioRoomView != null) {
                    // 0 is View.VISIBLE: a view already showing is only moved to the stored
                    // margins and its icon reloaded. It is not re-recorded in openedActivities.
                    if (floatingLiveAudioRoomView.getVisibility() == 0) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatingLiveAudioRoomView.getLayoutParams();
                        initMargins();
                        layoutParams.topMargin = this.marginTop;
                        layoutParams.leftMargin = this.marginLeft;
                        floatingLiveAudioRoomView.loadTopLeftIcon();
                        floatingLiveAudioRoomView.setLayoutParams(layoutParams);
                        return;
                    }
                } else {
                    // The id set here is what later findViewById calls rely on to find this same
                    // view instead of adding a second one.
                    floatingLiveAudioRoomView = new FloatingLiveAudioRoomView(activity);
                    floatingLiveAudioRoomView.loadTopLeftIcon();
                    floatingLiveAudioRoomView.setId(R.id.floating_audio_room_view_id);
                    floatingLiveAudioRoomView.setUiCallback(this.positionListener);
                    // -2 is WRAP_CONTENT for both width and height.
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
                    initMargins();
                    layoutParams2.topMargin = this.marginTop;
                    layoutParams2.leftMargin = this.marginLeft;
                    frameLayout.addView(floatingLiveAudioRoomView, layoutParams2);
                }
                // Reached for a hidden existing view, which keeps its old margins, or for one just
                // added. It is made visible and the activity is recorded so that it can be hidden
                // later.
                floatingLiveAudioRoomView.loadTopLeftIcon();
                floatingLiveAudioRoomView.setVisibility(0);
                this.openedActivities.add(activity.toString());
                return;
            }
            return;
        }
        // The record is removed before the window check, so an activity without a window is
        // dropped from the set without any view change.
        if (this.openedActivities.remove(activity.toString()) && activity.getWindow() != null) {
            FrameLayout frameLayout2 = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            FloatingLiveAudioRoomView floatingLiveAudioRoomView2 = (FloatingLiveAudioRoomView) frameLayout2.findViewById(R.id.floating_audio_room_view_id);
            if (floatingLiveAudioRoomView2 != null) {
                // 8 is View.GONE; the view stays in the layout so a later attach can show it
                // again.
                floatingLiveAudioRoomView2.setVisibility(8);
                return;
            }
            return;
        }
    }

    /**
     * Acts only on the top activity and only on a visible view; openedActivities is left
     * unchanged, so that activity stays recorded.
     */
    public void hideFloatingView() {
        if (ActivityStack.getInstance().getTopActivityRef() != null) {
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if (activity != null && activity.getWindow() != null) {
                FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                FloatingLiveAudioRoomView floatingLiveAudioRoomView = (FloatingLiveAudioRoomView) frameLayout.findViewById(R.id.floating_audio_room_view_id);
                if (floatingLiveAudioRoomView != null && floatingLiveAudioRoomView.getVisibility() == 0) {
                    floatingLiveAudioRoomView.setVisibility(8);
                    return;
                }
                return;
            }
            return;
        }
        return;
    }
}
