/*
 * Shows the top three families, each slot with a logo, name, prestige text and level icon. Every
 * setter stores its family for click navigation, fills the slot's views and caps the name width.
 * The container click listeners open the family detail route with the stored id, and only do so
 * while the slot holds a family. Item width, icon width and spacing are computed once at init and
 * reused for every name-width limit.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.ranking.entity.RankFamilyUser;

/**
 * 家族排行榜前三名头部视图
 */
public class RankFamilyHeaderView extends RelativeLayout {

    private View rootView;
    private Context appContext;
    // UI控件
    private ImageView firstLogo, secondLogo, thirdLogo;
    private TextView firstName, secondName, thirdName;
    private TextView firstPrestige, secondPrestige, thirdPrestige;
    private ImageView firstLevelIcon, secondLevelIcon, thirdLevelIcon;
    private LinearLayout firstContainer, secondContainer, thirdContainer;
    // 数据模型
    private RankFamilyUser firstUser, secondUser, thirdUser;

    /**
     * These defaults are overwritten in initViews, after which all three hold pixel values.
     */
    private int itemWidth = 50;
    private int levelIconWidth = 66;
    private int spacing = 30;

    public RankFamilyHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public RankFamilyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RankFamilyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.appContext = context;
        // The layout attaches to this view, so rootView refers to this header itself.
        rootView = View.inflate(context, R.layout.layout_rank_family_header_funtion,this);
        // 每项宽度
        itemWidth =( DensityUtils.getScreenWidth(appContext)-DensityUtils.dip2px(appContext,30))/3-10;
        // 等级图的宽度
        levelIconWidth = (int)appContext.getResources().getDimension(R.dimen.dp12_34);

        // Spacing is derived from SdkConfig's application context, not from the view's own
        // context.
        spacing = DensityUtils.dip2px(SdkConfig.AppContext, 3);

        // 初始化第二名控件
        secondLogo = rootView.findViewById(R.id.rank_second_logo);
        secondName = rootView.findViewById(R.id.rank_second_name);
        secondPrestige = rootView.findViewById(R.id.second_tag);
        secondLevelIcon = rootView.findViewById(R.id.rank_second_level_icon);
        secondContainer = rootView.findViewById(R.id.is_second_container);


        // limitNameWidth reads this visibility. resetSlot hides the icon, and the setters
        // show it again when family data arrives.
        secondLevelIcon.setVisibility(VISIBLE);
        // 初始化第一名控件
        firstLogo = rootView.findViewById(R.id.iv_first_logo);
        firstName = rootView.findViewById(R.id.first_name);
        firstPrestige = rootView.findViewById(R.id.tv_first_tag);
        firstLevelIcon = rootView.findViewById(R.id.rank_first_level_icon);
        firstContainer = rootView.findViewById(R.id.fl_first_container);
        firstLevelIcon.setVisibility(VISIBLE);
        // 初始化第三名控件
        thirdLogo = rootView.findViewById(R.id.third_logo);
        thirdName = rootView.findViewById(R.id.rank_third_name);
        thirdPrestige = rootView.findViewById(R.id.rank_third_prestige);
        thirdLevelIcon = rootView.findViewById(R.id.rank_third_level_icon);
        thirdContainer = rootView.findViewById(R.id.is_third_container);
        thirdLevelIcon.setVisibility(VISIBLE);

