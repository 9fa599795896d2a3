/*
 * Shows the top three entries of a single-user ranking as a header, where each slot has an avatar,
 * nickname, description, nobility badge, medal, ring animation and live indicator. initViews
 * inflates layout_ranking_list_header, loads the medal icon map, derives nickname widths from the
 * screen width, and wires one click listener per slot that reads the slot's entry field when
 * tapped. setFirstData, setSecondData and setThirdData store the entry and either fill the views
 * or show a vacant placeholder for null, and they choose the avatar border color from live status
 * and gender. Each setter sets the badge and medal before limitNicknameWidth, because that method
 * reads their visibility.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.parser.ResponseParser;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Map;

public class RankNormalHeaderView extends RelativeLayout {

    /**
     * View.inflate with this view as root returns this view, so rootView is this view and the
     * lookups search its own children.
     */
    private View rootView;

    private CircleBorderImageView secondAvatarView;
    private TextView secondNicknameView;
    private TextView secondDescriptionView;
    private ImageView secondMedalView;
    private ImageView secondNobilityView;
    private LinearLayout secondClickLayout;
    private CircleBorderImageView firstAvatarView;
    private TextView firstNicknameView;
    private TextView firstDescriptionView;
    private ImageView firstMedalView;
    private ImageView firstNobilityView;
    private LinearLayout firstClickLayout;
    private CircleBorderImageView thirdAvatarView;
    private TextView thirdNicknameView;
    private TextView thirdDescriptionView;
    private ImageView thirdMedalView;
    private ImageView thirdNobilityView;
    private LinearLayout thirdClickLayout;

    private RensaVioSVGAImageView secondRingView;
    private RensaVioSVGAImageView firstRingView;
    private RensaVioSVGAImageView thirdRingView;
    private RensaVioSVGAImageView secondLiveView;
    private RensaVioSVGAImageView firstLiveView;
    private RensaVioSVGAImageView thirdLiveView;
    private ViewGroup secondLiveContainer;
    private ViewGroup firstLiveContainer;
    private ViewGroup thirdLiveContainer;
    private Context context;


    /**
     * Holds the entry currently shown in each slot, or null while the slot is vacant. The slot
     * listeners set in initViews read these fields at tap time and ignore taps while a field is
     * null.
     */
    private RankingUser firstUser;
    private RankingUser secondUser;
    private RankingUser thirdUser;

    /**
     * Maps a medal id to the value handed to the image loader as the medal image. It is loaded
     * once in initViews, and showMedal looks up the entry's first medal id in it.
     */
    private Map<String, String> medalNames = null;
    /**
     * These initial values are overwritten in initViews and are pixel widths used by
     * limitNicknameWidth.
     */
    private int maxNicknameWidth = 50;
    private int medalWidth = 66;
    private int medalSpacingWidth = 0;
    private int badgeSpacing = 30;


    public RankNormalHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Opens the profile with the user id, an empty string and the avatar, in that order.
     */
    private void openUserProfile(String avatar, String userid){
        UserInfoDetailLauncher.startUserInfoDetail(getContext(), userid, "", avatar);
    }

    private void initViews(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.layout_ranking_list_header, this);
        medalNames = new ResponseParser().loadMedalIconMap();

        int screenWidth = DensityUtils.getScreenWidth(this.context);

        Logger.debugTagged("RankNormalHeaderView", "screenWidth:" + screenWidth);

        // Gives each slot a third of the screen width minus 30 dp, then subtracts 10 px more. For
        // example, if the screen is 1080 px wide and dp2px(30) returns 90, the result is (1080 -
        // 90) / 3 - 10 = 330 - 10 = 320 px. Integer division drops any remainder.
        maxNicknameWidth = (screenWidth - DensityUtils.dp2px(this.context, 30)) / 3 - 10;
        medalWidth = (int) this.context.getResources().getDimension(R.dimen.rank_medal_width);
        medalSpacingWidth = (int) this.context.getResources().getDimension(R.dimen.rank_medal_spacing_width);

        // Spacing is computed with the application context held in SdkConfig rather than this
        // view's context.
        badgeSpacing = DensityUtils.dp2px(SdkConfig.AppContext, 3);

        secondAvatarView = rootView.findViewById(R.id.tv_from_avatar_second);
        secondNicknameView = rootView.findViewById(R.id.tv_from_nickname_second);
        secondDescriptionView = rootView.findViewById(R.id.tv_description_second);
        secondClickLayout = rootView.findViewById(R.id.ll_click_layout_second);
        secondMedalView = rootView.findViewById(R.id.iv_medal_second);
        secondNobilityView = rootView.findViewById(R.id.iv_nobility_icon_second);
        // Only the second nickname gets its starting cap here. Every slot's cap is set again by
        // limitNicknameWidth whenever an entry is bound.
        secondNicknameView.setMaxWidth(maxNicknameWidth);

        firstAvatarView = rootView.findViewById(R.id.civ_avatar_first);
        firstNicknameView = rootView.findViewById(R.id.tv_from_nickname_first);
        firstDescriptionView = rootView.findViewById(R.id.tv_description_first);
        firstMedalView = rootView.findViewById(R.id.iv_medal_first);
        firstNobilityView = rootView.findViewById(R.id.iv_nobility_icon_first);
        firstClickLayout = rootView.findViewById(R.id.ll_click_layout_first);

        thirdAvatarView = rootView.findViewById(R.id.civ_avatar_third);
        thirdNicknameView = rootView.findViewById(R.id.tv_from_nickname_third);
        thirdDescriptionView = rootView.findViewById(R.id.tv_description_third);
        thirdMedalView = rootView.findViewById(R.id.iv_medal_third);
        thirdNobilityView = rootView.findViewById(R.id.iv_nobility_icon_third);
        thirdClickLayout = rootView.findViewById(R.id.ll_click_layout_third);

        secondRingView = rootView.findViewById(R.id.tv_ring_second);
        firstRingView = rootView.findViewById(R.id.tv_ring_first);
        thirdRingView = rootView.findViewById(R.id.tv_ring_third);

        secondLiveView = rootView.findViewById(R.id.tv_live_icon_second);
        // The live views are configured once here, while the ring views are configured on each
        // bind in bindRing.
        secondLiveView.setInterceptDetachedFromWindow(true);

        firstLiveView = rootView.findViewById(R.id.tv_live_icon_first);
        firstLiveView.setInterceptDetachedFromWindow(true);

        thirdLiveView = rootView.findViewById(R.id.tv_live_icon_third);
        thirdLiveView.setInterceptDetachedFromWindow(true);

        secondLiveContainer = rootView.findViewById(R.id.fl_live_container_second);
        firstLiveContainer = rootView.findViewById(R.id.fl_live_container_first);
        thirdLiveContainer = rootView.findViewById(R.id.fl_live_container_third);

        // Slot taps are wired once, for the life of the view. A non-empty live tag goes to
        // ConfigResponseParser.handleLiveTag with the tapped view's context; otherwise the entry's
        // profile opens.
        firstClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstUser != null) {
                    if (StringUtils2.isNotEmpty(firstUser.getLive_tag())) {
                        ConfigResponseParser.handleLiveTag(firstUser.getLive_tag(), v.getContext());
                    } else {
                        openUserProfile(firstUser.getAvatar(),firstUser.getUserid());
                    }
                }
            }
        });

        secondClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondUser != null) {
                    if (StringUtils2.isNotEmpty(secondUser.getLive_tag())) {
                        ConfigResponseParser.handleLiveTag(secondUser.getLive_tag(), v.getContext());
                    } else {
                        openUserProfile(secondUser.getAvatar(),secondUser.getUserid());
                    }
                }
            }
        });

        thirdClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdUser != null) {
                    if (StringUtils2.isNotEmpty(thirdUser.getLive_tag())) {
                        ConfigResponseParser.handleLiveTag(thirdUser.getLive_tag(), v.getContext());
                    } else {
                        openUserProfile(thirdUser.getAvatar(),thirdUser.getUserid());
                    }
                }
            }
        });

        ViewHelper.getInstance().register(this);
    }

    /**
     * Shows the image for the entry's first medal id, looked up in medalNames, or hides the view
     * when the medal id list is empty.
     */
    private void showMedal(ImageView medalView, RankingUser user) {
        if (CollectionUtils.isNotEmpty(user.getMedal_id()) && CollectionUtils.isNotEmpty(user.getMedal_id())) {
            String medalName = medalNames.get(user.getMedal_id().get(0));
            medalView.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlDefault(medalName, medalView);
        } else {
            medalView.setVisibility(GONE);
        }
    }

    /**
     * Puts one slot into its vacant state: placeholder caption, placeholder avatar with a
     * transparent border, empty description, and hidden nobility badge, medal and ring. The
     * setters also hide the live container and cancel its animation. The nickname keeps whatever
     * maximum width it had last.
     */
    private void showEmptySlot(TextView nicknameView, TextView descriptionView, CircleBorderImageView avatarView,
                               ImageView nobilityView, ImageView medalView, SVGAImageView ringView) {
        nicknameView.setText("虚位以待");
        avatarView.setImageResource(com.obdario.R.drawable.love_ranking_space);
        avatarView.setBorderColor(Color.TRANSPARENT);
        descriptionView.setText("");
        nobilityView.setVisibility(GONE);
        medalView.setVisibility(GONE);
        ringView.setVisibility(GONE);
    }

    /**
     * Shrinks the nickname cap by the room the visible badges need. A visible nobility badge
     * subtracts medalWidth and a visible medal subtracts medalSpacingWidth. Because total is
     * assigned rather than added, badgeSpacing is subtracted once when either or both are visible.
     * For example, with cap 320, medalWidth 60, medalSpacingWidth 40 and badgeSpacing 9: both
     * visible gives 320 - 60 - 40 - 9 = 211, only the nobility badge gives 251, and neither gives
     * 320.
     */
    private void limitNicknameWidth(TextView nicknameView, ImageView nobilityView, ImageView medalView) {
        int secondMaxWidth = maxNicknameWidth;
        Logger.debugTagged("RankNormalHeaderView","secondMaxWidth 1:"+secondMaxWidth);

        int total = 0;
        if (nobilityView.getVisibility() == VISIBLE) {
            secondMaxWidth -= medalWidth ;
            total = badgeSpacing;
        }
        Logger.debugTagged("RankNormalHeaderView","secondMaxWidth 2:"+secondMaxWidth);

        if (medalView.getVisibility() == VISIBLE) {
           secondMaxWidth -= medalSpacingWidth;
           total = badgeSpacing;
        }
        secondMaxWidth = secondMaxWidth-total;
        Logger.debugTagged("RankNormalHeaderView","secondMaxWidth3:"+secondMaxWidth);
        nicknameView.setMaxWidth(secondMaxWidth);
    }

    /**
     * Asks CommonUtils for the icon of the nobility level. A non-empty result is shown and loaded;
     * an empty one hides the badge, which limitNicknameWidth then treats as taking no room.
     */
    private void showNobilityBadge(ImageView nobilityView, String nobilityLevel) {
        String badgeText = CommonUtils.getNobilityIconUrl(nobilityLevel);
        if (StringUtils2.isNotEmpty(badgeText)) {
            nobilityView.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlDefault(badgeText, nobilityView);
        } else {
            nobilityView.setVisibility(GONE);
        }
    }

    /**
     * Shows the entry's ring animation or hides the view when the entry or its ring is null.
     * Unlike the love header, it attaches the ring-screen listener on every bind.
     */
    private void bindRing(final RankingUser rankingUser, RensaVioSVGAImageView svgaImageView) {
        if (rankingUser == null){
            svgaImageView.setVisibility(View.GONE);
            return;
        }
        if (rankingUser.getRing() == null){
            svgaImageView.setVisibility(View.GONE);
        } else {
            SvgaCacheManager.getInstance().loadSvgaUrl(svgaImageView.getContext(), rankingUser.getRing().getImage_dynamic(), svgaImageView);
            svgaImageView.setVisibility(View.VISIBLE);
            svgaImageView.setInterceptDetachedFromWindow(true);
            svgaImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rankingUser == null){
                        return;
                    }
                    if (rankingUser.getRing() == null){
                        return;
                    }
                    // Converting null to an empty string keeps the equals comparison and the
                    // builder arguments non-null.
                    String opponentId       = StringUtils2.nullToEmpty(rankingUser.getUserid());
                    String opponentNickname = StringUtils2.nullToEmpty(rankingUser.getNickname());
                    String opponentGender = StringUtils2.nullToEmpty(rankingUser.getGender());
                    // If ApplicationBase.userInfo is null, has an empty id, or has an id different
                    // from the entry's, the builder gets the entry's nickname and gender. If the
                    // entry is that same user, the nickname is passed as empty and the gender as
                    // "0".
                    if (ApplicationBase.userInfo == null || StringUtils2.isEmpty(ApplicationBase.userInfo.getUserid()) || !ApplicationBase.userInfo.getUserid().equals(opponentId)) {
                        RingBuilderBean ringBuilderBean = new RingBuilderBean("1", rankingUser.getRing().getRid(),
                                rankingUser.getRing().getOid(), "", "", true, "9", opponentNickname, opponentId,
                                opponentGender);
                        RingInfoActivity.startFromBuilder(v.getContext(), ringBuilderBean);
                    } else {
                        RingBuilderBean ringBuilderBean = new RingBuilderBean("1", rankingUser.getRing().getRid(),
                                rankingUser.getRing().getOid(), "", "", true, "9", "", opponentId,
                                "0");
                        RingInfoActivity.startFromBuilder(v.getContext(), ringBuilderBean);
                    }
                }
            });

        }
    }


    /**
     * Fills the first-place slot. The badge and medal are set, the nickname cap is recomputed,
     * then the texts and avatar are set, then the live state, and the ring is bound last. A null
     * entry shows the vacant state and stops the live animation.
     */
    public void setFirstData(RankingUser rankingUser) {
        if (rankingUser == null) {
            firstUser = null;
            showEmptySlot(firstNicknameView, firstDescriptionView, firstAvatarView, firstNobilityView, firstMedalView, firstRingView);
            firstLiveContainer.setVisibility(View.GONE);
            firstLiveView.cancelGiftAnimation();
            return;
        }
        firstUser = rankingUser;

        showNobilityBadge(firstNobilityView, rankingUser.getNobility_level());

        showMedal(firstMedalView, rankingUser);

        limitNicknameWidth(firstNicknameView, firstNobilityView, firstMedalView);

        firstNicknameView.setText(rankingUser.getNickname());
        firstDescriptionView.setText(rankingUser.getDescription());
        RensaVioImageLoader.getInstance().displayUrlDefault(rankingUser.getAvatar(), firstAvatarView);
        // A live status of "1" shows the live container and plays rank_room_live_01.svga in it.
        // The border color and container background come from gender: UserInfo.MAN takes the first
        // branch and any other value takes the second. Any other status hides the container,
        // cancels the animation and gives the avatar this slot's own border color.
        if ("1".equals(rankingUser.getLive_status())){
            firstLiveContainer.setVisibility(View.VISIBLE);
            // 播放SVGA
            SvgaCacheManager.getInstance().playSvgaFromNet(context,firstLiveView, "audioroom/rank_room_live_01.svga");
            // 加头像边框
            // MaleColor:#5782ff
            // Female:#C45EFF
            if(UserInfo.MAN.equals(rankingUser.getGender())){
                firstAvatarView.setBorderColor(Color.parseColor("#5782FF"));
                firstLiveContainer.setBackgroundResource(R.drawable.room_rank_item_live_icon_bg);
            } else {
                firstAvatarView.setBorderColor(Color.parseColor("#C45EFF"));
                firstLiveContainer.setBackgroundResource(R.drawable.room_rank_item_live_icon_bg_female);
            }
        } else {
            firstLiveContainer.setVisibility(View.GONE);
            firstLiveView.cancelGiftAnimation();
            firstAvatarView.setBorderColor(Color.parseColor("#ffd236"));
        }
        bindRing(firstUser, firstRingView);
    }


    /**
     * Same binding as setFirstData for the second slot, except the avatar and live state come
     * before the badges. Any order works as long as showNobilityBadge and showMedal run before
     * limitNicknameWidth.
     */
    public void setSecondData(RankingUser rankingUser) {
        if (rankingUser == null) {
            secondUser = null;
            showEmptySlot(secondNicknameView, secondDescriptionView, secondAvatarView, secondNobilityView, secondMedalView, secondRingView);
            secondLiveContainer.setVisibility(View.GONE);
            secondLiveView.cancelGiftAnimation();
            return;
        }
        secondUser = rankingUser;
        RensaVioImageLoader.getInstance().displayUrlDefault(rankingUser.getAvatar(), secondAvatarView);
        if ("1".equals(rankingUser.getLive_status())){
            secondLiveContainer.setVisibility(View.VISIBLE);
            // 播放SVGA
            SvgaCacheManager.getInstance().playSvgaFromNet(context,secondLiveView, "audioroom/rank_room_live_01.svga");
            // 加头像边框
            // MaleColor:#5782ff
            // Female:#C45EFF
            if(UserInfo.MAN.equals(rankingUser.getGender())){
                secondAvatarView.setBorderColor(Color.parseColor("#5782FF"));
                secondLiveContainer.setBackgroundResource(R.drawable.room_rank_item_live_icon_bg);
            } else {
                secondAvatarView.setBorderColor(Color.parseColor("#C45EFF"));
                secondLiveContainer.setBackgroundResource(R.drawable.room_rank_item_live_icon_bg_female);
            }
        } else {
            secondLiveContainer.setVisibility(View.GONE);
            secondLiveView.cancelGiftAnimation();
            // Not live: the second slot's border uses its own fixed color, which differs from the
            // colors of the first and third slots.
            secondAvatarView.setBorderColor(Color.parseColor("#e6e7f2"));

        }
        showNobilityBadge(secondNobilityView, rankingUser.getNobility_level());
        showMedal(secondMedalView, rankingUser);
        limitNicknameWidth(secondNicknameView, secondNobilityView, secondMedalView);

        secondNicknameView.setText(rankingUser.getNickname());
        secondDescriptionView.setText(rankingUser.getDescription());

        bindRing(secondUser, secondRingView);
    }

    /**
     * Same binding and order as setFirstData, applied to the third slot's views and thirdUser.
     */
    public void setThirdData(RankingUser rankingUser) {
        if (rankingUser == null) {
            thirdUser = null;
            showEmptySlot(thirdNicknameView, thirdDescriptionView, thirdAvatarView, thirdNobilityView, thirdMedalView, thirdRingView);
            thirdLiveContainer.setVisibility(View.GONE);
            thirdLiveView.cancelGiftAnimation();
            return;
        }

        thirdUser = rankingUser;
        showNobilityBadge(thirdNobilityView, rankingUser.getNobility_level());
        showMedal(thirdMedalView, rankingUser);
        limitNicknameWidth(thirdNicknameView, thirdNobilityView, thirdMedalView);

        thirdNicknameView.setText(rankingUser.getNickname());
        thirdDescriptionView.setText(rankingUser.getDescription());
        RensaVioImageLoader.getInstance().displayUrlDefault(rankingUser.getAvatar(), thirdAvatarView);
        if ("1".equals(rankingUser.getLive_status())){
            thirdLiveContainer.setVisibility(View.VISIBLE);
            // 播放SVGA
            SvgaCacheManager.getInstance().playSvgaFromNet(context,thirdLiveView, "audioroom/rank_room_live_01.svga");
            // 加头像边框
            // MaleColor:#5782ff
            // Female:#C45EFF
            if(UserInfo.MAN.equals(rankingUser.getGender())){
                thirdAvatarView.setBorderColor(Color.parseColor("#5782FF"));
                thirdLiveContainer.setBackgroundResource(R.drawable.room_rank_item_live_icon_bg);
            } else {
                thirdAvatarView.setBorderColor(Color.parseColor("#C45EFF"));
                thirdLiveContainer.setBackgroundResource(R.drawable.room_rank_item_live_icon_bg_female);
            }
        } else {
            thirdLiveContainer.setVisibility(View.GONE);
            thirdLiveView.cancelGiftAnimation();
            // Not live: the third slot's border uses its own fixed color.
            thirdAvatarView.setBorderColor(Color.parseColor("#f1a550"));
        }

        bindRing(thirdUser, thirdRingView);
    }

    /**
     * Constructor used when the view is inflated from XML; it calls initViews just like the
     * one-argument constructor.
     */
    public RankNormalHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RankNormalHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
