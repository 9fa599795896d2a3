package com.obdario.chatroom.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.AskGiftBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RoomPatInfoMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.chat.manager.PatManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.ChatRoomTaskRefreshResult;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.gif.ChatGifController;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.view.UserInfoCardDialog;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.receiver.PushMessageReceiver;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.remote.ChatRoomTaskRefreshTask;
import com.obdario.ring.activity.RingImageActivity;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The chat room screen: the room's messages, read from the local store and kept up to date as room
 * messages arrive, and the input that sends text into the room. Opened with the extras room_id,
 * key (the room's group key, where messages are sent), chatroom_name, role and roomType (0 a
 * family room, 1 a room of the list, 2 the user's own room).
 */
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements PushMessageReceiver.MessageEventHandler, MapCallback, AscTaskCallback {

    // The open room screen, under each name its callers use; null while none is open.
    public static ChatRoomChatActivity currentInstance;
    public static ChatRoomChatActivity chatRoomChatActivity;
    public static ChatRoomChatActivity instance;
    public static ChatRoomChatActivity currentActivity;
    // The room a scheme is about to open, set before the screen starts.
    public static String pendingTargetId;

    public String roomId = "";
    public String roomKey = "";
    public int roomType = 1;
    public SendBean sendBean = new SendBean();
    public ChatMessageDao chatDao;
    public boolean isResumed;
    public boolean isPlayingVoice;
    public boolean m_playing;
    public EditText inputEditText;
    public View overlayContainer;
    public RoomMembers chatRoomMembers = new RoomMembers();

    private ListView messageListView;
    private ChatMessageAdapter adapter;
    private final List<ChatMessage> messages = new ArrayList<>();
    private ValueAnimator giftScaleAnimator;
    private ChatGifController gifController;

    /** The top gift of the room as the init data gives it. */
    public static class Gift_send_top implements Serializable {
    }

    /** The room's members: the groups as listed, and each member by user id. */
    public static class RoomMembers {
        public List<ChatRoomMembers> members = new ArrayList<>();
        public HashMap<String, ChatRoomMember> memberMap = new HashMap<>();
        // The member list as last loaded; null until one was loaded.
        public String memberData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_chat);
        Intent intent = getIntent();
        roomId = StringUtils2.nullToEmpty(intent.getStringExtra("room_id"));
        roomKey = StringUtils2.nullToEmpty(intent.getStringExtra("key"));
        roomType = intent.getIntExtra("roomType", 1);
        sendBean.init.room_id = roomId;
        sendBean.init.group_key = roomKey;
        sendBean.init.role = intent.getStringExtra("role");
        currentInstance = chatRoomChatActivity = instance = currentActivity = this;
        if (roomId.equals(pendingTargetId)) {
            pendingTargetId = null;
        }
        chatDao = getChatDao();

        TextView titleView = findViewById(R.id.chat_room_title);
        titleView.setText(StringUtils2.nullToEmpty(intent.getStringExtra("chatroom_name")));
        overlayContainer = findViewById(R.id.chat_room_overlay);
        inputEditText = findViewById(R.id.chat_room_input);
        findViewById(R.id.chat_room_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    sendRoomMessage(text, 0, "Text", null);
                    inputEditText.setText("");
                }
            }
        });
        // Typing a configured keyword offers its animated pictures.
        gifController = new ChatGifController(this);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                gifController.onKeywordChanged(s.toString().trim());
            }
        });
        messageListView = findViewById(R.id.chat_room_message_list);
        adapter = new ChatMessageAdapter(this, this, 0, null);
        adapter.setRoomId(roomId);
        adapter.setSendBean(sendBean);
        adapter.setMembers(chatRoomMembers.memberMap);
        adapter.setMessages(messages);
        messageListView.setAdapter(adapter);
        PushMessageReceiver.chatroomMehList.add(this);
        refreshMessages();
        if (roomKey.isEmpty()) {
            // Opened by the room's id alone (a family's room): the room's set-up gives its group key.
            new ChatRoomTaskRefreshTask(roomId, false, new AsyncTaskCallback<ChatRoomTaskRefreshResult>() {
                @Override
                public void doAfterAscTaskSuccess(ChatRoomTaskRefreshResult result) {
                    if (result != null && result.getData() != null && result.getData().init != null) {
                        sendBean.init = result.getData().init;
                        roomKey = StringUtils2.nullToEmpty(sendBean.init.group_key);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                }
            }).executeTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        PushMessageReceiver.chatroomMehList.remove(this);
        if (giftScaleAnimator != null) {
            giftScaleAnimator.cancel();
        }
        if (currentInstance == this) {
            currentInstance = chatRoomChatActivity = instance = currentActivity = null;
            // Leaving the screen leaves the room.
            if (roomId.equals(ChatRoomManager.getInstance().getRoomId())) {
                ChatRoomManager.getInstance().disconnect();
            }
        }
        super.onDestroy();
    }

    public View getMessageListView() {
        return messageListView;
    }

    /** Reloads the room's messages from the store. */
    public void refreshMessages() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<ChatMessage> stored = chatDao == null ? null : chatDao.getRoomMessageList(roomId);
                messages.clear();
                if (stored != null) {
                    messages.addAll(stored);
                }
                adapter.notifyDataSetChanged();
                messageListView.setSelection(Math.max(0, messages.size() - 1));
            }
        });
    }

    /** A room message arrived; only this room's are shown. */
    @Override
    public void onMessage(final ChatMessage chatMessage) {
        if (chatMessage == null || !roomId.equals(chatMessage.getRoomID())) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(chatMessage);
                adapter.notifyDataSetChanged();
                messageListView.setSelection(messages.size() - 1);
            }
        });
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        onMessage(message);
    }

    @Override
    public void onNetChange(boolean isNetConnected) {
    }

    @Override
    public void onMessageStatus(String callid, String to, String body, int status, int statusCode) {
        refreshMessages();
    }

    @Override
    public void onReadMessage(String msgID) {
    }

    // Push notices are not room messages; the screen shows none.
    @Override
    public void onNotify(String cmd, String content) {
    }

    // The row binders report taps here (13 a long press, 32/33 a marriage card...); the screen
    // gives them no action yet.
    @Override
    public void onMapResult(int type, Map data) {
    }

    /** The animated pictures found for the typed keyword. */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof ChatGifBean) {
            gifController.updateGifs((ChatGifBean) baseBean);
        }
    }

    /** The length a chat text counts: one per character, whatever its script. */
    public int getTextLength(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /**
     * Stores the message as this user's in the room, shows it and sends it to the room's group.
     * ext carries a typed card (commType 7); a plain text goes without one.
     */
    private ChatMessage sendRoomMessage(String body, int commType, String functionType, UserExt ext) {
        String nickname = ApplicationBase.getCurrentUserInfo() == null ? "" : StringUtils2.nullToEmpty(ApplicationBase.getCurrentUserInfo().getNickname());
        ChatMessage message = ChatMessageManager.createChatMessage(roomId, userId, roomId, nickname,
                UUID.randomUUID().toString(), body, commType, "", 0, 0, "send");
        if (ext != null) {
            message.setUserExt(ext);
        }
        if (chatDao != null) {
            chatDao.insert(message);
        }
        onMessage(message);
        ChatMessageManager.sendDorrerelMessageByType(functionType,
                ChatMessageManager.buildClientMsgWithBean(message, functionType, sendBean.init.role, null), roomKey);
        return message;
    }

    private ChatMessage sendRoomCard(String body, String type, UserExt ext) {
        ext.setType(type);
        return sendRoomMessage(StringUtils2.nullToEmpty(body), 7, "LongText", ext);
    }

    /** Asks the room (or one member) for num of the gift. */
    public void sendAskGiftMessage(String askMessage, int num, Gift gift, String receiverId, String toAvatar, String toNickname, boolean selectAll) {
        if (gift == null) {
            return;
        }
        gift.setNum(String.valueOf(num));
        AskGiftBean askGift = new AskGiftBean();
        askGift.setGift(gift);
        askGift.setSend_text(askMessage);
        AskGiftBean.UserBean user = new AskGiftBean.UserBean();
        user.setUserid(receiverId);
        user.setAvatar(toAvatar);
        user.setUser_name(toNickname);
        user.setSelect_all(selectAll ? "1" : "0");
        askGift.setUser(user);
        UserExt ext = new UserExt();
        ext.setAsk_gift(askGift);
        sendRoomCard(askMessage, "43", ext);
    }

    /** Sends a pat into the room; returns the message id. */
    public String sendPatInfo(RoomPatInfoMessage patMessage) {
        if (patMessage == null || patMessage.getInfoMessage() == null) {
            return "";
        }
        UserExt ext = new UserExt();
        ext.setPat_info(patMessage.getInfoMessage());
        return sendRoomCard(PatManager.getInstance().describePatInfo(patMessage.getInfoMessage()), "31", ext).getMsgID();
    }

    /** Sends an animated picture: the body is its address, keyword its name. */
    public void sendWebpEmoji(String keyword, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UserExt ext = new UserExt();
        ext.setImage_type(1);
        ext.setWebp_name(StringUtils2.nullToEmpty(keyword));
        sendRoomMessage(url, 0, "Text", ext);
    }

    public void onGifSelected(ChatGifBean.ChatGifDataBean gif) {
        if (gif != null && gif.getOrigin() != null) {
            sendWebpEmoji("[" + StringUtils2.nullToEmpty(gif.getName()) + "]", gif.getOrigin().getUrl());
        }
    }

    /** Shows the user's card for this room. */
    public void showUserInfo(String userId, String name, String avatar) {
        if (StringUtils2.isEmpty(userId) || isFinishing()) {
            return;
        }
        UserInfoCardDialog dialog = new UserInfoCardDialog(this);
        dialog.setUserId(userId);
        dialog.setRoomId(roomId);
        dialog.setRoomRole(sendBean.init.role);
        dialog.setFallbackAvatar(avatar);
        dialog.show();
    }

    /** Opens the ring page while the screen is in front; false keeps the reward for later. */
    public boolean openRingImage(final String json) {
        if (!isResumed) {
            return false;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ChatRoomChatActivity.this, RingImageActivity.class);
                intent.putExtra("KEY_DATA", json);
                startActivity(intent);
            }
        });
        return true;
    }

    /** Pulses the gift icons of the list, once started, while the screen lives. */
    public void startGiftScaleAnimation() {
        if (giftScaleAnimator != null && giftScaleAnimator.isRunning()) {
            return;
        }
        giftScaleAnimator = ValueAnimator.ofFloat(1.0F, 1.2F, 1.0F);
        giftScaleAnimator.setDuration(1000);
        giftScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        giftScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                adapter.setAnimatedScale((Float) animation.getAnimatedValue());
            }
        });
        giftScaleAnimator.start();
    }

    public void stopVoicePlayback() {
        isPlayingVoice = false;
        m_playing = false;
        adapter.notifyDataSetChanged();
    }

    /** Public, so the upload callbacks (separate classes of this screen) can report an error. */
    @Override
    public void handleErrorAction(NetResult result) {
        super.handleErrorAction(result);
    }
}