        // 设置点击事件
        firstContainer.setOnClickListener((V)->{
            if(firstUser != null){
                ARouter.getInstance().build("/app/FamilyInfoDetailActivity").withString("familyId", firstUser.getId()).navigation();
            }
        });
        secondContainer.setOnClickListener((V)->{
            if(secondUser != null){
                ARouter.getInstance().build("/app/FamilyInfoDetailActivity").withString("familyId", secondUser.getId()).navigation();
            }
        });
        thirdContainer.setOnClickListener((V)->{
            if(thirdUser != null){
                ARouter.getInstance().build("/app/FamilyInfoDetailActivity").withString("familyId", thirdUser.getId()).navigation();
            }
        });
        ViewHelper.getInstance().setupView(this);
    }

    // 重置控件状态
    private void resetSlot(TextView nameView, TextView prestigeView,
                           ImageView logoView, ImageView levelIcon) {
        // The logo is set straight from a drawable resource rather than through the image loader
        // used for real data.
        nameView.setText("虚位以待");
        logoView.setImageResource(R.drawable.head_portrit);
        prestigeView.setText("");
        // The null path in the setters does not call limitNameWidth, so the name keeps whatever
        // max width was set last.
        levelIcon.setVisibility(GONE);
    }

    /**
     * 根据等级图标是否显示限制名字的最大宽度
     * @param nameView
     * @param levelIcon
     */
    private void limitNameWidth(TextView nameView,ImageView levelIcon) {
        // Example: 1080px screen at density 3 gives itemWidth (1080 - 90) / 3 - 10 = 320. If the
        // dimen resolves to 102px and spacing is 9px, a visible icon caps the name at 320 - 102 -
        // 9 = 209px. A hidden icon caps it at 320.
        int targetWidth = itemWidth;
        int innerP = 0;
        if(levelIcon.getVisibility() == VISIBLE) {
          targetWidth -= levelIconWidth;
          innerP = spacing;
        }
        nameView.setMaxWidth(targetWidth-innerP);
    }

    /**
     * 设置第一名家族数据
     * @param familyUser 家族数据
     */
    public void setFirstData(RankFamilyUser familyUser) {
        // null clears the click target and shows the placeholder.
        if (familyUser == null) {
            firstUser = null;
            resetSlot(firstName, firstPrestige, firstLogo, firstLevelIcon);
        } else {
            firstUser = familyUser;
            firstName.setText(familyUser.getName());
            // The displayed text is the prestige label followed by the value as a string.
            firstPrestige.setText("威望值：" + familyUser.getPrestige());

            RensaVioImageLoader.getInstance().displayUrlDefault(familyUser.getLogo(), firstLogo);

            // Made visible before limitNameWidth so the icon's width is subtracted from the name's
            // space.
            firstLevelIcon.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlDefault(familyUser.getLevel_icon(), firstLevelIcon);

            limitNameWidth(firstName,firstLevelIcon);
        }
    }

    /**
     * 设置第二名家族数据
     * @param familyUser 家族数据
     */
    public void setSecondData(RankFamilyUser familyUser) {
        // Same flow as setFirstData for the second slot.
        if (familyUser == null) {
            secondUser = null;
            resetSlot(secondName, secondPrestige, secondLogo, secondLevelIcon);
        } else {
            secondUser = familyUser;
            secondName.setText(familyUser.getName());
            secondPrestige.setText("威望值：" + familyUser.getPrestige());
            RensaVioImageLoader.getInstance().displayUrlDefault(familyUser.getLogo(), secondLogo);

            // Must precede limitNameWidth, which reads this visibility.
            secondLevelIcon.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlDefault(familyUser.getLevel_icon(), secondLevelIcon);

            limitNameWidth(secondName,secondLevelIcon);
        }
    }

    /**
     * 设置第三名家族数据
     * @param familyUser 家族数据
     */
    public void setThirdData(RankFamilyUser familyUser) {
        // Same flow as setFirstData for the third slot.
        if (familyUser == null) {
            thirdUser = null;
            resetSlot(thirdName, thirdPrestige, thirdLogo, thirdLevelIcon);
        } else {
            thirdUser = familyUser;
            thirdName.setText(familyUser.getName());
            thirdPrestige.setText("威望值：" + familyUser.getPrestige());

            RensaVioImageLoader.getInstance().displayUrlDefault(familyUser.getLogo(), thirdLogo);

            thirdLevelIcon.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlDefault(familyUser.getLevel_icon(), thirdLevelIcon);

            // Runs last, after the icon has been shown, so the name always gets the reduced width
            // here.
            limitNameWidth(thirdName,thirdLevelIcon);
        }
    }
}
