/*
 * Turns a one-to-one chat history into list rows, one layout per message kind, for ChatActivity.
 * getView reads each message's comm type and hands it to a builder for text, image, voice, call,
 * tip, activity or CP rank rows. The builders share bindAvatar, bindStatus, shouldShowTime and
 * formatTime for avatars, send status and time headers. Image loads and voice downloads change a
 * message's state, save it through the user's ChatMessageDao and call notifyDataSetChanged, so the
 * rows are built again with the new state. User actions go back to the activity through the
 * ResultCallback as an integer code plus the row position. release stops the emoji helper thread
 * that the constructor starts.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.DimenUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.luck.picture.lib.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.ChatImagePagerActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.CpRankMessage;
import com.obdario.chat.floating.OfficialServiceChat;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.util.ObjectPool;
import com.obdario.network.api.ApiRequests;
import com.obdario.user.model.UserInfo;
import com.obdario.view.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * The adapter keeps the state for one conversation: the friend id and that friend's cached profile
 * for incoming avatars, one emoji helper and two reused face configs for all rows, and
 * playingPosition, which ties voice playback to a single row.
 */
@SuppressLint({"SimpleDateFormat"})
public class ChatMessageAdapter extends BaseAdapter {
    // Month-day format used by formatTime for messages older than the current month's today or
    // yesterday; timeFormat below gives the hour and minute.
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    private FaceUtil.FaceConfig defaultFaceOptions;
    private FaceUtil.FaceConfig defaultGifFaceOptions;
    private FaceGifHelper emojiHelper;
    private String friendId = "";
    private LayoutInflater inflater;
    // Held by reference, not copied, so changes the caller makes to this list show up after the
    // next notifyDataSetChanged.
    private LinkedList<ChatMessage> messages;
    // The row whose voice is tied to playback, or -1 for none. Voice clicks and setPlayingPosition
    // set it, and buildVoiceView compares it with each row's position to decide whether to show
    // the playing animation.
    private int playingPosition = -1;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    // Null until setCallback is called. Text, call and image rows call it on long-click without a
    // null check, so it must be set before those rows can be long-pressed.
    ResultCallback callback = null;
    private UserInfo userInfo = null;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    private ChatActivity activity;
    // Created on the thread that builds the adapter, normally the UI thread. It is used only to
    // start the voice play animation 200 ms after the row is built.
    private Handler handler = new Handler();

