/*
 * Renders one of the two officiant seats in the wedding live room (the host seat or the second
 * seat) and handles taps on it. setUser picks one of three looks from the user data: empty seat,
 * hidden-identity user or normal user. refreshViewState then overrides the name and icon according
 * to whether a stream is bound, and setStreamUserInfo repeats that refresh whenever streams
 * change. onVolumeChanged plays a one-shot talking animation. onHostClick sends taps to a mic-user
 * list, to a server-supplied popup whose tag picks an invite, connect-request or cancel action, or
 * to the shared click listener. isHost and marryId shape those requests, so they should be set
 * before the seat can be tapped.
 */
package com.obdario.marry.view;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.CommonTagWithParamsTask;
import com.obdario.marry.task.FetchLivePermissionUsersTask;
import com.opensource.svgaplayer.SVGACallback;

/**
 * 婚礼直播间主持人连麦
 */
public class MarryLiveHostView extends BaseMarryLiveView {
    private AvatarFrameLoadView avatarFrameView;
    private ImageView invisibleIcon;
    private ImageView micIcon;
    private TextView labelText;
    private TextView nameText;
    private RelativeLayout avatarLayout;
    private RelativeLayout invisibleLayout;
    /**
     * Chooses type "1" (host) or "2" in every invite, mic-list and connect request built on tap;
     * it stays false until setHost is called.
     */
    private boolean isHost = false;
    /**
     * Used as the wedding id in the invite tag and in both network tasks; it stays empty until
     * setMarryId is called.
     */
    private String marryId = "";

    public MarryLiveHostView(Context context) {
        this(context, null);
    }

    public MarryLiveHostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarryLiveHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // ==================== 初始化 ====================

    private void initView(Context context) {
        // Inflating with this view as parent and attach set to true makes the layout this view's
        // children. voiceAnimView and micButton are inherited fields that are assigned here, so
        // the layout must contain both ids or the calls below fail.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_marry_user_host, this, true);

        avatarFrameView = rootView.findViewById(R.id.itemMarryUserHead1AvatarFrameView);
        invisibleIcon = rootView.findViewById(R.id.liveUserHeadInvisibleIcon);
        micIcon = rootView.findViewById(R.id.micIcon);
        labelText = rootView.findViewById(R.id.labelText);
        nameText = rootView.findViewById(R.id.nameText);
        avatarLayout = rootView.findViewById(R.id.avatarLayout);
        invisibleLayout = rootView.findViewById(R.id.invisibleLayout);
        voiceAnimView = rootView.findViewById(R.id.voiceAnimView);
        micButton = rootView.findViewById(R.id.micButton);

        // One loop, so onFinished fires after a single pass and hides the view. Hiding it reopens
        // the visibility guard in onVolumeChanged.
        voiceAnimView.setLoops(1);
        voiceAnimView.setInterceptDetachedFromWindow(true);

        // Mic taps are ignored until setUser has stored a user.
        micButton.setOnClickListener(v -> {
            if (clickListener != null && marryUserInfo != null) {
                clickListener.onMicClick(marryUserInfo);
            }
        });

        // The framed avatar (filled seat) and the placeholder layout (empty seat) both go to the
        // same handler. setUser shows only one of them at a time.
        avatarFrameView.setOnClickListener(v -> onHostClick());
        avatarLayout.setOnClickListener(v -> onHostClick());
    }

    // ==================== 公开方法 ====================

