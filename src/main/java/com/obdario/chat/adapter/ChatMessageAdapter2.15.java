package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import com.rensavio.android.sdk.text.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.message.AvatarFrameMessageAdapter;
import com.obdario.chat.adapter.message.CallInviteAdapter;
import com.obdario.chat.adapter.message.FlashReplyMessageAdapter;
import com.obdario.chat.adapter.message.RingMessageAdapter;
import com.obdario.chat.adapter.message.VideoDatingAdapter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.manager.MessageSendManager;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.FlashChatManager;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表适配器
 * 继承自BaseAdapter，按消息类型分发并绑定多种聊天消息条目视图
 */
public class ChatMessageAdapter2 extends BaseAdapter {

    // 数据源
    private List<ChatMessage> messages;  // 消息列表数据源

    // 用户和会话相关
    private String userId;
    private long conversationId;
    private UserInfo userInfo;  // 用户信息对象

    private FaceGifHelper faceRenderer;
    private ChatHelper chatHelper;

    // 列表控件和布局相关
    private ListView listView;  // 列表视图
    /**
     * Set by the playing row. stopVoiceWave sets it to null, which turns wave updates off.
     */
    public DrawWaverView waveView;  // 波形视图，用于显示语音波形
    public RoundProgressBar progressBar;  // 圆形进度条，用于显示语音消息播放进度
    public long lastTime;  // 语音播放进度
    /**
     * Must be a valid index into messages, or -1. updateVoiceWave ignores values at or past the
     * end of the list.
     */
    public int selectedPosition;  // 当前播放语音的消息位置（-1表示无）
    private int bubbleMaxWidth;

    // 表情和动图相关
    private List<GifItem> gifList;  // 动图列表
    private Bitmap defaultBitmap;
    private Bitmap placeholderBitmap;

    // 日期时间格式化工具 - 使用@SuppressLint避免lint检查警告
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;  // 时间格式化工具
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;  // 日期时间格式化工具

    // 辅助类
    private FlashReplyMessageAdapter messageHandler;
    private FaceGifHelper faceHelper;
    private AudioManager2 messageHelper;
    private MemoryCache memoryCache;  // 图片内存缓存

    private Map<String, Bitmap> bitmapCache;  // 位图缓存
    private List<String> pendingIds;
    private Map<Integer, BaseMessageAdapter> itemRenderers;

    // 选择模式
    public boolean isSelectMode;
    // 回调接口 - 处理用户交互事件
    MapCallback actionListener;

    /**
     * Optional per-item callback. It is set through setActionListener, and actionListener is a
     * separate map-based callback.
     */
    public MessageActionListener itemListener;

    public interface MessageActionListener {
        public void onMessageAction(ChatMessage item, int idx, ChatMessageAdapter2 adapter);
    }

