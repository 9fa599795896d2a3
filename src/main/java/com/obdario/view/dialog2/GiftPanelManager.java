/*
 * Runs a gift panel for an activity: it shows and hides a gift fragment, plays gift animations in
 * a full-size overlay, and handles gift broadcasts through a receiver. Callers set the fragment
 * manager, panel view, animation container, user ids, receiver details and scene through setters
 * before calling register and a show method; the show and hide paths do nothing while panelView or
 * fragmentManager is null. The fragment reports back through panelCallback, which records the
 * picked user, opens the gift shop, closes the panel or plays the next animation. Broadcasts queue
 * animated gifts on the lazily created animation view, feed sent gifts to the combo view and to
 * giftCallback, and launch alert activities.
 */
package com.obdario.view.dialog2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.gift.memory.GiftMemoryCache;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.entity.LiveGift;

public class GiftPanelManager {

    private FragmentManager fragmentManager;
    private FragmentActivity activity;

    /**
     * Keeps register and unregister to one call each, because unregisterReceiver on a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    private CircleGiftMultiView giftMultiView;
    private View panelView;
    /**
     * The scene: it picks the fragment in showGiftPanel, is stamped on sent gifts, becomes the
     * fragment's room id and is passed to the gift shop as "comefrom".
     */
    private String comeFrom;

    /**
     * When userId is not blank it wins over any picked user, and targetUserId goes in as the
     * second argument of setTargetUserInfo.
     */
    private String userId;
    private String targetUserId;

    /**
     * Copied onto each LiveGift that arrives for animation, before it is queued.
     */
    private String receiverAvatar;
    private String receiverName;

    /**
     * Needed before any show or hide call and before showGiftAnim, which hands it to the animation
     * view.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Created once by showGiftAnim and reused for every later animation; it stays null while the
     * container is unset or the activity is destroyed.
     */
    private VideoChatGiftAnimView giftAnimView;
    private ViewGroup animContainer;
    /**
     * Set by callback code 20 or by a show method when userId is present; the next panel uses it
     * as target, chat target and session id.
     */
    private String pickedUserId;
    private String pickedUserName;

    /**
     * Gets callback(100, intent, gift, "") after each giftLiveSend broadcast that is not from the
     * "chat_video" scene.
     */
    private ResultCallback giftCallback;

    public GiftPanelManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The confirm dialog shows only while the activity is alive and RESUMED; in any other state
     * the call is dropped, not deferred.
     */
    public void showMessage(String message) {

        if (DeviceHelper.isContextDestroyed(activity)) {
            return;
        }

        Lifecycle.State currentState = activity.getLifecycle().getCurrentState();
        if (currentState != Lifecycle.State.RESUMED) {
            return;
        }

        CommonUtils.showConfirmDialog(activity, "");
    }

    public void unregister() {
        if (!receiverRegistered) {
            return;
        }

        receiverRegistered = false;
        activity.unregisterReceiver(receiver);
    }

    /**
     * Returns early if the view already exists, no container was set or the activity is destroyed,
     * so callers check giftAnimView for null after calling it.
     */
    public void showGiftAnim() {
        if (giftAnimView != null) {
            return;
        }
        if (animContainer == null) {
            return;
        }
        if (DeviceHelper.isContextDestroyed(activity)) {
            return;
        }
        giftAnimView = new VideoChatGiftAnimView(activity);
        // MATCH_PARENT both ways makes the animation cover the whole container.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        );

        animContainer.addView(giftAnimView, layoutParams);
        giftAnimView.setmFragmentManager(fragmentManager);
        giftAnimView.releaseLayouts();

    }

    /**
     * Returns true when there is nothing to manage (no panel view or fragment manager) or after
     * removing the panel, and false when no fragment with the tag is added.
     */
    public boolean hideGiftPanel() {
        if (panelView == null) {
            return true;
        }
        if (fragmentManager == null) {
            return true;
        }

        // Must match the tag the show methods add the fragment under, or the panel is never found.
        String tag = "GiftPanelManager";
        Fragment giftFragment = fragmentManager.findFragmentByTag(tag);

        if (giftFragment == null || !giftFragment.isAdded()) {
            return false;
        }

        FragmentTransaction transaction =
                fragmentManager.beginTransaction();

        transaction.remove(giftFragment);
        // Pops the back-stack entries the show methods add along with the fragment.
        fragmentManager.popBackStack();
        // commitAllowingStateLoss lets the panel close even after the activity saved its state.
        transaction.commitAllowingStateLoss();
        // Hidden at once, while the fragment commit runs later on the main thread.
        panelView.setVisibility(View.GONE);
        return true;
    }


