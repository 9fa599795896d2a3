/*
 * Renders a room's level page from one AudioRoomLevelDataBean: a header with the room picture,
 * name, level artwork and a progress bar, then an upgrade panel and a grid of privileges. Every
 * constructor inflates the layout into this view and then looks up the children, so the view
 * references are ready before bindData is called. bindData fills each section from its sub-object
 * and hides the upgrade and privilege panels when their data is null. Tapping an unlocked
 * privilege that has a preview name and URL opens a background preview dialog.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.common.view.RoundImageView;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.AudioRoomLevelAdapter;
import com.obdario.audioroom.adapter.AudioRoomLevelUpgradeAdapter;
import com.obdario.audioroom.model.AudioRoomLevelDataBean;
import com.obdario.audioroom.view.dialog.LiveAudioRoomBgPreviewDialog;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Description 房间等级信息view
 */
public class LiveAudioRoomLevelView extends RelativeLayout {

    private RoundImageView topBgImage;
    private RelativeLayout roomLevelContainer;
    private ImageView roomPicImage;
    private ImageView levelIconImage;
    private ImageView levelBgImage;
    private ImageView progressBackImage;
    private ImageView progressBarImage;
    
    private RensaVioSVGAImageView levelSvgaView;
    private RensaVioSVGAImageView levelSvgaBottomView;
    private RensaVioSVGAImageView progressSvgaView;

    private TextView roomNameText;
    private TextView upgradeDescText;
    private TextView progressStartText;
    private TextView progressEndText;

    // 升级信息
    private RelativeLayout upgradeContainer;
    private RelativeLayout upgradeBgContainer;
    private ImageView upgradeLeftIcon, upgradeRightIcon, upgradeUpArrow;
    private TextView upgradeTitleText;
    private RecyclerView upgradeList;
    private AudioRoomLevelUpgradeAdapter upgradeAdapter;

    // 权益列表
    private RelativeLayout privilegeContainer;
    private ImageView privilegeLeftIcon, privilegeRightIcon, privilegeUpArrow;
    private TextView privilegeTitle, privilegeTitleDesc;
    private RecyclerView privilegeList;
    private AudioRoomLevelAdapter privilegeAdapter;
    /**
     * Backing list for the privilege grid. It is handed to the adapter when the adapter is built,
     * bindData refills it in place, and the click handler reads the tapped item from it by
     * position.
     */
    private List<AudioRoomLevelDataBean.RoomLevelPrivilegeInfoBean.PrivilegeListBean> privilegeItems = new ArrayList<>();

