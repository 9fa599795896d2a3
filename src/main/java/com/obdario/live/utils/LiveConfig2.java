package com.obdario.live.utils;

import android.content.Context;

import com.misalia.StringUtils2;
import com.obdario.audioroom.manager.GiftSender;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

import java.util.List;

/**
 * The gift rules of the room the user is in: whether a gift may go to a receiver (none in
 * teenagers mode, none to oneself), the tip dialog or toast the server asks to show before a live
 * gift, and the sending of room gifts (through GiftSender's queue) and medal gifts.
 * The room is the one set by setRoomInfo, else the audio room or live room now open.
 */
public class LiveConfig2 {
    private static LiveConfig2 instance;

    private String roomId = "";
    private String userId = "";
    private String nickname = "";
    private String avatar = "";

    public static synchronized LiveConfig2 getInstance() {
        if (instance == null) {
            instance = new LiveConfig2();
        }
        return instance;
    }

    /** The room and its owner (the receiver of medal gifts). */
    public void setRoomInfo(String roomId, String userId, String nickname, String avatar) {
        this.roomId = StringUtils2.nullToEmpty(roomId);
        this.userId = StringUtils2.nullToEmpty(userId);
        this.nickname = StringUtils2.nullToEmpty(nickname);
        this.avatar = StringUtils2.nullToEmpty(avatar);
    }

    public void release() {
        setRoomInfo("", "", "", "");
    }

    private String currentRoomId() {
        if (StringUtils2.isNotEmpty(roomId)) {
            return roomId;
        }
        String audioRoomId = LiveAudioRoomController.getInstance().getRoomId();
        if (StringUtils2.isNotEmpty(audioRoomId)) {
            return audioRoomId;
        }
        return ContentFragment.current != null ? ContentFragment.current.getRoomId() : "";
    }

    private String currentOwnerId() {
        if (StringUtils2.isNotEmpty(userId)) {
            return userId;
        }
        return ContentFragment.current != null ? ContentFragment.current.getTargetUserId() : "";
    }

    public boolean isInLiveRoom() {
        return ContentFragment.current != null && ContentFragment.isLiving;
    }

    // ---- receiver checks: true when no gift may go to this receiver ----

    /**
     * Gifts are closed in teenagers mode (a toast says so) and to oneself.
     */
    public boolean isRestricted(String receiverId) {
        if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)) {
            ToastUtils.show("青少年模式下无法赠送礼物");
            return true;
        }
        return StringUtils2.isNotEmpty(receiverId) && ApplicationBase.getCurrentLoginInfo() != null
                && receiverId.equals(ApplicationBase.getCurrentLoginInfo().getUserid());
    }

    public boolean checkUserRestricted(String receiverId) {
        return isRestricted(receiverId);
    }

    public boolean shouldIntercept(String receiverId) {
        return isRestricted(receiverId);
    }

    public boolean isReceiverBlocked(String receiverId) {
        return isRestricted(receiverId);
    }

    public boolean isSendBlocked(String receiverId) {
        return isRestricted(receiverId);
    }

    public boolean interceptSendGift(String receiverId) {
        return isRestricted(receiverId);
    }

    // ---- the live gift tip: the dialog, else the toast, the gift scene data carried ----

    /**
     * Shows the dialog the server sent with the gift scene (or else its toast) and returns true;
     * false when there is neither, and the gift may go. showAlways shows it outside a live room too.
     */
    public boolean interceptSendGift(Context context, DialogButton dialog, String toast, boolean showAlways) {
        if (!showAlways && !isInLiveRoom() && StringUtils2.isEmpty(currentRoomId())) {
            return false;
        }
        if (dialog != null && context != null) {
            CommonUtils.showConfirmDialog(context, dialog, "", null);
            return true;
        }
        if (StringUtils2.isNotEmpty(toast)) {
            ToastUtils.show(toast);
            return true;
        }
        return false;
    }

    public boolean interceptGiftSend(Context context, DialogButton dialog, String toast, boolean showAlways) {
        return interceptSendGift(context, dialog, toast, showAlways);
    }

    public boolean showTipDialogIfNeeded(Context context, DialogButton dialog, String toast, boolean showAlways) {
        return interceptSendGift(context, dialog, toast, showAlways);
    }

    // ---- sending ----

    /**
     * Queues a room gift to the receivers (comma-separated ids) in GiftSender.
     */
    public void sendGift(Gift gift, String receiverIds, String receiverNickname, String receiverAvatar, String giftNum,
                         int multiClickGiftNum, boolean fromBlindBox, List<GiftUsersMember> members) {
        if (gift == null || StringUtils2.isEmpty(receiverIds)) {
            return;
        }
        GiftSender.getInstance().enqueueGifts(gift, currentRoomId(), receiverIds, receiverNickname, receiverAvatar,
                StringUtils2.isEmpty(giftNum) ? "1" : giftNum, multiClickGiftNum, fromBlindBox, members);
    }

    /**
     * In a room, a medal's gift goes to the room's owner through the room and true is returned;
     * outside a room false, and the caller sends it its own way.
     */
    public boolean sendMedalGift(String medalId, Gift gift, String giftNum, boolean fromMedalList) {
        String room = currentRoomId();
        String owner = currentOwnerId();
        if (gift == null || StringUtils2.isEmpty(room) || StringUtils2.isEmpty(owner)) {
            return false;
        }
        sendGift(gift, owner, nickname, avatar, giftNum, 1, false, null);
        return true;
    }

    public boolean handleMedalGift(String medalId, Gift gift, String giftNum, boolean fromMedalList) {
        return sendMedalGift(medalId, gift, giftNum, fromMedalList);
    }

    public boolean interceptMedalGift(String medalId, Gift gift, String giftNum, boolean fromMedalList) {
        return sendMedalGift(medalId, gift, giftNum, fromMedalList);
    }

    public boolean interceptGiftSend(String medalId, Gift gift, String giftNum, boolean fromMedalList) {
        return sendMedalGift(medalId, gift, giftNum, fromMedalList);
    }
}
