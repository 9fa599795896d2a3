/*
 * Lays out the whole wedding live panel: two video anchor seats, the host and second officiant
 * seats, eight guest seats, background and cover art, and a wedding-success button. initView
 * collects the twelve seat views into allLiveViews. Stream binding, volume routing, mic updates
 * and click-view lookup all walk that list. setHostUser, setGuestUser and setVipList copy roleType
 * from this view, and setVipList also copies marryId, so setM_role_type and setMarryId must be
 * called before them. Stream lists arrive through applyStreams, which matches streams to seats by
 * user id on the UI thread and then decides whether both anchors fall back to avatar mode.
 */
package com.obdario.marry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.view.dialog.MarryLiveExitTipsDialog;
import com.obdario.marry.callback.UserActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚礼直播间主视图
 */
public class MarryLiveView extends FrameLayout {

    // ==================== 视图成员 ====================

    private MarryLiveVipView vipSeat1, vipSeat2, vipSeat3, vipSeat4, vipSeat5, vipSeat6, vipSeat7, vipSeat8;
    private MarryLiveAnchorView anchorViewLeft, anchorViewRight;
    private MarryLiveHostView hostView, guestView;
    private RensaVioSVGAImageView weddingButtonSvg;
    private ImageView marryBgImage, coverImage;
    private RensaVioSVGAImageView backgroundSvgView;
    private ImageView chairIcon1, chairIcon2, chairIcon3, chairIcon4;
    private View topView;

    // ==================== 数据成员 ====================

    private List<MarryLiveVipView> vipSeatList = new ArrayList<>();
    /**
     * Order is eight guests, host, second officiant, left anchor, right anchor. applyStreams and
     * onVolumeChanged walk the list in this order, so onVolumeChanged checks guests before the
     * other seats.
     */
    private List<BaseMarryLiveView> allLiveViews = new ArrayList<>();

    String marryId = "";
    String roomId = "";
    /**
     * Copied into seats only when setHostUser, setGuestUser or setVipList run. Changing it later
     * does not update seats that are already filled.
     */
    private String roleType = "";

    // ==================== 构造函数 ====================

    public MarryLiveView(@NonNull Context context) {
        this(context, null);
    }

