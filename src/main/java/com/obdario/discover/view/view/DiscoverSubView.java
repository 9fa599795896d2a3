/*
 * Inflates one discover list item and exposes setters that show and fill its parts. These parts
 * are a followed-user avatar with a red dot, or a dynamic text/icon line; a family badge or
 * subtitle; a row of rank avatars; and airdrop and red-pack icons that share one icon row. hideAll
 * collapses every section. The other setters mostly only switch on what they fill: setFamilyData,
 * setTv_desc and setRankList never hide their views again, so a reused item keeps earlier sections
 * visible unless hideAll runs first. The airdrop and red-pack icons both make iconLayout visible,
 * and of the setters only showLiveAirIcon hides it.
 */
package com.obdario.discover.view.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.discover.airdrop.AirdropManager;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.f0.util.LevelBackground;
import com.obdario.f0.util.NinePatchLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.view.CircularImageView;

import java.util.List;

public class DiscoverSubView extends FrameLayout {


    /**
     * Kept for building the CircularImageView avatars in setRankList.
     */
    private Context context;
    private FrameLayout fl_Live;

    private CircularImageView iv_avatar;
    private LinearLayout dynamicsLayout;
    private TextView tv_dynamicText;
    private ImageView iv_dynamicIcon;

    private RensaVioSVGAImageView iv_air_icon;
    /** 空投图标容器 */
    private ViewGroup air_icon;
    private ViewGroup ll_live_red_pack_icon;
    private ImageView mid_icon;
    private ImageView red_dot;
    private ImageView iv_red_pack;
    private TextView tv_desc;

    private RelativeLayout rl_family;
    private TextView tv_familyLevel;
    private ImageView family_level_icon ;

    private LinearLayout iconLayout;
    /** 排行榜头像容器 */
    private LinearLayout rankListLayout;

    public DiscoverSubView(@NonNull Context context) {
        this(context,null);
    }

