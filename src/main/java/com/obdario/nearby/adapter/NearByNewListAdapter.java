/*
 * Binds the nearby-user list, whose rows come in five item types: convert sends types 1 and 5 to
 * convertUserCard, 4 to convertRecommend, 2 to convertBanner and 3 to convertNotice, while
 * convertPayloads handles guide-animation refreshes. User cards schedule a delayed accost
 * animation on one Handler, tracked in the static CancelableRunnable.runnableMap with one pending
 * task per list position; the window listeners those tasks install call scheduleParticleAnim or
 * scheduleAccostAnim on reattach. Taps reach itemCallback as numeric codes, leave as an EventBus2
 * event for notices, or open activities directly. The setters take effect on the next bind, since
 * binding reads the fields each time.
 */
package com.obdario.nearby.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.dialog.DrawableSelectors;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DimenUtils;
import com.obdario.common.util.GenderIconHelper;
import com.obdario.common.util.ImageViewHelper;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.obdario.common.util.AppTool;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NearByNewListAdapter extends BaseMultiItemQuickAdapter<UserBaseInfo, BaseViewHolder> implements AccostAnimViewNew.AccostClickListener,
        ParticleAccostAnimView.AccostClickListener {

    /**
     * Adapter position of the row whose voice signature was chosen for playback; -1 means none.
     * Together with speechAnimEnabled it decides, at bind time, whether that row starts the speech
     * SVGA animation.
     */
    public int selectedPosition = -1;
    public Boolean speechAnimEnabled = false;

    private static final int STAMP_HEIGHT = AppTool.dip2px(ApplicationBase.instance, 28.0f);
    private String pageType;
    private RelativeLayout accostContainer;
    private int viewMode = 0;
    private int listStyle = 0;
    private int avatarRadius = 0;
    private int avatarRadiusLarge = 0;
    /**
     * Source tag handed to every particle accost view and to each recommendation row's horizontal
     * adapter; stays "nearlist" until setAccostComeFrom2 is called.
     */
    private String accostComeFrom = "nearlist";
    private ShowIcon showIcon;// 用户等级名称变色配置
    private boolean isDayMode = true;   //true ：日间模式   false： 夜间模式
    private NewPeopleConfBean newPeopleConf;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; every accost-animation runnable runs there.
     */
    private Handler handler = new Handler();
    ResultCallback itemCallback;
    /**
     * Grayscale is applied only when tabType is "4", pageType is "5" and the item's show_grey is
     * "1", all three together; each convert method checks the same condition.
     */
    private String tabType = "0";
    private String ownUserId = "";

    /**
     * Registers the five item-type layouts the base adapter inflates by getItemType, keeps
     * showIcon and the callback, and reads the new-people configuration once, so later changes to
     * that configuration are not seen by this adapter.
     */
    public NearByNewListAdapter(@Nullable List<UserBaseInfo> data, ShowIcon showIcon, ResultCallback itemCallback, String ownUserId) {
        super(data);

        addItemType(1, R.layout.item_near_new_user);
        addItemType(2, R.layout.item_near_new_banner);
        addItemType(3, R.layout.item_near_new_notice);
        addItemType(4, R.layout.item_near_new_recomend);
        addItemType(5, R.layout.item_particle_list);

        this.showIcon = showIcon;

        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.common_def_image_header_square)
                .showImageOnFail(R.drawable.common_def_image_header_square)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer2())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DimenUtils.dip2px(ApplicationBase.instance, 10.0f))).build();

        // Corner radii in pixels: 10dp for standard cards and banners, 12dp for particle-style
        // cards, e.g. 30px and 36px on a density-3 screen.
        avatarRadius = DensityUtils.dp2px(ApplicationBase.instance, 10);
        avatarRadiusLarge = DensityUtils.dp2px(ApplicationBase.instance, 12);
        this.itemCallback = itemCallback;

        this.newPeopleConf = CommonUtils.getNewPeopleConf();

        this.ownUserId = ownUserId;

    }

    public void setAccostComeFrom2(String accostComeFrom) {
        this.accostComeFrom = accostComeFrom;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setAccostContainer(RelativeLayout accostContainer) {
        this.accostContainer = accostContainer;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Types 1 and 5 share the user-card binder and differ only in the isParticle flag; an item
     * type not listed here binds nothing, leaving the recycled view as it was.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserBaseInfo item) {

        switch (item.getItemType()) {
            case 1:
                convertUserCard(helper, item, false);
                break;
            case 5:
                convertUserCard(helper, item, true);
                break;
            case 4:
                convertRecommend(helper, item);
                break;
            case 2:
                convertBanner(helper, item);
                break;
            case 3:
                convertNotice(helper, item);
                break;
        }

    }

    /**
     * Only the first payload is inspected. A String "GUIDE_ANIM" replays the accost animation on
     * this row; a UserBaseInfo payload forwards a "GUIDE_ANIM_LIST" refresh to the matching entry
     * in this row's horizontal recommendation list.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, UserBaseInfo item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        if (ListUtils.isNotEmpty(payloads)) {
            if (payloads.get(0) instanceof String) {
                String payloadType = StringUtil2.nullToEmpty((String) payloads.get(0));
                switch (payloadType) {
                    case "GUIDE_ANIM":  //处理引导动画相关的刷新
                        // A row that carries a recommendation list returns here without touching
                        // any accost view.
                        if (item != null && item.getRecommendation_list() != null) {
                            return;
                        }

                        // The branch is chosen by the runtime class of the view behind
                        // R.id.accostView; if it is neither class, nothing happens.
                        if (helper.getView(R.id.accostView) instanceof AccostAnimViewNew) {
                            AccostAnimViewNew accostAnimViewNew = helper.getView(R.id.accostView);
                            accostAnimViewNew.setVisibility(View.VISIBLE);
                            // The animation is forced when shaking is not requested ("1"), or when
                            // the view reports isAccosted().
                            if (!"1".equals(item.getShake_animation()) || accostAnimViewNew.isAccosted()) {
                                accostAnimViewNew.playAccostAnim();
                            }
                        } else if (helper.getView(R.id.accostView) instanceof ParticleAccostAnimView) {
                            ParticleAccostAnimView itemAlbumAnimImageView = helper.getView(R.id.accostView);
                            itemAlbumAnimImageView.setVisibility(View.VISIBLE);
                            // Same rule as the branch above, with isSelf() in place of
                            // isAccosted().
                            if (!"1".equals(item.getShake_animation()) || itemAlbumAnimImageView.isSelf()) {
                                itemAlbumAnimImageView.showAccostAnim();
                            }
                        }
                        break;
                }
            } else if (payloads.get(0) instanceof UserBaseInfo) {
                UserBaseInfo recommendUserInfo = (UserBaseInfo) payloads.get(0);
                RecyclerView recyclerListView = helper.getView(R.id.recyclerListView);
                if (recyclerListView != null && recyclerListView.getAdapter() != null && recyclerListView.getAdapter() instanceof NearListHorizontalAdapter) {
                    NearListHorizontalAdapter nearListHorizontalAdapter = (NearListHorizontalAdapter) recyclerListView.getAdapter();
                    if (nearListHorizontalAdapter != null && nearListHorizontalAdapter.getData() != null) {
                        // Linear scan by user id that refreshes only the first match; a null id on
                        // the payload becomes "" before the comparison.
                        for (int i = 0; i < nearListHorizontalAdapter.getData().size(); i++) {
                            if (StringUtil2.nullToEmpty(recommendUserInfo.getUserid()).equals(nearListHorizontalAdapter.getData().get(i).getUserid())) {
                                nearListHorizontalAdapter.notifyItemChanged(i, "GUIDE_ANIM_LIST");
                                break;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Shows the banner picture, rounded to avatarRadius, when the item carries a banner bean;
     * otherwise the image is cleared and the view hidden, so a recycled row does not keep the
     * previous banner.
     */
    private void convertBanner(BaseViewHolder helper, UserBaseInfo item) {

        GrayscaleModeManager.getInstance().applyLayerType(helper.itemView, "4".equals(tabType) && "5".equals(pageType) && "1".equals(item.getShow_grey()));

        ImageView banner = helper.getView(R.id.iv_logo);

        View container = helper.getView(R.id.ll_layer);
        if (isDayMode) {
            container.setBackgroundResource(R.drawable.bg_common_cell_normal);
        } else {
            container.setBackgroundResource(R.drawable.bg_common_cell_hawkeye);
        }

        if (item.getNearbyBannerBean() != null) {

            if (banner.getVisibility() != View.VISIBLE) {
                banner.setVisibility(View.VISIBLE);
            }

            RensaVioImageLoader.getInstance().displayAnimatedSized(banner.getContext(), StringUtils2
                    .toNonNull(item.getNearbyBannerBean().getPic()), banner, avatarRadius, 0);

        } else {
            banner.setImageResource(0);
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Every bind installs a new LinearLayoutManager and a new NearListHorizontalAdapter built from
     * the whole row item and listStyle, so the inner list is rebuilt on each rebind;
     * accostComeFrom, itemCallback and pageType are copied into it at that moment.
     */
    private void convertRecommend(BaseViewHolder helper, UserBaseInfo item) {

        GrayscaleModeManager.getInstance().applyLayerType(helper.itemView, "4".equals(tabType) && "5".equals(pageType) && "1".equals(item.getShow_grey()));

        RecyclerView recyclerListView = helper.getView(R.id.recyclerListView);

        recyclerListView.setLayoutManager(new LinearLayoutManager(recyclerListView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        final NearListHorizontalAdapter nearListHorizontalAdapter = new NearListHorizontalAdapter(R.layout.item_near_list_hor_new, item, listStyle);

        recyclerListView.setAdapter(nearListHorizontalAdapter);
        recyclerListView.setHasFixedSize(true);

        nearListHorizontalAdapter.setAccostComeFrom3(accostComeFrom);

        nearListHorizontalAdapter.setAccostListener(itemCallback);

        nearListHorizontalAdapter.setListType(this.pageType);

        nearListHorizontalAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null entries and entries of type 3 are ignored. A live user opens their live_tag
                // route, or without a tag the live play screen keyed only by the anchor's user id
                // after tracking event 84; everyone else opens the user detail page with the fixed
                // source "nearlist".
                UserBaseInfo user = (UserBaseInfo) adapter.getData().get(position);
                if (user == null) {
                    return;
                }

                if (user.getItemType() == 3) {
                    return;
                }

                if ("1".equals(user.getIsliveing())) {
                    if (StringUtils2.isNotEmpty(user.getLive_tag())) {
                        ConfigResponseParser.openByTag(user.getLive_tag(), view.getContext());
                        return;
                    }
                    AnalyticsEvents.trackEventById(84);
                    Intent intent = new Intent(view.getContext(), LiveTypeManager.getInstance().getLivePlayClass());
                    intent.putExtra("videoPath", "");
                    intent.putExtra("roomName", "");
                    intent.putExtra("liveRoomId", "");
                    intent.putExtra("liveAnchorId", user.getUserid());
                    intent.putExtra("liveBgPic", "");
                    intent.putExtra("extCapture", false);
                    intent.putExtra("orientation", false);
                    view.getContext().startActivity(intent);
                    return;
                }

                UserInfoDetailLauncher.startUserInfoDetail(view.getContext(), user.getUserid(), "nearlist");
            }
        });
    }

    /**
     * Without a NoticeInfoBean the whole item view is hidden. With one, the message and button
     * text are null-safe, and the bean is stored as the tag of the button wrapper so the shared
     * noticeClickListener can read it back.
     */
    private void convertNotice(BaseViewHolder helper, UserBaseInfo item) {

        GrayscaleModeManager.getInstance().applyLayerType(helper.itemView, "4".equals(tabType) && "5".equals(pageType) && "1".equals(item.getShow_grey()));

        if (item.getNoticeInfoBean() != null) {
            helper.itemView.setVisibility(View.VISIBLE);
            if (isDayMode) {
                helper.getView(R.id.ll_layer).setBackgroundColor(helper.itemView.getContext().getResources().getColor(R.color.bg_white));
            } else {
                helper.getView(R.id.ll_layer).setBackgroundColor(helper.itemView.getContext().getResources().getColor(com.kwad.sdk.R.color.white));
            }

            final RensaVioEmojiTextView message = helper.getView(R.id.tv_msg);
            final TextView button = helper.getView(R.id.tv_gotoCharge);

            message.setText(StringUtils2.toNonNull(item.getNoticeInfoBean().getMessage()));
            button.setText(StringUtils2.toNonNull(item.getNoticeInfoBean().getButton()));

            final LinearLayout gotoChargeWrap = helper.getView(R.id.ll_gotoChargeWrap);
            gotoChargeWrap.setTag(item.getNoticeInfoBean());
            gotoChargeWrap.setOnClickListener(noticeClickListener);

        } else {
            helper.itemView.setVisibility(View.GONE);
        }

    }

    /**
     * One listener instance serves every notice row and learns which row was tapped only from the
     * view tag; it sends the tagged bean through EventBus2 under "nearby_EVENT_CODE_006". Views
     * with another id or without a NoticeInfoBean tag are ignored.
     */
    private View.OnClickListener noticeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_gotoChargeWrap:    //去充值
                    if (v.getTag() instanceof NoticeInfoBean) {
                        NoticeInfoBean noticeInfoBean = (NoticeInfoBean) v.getTag();
                        //点击通知栏，派发通知
                        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_006", noticeInfoBean));
                    }
                    break;
            }
        }
    };

    /**
     * 处理列表展示的用户内容
     *
     * @param helper     列表项的 ViewHolder
     * @param userInfo   用户信息
     * @param isParticle 是否为粒子打招呼样式
     */
    protected void convertUserCard(BaseViewHolder helper, UserBaseInfo userInfo, boolean isParticle) {

        // Because holders are recycled, each badge and optional view is first reset (hidden,
        // cleared or set to a default) and then switched on by its own condition further down.
        // Later blocks can override earlier ones: the photo list hides the signature views, and a
        // showIcon with nobility 0 hides the nobility badges shown above.
        GrayscaleModeManager.getInstance().applyLayerType(helper.itemView, "4".equals(tabType) && "5".equals(this.pageType) && "1".equals(userInfo.getShow_grey()));

        View globalRoot = helper.getView(R.id.root);
        LinearLayout container = helper.getView(R.id.llContainer);
        RelativeLayout hintContainer = helper.getView(R.id.hintContainer);
        hintContainer.setVisibility(View.VISIBLE);
        LinearLayout mLl_layer = helper.getView(R.id.ll_layer);
        /**按下效果 */
        ColorDrawable days7 = new ColorDrawable(Color.WHITE);
        // The two drawables passed to the selector: white and #fff444 by default, replaced by
        // transparent and #ededed in day mode.
        int fff444 = Color.parseColor("#fff444");
        ColorDrawable yellow = new ColorDrawable(fff444);

        if (isDayMode) {
            days7 = new ColorDrawable(Color.TRANSPARENT);
            int ff_ededed = Color.parseColor("#ededed");
            yellow = new ColorDrawable(ff_ededed);
        }
        mLl_layer.setBackgroundDrawable(DrawableSelectors.createSelector(days7, yellow));

        /**
         * 圆形框头像布局
         */
        RelativeLayout headPanel = helper.getView(R.id.head_panel);

        LinearLayout detialContainer = helper.getView(R.id.newline_panel);
        AvatarCommonFrameView accostMsgHeadIcon = helper.getView(R.id.photo);

        RoundAngleFrameLayout rlNewPeople = helper.getView(com.luck.picture.lib.R.id.rl_new_people);
        ImageView crownImg = helper.getView(R.id.crown_img);

        /**勋章元素*/
        ImageView civIconBadge = helper.getView(com.luck.picture.lib.R.id.civ_icon_badge);
        ImageView civMedalBadge = helper.getView(R.id.civ_medal_badge);
        ImageView civNobilityBadge = helper.getView(R.id.civ_nobility_badge);
        ImageView civAvatarVerifyBadge = helper.getView(R.id.civ_avatar_verify_badge);
        ImageView civTruenameBadge = helper.getView(R.id.civ_truename_badge);
        // A layout may lack some badge views, hence the null checks; all start hidden and are
        // turned on below only when ApplicationBase.newIconEnabled selects the new icon set.
        if (civIconBadge != null) civIconBadge.setVisibility(View.GONE);
        if (civMedalBadge != null) civMedalBadge.setVisibility(View.GONE);
        if (civNobilityBadge != null) civNobilityBadge.setVisibility(View.GONE);
        if (civAvatarVerifyBadge != null) civAvatarVerifyBadge.setVisibility(View.GONE);
        if (civTruenameBadge != null) civTruenameBadge.setVisibility(View.GONE);
        /**勋章元素*/

        TextView noble = helper.getView(R.id.noble);    //贵族标志
        ImageView vipimg = helper.getView(R.id.vipimg); //认证标志

        View imInOpen = helper.getView(R.id.im_in_open);//直播的背景

        ImageView isnewimg = helper.getView(R.id.isnewimg);         ///"新"图标

        TextView signTextView = helper.getView(R.id.signtext);              //签名的TextView

        TextView mPlaygroundPersonName = helper.getView(R.id.playground_person_name);   //昵称
        TextView mPlaygroundPersonAge = helper.getView(R.id.playground_person_age);     //年龄

        TextView playgroundPersonTime = helper.getView(R.id.playground_person_time); //语音签名时长
        RelativeLayout relLayPlaygroundPersonBg = helper.getView(R.id.playground_sex_panel);    //性别的背景

        FrameLayout signSoundLayout = helper.getView(R.id.ll_signsound);//语音签名布局

        ConstraintLayout conLoacationContainer = helper.getView(R.id.container_location_container);

        RensaVioSVGAImageView locationSvga = helper.getView(R.id.svga_signsound);
        NoTouchRecyclerView listPhotoList = helper.getView(R.id.listPhotoList);

        locationSvga.setInterceptDetachedFromWindow(true);

        ImageView svgaImg = helper.getView(R.id.svga_signsound_img);

        NestedBaseRecyclerView recyclerView = helper.getView(R.id.recyclerView);
        TextView remark = helper.getView(R.id.remark_nearby);
        ParticleAccostAnimView accostAnimView = helper.getView(R.id.accostView);
        // The container comes from setAccostContainer; before that call, null is passed to the
        // view.
        accostAnimView.setRel_accost_container(accostContainer);
        ImageView superNumber = helper.getView(com.luck.picture.lib.R.id.super_number);
        ImageView currentRingBox = helper.getView(R.id.ringbox);
        //给打招呼布局的间距
        if (isParticle) {
            if (accostAnimView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams accostAnimViewLp = (RelativeLayout.LayoutParams) accostAnimView.getLayoutParams();
                accostAnimViewLp.topMargin = AppTool.dip2px(ApplicationBase.instance, 20);
            }
        } else {
            if (accostAnimView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams accostAnimViewLp = (RelativeLayout.LayoutParams) accostAnimView.getLayoutParams();
                accostAnimViewLp.topMargin = AppTool.dip2px(ApplicationBase.instance, 8);
            }
        }
        // Same adapter position that later becomes the runnableMap key through
        // scheduleParticleAnim.
        accostAnimView.setCurPosition(helper.getAdapterPosition());

        //停止语音动画
        locationSvga.x();
        locationSvga.h();

        //设置超级数字图标icon
        SuperNumberIconHelper.getInstance().showSuperNumberIcon(userInfo.getSuper_num_level(), superNumber);


        accostAnimView.setVisibility(View.VISIBLE);

        ImageView imVipmedel = helper.getView(R.id.im_vipmedel);

        rlNewPeople.setVisibility(View.GONE);       //设置新人图标

        ImageView imcar = helper.getView(R.id.im_car);
        // The car icon is shown only for a non-empty URL and hidden otherwise, so a recycled card
        // drops the previous user's icon.
        if (StringUtils2.isNotEmpty(userInfo.getCar_icon())) {
            imcar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(userInfo.getCar_icon(),
                    imcar, ImageOptions2.coreViews);
        } else {
            imcar.setVisibility(View.GONE);
        }

        ImageView im_car_new = helper.getView(R.id.im_car_new);

        // The new-style car icon needs both a non-empty URL and the global message-list flag
        // home_car_icon set to "1"; otherwise the image is cleared.
        if (StringUtils2.isNotEmpty(userInfo.getCar_new_icon()) && ApplicationBase.getMsgListCfg().getShow_icon() != null
                && "1".equals(ApplicationBase.getMsgListCfg().getShow_icon().getHome_car_icon())) {
            ImageViewHelper.displayImage3(im_car_new, userInfo.getCar_new_icon());
        } else {
            ImageViewHelper.clearImage(im_car_new);
        }

        /**
         * 开启新人引导后，将在N天内入库的符合新人入库时长条件的新用户加上New标识
         */
        if (newPeopleConf != null && "1".equals(newPeopleConf.getNearlist())) {
            // An unparsable registertime or register_day becomes 0 before CommonUtils.isWithinDays
            // decides; the marker was hidden at the start of the bind, so only a true result shows
            // it.
            if (CommonUtils.isWithinDays(
                    StringUtil2.parseLongOrZero(userInfo.getRegistertime()),
                    StringUtil2.parseIntOrZero(newPeopleConf.getRegister_day()))) {
                rlNewPeople.setVisibility(View.VISIBLE);
            }

        }

        // The tag is read back and cast to UserBaseInfo by the click callbacks, while the adapter
        // itself receives the click through setOnAccostClickListener.
        accostAnimView.setTag(userInfo);
        accostAnimView.setAccostComeFrom(accostComeFrom);
        accostAnimView.setUserId(StringUtils2.toNonNull(userInfo.getUserid()));
        accostAnimView.setOnAccostClickListener(NearByNewListAdapter.this);
        //如果存在 显示对他的备注信息
        if (!TextUtils.isEmpty(userInfo.getRemark_nearby())) {
            remark.setText(StringUtils2.toNonNull(userInfo.getRemark_nearby()));
        } else {
            remark.setText(StringUtils2.toNonNull(userInfo.getRemark()));
        }

        // Clears the previous avatar before the new load, so a recycled card does not keep another
        // user's picture.
        accostMsgHeadIcon.getAvatarView().setImageBitmap(null);
        if (viewMode == 0) {
            recyclerView.setVisibility(View.GONE);
            hintContainer.setVisibility(View.VISIBLE);
        }

        // An empty ring icon URL hides the ring; otherwise it is loaded with no placeholder
        // (resource 0).
        if (StringUtils2.isEmpty(userInfo.getList_ring_icon())) {
            currentRingBox.setVisibility(View.GONE);
        } else {
            currentRingBox.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(currentRingBox.getContext(), userInfo.getList_ring_icon(), currentRingBox, 0);
        }

        // Time of the last accost to this user, looked up in the UserDao store of the current
        // user, whose id is read from shared preferences under "userid".
        long likeTime = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUserLong(userInfo.getUserid());

        // The window comes from the accost_expired preference, default 12 * 60 * 60 * 1000 =
        // 43,200,000 ms (12 hours). An accost 2 hours ago gives 7,200,000 ms, inside the window,
        // so updateState(true); one 13 hours ago gives updateState(false).
        if (System.currentTimeMillis() - likeTime > PreferenceUtils.getLong("accost_expired", 12 * 60 * 60 * 1000L)) {
            accostAnimView.updateState(false);
        } else {
            accostAnimView.updateState(true);
        }

        // Only "1" shows a verification mark: the new badge when newIconEnabled and the layout has
        // it, otherwise vipimg with the older drawable; "0" and any other value hide vipimg.
        if ("0".equals(userInfo.getAvatar_verify())) {
            vipimg.setVisibility(View.GONE);
        } else if ("1".equals(userInfo.getAvatar_verify())) {
            if (ApplicationBase.newIconEnabled && civAvatarVerifyBadge != null) {
                vipimg.setVisibility(View.GONE);
                civAvatarVerifyBadge.setVisibility(View.VISIBLE);
            } else {
                vipimg.setVisibility(View.VISIBLE);
                vipimg.setBackgroundResource(R.drawable.ic_avatar_verify_badge);
            }
        } else {
            vipimg.setVisibility(View.GONE);
        }
        /**
         * 圆形框头像处理
         */
        if (!StringParseUtil.isBlankOrNullText(userInfo.getAvatar())) {
            RensaVioImageLoader.getInstance().displayWithScaleType(ApplicationBase.instance, userInfo.getAvatar(),
                    accostMsgHeadIcon.getAvatarView(), isParticle ? avatarRadiusLarge : avatarRadius, R.drawable.common_def_image_header_square);
        } else {
            if (isParticle) {
                accostMsgHeadIcon.getAvatarView().setBackgroundResource(R.drawable.common_def_image_header_square12);
            } else {
                accostMsgHeadIcon.getAvatarView().setBackgroundResource(R.drawable.common_def_image_header_square);
            }
        }

        int position = helper.getAdapterPosition();

        accostMsgHeadIcon.setTag(position);
        AvatarFrameManager.getInstance().setAvatarFrame(userInfo.getAvatar_frame_image(), userInfo.getAvatar_frame_image_anim(), accostMsgHeadIcon, "list_near");

        //已经打招呼的不显示。自己的不显示
        if (userInfo.isShowHeart() && "1".equals(userInfo.getShake_animation()) && !accostAnimView.isSelf()) {

            scheduleParticleAnim(helper, accostAnimView, position);

        } else {
            accostAnimView.setOnWindowListener(null);
        }

        // Real-name verification shows either the new badge (newIconEnabled and the view exists)
        // or imVipmedel with a gender-specific badge from GenderIconHelper.
        if ("1".equals(userInfo.getTruenameverify())) {
            if (ApplicationBase.newIconEnabled && civTruenameBadge != null) {
                civTruenameBadge.setVisibility(View.VISIBLE);
                imVipmedel.setVisibility(View.GONE);
            } else {
                imVipmedel.setVisibility(View.VISIBLE);
                imVipmedel.setBackgroundResource(GenderIconHelper.getGenderBadgeRes(userInfo.getGender()));
            }

        } else {
            imVipmedel.setVisibility(View.GONE);
        }

        // Style 1 uses isnewimg for a New badge when isnew is "1"; other styles use the same image
        // view as a live indicator, together with the live background and an orange signature
        // color.
        if (listStyle == 1) {
            if (!StringParseUtil.isBlankOrNullText(userInfo.getIsnew()) && "1".equals(userInfo.getIsnew())) {
                isnewimg.setVisibility(View.VISIBLE);

                // The badge bitmap is built on every bind: pic_live_square_new is rendered at the
                // size of bg_icon_online, the two are combined by BitmapUtils.overlay, and
                // drawBitmap becomes the background.
                Bitmap orginStrock = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.bg_icon_online), 0, 0);
                Bitmap drawBitmap = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.pic_live_square_new), orginStrock.getWidth(), orginStrock.getHeight());

                Resources res = mContext.getResources();
                BitmapUtils.overlay(orginStrock, drawBitmap);
                Drawable drawable = new BitmapDrawable(res, drawBitmap);
                isnewimg.setBackgroundDrawable(drawable);
            } else {
                isnewimg.setVisibility(View.GONE);
            }
        } else {
            if (!StringParseUtil.isBlankOrNullText(userInfo.getIsliveing()) && "1".equals(userInfo.getIsliveing())) {
                imInOpen.setVisibility(View.VISIBLE);
                isnewimg.setVisibility(View.VISIBLE);
                isnewimg.setImageResource(R.drawable.ic_live_show);
                signTextView.setTextColor(ResourceUtil.getAppColor(R.color.orange_f8));
            } else {
                isnewimg.setVisibility(View.GONE);
                imInOpen.setVisibility(View.GONE);
                signTextView.setTextColor(ResourceUtil.getAppColor(R.color.text_highdark));
            }
        }

        // Particle cards allow two lines, standard ones one; both end with an ellipsis. A blank
        // signature clears the text instead of hiding the view, whose visibility is decided in the
        // next block.
        if (!StringParseUtil.isBlankOrNullText(userInfo.getSigntext())) {

            if (isParticle) {
                signTextView.setMaxLines(2);
            } else {
                signTextView.setSingleLine(true);
            }

            signTextView.setEllipsize(TextUtils.TruncateAt.END);
            signTextView.setText(userInfo.getSigntext());
        } else {
            signTextView.setText("");
        }

        // Priority for the signature area: a live user always gets the text; otherwise the voice
        // signature replaces the text when signsound_show is "1" and a sound exists; the photo
        // list further down can still hide both.
        if ("1".equals(userInfo.getIsliveing())) {
            signSoundLayout.setVisibility(View.GONE);
            signTextView.setVisibility(View.VISIBLE);
        } else if ("1".equals(userInfo.getSignsound_show()) && !StringUtils2.isBlank(userInfo.getSignsound())) {
            signSoundLayout.setVisibility(View.VISIBLE);
            String signsoundtime = userInfo.getSignsoundtime();
            if (!StringParseUtil.isBlankOrNullText(userInfo.getSignsoundtime())) {
                playgroundPersonTime.setVisibility(View.VISIBLE);

                // The duration is formatted into the sound_sign_time string resource; without a
                // duration only the time label is hidden, while the voice layout stays visible.
                playgroundPersonTime.setText(mContext.getString(R.string.sound_sign_time, signsoundtime));
            } else {
                playgroundPersonTime.setVisibility(View.GONE);
            }
            signTextView.setVisibility(View.GONE);
        } else {
            signSoundLayout.setVisibility(View.GONE);
            signTextView.setVisibility(View.VISIBLE);
        }

        // The nobility level must be valid text and not "0". With a level, the name color comes
        // from CommonUtils.setTextColorByLevel when showIcon enables red nicknames; every other
        // path resets the name to black, so a recycled card loses any previous color.
        noble.setVisibility(View.GONE);
        if (StringParseUtil.isValidText(userInfo.getNobility_level()) && !"0".equals(userInfo.getNobility_level())) {
            if (ApplicationBase.newIconEnabled && civNobilityBadge != null) {
                noble.setVisibility(View.GONE);
                CommonUtils.loadImage3(mContext, civNobilityBadge, userInfo.getNobility_level());
                civNobilityBadge.setVisibility(View.VISIBLE);
            } else {
                noble.setVisibility(View.VISIBLE);
                CommonUtils.loadBackgroundImage2(noble.getContext(), noble, userInfo.getNobility_level());
            }

            if (showIcon != null && showIcon.getNickname_red() != 0) {
                CommonUtils.setTextColorByLevel("#000000", mPlaygroundPersonName, userInfo.getNobility_level(), showIcon.getRed_nobility_level());
            } else {
                mPlaygroundPersonName.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            mPlaygroundPersonName.setTextColor(Color.parseColor("#000000"));
            noble.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(userInfo.getCar_icon())) {
        }


        // The medal badge is shown only with the new icon set and a non-empty medal list; it was
        // hidden at the start of the bind.
        if (ApplicationBase.newIconEnabled && CollectionUtils.isNotEmpty(userInfo.getMedal_id()) && civMedalBadge != null) {
            civMedalBadge.setVisibility(View.VISIBLE);
        }

        if (!StringParseUtil.isBlankOrNullText(userInfo.getNickname())) {
            mPlaygroundPersonName.setText(userInfo.getNickname());
        } else {
            mPlaygroundPersonName.setText("");
        }
        if (!StringParseUtil.isBlankOrNullText(userInfo.getAge())) {
            mPlaygroundPersonAge.setText(userInfo.getAge());
        } else {
            mPlaygroundPersonAge.setText("");
        }
        // Gender "3" clears the background, "1" and "2" set the male and female backgrounds, and a
        // blank gender clears it as well.
        if (!StringParseUtil.isBlankOrNullText(userInfo.getGender())) {
            if (userInfo.getGender().equals("3")) {
                relLayPlaygroundPersonBg.setBackgroundDrawable(null);
            } else if (userInfo.getGender().equals("1")) {
                relLayPlaygroundPersonBg.setBackgroundResource(R.drawable.bg_sex_male);
            } else if (userInfo.getGender().equals("2")) {
                relLayPlaygroundPersonBg.setBackgroundResource(R.drawable.bg_sex_female);
            }
        } else {
            relLayPlaygroundPersonBg.setBackgroundDrawable(null);
        }

        // Captured once at bind time; the voice click listener below reports this value, while the
        // SVGA callback reads the holder's current position again.
        final int bindPosition = helper.getAdapterPosition();

        // 点击的相同的item需要进行语音播放动画
        if (selectedPosition != -1 && selectedPosition == bindPosition && speechAnimEnabled) {
            SVGAParser.h.b().v(mContext);
            SVGAParser.h.b().o("speech_svga" +
                    ".svga", new SVGAParser.c() {
                @Override
                public void a(@NotNull SVGAVideoEntity mVideoItem) {
                    // The position is read again when the callback fires: if the holder now stands
                    // for a different row than selectedPosition, the else branch runs instead of
                    // starting the animation.
                    int pos = helper.getAdapterPosition();
                    if (selectedPosition == pos) {
                        SVGADrawable drawable = new SVGADrawable(mVideoItem);
                        locationSvga.setImageDrawable(drawable);
                        locationSvga.t();

                        //开始播放动画时刷新背景的设置
                        conLoacationContainer.setBackgroundResource(R.drawable.bg_sign_sound_lisening);
                        svgaImg.setVisibility(View.INVISIBLE);
                        playgroundPersonTime.setTextColor(ApplicationBase.instance.getResources()
                                .getColor(com.kwad.sdk.R.color.white));

                        // Of the callback methods, only onFinished changes anything: it restores
                        // the stopped background, the static icon and the purple duration text.
                        locationSvga.setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void a(int frame, double percentage) {

                            }

                            @Override
                            public void b() {

                            }

                            @Override
                            public void onFinished() {
                                //播放完成刷新背景
                                svgaImg.setVisibility(View.VISIBLE);
                                conLoacationContainer.setBackgroundResource(R.drawable.bg_sign_sound_stop);
                                playgroundPersonTime.setTextColor(ApplicationBase.instance.getResources()
                                        .getColor(R.color.bg_purple));
                            }
                        });
                    } else {
                        locationSvga.x();
                        locationSvga.h();
                    }
                }

                @Override
                public void onError() {

                }
            });
        }


        // Reports code 100 when locationSvga.k() is false and code 101 when it is true, passing
        // the user and the bind-time position to itemCallback.
        signSoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.ll_signsound) {
                    AnalyticsEvents.onEvent(AnalyticsEvents.syYyqmdj);
                    if (!locationSvga.k()) {
                        itemCallback.callback(100, userInfo, bindPosition, 0);
                    } else {
                        itemCallback.callback(101, userInfo, bindPosition, 0);
                    }
                }
            }
        });

        // A showIcon with nobility 0 hides both nobility views, even after the block above has
        // shown one of them.
        if (showIcon != null) {
            if (showIcon.getMingren() != 0) {
            }

            if (showIcon.getNobility() == 0) {
                noble.setVisibility(View.GONE);
                if (civNobilityBadge != null) {
                    civNobilityBadge.setVisibility(View.GONE);
                }
            }
        }

        // Crown "1" shows either the new badge (newIconEnabled and the view exists) or crownImg;
        // anything else hides crownImg.
        if ("1".equals(userInfo.getCrown())) {
            if (ApplicationBase.newIconEnabled && civIconBadge != null) {
                civIconBadge.setVisibility(View.VISIBLE);
                crownImg.setVisibility(View.GONE);
            } else {
                crownImg.setVisibility(View.VISIBLE);
            }
        } else {
            crownImg.setVisibility(View.GONE);
        }

        RelativeLayout watchAngleLayout = helper.getView(R.id.layout_watchangle);
        CircleBorderImageView watchAngleImageView = helper.getView(R.id.watchangle_avatar);
        TextView watchAngleTextView = helper.getView(R.id.watchangle_content);

        ImageView watchAngleLevelImageView = helper.getView(R.id.watchangle_level);
        // The watch block appears only when the user has watch data with a non-empty avatar and
        // anonymity "0"; otherwise the whole layout is hidden.
        if (userInfo.getWatchangle() != null && StringUtils2.isNotEmpty(userInfo.getWatchangle()
                .getAvatar()) && "0".equals(userInfo.getWatchangle().getAnonymity())) {
            watchAngleLayout.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayDefault(mContext, userInfo.getWatchangle()
                    .getAvatar(), watchAngleImageView);
            watchAngleTextView.setText(userInfo.getWatchangle().getWatch_honor());

            // A missing or non-numeric watch_honor_level is read as 0. Levels 1–7 and ≤0 map to
            // one icon, 8–9 to the second, and above 9 to the third.
            Integer honorLevel = StringUtil2.parseIntOrZero(userInfo.getWatchangle().getWatch_honor_level());
            if (honorLevel <= 7 && honorLevel >= 1) {
                watchAngleLevelImageView.setImageResource(R.drawable.ic_watch_one);
            } else if (honorLevel > 7 && honorLevel <= 9) {
                watchAngleLevelImageView.setImageResource(R.drawable.ic_watch_two);
            } else if (honorLevel > 9) {
                watchAngleLevelImageView.setImageResource(R.drawable.ic_watch_three);
            } else {
                watchAngleLevelImageView.setImageResource(R.drawable.ic_watch_one);
            }
        } else {
            watchAngleLayout.setVisibility(View.GONE);
        }
        // A non-empty photo list for a user who is not live takes the signature row's place,
        // hiding the sign text and the voice signature chosen above. A new adapter and horizontal
        // LinearLayoutManager are installed on every bind.
        if (CollectionUtils.isNotEmpty(userInfo.getPhoto_list()) && !"1".equals(userInfo.getIsliveing())) {
            listPhotoList.setVisibility(View.VISIBLE);
            List<String> list = userInfo.getPhoto_list();
            listPhotoList.setAdapter(new NearByUserAlbumAdapter(list, isParticle));
            listPhotoList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            signTextView.setVisibility(View.GONE);
            signSoundLayout.setVisibility(View.GONE);
        } else {
            listPhotoList.setVisibility(View.GONE);
        }

        // On standard cards the accost view's bottom padding follows the photo list: 3.66dp when
        // it is visible, 1.66dp otherwise.
        if (!isParticle) {
            if (listPhotoList.getVisibility() == View.VISIBLE) {
                accostAnimView.getRlRoot().setPadding(0, 0, 0, AppTool.dip2px(ApplicationBase.instance, 3.66f));
            } else {
                accostAnimView.getRlRoot().setPadding(0, 0, 0, AppTool.dip2px(ApplicationBase.instance, 1.66f));
            }
        }

        /**设置文字大小是否适配*/
        if (ViewHelper.getInstance().isFontScaleEnabled()) {
            ViewHelper.getInstance().adaptHeadPanel(headPanel, accostAnimView);
            ViewHelper.getInstance().adaptContainer(container);
            ViewHelper.getInstance().adaptTexts(globalRoot, signTextView, remark);

            List<View> viewList = new ArrayList<>();
            if (globalRoot != null) {
                // Measuring with spec 0 (UNSPECIFIED, size 0) gives each child its unconstrained
                // size, which the arithmetic below reads through getMeasuredWidth().
                globalRoot.measure(0, 0);
                for (int i = 0; i < container.getChildCount(); i++) {
                    View findView = container.getChildAt(i);
                    if (findView != null && findView.getVisibility() == View.VISIBLE) {
                        viewList.add(findView);
                    }
                }
                // Width left for the row: screen width minus 172dp scaled by the font scale, then
                // minus the first visible child with its margins. For example, a 1080px screen
                // with 172dp = 516px at density 3 and font scale 1.2 gives 1080 - 619.2 = 460.8,
                // truncated to 460; a first child 120px wide with 8px of margins leaves 332.
                int remainWidth = (int) (ApplicationBase.screenWidth - DensityUtils.dp2px(ApplicationBase.instance, 172) * ViewHelper.getInstance().getFontScale());
                if (viewList.size() > 0) {
                    // The first visible child is always kept and only its width is subtracted; the
                    // nickname's measured width is the first amount hideOverflowViews subtracts.
                    View accostView = viewList.get(0);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) accostView.getLayoutParams();
                    remainWidth = remainWidth - (marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + accostView.getMeasuredWidth());
                    viewList.remove(0);
                    hideOverflowViews(remainWidth, mPlaygroundPersonName.getMeasuredWidth(), viewList);
                }
            }
        } else {
            ViewHelper.getInstance().restoreHeadPanel(mContext, headPanel);
            ViewHelper.getInstance().restoreViews(mContext, detialContainer, recyclerView, hintContainer, signTextView, listPhotoList);
        }
    }


    // 依次扣除已占用的宽度，放不下的子 View 全部隐藏
    private void hideOverflowViews(int remainWidth, int maxVisibleChildrenThreshold, List<View> children) {
        // Each call subtracts the width it receives (the nickname first, then the previous child)
        // and keeps the head child only while what is left exceeds that child's width. Trace:
        // remainWidth 300 and nickname 100 leave 200; child A (80) fits and is dropped from the
        // list; the next call leaves 120; child B (150) does not fit, so the third call hides B
        // and every child after it.
        if (remainWidth <= maxVisibleChildrenThreshold) {
            for (View child : children) {
                child.setVisibility(View.GONE);
            }
        } else {
            if (children.size() > 0) {
                remainWidth -= maxVisibleChildrenThreshold;
                View child = children.get(0);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int overflowViewWidth = child.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                // Equal widths do not fit: the child stays in the list, and the next call, finding
                // remainWidth <= its width, hides it.
                if (remainWidth > overflowViewWidth) {
                    children.remove(0);
                }
                hideOverflowViews(remainWidth, overflowViewWidth, children);
            }
        }
    }

    /**
     * Keeps at most one pending task per position: an existing one is flagged cancelled (so it
     * does nothing if it has already left the queue), removed from the handler and from the map,
     * and the new runnable's constructor then registers itself under the same key. The map is
     * shared with scheduleAccostAnim, so a task of either kind at that position is replaced.
     */
    public void scheduleParticleAnim(BaseViewHolder helper, ParticleAccostAnimView accostAnimView, int position) {
        //检查runnable 是否已经存在
        if (CancelableRunnable.runnableMap.get(position) != null) {
            CancelableRunnable.runnableMap.get(position).setCancelled(true);
            handler.removeCallbacks(CancelableRunnable.runnableMap.get(position));
            CancelableRunnable.runnableMap.remove(position);
        }

        ParticleAccostRunnable runnable = new ParticleAccostRunnable(
                this,
                position,
                accostAnimView,
                helper,
                position
        );

        // Delay in ms from the preference common_key_shake_animation_time, read on every call;
        // with the default "0" the task runs as soon as the handler's message loop reaches it.
        long delay = StringUtil2.toLong(PreferenceManager2.getInstance().getString("common_key_shake_animation_time", "0"));

        handler.postDelayed(runnable, delay); // 开始执行runnable
    }

    /**
     * Same replacement rule as scheduleParticleAnim, posting an AccostAnimRunnable instead;
     * AccostWindowListener calls it when an accost view is reattached.
     */
    public void scheduleAccostAnim(BaseViewHolder helper, AccostAnimViewNew accostAnimView, int position) {

        // 检查runnable是否已经存在
        if (CancelableRunnable.runnableMap.get(position) != null) {
            CancelableRunnable.runnableMap.get(position).setCancelled(true);
            handler.removeCallbacks(CancelableRunnable.runnableMap.get(position));
            CancelableRunnable.runnableMap.remove(position);
        }

        AccostAnimRunnable runnable = new AccostAnimRunnable(
                this,
                position,
                accostAnimView,
                helper,
                position
        );

        long delay = StringUtil2.toLong(PreferenceManager2.getInstance().getString("common_key_shake_animation_time", "0"));

        handler.postDelayed(runnable, delay); // 开始执行runnable
    }

    /**
     * Base of both animation tasks. Constructing one registers it in runnableMap under its
     * position, replacing any earlier entry; entries stay after the task runs, so the next
     * schedule for that position finds, cancels and removes the finished one. run() does nothing,
     * and subclasses call it before checking isCancelled().
     */
    public static class CancelableRunnable implements Runnable {
        /**
         * Static, so a single table keyed by list position serves every adapter instance.
         */
        public static HashMap<Integer, CancelableRunnable> runnableMap = new HashMap<>();
        private int position = -1;
        private boolean cancelled = false;

        public CancelableRunnable(int position) {
            this.position = position;
            runnableMap.put(position, this);
        }

        public int getPosition() {
            return position;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public void run() {

        }

    }

    /**
     * The view tag must hold the row's UserBaseInfo. An accosted user opens NewChatActivity
     * directly and reports the page event; otherwise code 102 is sent with the AccostInfo, but
     * only when both itemCallback and accostInfo are non-null.
     */
    @Override
    public void onAccostClick(AccostAnimViewNew accostView, AccostInfo accostInfo) {
        if (accostView != null && accostView.getTag() != null) {
            UserBaseInfo userInfo = (UserBaseInfo) accostView.getTag();
            if (userInfo != null) {
                if (accostView.isAccosted()) {
                    //直接进入聊天界面
                    Intent intent = new Intent(accostView.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", userInfo.getUserid());
                    accostView.getContext().startActivity(intent);
                    reportPageEvent();

                } else {
                    if (itemCallback != null && accostInfo != null) {
                        itemCallback.callback(102, userInfo, accostInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Same flow as onAccostClick, with isSelf() deciding whether the chat opens directly.
     */
    @Override
    public void onParticleAccostClick(ParticleAccostAnimView accostView, AccostInfo accostInfo) {
        if (accostView != null && accostView.getTag() != null) {
            UserBaseInfo userInfo = (UserBaseInfo) accostView.getTag();
            if (userInfo != null) {
                if (accostView.isSelf()) {
                    //直接进入聊天界面
                    Intent intent = new Intent(accostView.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", userInfo.getUserid());
                    accostView.getContext().startActivity(intent);
                    reportPageEvent();
                } else {
                    if (itemCallback != null && accostInfo != null) {
                        itemCallback.callback(102, userInfo, accostInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Maps pageType "1", "3", "4" and "5" to their analytics events; any other value, including
     * null, reports nothing.
     */
    private void reportPageEvent() {
        if ("1".equals(pageType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.syfjSx);
        } else if ("3".equals(pageType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.sytsSx);
        } else if ("4".equals(pageType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.syqbSx);
        } else if ("5".equals(pageType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.sytcSx);
        }
    }
}
