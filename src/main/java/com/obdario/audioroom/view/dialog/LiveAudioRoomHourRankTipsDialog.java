/*
 * Bottom-anchored dialog that explains the hourly audio-room ranking and, when the rule data
 * carries an MVP entry, shows that room's cover, name, gold text and live state. The constructor
 * styles the window, inflates the layout and binds every view through initViews, and onCreate
 * attaches the inflated view at full screen width. showRuleInfo can be called any number of times
 * to refill the same views. Tapping the avatar frame joins the room held in its tag, which
 * showRuleInfo sets for an MVP and clears otherwise.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.LiveAudioRoomHourResult;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ranking.entity.RankAudioRoomBean;

/**
 * Uses BaseDialog's window, context, contentView and listener fields; contentView must be inflated
 * before onCreate runs, because onCreate installs it.
 */
public class LiveAudioRoomHourRankTipsDialog extends BaseDialog {
    private View dismissView, confirmView;
    private ViewGroup contentLayout;
    private TextView mvpLabel;
    private ImageView avatarView;
    private TextView roomNameView;
    private TextView goldDescView;
    private ImageView avatarFrameView;
    private TextView ruleTitleView;
    private TextView descView;
    private TextView titleView;
    private ImageView liveBadgeView;
    private RensaVioSVGAImageView svgaView;
    private ImageView iconFirst;
    private ImageView iconSecond;
    private TextView typeNameView;

    public LiveAudioRoomHourRankTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.Dialog_Bottom);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.live_audio_room_hour_rank_alert_layout, null);
        initViews();

        ViewHelper.getInstance().applyToViews(dismissView, confirmView, mvpLabel);
    }

    private void initViews() {
        confirmView = contentView.findViewById(R.id.tv_hand_dismiss);
        // The listener is told only when one is set, but the dialog is dismissed in either case.
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                //0是确认
                listener.onResultWithData(0, null);
            }
            dismiss();
        });
        dismissView = contentView.findViewById(R.id.iv_dismiss_hand_dialog);
        dismissView.setOnClickListener(v -> dismiss());
        contentLayout = contentView.findViewById(R.id.ll_dialog_content);
        // Fixes the content height at six sevenths of the screen height using integer division; on
        // a 2100 px screen that is 2100 * 6 / 7 = 1800 px.
        int height = getScreenHeight() * 6 / 7;
        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        lp.height = height;
        contentLayout.setLayoutParams(lp);//设置最大高度

        mvpLabel = contentView.findViewById(R.id.tv_mvp_label);
        avatarView = contentView.findViewById(R.id.avatar_iv);
        roomNameView = contentView.findViewById(R.id.tv_room_name);
        goldDescView = contentView.findViewById(R.id.tv_gold_desc);
        ruleTitleView = contentView.findViewById(R.id.tv_rule_title);
        descView = contentView.findViewById(R.id.tv_desc);
        titleView = contentView.findViewById(R.id.tv_title);
        avatarFrameView = contentView.findViewById(R.id.avatar_frame_iv);
        liveBadgeView = contentView.findViewById(R.id.iv_live_rank_hour);
        svgaView = contentView.findViewById(R.id.iv_rank_tips_svga);
        svgaView.setInterceptDetachedFromWindow(true);
        iconFirst = contentView.findViewById(R.id.tv_icon_first);
        iconSecond = contentView.findViewById(R.id.tv_icon_second);
        typeNameView = contentView.findViewById(R.id.tv_rank_type_name);

        // The tag is read at click time, so the target room follows the latest showRuleInfo call;
        // a null tag or a tag of any other type makes the tap do nothing.
        avatarFrameView.setOnClickListener(v -> {
            Object object = v.getTag();
            if (object instanceof RankAudioRoomBean) {
                RankAudioRoomBean roomBean = (RankAudioRoomBean) object;
                LiveAudioRoomController.getInstance().joinRoomFromRank(context, roomBean);
            }
        });
    }

    /**
     * Null input is ignored and the previous content stays. The MVP block is shown only when mvp
     * info exists and its userid is non-empty; otherwise the whole block is hidden and the
     * description stretches to the bottom.
     */
    public void showRuleInfo(LiveAudioRoomHourResult.RuleInfoBean ruleInfoBean) {
        if (null == ruleInfoBean) {
            return;
        }
        titleView.setText(ruleInfoBean.getTitle());
        descView.setText(ruleInfoBean.getDesc());
        ruleTitleView.setText(ruleInfoBean.getRule_title());
        // Stops any running animation first, so an earlier live animation does not keep playing
        // when the new data is not live.
        svgaView.stopPlay();
        // The cast requires descView to sit directly in a ConstraintLayout. Its params are edited
        // in both branches and applied once at the end.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) descView.getLayoutParams();
        if (ruleInfoBean.getMvp_info() != null && !StringUtils2.isEmpty(ruleInfoBean.getMvp_info().getUserid())) {
            avatarView.setVisibility(View.VISIBLE);
            roomNameView.setVisibility(View.VISIBLE);
            goldDescView.setVisibility(View.VISIBLE);
            avatarFrameView.setVisibility(View.VISIBLE);
            mvpLabel.setVisibility(View.VISIBLE);
            iconFirst.setVisibility(View.VISIBLE);
            iconSecond.setVisibility(View.VISIBLE);
            ruleTitleView.setVisibility(View.VISIBLE);

            roomNameView.setText(ruleInfoBean.getMvp_info().getRoom_name());
            goldDescView.setText(ruleInfoBean.getMvp_info().getGold_desc());
            ImageLoaderHelper.getInstance().displayWithPlaceholder(context, ruleInfoBean.getMvp_info().getRoom_pic(), avatarView, 0);
            avatarFrameView.setTag(ruleInfoBean.getMvp_info());
            // Status "1" shows the live badge and loads the animation through the network cache;
            // any other value hides both.
            if ("1".equals(ruleInfoBean.getMvp_info().getStatus())) {//直播中
                liveBadgeView.setVisibility(View.VISIBLE);
                svgaView.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), svgaView, "audioroom/rank_live_zise.svga");
            } else {
                liveBadgeView.setVisibility(View.GONE);
                svgaView.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams svgaLp = (LinearLayout.LayoutParams) svgaView.getLayoutParams();

            // With a type name beside it, the animation shrinks to 21 x 14 dp; without one it
            // takes 31 x 21 dp, converted to pixels for the current density.
            if (StringUtils2.isNotEmpty(ruleInfoBean.getMvp_info().getType_name())) {
                typeNameView.setVisibility(View.VISIBLE);
                typeNameView.setText(ruleInfoBean.getMvp_info().getType_name());
                svgaLp.width = DensityUtils.dp2px(context, 21);
                svgaLp.height = DensityUtils.dp2px(context, 14);
            } else {
                typeNameView.setVisibility(View.GONE);
                svgaLp.width = DensityUtils.dp2px(context, 31);
                svgaLp.height = DensityUtils.dp2px(context, 21);
            }
            svgaView.setLayoutParams(svgaLp);

            // Wrap-content height with no bottom constraint keeps the description sized to its
            // text, above the MVP block.
            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else {
            avatarView.setVisibility(View.GONE);
            svgaView.setVisibility(View.GONE);
            liveBadgeView.setVisibility(View.GONE);
            roomNameView.setVisibility(View.GONE);
            goldDescView.setVisibility(View.GONE);
            avatarFrameView.setVisibility(View.GONE);
            mvpLabel.setVisibility(View.GONE);
            iconFirst.setVisibility(View.GONE);
            iconSecond.setVisibility(View.GONE);
            ruleTitleView.setVisibility(View.GONE);
            // Clearing the tag makes a later tap on the avatar frame do nothing once the data has
            // no MVP.
            avatarFrameView.setTag(null);
            // Height 0 means match-constraints in ConstraintLayout, so with the bottom tied to the
            // parent the description fills the space the hidden MVP views leave.
            params.height = 0;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        descView.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen width, with height wrapping the content whose height was fixed in initViews.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