    public ChatMessageAdapter(ChatActivity chatActivity, LinkedList<ChatMessage> messages, String friendId) {
        this.activity = chatActivity;
        this.messages = messages;
        this.emojiHelper = new FaceGifHelper(this.activity);
        this.emojiHelper.setEnabled(false);
        this.emojiHelper.setFaceSize(R.color.common_c_2bb2ff);
        // The helper's thread keeps running until release is called, so the owning activity has to
        // call release when it is done with the adapter.
        this.emojiHelper.startThread();
        this.inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        new ObjectPool(1);
        this.friendId = friendId;
        // Starts as the cached profile for friendId and can be replaced by setUserInfo. If it is
        // null, incoming avatars keep the layout's default image.
        this.userInfo = new UserCacheManager().getUserInfo(friendId);
        // imageOptions is used for activity-card pictures. avatarOptions shows the default avatar
        // while loading and on failure, and rounds the corners by 4 dp converted to pixels.
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        this.avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.personal_default_avatar).showImageOnFail(R.drawable.personal_default_avatar).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(chatActivity, 4.0f))).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    // Builds a text bubble. "receiver" messages get the receive layout and every other send type
    // gets the send layout. The row gets the avatar, the send status, an optional time header and
    // the emoji-rendered body.
    private View buildTextView(final int position, final ChatMessage message) {
        View row;
        if ("receiver".equals(message.getMsgSendType())) {
            row = this.inflater.inflate(R.layout.chat_single_text_receive_layout, null, false);
        } else {
            row = this.inflater.inflate(R.layout.chat_single_text_send_layout, null, false);
        }
        TextView timeText = (TextView) row.findViewById(R.id.tv_msg_time);
        TextView statusText = (TextView) row.findViewById(R.id.tv_msg_status);
        ImageView avatarView = (ImageView) row.findViewById(R.id.iv_avatar);
        TextView messageText = (TextView) row.findViewById(R.id.msg_text);
        bindAvatar(message, avatarView);
        bindStatus(message, statusText);
        // A time header needs a positive create time and a gap from the previous row accepted by
        // shouldShowTime. Otherwise it is hidden with GONE (8).
        if (message.getCreateTime() <= 0 || !shouldShowTime(position, position - 1)) {
            timeText.setVisibility(8);
        } else {
            timeText.setText(formatTime(message.getCreateTime()));
            timeText.setVisibility(0);
        }
        if (!StringUtil2.isBlank(message.getBody())) {
            // The body goes through CategoryUtils.expandEmojiText before showFaceSpans, which
            // receives the message id, the shared static-face and GIF-face configs, and the target
            // view.
            this.emojiHelper.showFaceSpans(message.getMsgID(), messageText, CategoryUtils.expandEmojiText(message.getBody()), getFaceOptions(FaceUtil.FaceType.DefaultFace), getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
            // LinkMovementMethod lets link spans in the rendered body react to taps.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        messageText.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // Code 15 with the row position reports the long-press. Returning false leaves the
                // event unconsumed.
                ChatMessageAdapter.this.callback.callback(15, Integer.valueOf(position));
                return false;
            }
        });
        return row;
    }

    // Sets the avatar image and its click for one row. Sent rows use the logged-in user from
    // ApplicationBase, and with no current user nothing is bound. Other rows use this.userInfo and
    // friendId.
    private void bindAvatar(ChatMessage chatMessage, ImageView avatarView) {
        if ("send".equals(chatMessage.getMsgSendType())) {
            if (ApplicationBase.getCurrentUserInfo() != null) {
                if (!StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                    ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUserInfo().getAvatar(), avatarView, this.avatarOptions);
                }
                avatarView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Opened for result with request code 10007, so the answer comes back to
                        // ChatActivity's activity-result handling.
                        UserInfoDetailLauncher.startUserInfoDetailForResult(ChatMessageAdapter.this.activity, ApplicationBase.getCurrentUserInfo().getUserid(), "xms_8000", "", 10007);
                    }
                });
            }
        } else {
            MsUserInfoBean msUserInfoBean = this.userInfo;
            if (msUserInfoBean != null && !StringUtil2.isBlank(msUserInfoBean.getAvatar())) {
                ImageLoader.getInstance().displayImage(this.userInfo.getAvatar(), avatarView, this.avatarOptions);
            }
            avatarView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A tap on the friend's avatar opens their profile only when
                    // OfficialServiceChat allows it for this friendId. Otherwise the tap does
                    // nothing.
                    if (OfficialServiceChat.isJumpAllowed(ChatMessageAdapter.this.friendId)) {
                        UserInfoDetailLauncher.startUserInfoDetail(ChatMessageAdapter.this.activity, ChatMessageAdapter.this.friendId, "xms_8000");
                    }
                }
            });
        }
        // The view theme is applied in both branches, including when no image was loaded.
        ViewHelper.getInstance().applyTheme(avatarView);
    }

    // Looked up on each call from the "userid" in shared preferences, so reads and writes go to
    // the DAO of whoever is logged in at that moment.
    private ChatMessageDao getChatDao() {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    // Same day, or a later day in the same month of the same year, shows "HH:mm"; past that only
    // the month and day of month are compared. One day earlier in the same month shows "昨天" plus
    // the time. Anything else shows "MM-dd". If now is 15 March, then 14 March 21:30 gives "昨天21:30",
    // 12 March gives "03-12", and 28 February gives "02-28".
    private String formatTime(long time) {
        Date date = new Date(time);
        Date now = new Date(System.currentTimeMillis());
        if (now.getYear() == date.getYear() && now.getMonth() == date.getMonth() && now.getDate() - date.getDate() <= 0) {
            return this.timeFormat.format(date);
        }
        if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 1) {
            return "昨天" + this.timeFormat.format(date);
        } else if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 2) {
            return this.dateFormat.format(date);
        } else {
            return this.dateFormat.format(date);
        }
    }

    // Builds a system activity card. The message body is parsed into an ActivityEntity, and its
    // type picks which of the two cards is visible. The time is shown without the shouldShowTime
    // check.
    private View buildActivityView(final int position, final ChatMessage message) {
        View row = this.inflater.inflate(R.layout.chat_activity_layout, null, false);
        final CardView activityCard = (CardView) row.findViewById(R.id.activity_layout);
        final CardView detailCard = (CardView) row.findViewById(R.id.detail_layout);
        final ImageView detailImage = (ImageView) row.findViewById(R.id.detail_image);
        ImageView closeIcon = (ImageView) row.findViewById(R.id.iv_close);
        final TextView detailTitle = (TextView) row.findViewById(R.id.detail_title);
        final TextView activityTitle = (TextView) row.findViewById(R.id.activity_title);
        final TextView activityDesc = (TextView) row.findViewById(R.id.activity_desc);
        TextView timeText = (TextView) row.findViewById(R.id.tv_msg_time);
        if (message != null) {
            timeText.setText(formatTime(message.getCreateTime()));
            final ActivityEntity entity = new ConfigResponseParser().parseActivityEntity(message.getBody());
            // For "text", the activity_layout card is hidden and detail_layout is shown.
            // activity_title and activity_desc are filled, and the description is rendered with
            // emoji spans and tappable links.
            if (entity.getType().equals("text")) {
                activityCard.setVisibility(8);
                detailCard.setVisibility(0);
                activityTitle.setText(entity.getTitle());
                this.emojiHelper.showFaceSpans(message.getMsgID(), activityDesc, entity.getBody().getDesc(), getFaceOptions(FaceUtil.FaceType.DefaultFace), getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
                activityDesc.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (entity.getType().equals("teletext")) {
                ImageLoader.getInstance().displayImage(entity.getBody().getImg(), detailImage, this.imageOptions);
                detailTitle.setText(entity.getTitle());
                activityCard.setVisibility(0);
                detailCard.setVisibility(8);
                detailImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ConfigResponseParser.openLink(entity.getBody().getHref(), ChatMessageAdapter.this.activity);
                    }
                });
                detailTitle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ConfigResponseParser.openLink(entity.getBody().getHref(), ChatMessageAdapter.this.activity);
                    }
                });
            } else {
                // Any other type hides both cards, so only the time line is left.
                activityCard.setVisibility(8);
                detailCard.setVisibility(8);
            }
        }
        return row;
    }

    // Builds a call record row. It uses the same avatar and time-header rules as text rows, but
    // bindStatus is not applied.
    private View buildCallView(final int position, final ChatMessage message) {
        View row;
        if ("receiver".equals(message.getMsgSendType())) {
            row = this.inflater.inflate(R.layout.chat_single_call_receive_layout, null, false);
        } else {
            row = this.inflater.inflate(R.layout.chat_single_call_send_layout, null, false);
        }
        TextView timeText = (TextView) row.findViewById(R.id.tv_msg_time);
        ImageView avatarView = (ImageView) row.findViewById(R.id.iv_avatar);
        TextView messageText = (TextView) row.findViewById(R.id.msg_text);
        bindAvatar(message, avatarView);
        // Sent messages are labelled "去电" and all others "来电".
        if ("send".equals(message.getMsgSendType())) {
            messageText.setText("去电");
        } else {
            messageText.setText("来电");
        }
        if (message.getCreateTime() <= 0 || !shouldShowTime(position, position - 1)) {
            timeText.setVisibility(8);
        } else {
            timeText.setText(formatTime(message.getCreateTime()));
            timeText.setVisibility(0);
        }
        // A non-blank body is then passed to showFaceSpans for the same view. Unlike text rows, it
        // is not run through expandEmojiText first.
        if (!StringUtil2.isBlank(message.getBody())) {
            this.emojiHelper.showFaceSpans(message.getMsgID(), messageText, message.getBody(), getFaceOptions(FaceUtil.FaceType.DefaultFace), getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        messageText.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                ChatMessageAdapter.this.callback.callback(15, Integer.valueOf(position));
                return false;
            }
        });
        return row;
    }

    // Builds a CP rank card from the message's userExt cp_rank data. getView routes here only when
    // ChatMessageUtils.isCpRankMessage accepts the message and its comm type matches none of the
    // earlier branches.
    private View buildCpRankView(final int position, final ChatMessage message) {
        View row = this.inflater.inflate(R.layout.chat_item_cp_rank, null, false);
        View bgView = row.findViewById(R.id.ll_bg);
        View lightView = row.findViewById(R.id.bg_light);
        View container = row.findViewById(R.id.ll_bg_container);
        ImageView leftAvatar = (ImageView) row.findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        ImageView heartIcon = (ImageView) row.findViewById(R.id.iv_heart);
        ImageView rightAvatar = (ImageView) row.findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_right);
        TextView leftTitle = (TextView) row.findViewById(R.id.tv_left_title);
        TextView leftValue = (TextView) row.findViewById(R.id.tv_left_value);
        TextView rightTitle = (TextView) row.findViewById(R.id.common_right_title);
        TextView rightValue = (TextView) row.findViewById(R.id.common_right_value_group);
        TextView closeLabel = (TextView) row.findViewById(R.id.tv_view);
        // Both optional labels start hidden, and the close_value check below shows one of them.
        rightValue.setVisibility(8);
        closeLabel.setVisibility(8);
        final CpRankMessage cp_rank = message.getUserExt().getCp_rank();
        SdkImageLoader.getInstance().displayUrlWithPlaceholder(leftAvatar.getContext(), cp_rank.getMy_avatar(), leftAvatar, 0);
        SdkImageLoader.getInstance().displayUrlWithPlaceholder(rightAvatar.getContext(), cp_rank.getTo_avatar(), rightAvatar, 0);
        leftTitle.setText(cp_rank.getLeft_title());
        leftValue.setText(cp_rank.getLeft_value());
        rightTitle.setText(cp_rank.getRight_title());
        // A non-empty close_value shows the tappable close label, which opens close_tag, in place
        // of right_value. Otherwise right_value is shown and the label stays hidden.
        if (StringUtils2.isNotEmpty(cp_rank.getClose_value())) {
            closeLabel.setVisibility(0);
            rightValue.setVisibility(8);
            closeLabel.setText(cp_rank.getClose_value());
            closeLabel.setOnClickListener(view -> ConfigResponseParser.openLink(cp_rank.getClose_tag(), view.getContext()));
        } else {
            closeLabel.setVisibility(8);
            rightValue.setVisibility(0);
            rightValue.setText(cp_rank.getRight_value());
        }
        // A tap anywhere on the card container opens click_tag.
        container.setOnClickListener(view -> ConfigResponseParser.openLink(cp_rank.getClick_tag(), view.getContext()));
        ((TextView) row.findViewById(R.id.tv_msg_time)).setText(formatTime(message.getCreateTime()));
        // the last item gets extra bottom space
        if (position == getCount() - 1) {
            bgView.setPadding(0, bgView.getPaddingTop(), 0, DimenUtils.dipToPx(ApplicationBase.instance, 20));
        } else {
            bgView.setPadding(0, bgView.getPaddingTop(), 0, 0);
        }
        ViewHelper.getInstance().applyTheme(leftAvatar, rightAvatar, heartIcon, lightView);
        return row;
    }

    // Tip rows show only the body text, with no avatar, time header or listeners.
    private View buildTipView(int position, ChatMessage chatMessage) {
        View row = this.inflater.inflate(R.layout.chat_single_tip_message_layout, null, false);
        ((TextView) row.findViewById(R.id.tips)).setText(chatMessage.getBody());
        return row;
    }

    // Builds a picture bubble. A local file is tried first, then the remote body, then a failure
    // placeholder. The picture's height is clamped to between 80 and 120 dp in pixels, and the
    // picture frame takes the scaled size.
    private View buildImageView(final int position, final ChatMessage message) {
        View row;
        if ("receiver".equals(message.getMsgSendType())) {
            row = this.inflater.inflate(R.layout.chat_single_image_receive_layout, null, false);
        } else {
            row = this.inflater.inflate(R.layout.chat_single_image_send_layout, null, false);
        }
        TextView timeText = (TextView) row.findViewById(R.id.tv_msg_time);
        TextView statusText = (TextView) row.findViewById(R.id.tv_msg_status);
        ImageView avatarView = (ImageView) row.findViewById(R.id.iv_avatar);
        ImageView stateIcon = (ImageView) row.findViewById(R.id.iv_msg_state);
        ImageView photoView = (ImageView) row.findViewById(R.id.iv_msg_image);
        LinearLayout bubbleLayout = (LinearLayout) row.findViewById(R.id.fm_photo_imageview);
        RelativeLayout photoFrame = (RelativeLayout) row.findViewById(R.id.rl_error_img);
        ImageView errorIcon = (ImageView) row.findViewById(R.id.iv_error_img);
        TextView errorText = (TextView) row.findViewById(R.id.tv_error_img);
        bindAvatar(message, avatarView);
        bindStatus(message, statusText);
        if (message.getCreateTime() <= 0 || !shouldShowTime(position, position - 1)) {
            timeText.setVisibility(8);
        } else {
            timeText.setText(formatTime(message.getCreateTime()));
            timeText.setVisibility(0);
        }
        // A non-empty local file name wins over the remote body, so a picture the user has just
        // sent is shown from disk.
        if (message.getLocalFileName() != null && !"".equals(message.getLocalFileName())) {
            final String localFileName = message.getLocalFileName();
            if (localFileName != null) {
                photoView.setTag(localFileName);
                // Decoded synchronously on the calling thread, from the path stored on the
                // message.
                Bitmap decoded = BitmapFactory.decodeFile(localFileName);
                int height = decoded.getHeight();
                int maxHeight = DensityUtils.dipToPx(this.activity, 120.0f);
                int minHeight = DensityUtils.dipToPx(this.activity, 80.0f);
                // If dipToPx gives 240 for 80 dp and 360 for 120 dp, a 200 px tall picture is
                // scaled to 240, a 500 px one to 360, and a 300 px one keeps 300.
                if (height < minHeight) {
                    height = minHeight;
                }
                if (height > maxHeight) {
                    height = maxHeight;
                }
                Bitmap scaled = BitmapUtils.scaleBitmap(decoded, height);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaled.getWidth(), scaled.getHeight());
                int margin = DensityUtils.dipToPx(this.activity, 5.0f);
                // Sent bubbles get a 5 dp right margin and the send background. Received ones get
                // a left margin and the receive background.
                if ("send".equals(message.getMsgSendType())) {
                    layoutParams.setMargins(0, 0, margin, 0);
                    bubbleLayout.setBackgroundResource(R.drawable.chat_bubble_send);
                } else {
                    layoutParams.setMargins(margin, 0, 0, 0);
                    bubbleLayout.setBackgroundResource(R.drawable.chat_bubble_receive);
                }
                photoFrame.setLayoutParams(layoutParams);
                photoView.setImageBitmap(scaled);
                errorIcon.setVisibility(8);
                errorText.setVisibility(8);
            }
        } else if (!StringUtil2.isBlank(message.getBody())) {
            // The view is tagged with the body so onLoadingComplete can check the view still
            // belongs to this message. The URL comes from ApiRequests.getMessageUrl.
            final String body = message.getBody();
            photoView.setTag(body);
            ImageLoader.getInstance().displayImage(ApiRequests.getMessageUrl(message.getBody()), photoView, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build(), new ImageLoadingListener() {
                public void onLoadingCancelled(String str, View view) {
                }

                public void onLoadingStarted(String str, View view) {
                }

                // A failed fetch marks the message failed (state 4) in memory and in the DAO, then
                // redraws. bindStatus then shows the error indicator for sent messages. Only a change
                // of state redraws: the redraw loads the image again.
                public void onLoadingFailed(String str, View view, FailReason failReason) {
                    if (message.getState() != 4) {
                        message.setState(4);
                        ChatMessageAdapter.this.getChatDao().updateState(message.getMsgID(), 4);
                        ChatMessageAdapter.this.notifyDataSetChanged();
                    }
                }

                public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                    String tag = (String) view.getTag();
                    // skip resizing when the view has been reused for another image
                    if (body.equals(tag)) {
                        // The same 80 to 120 dp clamp and bubble margins as the local-file branch,
                        // applied to the downloaded bitmap.
                        int height = bitmap.getHeight();
                        int maxHeight = DensityUtils.dipToPx(ChatMessageAdapter.this.activity, 120.0f);
                        int minHeight = DensityUtils.dipToPx(ChatMessageAdapter.this.activity, 80.0f);
                        if (height < minHeight) {
                            height = minHeight;
                        }
                        if (height > maxHeight) {
                            height = maxHeight;
                        }
                        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, height);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaled.getWidth(), scaled.getHeight());
                        int margin = DensityUtils.dipToPx(ChatMessageAdapter.this.activity, 5.0f);
                        if ("send".equals(message.getMsgSendType())) {
                            layoutParams.setMargins(0, 0, margin, 0);
                            bubbleLayout.setBackgroundResource(R.drawable.chat_bubble_send);
                        } else {
                            layoutParams.setMargins(margin, 0, 0, 0);
                            bubbleLayout.setBackgroundResource(R.drawable.chat_bubble_receive);
                        }
                        photoFrame.setLayoutParams(layoutParams);
                        photoView.setImageBitmap(scaled);
                    }
                    // A successful load moves the message to state 1 in memory and in the DAO. As
                    // with failures, the redraw happens only on a change of state.
                    if (message.getState() != 1) {
                        message.setState(1);
                        ChatMessageAdapter.this.getChatDao().updateState(message.getMsgID(), 1);
                        ChatMessageAdapter.this.notifyDataSetChanged();
                    }
                }
            }, new ImageLoadingProgressListener() {
                public void onProgressUpdate(String str, View view, int i, int i2) {
                }
            });
        } else {
            // With neither a local file nor a body, the failed-image drawable is scaled to 80 dp
            // and shown with the error icon and text.
            Bitmap failedBitmap = BitmapUtils.drawableToBitmap(this.activity.getResources().getDrawable(R.drawable.android_loadimg_failed));
            errorIcon.setVisibility(0);
            errorText.setVisibility(0);
            int placeholderHeight = DensityUtils.dipToPx(this.activity, 80.0f);
            Bitmap scaledPlaceholder = BitmapUtils.scaleBitmap(failedBitmap, placeholderHeight);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(scaledPlaceholder.getWidth(), scaledPlaceholder.getHeight());
            int margin = DensityUtils.dipToPx(this.activity, 5.0f);
            if ("send".equals(message.getMsgSendType())) {
                layoutParams2.setMargins(0, 0, margin, 0);
                bubbleLayout.setBackgroundResource(R.drawable.chat_bubble_send);
            } else {
                layoutParams2.setMargins(margin, 0, 0, 0);
                bubbleLayout.setBackgroundResource(R.drawable.chat_bubble_receive);
            }
            photoFrame.setLayoutParams(layoutParams2);
            photoView.setImageBitmap(scaledPlaceholder);
        }
        // State 0 shows the loading indicator with the R.anim.loading animation.
        if (message.getState() == 0) {
            stateIcon.setVisibility(0);
            AppUtils.startViewAnimation(this.activity, stateIcon, R.anim.loading);
        } else {
            stateIcon.setVisibility(8);
            errorIcon.setVisibility(8);
            errorText.setVisibility(8);
        }
        bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                ChatMessageAdapter.this.callback.callback(15, Integer.valueOf(position));
                return false;
            }
        });
        // A tap opens ChatImagePagerActivity with the friend id and this message id.
        bubbleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ChatMessageAdapter.this.activity, ChatImagePagerActivity.class);
                intent.putExtra("friendId", ChatMessageAdapter.this.friendId);
                intent.putExtra("msgID", message.getMsgID());
                ChatMessageAdapter.this.activity.startActivity(intent);
            }
        });
        return row;
    }

    // Only sent messages are touched. Received rows keep the status view as the layout defines it.
    private void bindStatus(ChatMessage chatMessage, TextView statusText) {
        if ("send".equals(chatMessage.getMsgSendType())) {
            // A failed sent message (state 4) shows the error indicator as the status background,
            // with empty text.
            if (chatMessage.getState() == 4) {
                statusText.setText("");
                statusText.setBackgroundResource(R.drawable.indicator_error);
                statusText.setVisibility(0);
            } else if (chatMessage.getAck() == 1) {
                statusText.setText("已读");
                statusText.setBackgroundResource(R.drawable.has_read_text);
                statusText.setVisibility(8);
            } else {
                statusText.setVisibility(8);
            }
        }
    }

    // Builds a voice bubble: duration label and width, avatar, status, time header, unread dot,
    // play animation, a one-time download of incoming audio, and the play, stop and long-press
    // handling.
    @SuppressLint({"SimpleDateFormat"})
    private View buildVoiceView(final int position, final ChatMessage chatMessage) {
        View row;
        if ("receiver".equals(chatMessage.getMsgSendType())) {
            row = this.inflater.inflate(R.layout.chat_single_voice_receive_layout, null, false);
        } else {
            row = this.inflater.inflate(R.layout.chat_single_voice_send_layout, null, false);
        }
        final ImageView gifIcon = (ImageView) row.findViewById(R.id.iv_play_gif);
        final ImageView playIcon = (ImageView) row.findViewById(R.id.iv_play);
        ImageView stateIcon = (ImageView) row.findViewById(R.id.iv_msg_state);
        TextView receiveTimeText = (TextView) row.findViewById(R.id.tv_time);
        ImageView unreadDot = (ImageView) row.findViewById(R.id.iv_voice_point);
        LinearLayout voiceLayout = (LinearLayout) row.findViewById(R.id.layout_voice);
        TextView durationText = (TextView) row.findViewById(R.id.tv_voice_time);
        // fileLength is taken as milliseconds. For 5400 it shows "5'". Anything under 1000 gives 0
        // seconds and leaves the layout's own width.
        if (chatMessage.getFileLength() > 0) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                Long seconds = Long.valueOf(Long.valueOf(chatMessage.getFileLength()).longValue() / 1000);
                sb.append(seconds);
                sb.append("'");
                durationText.setText(sb.toString());
                // the voice bubble grows with the length in seconds
                if ("send".equals(chatMessage.getMsgSendType()) && seconds > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voiceLayout.getLayoutParams();
                    // For 5 seconds the width is 60 dp in pixels plus ScreenUtil.dpToPx(5). Any
                    // exception here is swallowed, which keeps the layout width.
                    layoutParams.width = (int) (TypedValue.applyDimension(1, 60.0f, this.activity.getResources().getDisplayMetrics()) + ScreenUtil.dpToPx(seconds));
                    voiceLayout.setLayoutParams(layoutParams);
                } else if ("receiver".equals(chatMessage.getMsgSendType()) && seconds > 0) {
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) voiceLayout.getLayoutParams();
                    layoutParams2.width = (int) (TypedValue.applyDimension(1, 60.0f, this.activity.getResources().getDisplayMetrics()) + ScreenUtil.dpToPx(seconds));
                    voiceLayout.setLayoutParams(layoutParams2);
                }
            } catch (Exception unused) {
            }
        }
        final ImageView avatarView = (ImageView) row.findViewById(R.id.iv_avatar);
        bindAvatar(chatMessage, avatarView);
        bindStatus(chatMessage, (TextView) row.findViewById(R.id.tv_msg_status));
        TextView timeText = (TextView) row.findViewById(R.id.tv_msg_time);
        if (chatMessage.getCreateTime() <= 0 || !shouldShowTime(position, position - 1)) {
            timeText.setVisibility(8);
        } else {
            timeText.setText(formatTime(chatMessage.getCreateTime()));
            timeText.setVisibility(0);
        }
        String receiveTime = "";
        try {
            if (chatMessage.getCreateTime() > 0) {
                receiveTime = new SimpleDateFormat("HH:mm").format(new Date(Long.valueOf(chatMessage.getCreateTime()).longValue()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // State 0 shows the loading indicator.
        if (chatMessage.getState() == 0) {
            stateIcon.setVisibility(0);
            AppUtils.startViewAnimation(this.activity, stateIcon, R.anim.loading);
        } else {
            stateIcon.setVisibility(8);
        }
        if ("send".equals(chatMessage.getMsgSendType())) {
            unreadDot.setVisibility(8);
        } else if ("receiver".equals(chatMessage.getMsgSendType())) {
            receiveTimeText.setText(receiveTime);
            receiveTimeText.setVisibility(8);
            // Incoming voice rows show the dot only in state 5, the state VoiceDownloadTask sets
            // when a download succeeds.
            if (chatMessage.getState() == 5) {
                unreadDot.setVisibility(0);
            } else {
                unreadDot.setVisibility(8);
            }
        }
        // The playing animation is shown only when the message's play flag is set, the activity's
        // autoPlayNext is on and this row is playingPosition. Each of the three can end it.
        if (chatMessage.isPlayFlag() && this.activity.autoPlayNext && position == this.playingPosition) {
            playIcon.setVisibility(0);
            gifIcon.setVisibility(8);
            playIcon.setBackgroundDrawable("send".equals(chatMessage.getMsgSendType()) ? (AnimationDrawable) this.activity.getResources().getDrawable(R.drawable.voice_send_play01) : (AnimationDrawable) this.activity.getResources().getDrawable(R.drawable.voice_receive_play01));
            Handler handler = this.handler;
            if (handler != null) {
                // The AnimationDrawable is started 200 ms later through the shared handler, and
                // only if the background is still an AnimationDrawable when that runs.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        ImageView icon = playIcon;
                        if (icon != null && (icon.getBackground() instanceof AnimationDrawable)) {
                            playIcon.setFocusable(true);
                            ((AnimationDrawable) playIcon.getBackground()).start();
                        }
                    }
                }, 200);
            }
        } else {
            gifIcon.setVisibility(0);
            playIcon.setVisibility(8);
            // Otherwise the static icon is shown. Any running animation is stopped, and the play
            // icon's image and background are cleared on the view's next message-queue turn.
            final AnimationDrawable animationDrawable = (AnimationDrawable) playIcon.getBackground();
            playIcon.post(new Runnable() {
                public void run() {
                    AnimationDrawable drawable = animationDrawable;
                    if (drawable != null) {
                        drawable.stop();
                    }
                    ImageView icon = playIcon;
                    if (icon != null) {
                        icon.setImageDrawable(null);
                        playIcon.setBackgroundDrawable(null);
                    }
                }
            });
        }
        // mark the voice as being fetched and download it
        if (!StringUtil2.isBlank(chatMessage.getBody()) && chatMessage.getState() == 0) {
            // Changing to state 11 before starting keeps later redraws of this row from starting a
            // second download for the same message.
            chatMessage.setState(11);
            getChatDao().updateState(chatMessage.getMsgID(), 11);
            new VoiceDownloadTask().execute(new ChatMessage[]{chatMessage});
        }
        voiceLayout.setTag(Integer.valueOf(position));
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without autoPlayNext, every click asks the activity to play (code 16) and
                // records this row. With autoPlayNext, a different row does the same, while the
                // current row is stopped with code 17.
                if (!ChatMessageAdapter.this.activity.autoPlayNext) {
                    // Incoming voices in state 4 or 0 ignore the click. Sent voices are playable
                    // in any state.
                    if (chatMessage.getState() == 4 || chatMessage.getState() == 0) {
                        if (!"send".equals(chatMessage.getMsgSendType())) {
                            return;
                        }
                    }
                    if (ChatMessageAdapter.this.callback != null) {
                        ChatMessageAdapter.this.callback.callback(16, Integer.valueOf(position));
                    }
                    ChatMessageAdapter.this.playingPosition = position;
                } else if (ChatMessageAdapter.this.playingPosition != position) {
                    if (ChatMessageAdapter.this.callback != null) {
                        ChatMessageAdapter.this.callback.callback(16, Integer.valueOf(position));
                    }
                    ChatMessageAdapter.this.playingPosition = position;
                } else {
                    if (!(ChatMessageAdapter.this.messages == null || ChatMessageAdapter.this.messages.get(ChatMessageAdapter.this.playingPosition) == null)) {
                        // Clearing the flag before code 17 means the next redraw of this row drops
                        // the playing animation. The proximity wake lock is released as playback
                        // stops.
                        ChatMessageAdapter.this.messages.get(ChatMessageAdapter.this.playingPosition).setPlayFlag(false);
                    }
                    if (ChatMessageAdapter.this.callback != null) {
                        ChatMessageAdapter.this.callback.callback(17, Integer.valueOf(position));
                    }
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        });
        voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                if (ChatMessageAdapter.this.callback != null) {
                    // Long-press reports code 15, as in the other rows, but here only when a
                    // callback is set.
                    ChatMessageAdapter.this.callback.callback(15, Integer.valueOf(position));
                }
                return false;
            }
        });
        row.setTag(Integer.valueOf(position));
        // The row's own long-click does nothing and does not consume the event.
        row.setOnLongClickListener(this.noopLongClickListener);
        return row;
    }

    // Position 0 always shows its time. Otherwise both items must exist and have positive times,
    // and the gap must be at least 300000 ms. For example, previous 09:55:00 and current 10:00:00
    // shows the time, while previous 09:55:01 does not. Callers pass position - 1 as the second
    // index; the position == 0 check keeps getItem from being called with -1.
    public boolean shouldShowTime(int position, int previousPosition) {
        if (position == 0) {
            return true;
        }
        ChatMessage current = (ChatMessage) getItem(position);
        ChatMessage previous = (ChatMessage) getItem(previousPosition);
        if (current == null || previous == null) {
            return false;
        }
        long createTime = current.getCreateTime();
        long previousCreateTime = previous.getCreateTime();
        // a time header is shown once five minutes have passed since the previous message
        return createTime > 0 && previousCreateTime > 0 && createTime >= previousCreateTime + 300000;
    }

    // Returns 0 when no list was given.
    public int getCount() {
        LinkedList<ChatMessage> linkedList = this.messages;
        if (linkedList != null) {
            return linkedList.size();
        }
        return 0;
    }

    // With no list this returns null. An index outside the list makes LinkedList.get throw, which
    // shouldShowTime avoids by returning early for position 0.
    public Object getItem(int position) {
        LinkedList<ChatMessage> linkedList = this.messages;
        if (linkedList != null) {
            return linkedList.get(position);
        }
        return null;
    }

    // The recycled view argument is not used, so each call inflates a new row and no listener or
    // layout change carries over between messages. Comm types 0 to 4 and 12 pick a builder, then
    // the CP rank check runs, and everything else falls back to a text row.
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChatMessage chatMessage = this.messages.get(position);
        if (chatMessage.getCommType() == 0) {
            return buildTextView(position, chatMessage);
        }
        if (chatMessage.getCommType() == 1) {
            return buildImageView(position, chatMessage);
        }
        if (chatMessage.getCommType() == 2) {
            return buildVoiceView(position, chatMessage);
        }
        if (chatMessage.getCommType() == 3) {
            return buildCallView(position, chatMessage);
        }
        if (chatMessage.getCommType() == 4) {
            return buildTipView(position, chatMessage);
        }
        if (chatMessage.getCommType() == 12) {
            return buildActivityView(position, chatMessage);
        }
        if (ChatMessageUtils.isCpRankMessage(chatMessage)) {
            return buildCpRankView(position, chatMessage);
        }
        return buildTextView(position, chatMessage);
    }

    // Returns one shared config that is changed in place on each call. For DefaultFace its size is
    // set to 25 by 25, while other types keep whatever size the config already had.
    FaceUtil.FaceConfig getFaceOptions(FaceUtil.FaceType faceType) {
        if (this.defaultFaceOptions == null) {
            this.defaultFaceOptions = new FaceUtil.FaceConfig(false);
        }
        this.defaultFaceOptions.applyFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            this.defaultFaceOptions.setSize(25, 25);
        }
        return this.defaultFaceOptions;
    }

    // Same pattern as getFaceOptions with a separate shared config. DefaultGifFace is sized 27 by
    // 27.
    FaceUtil.FaceConfig getGifFaceOptions(FaceUtil.FaceType faceType) {
        if (this.defaultGifFaceOptions == null) {
            this.defaultGifFaceOptions = new FaceUtil.FaceConfig(false);
        }
        this.defaultGifFaceOptions.applyFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            this.defaultGifFaceOptions.setSize(27, 27);
        }
        return this.defaultGifFaceOptions;
    }

    public int getPlayingPosition() {
        return this.playingPosition;
    }

    // Clears the emoji helper's caches and stops the thread the constructor started.
    public void release() {
        FaceGifHelper faceGifHelper = this.emojiHelper;
        if (faceGifHelper != null) {
            faceGifHelper.clearCaches();
            this.emojiHelper.stopThread();
        }
    }

    public void setCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    // Clears the play flag of the current row when playingPosition is inside the list, then
    // redraws. playingPosition itself is left as it is.
    public void clearPlayingState() {
        int position = this.playingPosition;
        if (!(position == -1 || position >= this.messages.size())) {
            this.messages.get(this.playingPosition).setPlayFlag(false);
        }
        notifyDataSetChanged();
    }

    // Downloads one incoming voice file off the UI thread. The download callbacks record the
    // outcome on the message, and onPostExecute saves that outcome and redraws.
    class VoiceDownloadTask extends AsyncTask<ChatMessage, Integer, ChatMessage> {
        VoiceDownloadTask() {
        }

        protected ChatMessage doInBackground(ChatMessage... chatMessageArr) {
            // Only the first argument is used, and buildVoiceView passes exactly one message.
            final ChatMessage chatMessage = chatMessageArr[0];
            if (chatMessage != null) {
                String messageUrl = ApiRequests.getMessageUrl(chatMessage.getBody());
                FileDownloader fileDownloader = new FileDownloader(messageUrl, new QrCallback() {
                    public void onData(String localPath) {
                        // Success: state 5 plus the saved path, which is later written to the DAO.
                        chatMessage.setState(5);
                        chatMessage.setLocalFileName(localPath);
                    }

                    public void onCount(int i) {
                        // This callback marks the download as failed (state 4).
                        chatMessage.setState(4);
                    }

                    public void onStatus(int i) {
                        // Status values are republished as progress, and onProgressUpdate only
                        // forwards them to the superclass.
                        VoiceDownloadTask.this.publishProgress(new Integer[]{Integer.valueOf(i)});
                    }
                }, false);
                // The file is stored as the message id plus ".amr" under AppStorage.audioPath, so
                // each message gets its own file.
                fileDownloader.setLocalPath(AppStorage.audioPath + "/" + chatMessage.getMsgID() + ".amr");
                fileDownloader.download();
            }
            return chatMessage;
        }

        protected void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
        }

        /**
         * Runs on the UI thread. Only states 4 and 5 are saved and redrawn. Any other state leaves
         * the stored state at 11 from buildVoiceView.
         */
        protected void onPostExecute(ChatMessage chatMessage) {
            if (chatMessage != null) {
                if (chatMessage.getState() == 4) {
                    ChatMessageAdapter.this.getChatDao().updateState(chatMessage.getMsgID(), 4);
                    ChatMessageAdapter.this.notifyDataSetChanged();
                } else if (chatMessage.getState() == 5) {
                    ChatMessageAdapter.this.getChatDao().updateLocalFileAndState(chatMessage.getMsgID(), 5, chatMessage.getLocalFileName());
                    ChatMessageAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    // The item id is the list position, so ids move when messages are inserted ahead of a row.
    public long getItemId(int position) {
        return (long) position;
    }

    // Shared long-click handler for voice rows. It does nothing and returns false, so the event is
    // not consumed.
    View.OnLongClickListener noopLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            return false;
        }
    };
}