    public LiveAudioRoomLevelView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public LiveAudioRoomLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public LiveAudioRoomLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Binds one data bean to every section. When isFromHomeOrRadio is true the top background
     * image is hidden; otherwise it is shown 165dp tall with the top_bg image. A null level-info
     * object leaves its views untouched, and null upgrade or privilege objects hide their panels.
     * Empty colour or progress strings and a null privilege list keep whatever an earlier call
     * set.
     */
    public void bindData(AudioRoomLevelDataBean info,boolean isFromHomeOrRadio){
        if(isFromHomeOrRadio) {
            topBgImage.setVisibility(GONE);
        }else {
            ViewGroup.LayoutParams layoutParams = topBgImage.getLayoutParams();
            // The dp value is converted with the application instance rather than this view's
            // context.
            layoutParams.height =DensityUtils.dp2px(ApplicationBase.instance, 165);
            topBgImage.setLayoutParams(layoutParams);
            topBgImage.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(topBgImage.getContext(), info.getTop_bg(), topBgImage,0);
        }
        // The top colour becomes a vertical fade. The hash is stripped and the alpha bytes ff and
        // 00 are prefixed, so "#1A2B3C" runs from "#ff1A2B3C" at the top to "#001A2B3C" at the
        // bottom. The background is set even when the image itself is hidden.
        if(StringUtils2.isNotEmpty(info.getTop_bg_color())){
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            int [] parmas = {ColorUtils2.parseColor("#ff"+info.getTop_bg_color().replace("#","")),ColorUtils2.parseColor("#00"+info.getTop_bg_color().replace("#",""))};
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            gradientDrawable.setColors(parmas);
            topBgImage.setBackground(gradientDrawable);
        }
        if(info.getRoom_level_info()!=null){
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(roomPicImage.getContext(), info.getRoom_level_info().getRoom_pic(),roomPicImage, 0);
            roomNameText.setText(info.getRoom_level_info().getRoom_name());
            upgradeDescText.setText(info.getRoom_level_info().getUpgrade_desc());
            progressStartText.setText(info.getRoom_level_info().getProgress_start_level());
            progressEndText.setText(info.getRoom_level_info().getProgress_end_level());
            // Level animations are fetched by URL through the shared SVGA cache manager. The icon
            // and background bitmaps go through the image loader with placeholder argument 0.
            SvgaCacheManager.getInstance().loadSvgaUrl(levelSvgaView.getContext(),info.getRoom_level_info().getLevel_info_level_svga(),levelSvgaView);
            SvgaCacheManager.getInstance().loadSvgaUrl(levelSvgaBottomView.getContext(),info.getRoom_level_info().getLevel_info_level_svga_bottom(),levelSvgaBottomView);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(levelIconImage.getContext(), info.getRoom_level_info().getLevel_info_level_icon(), levelIconImage,0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(levelBgImage.getContext(), info.getRoom_level_info().getLevel_info_bg(), levelBgImage,0);

            // The bar is redrawn only when all four progress strings are non-empty. Otherwise it
            // keeps its previous width and background.
            if (StringUtils2.isNotEmpty(info.getRoom_level_info().getProgress_start_color())
                    && StringUtils2.isNotEmpty(info.getRoom_level_info().getProgress_end_color())
                    && StringUtils2.isNotEmpty(info.getRoom_level_info().getProgress_bar())
                    && StringUtils2.isNotEmpty(info.getRoom_level_info().getProgress_speed())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // The bar is filled with a rectangle rounded by 2dp and shaded left to right from
                // progress_start_color to progress_end_color.
                gradientDrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 2));
                int[] parmas = {ColorUtils2.parseColor(info.getRoom_level_info().getProgress_start_color()), ColorUtils2.parseColor(info.getRoom_level_info().getProgress_end_color())};
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setColors(parmas);
                // 设置progressBarImage宽度

                ViewGroup.LayoutParams layoutParams1 = progressBarImage.getLayoutParams();

                // The total is parsed with 1 as the fallback and then raised to at least 1. This
                // way a missing, zero or negative total can never cause a division by zero below.
                long progressBar = StringUtil2.parseLongOrFallback(info.getRoom_level_info().getProgress_bar(),1L);
                if (progressBar < 1) {
                    progressBar = 1;
                }
                // The current value is parsed with 0 as the fallback, which yields an empty bar.
                long progressSpeed = StringUtil2.parseLongOrFallback(info.getRoom_level_info().getProgress_speed(),0);

                // Fraction of the total reached, e.g. 50 of 200 gives 0.25.
                double progress = progressSpeed / (double)progressBar;

                // Values at or past the total are capped to a full bar.
                if (progress >= 1.00)
                    progress = 1.00;

                // Any non-zero progress is shown as at least 5 percent so that it stays visible.
                // For example, 5 of 200 gives 0.025 and is raised to 0.05, while exactly 0 stays
                // 0.
                if (progress > 0 && progress < 0.05) {
                    progress = 0.05;
                }

                // The progress animation runs only when the fraction is strictly between this
                // threshold and 1. Empty, barely started and completed bars hide it. For example,
                // 50 of 200 (0.25) plays it and 200 of 200 hides it.
                if (progress >0.08749999850988388 && progress < 1.0 ) {
                    // 播放播放动画
                    progressSvgaView.setVisibility(VISIBLE);
                    SvgaCacheManager.getInstance().playSvgaFromNet(getContext(),progressSvgaView,"audioroom/audio_room_level_process.svga");
                } else {
                    // 隐藏播放动画
                    progressSvgaView.setVisibility(GONE);
                }

                // 设置进度条目前宽度
                layoutParams1.width = (int) (DensityUtils.dp2px(ApplicationBase.instance, 160) * 1.0f * progress);
                // The width set above is the fraction of a fixed 160dp track, e.g. 0.25 gives 40dp
                // in pixels. Applying the params makes the bar lay out at that width.
                progressBarImage.setLayoutParams(layoutParams1);
                progressBarImage.setBackground(gradientDrawable);
            }
        }

