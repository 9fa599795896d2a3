package com.obdario.gift.view.fragment;

import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.entity.Gift;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.GiftBannerHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.gift.memory.GiftMemoryCache;
import com.obdario.gift.model.GiftSpecialTabBean;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.task.InteractGiftListTask;
import com.obdario.live.task.LiveGiftListTask;
import com.obdario.live.task.NobleGiftListTask;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@EventBusEnabled
public class GiftCommonFragment extends BaseFragment implements DataCallback, View.OnClickListener, CountDownHelper.CountDownListener {
    private BroadcastReceiver giftReceiver;

    /**
     * These statics are shared by every instance of the fragment. The current tab index is stored
     * with the gift id when a gift is remembered.
     */
    public static int currentTabIndex = 0;
    public static int giftTypeFlag;
    public static int defaultGiftNumber = 0;

    // Business context
    private ContentFragment liveContentFragment;
    private PrivateContentFragment privateContentFragment;
    private boolean isAudioRoom;
    private boolean isMarryLive;
    private boolean defaultSelectAll;

    private String giftScene;
    private int defaultTabIndex;
    private String receiverId;
    private String receiverNickname; //收礼人昵称
    private String giftNumber;
    private String giftTip;
    private String targetAvatar;
    private String roomType;
    private int chatRoomType; // chat room type
    private String sendStatus;
    private String requestExtra;

    // Member
    private List<GiftUsersMember> memberList;
    private List<GiftUsersMember> allUsers;
    private MultiTypeAdapter memberAdapter;

    private Gift selectedGift;
    private ImageView closeImage;

    private TextView countTextView;

    private int giftCount;
    private TextView balanceText;
    private View dotContainerView;


    private View emptyView;
    private ImageView giftIcon;
    private CustomObdarioDialogs confirmDialog;
    private int giftCount2;
    private View hostInfoLayout;
    private GiftSpecialTabBean interactTab;

    /**
     * Relationship and gift-wall style scenes return without any dialog. Chat room maps to
     * "roomchat", live to "live", and chat_video and every other scene to "user".
     */
    private void showSendOrInviteDialog(String receiverId, String message) {
        String type;
        switch (giftScene) {
            case "new_chat":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                return;
            case "chat_room":
                type = "roomchat";
                break;
            case "live":
                type = "live";
                break;
            case "chat_video":
            default:
                type = "user";
                break;
        }

        // The dialog is created once and reused. Title, buttons, message and button texts are set
        // again on every call so each showing reflects the current message.
        if (confirmDialog == null) {
            confirmDialog = new CustomObdarioDialogs(mContext);
        }
        confirmDialog.setTitle("温馨提示");
        confirmDialog.setButtons(DialogEnum.DialogType.ok_cancel, (pick1, btnText, arg1, dialog) -> {
            if (pick1.equals(DialogEnum.DialogPick.ok)) {
                // Confirming skips this prompt and goes straight into the scene-specific send path
                // with auto set to true.
                dispatchGiftSend(true);
            } else {
                // The invite goes to the receiverId argument, not the field of the same name.
                SendMessageTask task = new SendMessageTask(receiverId, type, new GiftCommonTaskCallback(this));
                task.g(new String[0]);
            }
        });
        confirmDialog.setPlainMessage(message);
        confirmDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
        confirmDialog.show();
    }