    // 按发送状态绑定语音消息的状态与时长
    private void bindVoiceSendState(ChatMessageHolder holder, ChatMessage message) {
        // State 0 with a server id moves the message to state 11. It is marked as sending, the
        // state is saved, the voice task starts, and the list is redrawn. When the row is rebound
        // it takes the state 11 branch, so the task starts only once per message.
        if (message.getState() == 0) {
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            holder.stateLabel.setVisibility(8);
            holder.extraText.setText("");
            holder.tipText.setText("");
            // Duration is the file length in milliseconds divided by 1000, with the fraction
            // dropped. For example, 1500 ms shows 1'' and 2999 ms shows 2''. A result of 0, such
            // as from 400 ms, is shown as 1''.
            int seconds = (int) (message.getFileLength() / 1000L);
            holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
            showSendingIndicator(holder.loadingView, message);
            if (StringUtil.isNotEmpty(message.getServerId())) {
                message.setState(11);
                MessageSendManager.getInstance().setSendingState(message.getMsgID(), true);
                getChatMessageDao().updateMessageState(message.getMsgID(), 11);
                new VoiceMessageTask().execute(new ChatMessage[]{message});
                notifyDataSetChanged();
            }
        } else if (message.getState() == 1) {
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            holder.stateLabel.setVisibility(8);
            holder.extraText.setText("");
            holder.tipText.setText("");
            int seconds = (int) (message.getFileLength() / 1000L);
            holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
            showSendingIndicator(holder.loadingView, message);
        } else if (message.getState() == 2) {
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            holder.stateLabel.setBackgroundResource(2131235011);
            holder.stateLabel.setText("\u9001\u8fbe");
            holder.extraText.setText("");
            holder.tipText.setText("");
            AppLogs.e("xiaoming", "\u53d1\u51fa\u8bed\u97f3\u6d88\u606f\u5927\u5c0f:" + message.getFileLength());
            int seconds = (int) (message.getFileLength() / 1000L);
            holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
            holder.loadingView.setVisibility(8);
            holder.loadingView.clearAnimation();
        } else if (message.getState() == 4) {
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            CommonUtils.setStateLabel(holder.stateLabel, false, 3);
            holder.extraText.setText("");
            holder.tipText.setText("");
            int seconds = (int) (message.getFileLength() / 1000L);
            holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
            holder.loadingView.setVisibility(8);
            holder.loadingView.clearAnimation();
        } else if (StringUtil.isNotEmpty(message.getServerId())) {
            if (message.getState() == 5) {
                holder.playingView.setVisibility(8);
                holder.resendView.setVisibility(8);
                int seconds = (int) (message.getFileLength() / 1000L);
                holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
                holder.extraText.setText("");
                holder.loadingView.clearAnimation();
                holder.loadingView.setVisibility(8);
            } else if (message.getState() == 11) {
                holder.playingView.setVisibility(8);
                holder.resendView.setVisibility(8);
                int seconds = (int) (message.getFileLength() / 1000L);
                holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
                holder.extraText.setText("");
                holder.loadingView.clearAnimation();
                holder.loadingView.setVisibility(8);
            } else if (message.getState() == 6) {
                holder.playingView.setVisibility(8);
                holder.resendView.setVisibility(8);
                int seconds = (int) (message.getFileLength() / 1000L);
                holder.durationText.setText(new StringBuilder().append(seconds == 0 ? 1 : seconds).append("''").toString());
                holder.extraText.setText("");
                holder.loadingView.setVisibility(8);
                holder.playingView.clearAnimation();
                holder.loadingView.clearAnimation();
            }
        } else {
            // No server id and an unhandled state: the duration is cleared instead of being
            // computed.
            holder.resendView.setVisibility(8);
            holder.readStateText.setText("");
            holder.stateLabel.setVisibility(8);
            holder.extraText.setText("");
            holder.tipText.setText("");
            holder.durationText.setText("");
            holder.loadingView.setVisibility(8);
            holder.loadingView.clearAnimation();
        }
        // Runs for every state, after the branch above.
        bindMessageStatus(message, holder, true);
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public FlashReplyMessageAdapter getMessageHelper() {
        return messageHandler;
    }

    public boolean isAccostReceived(ChatMessage msg) {
        // Applies only to received messages with comm type 6 and non-blank accost text. A null
        // send type throws here.
        return (msg.getCommType() == 6) && msg.getMsgSendType().equals("receiver") && !StringUtil2.isBlank(msg.getAccostText());
    }

    // 更新语音波形动画
    public void updateVoiceWave(long millisUntilFinished, float voiceLevel) {
        // Leaves early with no wave view, no selected message, or a stale index past the end of
        // the list. listView and progressBar are not checked and must be set before this is
        // called.
        if (this.waveView == null || this.selectedPosition == -1 || this.selectedPosition >= getMessages().size()) {
            return;
        }
        DrawWaverView drawWaverView = this.waveView;
        drawWaverView.phase += drawWaverView.phaseShift;
        // A voice level of 0..100 maps to an amplitude of 0..1. For example, 50 gives 0.5.
        this.waveView.amplitude = voiceLevel / 100.0f;
        this.waveView.invalidate();
        AppLogs.e("xiaoming", "xls timeLength:" + millisUntilFinished);
        AppLogs.e("xiaoming", "xls volume:" + voiceLevel);
        // lastTime is recorded even when the row is off screen. The bar below is only updated
        // while the selected row lies between the first and last visible positions.
        this.lastTime = calcPercent(millisUntilFinished, getMessages().get(this.selectedPosition).getFileLength());
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        int i = this.selectedPosition;
        if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
            this.progressBar.setProgress((int) this.lastTime);
        }
    }