        // Upgrade panel. Its title is parsed as HTML so markup in it styles the text, and its list
        // replaces the adapter contents through setNewData.
        if (info.getRoom_level_upgrade_info() != null) {
            upgradeContainer.setVisibility(VISIBLE);
            upgradeTitleText.setText(Html.fromHtml(StringUtils2.safeString(info.getRoom_level_upgrade_info().getTitle())));
            upgradeAdapter.setNewData(info.getRoom_level_upgrade_info().getList());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(upgradeLeftIcon.getContext(), info.getRoom_level_upgrade_info().getTitle_left_icon(), upgradeLeftIcon, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(upgradeRightIcon.getContext(), info.getRoom_level_upgrade_info().getTitle_right_icon(), upgradeRightIcon, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(upgradeUpArrow.getContext(), info.getRoom_level_upgrade_info().getUp_arrow_icon(), upgradeUpArrow, 0);

            // A bg_color builds a 15dp-rounded fill from two copies of the same colour, so the
            // "gradient" is one solid colour.
            if (StringUtils2.isNotEmpty(info.getRoom_level_upgrade_info().getBg_color())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 15));
                int[] parmas = {ColorUtils2.parseColor(info.getRoom_level_upgrade_info().getBg_color()), ColorUtils2.parseColor(info.getRoom_level_upgrade_info().getBg_color())};
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setColors(parmas);
                upgradeBgContainer.setBackground(gradientDrawable);
            }
        }else{
            upgradeContainer.setVisibility(GONE);
        }

        // Privilege panel, with the same HTML title handling as the upgrade panel plus a second
        // HTML description line.
        if (info.getRoom_level_privilege_info() != null) {
            privilegeContainer.setVisibility(VISIBLE);
            privilegeTitle.setText(Html.fromHtml(StringUtils2.safeString(info.getRoom_level_privilege_info().getTitle())));
            privilegeTitleDesc.setText(Html.fromHtml(StringUtils2.safeString(info.getRoom_level_privilege_info().getTitle_desc())));
            RensaVioImageLoader.getInstance().displayWithPlaceholder(privilegeUpArrow.getContext(), info.getRoom_level_privilege_info().getUp_arrow_icon(), privilegeUpArrow, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(privilegeLeftIcon.getContext(), info.getRoom_level_privilege_info().getTitle_left_icon(), privilegeLeftIcon, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(privilegeRightIcon.getContext(), info.getRoom_level_privilege_info().getTitle_right_icon(), privilegeRightIcon, 0);
            // A null list leaves the grid showing its previous items. Otherwise the shared list is
            // replaced in place and the adapter is told to redraw everything.
            if (info.getRoom_level_privilege_info().getPrivilege_list() != null) {
                privilegeItems.clear();
                privilegeItems.addAll(info.getRoom_level_privilege_info().getPrivilege_list());
                privilegeAdapter.notifyDataSetChanged();
            }
            // Same solid rounded fill as the upgrade panel, but set on the grid itself rather than
            // on a container.
            if (StringUtils2.isNotEmpty(info.getRoom_level_privilege_info().getBg_color())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 15));
                int[] parmas = {ColorUtils2.parseColor(info.getRoom_level_privilege_info().getBg_color()), ColorUtils2.parseColor(info.getRoom_level_privilege_info().getBg_color())};
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setColors(parmas);
                privilegeList.setBackground(gradientDrawable);
            }
        }else{
            privilegeContainer.setVisibility(GONE);
        }
    }

/**
 * Looks up every child of the inflated layout, then wires both lists. The upgrade list gets a
 * fresh adapter with a face helper. The privilege list gets a 4-column grid over privilegeItems
 * together with its tap handler.
 */
