/*
 * Shows a preview of the chat message being quoted in a reply and holds the data read back when
 * the reply is sent. bindReplyMessage resets every preview section and state field, then fills one
 * section (image, video, voice or text) from the message. The getters return the shown name, the
 * raw-text content, the quoted id and a JSON snapshot of a partial copy of the message. Taps on
 * the media sections forward the bound message to the ILayoutCallback, so nothing is sent until
 * setiLayoutCallback has been called. onMessageDeleted clears the preview when the quoted message
 * disappears.
 */
package com.obdario.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastHelper;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatUtil;
import com.obdario.common.interfaces.ILayoutCallback;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.StringHelper;
import com.obdario.network.api.ApiRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 描    述: 回复的界面
 */
public class ChatReplyView extends FrameLayout {
    private RensaVioEmojiTextView replyContent;//回复的内容
    private TextView replyName; //回复给的人
    private ChatMessage replyMessage;//要回复的消息
    /**
     * Holds only the comm type, user extension, body and file length copied by bindReplyMessage;
     * getTextData serialises this copy, not the full message.
     */
    private ChatMessage replyMessageCopy;//要回复的消息的copy
    private String replyMsgId; //回复的消息的ID
    private ImageView closeButton; //关闭的按钮
    private boolean imageReply = false; //是否回复的一个表情图片
    private ViewGroup voiceLayout; //语音的布局
    private ViewGroup imageLayout; //图片的布局
    private ImageView imageView; //图片的控件
    private ImageView videoIcon; //视频图标
    private TextView durationText; //语音的时长

    private ImageView voiceIcon; //语音播放的时候的动图

