package com.obdario.family.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 家族聊天室列表 item
 */
public class FamilyChatroomItem extends FrameLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private ImageView avatarView;
    private TextView nameView;
    private TextView memberCountView;
    private TextView lastMessageView;
    private TextView mentionView;
    private TextView timeView;
    private ImageView levelIcon;
    private ImageView topIcon;
    private ImageView extraIcon;
    private TextView unreadBadgeView;
    private FamilyClickListener familyClickListener;
    private LinearLayout itemLayout;
    private FamilyInfo familyInfo;
    private DisplayImageOptions imageOptions = null;
    private boolean hasMention = false;
    private SimpleDateFormat timeFormat = null;
    private SimpleDateFormat dateFormat = null;

    public FamilyChatroomItem(Context context) {
        this(context, null);
    }

    public FamilyChatroomItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyChatroomItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Avatars use RGB_565 (2 bytes per pixel instead of 4) with 4dp rounded corners, and the
        // same placeholder while loading and on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(context, 4.0F)))
                .showImageOnLoading(R.drawable.bg_default_rc_portrait)
                .showImageOnFail(R.drawable.bg_default_rc_portrait)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        initViews();
        // The formatters are created once per item and reused by formatMessageTime.
        timeFormat = new SimpleDateFormat("HH:mm");
        dateFormat = new SimpleDateFormat("MM-dd");
    }

    /**
     * 格式化消息时间
     */
    private String formatMessageTime(long timeMillis) {
        // Month and day-of-month are compared. Same day, or a later day in the month, of the same
        // year gives "HH:mm", for example "09:05". One day earlier gives "昨天" plus the time. Any
        // other case gives month-day, "MM-dd".
        Date messageDate = new Date(timeMillis);
        Date nowDate = new Date(System.currentTimeMillis());

        if (nowDate.getYear() == messageDate.getYear() && nowDate.getMonth() == messageDate.getMonth() &&
                nowDate.getDate() - messageDate.getDate() <= 0) {
            return timeFormat.format(messageDate);
        } else if (nowDate.getMonth() == messageDate.getMonth() &&
                nowDate.getDate() - messageDate.getDate() == 1) {
            return "昨天" + timeFormat.format(messageDate);
        } else if (nowDate.getMonth() == messageDate.getMonth() &&
                nowDate.getDate() - messageDate.getDate() == 2) {
            return dateFormat.format(messageDate);
        } else {
            return dateFormat.format(messageDate);
        }
    }

    private void initViews() {
        // Inflating with a null root drops the layout's own root params. addView then applies
        // FrameLayout's default match_parent on both sides.
        View view = inflater.inflate(R.layout.item_family_chatroom, null);
        addView(view);

        itemLayout = (LinearLayout) view.findViewById(R.id.itemlayout);
        itemLayout.setOnClickListener(this);
        avatarView = (ImageView) view.findViewById(R.id.iv_headpic);

        topIcon = (ImageView) view.findViewById(R.id.iv_top);
        topIcon.setVisibility(View.VISIBLE);

        levelIcon = (ImageView) view.findViewById(R.id.iv_levelicon);
        levelIcon.setVisibility(View.GONE);

        extraIcon = (ImageView) view.findViewById(R.id.iv_extraicon);
        extraIcon.setVisibility(View.GONE);

        // These lookups search this view's children, so they only work after addView above.
        nameView = (TextView) findViewById(R.id.tv_name);
        memberCountView = (TextView) findViewById(R.id.tv_membercount);
        lastMessageView = (TextView) findViewById(R.id.tv_text);
        mentionView = (TextView) findViewById(R.id.tv_mention);
        timeView = (TextView) findViewById(R.id.tv_date);
        timeView.setVisibility(View.VISIBLE);
        unreadBadgeView = (TextView) findViewById(R.id.unread_msg_number);
    }

    public void updateUnreadBadge(int count, String lastMsg) {
        if (unreadBadgeView != null) {
            // Above 99 the badge shows "99+" with the wide background, below 10 the round dot, and
            // 10–99 the middle background. Zero or negative hides the badge and leaves the last
            // message text as it was.
            if (count > 0) {
                unreadBadgeView.setVisibility(View.VISIBLE);
                if (count > 99) {
                    unreadBadgeView.setText("99+");
                } else {
                    unreadBadgeView.setText(count + "");
                }
                if (count > 99) {
                    unreadBadgeView.setBackgroundResource(R.drawable.unread_count_bg_2);
                } else if (count < 10) {
                    unreadBadgeView.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    unreadBadgeView.setBackgroundResource(R.drawable.unread_count_bg);
                }
                if (lastMessageView != null) {
                    lastMessageView.setVisibility(View.VISIBLE);
                    lastMessageView.setText(lastMsg);
                }
            } else {
                unreadBadgeView.setVisibility(View.GONE);
            }
        }
    }

    public void clearUnread() {
        // Resetting the flag lets the next bindRecentMessage decide the mention state afresh.
        hasMention = false;
        if (mentionView != null) {
            mentionView.setVisibility(View.GONE);
        }
        if (unreadBadgeView != null) {
            unreadBadgeView.setText("0");
            unreadBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定家族信息
     */
    public void bindFamilyInfo(FamilyInfo familyinfo) {
        // The family is stored even when it is null or has a blank id. In that case the views keep
        // their previous content.
        this.familyInfo = familyinfo;
        if (this.familyInfo == null || StringUtil2.isBlank(this.familyInfo.getId()))
            return;

        // 使用 ImageLoader 直接加载家族头像
        ImageLoader.getInstance().displayImage("" + this.familyInfo.getLogo(), avatarView, imageOptions);

        if (!StringUtil2.isBlank(this.familyInfo.getLevel_icon())) {
            levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this.familyInfo.getLevel_icon() + "", levelIcon, imageOptions);
        } else {
            levelIcon.setVisibility(View.GONE);
        }
        memberCountView.setText("(" + this.familyInfo.getMembercount() + ")");
        nameView.setText("" + this.familyInfo.getName());
    }

    /**
     * 绑定历史消息
     */
    public void bindRecentMessage(int unreadcount, RecentMessage message) {
        if (message == null) return;

        if (message.getCreateTime() > 0) {
            timeView.setText(formatMessageTime(message.getCreateTime()));
            timeView.setVisibility(View.VISIBLE);
        }

        // The mention flag is sticky. It is set only when exactly one new message is pending and
        // it mentions the current user, and it stays set until clearUnread. While set, the mention
        // label replaces the last-message text.
        if (!this.hasMention && 1 == message.getNewNum()) {
            if (StringUtil2.isNotBlank(message.getIsatme())) {
                if ("1".equals(message.getIsatme())) {
                    this.hasMention = true;
                }
            }
        }

        if (this.hasMention) {
            mentionView.setVisibility(View.VISIBLE);
            lastMessageView.setVisibility(View.GONE);
        } else {
            lastMessageView.setVisibility(View.VISIBLE);
            // Comm types 1, 2, 6 and 10 show a fixed placeholder. Type 8 and all others render the
            // message body as HTML.
            if (1 == message.getCommType()) {
                lastMessageView.setText("[图片]");
            } else if (2 == message.getCommType()) {
                lastMessageView.setText("[语音]");
            } else if (6 == message.getCommType()) {
                lastMessageView.setText("[礼物]");
            } else if (8 == message.getCommType()) {
                lastMessageView.setText(Html.fromHtml(message.getMessage()));
            } else if (10 == message.getCommType()) {
                lastMessageView.setText("[小视频]");
            } else {
                String txt = message.getMessage();
                if (StringUtil2.isNotBlank(txt)) {
                    if (this.hasMention) {
                        String nickname = ApplicationBase.getCurrentUserInfo().getNickname();
                        if (StringUtil2.isNotBlank(nickname)) {
                            nickname = "@" + nickname;
                            int mentionIndex = txt.indexOf(nickname);
                            if (mentionIndex > -1) {
                                txt = txt.replace(nickname, "");
                            }
                        }
                    }
                    lastMessageView.setText(Html.fromHtml(txt));
                }
            }
        }

        if (unreadBadgeView != null) {
            if (unreadcount > 0) {
                if (unreadcount > 99) {
                    unreadBadgeView.setText("99+");
                } else {
                    unreadBadgeView.setText(unreadcount + "");
                }
                if (unreadcount > 99) {
                    unreadBadgeView.setBackgroundResource(R.drawable.unread_count_bg_2);
                } else if (unreadcount < 10) {
                    unreadBadgeView.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    unreadBadgeView.setBackgroundResource(R.drawable.unread_count_bg);
                }
                unreadBadgeView.setVisibility(View.VISIBLE);
                // Sent on every bind with a positive count so listeners can refresh the overall
                // unread total.
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
            } else {
                unreadBadgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定新消息
     */
    public void bindNewMessage(String message, int unreadcount) {
        // The time shown is the moment of binding, not a time carried by the message.
        timeView.setText(formatMessageTime(System.currentTimeMillis()));
        timeView.setVisibility(View.VISIBLE);
        if (mentionView != null) {
            mentionView.setVisibility(View.VISIBLE);
        }
        if (lastMessageView != null) {
            lastMessageView.setVisibility(View.VISIBLE);
        }

        if (StringUtil2.isNotBlank(message)) {
            String nickname = ApplicationBase.getCurrentUserInfo().getNickname();
            if (StringUtil2.isNotBlank(nickname)) {
                nickname = "@" + nickname;
                // Every "@nickname" occurrence is removed before HTML rendering. For example, with
                // nickname Ann, "@Ann hi" becomes " hi".
                int mentionIndex = message.indexOf(nickname);
                if (mentionIndex > -1) {
                    message = message.replace(nickname, "");
                }
            }
            lastMessageView.setText(Html.fromHtml(message));
        }

        if (unreadBadgeView != null) {
            if (unreadcount > 0) {
                if (unreadcount > 99) {
                    unreadBadgeView.setText("99+");
                } else {
                    unreadBadgeView.setText(unreadcount + "");
                }
                if (unreadcount > 99) {
                    unreadBadgeView.setBackgroundResource(R.drawable.unread_count_bg_2);
                } else if (unreadcount < 10) {
                    unreadBadgeView.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    unreadBadgeView.setBackgroundResource(R.drawable.unread_count_bg);
                }
                unreadBadgeView.setVisibility(View.VISIBLE);
            } else {
                unreadBadgeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the item layout are forwarded. Without a listener the tap is ignored.
        switch (v.getId()) {
            case R.id.itemlayout:
                if (familyClickListener != null) {
                    familyClickListener.onFamilyClick();
                }
                break;
        }
    }

    public interface FamilyClickListener {
        void onFamilyClick();
    }

    public void setOnFamilyClickListener(FamilyClickListener familyClickListener) {
        this.familyClickListener = familyClickListener;
    }
}