    /**
     * 设置用户信息（入口方法）
     */
    public void setUser(MarryUserInfo user) {
        // A null user leaves the previous display and marryUserInfo unchanged.
        if (user == null) return;
        marryUserInfo = user;

        // 先根据用户类型切换头像区域显示模式
        if (StringUtils2.isEmpty(user.getUserid())) {
            // 无用户
            nameText.setText("");
            // INVISIBLE rather than GONE keeps the frame's space in the layout while the
            // placeholder layout is shown.
            avatarFrameView.setVisibility(View.INVISIBLE);
            avatarLayout.setVisibility(View.VISIBLE);
            invisibleLayout.setVisibility(View.GONE);
            invisibleIcon.setVisibility(View.GONE);
        } else if ("1".equals(user.getLive_invisible())) {
            // 神秘人
            RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(
                    getContext(), user.getAvatar(), avatarFrameView.getAvatarView(), 25, 0);
            // Passes empty frame values, so the hidden user's own frame images are not used.
            AvatarFrameManager.getInstance().setAvatarFrame("", "", avatarFrameView, "marry_live");
            nameText.setText("神秘人");
            avatarFrameView.setVisibility(View.VISIBLE);
            avatarLayout.setVisibility(View.GONE);
            invisibleLayout.setVisibility(View.VISIBLE);
            invisibleIcon.setVisibility(View.GONE);
        } else {
            // 正常用户
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(
                    getContext(), user.getAvatar(), avatarFrameView.getAvatarView(), 0);
            AvatarFrameManager.getInstance().setAvatarFrame(
                    user.getAvatar_frame_image(), user.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");
            nameText.setText(user.getDesc());
            avatarFrameView.setVisibility(View.VISIBLE);
            avatarLayout.setVisibility(View.GONE);
            invisibleLayout.setVisibility(View.GONE);
            invisibleIcon.setVisibility(View.VISIBLE);
        }

        // Runs for all three seat types, after the branch-specific setup.
        labelText.setText(StringUtils2.nullToEmpty(user.getLabel_text()));

        // 最后刷新图标和昵称显示
        refreshViewState();

        // 初始化麦克风UI（以服务端数据为准）
        onMikeStatusChanged(user.getUserid(), "1".equals(user.getMike_status()));
    }

    /**
     * 设置流信息，流状态变化后刷新显示
     */
    @Override
    public void setStreamUserInfo(StreamUserInfo streamUserInfo) {
        // The base class stores the stream first, so isStreamEmpty in refreshViewState sees the
        // new value.
        super.setStreamUserInfo(streamUserInfo);
        refreshViewState();
    }

    /**
     * 开麦且音量达到阈值时播放一次说话动画
     */
    @Override
    public void onVolumeChanged(double volume) {
        // Only an exact volume of 1.0 triggers the animation, and only for a filled seat whose mic
        // is on. The visibility check stops a new playback from restarting one that is still
        // running.
        if (StringUtils2.isNotEmpty(getUserId()) && mikeOn && volume == 1.0) {
            if (voiceAnimView.getVisibility() == View.VISIBLE) {
                return;
            }
            // The view is made visible before parsing starts, so a second event that arrives while
            // the animation loads also hits the guard above.
            voiceAnimView.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(), voiceAnimView, "marry/live_voice.svga", new SVGACallback() {
                @Override
                public void onFinished() {
                    // Hiding on finish is what allows the next 1.0 volume event to play the
                    // animation again.
                    voiceAnimView.setVisibility(View.GONE);
                }

                @Override
                public void onStep(int frame, double percentage) {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onPause() {
                }
            });
        }
    }

    public void setHost(boolean host) {
        this.isHost = host;
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    /**
     * 刷新视图状态（图标、说话动画、昵称）
     */
    private void refreshViewState() {
        // With a stream bound, the name comes from getDisplayName and the invisible icon is
        // hidden. Without a stream, a filled seat shows its desc text and the invisible icon, and
        // any talking animation is stopped; this also replaces the hidden-identity label set
        // earlier. An empty seat is left as setUser drew it.
        if (!isStreamEmpty()) {
            // 有流
            invisibleIcon.setVisibility(View.GONE);
            if (marryUserInfo != null) {
                nameText.setText(getDisplayName(marryUserInfo));
            }
        } else {
            // 无流
            if (marryUserInfo != null && StringUtils2.isNotEmpty(marryUserInfo.getUserid())) {
                invisibleIcon.setVisibility(View.VISIBLE);
                nameText.setText(marryUserInfo.getDesc());
                voiceAnimView.setVisibility(View.GONE);
            }
        }
    }

    // ==================== 点击处理 ====================

    private void onHostClick() {
        // Taps before setUser do nothing.
        if (marryUserInfo == null) return;

        // 麦位无人且婚礼进行中，弹出上麦/申请连麦列表
        if (marryPlay && StringUtils2.isEmpty(marryUserInfo.getUserid())
                && ("1".equals(roleType) || "2".equals(roleType))) {
            // Reached only when the wedding is playing, the seat is empty and roleType is "1" or
            // "2". Other roles fall through to the popup or user-click path.
            MarryLiveActionManager.getInstance().showMicUserList(
                    getContext(), marryId, isHost ? "1" : "2", "");
            return;
        }

        // 弹出弹窗，主持人为1，另一位为2
        if (marryUserInfo.getDialog() != null) {
            CommonUtils.showMarryPopup(getContext(), marryUserInfo.getDialog(), new ResultCallback() {
                @Override
                public void callback(int type, Object obj) {
                    // Only String payloads are handled, and the tag chooses the action.
                    if (obj instanceof String) {
                        String tag = (String) obj;
                        if (tag.startsWith("obdario://tag_confirm")) {
                            if (isHost) {
                                ConfigResponseParser.handleTag("obdario://marry_invite_compere?type=1&id=" + marryId, getContext());
                            } else {
                                ConfigResponseParser.handleTag("obdario://marry_invite_compere?type=2&id=" + marryId, getContext());
                            }
                        } else if ("obdario://marry_live_request_connect".equals(tag)) {
                            // Without record-audio permission, the permission screen opens and no
                            // request is sent. The user has to pick the action again after
                            // granting it.
                            if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
                                ARouter.getInstance().build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                                        .navigation(getContext());
                                return;
                            }
                            // 申请连麦
                            new CommonTagWithParamsTask(new AsyncTaskCallback<CommonTagBean>() {
                                @Override
                                public void doAfterAscTaskSuccess(CommonTagBean t) {
                                    ToastUtils.show(t.getContent());
                                    // Only a successful connect request sends the manager's
                                    // refresh broadcast; the cancel path below shows its toast and
                                    // nothing more.
                                    MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                                }

                                @Override
                                public void doAfterAscTaskError(NetResult result) {
                                    ToastUtils.show(result.getMessage());
                                }
                            }, marryId, isHost ? "1" : "2", "").executeTask();
                        } else if ("obdario://marry_live_cancel_connect".equals(tag)) {
                            // 取消申请
                            new FetchLivePermissionUsersTask(new AsyncTaskCallback<CommonTagBean>() {
                                @Override
                                public void doAfterAscTaskSuccess(CommonTagBean t) {
                                    ToastUtils.show(t.getContent());
                                }

                                @Override
                                public void doAfterAscTaskError(NetResult result) {
                                    ToastUtils.show(result.getMessage());
                                }
                            }, marryId, isHost ? "1" : "2").executeTask();
                        } else {
                            // Any other tag goes to the shared tag router unchanged.
                            ConfigResponseParser.handleTag(tag, getContext());
                        }
                    }
                }

                @Override
                public void callback(int type, Object obj, Object obj2, Object obj3) {
                }
            });
        } else {
            // A seat whose user has no popup goes straight to the shared listener's user click.
            clickListener.onUserClick(marryUserInfo);
        }
    }

    // ==================== 私有方法 ====================

    private String getDisplayName(MarryUserInfo user) {
        // Hidden-identity users keep the fixed label even while a stream is bound. Other users get
        // getShowName, which can differ from the desc shown when no stream is bound.
        if ("1".equals(user.getLive_invisible())) {
            return "神秘人";
        }
        return user.getShowName();
    }
}
