/*
 * Lays out an eight-seat PK room panel: it inflates its layout, wires eight seat views, four
 * relation markers, two side backgrounds, a PK score view and an entrance animation view, then
 * fans most public calls out to every seat. updateUsersAndRelations fills seats by list position.
 * It shows a relation marker over each adjacent seat pair starting at index 0, 2, 4 or 6 whose two
 * users share a relation, and picks that marker's animations from a price-banded level table.
 * sendGift passes each accepted live gift to the PK view: onGiftSent for seats 0, 1, 4 and 5,
 * addViceScore for the others. setPkViewData must run before setPkResultData, because the latter
 * only merges into the data stored by the former.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.audioroom.callback.RoomUserClickListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.AudioRoomRelationshipDetailTask;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomHistoryGiftBean;
import com.obdario.audioroom.model.AudioRoomPkData;
import com.obdario.audioroom.model.AudioRoomRelationBean;
import com.obdario.audioroom.model.AudioRoomRelationLevelConfigBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.LiveAudioRoomEndPKBean;
import com.obdario.audioroom.model.result.AudioRoomRelationshipDetailResult;
import com.obdario.audioroom.view.dialog.LiveAudioRoomRelationshipDetailsDialog;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view reference is resolved once in initViews, so the inflated layout must contain each id
 * looked up there.
 */
public class LiveAudioRoomPkInsideView extends RelativeLayout {

    /**
     * Order in this list is the seat index used everywhere: users.get(i) goes to userViews.get(i),
     * and relation slot i covers seats i and i+1.
     */
    private List<LiveAudioRoomPkInsideUserView> userViews = new ArrayList<>();
    /**
     * Kept as separate fields so sendGift can pick out seats 0, 1, 4 and 5 by identity.
     */
    private LiveAudioRoomPkInsideUserView userView0, userView1, userView2, userView3, userView4, userView5, userView6, userView7;

    /**
     * Relation marker containers, hidden at the start of every updateUsersAndRelations call and
     * shown again only for a matched pair.
     */
    private View slot0Frame;
    private View slot2Frame;
    private View slot4Frame;
    private View slot6Frame;

    private ImageView slot0Icon;
    private ImageView slot2Icon;
    private ImageView slot4Icon;
    /**
     * Bound to the slot 6 icon id and used as slot 6's target icon.
     */
    private ImageView topRightIcon;

    /**
     * Top and bottom SVGA layers for each slot, driven by bindRelationAnimations from the matched
     * level config.
     */
    private RensaVioSVGAImageView slot0TopAnimation;
    private RensaVioSVGAImageView slot2TopAnimation;
    private RensaVioSVGAImageView slot4TopAnimation;
    private RensaVioSVGAImageView slot6TopAnimation;

    private RensaVioSVGAImageView slot0BottomAnimation;
    private RensaVioSVGAImageView slot2BottomAnimation;
    private RensaVioSVGAImageView slot4BottomAnimation;
    private RensaVioSVGAImageView slot6BottomAnimation;

    /**
     * Read once at construction from the app-wide config, so later config changes are not seen by
     * this instance; if it is empty, no slot gets animations.
     */
    private List<AudioRoomRelationLevelConfigBean> relationLevelList;

    private LiveAudioRoomPkView pkView;
    private ImageView leftBackground;
    private ImageView rightBackground;
    private LiveAudioRoomPkAnimationView pkAnimationView;
    /**
     * Last data passed to setPkViewData; null until then, which makes setPkResultData do nothing.
     */
    private AudioRoomPkData pkData;

    /**
     * All constructors funnel into the three-argument one, so initViews runs once per instance.
     */
    public LiveAudioRoomPkInsideView(Context context) {
        this(context, null);
    }

    public LiveAudioRoomPkInsideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudioRoomPkInsideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Scales the drawable to the view height while keeping its aspect ratio. For the left side it
     * shifts the image so its right edge meets the view's right edge; for the right side the image
     * keeps its left edge at zero. The matrix has a visible effect only when the ImageView uses
     * ScaleType.MATRIX.
     */
    private void adjustImageMatrix(ImageView imageView, boolean isLeftScale) {
        // Posted so the work runs after layout, when getWidth and getHeight return measured sizes.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Only one attempt is made; if no drawable is set by then, no matrix is applied.
                if (imageView.getDrawable() == null) {
                    return; // 图片未加载
                }

                // 1. 获取View和图片的原始尺寸
                float viewWidth = imageView.getWidth();
                float viewHeight = imageView.getHeight();
                float drawableWidth = imageView.getDrawable().getIntrinsicWidth();
                float drawableHeight = imageView.getDrawable().getIntrinsicHeight();

                // 2. 计算矩阵（关键部分）
                Matrix matrix = new Matrix();

                // 计算缩放比例（适配高度）
                float scale = viewHeight / drawableHeight; // 按高度缩放比例

                // 计算需要平移的值（水平居右）
                float translateX = 0;
                // Example: a 400 by 200 view and a 300 by 100 drawable give scale 2 and a scaled
                // width of 600, so translateX is -200; the left 200 pixels overflow and the right
                // edges line up.
                if (isLeftScale) {
                    translateX = viewWidth - drawableWidth * scale; // 让图片右对齐
                }

                // 3. 设置矩阵
                matrix.setScale(scale, scale); // 等比缩放（关键！不拉伸）
                matrix.postTranslate(translateX, 0); // 平移

                // 4. 应用矩阵
                imageView.setImageMatrix(matrix);
            }
        });
    }

    /**
     * 注册View
     *
     * @param context
     */
    private void initViews(Context context) {
        // Inflated into this layout itself, so every findViewById below searches the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_live_audio_room_pk_inside_view, this);
        relationLevelList = ApplicationBase.getAfterBean().getRelation_level_list();
        userView0 = findViewById(R.id.view_live_audio_room_inside_user_0);
        userView1 = findViewById(R.id.view_live_audio_room_inside_user_1);
        userView2 = findViewById(R.id.view_live_audio_room_inside_user_2);
        userView3 = findViewById(R.id.view_live_audio_room_inside_user_3);
        userView4 = findViewById(R.id.view_live_audio_room_inside_user_4);
        userView5 = findViewById(R.id.view_live_audio_room_inside_user_5);
        userView6 = findViewById(R.id.view_live_audio_room_inside_user_6);
        userView7 = findViewById(R.id.view_live_audio_room_inside_user_7);

        slot0Frame = findViewById(R.id.view_live_audio_room_inside_slot_0_frame);
        slot2Frame = findViewById(R.id.view_live_audio_room_inside_slot_2_frame);
        slot4Frame = findViewById(R.id.view_live_audio_room_inside_slot_4_frame);
        slot6Frame = findViewById(R.id.view_live_audio_room_inside_slot_6_frame);

        slot0Icon = findViewById(R.id.iv_live_audio_room_inside_slot_0_icon);
        slot2Icon = findViewById(R.id.iv_live_audio_room_inside_slot_2_icon);
        slot4Icon = findViewById(R.id.iv_live_audio_room_inside_slot_4_icon);
        topRightIcon = findViewById(R.id.iv_live_audio_room_inside_slot_6_icon);

        slot0TopAnimation = findViewById(R.id.iv_live_audio_room_inside_slot_0_animation_top);
        slot2TopAnimation = findViewById(R.id.iv_live_audio_room_inside_slot_2_animation_top);
        slot4TopAnimation = findViewById(R.id.iv_live_audio_room_inside_slot_4_animation_top);
        slot6TopAnimation = findViewById(R.id.iv_live_audio_room_inside_slot_6_animation_top);

        slot0BottomAnimation = findViewById(R.id.iv_live_audio_room_inside_slot_0_animation_bottom);
        slot2BottomAnimation = findViewById(R.id.iv_live_audio_room_inside_slot_2_animation_bottom);
        slot4BottomAnimation = findViewById(R.id.iv_live_audio_room_inside_slot_4_animation_bottom);
        slot6BottomAnimation = findViewById(R.id.iv_live_audio_room_inside_slot_6_animation_bottom);


        leftBackground = findViewById(R.id.iv_live_audio_room_inside_left_background);
        rightBackground = findViewById(R.id.iv_live_audio_room_inside_right_background);


        pkAnimationView = findViewById(R.id.live_audio_room_pk_animation_view);
        pkView = findViewById(R.id.live_audio_room_pk_view);
        pkView.setAudioRoomPkType(1);

        // Insertion order fixes the seat index mapping used by every method below.
        userViews.add(userView0);
        userViews.add(userView1);
        userViews.add(userView2);
        userViews.add(userView3);
        userViews.add(userView4);
        userViews.add(userView5);
        userViews.add(userView6);
        userViews.add(userView7);


        // Each seat is switched into PK mode before any user data arrives.
        for (LiveAudioRoomPkInsideUserView userView : userViews) {
            userView.setPk(true);
        }

        adjustImageMatrix(leftBackground, true);
        adjustImageMatrix(rightBackground, false);
    }

    /**
     * Each layer is shown and loaded only when its URL is non-empty, and is otherwise stopped and
     * hidden. A null config, meaning no level band matched, hides both layers.
     */
    private void bindRelationAnimations(AudioRoomRelationLevelConfigBean bean,
                                        RensaVioSVGAImageView topAnimation,
                                        RensaVioSVGAImageView bottomAnimation) {
        if (bean != null) {
            if (StringUtils2.isNotEmpty(bean.getTop_animation())) {
                topAnimation.setVisibility(VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), bean.getTop_animation(), topAnimation);
            } else {
                // Stopped as well as hidden, so an animation loaded by an earlier call ends.
                topAnimation.stopAnim();
                topAnimation.setVisibility(GONE);
            }
            if (StringUtils2.isNotEmpty(bean.getBottom_animation())) {
                bottomAnimation.setVisibility(VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), bean.getBottom_animation(), bottomAnimation);
            } else {
                bottomAnimation.stopAnim();
                bottomAnimation.setVisibility(GONE);
            }
        } else {
            topAnimation.stopAnim();
            topAnimation.setVisibility(GONE);
            bottomAnimation.stopAnim();
            bottomAnimation.setVisibility(GONE);
        }
    }

    /**
     * Opens the relationship detail dialog for a relation; a relation without a type id does
     * nothing. The request carries both user ids, the type id and the fixed source tag
     * "audio_room".
     */
    private void showRelationDetails(AudioRoomRelationBean bean) {
        if (StringUtils2.isEmpty(bean.getRelation_type_id())) {
            return;
        }
        AudioRoomRelationshipDetailTask task = new AudioRoomRelationshipDetailTask(bean.getUserid(), bean.getTo_userid(), bean.getRelation_type_id(), "audio_room", new AsyncTaskCallback<AudioRoomRelationshipDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomRelationshipDetailResult result) {
                if (result != null) {
                    // The result arrives asynchronously; if the hosting context has been destroyed
                    // in the meantime, no dialog is created.
                    if (DeviceHelper.isContextDestroyed(getContext())) {
                        return;
                    }
                    LiveAudioRoomRelationshipDetailsDialog dialog = new LiveAudioRoomRelationshipDetailsDialog(getContext());
                    dialog.bindRelationship(result.getRelation_info());
                    dialog.show();
                }
            }

            // A failed request shows nothing.
            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        });
        task.execute(new Void[0]);
    }

    /**
     * Refreshes seats and markers together. Seats beyond the end of the list keep their previous
     * user, and list entries beyond the eighth seat are ignored.
     */
    public void updateUsersAndRelations(List<CommonAudioRoomUserBean> users,
                                        List<AudioRoomRelationBean> relations) {
        // 先更新用户信息
        for (int i = 0; i < users.size(); i++) {
            if (i < userViews.size()) {
                userViews.get(i).setUserInfo(users.get(i));
            }
        }

        // 默认隐藏所有关系标记
        slot0Frame.setVisibility(INVISIBLE);
        // All four markers are hidden first, so a pair that has lost its relation since the last
        // call loses its marker.
        slot2Frame.setVisibility(INVISIBLE);
        slot4Frame.setVisibility(INVISIBLE);
        slot6Frame.setVisibility(INVISIBLE);
        // With a null or empty relation list, every marker stays hidden.
        if (ListUtils.isNotEmpty(relations)) {
            // Pairing reads users.get(i + 1), so with fewer than eight users no marker is shown,
            // although the seats above were still updated.
            if (users.size() < 8) {
                return;
            }
            // With at least eight users, the index filter below stops at 6, so i + 1 is at most 7
            // and stays in range.
            for (int i = 0; i < users.size(); i++) {
                CommonAudioRoomUserBean leftUser = users.get(i);
                // A seat with no user or an empty user id never starts a pair.
                if (leftUser == null || !StringUtils2.isNotEmpty(leftUser.getUserid())) continue;

                // 只处理索引 0~2 和 4~6
                if (i > 2 && (i < 4 || i > 6)) continue;
                // 获取右侧用户（左侧用户索引 +1）
                CommonAudioRoomUserBean rightUser = users.get(i + 1);
                // The right-hand partner must also have a user id.
                if (rightUser == null || !StringUtils2.isNotEmpty(rightUser.getUserid())) continue;

                String leftUserId = leftUser.getUserid();
                String rightUserId = rightUser.getUserid();

                // 查找双向关系
                for (AudioRoomRelationBean relation : relations) {
                    // A relation counts in either direction, so both A to B and B to A match the
                    // same pair.
                    boolean isMatch = (leftUserId.equals(relation.getUserid())
                            && rightUserId.equals(relation.getTo_userid()))
                            || (rightUserId.equals(relation.getUserid())
                            && leftUserId.equals(relation.getTo_userid()));

                    if (isMatch) {
                        long price = StringUtil2.parseLongOrZero(relation.getPrice());
                        ImageView targetIcon = null;

                        AudioRoomRelationLevelConfigBean relationLevelConfigBean = null;
                        // Bands are half-open, with min inclusive and max exclusive, and the first
                        // match in list order wins. Example: with bands 0 to 1000 and 1000 to
                        // 5000, a price of 1000 falls in the second band, and a price of 5000
                        // matches neither and leaves the config null.
                        if (ListUtils.isNotEmpty(relationLevelList)) {
                            for (AudioRoomRelationLevelConfigBean audioRoomRelationLevelConfigBean : relationLevelList) {
                                long minValue = StringUtil2.parseLongOrZero(audioRoomRelationLevelConfigBean.getMin_value());
                                long maxValue = StringUtil2.parseLongOrZero(audioRoomRelationLevelConfigBean.getMax_value());
                                if (price >= minValue && price < maxValue) {
                                    relationLevelConfigBean = audioRoomRelationLevelConfigBean;
                                    break;
                                }
                            }
                        }

                        // 根据用户位置映射到不同的显示元素
                        switch (i) {
                            // Only indices 0, 2, 4 and 6 map to a slot; a match found at index 1
                            // or 5 has no target icon and shows nothing.
                            case 0:
                                slot0Frame.setVisibility(VISIBLE);
                                targetIcon = slot0Icon;
                                bindRelationAnimations(relationLevelConfigBean, slot0TopAnimation, slot0BottomAnimation);
                                break;
                            case 2:
                                slot2Frame.setVisibility(VISIBLE);
                                targetIcon = slot2Icon;
                                bindRelationAnimations(relationLevelConfigBean, slot2TopAnimation, slot2BottomAnimation);
                                break;
                            case 4:
                                slot4Frame.setVisibility(VISIBLE);
                                targetIcon = slot4Icon;
                                bindRelationAnimations(relationLevelConfigBean, slot4TopAnimation, slot4BottomAnimation);
                                break;
                            case 6:
                                slot6Frame.setVisibility(VISIBLE);
                                targetIcon = topRightIcon;
                                bindRelationAnimations(relationLevelConfigBean, slot6TopAnimation, slot6BottomAnimation);
                                break;
                        }
                        // 使用指定索引显示图标
                        if (targetIcon != null) {
                            // If several relations match one pair, each match rebinds this slot,
                            // so the last matching relation in the list sets the icon, the
                            // animations and the relation the click opens.
                            targetIcon.setVisibility(VISIBLE);
                            AudioRoomRelationBean tmpAudioRoomRelationBean = relation;
                            targetIcon.setOnClickListener(v -> {
                                showRelationDetails(tmpAudioRoomRelationBean);
                            });
                            RensaVioImageLoader.getInstance()
                                    .displayWithPlaceholder(getContext(),
                                            relation.getRelation_icon(),
                                            targetIcon,
                                            0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 播放表情包
     *
     * @param bean
     * @param to_userid
     */
    public void playEmojiAnim(AudioRoomEmojiAnimBean bean, String to_userid) {
        // Every seat receives the same call with the target id; no seat is chosen here.
        for (LiveAudioRoomPkInsideUserView userView : userViews) {
            userView.playEmojiAnim(bean, to_userid);
        }
    }


    public void updatePkState(boolean isMute, String userId, double audioTotalValue) {
        // Sends the mute flag, user id and audio value to every seat, like the emoji fan-out
        // above.
        for (LiveAudioRoomPkInsideUserView userView : userViews) {
            userView.showVadEffect(isMute, userId, audioTotalValue);
        }
    }

    /**
     * Passes false to resetPk, whereas leaving the window passes true.
     */
    public void pausePk() {
        if (pkView != null) {
            pkView.resetPk(false);
        }
    }


    /**
     * Replays stored gifts into the seats with a count of 0. It calls the seats directly instead
     * of sendGift, so the PK score is not touched; entries with no receiver id are skipped.
     */
    public void showHistoryGifts(List<AudioRoomHistoryGiftBean> giftBeans) {
        if (ListUtils.isNotEmpty(giftBeans)) {
            for (AudioRoomHistoryGiftBean giftBean : giftBeans) {
                if (StringUtils2.isNotEmpty(giftBean.getReceiverId())) {
                    for (LiveAudioRoomPkInsideUserView userView : userViews) {
                        userView.onGiftReceived(giftBean.getReceiverId(), 0, giftBean.getGift(), false);
                    }
                }
            }
        }
    }

    /**
     * Returns true if at least one seat accepted the gift. Each acceptance of a live gift updates
     * the PK view: seats 0, 1, 4 and 5 through onGiftSent, seats 2, 3, 6 and 7 through
     * addViceScore with the count. History gifts only reach the seats.
     */
    public boolean sendGift(String userId,
                            int count,
                            Gift giftBean,
                            boolean isHistory) {
        boolean result = false;
        for (LiveAudioRoomPkInsideUserView userView : userViews) {
            boolean received = userView.onGiftReceived(userId, count, giftBean, isHistory);
            result |= received;
            // Runs once per accepting seat, so a gift accepted by two seats updates the PK view
            // twice.
            if (received && !isHistory) {
                if (userView == userView0 || userView == userView1 || userView == userView4 || userView == userView5) {
                    if (pkView != null) {
                        pkView.onGiftSent(userId, count, giftBean);
                    }
                } else {
                    if (pkView != null) {
                        pkView.addViceScore(count);
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the PK view with true whenever this panel leaves the window.
        if (pkView != null) {
            pkView.resetPk(true);
        }
    }

    /**
     * 设置点击回调
     *
     * @param callBack 点击回调
     */
    public void setCallBack(RoomUserClickListener callBack) {
        // All eight seats share the same listener.
        for (LiveAudioRoomPkInsideUserView userView : userViews) {
            userView.setCallBack(callBack);
        }
    }


    /**
     * Merges end-of-PK figures into the stored PK data and redraws. Does nothing before
     * setPkViewData has run, when the result is null, or while the PK view is not visible.
     */
    public void setPkResultData(LiveAudioRoomEndPKBean pkResultData) {
        if (pkData == null || pkResultData == null) {
            return;
        }
        if (pkView != null && pkView.getVisibility() == VISIBLE) {
            if (pkData.getRight_room() != null) {
                // An empty incoming field keeps the stored value, so a partial result overwrites
                // only the fields it carries.
                if (StringUtils2.isNotEmpty(pkResultData.getOther_win_num())) {
                    pkData.getRight_room().setWin_num(pkResultData.getOther_win_num());
                }
                if (StringUtils2.isNotEmpty(pkResultData.getOther_pkvalue())) {
                    pkData.getRight_room().setPkvalue(pkResultData.getOther_pkvalue());
                }
                // The stored value, merged or kept, feeds the PK view; a non-blank value must
                // parse as a float, or parseFloat throws.
                if (StringUtil2.isNotBlank(pkData.getRight_room().getPkvalue())) {
                    float pkValue = Float.parseFloat(pkData.getRight_room().getPkvalue());
                    pkView.setVicePkValue(pkValue);
                }
            }
            // The left room takes the fields without the other prefix and feeds setAnchorPkvalue,
            // mirroring the right room above.
            if (pkData.getLeft_room() != null) {

                if (StringUtils2.isNotEmpty(pkResultData.getWin_num())) {
                    pkData.getLeft_room().setWin_num(pkResultData.getWin_num());
                }
                if (StringUtils2.isNotEmpty(pkResultData.getPkvalue())) {
                    pkData.getLeft_room().setPkvalue(pkResultData.getPkvalue());
                }
                if (StringUtil2.isNotBlank(pkData.getLeft_room().getPkvalue())) {
                    float pkValue = Float.parseFloat(pkData.getLeft_room().getPkvalue());
                    pkView.setAnchorPkvalue(pkValue);
                }
            }
            pkView.refreshPkState(true);
        }
    }

    /**
     * Stores the data for later setPkResultData calls, pushes it to the PK view and starts its
     * timer; null is ignored and keeps the previous data.
     */
    public void setPkViewData(AudioRoomPkData pkData) {
        if (pkData == null) {
            return;
        }
        this.pkData = pkData;
        // The entrance animation plays only while the controller's isMicOpen flag is set and both
        // rooms exist. The flag is cleared once it starts, so later calls skip the animation until
        // the flag is set again.
        if (LiveAudioRoomController.getInstance().isMicOpen) {
            if (pkData.getLeft_room() != null && pkData.getRight_room() != null) {
                pkAnimationView.setVisibility(VISIBLE);
                pkAnimationView.setInfoHidden(true);
                pkAnimationView.startAnimation();
                LiveAudioRoomController.getInstance().isMicOpen = false;
            }
        }
        pkView.setmPKDataEntity(pkData);
        pkView.refreshPkState(true);
        pkView.startPkTimer();
    }

    /**
     * Passes the room id to every seat.
     */
    public void setRoomId(String roomId) {
        for (LiveAudioRoomPkInsideUserView userView : userViews) {
            userView.setRoomId(roomId);
        }
    }
}