private void initViews() {
    topBgImage= (RoundImageView) findViewById(R.id.topBgImage);
    roomLevelContainer =  findViewById(R.id.roomLevelContainer);
    roomPicImage = findViewById(R.id.roomPicImage);
    levelIconImage =findViewById(R.id.levelIconImage);
    levelBgImage = findViewById(R.id.levelBgImage);
    levelSvgaView = findViewById(R.id.levelSvgaView);
    progressBackImage =  findViewById(R.id.progressBackImage);
    progressBarImage =  findViewById(R.id.progressBarImage);
    levelSvgaBottomView = findViewById(R.id.levelSvgaBottomView);
    progressSvgaView = findViewById(R.id.progressSvgaView);

    roomNameText =  findViewById(R.id.tv_name);
    upgradeDescText =  findViewById(R.id.upgradeDescText);
    progressStartText = findViewById(R.id.progressStartText);
    progressEndText =  findViewById(R.id.progressEndText);

    upgradeContainer = (RelativeLayout) findViewById(R.id.upgradeContainer);
    upgradeBgContainer = (RelativeLayout) findViewById(R.id.upgradeBgContainer);
    upgradeLeftIcon = (ImageView) findViewById(R.id.upgradeLeftIcon);
    upgradeRightIcon = (ImageView) findViewById(R.id.upgradeRightIcon);
    upgradeUpArrow = (ImageView) findViewById(R.id.upgradeUpArrow);
    upgradeList = (RecyclerView) findViewById(R.id.upgradeList);
    // Nested scrolling is off, so the list does not scroll on its own inside an enclosing
    // scrolling parent.
    upgradeList.setNestedScrollingEnabled(false);
    upgradeAdapter = new AudioRoomLevelUpgradeAdapter(new ArrayList<>());
    // The face helper passed to the upgrade adapter uses the 22 face-size dimension with animation
    // turned off.
    FaceGifHelper faceGifHelper = new FaceGifHelper(getContext());
    faceGifHelper.setFaceSize(R.dimen.face_size_22);
    faceGifHelper.setAnimated(false);
    faceGifHelper.setEnabled(true);
    upgradeAdapter.setFaceHelper(faceGifHelper);
    upgradeAdapter.bindToRecyclerView(upgradeList);
    upgradeUpArrow = (ImageView) findViewById(R.id.upgradeUpArrow);
    upgradeTitleText =  findViewById(R.id.upgradeTitleText);

    privilegeContainer = (RelativeLayout) findViewById(R.id.privilegeContainer);
    privilegeLeftIcon = (ImageView) findViewById(R.id.privilegeLeftIcon);
    privilegeRightIcon = (ImageView) findViewById(R.id.privilegeRightIcon);
    privilegeUpArrow = (ImageView) findViewById(R.id.privilegeUpArrow);
    privilegeTitle =  findViewById(R.id.privilegeTitle);
    privilegeTitleDesc =  findViewById(R.id.privilegeTitleDesc);
    privilegeList =  findViewById(R.id.privilegeList);
    privilegeAdapter = new AudioRoomLevelAdapter(privilegeItems);
    privilegeList.setAdapter(privilegeAdapter);
    privilegeList.setLayoutManager(new GridLayoutManager(privilegeList.getContext(), 4));
    // Only an item whose lock_status is the string "0" and that has both a preview name and a
    // preview URL opens a new preview dialog. The dialog gets the item's URL, name and svga_bg.
    // Taps on any other item do nothing.
    privilegeAdapter.setOnItemClickListener((adapter, view, position) -> {
        AudioRoomLevelDataBean.RoomLevelPrivilegeInfoBean.PrivilegeListBean privilegeListBean = privilegeItems.get(position);
        if ("0".equals(privilegeListBean.getLock_status()) && StringUtils2.isNotEmpty(privilegeListBean.getPreview_name()) && StringUtils2.isNotEmpty(privilegeListBean.getPreview_url())) {
            LiveAudioRoomBgPreviewDialog roomBgPreviewDialog = new LiveAudioRoomBgPreviewDialog(view.getContext());
            roomBgPreviewDialog.showPreview(privilegeListBean.getPreview_url(), privilegeListBean.getPreview_name(), privilegeListBean.getSvga_bg());
            roomBgPreviewDialog.show();
        }
    });
    levelSvgaView.setInterceptDetachedFromWindow(true);
    levelSvgaBottomView.setInterceptDetachedFromWindow(true);
    progressSvgaView.setInterceptDetachedFromWindow(true);
}
    /**
     * Inflates the layout with this view as the parent, so the children attach directly under it.
     * initViews runs afterwards because its lookups need those children to exist.
     */
    private void inflateLayout(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_audio_room_level, this);
    initViews();
}

}
