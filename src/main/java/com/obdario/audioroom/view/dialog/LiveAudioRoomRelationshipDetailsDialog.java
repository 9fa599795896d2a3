/*
 * Shows a centred card describing a relationship between the bound user and an optional target
 * user: avatars with frames, gender badges, labels, a relation line and level, price, effective
 * time, a privilege grid, an info row, up to two bottom buttons and a "more" popup menu. The
 * constructor inflates the layout and initViews caches every view and wires click listeners, so
 * the view tree exists before the dialog is shown. bindRelationship then fills and arranges those
 * views from one bean and stores URL strings as view tags. Clicks read those tags back through
 * onClick, the popup or the small listeners, and either hand a URL to ConfigResponseParser or
 * start a network task. On success that task closes the dialog and posts an event carrying
 * myUserId.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.audioroom.adapter.AudioRoomRelationPrivilegeAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomRelationPrivilegeBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.audioroom.model.result.AudioRoomShowOtherRelationshipResult;
import com.obdario.audioroom.task.AudioRoomShowOtherRelationshipTask;
import com.obdario.audioroom.task.CommonTagByIdTask2;
import com.obdario.audioroom.task.CommonTagFetchTask;
import com.obdario.audioroom.task.CommonTagLoadTask;
import com.obdario.audioroom.view.SaleRelationLevelView;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class LiveAudioRoomRelationshipDetailsDialog extends BaseDialog {
    /**
     * Prefix checked in handleActionUrl: a URL starting with it is not opened as a scheme; its
     * query string is sent through requestTopping instead.
     */
    private final String toppingScheme = "obdario://auction_relation_topping";

    /**
     * Last bean given to bindRelationship, and null until a non-null bean arrives; the more
     * button, the bottom TA row and performRightAction read it, and the right-list actions do
     * nothing while it is null.
     */
    private LiveAudioRoomSaleRelationshipBean relationshipBean;

    private View bottomSpacerView;
    private RensaVioSVGAImageView bottomAnimationView;
    private RensaVioSVGAImageView topAnimationView;

    private ViewGroup headerContainer;
    private ImageView specialTitleImageView;
    private ImageView normalTitleImageView;
    private TextView titleView;
    private ViewGroup titleLayout;
    private ImageView relationIconView;
    private ViewGroup userGenderContainer;
    private TextView myNicknameView;
    private AvatarFrameLoadView myAvatarFrameView;
    private TextView myLabelView;
    private ImageView genderIconMe;
    private RensaVioSVGAImageView relationLineView;
    private SaleRelationLevelView relationLevelView;
    private ViewGroup targetGenderContainer;
    private TextView targetNicknameView;
    private AvatarFrameLoadView targetAvatarFrameView;
    private TextView targetLabelView;
    private ImageView genderIconTo;
    private ViewGroup detailContainer;
    private ImageView detailIconOne;
    private ImageView detailIconTwo;

    private ViewGroup privilegeContainer;
    private TextView privilegeTitleView;
    private ImageView privilegeHelpIcon;
    private RecyclerView privilegeListView;
    private AudioRoomRelationPrivilegeAdapter privilegeAdapter;

    private ViewGroup getInfoContainer;
    private ImageView getInfoIconView;
    private TextView getInfoTextView;

    private ViewGroup bottomButtonsContainer;
    private TextView firstButtonView;
    private TextView secondButtonView;
    private ImageView moreButtonView;

    private View bottomTaView;
    private TextView bottomTaTextView;
    private View cardBackgroundView;
    private View styleOneBackgroundView;
    private View topBackgroundView;
    private View topBgOverlayView;

    private TextView dialogPriceTitleView;
    private TextView priceView;

    private ViewGroup effectiveTimeContainer;
    private ImageView effectiveTimeIconView;
    private TextView effectiveTimeView;

    /**
     * Set from the bound user's userid in bindRelationship and sent as the payload of the event
     * posted after topping, conceal or relieve succeeds; it stays null when the bean has no
     * userinfo.
     */
    private String myUserId;
    /**
     * Assigned in bindRelationship only when the target user has a non-empty userid; an empty one
     * leaves the previous value.
     */
    private String targetUserId;

    public LiveAudioRoomRelationshipDetailsDialog(@NonNull Context context) {
        super(context, com.luck.picture.lib.R.style.commonMyDialog2);

        this.context = context;
        // The window is null-checked before styling; the transparent background lets the card
        // drawn by the layout show without a default dialog frame.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated with a null parent, so the layout's root size attributes are not applied;
        // onCreate supplies the width and height when it sets the content view.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_live_audio_room_relationship_details, null);

        // Must run after inflation because every lookup in initViews searches contentView.
        initViews();
    }

    /**
     * Sends the query string through CommonTagLoadTask. On success it toasts the returned content
     * when a result exists, closes the dialog if it is open and posts the event with myUserId. On
     * error it only toasts the message, so the dialog stays open.
     */
    private void requestTopping(String queryString){
        new CommonTagLoadTask(queryString, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (result != null) {
                    ToastUtils.show(result.getContent());
                }
                if (isShowing()){
                    dismiss();
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_016", myUserId));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }

    private void onRightItemSelected(LiveAudioRoomSaleRelationshipBean.RightListBean rightItem) {
        if (rightItem.getDialog() != null) {
            CommonUtils.createObdarioDialog(
                    context,
                    rightItem.getDialog(),
                    true,
                    new ResultCallback() {
                        @Override
                        public void callback(int code, Object data) {
                            if (data instanceof String && ((String) data).startsWith("obdario://tag_confirm")) {
                                performRightAction(rightItem);
                            }
                        }

                        @Override
                        public void callback(int code, Object data, Object data2, Object failCode) {

                        }
                    });
        } else {
            performRightAction(rightItem);
        }
    }

    /**
     * Routes a URL three ways: topping URLs become a request, room-list or live-room URLs are
     * dropped while the controller reports being in an audio room, and everything else goes to
     * handleScheme. The URL must be non-null because startsWith is called on it directly.
     */
    private void handleActionUrl(String url) {
        if (url.startsWith(toppingScheme)){
            requestTopping(ConfigResponseParser.getQueryString(url));
        }else {
            // Outside an audio room these two URL kinds fall through to handleScheme like any
            // other URL; inside one the method returns without doing anything.
            if ((url.startsWith("obdario://audio_room_list") || url.startsWith("obdario://audio_room_live")) && LiveAudioRoomController.getInstance().isInAudioRoom()){
                return;
            }

            ConfigResponseParser.handleScheme(url, context);
        }
    }

    /**
     * Caches each view and sets the starting state. Views registered with this as their listener
     * go to onClick, which acts only on String tags that bindRelationship stores later.
     */
    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        detailIconOne = contentView.findViewById(R.id.iv_relation_level_one);
        detailIconTwo = contentView.findViewById(R.id.iv_relation_level_two);
        moreButtonView = contentView.findViewById(R.id.more_iv);

        dialogPriceTitleView = contentView.findViewById(R.id.price_title);
        priceView = contentView.findViewById(R.id.price);

        effectiveTimeContainer = contentView.findViewById(R.id.effective_time_parent_view);
        effectiveTimeIconView = contentView.findViewById(R.id.effective_time_icon);
        effectiveTimeView = contentView.findViewById(R.id.effective_time);

        myAvatarFrameView = contentView.findViewById(R.id.item_biv);
        targetAvatarFrameView = contentView.findViewById(R.id.target_item_biv);

        myNicknameView = contentView.findViewById(R.id.nickname);
        userGenderContainer = contentView.findViewById(R.id.layout_age);
        genderIconMe = contentView.findViewById(R.id.sex);

        targetNicknameView = contentView.findViewById(R.id.target_nickname);
        targetGenderContainer = contentView.findViewById(R.id.target_layout_age);
        genderIconTo = contentView.findViewById(R.id.target_sex);

        bottomButtonsContainer = contentView.findViewById(R.id.bottom_view_layout);
        firstButtonView = contentView.findViewById(R.id.follow_tv);
        secondButtonView = contentView.findViewById(R.id.follow_me_tv);

        relationIconView = contentView.findViewById(R.id.relation_icon_iv);
        relationIconView.setOnClickListener(this);

        detailContainer = contentView.findViewById(R.id.detail_parent_view);
        relationLineView = contentView.findViewById(R.id.relation_line_iv);
        relationLineView.setInterceptDetachedFromWindow(true);

        bottomAnimationView = contentView.findViewById(R.id.bottom_animation_view);
        topAnimationView = contentView.findViewById(R.id.top_animation_view);
        bottomAnimationView.setInterceptDetachedFromWindow(true);
        topAnimationView.setInterceptDetachedFromWindow(true);
        // Both animation views start hidden. loadAnimations runs only when the target has a
        // userid, so without a target they stay hidden.
        topAnimationView.setVisibility(View.GONE);
        bottomAnimationView.setVisibility(View.GONE);

        privilegeListView = contentView.findViewById(R.id.rv_relation_privileges);
        relationLevelView = contentView.findViewById(R.id.relation_level_view);
        privilegeContainer = contentView.findViewById(R.id.ll_special_mgr_room);
        privilegeTitleView = contentView.findViewById(R.id.tv_special_mgr_room_title);
        privilegeHelpIcon = contentView.findViewById(R.id.iv_special_room_info_icon);

        myLabelView = contentView.findViewById(R.id.tv_nickname_tag_info);
        targetLabelView = contentView.findViewById(R.id.target_tv_nickname_tag_info);
        bottomTaView = contentView.findViewById(R.id.included_ta_layout);
        bottomTaTextView = contentView.findViewById(R.id.included_ta_desc);
        cardBackgroundView = contentView.findViewById(R.id.parent_view_layout);
        bottomSpacerView = contentView.findViewById(R.id.bottom_space);

        headerContainer = contentView.findViewById(R.id.top_parent_layout);
        topBackgroundView = contentView.findViewById(com.luck.picture.lib.R.id.top_bg_iv);
        topBgOverlayView = contentView.findViewById(R.id.top_bg_bg);
        styleOneBackgroundView = contentView.findViewById(R.id.style_one_background);

        specialTitleImageView = contentView.findViewById(R.id.special_title_iv);
        titleLayout = contentView.findViewById(com.luck.picture.lib.R.id.title_layout);
        normalTitleImageView = contentView.findViewById(R.id.normal_title_iv);

        getInfoContainer = contentView.findViewById(R.id.get_info_layout);
        getInfoIconView = contentView.findViewById(R.id.get_info_icon);
        // The icon and the text below each open their own tag as a scheme. bindRelationship sets
        // these tags from icon_tag and text_tag; a missing or non-String tag makes the click a
        // no-op.
        getInfoIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.handleScheme((String) view.getTag(), view.getContext());
                }
            }
        });
        getInfoTextView = contentView.findViewById(R.id.get_info_text);
        getInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.handleScheme((String) view.getTag(), view.getContext());
                }
            }
        });
        // The tag is desc_tag, set in bindRelationship, and the icon is hidden when desc_tag is
        // empty, so a visible icon normally has a tag.
        privilegeHelpIcon.setOnClickListener(v -> {
            if (v.getTag() instanceof String){
                ConfigResponseParser.handleScheme((String) v.getTag(), context);
            }
        });
        // Opens the popup only when a bean is bound and its right_list has items; bindRelationship
        // also hides this button unless show_more_button is "1".
        moreButtonView.setOnClickListener(view -> {
            if (relationshipBean != null && ListUtils.isNotEmpty(relationshipBean.getRight_list())) {
                showRightListPopup(view, relationshipBean.getRight_list());
            }
        });
        // Re-reads the bound bean at click time and opens the bottom TA tag only when it is
        // non-empty.
        bottomTaView.setOnClickListener(v -> {
            if (relationshipBean != null && relationshipBean.getBottom_ta_info() != null && StringUtils2.isNotEmpty(relationshipBean.getBottom_ta_info().getTag())) {
                ConfigResponseParser.handleScheme(relationshipBean.getBottom_ta_info().getTag(), context);
            }
        });
        // These four views go through onClick. Their String tags come from bottom_list entries
        // (the buttons) and from each user's tag (the avatars).
        firstButtonView.setOnClickListener(this);
        secondButtonView.setOnClickListener(this);
        myAvatarFrameView.setOnClickListener(this);
        targetAvatarFrameView.setOnClickListener(this);

        ViewHelper.getInstance().applyTo(moreButtonView,
                effectiveTimeContainer,
                detailContainer,
                myNicknameView,
                userGenderContainer,
                targetNicknameView,
                targetGenderContainer);
    }

    /**
     * Dispatches on the item key. "conceal_auction_relation" and "relieve_auction_relation" send
     * the bound relation id to the conceal or relieve request. "show_other_relation_list" needs
     * tag_confirm to start with the matching scheme and passes its query string on. Any other key
     * opens tag_confirm as a scheme when it is non-empty. The first three keys do nothing without
     * a bound bean.
     */
    private void performRightAction(LiveAudioRoomSaleRelationshipBean.RightListBean rightItem) {
        if ("conceal_auction_relation".equals(rightItem.getKey())) {
            if (relationshipBean != null) {
                requestConcealRelation(relationshipBean.getRelation_id());
            }
        } else if ("relieve_auction_relation".equals(rightItem.getKey())) {
            if (relationshipBean != null) {
                requestRelieveRelation(relationshipBean.getRelation_id());
            }
        } else if ("show_other_relation_list".equals(rightItem.getKey())) {
            if (relationshipBean == null) {
                return;
            }
            // For this key tag_confirm must be non-null, since startsWith is called on it without
            // a check; a URL with another prefix is ignored.
            String tagUrl = rightItem.getTag_confirm();
            if (tagUrl.startsWith("obdario://show_other_relation_list")) {
                requestShowOtherRelations(ConfigResponseParser.getQueryString(tagUrl));
            }
        } else {
            String tag = rightItem.getTag_confirm();
            if (StringUtils2.isNotEmpty(tag)) {
                ConfigResponseParser.handleScheme(tag, context);
            }
        }
    }

    /**
     * Handles each URL on its own. A non-empty URL shows its view and loads the animation through
     * SvgaCacheManager. An empty one stops the running animation and hides the view, so rebinding
     * with no URL clears an earlier animation.
     */
    private void loadAnimations(String topAnimUrl, String bottomAnimUrl) {
        if (StringUtils2.isNotEmpty(topAnimUrl)) {
            topAnimationView.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrl(context, topAnimUrl, topAnimationView);
        } else {
            topAnimationView.stopSvgaAnimation();
            topAnimationView.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(bottomAnimUrl)) {
            bottomAnimationView.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrl(context, bottomAnimUrl, bottomAnimationView);
        } else {
            bottomAnimationView.stopSvgaAnimation();
            bottomAnimationView.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as requestConcealRelation but through CommonTagFetchTask. After posting the event
     * it also tells LiveAudioRoomController that the relation was relieved, so the controller
     * hears of it only on success.
     */
    private void requestRelieveRelation(String relationId) {
        new CommonTagFetchTask(relationId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (result != null) {
                    ToastUtils.show(result.getContent());
                }
                if (isShowing()){
                    dismiss();
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_016", myUserId));
                LiveAudioRoomController.getInstance().onRelationRelieved();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }

    /**
     * Builds a wrap-content popup listing every right-list item under the anchor. Picking a row
     * runs onRightItemSelected before closing the popup, so any confirm dialog opens while the
     * popup is going away.
     */
    private void showRightListPopup(View anchor, List<LiveAudioRoomSaleRelationshipBean.RightListBean> rightList) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_relation_show_more, null);
        RecyclerView rvList = popupView.findViewById(R.id.rv_list);

        // Rows are separated by a 0.33dp light grey divider inset 10dp from each side.
        VerticalSpaceDecoration itemDecoration = new VerticalSpaceDecoration(context, Color.parseColor("#E6E6E6"),
                DensityUtils.dp2px(context, 0.33f), false);
        itemDecoration.setMarginLeft(DensityUtils.dip2px(context, 10));
        itemDecoration.setMarginRight(DensityUtils.dip2px(context, 10));
        rvList.addItemDecoration(itemDecoration);

        BaseQuickAdapter<LiveAudioRoomSaleRelationshipBean.RightListBean, BaseViewHolder> rightListBeanBaseQuickAdapter = new RightListAdapter(rightList);
        rightListBeanBaseQuickAdapter.bindToRecyclerView(rvList);
        rightListBeanBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read back from the adapter's data by position, which is the same
                // list passed in as rightList.
                LiveAudioRoomSaleRelationshipBean.RightListBean rightItem = (LiveAudioRoomSaleRelationshipBean.RightListBean) adapter.getData().get(position);
                onRightItemSelected(rightItem);
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets a tap outside the popup close it.
        popupWindow.setFocusable(true);

        // The popup opens below the anchor, shifted 55dp left and 4dp up. For example, on a
        // density of 3 that is -165px horizontally and -12px vertically.
        popupWindow.showAsDropDown(anchor, -(DensityUtils.dip2px(anchor.getContext(), 55)), -(DensityUtils.dip2px(anchor.getContext(), 4)));
    }

    /**
     * One row per right-list item, inflated from item_relation_right_list; only the item's name is
     * bound.
     */
    private static class RightListAdapter extends BaseQuickAdapter<LiveAudioRoomSaleRelationshipBean.RightListBean, BaseViewHolder> {

        private RightListAdapter(@Nullable List<LiveAudioRoomSaleRelationshipBean.RightListBean> data) {
            super(R.layout.item_relation_right_list, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomSaleRelationshipBean.RightListBean item) {
            helper.setText(R.id.tv_name, item.getName());
        }
    }

    /**
     * The parameter receives the query string from tag_confirm, and the field of the same name is
     * not touched. A static isFetching flag on the task blocks a second request while it is set;
     * this method sets it and never clears it.
     */
    private void requestShowOtherRelations(String targetUserId) {
        if (AudioRoomShowOtherRelationshipTask.isFetching) {
            return;
        }
        AudioRoomShowOtherRelationshipTask.isFetching = true;

        new AudioRoomShowOtherRelationshipTask(new AsyncTaskCallback<AudioRoomShowOtherRelationshipResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomShowOtherRelationshipResult result) {
                // The dialog closes before the result is checked, so a null result closes it
                // without opening the follow-up dialog.
                if (isShowing()){
                    dismiss();
                }
                if (result == null) {
                    return;
                }

                // A non-null result opens a new relationship dialog with the same context, bound
                // to the result before it is shown.
                AudioRoomShowRelationshipDialog relationshipDialog = new AudioRoomShowRelationshipDialog(context);
                relationshipDialog.bindData(result);
                relationshipDialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, targetUserId).executeTask();
    }

    /**
     * Sends the relation id through CommonTagByIdTask2. On success it toasts the content, closes
     * this dialog if open and posts the event with myUserId; on error it toasts the message and
     * keeps the dialog open.
     */
    private void requestConcealRelation(String relationId) {
        new CommonTagByIdTask2(relationId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (result != null) {
                    ToastUtils.show(result.getContent());
                }
                if (isShowing()){
                    dismiss();
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_016", myUserId));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }

    /**
     * Fills every section from the bean; a null bean is ignored and the previous bean and views
     * stay. Whether the target has a non-empty userid is checked three times below and drives the
     * title image, the info-row position and the bottom margin, so those three branches must stay
     * in agreement.
     */
    public void bindRelationship(LiveAudioRoomSaleRelationshipBean relationshipBean) {
        if (relationshipBean == null) {
            return;
        }

        this.relationshipBean = relationshipBean;

        if ("1".equals(relationshipBean.getRelation_style())) {
            topBackgroundView.setVisibility(View.GONE);
            topBgOverlayView.setVisibility(View.GONE);

            styleOneBackgroundView.setVisibility(View.VISIBLE);

            specialTitleImageView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            normalTitleImageView.setVisibility(View.GONE);

            cardBackgroundView.setBackgroundResource(com.luck.picture.lib.R.drawable.common_shape_white_radius_10_bg);

            // An empty title hides the text view instead of showing an empty line.
            if (StringUtils2.isNotEmpty(relationshipBean.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(relationshipBean.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) moreButtonView.getLayoutParams();
            titleLayoutParams.topToTop = titleLayout.getId();
            titleLayoutParams.bottomToBottom = titleLayout.getId();
            moreButtonView.setLayoutParams(titleLayoutParams);

            ViewGroup.MarginLayoutParams relationLineLayoutParams = (ViewGroup.MarginLayoutParams) relationLineView.getLayoutParams();
            relationLineLayoutParams.topMargin = DensityUtils.dp2px(context, 29.5f);
            relationLineView.setLayoutParams(relationLineLayoutParams);

            ViewGroup.MarginLayoutParams effectiveTimeLayoutParams = (ViewGroup.MarginLayoutParams) effectiveTimeContainer.getLayoutParams();
            effectiveTimeLayoutParams.topMargin = DensityUtils.dip2px(context, 4);
            effectiveTimeContainer.setLayoutParams(effectiveTimeLayoutParams);
        } else {
            topBackgroundView.setVisibility(View.VISIBLE);
            topBgOverlayView.setVisibility(View.VISIBLE);

            styleOneBackgroundView.setVisibility(View.GONE);

            cardBackgroundView.setBackground(null);

            ViewGroup.MarginLayoutParams effectiveTimeLayoutParams = (ViewGroup.MarginLayoutParams) effectiveTimeContainer.getLayoutParams();
            effectiveTimeLayoutParams.topMargin = DensityUtils.dip2px(context, 2);
            effectiveTimeContainer.setLayoutParams(effectiveTimeLayoutParams);

            // With a target userid the normal title image is shown and the relation line sits
            // 22.5dp down; without one the special title image is used and the line sits at
            // 29.5dp, as in style "1".
            if (relationshipBean.getUserinfo_to() != null
                    && !StringUtils2.isEmpty(relationshipBean.getUserinfo_to().getUserid())) {
                specialTitleImageView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                normalTitleImageView.setVisibility(View.VISIBLE);

                // The more button's top and bottom constraints are both tied to the visible title
                // view, which centres it vertically on that view.
                ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) moreButtonView.getLayoutParams();
                titleLayoutParams.topToTop = normalTitleImageView.getId();
                titleLayoutParams.bottomToBottom = normalTitleImageView.getId();
                moreButtonView.setLayoutParams(titleLayoutParams);

                ViewGroup.MarginLayoutParams relationLineLayoutParams = (ViewGroup.MarginLayoutParams) relationLineView.getLayoutParams();
                relationLineLayoutParams.topMargin = DensityUtils.dp2px(context, 22.5f);
                relationLineView.setLayoutParams(relationLineLayoutParams);

                RensaVioImageLoader.getInstance().displayImage(context, relationshipBean.getRandom_normal_title_image(), normalTitleImageView, 0);
            } else {
                specialTitleImageView.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                normalTitleImageView.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams moreButtonLayoutParams = (ConstraintLayout.LayoutParams) moreButtonView.getLayoutParams();
                moreButtonLayoutParams.topToTop = specialTitleImageView.getId();
                moreButtonLayoutParams.bottomToBottom = specialTitleImageView.getId();
                moreButtonView.setLayoutParams(moreButtonLayoutParams);

                ViewGroup.MarginLayoutParams relationLineLayoutParams = (ViewGroup.MarginLayoutParams) relationLineView.getLayoutParams();
                relationLineLayoutParams.topMargin = DensityUtils.dp2px(context, 29.5f);
                relationLineView.setLayoutParams(relationLineLayoutParams);

                RensaVioImageLoader.getInstance().displayImage(context, relationshipBean.getRandom_special_title_image(), specialTitleImageView, 0);
            }
        }

        // With a target userid the info row sits 13dp below the detail container; without one it
        // is centred vertically inside the header by constraining both edges to it.
        ConstraintLayout.LayoutParams getInfoLayoutParams = (ConstraintLayout.LayoutParams) getInfoContainer.getLayoutParams();
        if (relationshipBean.getUserinfo_to() != null
                && !StringUtils2.isEmpty(relationshipBean.getUserinfo_to().getUserid())) {
            getInfoLayoutParams.topToBottom = detailContainer.getId();
            getInfoLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            getInfoLayoutParams.topMargin = DensityUtils.dip2px(context, 13);
        } else {
            getInfoLayoutParams.topToTop = headerContainer.getId();
            getInfoLayoutParams.bottomToBottom = headerContainer.getId();
            getInfoLayoutParams.topMargin = 0;
        }
        getInfoContainer.setLayoutParams(getInfoLayoutParams);

        priceView.setText(relationshipBean.getPrice());

        // A line icon ending in ".svga" is played as an animation; any other, such as "line.png",
        // stops a running animation and shows a static image. The level view appears only together
        // with the line.
        if (StringUtils2.isNotEmpty(relationshipBean.getRelationship_line_icon())) {
            relationLineView.setVisibility(View.VISIBLE);

            if (relationshipBean.getRelationship_line_icon().endsWith(".svga")) {
                SvgaCacheManager.getInstance().loadSvgaUrl(context, relationshipBean.getRelationship_line_icon(), relationLineView);
            } else {
                relationLineView.stopSvgaAnimation();
                RensaVioImageLoader.getInstance().displayImage(context, relationshipBean.getRelationship_line_icon(), relationLineView, 0);
            }

            relationLevelView.setVisibility(View.VISIBLE);
            relationLevelView.updateLevel(relationshipBean.getRelation_level(), relationshipBean.getRelation_name());
        } else {
            relationLineView.stopSvgaAnimation();
            // INVISIBLE rather than GONE, so the line still takes up its space and the layout
            // around it does not move.
            relationLineView.setVisibility(View.INVISIBLE);

            relationLevelView.setVisibility(View.GONE);
        }

        // The icon's tag becomes relation_icon_tag, which onClick opens. With no icon the view
        // becomes INVISIBLE and keeps its space.
        if (StringUtils2.isNotEmpty(relationshipBean.getRelation_icon())) {
            relationIconView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayImage(context, relationshipBean.getRelation_icon(), relationIconView, 0);
            relationIconView.setTag(relationshipBean.getRelation_icon_tag());
        } else {
            relationIconView.setVisibility(View.INVISIBLE);
        }

        // An empty effective time hides the whole container, icon included.
        if (StringUtils2.isNotEmpty(relationshipBean.getEffective_time())) {
            effectiveTimeContainer.setVisibility(View.VISIBLE);
            effectiveTimeView.setText(relationshipBean.getEffective_time());
        } else {
            effectiveTimeContainer.setVisibility(View.GONE);
        }

        // The bound user's avatar, frame, click tag, id and nickname are set. Gender "1" picks the
        // boy badge and "2" the girl badge; any other value clears both backgrounds but leaves the
        // badge visible.
        if (relationshipBean.getUserinfo() != null) {
            CommonAudioRoomUserBean myInfo = relationshipBean.getUserinfo();
            RensaVioImageLoader.getInstance().displayAvatar(context, myInfo.getAvatar(), myAvatarFrameView.getAvatarView(), 0);
            AvatarFrameManager.getInstance().loadAvatarFrame(myInfo.getAvatar_frame_image(), myInfo.getAvatar_frame_image_anim(), myAvatarFrameView, "marry_live");

            myAvatarFrameView.setTag(myInfo.getTag());

            myUserId = myInfo.getUserid();
            myNicknameView.setText(myInfo.getNickname());
            if ("1".equals(myInfo.getGender())) {
                userGenderContainer.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_sex_boy);
                genderIconMe.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_sex_boy_ico);
            } else if ("2".equals(myInfo.getGender())) {
                userGenderContainer.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_sex_girl);
                genderIconMe.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_sex_girl_ico);
            } else {
                userGenderContainer.setBackgroundDrawable(null);
                genderIconMe.setBackgroundDrawable(null);
            }

            // The label appears only when its text is non-empty. Label type "1" takes the male
            // background and any other type the female one.
            if (StringUtils2.isNotEmpty(myInfo.getLabel_text())) {
                myLabelView.setVisibility(View.VISIBLE);
                myLabelView.setText(myInfo.getLabel_text());
                if ("1".equals(myInfo.getLabel_type())) {
                    myLabelView.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_dialog_nickname_male);
                } else {
                    myLabelView.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_dialog_nickname_famale);
                }
            }
        }

        // The target is filled like the bound user, with two differences: an unknown gender hides
        // the badge container, and pup is stored under the id_tag key, which onClick turns into a
        // confirm dialog only when it is a DialogButton.
        if (relationshipBean.getUserinfo_to() != null) {
            CommonAudioRoomUserBean yourInfo = relationshipBean.getUserinfo_to();

            RensaVioImageLoader.getInstance().displayAvatar(context, yourInfo.getAvatar(), targetAvatarFrameView.getAvatarView(), 0);
            AvatarFrameManager.getInstance().loadAvatarFrame(yourInfo.getAvatar_frame_image(), yourInfo.getAvatar_frame_image_anim(), targetAvatarFrameView, "marry_live");

            targetAvatarFrameView.setTag(yourInfo.getTag());
            targetAvatarFrameView.setTag(R.id.id_tag, yourInfo.getPup());

            targetNicknameView.setText(yourInfo.getNickname());
            targetGenderContainer.setVisibility(View.VISIBLE);
            if ("1".equals(yourInfo.getGender())) {
                targetGenderContainer.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_sex_boy);
                genderIconTo.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_sex_boy_ico);
            } else if ("2".equals(yourInfo.getGender())) {
                targetGenderContainer.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_sex_girl);
                genderIconTo.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_sex_girl_ico);
            } else {
                targetGenderContainer.setVisibility(View.GONE);
            }

            // Animations load only when the target has a userid, so a target without one keeps the
            // hidden or earlier animation state.
            if (StringUtils2.isNotEmpty(yourInfo.getUserid())) {
                targetUserId = yourInfo.getUserid();
                loadAnimations(relationshipBean.getTop_animation(), relationshipBean.getBottom_animation());
            }

            if (StringUtils2.isNotEmpty(yourInfo.getLabel_text())) {
                targetLabelView.setVisibility(View.VISIBLE);
                targetLabelView.setText(yourInfo.getLabel_text());
                if ("1".equals(yourInfo.getLabel_type())) {
                    targetLabelView.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_dialog_nickname_male);
                } else {
                    targetLabelView.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_room_dialog_nickname_famale);
                }
            }
        }

        // Detail type "1" shows the detail container and both level icons and darkens the target
        // nickname to #333333; any other value hides them and greys the nickname to #808080.
        if ("1".equals(relationshipBean.getDetail_type())) {
            detailContainer.setVisibility(View.VISIBLE);
            targetNicknameView.setTextColor(Color.parseColor("#333333"));
            detailIconTwo.setVisibility(View.VISIBLE);
            detailIconOne.setVisibility(View.VISIBLE);
        } else {
            detailContainer.setVisibility(View.GONE);
            targetNicknameView.setTextColor(Color.parseColor("#808080"));
            detailIconTwo.setVisibility(View.GONE);
            detailIconOne.setVisibility(View.GONE);
        }

        // Bottom buttons follow the list size. Empty hides both. One entry shows only the second
        // button and narrows the row with 29dp side margins. Two or more fill both buttons from
        // entries 0 and 1, and further entries are ignored. Each button keeps the entry's tag as
        // its main tag and the entry's dialog under id_tag for onClick.
        if (ListUtils.isEmpty(relationshipBean.getBottom_list())) {
            firstButtonView.setVisibility(View.GONE);
            secondButtonView.setVisibility(View.GONE);
        } else if (relationshipBean.getBottom_list().size() == 1) {
            firstButtonView.setVisibility(View.GONE);
            secondButtonView.setVisibility(View.VISIBLE);
            secondButtonView.setText(relationshipBean.getBottom_list().get(0).getText());
            secondButtonView.setTag(relationshipBean.getBottom_list().get(0).getTag());
            secondButtonView.setTag(R.id.id_tag, relationshipBean.getBottom_list().get(0).getDialog());

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomButtonsContainer.getLayoutParams();
            layoutParams.setMarginEnd(DensityUtils.dip2px(context, 29));
            layoutParams.setMarginStart(DensityUtils.dip2px(context, 29));
            bottomButtonsContainer.setLayoutParams(layoutParams);
        } else {
            firstButtonView.setVisibility(View.VISIBLE);
            secondButtonView.setVisibility(View.VISIBLE);

            firstButtonView.setText(relationshipBean.getBottom_list().get(0).getText());
            firstButtonView.setTag(relationshipBean.getBottom_list().get(0).getTag());
            firstButtonView.setTag(R.id.id_tag, relationshipBean.getBottom_list().get(0).getDialog());

            secondButtonView.setText(relationshipBean.getBottom_list().get(1).getText());
            secondButtonView.setTag(relationshipBean.getBottom_list().get(1).getTag());
            secondButtonView.setTag(R.id.id_tag, relationshipBean.getBottom_list().get(1).getDialog());
        }

        // The more button is shown only when right_list has items and show_more_button is exactly
        // "1".
        if (ListUtils.isEmpty(relationshipBean.getRight_list()) ||
                !"1".equals(this.relationshipBean.getShow_more_button())) {
            moreButtonView.setVisibility(View.GONE);
        } else {
            moreButtonView.setVisibility(View.VISIBLE);
        }

        dialogPriceTitleView.setText(relationshipBean.getDialog_price_title());

        // A null privilege info hides the whole section. Otherwise the title is shown, the help
        // icon follows desc_tag, and the grid is rebuilt with a new adapter only when the
        // privilege list has items.
        if (relationshipBean.getRelation_privilege_info() == null) {
            privilegeContainer.setVisibility(View.GONE);
        } else {
            LiveAudioRoomSaleRelationshipBean.RelationPrivilegeInfoBean privilegeInfo = relationshipBean.getRelation_privilege_info();
            privilegeContainer.setVisibility(View.VISIBLE);
            privilegeTitleView.setText(privilegeInfo.getTitle());
            if (StringUtils2.isEmpty(privilegeInfo.getDesc_tag())) {
                privilegeHelpIcon.setVisibility(View.GONE);
            } else {
                privilegeHelpIcon.setVisibility(View.VISIBLE);
                privilegeHelpIcon.setTag(privilegeInfo.getDesc_tag());
            }
            if (ListUtils.isNotEmpty(privilegeInfo.getPrivilege_list())) {
                // The span count is the item count capped at 5: three privileges give one row of 3
                // columns, and seven give 5 columns over two rows.
                int size = privilegeInfo.getPrivilege_list().size();
                // 控制最多有5列
                privilegeListView.setLayoutManager(new GridLayoutManager(context, Math.min(size, 5)));
                this.privilegeAdapter = new AudioRoomRelationPrivilegeAdapter(privilegeInfo.getPrivilege_list());
                // A child click inside a privilege item opens that privilege's tag when it is
                // non-empty.
                privilegeAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
                    AudioRoomRelationPrivilegeBean itemTag = (AudioRoomRelationPrivilegeBean) baseQuickAdapter.getData().get(position);
                    if (StringUtils2.isNotEmpty(itemTag.getTag())) {
                        ConfigResponseParser.handleScheme(itemTag.getTag(), context);
                    }
                });

                // Side margins follow the item count: 2 items get 32dp on each side, 3 or 4 get
                // none, and 1 or 5 and more get 8dp.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) privilegeListView.getLayoutParams();
                if (size == 2) {
                    layoutParams.setMarginStart(DensityUtils.dip2px(context, 32));
                    layoutParams.setMarginEnd(DensityUtils.dip2px(context, 32));
                } else if (size == 3 || size == 4) {
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                } else {
                    layoutParams.setMarginStart(DensityUtils.dip2px(context, 8));
                    layoutParams.setMarginEnd(DensityUtils.dip2px(context, 8));
                }
                privilegeListView.setLayoutParams(layoutParams);

                privilegeAdapter.bindToRecyclerView(privilegeListView);
            }

        }

        // A null info object hides the row. Otherwise the icon is shown only when its URL is
        // non-empty, the text and its tag are set, the privilege section is pushed 60dp down, and
        // the buttons' gone-top margin becomes 56dp with a target userid or 49dp without one.
        // ConstraintLayout applies that margin only while the view the buttons are constrained
        // below is GONE.
        if (relationshipBean.getGet_info() == null) {
            getInfoContainer.setVisibility(View.GONE);
        } else {
            getInfoContainer.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(relationshipBean.getGet_info().getIcon())) {
                getInfoIconView.setVisibility(View.VISIBLE);
                getInfoIconView.setTag(relationshipBean.getGet_info().getIcon_tag());
                RensaVioImageLoader.getInstance().displayImage(context, relationshipBean.getGet_info().getIcon(), getInfoIconView, 0);
            } else {
                getInfoIconView.setVisibility(View.GONE);
            }
            getInfoTextView.setText(relationshipBean.getGet_info().getText());
            getInfoTextView.setTag(relationshipBean.getGet_info().getText_tag());

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) privilegeContainer.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dip2px(context, 60);
            privilegeContainer.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams buttonLayoutParams = (ConstraintLayout.LayoutParams) bottomButtonsContainer.getLayoutParams();
            if (relationshipBean.getUserinfo_to() != null && !StringUtils2.isEmpty(relationshipBean.getUserinfo_to().getUserid())) {
                buttonLayoutParams.goneTopMargin = DensityUtils.dip2px(context, 56);
            } else {
                buttonLayoutParams.goneTopMargin = DensityUtils.dip2px(context, 49);
            }
            bottomButtonsContainer.setLayoutParams(buttonLayoutParams);
        }

        // The bottom spacer is 27dp high when the TA row shows non-empty text and 30dp otherwise;
        // its size is converted with the application context rather than the dialog's.
        ViewGroup.LayoutParams bottomSpaceLayoutParams = bottomSpacerView.getLayoutParams();
        if (relationshipBean.getBottom_ta_info() != null && StringUtils2.isNotEmpty(relationshipBean.getBottom_ta_info().getText())) {
            bottomTaView.setVisibility(View.VISIBLE);
            bottomTaTextView.setText(relationshipBean.getBottom_ta_info().getText());

            bottomSpaceLayoutParams.height = DensityUtils.dip2px(ApplicationBase.instance, 27);
        } else {
            bottomTaView.setVisibility(View.GONE);

            bottomSpaceLayoutParams.height = DensityUtils.dip2px(ApplicationBase.instance, 30);
        }
        bottomSpacerView.setLayoutParams(bottomSpaceLayoutParams);
    }

    /**
     * Acts only on views whose main tag is a non-empty String. If the id_tag slot holds a
     * DialogButton, a confirm dialog opens and a String it returns goes to handleActionUrl.
     * Otherwise the tag goes there at once. dismiss runs right after either path, so this dialog
     * closes even while the confirm dialog is still waiting.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getTag() instanceof String) {
            String tag = (String) view.getTag();
            if (StringUtils2.isEmpty(tag)) {
                return;
            }
            if (view.getTag(R.id.id_tag) instanceof DialogButton) {
                DialogButton dialogButton = (DialogButton) view.getTag(R.id.id_tag);
                CommonUtils.createObdarioDialog(
                        context,
                        dialogButton,
                        true,
                        new ResultCallback() {
                            @Override
                            public void callback(int code, Object data) {
                                if (data instanceof String) {
                                    String confirmUrl = (String) data;
                                    handleActionUrl(confirmUrl);
                                }
                            }

                            @Override
                            public void callback(int code, Object data, Object data2, Object failCode) {

                            }
                        });
            } else {
                handleActionUrl(tag);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inflated tree as content at full screen width and wrap-content height; the
        // transparent window set in the constructor leaves any area outside the card see-through.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