    /**
     * Passed to the fragment as both its external and result callback, so all of the fragment's
     * event codes come here.
     */
    private ResultCallback panelCallback = new ResultCallback() {
        @Override
        public void callback(int what, Object obj1, Object obj2, Object obj3) {

            if (what == 20) {
                // Both objects are cast to String, so the fragment must send id and name as
                // strings with code 20.
                pickedUserId = (String) obj1;
                pickedUserName = (String) obj2;
            } else if (what == 118) {
                int giftSource = (int) obj1;
            } else if (what == 117) {
                showMessage((String) obj1);
            } else if (what == 119) {
                if(activity == null){
                    return;
                }
                Intent intent = new Intent(activity, GiftShopActivity.class);
                // The shop opens with index 1; the panel is closed after the shop activity is
                // started.
                intent.putExtra("userId", userId);
                intent.putExtra("comefrom", comeFrom);
                intent.putExtra("index", 1);
                activity.startActivity(intent);
                hideGiftPanel();
            }
        }

        @Override
        public void callback(int what, Object param) {
            if (what == 1008) {
                // Code 1008 creates the animation view if needed, then plays the next queued gift
                // only when the view exists.
                showGiftAnim();
                if (giftAnimView != null) {
                    giftAnimView.playNext();
                }
            } else if (what == 1012 || what == 1013) {
            } else if (what == 124) {
                // Only the string "exit" closes the panel; other code 124 values are ignored.
                if (param != null && param instanceof String) {
                    if ("exit".equals(param)) {
                        hideGiftPanel();
                    }
                }
            }
        }
    };


