/*
 * Renders one seat of a marry live room: an avatar with frame, a badge, a label and a description,
 * plus an empty-seat layout, an invisible-user layout and a voice animation. setUser stores the
 * seat's user and picks one of three visual states. updateVisibility then adjusts the badge and
 * text for the stream state, and the mike status is forwarded to the base class. Taps on the
 * avatar or the empty seat show a server popup, run a connect check, or report the user to the
 * click listener. marryUserInfo, roleType, marryId, mikeOn, voiceAnimView and micButton are
 * inherited from BaseMarryLiveView.
 */
package com.obdario.marry.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.marry.bean.MarryLiveConnectVipCheckBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.view.dialog.MarryLiveVipInfoDialog;
import com.obdario.marry.task.LiveConnectVipCheckTask;
import com.obdario.R;
import com.opensource.svgaplayer.SVGACallback;

public class MarryLiveVipView extends BaseMarryLiveView {
    private AvatarFrameLoadView avatarView;
    private ImageView           badgeView;
    private TextView            labelView, descView;
    private ImageView           iconView;
    private RelativeLayout      emptyLayout, invisibleLayout;

    public MarryLiveVipView(Context context) {
        this(context, null);
    }

    public MarryLiveVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarryLiveVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the seat layout into this view and wires its clicks. The inherited voiceAnimView
     * and micButton are assigned here, so they stay null until the constructor has run.
     */
    private void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(2131495309, this, true);
        avatarView = contentView.findViewById(2131299463);
        iconView = contentView.findViewById(2131299468);
        emptyLayout = contentView.findViewById(R.id.empty_layout);
        invisibleLayout = contentView.findViewById(2131302991);
        badgeView = contentView.findViewById(2131299464);
        labelView = contentView.findViewById(2131305408);
        descView = contentView.findViewById(2131305405);
        voiceAnimView = contentView.findViewById(2131298662);
        micButton = contentView.findViewById(2131298661);

