/*
 * Static helpers for airdrops in chat: recognising airdrop gifts, playing a sound when the app
 * setting allows it, and tracking the latest airdrop close time for the current room.
 * handleAirDropMessage raises that stored time from incoming airdrop messages, and
 * handleAirDropCmd resets it and sends an EVENT_CODE_0079 event when a finished command reaches
 * it. The family-room value lives in ChatTimeConfig and the chat-room value in ChatRoomManager.
 */
package com.obdario.airdrop.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.config.ChatTimeConfig;

public class AirDropUtils {

    public static boolean isAirDropGift(Gift gift) {
        // A null gift counts as not an airdrop gift.
        if (gift == null) {
            return false;
        }
        // Gift type "3" marks an airdrop gift.
        return "3".equals(StringUtils2.nullToEmpty(gift.getGift_type()));
    }

    public static void playAirDropSound() {
        // Plays only when the app config flag airdrop_play_sound equals "1".
        if ("1".equals(ApplicationBase.getAfterBean().getAirdrop_play_sound()))
            SoundPlayer.play(ApplicationBase.instance, 2131820553, false);
    }

    /**
     * 处理空投cmd
     */
    public static void handleAirDropCmd(AirDropCmdData airDropCmdData) {
        if (!"1".equals(airDropCmdData.getIs_finish())) {
            return;
        }
        if (ChatModuleManager.getInstance().isCurrentFamilyRoom(airDropCmdData.getRoomid())) {
            // A close time at or past the stored latest one means the room's last airdrop has
            // ended, so the stored value resets to 0 and the event is sent; e.g. stored 1300 and
            // command 1300 resets, command 1200 does nothing.
            if (StringUtil2.parseLong(airDropCmdData.getClose_time()) >= ChatTimeConfig.airDropCloseTime) {
                ChatTimeConfig.airDropCloseTime = 0L;
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0079"));
            }
        } else {
            // Outside the current family room, only commands for the current chat room are
            // handled; other rooms are ignored.
            if (airDropCmdData.getRoomid().equals(ChatRoomManager.getInstance().getRoomId())) {
                if (StringUtil2.parseLong(airDropCmdData.getClose_time()) >= ChatRoomManager.getInstance().getAirDropCloseTime()) {
                    ChatRoomManager.getInstance().setAirDropCloseTime(0L);
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0079"));
                }
            }
        }
    }

    /**
     * 处理空投Msg
     * 计算最晚空投结束时间
     */
    public static void handleAirDropMessage(ChatMessage chatMessage) {
        if (!ChatMessageUtils.hasValidAirDrop(chatMessage)) {
            return;
        }
        // Latest close is open_time plus expire_time, e.g. 1000 + 300 = 1300.
        long maxCloseTime = StringUtil2.parseLong(chatMessage.getUserExt().getAirDrop().getOpen_time()) + StringUtil2.parseLong(chatMessage.getUserExt().getAirDrop().getExpire_time());
        if (ChatModuleManager.getInstance().isCurrentFamilyRoom(chatMessage.getRoomID())) {
            // The value is replaced only by a later close, so it keeps the latest close among the
            // messages seen for that room.
            if (maxCloseTime > ChatTimeConfig.airDropCloseTime) {
                ChatTimeConfig.airDropCloseTime = maxCloseTime;
            }
        } else {
            if (chatMessage.getRoomID().equals(ChatRoomManager.getInstance().getRoomId())) {
                if (maxCloseTime > ChatRoomManager.getInstance().getAirDropCloseTime()) {
                    ChatRoomManager.getInstance().setAirDropCloseTime(maxCloseTime);
                }
            }
        }
    }

}
