/*
 * Renders the top three audio rooms, each in a slot with a cover, name, gold text, type label and
 * live indicator made of an icon plus an SVGA animation. Each setter stores its RankAudioRoomBean
 * as the tag of the slot container and, when the room is live, of the live icon too. The shared
 * onClick reads that tag back to decide where to go. Passing null to a setter turns the slot into
 * a placeholder with a default portrait, and clicks on that slot then do nothing.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.ranking.entity.RankAudioRoomBean;

/**
 * 语音房排行榜前三名头部视图
 */
public class RankAudioRoomHeaderView extends FrameLayout implements View.OnClickListener {

    private ViewGroup firstContainer; // 第一名容器
        /**
         * Info block whose top margin is switched by show_new_style in setFirstData.
         */
        private ViewGroup firstInfoLayout;
        private ImageView firstCover,firstLiveIcon; // 第一名 封面 直播图标
        private TextView firstGold,firstName,firstType; // 金币 名字 类型
        /**
         * Animation shown next to the live icon only while the room's status is "1".
         */
        private com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView firstLiveSvga;

    private ViewGroup secondContainer; // 第二名容器
        private ViewGroup secondInfoLayout;
        private ImageView secondCover,secondLiveIcon; // 第二名 封面 直播图标
        private TextView secondGold,secondName,secondType; // 金币 名字 类型
        private com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView secondLiveSvga;

    private ViewGroup thirdContainer; // 第三名容器
        private ViewGroup thirdInfoLayout;
        private ImageView thirdCover,thirdLiveIcon; // 第三名 封面 直播图标
        private TextView thirdGold,thirdName,thirdType; // 金币 名字 类型
        private com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView thirdLiveSvga;