        // The animation plays one loop per start, so onVolumeChanged has to start it again for
        // each new trigger.
        voiceAnimView.setLoops(1);
        voiceAnimView.setInterceptDetachedFromWindow(true);
        // A mic tap is dropped until setUser has stored a user and a click listener is attached.
        micButton.setOnClickListener(v -> {
            if (clickListener != null && marryUserInfo != null) {
                clickListener.onMicClick(marryUserInfo);
            }
        });
        // The avatar and the empty-seat layout share one handler, so a tap works whether the seat
        // is filled or not.
        avatarView.setOnClickListener(v -> onAvatarClick());
        emptyLayout.setOnClickListener(v -> onAvatarClick());
    }

    /**
     * Picks one action in priority order: a server popup if the user carries one; else a connect
     * check if the seat has no user id and roleType is "0", "1" or "2"; else onUserClick. Fast
     * repeat taps and a missing user do nothing. Example: an empty seat with roleType "3" and no
     * popup falls through to onUserClick.
     */
    private void onAvatarClick() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (marryUserInfo != null) {
            if (marryUserInfo.getDialog() != null) {
                CommonUtils.showMarryPopup(getContext(), marryUserInfo.getDialog(), new ResultCallback() {
                    @Override
                    public void callback(int type, Object data1, Object data2, Object data3) {

                    }

                    @Override
                    public void callback(int type, Object data) {
                        if (data instanceof String) {
                            String url = (String) data;
                            // Here the confirm URL is swallowed without running any task; every
                            // other string is opened as a route.
                            if (!"obdario://tag_confirm".equals(url)) {
                                ConfigResponseParser.openUrl(url, getContext());
                            }
                        }
                    }
                });
            } else if (StringUtils2.isEmpty(marryUserInfo.getUserid()) && ("0".equals(roleType) || "1".equals(roleType) || "2".equals(roleType))) {
                new LiveConnectVipCheckTask(new AsyncTaskCallback<MarryLiveConnectVipCheckBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(MarryLiveConnectVipCheckBean result) {
                        // A successful response without data shows nothing.
                        if (result.getData() == null) {
                            return;
                        }
                        MarryLiveVipInfoDialog dialog = new MarryLiveVipInfoDialog(getContext());
                        dialog.bindCheckData(result.getData());
                        // The dialog gets the room's marryId as check id, the seat position as
                        // live id and the viewer's roleType as check state.
                        dialog.setCheckId(marryId);
                        dialog.setLiveId(marryUserInfo.getPosition());
                        dialog.setCheckState(roleType);
                        dialog.show();
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        ToastUtils.showToast(netResult.getMessage());
                        // Besides the toast, error code 150 sends the marryOpenTime broadcast
                        // app-wide.
                        if (netResult.getCode() == 150) {
                            Intent intent = new Intent(BroadcastActions.marryOpenTime);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }

                    }
                }, marryId, marryUserInfo.getPosition()).executeTask();
            } else {
                clickListener.onUserClick(marryUserInfo);
            }
        }
    }

    /**
     * A user flagged live_invisible "1" is shown under a fixed placeholder name instead of their
     * own name.
     */
    private String getDisplayName(MarryUserInfo data) {
        if ("1".equals(data.getLive_invisible())) {
            return "神秘人";
        } else {
            return data.getShowName();
        }
    }

    /**
     * Brings the badge and text in line with the stream. With an empty stream and a real user, the
     * badge and the user's desc come back and the voice animation is hidden. With an active
     * stream, the badge is hidden and the display name replaces the desc. An empty stream on an
     * empty seat leaves the views as setUser left them.
     */
    private void updateVisibility() {
        if (isStreamEmpty()) {
            if (marryUserInfo != null && StringUtils2.isNotEmpty(marryUserInfo.getUserid())) {
                badgeView.setVisibility(VISIBLE);
                descView.setText(marryUserInfo.getDesc());
                voiceAnimView.setVisibility(GONE);
            }
        } else {
            badgeView.setVisibility(GONE);
            if (marryUserInfo != null) {
                descView.setText(getDisplayName(marryUserInfo));
            }
        }
    }

    @Override
    public void onVolumeChanged(double volume) {
        // The animation starts only when volume is exactly 1, and only for a seat with a user id
        // and mike on; any other volume does nothing. A trigger while it is still visible is
        // ignored, so the running loop is not restarted. onFinished hides it again.
        if (StringUtils2.isNotEmpty(getUserId()) && mikeOn) {
            if (volume == 1) {
                if (voiceAnimView.getVisibility() == VISIBLE) {
                    return;
                }
                voiceAnimView.setVisibility(VISIBLE);
                SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(), voiceAnimView, "marry/live_voice.svga", new SVGACallback() {
                    @Override
                    public void onFinished() {
                        voiceAnimView.setVisibility(GONE);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }
        }
    }

    @Override
    public void setStreamUserInfo(StreamUserInfo streamUserInfo) {
        // The base implementation runs first, and updateVisibility then refreshes the badge and
        // text for the new stream info.
        super.setStreamUserInfo(streamUserInfo);
        updateVisibility();
    }

    public void setUser(MarryUserInfo data) {
        // Null input keeps the previous user and views.
        if (data == null) {
            return;
        }
        marryUserInfo = data;
        // An empty user id marks an empty seat. The avatar becomes INVISIBLE, which keeps its
        // layout space, and the empty layout takes the taps.
        if (StringUtils2.isEmpty(marryUserInfo.getUserid())) {
            descView.setText("");
            avatarView.setVisibility(INVISIBLE);
            emptyLayout.setVisibility(VISIBLE);
            invisibleLayout.setVisibility(GONE);
            badgeView.setVisibility(GONE);
        } else if ("1".equals(data.getLive_invisible())) {
            RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(
                    getContext(),
                    data.getAvatar(),
                    avatarView.getAvatarView(),
                    25, 0);
            // The invisible state passes empty frame strings rather than the user's frame images,
            // and its avatar goes through the cropped loader.
            AvatarFrameManager.getInstance().setAvatarFrame("", "", avatarView, "marry_live");
            descView.setText("神秘人");
            avatarView.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            invisibleLayout.setVisibility(VISIBLE);
            badgeView.setVisibility(GONE);
        } else {
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(
                    getContext(),
                    data.getAvatar(),
                    avatarView.getAvatarView(),
                    0);
            AvatarFrameManager.getInstance().setAvatarFrame(
                    data.getAvatar_frame_image(),
                    data.getAvatar_frame_image_anim(),
                    avatarView,
                    "marry_live");
            descView.setText(data.getDesc());
            avatarView.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            badgeView.setVisibility(VISIBLE);
            invisibleLayout.setVisibility(GONE);
        }
        // The label is set in all three states, with null shown as empty text.
        labelView.setText(StringUtils2.nullToEmpty(data.getLabel_text()));
        // This runs last so the stream state can override the text and badge chosen above. For
        // example, an active stream replaces the normal desc with the display name.
        updateVisibility();
        // A mike status of "1" is passed as on; any other value, null included, is passed as off.
        onMikeStatusChanged(data.getUserid(), "1".equals(data.getMike_status()));
    }
}
