/*
 * Shows an incoming chat message as a banner that slides down from the top. It hides itself after
 * a timeout, on a close tap or on an upward swipe, and opens the chat screen on a tap. bindMessage
 * filters the message and fills the type icon, tag row, avatar, name and text from the
 * recent-message record for the chat peer. It then slides the view in and schedules hideRunnable.
 * hide sets visibility to GONE, which through the overridden setVisibility also cancels any
 * pending hideRunnable, then fires the dismiss listener and clears it. A missing avatar is taken
 * from the user cache, or else requested from the presenter, whose result arrives through
 * showUserInfo.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.listener.FloatMessageListener;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.chat.mvp.ChatPresenter2;
import com.obdario.chat.mvp.ChatUserInfoView;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.chat.utils.RecentMessageDesc;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.pushlib.RomUtils;
import com.obdario.user.model.UserInfo;

/**
 * 悬浮消息提示框
 */
public class FloatingMessageDialogView extends RelativeLayout implements ChatUserInfoView {

    private View contentContainer;
    private ImageView typeIcon;
    private ImageView avatarView;
    private TextView nameView;
    private RensaVioEmojiTextView messageView;

    private ImageView closeButton;

    private ImageView extraImageView;
    private LinearLayout tagLayout;
    private TextView tagText;

    private ChatMessage currentMessage;
    private ChatPresenter presenter;
    /**
     * Record for the current message's chat peer. It is null when bindMessage found none, and a
     * tap then opens no chat.
     */
    private RecentMessage recentMessage;
    private UserCacheManager userCache = new UserCacheManager();
    /**
     * Touch coordinates from the last ACTION_DOWN and the latest ACTION_MOVE, compared on
     * ACTION_UP to classify the gesture.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private FloatMessageListener dismissListener;
    /**
     * Pixels the view travels vertically when sliding in or out, converted from 124dp.
     */
    private int slideDistance;
    /**
     * One shared instance is used by the auto-hide timer, the close button and setVisibility, so
     * removeCallbacks cancels exactly what was posted.
     */
    private Runnable hideRunnable;
    /**
     * Vertical travel, converted from 40dp, that a gesture must exceed to count as a swipe rather
     * than a tap.
     */
    private int touchSlop;

    public FloatingMessageDialogView(Context context) {
        this(context, null);
    }

