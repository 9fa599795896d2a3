/*
 * Card showing one of two offers. For a MsgMatchBean it flips through avatars and shows a jittered
 * match count; for a SipMsgMatchBean it shows a fixed avatar and a close button. While sipMatch is
 * set, setData, showAvatar and updateMatchNum return early until close clears it. Rotation runs as
 * a loop: RotateTask advances the index and calls rotateAvatar, whose animation calls showAvatar
 * partway through. showAvatar then swaps the image, advances the angles and posts RotateTask
 * again. Every path that posts first removes the pending task, so at most one step is queued at a
 * time.
 */
package com.rensavio.obdario.module.match.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.rensavio.obdario.module.match.ui.heart.HeartMatchLoadingActivity;
import com.rensavio.obdario.module.match.view.MarqueeTextView;
import com.obdario.view.custom.anim.Rotate3dAnimation;

import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;

import java.util.List;

public class OuterHeartMatchView extends FrameLayout implements View.OnClickListener {
    public RelativeLayout rootLayout;
    public ImageView avatarView, closeView;
    public MarqueeTextView matchNumView;
    public TextView messageView;

    public static final String TAG = "OuterHeartMatchView";
    public MatchDataBean.MatchData.MsgMatchBean msgMatch;
    public MatchDataBean.MatchData.SipMsgMatchBean sipMatch;

    /**
     * Created with no arguments, it is bound to the looper of the thread that builds the view, so
     * RotateTask runs on that thread.
     */
    public Handler handler = new Handler();
    public RotateTask rotateTask = new RotateTask();

    public static final String LOCAL_IMAGE = "local_image";

    public OuterHeartMatchView(Context context) {
        this(context, null);
    }

