/*
 * Shows a mutual-like card. showMatch loads the matched user's avatar and the current user's
 * avatar, writes a message with the nickname highlighted, stores the matched user id on the chat
 * button and starts a repeating pulse on the heart icon. The pulse repeats while animRunning is
 * true. The chat and close buttons clear that flag and hide the view, so the loop ends after its
 * current 1800 ms cycle. The chat button also opens NewChatActivity for the stored user id.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MatchView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by both avatar loads: RGB_565 bitmaps, the same placeholder while loading and on
     * failure, memory and disk caching, and exact scaling.
     */
    private DisplayImageOptions displayOptions = null;
    private RelativeLayout contentLayout;
    private ImageView closeButton;
    private ImageView selfAvatar, matchAvatar, heartIcon;
    private TextView matchText, chatButton;

    public MatchView(@NonNull Context context) {
        this(context, null);
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(2131235486).showImageOnFail(2131235486)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        initViews();
    }

    private void initViews() {
        // Inflating with a null root drops the layout root's own layout params, so addView gives
        // the content FrameLayout's default match-parent size.
        View view = inflater.inflate(2131494839, null);
        addView(view);
        contentLayout = view.findViewById(2131302894);
        // contentLayout's id matches no branch in onClick, so its taps are consumed with no action
        // and do not reach views beneath it.
        contentLayout.setOnClickListener(this);

        selfAvatar = view.findViewById(2131299305);
        matchAvatar = view.findViewById(2131299141);
        heartIcon = view.findViewById(R.id.heart_icon);
        matchText = view.findViewById(2131304861);
        chatButton = view.findViewById(2131305159);
        chatButton.setOnClickListener(this);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * Gate for the pulse loop. It is checked only when a cycle is about to start, including at the
     * end of each cycle.
     */
    private boolean animRunning;

    /**
     * Each cycle scales the heart from 0.8 to 1.2 and back over 1800 ms, and when it ends it calls
     * this method again, which starts a new cycle only if animRunning is still true.
     * setAnimRunning(true) on its own does not start a cycle.
     */
    public void startPulseAnimation() {
        if (animRunning) {
            ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0.8f, 1.2f, 0.8f);
            pulseAnimator.setDuration(1800);
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    heartIcon.setScaleX((Float) animation.getAnimatedValue());
                    heartIcon.setScaleY((Float) animation.getAnimatedValue());
                }
            });
            pulseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startPulseAnimation();
                }
            });
            pulseAnimator.start();
        }
    }

    public void showMatch(UserBaseInfo userBaseInfo) {
        if (userBaseInfo == null) return;
        // The user id is kept as the chat button's tag and read back as a String in onClick.
        chatButton.setTag(userBaseInfo.getUserid());
        String avatar = userBaseInfo.getAvatar();
        // Values that StringParseUtil treats as blank or null text are replaced with "" before
        // loading.
        if (StringParseUtil.isBlankOrNullText(avatar)) {
            avatar = "";
        }
        ImageLoader.getInstance().displayImage(avatar, matchAvatar, displayOptions);
        String selfAvatarUrl = ApplicationBase.getCurrentLoginInfo().getAvatar();
        ImageLoader.getInstance().displayImage(selfAvatarUrl, selfAvatar, displayOptions);
        String nickName = userBaseInfo.getNickname();
        if (!StringParseUtil.isBlankOrNullText(nickName)) {
            // The prefix "你和 " is three characters long, so the nickname spans from index 3 to 3
            // plus its length; for "Amy" that is 3 to 6. With a blank nickname, the text keeps
            // whatever it showed before.
            String match = "你和 " + nickName + " 互相喜欢";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(match);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131099807)), 3, 3 + nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchText.setText(spannableStringBuilder);
        }
        animRunning = true;
        startPulseAnimation();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131305159) {
            // Clearing animRunning before hiding the view stops the pulse after its current cycle.
            animRunning = false;
            setVisibility(GONE);
            String match_opp_id = (String) chatButton.getTag();
            Intent intent = new Intent(context, NewChatActivity.class);
            intent.putExtra("userid", match_opp_id);
            context.startActivity(intent);
        } else if (id == R.id.iv_close) {
            animRunning = false;
            setVisibility(GONE);
        }
    }

    public void setAnimRunning(boolean animRunning) {
        this.animRunning = animRunning;
    }
}