    /**
     * Registered by register for five actions; both alert actions and the three gift actions
     * depend on the fields set through the setters.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            AppLogs.d("action = " + intent.getAction());

            // Both alert actions build the same AlertDialogActivity intent and differ only in the
            // "from" extra; the sender must include the button_ok and button_cancel DialogButton
            // extras, whose text and tag are read with no null check.
            if ("enter_private_live_alert_502".equals(intent.getAction())) {
                // An alert is started only from a live activity.
                if (DeviceHelper.isContextDestroyed(activity)) {
                    return;
                }

                Intent alertIntent = new Intent(activity, AlertDialogActivity.class);
                alertIntent.putExtra("from", "newChat_enter_private_live_alert_502");
                alertIntent.putExtra("title", "温馨提示");
                alertIntent.putExtra("content", intent.getStringExtra("content"));
                alertIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                alertIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                // The OK button's tag becomes the URL the alert's OK action gets.
                alertIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                activity.startActivity(alertIntent);
            }
            else if ("private_live_needcoin_alert_502".equals(intent.getAction())) {
                if (DeviceHelper.isContextDestroyed(activity)) {
                    return;
                }

                Intent alertIntent = new Intent(activity, AlertDialogActivity.class);
                alertIntent.putExtra("from", "newChat_private_live_needcoin_alert_502");
                alertIntent.putExtra("title", "温馨提示");
                alertIntent.putExtra("content", intent.getStringExtra("content"));
                alertIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                alertIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                alertIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                activity.startActivity(alertIntent);
            }
            else if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {

                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (liveGift != null) {
                    // The receiver's avatar and name are stamped on the gift before the blank
                    // check, so the animation shows this page's receiver.
                    liveGift.setGiftReceiverAvatar(StringUtils2.safeString(receiverAvatar));
                    liveGift.setGiftReceiver(StringUtils2.safeString(receiverName));
                    // Gifts with a blank or "0" anim_type return here, before any overlay view is
                    // created.
                    if (StringUtil2.isBlank(liveGift.getAnim_type()) || "0".equals(liveGift.getAnim_type())) {
                        return;
                    }
                    showGiftAnim();
                    if (giftAnimView != null) {
                        giftAnimView.giftQueue.add(liveGift);
                        giftAnimView.playNext();
                    }
                }
            }
            else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {

                // Sends from the "chat_video" scene are ignored here.
                String giftScene = intent.getStringExtra("giftScene");
                if ("chat_video".equals(giftScene)){
                    return;
                }

                // Any exception in this branch, such as a wrong extra type, is caught and printed,
                // so one bad broadcast neither crashes the app nor reaches giftCallback.
                try {
                    if (giftMultiView != null) {
                        // The combo view is reset before it takes the new gift.
                        giftMultiView.resetState();
                    }

                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        gift.setComefrom(comeFrom);
                    }

                    if(giftMultiView != null) {
                        //盲盒礼物时，用盲盒的id、价格和图片组成连击礼物
                        if (ChatMessageUtils.isBlindBoxGift(gift)) {
                            Gift giftback = new Gift();
                            giftback.setId(gift.getBlind_box_id());
                            giftback.setGift_type("1");
                            giftback.setPrice(gift.getBlind_box_price());
                            giftback.setImage(gift.getBlind_box_image());
                            giftback.setMulti(gift.getMulti());
                            giftback.setComefrom(gift.getComefrom());
                            giftMultiView.gift = giftback;
                        } else {
                            giftMultiView.gift = gift;
                        }

                        giftMultiView.loadGiftImage();
                        // Count and scene come from the intent; indexFrom defaults to 0 when
                        // absent.
                        giftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
                        giftMultiView.sceneType = intent.getIntExtra("indexFrom", 0);
                    }
                    if (giftCallback != null) {
                        giftCallback.callback(100, intent, gift, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (BroadcastActions.liveGiftLinkAnimation.equals(intent.getAction())) {
                // Link progress is not shown while streaming is active and the small window is
                // off.
                if (!VideoCallManager.isSmallWindowEnabled() && VideoCallManager.isStreamingActive()) {
                    return;
                }

                // A missing "process" extra counts as 100.
                int process = intent.getIntExtra("process", 100);
                if (giftMultiView != null) {
                    giftMultiView.showLinkGift(process);
                }
            }
        }
    };

   /**
    * Does nothing if the activity is destroyed or the receiver is already registered; unregister
    * or release must be called before the activity goes away.
    */
   public void register() {

       if (DeviceHelper.isContextDestroyed(activity)) {
           return;
       }

        if (receiverRegistered) {
            return;
        }

        receiverRegistered = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftAnimation);
        filter.addAction(BroadcastActions.giftLiveSend);
        filter.addAction(BroadcastActions.liveGiftLinkAnimation);
        filter.addAction("enter_private_live_alert_502");
        filter.addAction("private_live_needcoin_alert_502");
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(activity, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Builds the fragment for the current scene, sets it up if it is a GiftCommonFragment, adds it
     * to containerId and shows panelView. Example: with userId blank and an earlier code 20 of
     * ("u7", "nick"), the fragment gets setTargetUserInfo("u7", "nick"), and "u7" as chat target
     * and session id.
     */
    public void showGiftPanel(@IdRes int containerId) {
        if (panelView == null) {
            return;
        }
        if (fragmentManager == null) {
            return;
        }

        Fragment giftFragment = GiftPanelHelper.getInstance().createGiftFragment(this.comeFrom);
        if (giftFragment instanceof GiftCommonFragment) {
            GiftCommonFragment tempFragment = (GiftCommonFragment) giftFragment;

            if (StringUtil2.isNotBlank(userId)) {
                tempFragment.setTargetUserInfo(getUserId(), getTargetUserId());
                // A set userId replaces the picked user and clears the picked name, so later
                // panels target it too.
                pickedUserId = userId;
                pickedUserName = "";
            } else if (StringUtil2.isNotBlank(pickedUserId)) {
                tempFragment.setTargetUserInfo(pickedUserId,pickedUserName);
            }

            // A cached chat gift with a non-empty id is preselected: its id as the tip and its tab
            // as the position.
            if (GiftMemoryCache.getInstance().getChatGift() != null &&StringUtils2.isNotEmpty(GiftMemoryCache.getInstance().getChatGift().getGift_id())){
                tempFragment.setGiftTip(GiftMemoryCache.getInstance().getChatGift().getGift_id());
                tempFragment.setGiftPosition(GiftMemoryCache.getInstance().getChatGift().getGift_tab());
            }
            tempFragment.setExternalCallback(panelCallback);

            tempFragment.setChatTarget(pickedUserId);
            tempFragment.setSessionId(pickedUserId);
            tempFragment.setGiftReason("");
            tempFragment.setResultCallback(panelCallback);
            // The room id is the scene string.
            tempFragment.setRoomId(comeFrom);
        }

        String tag = "GiftPanelManager";

        FragmentTransaction transaction =
                fragmentManager.beginTransaction();

        // The fragment goes in under the tag hideGiftPanel looks up, with back-stack entries that
        // hideGiftPanel pops.
        transaction.add(containerId, giftFragment, tag)
                .addToBackStack(tag);

        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the panel open even after the activity saved its state.
        transaction.commitAllowingStateLoss();

        panelView.setVisibility(View.VISIBLE);
    }

    /**
     * Works like showGiftPanel, but the fragment is made for the "cp" scene; the room id is still
     * comeFrom.
     */
    public void showCpGiftPanel(@IdRes int containerId) {
        if (panelView == null) {
            return;
        }
        if (fragmentManager == null) {
            return;
        }

        Fragment giftFragment = GiftPanelHelper.getInstance().createGiftFragment("cp");
        if (giftFragment instanceof GiftCommonFragment) {
            GiftCommonFragment tempFragment = (GiftCommonFragment) giftFragment;

            if (StringUtil2.isNotBlank(userId)) {
                tempFragment.setTargetUserInfo(getUserId(), getTargetUserId());
                pickedUserId = userId;
                pickedUserName = "";
            } else if (StringUtil2.isNotBlank(pickedUserId)) {
                tempFragment.setTargetUserInfo(pickedUserId,pickedUserName);
            }

            if (GiftMemoryCache.getInstance().getChatGift() != null &&StringUtils2.isNotEmpty(GiftMemoryCache.getInstance().getChatGift().getGift_id())){
                tempFragment.setGiftTip(GiftMemoryCache.getInstance().getChatGift().getGift_id());
                tempFragment.setGiftPosition(GiftMemoryCache.getInstance().getChatGift().getGift_tab());
            }
            tempFragment.setExternalCallback(panelCallback);

            tempFragment.setChatTarget(pickedUserId);
            tempFragment.setSessionId(pickedUserId);
            tempFragment.setGiftReason("");
            tempFragment.setResultCallback(panelCallback);
            tempFragment.setRoomId(comeFrom);
        }

        String tag = "GiftPanelManager";

        FragmentTransaction transaction =
                fragmentManager.beginTransaction();

        transaction.add(containerId, giftFragment, tag)
                .addToBackStack(tag);

        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        panelView.setVisibility(View.VISIBLE);
    }

    /**
     * With no combo view set, giftLiveSend and link broadcasts skip the view updates, and
     * giftCallback is still called.
     */
    public void setGiftMultiView(CircleGiftMultiView giftMultiView) {
        this.giftMultiView = giftMultiView;
    }

    /**
     * The show and hide methods do nothing until this is set; they toggle its visibility.
     */
    public void setView(View panelView) {
        this.panelView = panelView;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * Receives code 100 with the intent and sent gift.
     */
    public void setGiftCallback(ResultCallback  giftMultiClickSendCallback) {
        this.giftCallback = giftMultiClickSendCallback;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    /**
     * Reaches the fragment as the second argument of setTargetUserInfo when userId is set.
     */
    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    /** The nickname of the user the gifts go to: the receiver name. */
    public void setTargetNickname(String nickname) {
        setReceiverName(nickname);
    }

    public void setAnimContainer(ViewGroup animContainer) {
        this.animContainer = animContainer;
    }

    public VideoChatGiftAnimView getGiftAnimView() {
        return giftAnimView;
    }

    /* The names the CP home page calls (api helper). */
    public void prepareGiftAnim() {
        showGiftAnim();
    }

    /**
     * Null until showGiftAnim has created the view.
     */
    public VideoChatGiftAnimView getGiftAnimator() {
        return giftAnimView;
    }

    /** register under the name the CP memorial-day page uses. */
    public void initPanel() {
        register();
    }

    /** The scene the gifts are sent from (the same as setComeFrom). */
    public void setScene(String scene) {
        setComeFrom(scene);
    }

    /** The container the gift animations play in (the same as setAnimContainer). */
    public void setSubContainer(ViewGroup container) {
        setAnimContainer(container);
    }

    /** The same as setTargetUserId, which the CP pages fill with the receiver's nickname. */
    public void setUserName(String userName) {
        // With userId set, the panel then gets setTargetUserInfo(userId, userName).
        setTargetUserId(userName);
    }

    /** The receiver's nickname (setReceiverName). */
    public void setNickname(String nickname) {
        setReceiverName(nickname);
    }

    /** The receiver's avatar (setReceiverAvatar). */
    public void setAvatar(String avatar) {
        setReceiverAvatar(avatar);
    }

    /** unregister, when the page goes away. */
    public void release() {
        unregister();
    }

    /** The CP gift panel in the given container (showCpGiftPanel). */
    public void showInContainer(@IdRes int containerId) {
        showCpGiftPanel(containerId);
    }
}