    public FloatingMessageDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMessageDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DeviceUiUtils.dipToPx(ApplicationBase.instance, 8f);
        slideDistance = DeviceUiUtils.dipToPx(ApplicationBase.instance, 124f);// 向上滑动距离
        touchSlop = DeviceUiUtils.dipToPx(ApplicationBase.instance, 40f);
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                animateHide();
            }
        };
        initView(context);
    }

    /**
     * For the "sys_emui" ROM name this hides at once. Otherwise it animates translationY from 0 to
     * -slideDistance over 600 ms and calls hide only in onAnimationEnd, so the dismiss listener
     * fires after the slide finishes.
     */
    private void animateHide () {
        if ("sys_emui".equals(RomUtils.getRomName())) {
            hide();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", 0f, -slideDistance);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hide();
                }
            });
            oa.setDuration(600);
            oa.start();
        }
    }

    /**
     * Visibility is set before the animation starts so the slide is seen. For the "sys_emui" ROM
     * name the view just appears in place.
     */
    private void slideIn () {
        setVisibility(VISIBLE);
        if (!"sys_emui".equals(RomUtils.getRomName())) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", -slideDistance, 0f);
            oa.setDuration(600);
            oa.start();
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(2131493885, this);
        contentContainer = findViewById(2131302820);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(2131304936);
        messageView = findViewById(2131304883);
        closeButton = findViewById(R.id.iv_close);

        extraImageView = findViewById(2131298867);
        tagLayout = findViewById(2131300968);
        tagText = findViewById(2131304596);
        typeIcon = findViewById(2131298794);
        // The close button posts hideRunnable, so it animates out the same way as the timeout.
        closeButton.setOnClickListener(v -> {
            post(hideRunnable);
        });

        setupTouchListener();
        // The presenter built here is not stored in a field. The presenter field is set only
        // through setPresenter.
        new ChatPresenter2(this);
        ViewHelper.getInstance().adjustView(contentContainer);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Classifies the gesture by the vertical delta moveY - downY. If touchSlop
                        // is 120px (40dp at density 3), a delta of -150 hides the banner and +150
                        // does nothing. A delta of -50 counts as a tap and opens the chat.
                        if (moveY - downY > 0 && Math.abs(moveY - downY) > touchSlop) {
                            // 向下滑动，不处理
                        } else if (moveY - downY < 0 && Math.abs(moveY - downY) > touchSlop) {
                            // 向上滑动，隐藏
                            animateHide();
                        } else {
                            // 跳转到聊天页面
                            if (recentMessage != null) {
                                // The activity class is chosen per peer by
                                // CommonUtils.useNewChatActivity. FLAG_ACTIVITY_NEW_TASK lets
                                // startActivity work from a non-Activity context.
                                Intent intent = new Intent();
                                if (CommonUtils.useNewChatActivity(recentMessage.getUserid())) {
                                    intent.setClass(getContext(), NewChatActivity.class);
                                } else {
                                    intent.setClass(getContext(), ChatActivity.class);
                                }
                                intent.putExtra("userid", recentMessage.getUserid());
                                intent.putExtra("friendShowName", recentMessage.getShowName());
                                try {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                }
                                // The banner is hidden and the click is logged even when
                                // startActivity threw.
                                hide();
                                AnalyticsEvents.onEvent(AnalyticsEvents.floatingMsgClick);
                            }
                        }
                        break;
                }

                // Returning true consumes each event, so ACTION_MOVE and ACTION_UP keep arriving
                // after ACTION_DOWN.
                return true;
            }
        });
    }

    private void loadAvatar(UserInfo userInfo){
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), userInfo.getAvatar(), avatarView, 0);
    }

    /**
     * Callback for the presenter's user lookup. It only updates the avatar, and ignores null info
     * or an empty avatar URL.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo!=null){
            if (StringUtils2.isNotEmpty(userInfo.getAvatar())){
                loadAvatar(userInfo);
            }
        }
    }

    /**
     * Returns false, leaving the view untouched, for a null message, comm type 20, or a user
     * extension with a nonzero retract value. It also returns false when no recent-message record
     * exists for the peer. By then currentMessage and the icon and tag views have already been
     * updated.
     */
    public boolean bindMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() == 20) return false;
        if (message.getUserExt() != null && (message.getUserExt().retract != 0)) return false; // 撤回消息

        currentMessage = message;
        // For flash chats the tag row shows when either the status text or the status icon URL is
        // non-empty. For example, text present with an empty URL shows the row with text only and
        // the image cleared.
        boolean isFlashChat = FlashChatUtils.isFlashChat(message);
        if (isFlashChat) {
            typeIcon.setImageResource(2131236835);
            String tagContent = FlashChatUtils.getStatusText();
            boolean isTagValid = StringUtils2.isNotEmpty(tagContent);
            if (tagText != null) {
                if (isTagValid) {
                    tagText.setText(tagContent);
                    tagText.setVisibility(VISIBLE);
                } else {
                    tagText.setVisibility(GONE);
                }
            }
            String iconContent = FlashChatUtils.getStatusIconUrl();
            boolean isIconValid = StringUtils2.isNotEmpty(iconContent);
            if (extraImageView != null) {
                if (isIconValid) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), iconContent,  extraImageView,0);
                    extraImageView.setVisibility(VISIBLE);
                } else {
                    extraImageView.setImageDrawable(null);
                    extraImageView.setVisibility(GONE);
                }
            }
            if (tagLayout != null) {
                tagLayout.setVisibility((isIconValid || isTagValid) ? VISIBLE : GONE);
            }
        } else {
            typeIcon.setImageResource(2131231091);
            tagLayout.setVisibility(View.GONE);
        }

        // The recent-message store belongs to the logged-in user and is searched by the peer id
        // derived from the message.
        RecentMessageDao dao = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
        String toSession = CommonUtils.getChatUserId(currentMessage);
        recentMessage = dao.getRecentMessageByUserId(toSession);
        if (recentMessage != null) {
            // A cached UserInfo replaces the record's info only when the cache entry has an
            // avatar. A blank cache entry never overwrites what the record holds.
            if (recentMessage.getUserInfo() == null || StringUtils2.isEmpty(recentMessage.getUserInfo().getAvatar())){
                UserInfo userInfo = userCache.getUserInfo(recentMessage.getUserid());
                if (userInfo!=null&& StringUtils2.isNotEmpty(userInfo.getAvatar())){
                    recentMessage.setUserInfo(userInfo);
                }
            }
            if (recentMessage.getUserInfo() != null && StringUtils2.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
                loadAvatar(recentMessage.getUserInfo());
            } else {
                // Clears the avatar left by an earlier banner, since the view is reused, before
                // asking the presenter for the peer's info. showUserInfo fills the avatar if the
                // presenter reports back.
                avatarView.setImageResource(0);
                if (presenter!=null) {
                    presenter.loadUserInfo(toSession);
                }
            }
            nameView.setText(StringUtil2.toDisplayText(recentMessage.getShowName()));
            RecentMessageDesc.getInstance().bindMessage(messageView, new TextView(getContext()), recentMessage);
            slideIn();
            // The display time is in milliseconds. Flash chats use their show seconds times 1000;
            // other chats use the configured off-site show time as parsed. A result of 0 falls
            // back to 3000, and getShowSeconds of 5 gives 5000.
            int duration = 0;
            if (isFlashChat) {
                duration = FlashChatUtils.getShowSeconds(message) * 1000;
            } else if (ApplicationBase.getAfterBean().getOff_site_conf() != null){
                duration = StringUtil2.toInt(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_show_time());
            }
            // Cancels the timer of a previous banner, so a new message restarts the countdown
            // instead of being hidden early.
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, duration==0?3000:duration);
            return true;
        }
        return false;
    }

    /**
     * Also reached from a tap that opens the chat. Clearing dismissListener makes later hides
     * silent until a new listener is set.
     */
    public void hide() {
        this.setVisibility(View.GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
    }

    @Override
    public void onNetworkEvent(NetResult result) {

    }

    /**
     * Detaching the presenter here stops it from calling back into a view that has left the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter!=null){
            presenter.detachView();
        }
    }

    public void setFloatMessageViewListener(FloatMessageListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Every path to GONE, including hide, cancels the pending auto-hide, so it cannot fire again
     * on a hidden banner.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            this.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }
}