    public DiscoverSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DiscoverSubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as parent attaches the layout's children directly, which is why
        // bindViews can only run afterwards.
        LayoutInflater.from(context).inflate(R.layout.view_discover_item_subview, this);
        this.context = context;
        bindViews();

    }

    private void bindViews() {
        fl_Live = findViewById(R.id.fl_avatar);
        iv_avatar = findViewById(R.id.iv_grid_head);
        red_dot  = findViewById(R.id.dot);
        mid_icon = findViewById(R.id.mid_icon);
        dynamicsLayout = findViewById(R.id.ll_dynamics);
        tv_dynamicText = findViewById(R.id.tv_dynamic_text);
        iv_dynamicIcon = findViewById(R.id.iv_dynamic_icon);
        tv_desc = findViewById(R.id.tv_desc);
        rl_family = findViewById(R.id.rl_family);
        tv_familyLevel = findViewById(R.id.tv_family_level);
        family_level_icon = findViewById(R.id.family_level_icon);
        // Looked up by a numeric resource id rather than an R constant.
        rankListLayout = findViewById(2131301154);

        iconLayout = findViewById(R.id.iconLayout);
        iv_air_icon = findViewById(R.id.iv_live_air_icon);
        air_icon = findViewById(R.id.fl_live_air_icon);
        iv_red_pack = findViewById(R.id.iv_live_red_pack_icon);
        ll_live_red_pack_icon = findViewById(R.id.fl_live_red_pack_icon);
    }

    /**
     * 显示空投图标
     *
     */
    public boolean showAirIcon(String air_icon_svga) {
        // A non-empty SVGA URL shows the airdrop container, loads the animation through
        // SvgaCacheManager and shows the shared icon row, returning true. An empty or null URL
        // hides only the airdrop container and leaves iconLayout as it was, so a visible red pack
        // stays shown.
        if (StringUtils2.isNotEmpty(air_icon_svga)) {
            iv_air_icon.setInterceptDetachedFromWindow(true);
            air_icon.setVisibility(VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrl(iv_air_icon.getContext(), air_icon_svga, iv_air_icon);
            iconLayout.setVisibility(VISIBLE);
            return true;
        } else {
            air_icon.setVisibility(GONE);
            return false;
        }
    }

    /**
     * 显示红包图标
     *
     */
    public void showRedPack(boolean isShow, String red_pack_icon) {
        // Hiding affects only the red-pack container; iconLayout is left untouched so an airdrop
        // icon in the same row stays visible.
        if (isShow) {
            iconLayout.setVisibility(VISIBLE);
            ll_live_red_pack_icon.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), red_pack_icon, iv_red_pack, 0);
        } else {
            ll_live_red_pack_icon.setVisibility(GONE);
        }
    }

    /**
     * Resets every optional section to GONE so each setter can then switch on only what the
     * current item needs.
     */
    public void hideAll() {
        fl_Live.setVisibility(View.GONE);
        tv_desc.setVisibility(View.GONE);
        rl_family.setVisibility(View.GONE);
        rankListLayout.setVisibility(View.GONE);
        dynamicsLayout.setVisibility(View.GONE);
        iconLayout.setVisibility(View.GONE);
        air_icon.setVisibility(GONE);
        ll_live_red_pack_icon.setVisibility(View.GONE);
    }

    public void setFamilyData(DiscoverBean.DiscoverDataBean data) {
        if (data == null) {
            return;
        }
        // The family badge needs show_my_family "1" and a current-user family with a non-blank id.
        // Otherwise the item falls back to the subtitle; for example, show_my_family "1" with a
        // blank family id shows subtext if it is non-empty.
        if ("1".equals(data.getShow_my_family()) &&
                ApplicationBase.v() != null && ApplicationBase.v().getFamily() != null
                && !StringUtil2.isBlank(ApplicationBase.v().getFamily().getId())) {
            rl_family.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(""+ApplicationBase.v().getFamily().getLevel_icon(), family_level_icon, ImageOptions2.familyLevelIconOptions);
            if (!StringUtil2.isBlank(ApplicationBase.v().getFamily().getLevel())) {
                // Without a level_bg URL, the background comes from LevelBackground using the
                // level parsed by parseIntOrZero; with a URL, a nine-patch is loaded from it
                // through a cache.
                if (TextUtils.isEmpty(ApplicationBase.v().getFamily().getLevel_bg())) {
                    LevelBackground.setLevelBackground(StringUtil2.parseIntOrZero(ApplicationBase.v().getFamily().getLevel()), tv_familyLevel);
                } else {
                    NinePatchLoader.getInstance().loadWithCache(getContext(), tv_familyLevel, ApplicationBase.v().getFamily().getLevel_bg());
                }
            }
            if (StringUtil2.isNotBlank(ApplicationBase.v().getFamily().getName())) {
                // The badge text is the family name, not its level; a blank name leaves whatever
                // text the view already had.
                tv_familyLevel.setText(ApplicationBase.v().getFamily().getName());
            }
        } else if (data != null && !TextUtils.isEmpty(data.getSubtext())){
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(data.getSubtext());
        }
    }

    /**
     * Unlike showAirIcon, this first hides the icon row and the red pack, then takes the SVGA URL
     * from the AirdropManager singleton. It shows the icon only when the manager reports an
     * airdrop icon and the URL is non-empty, and returns whether it was shown.
     */
    public boolean showLiveAirIcon() {
        iconLayout.setVisibility(GONE);
        ll_live_red_pack_icon.setVisibility(View.GONE);
        if (AirdropManager.getInstance().hasAnyAirdropIcon() && StringUtils2.isNotEmpty(AirdropManager.getInstance().getAirIconSvga())) {
            iv_air_icon.setInterceptDetachedFromWindow(true);
            air_icon.setVisibility(VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrl(iv_air_icon.getContext(), AirdropManager.getInstance().getAirIconSvga(), iv_air_icon);
            iconLayout.setVisibility(VISIBLE);
            return true;
        } else {
            air_icon.setVisibility(GONE);
            return false;
        }
    }

    public View getAir_icon() {
        return air_icon;
    }

    public View getRed_pack_icon() {
        return ll_live_red_pack_icon;
    }

    /**
     * Shows the dynamic line when subtext or subicon is non-empty, and shows or hides the text and
     * the icon each on its own; e.g. subtext "new" with an empty subicon shows only the text. Null
     * data or both values empty hide the whole line.
     */
    public void setFl_Live(DiscoverBean.DiscoverDataBean data) {
        if (data != null) {
            String subtext = data.getSubtext();
            String subicon = data.getSubicon();
            if (StringUtils2.isNotEmpty(subtext) || StringUtils2.isNotEmpty(subicon)) {
                if (StringUtils2.isNotEmpty(subtext)) {
                    tv_dynamicText.setText(subtext);
                    tv_dynamicText.setVisibility(View.VISIBLE);
                } else {
                    tv_dynamicText.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(subicon)) {
                    iv_dynamicIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_dynamicIcon.getContext(), subicon, iv_dynamicIcon, -1);
                } else {
                    iv_dynamicIcon.setVisibility(View.GONE);
                }
                dynamicsLayout.setVisibility(View.VISIBLE);
            } else {
                dynamicsLayout.setVisibility(View.GONE);
            }
        } else {
            dynamicsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With a red dot, the avatar and dot are shown and the dynamic line is hidden. Without one,
     * the avatar and dot are hidden and the dynamic line follows the same text/icon rules as
     * setFl_Live, using the discover dynamic fields. Null data hides only the dynamic line and
     * leaves fl_Live's visibility unchanged.
     */
    public void setFl_avatarData(ConcernedDPInfoBean data) {
        if (data != null) {
            fl_Live.setVisibility(View.VISIBLE);
            if (data.isShowRedDot()) {
                //显示有动态更新,头像+小红点
                RensaVioImageLoader.getInstance().display(iv_avatar.getContext(), data.getAvatar(), iv_avatar);
                iv_avatar.setVisibility(View.VISIBLE);
                red_dot.setVisibility(View.VISIBLE);
                dynamicsLayout.setVisibility(View.GONE);
            } else {
                //不显示有动态更新
                iv_avatar.setVisibility(View.GONE);
                red_dot.setVisibility(View.GONE);
                String discoverDynamicText = data.getDiscoverDynamicText();
                String discoverDynamicIcon = data.getDiscoverDynamicIcon();
                if (StringUtils2.isNotEmpty(discoverDynamicText) || StringUtils2.isNotEmpty(discoverDynamicIcon)) {
                    dynamicsLayout.setVisibility(View.VISIBLE);
                    if (StringUtils2.isNotEmpty(discoverDynamicText)) {
                        tv_dynamicText.setText(discoverDynamicText);
                        tv_dynamicText.setVisibility(View.VISIBLE);
                    } else {
                        tv_dynamicText.setVisibility(View.GONE);
                    }
                    if (StringUtils2.isNotEmpty(discoverDynamicIcon)) {
                        iv_dynamicIcon.setVisibility(View.VISIBLE);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_dynamicIcon.getContext(), discoverDynamicIcon, iv_dynamicIcon, -1);
                    } else {
                        iv_dynamicIcon.setVisibility(View.GONE);
                    }
                } else {
                    dynamicsLayout.setVisibility(View.GONE);
                }


            }
        }else {
            dynamicsLayout.setVisibility(View.GONE);
        }
    }

    public void setMidShow(boolean hideOrShow) {
        mid_icon.setVisibility(hideOrShow ? View.VISIBLE : View.GONE);
    }
    public void setRankList(List<RanklistTop3Bean.RankDataBean.RankUserInfoBean> userInfoBeans) {
        // Old avatars are always cleared; a null or empty list then returns without changing the
        // layout's visibility, leaving an empty row if it was visible.
        rankListLayout.removeAllViews();

        if (userInfoBeans == null || userInfoBeans.size()<=0) {
            return;
        }
        rankListLayout.setVisibility(VISIBLE);
        for (int j = 0; j < userInfoBeans.size(); j ++) {
            // Walks the list from its end: with three entries j = 0,1,2 reads indexes 2,1,0, so
            // the last entry is added first.
            int i = userInfoBeans.size() - 1 - j;
            if (i < 0) {
                break;
            }
            RanklistTop3Bean.RankDataBean.RankUserInfoBean userInfoBean = userInfoBeans.get(i);

            // An entry with both userid and from_userid adds two 33dp white-bordered circles, the
            // user's avatar then the sender's. An entry with only userid adds one. An entry
            // without userid adds nothing.
            if (!TextUtils.isEmpty(userInfoBean.getUserid()) && !TextUtils.isEmpty(userInfoBean.getFrom_userid())) {
                CircularImageView icon1 = new CircularImageView(context);
                icon1.setHasBorder(true);
                icon1.setBWidth(DeviceUiUtils.dipToPx(ApplicationBase.instance, 1.5f));
                icon1.setBColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 33),
                        DeviceUiUtils.dipToPx(ApplicationBase.instance, 33));
                // The first entry added (j == 0) has no right margin; later ones get 5dp.
                params.rightMargin = j == 0 ? 0 : DeviceUiUtils.dipToPx(ApplicationBase.instance, 5);
                icon1.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(userInfoBean.getAvatar(), icon1, ImageOptions2.avatarOptions);
                CircularImageView icon2 = new CircularImageView(context);
                icon2.setHasBorder(true);
                icon2.setBWidth(DeviceUiUtils.dipToPx(ApplicationBase.instance, 1.5f));
                icon2.setBColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 33),
                        DeviceUiUtils.dipToPx(ApplicationBase.instance, 33));
                // A negative right margin of -10dp pulls the next avatar over this one so they
                // overlap.
                params2.rightMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, -10f);
                icon2.setLayoutParams(params2);
                ImageLoader.getInstance().displayImage(userInfoBean.getFrom_avatar(), icon2, ImageOptions2.avatarOptions);
                rankListLayout.addView(icon1);
                rankListLayout.addView(icon2);
            } else {
                if (!TextUtils.isEmpty(userInfoBean.getUserid())) {
                    CircularImageView icon1 = new CircularImageView(context);
                    icon1.setHasBorder(true);
                    icon1.setBWidth(DeviceUiUtils.dipToPx(ApplicationBase.instance, 1.5f));
                    icon1.setBColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 33),
                            DeviceUiUtils.dipToPx(ApplicationBase.instance, 33));
                    icon1.setLayoutParams(params);
                    // params is the same object already given to icon1, so this margin still takes
                    // effect after setLayoutParams.
                    params.rightMargin = j == 0 ? 0 : DeviceUiUtils.dipToPx(ApplicationBase.instance, -10f);
                    ImageLoader.getInstance().displayImage(userInfoBean.getAvatar(), icon1, ImageOptions2.avatarOptions);
                    rankListLayout.addView(icon1);
                }
            }
        }
    }

    public void setTv_desc(String desc) {
        tv_desc.setVisibility(View.VISIBLE);
        // The description is parsed as HTML, so tags in desc are rendered, not shown literally;
        // the view is made visible whatever desc holds.
        tv_desc.setText(Html.fromHtml(desc));
    }
}
