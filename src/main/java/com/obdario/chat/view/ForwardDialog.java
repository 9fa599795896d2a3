/*
 * Shows a confirmation dialog that previews one chat message and the chat it will be forwarded to,
 * then opens that chat with the message attached. The constructor inflates the layout and computes
 * pixel sizes. onCreate sets the content view, initViews finds the widgets and wires the two
 * buttons, and bindData fills the avatar, the name and a text, image or video preview. The target
 * comes from recentMessage when present, otherwise from userInfo. Pressing send dismisses the
 * dialog, starts the chat screen with the message under "SEND_MSG_DATA" and finishes the host, so
 * the context must be an Activity.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Forward message confirmation dialog.
 * Shows a preview of the forwarded message with the option to send directly.
 */
public class ForwardDialog extends BaseDialog {
    /**
     * Inflated once in the constructor. Every widget field below is looked up from it in
     * initViews, so those fields stay null until onCreate runs.
     */
    private View contentView;
    private ImageView avatarView;
    private TextView nameText;
    private ImageView contentImage;
    private RensaVioEmojiTextView emojiText;
    private TextView cancelView;
    private TextView sendView;
    private ImageView playIcon;
    /**
     * Avatar corner radius in pixels. The constructor replaces this default with 5dp converted by
     * dipToPx.
     */
    private int avatarRadius = 10;
    /**
     * Pixel size cap passed to the image loader for typed image previews. The constructor replaces
     * it with 120dp converted by dipToPx, e.g. 360 if that scales by a density of 3.
     */
    private int maxImageSize = 120;
    /**
     * Preferred forward target. When non-null it decides both the header shown and the chat
     * opened, and userInfo is then ignored.
     */
    private RecentMessage recentMessage;
    private UserBaseInfo userInfo;
    /**
     * The message being forwarded. stripMentionTags may rewrite its body in place, and this same
     * object is the one put into the chat intent.
     */
    private ChatMessage chatMessage;