    public RankAudioRoomHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public RankAudioRoomHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankAudioRoomHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate attaches the layout directly to this FrameLayout, so findViewById below searches
        // it.
        inflate(context, R.layout.item_first_rank_audio_room_layout,this);
        initViews();
    }

    private void initViews() {
        firstContainer = (ViewGroup) findViewById(R.id.fl_first_container);
        firstCover = (ImageView) findViewById(R.id.iv_first_logo);
        firstName= (TextView) findViewById(R.id.tv_first_name);
        firstGold = (TextView)findViewById(R.id.tv_first_tag);
        firstLiveIcon = (ImageView)findViewById(R.id.iv_first_is_live);
        // Live icons get the shared listener, but they carry a bean tag only after a setter has
        // seen a live room.
        firstLiveIcon.setOnClickListener(this);
        firstLiveSvga = (RensaVioSVGAImageView) findViewById(R.id.svga_first_is_live);
        firstLiveSvga.setInterceptDetachedFromWindow(true);
        firstType = (TextView)findViewById(R.id.tv_first_type);
        firstInfoLayout = (ViewGroup)findViewById(R.id.ll_first_content);

        secondContainer = (ViewGroup)findViewById(R.id.is_second_container);
        secondCover = (ImageView) findViewById(R.id.second_logo);
        secondName= (TextView) findViewById(R.id.second_name);
        secondGold = (TextView)findViewById(R.id.second_tag);
        secondLiveIcon = (ImageView)findViewById(R.id.iv_second_is_live);
        secondLiveIcon.setOnClickListener(this);
        secondLiveSvga = (RensaVioSVGAImageView)findViewById(R.id.svga_second_is_live);
        secondLiveSvga.setInterceptDetachedFromWindow(true);
        secondType = (TextView)findViewById(R.id.rank_second_type);
        secondInfoLayout = (ViewGroup)findViewById(R.id.rank_second_layout);

        thirdContainer = (ViewGroup)findViewById(R.id.is_third_container);
        thirdCover = (ImageView) findViewById(R.id.third_logo);
        thirdName= (TextView) findViewById(R.id.third_name);
        thirdGold = (TextView)findViewById(R.id.third_tag);
        thirdLiveIcon = (ImageView)findViewById(R.id.iv_third_is_live);
        thirdLiveIcon.setOnClickListener(this);
        thirdLiveSvga = (RensaVioSVGAImageView)findViewById(R.id.svga_third_is_live);
        thirdLiveSvga.setInterceptDetachedFromWindow(true);
        thirdType = (TextView)findViewById(R.id.rank_third_type);
        thirdInfoLayout = (ViewGroup) findViewById(R.id.rank_third_layout);

        // Container tags are set by the setters; until then a container click finds no bean and is
        // ignored.
        firstContainer.setOnClickListener(this);
        secondContainer.setOnClickListener(this);
        thirdContainer.setOnClickListener(this);
        ViewHelper.getInstance().setupView(this);
    }

    // 清空位置
    private void resetSlot(TextView nameV, TextView goldV,
                           ImageView coverV, ImageView liveIconV,
                           RensaVioSVGAImageView liveSvgaV) {

        // Only name, cover, gold text and the live indicator are reset. The type label's text and
        // visibility stay as the previous data left them.
        nameV.setText("虚位以待");
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), R.drawable.head_portrit, coverV, 0);
        goldV.setText("");
        liveIconV.setVisibility(GONE);
        liveSvgaV.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // A null tag, as on an empty slot, fails instanceof, so nothing happens.
        if(v.getTag() instanceof RankAudioRoomBean){
            RankAudioRoomBean rankAudioRoomBean = (RankAudioRoomBean)v.getTag();
            // Live-icon clicks prefer live_tag. If live_tag is empty, the click falls through to
            // the general tag, the same path container clicks always take.
            if((v.getId()==R.id.iv_first_is_live || v.getId()==R.id.iv_second_is_live || v.getId()==R.id.iv_third_is_live)
                    && StringUtils2.isNotEmpty(rankAudioRoomBean.getLive_tag())) {
                // 语音房链接且有弹窗时交给弹窗处理
                if(rankAudioRoomBean.getLive_tag().startsWith("obdario://audio_room_live")
                && rankAudioRoomBean.getPopup() != null){
                    new DialogButtonHandler().handleDialogButton(getContext(), 5, "",rankAudioRoomBean.getPopup());
                }else {
                    ConfigResponseParser.jumpByTag(rankAudioRoomBean.getLive_tag(), getContext());
                }
            }else if(StringUtils2.isNotEmpty(rankAudioRoomBean.getTag())){
                if(rankAudioRoomBean.getTag().startsWith("obdario://audio_room_live")
                        && rankAudioRoomBean.getPopup() != null){
                    new DialogButtonHandler().handleDialogButton(getContext(), 5, "",rankAudioRoomBean.getPopup());
                }else {
                    ConfigResponseParser.jumpByTag(rankAudioRoomBean.getTag(), getContext());
                }
            }
        }
    }

    public void setFirstData(RankAudioRoomBean data) {
        // Resets the animation before either branch, so a slot switching from live to empty or
        // not-live never keeps playing the old animation.
        firstLiveSvga.resetAnimation();
        if (data == null) {
            firstContainer.setTag(null);
            resetSlot(firstName, firstGold, firstCover,  firstLiveIcon,firstLiveSvga);
            return;
        }

        // The container tag is replaced on every non-null bind, so clicks always refer to the
        // latest room.
        firstContainer.setTag(data);
        firstName.setText(data.getRoom_name());
        firstGold.setText(data.getGold_desc());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(),data.getRoom_pic(),firstCover,0);
        // The cast requires the parent layout to use MarginLayoutParams; the margin is edited in
        // place and applied at the end.
        MarginLayoutParams infoLp = (MarginLayoutParams)firstInfoLayout.getLayoutParams();

        // Comparing from the literal side means a null status is simply treated as not live.
        if ("1".equals(data.getStatus())) {
            firstLiveIcon.setVisibility(VISIBLE);
            // Only live rooms tag the icon. A not-live bind hides the icon but leaves an earlier
            // tag on it.
            firstLiveIcon.setTag(data);
            firstLiveSvga.setVisibility(VISIBLE);
            // All three slots play the same remote SVGA asset.
            SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), firstLiveSvga, "audioroom/rank_live_zise.svga");
        } else {
            firstLiveIcon.setVisibility(GONE);
            firstLiveSvga.setVisibility(GONE);
        }
        if(StringUtils2.isNotEmpty(data.getType_name())) {
            firstType.setVisibility(VISIBLE);
            firstType.setText(data.getType_name());
        }else {
            firstType.setVisibility(GONE);
        }
        // The first slot shifts its info block by 4dp in the new style; the other two slots use
        // 2dp.
        if("1".equals(data.getShow_new_style())){
            infoLp.topMargin =  DensityUtils.dip2px(getContext(),4);
        }else {
            infoLp.topMargin = 0;
        }
        // Reassigning the edited params makes the view take the new margin.
        firstInfoLayout.setLayoutParams(infoLp);
    }

    public void setSecondData(RankAudioRoomBean data) {
        // Same flow as setFirstData, except the margin is read after the type label is set and the
        // new-style offset is 2dp.
        secondLiveSvga.resetAnimation();
        if (data == null) {
            secondContainer.setTag(null);
            resetSlot(secondName, secondGold, secondCover,secondLiveIcon,secondLiveSvga);
            return;
        }
        secondContainer.setTag(data);
        secondName.setText(data.getRoom_name());
        secondGold.setText(data.getGold_desc());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(),data.getRoom_pic(),secondCover,0);

        if ("1".equals(data.getStatus())) {
            secondLiveIcon.setVisibility(VISIBLE);
            secondLiveIcon.setTag(data);
            secondLiveSvga.setVisibility(VISIBLE);
            SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), secondLiveSvga, "audioroom/rank_live_zise.svga");
        } else {
            secondLiveIcon.setVisibility(GONE);
            secondLiveSvga.setVisibility(GONE);
        }
        if(StringUtils2.isNotEmpty(data.getType_name())) {
            secondType.setVisibility(VISIBLE);
            secondType.setText(data.getType_name());
        }else {
            secondType.setVisibility(GONE);
        }

        // Requires MarginLayoutParams from the parent layout, like the first slot.
        MarginLayoutParams infoLp = (MarginLayoutParams)secondInfoLayout.getLayoutParams();
        if("1".equals(data.getShow_new_style())){
            infoLp.topMargin = DensityUtils.dip2px(getContext(),2);
        }else {
            infoLp.topMargin = 0;
        }
        secondInfoLayout.setLayoutParams(infoLp);
    }

    public void setThirdData(RankAudioRoomBean data) {
        // Same flow as setSecondData for the third slot, including the 2dp new-style offset.
        thirdLiveSvga.resetAnimation();
        if (data == null) {
            thirdContainer.setTag(null);
            resetSlot(thirdName, thirdGold, thirdCover,
                    thirdLiveIcon,thirdLiveSvga);
            return;
        }
        thirdContainer.setTag(data);
        thirdName.setText(data.getRoom_name());
        thirdGold.setText(data.getGold_desc());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(),data.getRoom_pic(),thirdCover,0);

        if ("1".equals(data.getStatus())) {
            thirdLiveIcon.setVisibility(VISIBLE);
            thirdLiveIcon.setTag(data);
            thirdLiveSvga.setVisibility(VISIBLE);
            SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), thirdLiveSvga, "audioroom/rank_live_zise.svga");
        } else {
            thirdLiveIcon.setVisibility(GONE);
            thirdLiveSvga.setVisibility(GONE);
        }
        if(StringUtils2.isNotEmpty(data.getType_name())) {
            thirdType.setVisibility(VISIBLE);
            thirdType.setText(data.getType_name());
        }else {
            thirdType.setVisibility(GONE);
        }
        MarginLayoutParams infoLp = (MarginLayoutParams)thirdInfoLayout.getLayoutParams();
        if("1".equals(data.getShow_new_style())){
            infoLp.topMargin = DensityUtils.dip2px(getContext(),2);
        }else {
            infoLp.topMargin =  0;
        }
        thirdInfoLayout.setLayoutParams(infoLp);
    }
}