    public ChatReplyView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ChatReplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.new_reply_layout, this);
        replyName = findViewById(R.id.reply_name);
        replyContent = findViewById(R.id.tv_replyContent);
        closeButton = findViewById(R.id.close_reply);


        voiceLayout = findViewById(R.id.voiceLayout);
        imageLayout = findViewById(R.id.imageLayout);
        imageView = findViewById(R.id.image);
        videoIcon = findViewById(R.id.videoIcon);
        durationText = findViewById(R.id.duration);
        voiceIcon = findViewById(R.id.voiceIcon);


        // Both tap handlers send code 39 with the bound message under "item". The voice handler
        // also adds "position" -1; the image handler does not. Both do nothing until a message is
        // bound and a callback is set.
        voiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (replyMessage != null && listener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("item", replyMessage);
                    map.put("position", -1);
                    listener.onCallback(39, map);
                }
            }
        });
        imageLayout.setOnClickListener(v -> {
            if (replyMessage != null && listener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("item", replyMessage);
                listener.onCallback(39, map);
            }
        });
    }

    /**
     * Deletions are ignored while the view is hidden. Otherwise a matching id rebinds null, which
     * resets the preview state and, inside NewChatActivity, closes its function panel before the
     * toast shows.
     */
    public void onMessageDeleted(String id){
        if (getVisibility() != VISIBLE){
            return;
        }
        if (StringUtil.isNotEmpty(replyMsgId) && replyMsgId.equals(id)) {
            bindReplyMessage(null);
            ToastHelper.show("引用内容不存在");
        }
    }

    public boolean isImageReply() {
        return imageReply;
    }

    public void startVoiceAnimation() {
        if (voiceIcon != null) {
            // A new drawable is loaded and started on each call. stopVoiceAnimation stops
            // whichever AnimationDrawable is current and puts back the static icon.
            AnimationDrawable drawable = (AnimationDrawable) getContext().getResources()
                    .getDrawable(R.drawable.chat_item_left_anim);
            voiceIcon.setImageDrawable(drawable);
            drawable.start();
        }
    }

    /**
     * Reads the displayed text and passes it through EmojiManager.toRawText, the counterpart of
     * the toDisplayText call made in setReplyContent.
     */
    public String getReplyContent() {
        String text = replyContent.getText().toString();
        return EmojiManager.getInstance().toRawText(text);
    }

    public String getReplyMsgId() {
        return replyMsgId;
    }

    public String getReplyName() {
        return replyName.getText().toString();
    }

    /**
     * Returns an empty string only before the first bind. After a rejected bind the copy is a
     * fresh empty ChatMessage, so that object's JSON is returned instead.
     */
    public String getTextData() {
        if (replyMessageCopy == null) {
            return "";
        }
        return new GsonParser().toJson(replyMessageCopy);
    }


    /**
     * Returns false when the message is null or AppUtil.getReplyCheckCode gives a non-zero code,
     * and true once the preview is filled. The reset runs first, so a rejected message still
     * clears the earlier preview, and replyMessage keeps the rejected value, which may be null.
     */
    public boolean bindReplyMessage(ChatMessage message) {
        this.replyMessage = message;
        replyMsgId = "";
        imageReply = false;
        replyMessageCopy = new ChatMessage();
        replyContent.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        videoIcon.setVisibility(View.GONE);

        if (message == null || AppUtil.getReplyCheckCode(message) != 0) {
            if (getContext() instanceof NewChatActivity) {
                ((NewChatActivity) getContext()).closeFunctionPanel();
            }
            return false;
        }

        replyMsgId = message.getMsgID();
        replyMessageCopy.setCommType(message.getCommType());
        replyMessageCopy.setUserExt(message.getUserExt());
        replyMessageCopy.setBody(message.getBody());
        replyMessageCopy.setFileLength(message.getFileLength());

        // The order of branches matters: type 1 is tested before ChatUtil.isVideoMessage, so a
        // type-1 message never reaches the video branch.
        if (message.getCommType() == 1) {
            imageLayout.setVisibility(View.VISIBLE);
            // Image types 1 and 2 load the body directly as a bitmap with Glide and set
            // imageReply. Other images load a thumbnail URL built by
            // ApiRequests.getMessageUrl(body, "1"), or the default drawable when the body is
            // empty.
            if (message.getUserExt() != null && (message.getUserExt().getImage_type() == 2 || message.getUserExt().getImage_type() == 1)) {
                Glide.with(getContext()).asBitmap().load(message.getBody()).into(imageView);
                setReplyContent("[表情]");
                imageReply = true;
            } else {
                if (StringUtil.isNotEmpty(message.getBody())) {
                    String thumbUrl1 = ApiRequests.getMessageUrl(message.getBody(), "1");
                    RensaVioImageLoader.getInstance().loadImageWithDefault(getContext(), thumbUrl1, imageView, R.drawable.chat_image_default);
                } else {
                    imageView.setImageResource(R.drawable.chat_image_default);
                }

                setReplyContent("[图片]");
            }

        } else if (ChatUtil.isVideoMessage(message)) {
            imageLayout.setVisibility(View.VISIBLE);
            videoIcon.setVisibility(View.VISIBLE);
            String thumbUrl1 = ApiRequests.getPhotoUrl(message.getBody());
            RensaVioImageLoader.getInstance().loadImageWithDefault(getContext(), thumbUrl1, imageView, R.drawable.ic_icon_chat_video_default);
            setReplyContent("[视频]");
        } else if (message.getCommType() == 2) {
            voiceLayout.setVisibility(View.VISIBLE);
            // Puts the voice icon back to its static drawable in case an earlier animation is
            // still running.
            stopVoiceAnimation();
            // The length is divided by 1000 and truncated, with a floor of 1. For example, 2500
            // gives 2'' and 400 gives 0, raised to 1''.
            int duration = (int) (message.getFileLength() / 1000);
            if (duration == 0) {
                duration = 1;
            }
            String tmp = duration + "''";
            durationText.setText(tmp);
            setReplyContent("[语音]");
        } else {
            replyContent.setVisibility(View.VISIBLE);
            // The text is cleared first because setReplyContent leaves the old text in place when
            // it is given an empty string.
            replyContent.setText("");
            setReplyContent(StringUtil.nullToEmpty(message.getBody()));
        }

        return true;
    }

    public void stopVoiceAnimation() {
        if (voiceIcon != null) {
            if (voiceIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) voiceIcon.getDrawable()).stop();
            }
            voiceIcon.setImageResource(R.drawable.chat_audio_default);
        }

    }

    //点击关闭的按钮
    public void setClickCloseListener(OnClickListener clickListener) {
        closeButton.setOnClickListener(clickListener);
    }


    //设置回复的内容
    public void setReplyContent(String replyContent) {
        // Empty input is ignored and does not clear the view. Other input goes through
        // StringHelper.formatContent and then EmojiManager.toDisplayText.
        if (StringUtil.isNotEmpty(replyContent)) {
            replyContent = StringHelper.formatContent(replyContent);
            replyContent = EmojiManager.getInstance().toDisplayText(replyContent);
            this.replyContent.setText(replyContent);
        }
    }


    /**
     * Overrides the id stored by bindReplyMessage. onMessageDeleted and getReplyMsgId read
     * whichever value was set last.
     */
    public void setReplyMsgId(String replyMsgId) {
        this.replyMsgId = replyMsgId;
    }

    //设置回复的对象
    public void setReplyName(String replyName) {
        // An empty name leaves the previous name on screen, so getReplyName can still return it.
        if (StringUtil.isNotEmpty(replyName)) {
            this.replyName.setText(replyName);
        }
    }


    //监听
    private ILayoutCallback listener;

    public void setiLayoutCallback(ILayoutCallback iLayoutCallback) {
        this.listener = iLayoutCallback;
    }
}
