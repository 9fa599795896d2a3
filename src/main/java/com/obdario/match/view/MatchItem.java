/*
 * One match entry card whose look depends on its type (0 for audio, 1 for video), on whether video
 * matching is enabled in preferences, and on the static matching flags of the two searching
 * activities. setResource sets itemType and styles the card, so it has to run before
 * setDescription, whose matching hint and text style depend on itemType. The audio card shown
 * alone gets a taller layout and a frame animation on its icon that keeps restarting until
 * setShow(false).
 */
package com.obdario.match.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.DeviceUiUtils;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.entity.MatchBean;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 语音、视频匹配按钮
 */
public class MatchItem extends FrameLayout {

    /**
     * Stays -1 until setResource runs; until then neither the matching hint nor the audio-only
     * text style applies.
     */
    private int itemType = -1;//0:语音匹配 1：视频匹配
    /**
     * Read again each time the frame animation's runnable runs, so a change through setShow takes
     * effect on the next round.
     */
    private boolean visible = true;
    private MatchBean matchBean = new MatchBean();
    private Context context;
    private RelativeLayout container;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageView arrowView;
    private ImageView loadingView;

    public MatchItem(@NonNull Context context) {
        this(context,null);
    }

    public MatchItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MatchItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews(){
        View flMain = LayoutInflater.from(context).inflate(2131494836,this);
        container = (RelativeLayout) flMain.findViewById(2131302340);
        iconView = (ImageView) flMain.findViewById(2131299077);
        titleView = (TextView) flMain.findViewById(R.id.tv_title);
        descView = (TextView) flMain.findViewById(com.luck.picture.lib.R.id.tv_desc);
        arrowView = (ImageView) flMain.findViewById(2131298642);
        loadingView = (ImageView) flMain.findViewById(R.id.loading_view);
    }

    /**
     * Stops at once when hidden. Otherwise it loads the frame animation into the icon and passes a
     * runnable that starts it again while visible and clears it otherwise, a loop that only the
     * visible flag ends.
     */
    private void startIconAnimation(){
        if(!visible){
            iconView.clearAnimation();
            return;
        }

        FrameAnimationLoader.loadFrameAnimation(
                2130772088,
                iconView,
                null,
                new Runnable() {
                    @Override
                    public void run() {
                        if (visible) {
                            startIconAnimation();
                        } else {
                            iconView.clearAnimation();
                        }
                    }
                }
        );
    }

    /**
     * A null or empty desc leaves the current text. While this item's kind is matching, the hint
     * replaces the description. Otherwise the first "{num}" marks where the styled count goes:
     * "{num} online" with num 12 becomes "12 online", with the span covering indices 0 to 2.
     * replace swaps every "{num}", but only the first is styled.
     */
    public void setDescription(String desc,int num){
        if(!TextUtils.isEmpty(desc)){
            if (itemType == 0 && BoySearchingActivity.sPendingMatchRequest){
                descView.setText("缘分速配中...");
                return;
            }
            if (itemType == 1 && BoyVideoTalkSearchingActivity.isMatching){
                descView.setText("缘分速配中...");
                return;
            }
            if(desc.contains("{num}")){
                int indexOfNum = desc.indexOf("{num}");
                String s = desc.replace("{num}", String.valueOf(num));
                SpannableStringBuilder builder = new SpannableStringBuilder(s);
                // The audio card shown alone uses one text appearance, and every other case uses
                // the other.
                builder.setSpan(new TextAppearanceSpan(context, itemType == 0 && matchBean.getVideo_match_enable() != 1 ? 2131951923 : 2131951922),indexOfNum, indexOfNum+String.valueOf(num).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                descView.setText(builder);
            }else{
                descView.setText(desc);
            }
        }
    }

    /**
     * Case 0 with video enabled gives the compact card, with the match animation on the icon while
     * an audio request is pending. Case 0 with video off gives the taller single card with an
     * arrow, a loading spinner while pending and the looping icon animation. Case 1 has one style.
     * Other values only set itemType.
     */
    public void setResource(int resourceType) {
        itemType = resourceType;

        switch (resourceType) {
            case 0:
                if (matchBean.getVideo_match_enable() == 1) {
                    container.setBackgroundResource(2131236278);
                    if (BoySearchingActivity.sPendingMatchRequest) {
                        iconView.setImageResource(2131232434);
                        iconView.startAnimation(AnimationUtils.loadAnimation(context, com.luck.picture.lib.R.anim.match_animation));
                    } else {
                        iconView.clearAnimation();
                        iconView.setImageResource(2131232433);
                    }
                } else {
                    container.setPadding(0, 0, DeviceUiUtils.dipToPx(context, 12), 0);
                    // LayoutParams here is FrameLayout's, so this cast needs container's parent to
                    // be a FrameLayout.
                    LayoutParams params = (LayoutParams) container.getLayoutParams();
                    params.height = DeviceUiUtils.dipToPx(context, 68);
                    container.setLayoutParams(params);
                    arrowView.setVisibility(VISIBLE);
                    titleView.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.black));
                    titleView.setTypeface(Typeface.DEFAULT);

                    container.setBackgroundResource(2131234849);
                    descView.setTextColor(context.getResources().getColor(2131100118));
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    if (BoySearchingActivity.sPendingMatchRequest) {
                        loadingView.setVisibility(VISIBLE);
                        loadingView.startAnimation(AnimationUtils.loadAnimation(context, com.luck.picture.lib.R.anim.match_animation));
                    } else {
                        loadingView.clearAnimation();
                        loadingView.setVisibility(GONE);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                    layoutParams.height = DeviceUiUtils.dipToPx(context, 12);
                    layoutParams.width = DeviceUiUtils.dipToPx(context, 21);
                    iconView.setLayoutParams(layoutParams);
                    // On this path, each setResource(0) call starts another load, and updateItems
                    // calls it on every refresh.
                    startIconAnimation();
                }
                break;
            case 1:
                container.setBackgroundResource(2131236745);
                if (BoyVideoTalkSearchingActivity.isMatching) {
                    iconView.setImageResource(2131232434);
                    iconView.startAnimation(AnimationUtils.loadAnimation(context, com.luck.picture.lib.R.anim.match_animation));
                } else {
                    iconView.clearAnimation();
                    iconView.setImageResource(2131232438);
                }
                break;
        }
    }

    /**
     * Only stores the value; a running animation continues until its runnable runs.
     */
    public void setShow(boolean visibile){
        this.visible = visibile;
    }

    /**
     * Null becomes "".
     */
    public void setTitle(String title){
        titleView.setText(TextUtils.isEmpty(title)?"":title);
    }


}