    public MarryLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarryLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // ==================== 初始化 ====================

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_marry_live_pannel, this, true);

        // 查找视图
        anchorViewLeft = rootView.findViewById(R.id.anchorViewLeft);
        anchorViewRight = rootView.findViewById(R.id.anchorViewRight);
        vipSeat1 = rootView.findViewById(R.id.marryAvatarFrameImageView1);
        vipSeat2 = rootView.findViewById(R.id.marryAvatarFrameImageView2);
        vipSeat3 = rootView.findViewById(R.id.marryAvatarFrameImageView3);
        vipSeat4 = rootView.findViewById(R.id.marryAvatarFrameImageView4);
        vipSeat5 = rootView.findViewById(R.id.marryAvatarFrameImageView5);
        vipSeat6 = rootView.findViewById(R.id.marryAvatarFrameImageView6);
        vipSeat7 = rootView.findViewById(R.id.marryAvatarFrameImageView7);
        vipSeat8 = rootView.findViewById(R.id.marryAvatarFrameImageView8);
        hostView = rootView.findViewById(R.id.hostView);
        guestView = rootView.findViewById(R.id.guestView);
        weddingButtonSvg = rootView.findViewById(R.id.weddingButtonSvg);
        topView = rootView.findViewById(R.id.topView);
        marryBgImage = rootView.findViewById(R.id.marryBgImage);
        coverImage = rootView.findViewById(R.id.coverImage);
        backgroundSvgView = rootView.findViewById(R.id.backgroundSvgView);
        chairIcon1 = rootView.findViewById(R.id.chairIcon1);
        chairIcon2 = rootView.findViewById(R.id.chairIcon2);
        chairIcon3 = rootView.findViewById(R.id.chairIcon3);
        chairIcon4 = rootView.findViewById(R.id.chairIcon4);

        // 配置SVG
        weddingButtonSvg.setInterceptDetachedFromWindow(true);
        weddingButtonSvg.setLoops(-1);
        backgroundSvgView.setInterceptDetachedFromWindow(true);
        backgroundSvgView.setLoops(-1);

        // 设置布局
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) topView.getLayoutParams();
        // Places the top section 66dp below the status bar. For example, at density 3 with an 80px
        // status bar the margin is 198 + 80 = 278px.
        layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 66) + DeviceUiUtils.getStatusBarHeight();
        topView.setLayoutParams(layoutParams);

        // 初始化列表
        vipSeatList.add(vipSeat1);
        vipSeatList.add(vipSeat2);
        vipSeatList.add(vipSeat3);
        vipSeatList.add(vipSeat4);
        vipSeatList.add(vipSeat5);
        vipSeatList.add(vipSeat6);
        vipSeatList.add(vipSeat7);
        vipSeatList.add(vipSeat8);

        allLiveViews.add(vipSeat1);
        allLiveViews.add(vipSeat2);
        allLiveViews.add(vipSeat3);
        allLiveViews.add(vipSeat4);
        allLiveViews.add(vipSeat5);
        allLiveViews.add(vipSeat6);
        allLiveViews.add(vipSeat7);
        allLiveViews.add(vipSeat8);
        allLiveViews.add(hostView);
        allLiveViews.add(guestView);
        allLiveViews.add(anchorViewLeft);
        allLiveViews.add(anchorViewRight);
    }

    // ==================== 公开方法 ====================

    public List<View> getAllClickView() {
        // Returns the twelve seats plus the success button in a new list, so callers can change
        // the list without touching allLiveViews.
        List<View> list = new ArrayList<>();
        list.addAll(allLiveViews);
        list.add(weddingButtonSvg);
        return list;
    }

    public TextureView getLocalView() {
        // When both anchors report isSelf, the left anchor's texture is returned. Returns null
        // when the local user holds neither anchor seat.
        if (anchorViewLeft.isSelf()) return anchorViewLeft.getTextureView();
        if (anchorViewRight.isSelf()) return anchorViewRight.getTextureView();
        return null;
    }

    public void updateStreams(List<StreamUserInfo> streamUserList) {
        // A normal update does not rebind seats that already hold a stream.
        applyStreams(streamUserList, false);
    }

    /**
     * 应用流信息
     *
     * @param streamUserList 流列表（可为null或空）
     * @param forceUpdate  是否强制更新
     */
    public void applyStreams(List<StreamUserInfo> streamUserList, boolean forceUpdate) {
        // A null list is ignored. An empty list goes on only when some seat still holds a stream,
        // so that the pass below can clear those seats.
        if (streamUserList == null) return;

        boolean hasExistingStreams = false;
        if (streamUserList.isEmpty()) {
            for (BaseMarryLiveView view : allLiveViews) {
                if (view.getStreamUserInfo() != null) {
                    hasExistingStreams = true;
                    break;
                }
            }
            if (!hasExistingStreams) {
                return;
            }
        }

        // 切换到主线程
        post(() -> {
            // The work runs inside post, so the seat updates happen on the UI thread whatever
            // thread delivered the list.
            final String currentUserId = AppSession.getInstance().getUserId();

            for (BaseMarryLiveView item : allLiveViews) {
                // 空麦位清除流信息
                if (StringUtils2.isEmpty(item.getUserId())) {
                    // An empty seat never keeps a stream.
                    item.setStreamUserInfo(null);
                    continue;
                }

                // The local user's seats are skipped; in this class their stream is set only
                // through setPushStreamUserInfo.
                if (currentUserId.equals(item.getUserId())) {
                    continue;
                }

                // The first stream whose userId matches the seat wins. A seat without a stream is
                // bound as soon as one matches. A seat that already has one is rebound only when
                // forceUpdate is set; otherwise it keeps its old object. For example, with streams
                // [A], a seat for A without a stream is bound, and a seat for B with a stream
                // finds no match and is cleared below.
                boolean hasStreamUser = false;
                StreamUserInfo foundStreamUserInfo = null;

                for (StreamUserInfo streamUserInfo : streamUserList) {
                    if (item.getStreamUserInfo() == null) {
                        Logger.errorTagged("MarryLiveView", "该控件没有设置流信息，准备校验拉流 : " + streamUserInfo.userId + " : " + item.getUserId());
                        if (item.getUserId().equals(streamUserInfo.userId)) {
                            foundStreamUserInfo = streamUserInfo;
                            hasStreamUser = true;
                            item.setStreamUserInfo(foundStreamUserInfo);
                            break;
                        }
                    } else if (item.getUserId().equals(streamUserInfo.userId)) {
                        foundStreamUserInfo = streamUserInfo;
                        hasStreamUser = true;
                        if (forceUpdate) {
                            item.setStreamUserInfo(foundStreamUserInfo);
                        }
                        break;
                    }
                }

                // A seat whose user is missing from the list loses its stream, even when
                // forceUpdate is false.
                if (!hasStreamUser) {
                    item.setStreamUserInfo(null);
                }

                if (item instanceof MarryLiveAnchorView) {
                    MarryLiveAnchorView anchorView = (MarryLiveAnchorView) item;
                    // On a forced update, the remote camera state follows the stream's hasVideo
                    // flag. On a normal update, a found stream is reported through
                    // onVideoStatusChanged as video on and mic off.
                    if (forceUpdate && foundStreamUserInfo != null && !anchorView.isSelf()) {
                        anchorView.setRemoteCameraOpen(foundStreamUserInfo.hasVideo);
                    } else if (!forceUpdate && foundStreamUserInfo != null) {
                        anchorView.onVideoStatusChanged(foundStreamUserInfo.userId, true, false);
                    }

                    // Extra check for anchors that still hold a stream: if that stream's userId is
                    // absent from the list, the stream is cleared and the live state is refreshed.
                    if (anchorView.getStreamUserInfo() != null && !anchorView.isSelf()) {
                        boolean streamUserExist = false;
                        for (StreamUserInfo streamUserInfo : streamUserList) {
                            if (StringUtils2.isNotEmpty(anchorView.getStreamUserInfo().userId)
                                    && anchorView.getStreamUserInfo().userId.equals(streamUserInfo.userId)) {
                                streamUserExist = true;
                                break;
                            }
                        }

                        if (!streamUserExist) {
                            anchorView.setStreamUserInfo(null);
                            anchorView.refreshLiveState();
                        }
                    }
                }
            }

            // Runs after every seat is updated, so the avatar decision sees the final video
            // states.
            updateAvatarMode();
        });
    }

    public void setHostUser(MarryUserInfo user, String marryId, boolean marryPlay) {
        // setUser runs before the flags are set. The host flag, marryId, play state and role are
        // read only when the seat is tapped, so this order does not change what is drawn.
        hostView.setUser(user);
        hostView.setHost(true);
        hostView.setMarryId(marryId);
        hostView.setMarryPlay(marryPlay);
        hostView.setM_role_type(roleType);
    }

    public void updateAnchorState(boolean cameraOpen, boolean mikeOn) {
        // Both anchors receive the current user's id; this method does not choose which seat is
        // local.
        String currentUserId = AppSession.getInstance().getUserId();
        anchorViewLeft.onVideoStatusChanged(currentUserId, cameraOpen, mikeOn);
        anchorViewRight.onVideoStatusChanged(currentUserId, cameraOpen, mikeOn);
    }

    public void setAnchorUsers(MarryUserInfo left, MarryUserInfo right, boolean marryPlay) {
        anchorViewLeft.bindUser(left, marryPlay);
        anchorViewRight.bindUser(right, marryPlay);
        anchorViewLeft.setIsLeft(true);
        anchorViewRight.setIsLeft(false);
    }

    /**
     * 设置远端摄像头状态
     *
     * @param userId 用户ID
     * @param open   是否打开
     */
    public void setRemoteCameraOpen(String userId, boolean open) {
        // Empty ids are dropped before posting. The left anchor is checked first, and at most one
        // seat is updated.
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        post(() -> {
            if (anchorViewLeft != null && userId.equals(anchorViewLeft.getUserId())) {
                anchorViewLeft.setRemoteCameraOpen(open);
            } else if (anchorViewRight != null && userId.equals(anchorViewRight.getUserId())) {
                anchorViewRight.setRemoteCameraOpen(open);
            }
        });
    }

    public void setCoverImage(String url, String svgaUrl) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), url, coverImage, 0);
        // The cover is shown and the SVGA view hidden until an animated background loads. On load
        // error nothing changes, so the static cover stays.
        coverImage.setVisibility(VISIBLE);
        backgroundSvgView.setVisibility(GONE);
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        layoutParams.width = ApplicationBase.screenWidth;
        // Height keeps a 1080:1538 ratio to the screen width; for example, 720px wide gives
        // (int)(720 * 1538 / 1080) = 1025px. The SVGA view below gets the same size.
        layoutParams.height = (int) (layoutParams.width * 1538f / 1080);
        coverImage.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = backgroundSvgView.getLayoutParams();
        layoutParams1.width = ApplicationBase.screenWidth;
        layoutParams1.height = (int) (layoutParams1.width * 1538f / 1080);
        backgroundSvgView.setLayoutParams(layoutParams1);
        // An empty svgaUrl leaves only the static cover.
        if (StringUtils2.isNotEmpty(svgaUrl)) {
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(getContext(), svgaUrl, backgroundSvgView, new com.obdario.common.util.SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                    backgroundSvgView.setVisibility(VISIBLE);
                    // INVISIBLE keeps the cover's layout space once the animation takes over.
                    coverImage.setVisibility(INVISIBLE);
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    public void setGuestUser(MarryUserInfo user, String marryId, boolean marryPlay) {
        guestView.setUser(user);
        guestView.setHost(false);
        guestView.setMarryId(marryId);
        guestView.setMarryPlay(marryPlay);
        guestView.setM_role_type(roleType);
    }

    public void updateAvatarMode() {
        // Avatar mode is all or nothing: both anchors switch only when both report video closed.
        // For example, left closed and right open leaves both in video mode. A null anchor counts
        // as open.
        boolean closedLeft = anchorViewLeft != null && anchorViewLeft.isVideoClosed();
        boolean closedRight = anchorViewRight != null && anchorViewRight.isVideoClosed();
        if (closedLeft && closedRight) {
            anchorViewLeft.setAvatarModel(true);
            anchorViewRight.setAvatarModel(true);
        } else {
            if (anchorViewLeft != null) anchorViewLeft.setAvatarModel(false);
            if (anchorViewRight != null) anchorViewRight.setAvatarModel(false);
        }
    }

    public void onVolumeChanged(double vol, String userId) {
        // With an id, the level goes to the first seat holding a stream whose streamId, stream
        // userId or own user id matches; seats without a stream are never matched. An empty id
        // means the local user, so the level goes to the self anchor, with left checked first.
        if (StringUtils2.isNotEmpty(userId)) {
            for (BaseMarryLiveView item : allLiveViews) {
                if (item.getStreamUserInfo() != null &&
                        (userId.equals(item.getStreamUserInfo().streamId) ||
                                userId.equals(item.getStreamUserInfo().userId) ||
                                userId.equals(item.getUserId()))) {
                    item.onVolumeChanged(vol);
                    break;
                }
            }
        } else if (anchorViewLeft.isSelf()) {
            anchorViewLeft.onVolumeChanged(vol);
        } else if (anchorViewRight.isSelf()) {
            anchorViewRight.onVolumeChanged(vol);
        }
    }

    public void setChairIcon(String chairIconUrl) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), chairIconUrl, chairIcon1, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), chairIconUrl, chairIcon2, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), chairIconUrl, chairIcon3, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), chairIconUrl, chairIcon4, 0);
    }

    public void setLiveAudio(boolean audioOn) {
        String currentUserId = AppSession.getInstance().getUserId();
        for (BaseMarryLiveView item : allLiveViews) {
            // Every seat held by the local user is updated, not only the first one.
            if (currentUserId.equals(item.getUserId())) {
                item.onMikeStatusChanged(currentUserId, audioOn);
            }
        }
    }

    public void setM_role_type(String roleType) {
        this.roleType = roleType;
    }

    public void setMarryBg(String url) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), url, marryBgImage, 0);
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    public void setMarryLiveClickListener(UserActionCallback listener) {
        // Covers the same twelve seats as allLiveViews. The success button gets its own listener
        // in setMarrySuccessInfo.
        anchorViewLeft.setMarryLiveClickListener(listener);
        anchorViewRight.setMarryLiveClickListener(listener);
        hostView.setMarryLiveClickListener(listener);
        guestView.setMarryLiveClickListener(listener);
        vipSeat1.setMarryLiveClickListener(listener);
        vipSeat2.setMarryLiveClickListener(listener);
        vipSeat3.setMarryLiveClickListener(listener);
        vipSeat4.setMarryLiveClickListener(listener);
        vipSeat5.setMarryLiveClickListener(listener);
        vipSeat6.setMarryLiveClickListener(listener);
        vipSeat7.setMarryLiveClickListener(listener);
        vipSeat8.setMarryLiveClickListener(listener);
    }

    public void setMarrySuccessInfo(MarrySetLiveBean.WeddingSuccessButton button) {
        if (button == null) {
            weddingButtonSvg.setVisibility(GONE);
        } else {
            SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), weddingButtonSvg, "marry/marry_but_complete.svga");
            weddingButtonSvg.setVisibility(VISIBLE);
            weddingButtonSvg.setOnClickListener(v -> {
                // A tag takes priority over the dialog. A dialog with items opens the exit-tips
                // dialog, and one without items opens the shared popup. With neither set, the tap
                // does nothing.
                if (StringUtils2.isNotEmpty(button.getTag())) {
                    ConfigResponseParser.handleTag(button.getTag(), getContext());
                } else if (button.getDialog() != null) {
                    MarryPopupBean dialog1 = button.getDialog();
                    if (CollectionUtils.isNotEmpty(dialog1.getItems())) {
                        MarryLiveExitTipsDialog dialog = new MarryLiveExitTipsDialog(getContext());
                        dialog.setTipsData(dialog1);
                        dialog.show();
                    } else {
                        CommonUtils.showMarryPopup(getContext(), dialog1, new MarryLiveViewCallback(MarryLiveView.this));
                    }
                }
            });
        }
    }

    public void setPushStreamUserInfo(StreamUserInfo streamUserInfo) {
        // Binds the local publish stream to each seat with the same user id. A null stream is
        // ignored, and seats are never cleared here.
        if (streamUserInfo != null) {
            for (BaseMarryLiveView item : allLiveViews) {
                if (StringUtils2.isNotEmpty(item.getUserId())) {
                    if (item.getUserId().equals(streamUserInfo.userId)) {
                        item.setStreamUserInfo(streamUserInfo);
                    }
                }
            }
        }
    }

    public void setRoomid(String roomId) {
        this.roomId = roomId;
    }

    public void setVipList(List<MarryUserInfo> vipList) {
        // Pads or trims the list to exactly eight so that every seat gets a user. For example, 5
        // entries gain 3 empty MarryUserInfo objects, and 10 entries are cut to the first 8.
        // Padding adds to the passed list itself, while trimming uses a subList view of it.
        if (vipList.size() < 8) {
            int removeCount = 8 - vipList.size();
            for (int i = 0; i < removeCount; i++) {
                vipList.add(new MarryUserInfo());
            }
        } else if (vipList.size() > 8) {
            vipList = vipList.subList(0, 8);
        }

        for (int i = 0; i < vipSeatList.size(); i++) {
            vipSeatList.get(i).setUser(vipList.get(i));
            // marryId and roleType come from this view's fields, so set them before calling this
            // method.
            vipSeatList.get(i).setM_marry_id(marryId);
            vipSeatList.get(i).setM_role_type(roleType);
        }
    }
}