    public OuterHeartMatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterHeartMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.outer_heart_match_view, this);
        initViews();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.rel_match_root);
        rootLayout.setOnClickListener(this);
        avatarView = findViewById(R.id.iv_avatar);
        matchNumView = findViewById(R.id.tv_match_num);
        messageView = findViewById(R.id.tv_match_msg);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    /**
     * Adds a random offset from -500 to 499 to match_num and puts the result in place of {num}.
     * For example, "1200" with an offset of -37 shows "1163". match_num must parse as a decimal
     * int, or parseInt throws NumberFormatException.
     */
    private void updateMatchNum() {
        if (msgMatch == null || sipMatch != null) {
            return;
        }
        int random = (int) (Math.random() * 1000) - 500;
        if (!TextUtils.isEmpty(msgMatch.getMatch_num()) && msgMatch.getDesc() != null) {
            int matchNum = Integer.parseInt(msgMatch.getMatch_num()) + random;
            String matchNumText = msgMatch.getDesc().replace("{num}", matchNum + "");
            matchNumView.setText(matchNumText);
        }
    }

    public void clearState() {
    }

    public void stopRotation() {
        // Removes only the queued step; an animation already running on the avatar is not cleared.
        handler.removeCallbacks(rotateTask);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Close drops the SIP offer and redraws the stored message match, which also restarts
            // rotation at slot 0; with no stored match, the SIP card stays.
            if (msgMatch != null) {
                sipMatch = null;
                setData(msgMatch);
            }
        } else if (v.getId() == R.id.rel_match_root) {
            // While a SIP offer shows, a tap opens the chat route through ARouter and posts
            // EVENT_CODE_0003 with false; otherwise it starts HeartMatchLoadingActivity.
            if (sipMatch != null) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/NewChatActivity").navigation();
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0003", false));
            } else {
                Intent intent = new Intent(getContext(), HeartMatchLoadingActivity.class);
                getContext().startActivity(intent);
            }
        }
    }

    public void setData(MatchDataBean.MatchData.MsgMatchBean match) {
        // A SIP offer blocks this method completely, so a message match that arrives during SIP
        // display is not even stored.
        if (sipMatch != null) {
            return;
        }
        if (match != null) {
            msgMatch = match;
            // The count text changes only when desc contains {num} and match_num is non-empty;
            // otherwise the previous text remains.
            if (!TextUtils.isEmpty(match.getDesc()) && match.getDesc().contains("{num}")) {
                if (!TextUtils.isEmpty(match.getMatch_num())) {
                    String matchNumText = match.getDesc().replace("{num}", match.getMatch_num());
                    matchNumView.setText(matchNumText);
                }
            }
            messageView.setText(TextUtils.isEmpty(match.getTitle()) ? "" : match.getTitle());
            if (match.getAvatar() != null && match.getAvatar().size() > 0) {
                // LOCAL_IMAGE is inserted into the match's own list, so slot 0 of the rotation is
                // the local icon. A repeat call, such as the one from close, adds no second entry.
                if (!LOCAL_IMAGE.equals(match.getAvatar().get(0))) {
                    match.getAvatar().add(0, LOCAL_IMAGE);
                }
                String avatarUrl = match.getAvatar().get(0);
                if (LOCAL_IMAGE.equals(avatarUrl)) {
                    avatarView.setImageResource(R.drawable.words_dating_icon);
                } else {
                    ImageLoaderHelper.getInstance().loadImage(getContext(), avatarUrl, avatarView, -1);
                }
                avatarView.setImageResource(R.drawable.words_dating_icon);
                // Restarts the loop at slot 0, with the first flip going from 0 to 180 after
                // ROTATE_INTERVAL_MS.
                handler.removeCallbacks(rotateTask);
                rotateTask.setIndex(0);
                rotateTask.setAngleA(0);
                rotateTask.setAngleB(180);
                handler.postDelayed(rotateTask, RotateTask.ROTATE_INTERVAL_MS);
            }
            closeView.setVisibility(GONE);
            rootLayout.setBackgroundResource(R.drawable.words_dating_bg_1);
        }
    }

    public void setSipData(MatchDataBean.MatchData.SipMsgMatchBean match) {
        if (match != null) {
            // Setting sipMatch makes showAvatar return early, so an animation already running
            // cannot put a message avatar back or post another step.
            sipMatch = match;
            handler.removeCallbacks(rotateTask);
            if (!TextUtils.isEmpty(match.getTitle())) {
                matchNumView.setText(match.getTitle());
            }
            messageView.setText(TextUtils.isEmpty(match.getDesc()) ? "" : match.getDesc());
            if (!TextUtils.isEmpty(match.getAvatar())) {
                ImageLoaderHelper.getInstance().loadImage(getContext(), match.getAvatar(), avatarView, -1);
            }
            closeView.setVisibility(VISIBLE);
            rootLayout.setBackgroundResource(R.drawable.words_dating_bg_2);
        }
    }

    /**
     * Receives the index that RotateTask just incremented; an index past the end wraps to 0. With
     * [local, u1, u2], the flips show u1, then u2, then local again.
     */
    private void showAvatar(List<String> avatars, int index) {
        if (msgMatch == null || sipMatch != null) {
            return;
        }
        if (avatars != null && avatars.size() > 0) {
            if (index >= avatars.size()) {
                index = 0;
            }
        } else {
            index = -1;
        }
        // When avatars is null, index is -1, so avatars.size() is never reached.
        if (index > -1 && index < avatars.size()) {
            String url = avatars.get(index);
            if (LOCAL_IMAGE.equals(url)) {
                avatarView.setImageResource(R.drawable.words_dating_icon);
            } else {
                ImageLoaderHelper.getInstance().loadImage(getContext(), url, avatarView, -1);
            }
            handler.removeCallbacks(rotateTask);
            rotateTask.setIndex(index);
            // The angles advance by half turns and wrap: from 0/180 the next pair is 180/360, then
            // 0/180 again, so the flips alternate between the two halves of a full turn.
            int angleA = rotateTask.getAngleA() + 180;
            if (angleA >= 360) {
                angleA = 0;
            }
            rotateTask.setAngleA(angleA);
            int angleB = rotateTask.getAngleB() + 180;
            if (angleB >= 540) {
                angleB = 180;
            }
            rotateTask.setAngleB(angleB);
            // Posting here, partway through the flip, means the next flip starts two seconds after
            // the swap, not two seconds after the 1500 ms animation ends.
            handler.postDelayed(rotateTask, RotateTask.ROTATE_INTERVAL_MS);
        }
    }

    private void rotateAvatar(final ImageView imageView, final List<String> avatars, final int index, final float fromDegress, final float toDegress) {
        final float centerX = (float) imageView.getWidth() / 2;
        final float centerY = (float) imageView.getHeight() / 2;
        final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegress, toDegress,
                centerX, centerY, 0.0f, true);
        rotation.setDuration(1500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setOnProgrssListener(new Rotate3dAnimation.OnProgressListener() {
            @Override
            public void onProgress(final float progress) {
                // The swap happens once progress passes toDegress minus 90; for a 0 to 180 flip,
                // that is past 90. The flag on the animation makes it fire once per flip.
                if (progress > (toDegress - 90.f) && !rotation.isFlag()) {
                    rotation.setFlag(true);
                    showAvatar(avatars, index);
                }
            }
        });
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This uses the index as passed, before showAvatar wraps it. With three avatars
                // the indices run 1, 2, 3, 1, 2, 3, so only the flip to index 2 changes the count.
                if (index % 2 == 0) {
                    updateMatchNum();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.clearAnimation();
        imageView.startAnimation(rotation);
    }

    /**
     * Holds the last shown slot and the from/to angles for the next flip; as an inner class, run
     * reads the current msgMatch on each step.
     */
    public class RotateTask implements Runnable {
        public static final long ROTATE_INTERVAL_MS = 2000;

        public int index;

        public int angleA, angleB;

        public int getIndex() {
            return index;
        }

        public int getAngleB() {
            return angleB;
        }

        public int getAngleA() {
            return angleA;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setAngleB(int angleB) {
            this.angleB = angleB;
        }

        public void setAngleA(int angleA) {
            this.angleA = angleA;
        }

        @Override
        public void run() {
            if (msgMatch != null && msgMatch.getAvatar() != null &&
                    msgMatch.getAvatar().size() > 0) {
                // The pre-increment stores the new index here too; showAvatar later replaces it
                // with the wrapped value when the swap point is reached.
                rotateAvatar(avatarView, msgMatch.getAvatar(), ++index, angleA, angleB);
            }
        }
    }
}