    /** Gift count minus the count taken by the audio room, never below zero */
    private int getAvailableGiftCount() {
        // Example: giftCount 10 and a sent count of "4" gives 6; a sent count of "15" gives 0. An
        // empty sent count leaves giftCount unchanged.
        int num = giftCount;
        if (StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getSentGiftCount())) {
            num -= StringUtil2.toInt(LiveAudioRoomController.getInstance().getSentGiftCount());
            if (num < 0) num = 0;
        }
        return num;
    }

    /** Builds a LiveGift from the selected gift and sends it */
    private void sendLiveGift() {
        // Nothing is sent without a selected gift, a non-zero count and a receiver id.
        if (selectedGift == null || giftCount2 == 0 || StringUtil2.isEmpty(receiverId)) {
            return;
        }
        // The last gift and the tab it came from are remembered only for the live scene.
        if ("live".equals(giftScene)) {
            GiftMemoryCache.getInstance().saveLiveGift(selectedGift.getId(), currentTabIndex);
        }
        LiveGift updataCcontent = new LiveGift();
        updataCcontent.setId(selectedGift.getId());
        updataCcontent.setPrice(selectedGift.getPrice());
        updataCcontent.setImage(selectedGift.getImage());
        updataCcontent.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        updataCcontent.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        // The count goes out as text, for example 3 becomes "3".
        updataCcontent.setGiftCount(giftCount2 + "");
        updataCcontent.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
        updataCcontent.setName(selectedGift.getName());
        updataCcontent.setMulti(selectedGift.getMulti());
        updataCcontent.setAnim_type(selectedGift.getAnim_type());
        updataCcontent.setGiftNum(giftNumber);
        updataCcontent.setGiftReceiverId(receiverId);
        // String concatenation always yields a non-null text here; a null nickname becomes the
        // four characters "null".
        updataCcontent.setGiftReceiver("" + receiverNickname);
        // The chat message is sent first, then the LiveGift is dispatched, then the broadcast goes
        // out.
        sendGiftMessage(selectedGift);
        dispatchLiveGift(updataCcontent);
        sendGiftBroadcast();
    }

    /** Route by room type to different send logic */
    private void dispatchGiftSend(boolean auto) {
        // Scenes not listed here send nothing. Live splits on isAudioRoom; the relationship scenes
        // share the same path as new_chat.
        switch (giftScene) {
            case "new_chat":
                sendGiftNow(auto);
                break;
            case "chat_video":
                sendGift2(auto);
                break;
            case "chat_room":
                sendGiftAfterCheck(auto);
                break;
            case "live":
                if (isAudioRoom) {
                    sendGift(auto);
                } else {
                    sendGiftWithCheck(auto);
                }
                break;
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                sendGiftNow(auto);
                break;
            default:
                break;
        }
    }

    /** Joins the members' user ids with commas */
    private String joinReceiverIds(List<GiftUsersMember> selectedMemberList) {
        // Example: ids a, b and c give "a,b,c"; a single member gives just its id; an empty list
        // gives "".
        StringBuilder receiverId = new StringBuilder();
        if (selectedMemberList.size() > 1) {
            for (GiftUsersMember user : selectedMemberList) {
                receiverId.append(user.getUserid()).append(",");
            }
            if (!StringUtil2.isBlank(receiverId.toString())) {
                // drop the trailing comma
                receiverId = new StringBuilder(receiverId.substring(0, receiverId.length() - 1));
            }
        } else if (selectedMemberList.size() == 1) {
            GiftUsersMember user = selectedMemberList.get(0);
            receiverId = new StringBuilder(user.getUserid());
        }
        return receiverId.toString();
    }

    /** Sends a gift that came from a blind box */
    private void sendBlindBoxGift(Gift gift) {
        if (gift == null || StringUtil2.isEmpty(receiverId)) {
            return;
        }
        LiveGift updataCcontent = new LiveGift();
        updataCcontent.setId(gift.getId());
        updataCcontent.setPrice(gift.getPrice());
        updataCcontent.setImage(gift.getImage());
        updataCcontent.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        updataCcontent.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        updataCcontent.setGiftCount("1");
        // The sender id here comes from AppSession, while sendLiveGift takes it from the login
        // user.
        updataCcontent.setGiftSenderId(AppSession.getInstance().getUserId());
        updataCcontent.setName(gift.getName());
        updataCcontent.setMulti(gift.getMulti());
        updataCcontent.setAnim_type(gift.getAnim_type());
        updataCcontent.setFromBlindBox(true);
        updataCcontent.setGiftNum("1");
        updataCcontent.setGiftReceiverId(receiverId);
        updataCcontent.setGiftReceiver("" + receiverNickname);
        sendGiftMessage(gift);
        dispatchLiveGift(updataCcontent);
        sendGiftBroadcast();
    }

    // ==================== Data Loading ====================

    private void requestGiftUsers() {
        // Scenes not listed request nothing. For chat_room, the extra boolean is whether
        // chatRoomType is 2.
        switch (giftScene) {
            case "new_chat":
            case "chat_video":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                new LiveGiftListTask(getActivity(), this, roomType).g(new String[]{"4", receiverId, requestExtra});
                break;
            case "chat_room":
                new LiveGiftListTask(getActivity(), this, roomType, chatRoomType == 2).g(new String[]{"2", receiverId, requestExtra});
                break;
            case "live":
                // audio room
                if (isAudioRoom) {
                    if ("1".equals(sendStatus)) {
                        new LiveGiftListTask(getActivity(), this, "userinfo", "return_gift")
                                .g(new String[]{"4", receiverId, requestExtra});
                    } else {
                        new LiveGiftListTask(getActivity(), this, "audio_room").g(new String[]{"2", receiverId, requestExtra});
                    }
                } else if (isMarryLive) {
                    // marry_live
                    new LiveGiftListTask(getActivity(), this, roomType, "marry_live")
                            .g(new String[]{"2", receiverId, requestExtra});
                } else if (privateContentFragment != null) {
                    // private_live
                    new LiveGiftListTask(getActivity(), this, "private_live").g(new String[]{"4", receiverId, requestExtra});
                } else {
                    new LiveGiftListTask(getActivity(), this, roomType).g(new String[]{"2", receiverId, requestExtra});
                }
                break;
            default:
                break;
        }
    }

    /** Refresh visible receiver list */
    private void refreshGiftMembers() {
        // Status "1" is the return-gift mode: requestGiftUsers and requestGiftPreview load the
        // "userinfo"/"return_gift" lists for it, and the receiver list is left untouched.
        if ("1".equals(sendStatus)) {
            return;
        }

        AudioRoomInfoBean model = LiveAudioRoomController.getInstance().getRoomInfo();
        if (model == null) return;

        memberList.clear();
        allUsers.clear();
        GiftUsersMember defaultGiftUsersMember = null;
        List<String> r_gift_userids = LiveAudioRoomController.getInstance().getGiftUserIds();
        // An empty target list switches to default selection. The compere is then always
        // preselected, while the guest and mic users are preselected only when defaultSelectAll is
        // set.
        boolean isMicro = ListUtils.isEmpty(r_gift_userids);

        // 主持
        if (model.getCompere_userinfo() != null && StringUtils2.isNotEmpty(model.getCompere_userinfo().getUserid())) {
            // The compere's id is added to the target list so that the contains() check just below
            // marks the compere as selected.
            if (isMicro) {
                r_gift_userids.add(model.getCompere_userinfo().getUserid());
            }
            GiftUsersMember giftUsers = new GiftUsersMember();
            giftUsers.setAvatar(model.getCompere_userinfo().getAvatar());
            giftUsers.setUserid(model.getCompere_userinfo().getUserid());
            giftUsers.setNickname(model.getCompere_userinfo().getNickname());
            giftUsers.setLabel_text(model.getCompere_userinfo().getGift_label_text());
            // defaultGiftUsersMember ends up as the last match in the order compere, intimate
            // mike, guest, auctioneer, mic users. The single-target card at the end of this method
            // shows that member.
            if (r_gift_userids.contains(giftUsers.getUserid())) {
                giftUsers.setSelected(true);
                defaultGiftUsersMember = giftUsers;
            }
            memberList.add(giftUsers);
            allUsers.add(giftUsers);
        }
        // 情人
        if (model.getIntimate_mike() != null && StringUtils2.isNotEmpty(model.getIntimate_mike().getUserid())) {
            GiftUsersMember giftUsers = new GiftUsersMember();
            giftUsers.setAvatar(model.getIntimate_mike().getAvatar());
            giftUsers.setUserid(model.getIntimate_mike().getUserid());
            giftUsers.setNickname(model.getIntimate_mike().getNickname());
            giftUsers.setLabel_text(model.getIntimate_mike().getGift_label_text());
            if (r_gift_userids.contains(giftUsers.getUserid())) {
                giftUsers.setSelected(true);
                defaultGiftUsersMember = giftUsers;
            }
            memberList.add(giftUsers);
            allUsers.add(giftUsers);
        }
        // 嘉宾
        boolean hasPicked = LiveAudioRoomController.getInstance().isAuctionRoom();
        if (hasPicked) {
            if (model.getGuest_info() != null && model.getGuest_info().getUserinfo() != null
                    && StringUtils2.isNotEmpty(model.getGuest_info().getUserinfo().getUserid())) {
                if (isMicro && defaultSelectAll) {
                    r_gift_userids.add(model.getGuest_info().getUserinfo().getUserid());
                }
                GiftUsersMember giftUsers = new GiftUsersMember();
                giftUsers.setAvatar(model.getGuest_info().getUserinfo().getAvatar());
                giftUsers.setUserid(model.getGuest_info().getUserinfo().getUserid());
                giftUsers.setNickname(model.getGuest_info().getUserinfo().getNickname());
                giftUsers.setLabel_text(model.getGuest_info().getUserinfo().getGift_label_text());
                if (r_gift_userids.contains(giftUsers.getUserid())) {
                    giftUsers.setSelected(true);
                    defaultGiftUsersMember = giftUsers;
                }
                memberList.add(giftUsers);
                allUsers.add(giftUsers);
            }
            // 竞拍
            if (model.getAuctioneer_userinfo() != null && StringUtils2.isNotEmpty(model.getAuctioneer_userinfo().getUserid())) {
                GiftUsersMember giftUsers = new GiftUsersMember();
                giftUsers.setAvatar(model.getAuctioneer_userinfo().getAvatar());
                giftUsers.setUserid(model.getAuctioneer_userinfo().getUserid());
                giftUsers.setNickname(model.getAuctioneer_userinfo().getNickname());
                giftUsers.setLabel_text(model.getAuctioneer_userinfo().getGift_label_text());
                if (r_gift_userids.contains(giftUsers.getUserid())) {
                    giftUsers.setSelected(true);
                    defaultGiftUsersMember = giftUsers;
                }
                memberList.add(giftUsers);
                allUsers.add(giftUsers);
            }
        }
        // 麦上用户
        if (ListUtils.isNotEmpty(model.getMike_userlist())) {
            for (CommonAudioRoomUserBean user : model.getMike_userlist()) {
                if (StringUtils2.isNotEmpty(user.getUserid())) {
                    if (isMicro && defaultSelectAll) {
                        r_gift_userids.add(user.getUserid());
                    }
                    GiftUsersMember giftUsers = new GiftUsersMember();
                    giftUsers.setAvatar(user.getAvatar());
                    giftUsers.setUserid(user.getUserid());
                    giftUsers.setNickname(user.getNickname());
                    giftUsers.setLabel_text(user.getGift_label_text());
                    if (r_gift_userids.contains(giftUsers.getUserid())) {
                        giftUsers.setSelected(true);
                        defaultGiftUsersMember = giftUsers;
                    }
                    memberList.add(giftUsers);
                    allUsers.add(giftUsers);
                }
            }
        }
        if (hasPicked) {
            // a single target id that is not on the mic: look for it among the next guest and the bidders
            if (LiveAudioRoomController.getInstance().isAuctioning() && r_gift_userids != null && r_gift_userids.size() == 1 && defaultGiftUsersMember == null) {
                String r_gift_userid = r_gift_userids.get(0);
                if (model.getWait_guest() != null && model.getWait_guest().getNext_user() != null && StringUtils2.isNotEmpty(model.getWait_guest().getNext_user().getUserid())
                        && model.getWait_guest().getNext_user().getUserid().equals(r_gift_userid)) {
                    defaultGiftUsersMember = new GiftUsersMember();
                    defaultGiftUsersMember.setAvatar(model.getWait_guest().getNext_user().getAvatar());
                    defaultGiftUsersMember.setUserid(model.getWait_guest().getNext_user().getUserid());
                    defaultGiftUsersMember.setNickname(model.getWait_guest().getNext_user().getNickname());
                    defaultGiftUsersMember.setSelected(true);
                    memberList.add(defaultGiftUsersMember);
                    allUsers.add(defaultGiftUsersMember);
                } else {
                    // 竞拍出价
                    if (model.getBidder_list() != null) {
                        for (CommonAudioRoomUserBean user : model.getBidder_list()) {
                            if (StringUtils2.isNotEmpty(user.getUserid()) && user.getUserid().equals(r_gift_userid)) {
                                defaultGiftUsersMember = new GiftUsersMember();
                                defaultGiftUsersMember.setAvatar(user.getAvatar());
                                defaultGiftUsersMember.setUserid(user.getUserid());
                                defaultGiftUsersMember.setNickname(user.getNickname());
                                defaultGiftUsersMember.setSelected(true);
                                memberList.add(defaultGiftUsersMember);
                                allUsers.add(defaultGiftUsersMember);
                            }
                        }
                    }
                }
            }

            // The fallback that selects the first member applies only in auction rooms. In other
            // rooms the list can end up with nobody selected.
            if (memberList.size() > 0) {
                boolean isSelected = false;
                for (GiftUsersMember user : memberList) {
                    if (user.isSelected()) {
                        isSelected = true;
                    }
                }
                if (!isSelected) {
                    // nobody selected: select the first member
                    GiftUsersMember giftUsers = memberList.get(0);
                    giftUsers.setSelected(true);
                }
            }
        }

        // The adapter refresh and updateSelectedUserIds run only after all selection flags are
        // final, so the selected ids match what is shown.
        memberAdapter.notifyDataSetChanged();
        updateSelectedUserIds();

        // During an auction with a resolved default target, the host info and dots are hidden. A
        // single-target card with the target's label, nickname and avatar is shown instead.
        if (LiveAudioRoomController.getInstance().isAuctioning() && defaultGiftUsersMember != null) {
            hostInfoLayout.setVisibility(View.GONE);
            dotContainerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (StringUtils2.isEmpty(defaultGiftUsersMember.getLabel_text())) {
                balanceText.setVisibility(View.GONE);
            } else {
                balanceText.setVisibility(View.VISIBLE);
                balanceText.setText(defaultGiftUsersMember.getLabel_text());
            }
            countTextView.setText(defaultGiftUsersMember.getNickname());
            RensaVioImageLoader.getInstance().displayImage(giftIcon.getContext(), defaultGiftUsersMember.getAvatar(), giftIcon, 0);
            // The local copy gives the click lambda a fixed member to capture, since
            // defaultGiftUsersMember is not effectively final. Tapping opens the user dialog only
            // when a live content fragment is attached.
            GiftUsersMember selectedMember = defaultGiftUsersMember;
            emptyView.setOnClickListener(v -> {
                if (liveContentFragment != null) {
                    liveContentFragment.showLiveUserDialog(selectedMember.getUserid(), selectedMember.getNickname(), false, true);
                }
            });
        } else {
            hostInfoLayout.setVisibility(View.VISIBLE);
            dotContainerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /** Sends the selected gift to the chosen members */
    private void sendRoomGift() {
        // Same preconditions as sendLiveGift. The chat room gift and tab are remembered only after
        // the send call has been made.
        if (selectedGift == null || giftCount2 == 0 || StringUtil2.isEmpty(receiverId)) {
            return;
        }
        LiveConfig2.getInstance().sendGift(selectedGift, receiverId, receiverNickname, targetAvatar, giftNumber, giftCount2, false, allUsers);
        if ("chat_room".equals(giftScene)) {
            GiftMemoryCache.getInstance().saveChatRoomGift(selectedGift.getId(), currentTabIndex);
        }
    }

    /** Starts the gift task for the current tab type */
    private void requestSendGift() {
        // "8" is used as the type whenever no interact tab is set.
        String ids = interactTab != null ? interactTab.getType() : "8";
        // The tip is passed only for default tab 3 with a non-empty tip; otherwise the extra is
        // "".
        String extra = defaultTabIndex == 3 && StringUtils2.isNotEmpty(giftTip) ? giftTip : "";
        switch (giftScene) {
            case "new_chat":
            case "chat_video":
            case "live":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                // Live branches follow the same precedence as requestGiftUsers: audio room, marry
                // live, private live, then plain room type.
                if ("live".equals(giftScene) && isAudioRoom) {
                    new InteractGiftListTask(extra, getActivity(), this, "audio_room").g(new String[]{ids, receiverId, requestExtra});
                } else if ("live".equals(giftScene) && isMarryLive) {
                    new InteractGiftListTask(extra, getActivity(), this, roomType, "marry_live").g(new String[]{ids, receiverId, requestExtra});
                } else if ("live".equals(giftScene) && privateContentFragment != null) {
                    new InteractGiftListTask(extra, getActivity(), this, "private_live").g(new String[]{ids, receiverId, requestExtra});
                } else if ("chat_video".equals(giftScene)) {
                    // The "video_dating" variant is used only when the host activity is a
                    // VideoChatActivity with isVideoDating set.
                    if (getActivity() instanceof VideoChatActivity) {
                        VideoChatActivity temp = (VideoChatActivity) getActivity();
                        if (temp.isVideoDating) {
                            new InteractGiftListTask(extra, getActivity(), this, roomType, "video_dating").g(new String[]{ids, receiverId, requestExtra});
                        } else {
                            new InteractGiftListTask(extra, getActivity(), this, roomType).g(new String[]{ids, receiverId, requestExtra});
                        }
                    } else {
                        new InteractGiftListTask(extra, getActivity(), this, roomType).g(new String[]{ids, receiverId, requestExtra});
                    }
                } else {
                    new InteractGiftListTask(extra, getActivity(), this, roomType).g(new String[]{ids, receiverId, requestExtra});
                }
                break;
            case "chat_room":
                new InteractGiftListTask(extra, getActivity(), this, roomType, chatRoomType == 2).g(new String[]{ids, receiverId, requestExtra});
                break;
        }
    }

    /**
     * A new list is created and filled on every call, so callers never share one list.
     */
    private List<Gift> loadGiftList(String type) {
        ArrayList<Gift> tempGifts = new ArrayList<>();
        GiftBannerHelper.loadGifts(getActivity(), type, tempGifts, closeImage);
        return tempGifts;
    }

    private void sendSingleGift(Gift selectedGift) {
        // A fixed count of one is sent, with "1" as the number, an empty target avatar and the
        // flag true.
        LiveConfig2.getInstance().sendGift(selectedGift, receiverId, receiverNickname, "", "1", 1, true, allUsers);
    }

    private void requestGiftPreview() {
        switch (giftScene) {
            case "new_chat":
            case "chat_video":
            case "live":
            case "love_home":
            case "intimate_imprint":
            case "cp":
            case "gift_wall":
            case "guard_list":
            case "guard_details":
                // Return-gift mode (status "1") applies only to audio rooms; the other branches
                // ignore sendStatus.
                if ("live".equals(giftScene) && isAudioRoom) {
                    if ("1".equals(sendStatus)) {
                        new NobleGiftListTask(getActivity(), this, "userinfo", "return_gift")
                                .g(new String[]{"3", receiverId, requestExtra});
                    } else {
                        new NobleGiftListTask(getActivity(), this, "audio_room").g(new String[]{"3", receiverId, requestExtra});
                    }
                } else if ("live".equals(giftScene) && isMarryLive) {
                    new NobleGiftListTask(getActivity(), this, roomType, "marry_live").g(new String[]{"3", receiverId, requestExtra});
                } else if ("live".equals(giftScene) && privateContentFragment != null) {
                    new NobleGiftListTask(getActivity(), this, "private_live").g(new String[]{"3", receiverId, requestExtra});
                } else {
                    // new_chat / chat_video / normal live rooms
                    NobleGiftListTask task = new NobleGiftListTask(getActivity(), this, roomType);
                    task.g(new String[]{"3", receiverId, requestExtra});
                }
                break;
            case "chat_room":
                // For chat_room, the boolean again reflects whether chatRoomType is 2; unlisted
                // scenes request no preview.
                new NobleGiftListTask(getActivity(), this, roomType, chatRoomType == 2).g(new String[]{"3", receiverId, requestExtra});
                break;
        }
    }
}