    public ForwardDialog(@NonNull Context context, RecentMessage recentMessage, UserBaseInfo userInfo, ChatMessage chatMessage) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        this.recentMessage = recentMessage;
        this.userInfo = userInfo;
        this.chatMessage = chatMessage;
        // window and context are fields of the base dialog. The transparent background leaves only
        // the inflated layout's own drawing visible.
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent, so the root's layout attributes are ignored. onCreate
        // supplies explicit LayoutParams instead.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_forward, (ViewGroup) null);
        this.avatarRadius = DeviceUiUtils.dipToPx(this.context, 5.0f);
        this.maxImageSize = DeviceUiUtils.dipToPx(this.context, 120.0f);
    }

    /**
     * Load image message content.
     */
    private void loadImageMessage() {
        // Untyped images (no ext, or an image_type other than 1 or 2) are loaded from the body
        // with no size cap (-1). Typed ones fall to the later branches, which pass maxImageSize.
        if (this.chatMessage.getUserExt() == null || (1 != this.chatMessage.getUserExt().getImage_type() && 2 != this.chatMessage.getUserExt().getImage_type())) {
            if (StringUtils2.isNotEmpty(this.chatMessage.getBody())) {
                if (this.chatMessage.getBody().startsWith("http://") || this.chatMessage.getBody().startsWith("https://") || this.chatMessage.getBody().startsWith("file://")) {
                    ImageLoadHelper.displayImage2(this.context, this.contentImage, this.chatMessage.getBody(), ImageOptions2.chatImageOptions, -1);
                } else {
                    // A body without an http, https or file scheme is treated as a key and turned
                    // into a URL by getMessageUrl with "1", so a bare key is never handed to the
                    // loader as is.
                    String thumbUrl = ApiRequests.getMessageUrl(this.chatMessage.getBody(), "1");
                    ImageLoadHelper.displayImage2(this.context, this.contentImage, thumbUrl, ImageOptions2.chatImageOptions, -1);
                }
            }
        } else if (StringUtils2.isNotEmpty(this.chatMessage.getUserExt().getImage_url())) {
            ImageLoadHelper.displayImage2(this.context, this.contentImage, this.chatMessage.getUserExt().getImage_url(), ImageOptions2.chatImageOptions, this.maxImageSize);
        } else if (this.chatMessage.getBody().startsWith("http://") || this.chatMessage.getBody().startsWith("https://") || this.chatMessage.getBody().startsWith("file://")) {
            ImageLoadHelper.displayImage2(this.context, this.contentImage, this.chatMessage.getBody(), ImageOptions2.chatImageOptions, this.maxImageSize);
        }
    }

    /**
     * Initialize view references and click listeners.
     */
    private void initViews() {
        this.avatarView = (ImageView) this.contentView.findViewById(R.id.iv_avatar);
        this.nameText = (TextView) this.contentView.findViewById(R.id.tv_name);
        this.emojiText = (RensaVioEmojiTextView) this.contentView.findViewById(R.id.tv_emoji);
        this.contentImage = (ImageView) this.contentView.findViewById(R.id.iv_content);
        this.cancelView = (TextView) this.contentView.findViewById(R.id.tv_cancel);
        this.sendView = (TextView) this.contentView.findViewById(R.id.tv_send);
        this.playIcon = (ImageView) this.contentView.findViewById(R.id.iv_play);
        // Cancel only closes the dialog, and nothing is forwarded.
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardDialog.this.dismiss();
            }
        });
        this.sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, then navigation. forwardToChat still works because it
                // reads the stored context and fields, which dismissing does not clear.
                ForwardDialog.this.dismiss();
                ForwardDialog.this.forwardToChat();
            }
        });
    }

    /**
     * Forward the message to the target chat.
     * Navigates to either the chat room or 1v1 chat depending on the recent message type.
     */
    private void forwardToChat() {
        if (this.recentMessage != null) {
            // A recent message with a room id always forwards into the current user's family room.
            // The room id, family id, name and logo all come from that family, not from the recent
            // message. Nothing happens if the family or its room id is missing.
            if (StringUtils2.isNotEmpty(this.recentMessage.getRoomID())) {
                if (ApplicationBase.getCurrentUser().getFamily() == null || !StringUtils2.isNotEmpty(ApplicationBase.getCurrentUser().getFamily().getMessageroomid())) {
                    return;
                }
                Intent intent = new Intent(this.context, ChatRoomChatActivity.class);
                intent.putExtra("SEND_MSG_DATA", this.chatMessage);
                intent.putExtra("room_id", ApplicationBase.getCurrentUser().getFamily().getMessageroomid());
                intent.putExtra("familyid", ApplicationBase.getCurrentUser().getFamily().getId());
                intent.putExtra("chatroom_name", StringUtil2.toSafeString(ApplicationBase.getCurrentUser().getFamily().getName()));
                intent.putExtra("pic_background", StringUtil2.toSafeString(ApplicationBase.getCurrentUser().getFamily().getLogo()));
                intent.putExtra("type", 0);
                this.context.startActivity(intent);
                ((Activity) this.context).finish();
                return;
            }
            // This is the one-to-one target from the recent message. Without its user info the
            // send press only dismisses.
            MsUserInfoBean msUserInfo = this.recentMessage.getUserInfo();
            if (msUserInfo == null) {
                return;
            }
            Intent chatIntent = new Intent(this.context, NewChatActivity.class);
            chatIntent.putExtra("userid", msUserInfo.getUserid());
            chatIntent.putExtra("SEND_MSG_DATA", this.chatMessage);
            this.context.startActivity(chatIntent);
            ((Activity) this.context).finish();
            return;
        }
        // Reached only when recentMessage is null. If userInfo is also null, the send press just
        // dismisses.
        if (this.userInfo != null) {
            Intent chatIntent = new Intent(this.context, NewChatActivity.class);
            chatIntent.putExtra("userid", this.userInfo.getUserid());
            chatIntent.putExtra("SEND_MSG_DATA", this.chatMessage);
            this.context.startActivity(chatIntent);
            ((Activity) this.context).finish();
        }
    }

    /**
     * Load video thumbnail for video messages.
     */
    private void loadVideoThumb() {
        int width;
        int height;
        if (this.chatMessage == null) {
            return;
        }
        // The frame size depends only on orientation. A width smaller than the height gives
        // 83x147dp; anything else, equal sides included, gives 135x75dp. For example, a 720x1280
        // video gets the portrait frame and a 1920x1080 video the landscape one. Without
        // video_info the layout size is left as it is.
        if (this.chatMessage.getUserExt() != null && this.chatMessage.getUserExt().getVideo_info() != null) {
            if (StringUtil2.toInt(this.chatMessage.getUserExt().getVideo_info().getVideo_width()) < StringUtil2.toInt(this.chatMessage.getUserExt().getVideo_info().getVideo_height())) {
                width = 83;
                height = 147;
            } else {
                width = 135;
                height = 75;
            }
            ViewGroup.LayoutParams params = this.contentImage.getLayoutParams();
            params.width = DensityUtils.dip2px(this.contentImage.getContext(), width);
            params.height = DensityUtils.dip2px(this.contentImage.getContext(), height);
            this.contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.contentImage.setLayoutParams(params);
        }
        String imageUrl = "";
        // A local file is shown only for the current user's own message whose path is set and
        // still exists on disk. Every other case falls back to getPhotoUrl built from the body.
        if (StringUtils2.nullToEmpty(ApplicationBase.getCurrentUser().getUserid()).equals(this.chatMessage.getFromUserid())
                && StringUtils2.isNotEmpty(this.chatMessage.getLocalFileName())
                && new File(this.chatMessage.getLocalFileName()).exists()) {
            imageUrl = this.chatMessage.getLocalFileName();
        }
        String shownUrl = StringUtils2.isEmpty(imageUrl) ? ApiRequests.getPhotoUrl(this.chatMessage.getBody()) : imageUrl;
        RensaVioImageLoader.getInstance().displayDefault(this.contentImage.getContext(), shownUrl, this.contentImage);
    }

    /**
     * Bind data to the dialog views.
     * Sets avatar, name, and content based on message type.
     */
    private void bindData() {
        if (this.recentMessage != null) {
            // The family header is used only when the room id equals the app's family message room
            // id and the user has a family. Any other room id goes on to the user-info check.
            if (StringUtils2.isNotEmpty(this.recentMessage.getRoomID()) && this.recentMessage.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId()) && ApplicationBase.getCurrentUser().getFamily() != null) {
                FamilyInfo family = ApplicationBase.getCurrentUser().getFamily();
                RensaVioImageLoader.getInstance().displayAnimatedSized(this.context, StringUtils2.nullToEmpty(family.getLogo()), this.avatarView, this.avatarRadius, R.drawable.obdario_person_icon);
                this.nameText.setText(StringUtils2.nullToEmpty(family.getName()));
            } else if (this.recentMessage.getUserInfo() != null) {
                UserInfo user = this.recentMessage.getUserInfo();
                RensaVioImageLoader.getInstance().displayAnimatedSized(this.context, StringUtils2.nullToEmpty(user.getAvatar()), this.avatarView, this.avatarRadius, R.drawable.obdario_person_icon);
                // isfollowed must be empty or numeric, since Integer.parseInt throws otherwise. A
                // value of 3 shows the nickname only. Any other value prefers a non-empty remark,
                // so an empty remark falls back to the nickname.
                if (StringUtils2.isEmpty(user.getIsfollowed()) || Integer.parseInt(user.getIsfollowed()) != 3) {
                    this.nameText.setText(StringUtils2.isNotEmpty(user.getRemark()) ? user.getRemark() : StringUtils2.nullToEmpty(user.getNickname()));
                } else {
                    this.nameText.setText(StringUtils2.nullToEmpty(user.getNickname()));
                }
            } else {
                // With no header data, only the placeholder avatar is set and the name keeps
                // whatever the layout holds.
                this.avatarView.setImageResource(R.drawable.obdario_person_icon);
            }
        } else if (this.userInfo != null) {
            RensaVioImageLoader.getInstance().displayAnimatedSized(this.context, StringUtils2.nullToEmpty(this.userInfo.getAvatar()), this.avatarView, this.avatarRadius, R.drawable.obdario_person_icon);
            if (StringUtils2.isEmpty(this.userInfo.getIsfollowed()) || Integer.parseInt(this.userInfo.getIsfollowed()) != 3) {
                this.nameText.setText(StringUtils2.isNotEmpty(this.userInfo.getRemark()) ? this.userInfo.getRemark() : StringUtils2.nullToEmpty(this.userInfo.getNickname()));
            } else {
                this.nameText.setText(StringUtils2.nullToEmpty(this.userInfo.getNickname()));
            }
        }
        if (this.chatMessage != null) {
            boolean isImage;
            // commType 1 is always an image. commType 7 counts as an image only with an ext whose
            // image_type is non-zero: type 7 with image_type 2 shows a picture, while type 7
            // without an ext shows text.
            if (this.chatMessage.getCommType() == 1) {
                isImage = true;
            } else if (this.chatMessage.getCommType() != 7 || this.chatMessage.getUserExt() == null || this.chatMessage.getUserExt().getImage_type() == 0) {
                isImage = false;
            } else {
                isImage = true;
            }
            if (isImage) {
                this.contentImage.setVisibility(View.VISIBLE);
                this.emojiText.setVisibility(View.GONE);
                loadImageMessage();
            } else if (this.chatMessage.getCommType() == 10) {
                this.contentImage.setVisibility(View.VISIBLE);
                this.emojiText.setVisibility(View.GONE);
                this.playIcon.setVisibility(View.VISIBLE);
                loadVideoThumb();
            } else {
                this.emojiText.setVisibility(View.VISIBLE);
                this.contentImage.setVisibility(View.GONE);
                // Runs before the body is read, so matching mention tags are removed from the
                // message object itself, which is later forwarded. The next line strips tags again
                // on the displayed copy whether or not the pattern matched.
                stripMentionTags();
                String body = StringUtil2.stripAtTags(StringUtils2.nullToEmpty(this.chatMessage.getBody()));
                String span = EmojiManager.getInstance().convertToEmoji(body);
                this.emojiText.setText(span);
            }
        }
    }

    /**
     * Remove mention XML tags from the message body if present.
     */
    private void stripMentionTags() {
        if (StringUtils2.isEmpty(this.chatMessage.getBody())) {
            return;
        }
        // Matches a non-greedy tag wrapping an @ mention whose url is a userinfo link with a
        // userid query. It serves only as a test before stripAtTags rewrites the body.
        Pattern pattern = Pattern.compile("<tag url=\"obdario://userinfo\\?userid=.*?\">@.*?</tag>");
        if (pattern.matcher(this.chatMessage.getBody()).find()) {
            this.chatMessage.setBody(StringUtil2.stripAtTags(this.chatMessage.getBody()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is the limited screen width minus 60dp, and the height wraps content (-2);
        // e.g. 1080px minus a 180px margin gives 900px. initViews must run before bindData, which
        // writes into the views it finds.
        super.setContentView(this.contentView, new ViewGroup.LayoutParams(getLimitedScreenWidth() - dpToPx(60), -2));
        initViews();
        bindData();
    }
}