    // 释放表情辅助类的缓存与线程
    public void stopPlayers() {
        // Either helper may be null. Each one that is set has its caches cleared and its thread
        // stopped.
        FaceGifHelper faceGifHelper = this.faceRenderer;
        if (faceGifHelper != null) {
            faceGifHelper.clearCaches();
            this.faceRenderer.stopThread();
        }
        FaceGifHelper faceGifHelper2 = this.faceHelper;
        if (faceGifHelper2 != null) {
            faceGifHelper2.clearCaches();
            this.faceHelper.stopThread();
        }
    }

    // 根据ID移除消息记录
    public void removeMessageById(String str) {
        int i;
        // Removes only the first message whose id matches. Messages with a null id are skipped,
        // and nothing is removed when there is no match. When the loop breaks, i2 equals i, so
        // either can be used as the index.
        Iterator<ChatMessage> it = getMessages().iterator();
        int i2 = 0;
        loop0:
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            ChatMessage next = it.next();
            if (next.getMsgID() != null) {
                if (next.getMsgID().equals(str)) {
                    i = i2;
                    break loop0;
                }
            }
            i2++;
        }
        if (i != -1) {
            // The list is changed without notifyDataSetChanged, so the caller has to refresh the
            // list.
            getMessages().remove(i2);
        }
    }

    // 设置聊天助手
    public void setChatListener(ChatHelper chatHelper2) {
        this.chatHelper = chatHelper2;
    }

    // 设置消息监听器
    public void setMessageCallback(FlashChatManager flashChatManager) {
        // Does nothing when no flash reply adapter is set, so a listener passed in before it
        // exists is dropped.
        FlashReplyMessageAdapter flashReplyMessageAdapter = this.messageHandler;
        if (flashReplyMessageAdapter != null) {
            flashReplyMessageAdapter.setListener(flashChatManager);
        }
    }

    // 设置用户信息
    public void setUserInfo(UserInfo userInfo2) {
        this.userInfo = userInfo2;
        // Each renderer is updated only if it is registered under that view type and has the
        // expected class. A missing entry fails the instanceof check and is skipped. itemRenderers
        // itself must be non-null.
        BaseMessageAdapter baseMessageAdapter = this.itemRenderers.get(Integer.valueOf(23));
        if (baseMessageAdapter instanceof RingMessageAdapter) {
            ((RingMessageAdapter) baseMessageAdapter).setUserInfo(userInfo2);
        }
        BaseMessageAdapter baseMessageAdapter2 = this.itemRenderers.get(Integer.valueOf(26));
        if (baseMessageAdapter2 instanceof CallInviteAdapter) {
            ((CallInviteAdapter) baseMessageAdapter2).setUserInfo(userInfo2);
        }
        BaseMessageAdapter baseMessageAdapter3 = this.itemRenderers.get(Integer.valueOf(47));
        if (baseMessageAdapter3 instanceof AvatarFrameMessageAdapter) {
            ((AvatarFrameMessageAdapter) baseMessageAdapter3).setUserInfo(userInfo2);
        }
        BaseMessageAdapter baseMessageAdapter4 = this.itemRenderers.get(Integer.valueOf(61));
        if (baseMessageAdapter4 instanceof VideoDatingAdapter) {
            ((VideoDatingAdapter) baseMessageAdapter4).setUserInfo(userInfo2);
        }
    }

    // 设置音频播放器助手
    public void setAudioManager(AudioManager2 messageHelper2) {
        this.messageHelper = messageHelper2;
    }

    // 设置动作监听器
    public void setActionListener(MessageActionListener actionListener2) {
        this.itemListener = actionListener2;
    }


    @Override // android.widget.Adapter
    public int getCount() {
        return this.messages.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.messages.get(i);
    }

    // 按消息种类与收发方向映射条目视图类型，0 为默认类型
    @Override // android.widget.BaseAdapter
    public int getItemViewType(int i) {
        // Checks run in order and the first match wins, so moving a check changes which row type a
        // message gets. Each paired kind returns the lower number for received messages and the
        // higher one for sent messages.
        ChatMessage chatMessage = this.messages.get(i);
        if (ChatMessageUtils.isTextMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 2 : 1;
        }
        if (ChatMessageUtils.isImageMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 5 : 4;
        }
        if (ChatMessageUtils.isSystemTipsMessage(chatMessage)) {
            return 3;
        }
        if (ChatMessageUtils.isChatCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 60 : 59;
        }
        if (ChatMessageUtils.isVoiceMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 7 : 6;
        }
        if (ChatMessageUtils.isVideoMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 9 : 8;
        }
        if (ChatMessageUtils.isFriendRedPacketMessage(chatMessage)) {
            return 10;
        }
        if (ChatMessageUtils.isAvatarProfileRecommendMessage(chatMessage)) {
            return 50;
        }
        if (ChatMessageUtils.isVideoDatingMessage(chatMessage)) {
            return 61;
        }
        if (ChatMessageUtils.isRedPacketMessage(chatMessage)) {
            return 11;
        }
        if (ChatMessageUtils.isKitsType12Message(chatMessage)) {
            return isSentMessage(chatMessage) ? 13 : 12;
        }
        if (ChatMessageUtils.isLoveTestMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 15 : 14;
        }
        if (ChatMessageUtils.isMysteryCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 17 : 16;
        }
        if (ChatMessageUtils.isRomanceCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 19 : 18;
        }
        if (ChatMessageUtils.isQuestionCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 21 : 20;
        }
        if (ChatMessageUtils.isFriendRoleCarouselMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 23 : 22;
        }
        if (ChatMessageUtils.isGifEmojiMessage(chatMessage)) {
            return 24;
        }
        if (ChatMessageUtils.isImageActionButtonsMessage(chatMessage)) {
            return 25;
        }
        if (ChatMessageUtils.isGiftMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 27 : 26;
        }
        if (ChatMessageUtils.isVoiceCallMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 29 : 28;
        }
        if (ChatMessageUtils.isVideoCallMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 31 : 30;
        }
        if (ChatMessageUtils.isTimeCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 33 : 32;
        }
        if (ChatMessageUtils.isOrderCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 35 : 34;
        }
        if (ChatMessageUtils.isCallTipsMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 37 : 36;
        }
        // Pat messages use types 38 and 39 only when the pat version is 0. Other pat versions fall
        // through to the checks below and may end up as type 0.
        if (ChatMessageUtils.isPatMessage(chatMessage) && CommonUtils.getPatVersion(chatMessage) == 0) {
            return ChatMessageUtils.isOldPatMessage(chatMessage) ? 39 : 38;
        }
        if (ChatMessageUtils.isFlowerMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 41 : 40;
        }
        if (ChatMessageUtils.isButtonCommandMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 43 : 42;
        }
        if (ChatMessageUtils.isRingMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 45 : 44;
        }
        if (ChatMessageUtils.isAvatarFrameMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 47 : 46;
        }
        if (ChatMessageUtils.isCustomMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 49 : 48;
        }
        if (ChatMessageUtils.isDrawCardMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 52 : 51;
        }
        if (ChatMessageUtils.isCardWandMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 54 : 53;
        }
        if (ChatMessageUtils.isRelationCircleMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 56 : 55;
        }
        if (ChatMessageUtils.isVideoInviteConfirmMessage(chatMessage)) {
            return isSentMessage(chatMessage) ? 58 : 57;
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View convertView, ViewGroup parent) {
        View commonView;
        Logger.debugTagged("NewChatListAdapter", "getView==position==" + i);
        int itemViewType = getItemViewType(i);
        // Odd and even view types from the same message kind go to different binders: received
        // rows take the lower number and sent rows the higher one. Type 0 and any unlisted value
        // fall through to buildItemView.
        switch (itemViewType) {
            case 1:
            case 2:
                commonView = getGameView(i, convertView, itemViewType);
                break;
            case 3:
                commonView = getTipsView(i, convertView);
                break;
            case 4:
            case 6:
            case 8:
            case 12:
            case 14:
            case 16:
            case 18:
            case 20:
            case 22:
            case 26:
            case 28:
            case 30:
            case 32:
            case 34:
            case 36:
            case 40:
            case 42:
            case 44:
            case 46:
            case 48:
            case 51:
            case 53:
            case 55:
            case 57:
            case 59:
                View commonView2 = getCommonView(i, convertView, itemViewType);
                commonView = commonView2;
                break;
            case 5:
            case 7:
            case 9:
            case 13:
            case 15:
            case 17:
            case 19:
            case 21:
            case 23:
            case 27:
            case 29:
            case 31:
            case 33:
            case 35:
            case 37:
            case 41:
            case 43:
            case 45:
            case 47:
            case 49:
            case 52:
            case 54:
            case 56:
            case 58:
            case 60:
                View bindCommonMessage = bindCommonMessage(i, convertView, itemViewType);
                commonView = bindCommonMessage;
                break;
            case 10:
            case 11:
            case 50:
            case 61:
                View simpleView = getSimpleView(i, convertView, itemViewType);
                commonView = simpleView;
                break;
            case 24:
                commonView = bindFaceMessage(i, convertView);
                break;
            case 25:
                commonView = bindButtonMessage(i, convertView);
                break;
            case 38:
            case 39:
                commonView = bindPatMessage(i, convertView, itemViewType == 39);
                break;
            default:
                commonView = buildItemView(i, convertView);
                break;
        }
        return commonView;
    }

    private class MessageClickSpan extends ClickableSpan {

        @Override // android.text.style.ClickableSpan
        public void onClick(@NonNull View view) {
            // Only the system message and content text views respond. Their tag must hold the
            // ChatMessage, which is passed on with action code 13.
            if (view.getId() == R.id.tv_sysmsg || view.getId() == R.id.tv_content) {
                ChatMessage itemData = (ChatMessage) view.getTag();
                Map<String,Object> infoMap = new HashMap<String,Object>();
                infoMap.put("chatMessage",itemData);
                actionListener.onMapResult(13,infoMap);
                avoidHintColor(view);
            }
        }

        @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
        public void updateDrawState(@NonNull TextPaint textPaint) {
        }
    }

    // 停止语音波形动画
    public void stopVoiceWave() {
        DrawWaverView drawWaverView = this.waveView;
        if (drawWaverView != null) {
            drawWaverView.phase = 0.0f;
            this.waveView.amplitude = 0.01f;
            this.waveView.setVisibility(8);
            // Clearing the reference makes later updateVoiceWave calls return early until a new
            // wave view is assigned.
            this.waveView = null;
        }
        // The redraw below rebinds rows after the width has been reset.
        this.bubbleMaxWidth = 0;
        notifyDataSetChanged();
    }

    // 绑定问题按钮到卡片
    public void bindQuestionButtons(final ChatMessageHolder chatMessageHolder, final ChatMessage chatMessage, final QuestionMessageEntity questionMessageEntity) {
        View.OnClickListener answerClickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.button_i0:
                        // Taps on messages with a blank id are ignored. The four buttons report
                        // answers 0 to 3 with action code 12, and actionListener must be non-null.
                        if (!StringUtil2.isBlank(chatMessage.getMsgID())) {
                            Map<String,Object> infoMap = new HashMap<String,Object>();
                            infoMap.put("item",chatMessage);
                            infoMap.put("answer",0);
                            actionListener.onMapResult(12,infoMap);
                            return;
                        }
                        return;
                    case R.id.button_j0:
                        if (!StringUtil2.isBlank(chatMessage.getMsgID())) {
                            Map<String,Object> infoMap = new HashMap<String,Object>();
                            infoMap.put("item",chatMessage);
                            infoMap.put("answer",1);
                            actionListener.onMapResult(12,infoMap);
                            return;
                        }
                        return;
                    case R.id.button_k0:
                        if (!StringUtil2.isBlank(chatMessage.getMsgID())) {
                            Map<String,Object> infoMap = new HashMap<String,Object>();
                            infoMap.put("item",chatMessage);
                            infoMap.put("answer",2);
                            actionListener.onMapResult(12,infoMap);
                            return;
                        }
                        return;
                    case R.id.button_l0:
                        if (!StringUtil2.isBlank(chatMessage.getMsgID())) {
                            Map<String,Object> infoMap = new HashMap<String,Object>();
                            infoMap.put("item",chatMessage);
                            infoMap.put("answer",3);
                            actionListener.onMapResult(12,infoMap);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        // 已作答的问题不再响应点击
        if (UserConstants.questionAsAnswer != null && UserConstants.questionAsAnswer.containsKey(questionMessageEntity.getQaid())) {
            chatMessageHolder.firstAnswerButton.setBackgroundResource(2131234636);
            chatMessageHolder.secondAnswerButton.setBackgroundResource(2131234636);
            chatMessageHolder.thirdAnswerButton.setBackgroundResource(2131234636);
            chatMessageHolder.fourthAnswerButton.setBackgroundResource(2131234636);
            chatMessageHolder.firstAnswerButton.setOnClickListener(null);
            chatMessageHolder.secondAnswerButton.setOnClickListener(null);
            chatMessageHolder.thirdAnswerButton.setOnClickListener(null);
            chatMessageHolder.fourthAnswerButton.setOnClickListener(null);
        } else {
            chatMessageHolder.firstAnswerButton.setBackgroundResource(2131231349);
            chatMessageHolder.secondAnswerButton.setBackgroundResource(2131231349);
            chatMessageHolder.thirdAnswerButton.setBackgroundResource(2131231349);
            chatMessageHolder.fourthAnswerButton.setBackgroundResource(2131231349);
            chatMessageHolder.firstAnswerButton.setOnClickListener(answerClickListener);
            chatMessageHolder.secondAnswerButton.setOnClickListener(answerClickListener);
            chatMessageHolder.thirdAnswerButton.setOnClickListener(answerClickListener);
            chatMessageHolder.fourthAnswerButton.setOnClickListener(answerClickListener);
        }
    }

    // 检查是否需要显示时间标签
    public boolean shouldShowTime(int currentPosition, int previousPosition) {
        // Position 0 always shows the time, whatever previousPosition is. For any other position,
        // both positions must be within the list, or getItem throws.
        if (currentPosition == 0) {
            return true; // 第一条消息总是显示时间
        }

        ChatMessage currentItem = (ChatMessage) getItem(currentPosition);
        ChatMessage previousItem = (ChatMessage) getItem(previousPosition);

        if (currentItem == null || previousItem == null) {
            return false;
        }

        long currentTime = currentItem.getCreateTime();
        long previousTime = previousItem.getCreateTime();

        // The gap must be at least 300000 ms (5 * 60 * 1000). For example, times of 1000 and
        // 301000 show the time, but 300999 does not. If either time is zero or negative, no time
        // is shown.
        if (currentTime > 0 && previousTime > 0 && currentTime >= previousTime + 5 * 60 * 1000) {
            return true; // 与上一条消息间隔不少于5分钟时显示时间
        }
        return false;
    }

    // Public method to find a message by ID
    public ChatMessage findMessageById(String messageId) {
        // Never returns null. When no id matches, a new empty ChatMessage is returned, so callers
        // cannot detect a miss by checking for null.
        for (ChatMessage message : getMessages()) {
            if (message.getMsgID() != null && message.getMsgID().equals(messageId)) {
                return message;
            }
        }
        return new ChatMessage();
    }

    @Override // android.widget.BaseAdapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        // Must stay above the largest value returned by getItemViewType, which is currently 61. A
        // new view type of 62 or more needs this count raised as well.
        return 62;
    }
}
