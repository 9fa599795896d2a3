/*
 * Renders an H5 game invitation message into a StickerViewHolder. bind first resets every optional
 * view and both click listeners, then settles the game status string and sets the image, button
 * text, colour and listener for that status. For status "1", bind takes the time left from the
 * AudioManager2 when it reports any, or works it out from server-adjusted time. It then either
 * starts a countdown or marks the game "4" and reports callback 18. Taps on the button or the
 * image are sent through the inherited listener as a map holding the message tagged on the view:
 * code 19 to join, code 20 to reply.
 */
package com.obdario.chatroom.adapter.special;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.adapter.message.MessageBinder;
import com.obdario.chatroom.adapter.message.StickerViewHolder;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

public class GameMessageAdapter extends MessageBinder<StickerViewHolder> implements View.OnClickListener {

    /**
     * Read once in the constructor. Cases "3", "5" and "6" compare it with the game's
     * room_play_uid, so that user gets the same button as the sender.
     */
    private String currentUserId = "";

    /**
     * Shared by actionButton and gameImage, which both carry the message as their tag from bind,
     * so either view sends the same map. Fast repeated taps are dropped by ClickUtils. It is only
     * attached to a receiver's row in status "1".
     */
    private View.OnClickListener gameJoinListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()){
                return;
            }
            if (v.getTag() instanceof ChatMessage){
                Map<String, Object> map = new HashMap<>();
                map.put("chatMessage", v.getTag());
                listener.onMapResult(19, map);
            }
        }
    };

    /**
     * Same shape as the join listener but reports code 20. It is attached for non-participants in
     * "3", receivers in "4", and everyone in "5" and "6".
     */
    private View.OnClickListener gameReplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()){
                return;
            }
            if (v.getTag() instanceof ChatMessage){
                Map<String, Object> map = new HashMap<>();
                map.put("chatMessage", v.getTag());
                listener.onMapResult(20, map);
            }
        }
    };

    /**
     * May be null; then no countdown runs, and each bind of a status "1" game works out the time
     * left from the timestamps again.
     */
    private AudioManager2 countdownManager;
    /**
     * Added to local epoch seconds to get server time, so it is in seconds.
     */
    private long serverTimeOffset;

    public GameMessageAdapter(MapCallback listener, AudioManager2 countdownManager, long serverTimeOffset) {
        super(listener);
        this.countdownManager = countdownManager;
        this.serverTimeOffset = serverTimeOffset;
        this.currentUserId = AppSession.getInstance().getUserId();
    }

    @Override
    public void bind(StickerViewHolder holder, ChatMessage message, int position) {

        // Both early returns come before the reset below, so a skipped row keeps whatever a
        // recycled holder last showed.
        if (!ChatMessageUtils.isH5GameMessage(message)) {
            return;
        }
        GameEntity.Game h5Game = message.getUserExt().getH5Game();
        if (StringUtils2.isEmpty(h5Game.getGametype())) {
            return;
        }
        boolean isSendMessage = ChatMessageUtils.isSentMessage(message);
        // Holders are recycled, so every optional view is hidden and both listeners are cleared
        // here; each case below only switches on what it needs.
        holder.resultLayout.setVisibility(View.GONE);
        holder.tipView.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.GONE);
        holder.countdownText.setVisibility(View.GONE);
        // The shared listeners read the message back from these tags.
        holder.actionButton.setTag(message);
        holder.actionButton.setTextColor(Color.parseColor("#2586ff"));
        holder.actionButton.setText("");
        holder.gameImage.setTag(message);
        holder.actionButton.setOnClickListener(null);
        holder.gameImage.setOnClickListener(null);
        TextView statusText = holder.statusText;
        if (statusText != null) {
            statusText.setVisibility(View.GONE);
        }

        holder.gameName.setText(h5Game.getGameName());
        String gamestatus = h5Game.getGamestatus();

        // A message state of 4 forces the game to "4" and writes that into the entity, so later
        // binds of this message start from "4" as well.
        if (message.getState() == 4 && !gamestatus.equals("4")) {
            h5Game.setGamestatus("4");
            gamestatus = "4";
        }

        if ("1".equals(gamestatus)) {
            // Holds what getRemainingSeconds returns; zero makes the code below compute the time
            // left from the game's timestamps.
            long gameTimeMs = 0;
            // 先获取倒计时的时长
            if (null != countdownManager) {
                gameTimeMs = countdownManager.getRemainingSeconds(message);
                if (0 != gameTimeMs) {
                    // Links the countdown view to the message so the running countdown can update
                    // this row.
                    message.setGameTimeView(holder.countdownText);
                }
            }
            if (0 == gameTimeMs) {
                long nowSec = System.currentTimeMillis() / 1000 + serverTimeOffset; // 当前服务器时间
                long startSec = StringUtil2.parseLong(h5Game.getCreatetime()); // 开始时间
                long overSec = StringUtil2.parseLong(h5Game.getGametime()); // 总时长

                // Example: server now 1000, createtime 940, gametime 90 gives relativeDur 60 and
                // leftSec 30, so a 30 s countdown starts. With now 1100, leftSec is -70 and the
                // game expires. A createtime in the future clamps relativeDur to 0, giving the
                // full duration.
                long relativeDur = nowSec - startSec;
                if (relativeDur < 0) relativeDur = 0;
                long leftSec = overSec - relativeDur;
                // 如果倒计时已结束，直接展示为已失效
                if (leftSec <= 0) {
                    // Because the entity now holds "4", later binds of it skip this branch, so
                    // callback 18 is not sent again for the same entity.
                    h5Game.setGamestatus("4");
                    // 游戏状态由未接受变为已失效,通知对方改变游戏状态
                    Map<String, Object> map = new HashMap<>();
                    map.put("chatMessage", message);
                    listener.onMapResult(18, map);
                    gamestatus = "4";

                } else {
                    if (null != countdownManager) {
                        message.setGameTimeView(holder.countdownText);
                        // leftSec is cast to int for the manager.
                        countdownManager.startCountdown(message, (int) leftSec);
                    }
                }
            }
        }

        // Any status outside these five cases leaves the button hidden with no listener, and
        // leaves gameImage as it was.
        switch (gamestatus) {
            case "1": // 未操作
                // A non-empty bubble_before URL wins over the local drawable from
                // getGameImage(true). Case "4" uses bubble_after and getGameImage(false) instead.
                if (StringUtils2.isNotEmpty(h5Game.getBubble_before())) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.gameImage.getContext(),
                            h5Game.getBubble_before(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(h5Game.getGameImage(true));
                }
                // The sender gets grey, non-clickable waiting text. The receiver gets the join
                // listener on both the button and the image.
                if (isSendMessage) { // 当前用户是发起者

                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setTextColor(Color.parseColor("#888888"));
                    holder.actionButton.setText("等待接受邀请...");

                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText("加入游戏");
                    holder.actionButton.setOnClickListener(gameJoinListener);
                    holder.gameImage.setOnClickListener(gameJoinListener);
                }

                // 倒计时
                if (null != countdownManager && countdownManager.getRemainingSeconds(message) > 0) {
                    holder.countdownText.setVisibility(View.VISIBLE);
                    holder.countdownText.setText(countdownManager.getRemainingSeconds(message) + "s");
                }
                break;
            case "3": // 已接受
                if (StringUtils2.isNotEmpty(h5Game.getBubble_before())) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.gameImage.getContext(),
                            h5Game.getBubble_before(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(h5Game.getGameImage(true));
                }
                // The sender and the room_play_uid user get a grey label with no listener; anyone
                // else can reply.
                if (isSendMessage || currentUserId.equals(h5Game.getRoom_play_uid())) { // 当前用户是发起者
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setTextColor(Color.parseColor("#888888"));
                    holder.actionButton.setText("已接受");

                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText("我也要玩");
                    holder.actionButton.setOnClickListener(gameReplyListener);
                    holder.gameImage.setOnClickListener(gameReplyListener);
                }
                break;
            case "4": // 已失效
                if (StringUtils2.isNotEmpty(h5Game.getBubble_after())) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.gameImage.getContext(),
                            h5Game.getBubble_after(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(h5Game.getGameImage(false));
                }
                // The receiver's text keeps the blue colour set during the reset, because only the
                // sender branch changes it to grey.
                if (isSendMessage) { // 当前用户是发起者

                    // 该情况下,显示的是已失效的状态
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setTextColor(Color.parseColor("#888888"));
                    holder.actionButton.setText("已失效");

                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText("我也要玩");
                    holder.actionButton.setOnClickListener(gameReplyListener);
                    holder.gameImage.setOnClickListener(gameReplyListener);
                }
                break;
            case "5": // 已出结果
                if (StringUtils2.isNotEmpty(h5Game.getBubble_before())) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.gameImage.getContext(),
                            h5Game.getBubble_before(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(h5Game.getGameImage(true));
                }
                // In "5" the button is visible and clickable for everyone; only its text depends
                // on whether the user took part.
                holder.actionButton.setVisibility(View.VISIBLE);
                if (isSendMessage || currentUserId.equals(h5Game.getRoom_play_uid())) { // 当前用户是发起者
                    // 再来一局
                    holder.actionButton.setText("再来一局");
                } else {
                    holder.actionButton.setText("我也要玩");
                }
                holder.actionButton.setOnClickListener(gameReplyListener);
                holder.gameImage.setOnClickListener(gameReplyListener);
                // The result row only appears when a result exists and has a non-empty avatar;
                // otherwise it stays hidden from the reset.
                GameEntity.Result gameResult = h5Game.getResult();
                if (null != gameResult) {
                    String avatar = gameResult.getAvatar();
                    if (StringUtils2.isNotEmpty(avatar)) {
                        holder.resultLayout.setVisibility(View.VISIBLE);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.resultAvatar.getContext(),
                                avatar, holder.resultAvatar, 2131234661);
                    }
                }
                break;
            case "6":
                if (StringUtils2.isNotEmpty(h5Game.getBubble_before())) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.gameImage.getContext(),
                            h5Game.getBubble_before(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(h5Game.getGameImage(true));
                }
                holder.actionButton.setVisibility(View.VISIBLE);
                if (isSendMessage || currentUserId.equals(h5Game.getRoom_play_uid())) { // 当前用户是发起者
                    // 再来一局
                    holder.actionButton.setText("再来一局");
                } else {
                    holder.actionButton.setText("我也要玩");
                }
                // Case "6" matches "5" except that it sets the blue colour again and shows tipView
                // in place of the result row.
                holder.actionButton.setTextColor(Color.parseColor("#2586ff"));
                holder.actionButton.setOnClickListener(gameReplyListener);
                holder.gameImage.setOnClickListener(gameReplyListener);
                holder.tipView.setVisibility(View.VISIBLE);
                break;
        }

        // Runs on every path that gets past the two early returns, including an unmatched status.
        ViewHelper.getInstance().apply(holder.contentLayout);

    }

    @Override
    public StickerViewHolder createViewHolder(View view, boolean isSend) {
        // The layout resource is chosen by message direction.
        int resourceId = isSend ? 2131494146 : 2131494145;
        return new StickerViewHolder(view, isSend, resourceId);
    }

    @Override
    public void onClick(View v) {

    }

}
