/*
 * Renders a two-player dice message with two avatars, two header views, a text line and two dice
 * images. The left side always shows the party other than the one placed on the right by the
 * branch below. While the message's game state is 0, each die plays a frame animation before
 * showing its face. The first animation to finish sets the state to 1, stores it through
 * ChatMessageDao and asks the DiceRefreshListener to refresh; later binds show the faces at once.
 * The same listener loads avatars and headers, so setRefreshListener must be called before binding
 * for them to appear.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.DiceHolder;
import com.obdario.chat.listener.DiceRefreshListener;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.utils.FrameAnimationLoader;

public class DiceMessageAdapter extends BaseMessageAdapter<DiceHolder> {
    /**
     * Optional; when null, avatars and headers are not loaded and no refresh follows the state
     * change.
     */
    private DiceRefreshListener refreshListener;
    /**
     * Top margins in pixels; on each bind one avatar gets each value, so the two avatars sit at
     * staggered heights.
     */
    private int topMarginSmall = DensityUtils.dpToPx(ApplicationBase.instance, 6);
    private int topMarginLarge = DensityUtils.dpToPx(ApplicationBase.instance, 83);

    public DiceMessageAdapter() {
        super(null);
    }

    /**
     * Shows the face for res on view, animating first while the game state is 0. The completion
     * callback checks the state again because both dice run this method with the same message. The
     * first callback to finish persists state 1 and triggers a refresh; the second sees 1 and only
     * sets its face.
     */
    private void showDiceResult(ImageView view, int res, ChatMessage message) {
        if (message.getGameState() == 0) {
            view.setImageResource(R.drawable.chat_game_dice_wait);
            FrameAnimationLoader.loadFrameAnimation(R.array.dice, view, null, new Runnable() {
                @Override
                public void run() {
                    setDiceFaceImage(view, res);

                    if (message.getGameState() == 0) {
                        message.setGameState(1);
                        // Persists the new state under the message id in the session user's store,
                        // so later binds skip the animation.
                        ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).updateStatusById(StringUtils2.nullToEmpty(message.getMsgID()), message.getGameState());
                        if (refreshListener != null) {
                            refreshListener.refresh();
                        }
                    }
                }
            });
        } else {
            setDiceFaceImage(view, res);
        }
    }

    /**
     * Maps 1 to 6 to their faces; any other value, such as 0 or 7, falls back to face 1.
     */
    private void setDiceFaceImage(ImageView view, int res) {
        switch (res) {
            case 1:
                view.setImageResource(R.drawable.chat_game_dice_1);
                break;
            case 2:
                view.setImageResource(R.drawable.chat_game_dice_2);
                break;
            case 3:
                view.setImageResource(R.drawable.chat_game_dice_3);
                break;
            case 4:
                view.setImageResource(R.drawable.chat_game_dice_4);
                break;
            case 5:
                view.setImageResource(R.drawable.chat_game_dice_5);
                break;
            case 6:
                view.setImageResource(R.drawable.chat_game_dice_6);
                break;
            default:
                view.setImageResource(R.drawable.chat_game_dice_1);
                break;
        }
    }

    @Override
    public void bindViewHolder(final DiceHolder holder, final ChatMessage message, int position) {

        // Messages that are not special dice messages leave the holder untouched.
        if (!ChatMessageUtils.isSpecialDiceMessage(message)) {
            return;
        }
        final ChatBoxResultBean specialDice = message.getUserExt().getSpecialDice();
        String toId;
        String curUserId;
        int curNum;
        int ohterNum;
        int marginTop1;
        int marginTop2;
        int dice;
        // 当前用户是userid_to
        if (AppSession.getInstance().getUserId().equals(specialDice.getUserid_to())) {
            // Example: when the session user is userid_to, the left side shows userid_from with
            // num_from and the right side shows userid_to with num_to. The left avatar takes the
            // large margin, and the result row anchors under it.
            toId = specialDice.getUserid_from();
            curUserId = specialDice.getUserid_to();
            curNum = specialDice.getNum_from();
            ohterNum = specialDice.getNum_to();
            marginTop1 = topMarginLarge;
            marginTop2 = topMarginSmall;
            dice = R.id.dice_left_avatar;
        }
        // 当前用户不是userid_to
        else {
            // Otherwise the sides swap: the left shows userid_to with num_to, the right shows
            // userid_from with num_from, and the right avatar is the lower one that the result row
            // anchors to.
            toId = specialDice.getUserid_to();
            curUserId = specialDice.getUserid_from();
            curNum = specialDice.getNum_to();
            ohterNum = specialDice.getNum_from();
            marginTop1 = topMarginSmall;
            marginTop2 = topMarginLarge;
            dice = R.id.dice_right_avatar;
        }

        if (refreshListener != null) {
            refreshListener.loadAvatar(holder.leftAvatar, toId);
            refreshListener.loadHeader(holder.leftHeader, toId);
            refreshListener.loadAvatar(holder.rightAvatar, curUserId);
            refreshListener.loadHeader(holder.rightHeader, curUserId);
        }

        holder.messageText.setText(specialDice.getMessage());

        // Both margins are written on every bind, so neither keeps a value from an earlier message
        // shown in this holder.
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) holder.leftAvatar.getLayoutParams();
        layoutParams1.topMargin = marginTop1;
        holder.leftAvatar.setLayoutParams(layoutParams1);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) holder.rightAvatar.getLayoutParams();
        layoutParams2.topMargin = marginTop2;
        holder.rightAvatar.setLayoutParams(layoutParams2);

        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) holder.resultLayout.getLayoutParams();
        // Anchors the result row under whichever avatar got the large margin.
        constraintLayoutParams.topToBottom = dice;
        holder.resultLayout.setLayoutParams(constraintLayoutParams);

        showDiceResult(holder.leftDice, curNum, message);
        showDiceResult(holder.rightDice, ohterNum, message);

        // The message object keeps references to this holder's header views.
        message.setHeaderLeft(holder.leftHeader);
        message.setHeaderRight(holder.rightHeader);

        // INVISIBLE keeps the row's space in the layout while it stays hidden until the state
        // becomes 1.
        if (message.getGameState() == 0) {
            holder.resultLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.resultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public DiceHolder createViewHolder(View itemView, boolean isSentDirection) {
        // Both directions use the same dice layout.
        return new DiceHolder(itemView, isSentDirection, R.layout.view_message_dice);
    }

    public void setRefreshListener(DiceRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
