/*
 * Renders a banner pairing a sender and a receiver with avatars, names, a description and
 * decorative SVGA animations. The constructor inflates the layout, finds the views and starts
 * loading the fixed decorations. Per-item content comes from a TVWallDetailsBean given through
 * setBean and appears only when refresh runs bindData. A FaceGifHelper, when set, renders the
 * description with face spans. Taps on either avatar or name, or on the middle area, route the
 * bean's tags through ConfigResponseParser.
 */
package com.obdario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.utils.LinkMovementHelper;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.TVWallBean;

public class TVWallTopView extends RelativeLayout implements View.OnClickListener {
    private RensaVioSVGAImageView titleSvg, curveSvg, starSvg, sparkSvg;
    private CircleBorderImageView fromAvatar, toAvatar;
    private TextView fromNameText, toNameText;
    private RensaVioSVGAImageView heartSvg, middleSvg;
    private View middleClickView;
    private ImageView textBgImage;
    private TextView leftText, rightText;
    private ImageView topBgImage;
    private RensaVioEmojiTextView descText;
    private ImageView fromHideIcon, toHideIcon;
    /**
     * Stays null until setBean. The bind and click paths check it, so a view without a bean shows
     * only the fixed decorations.
     */
    private TVWallBean.TVWallDetailsBean bean;

    public TVWallTopView(Context context) {
        this(context, null);
    }

    public TVWallTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVWallTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_tvwall_top, this);
        findViews();
        // loadImages needs the views found by findViews, so the call order matters.
        loadImages();

    }

    /**
     * 加载图片资源
     */
    private void loadImages() {
        // Fixed asset keys load with a null fallback. The star and spark views share the same key,
        // and middleSvg is not loaded here because its URL comes from the bean.
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "ad_tv_top_title",titleSvg,null);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "ad_tv_top_star",starSvg,null);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "ad_tv_top_star",sparkSvg,null);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "ad_tv_top_curve",curveSvg,null);

        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "ad_tv_top_heart",heartSvg,null);
        titleSvg.setInterceptDetachedFromWindow(true);
        starSvg.setInterceptDetachedFromWindow(true);
        sparkSvg.setInterceptDetachedFromWindow(true);
        curveSvg.setInterceptDetachedFromWindow(true);
        heartSvg.setInterceptDetachedFromWindow(true);
        middleSvg.setInterceptDetachedFromWindow(true);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // With a null bean, refresh changes nothing and the previously bound content stays on
        // screen.
        if (bean != null) {
            // With a helper, the description is expanded by CategoryUtils and drawn with face
            // spans. Without one, the raw text is set directly.
            if (faceGifHelper != null) {
                faceGifHelper.showFaceSpans(
                        bean.getDesc(),
                        descText,
                        CategoryUtils.expandEmojiText(bean.getDesc()),
                        null,
                        null,
                        true
                );
            } else {
                descText.setRensaVioText(bean.getDesc());
            }

            SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), bean.getMiddle_url(), middleSvg);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(textBgImage.getContext(), bean.getText_bg(), textBgImage, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(topBgImage.getContext(), bean.getTop_bg(), topBgImage, 0);
            fromNameText.setText(CommonUtils.ellipsize(bean.getFrom_nickname(), 6));
            toNameText.setText(CommonUtils.ellipsize(bean.getTo_nickname(), 6));
            // Avatar and name listeners are registered only on the first bind, so these taps do
            // nothing before refresh. Re-binding just replaces the same listener.
            fromAvatar.setOnClickListener(this);
            toAvatar.setOnClickListener(this);
            fromNameText.setOnClickListener(this);
            toNameText.setOnClickListener(this);
            // Only the exact string "1" marks a side as hidden. Any other value, including null,
            // shows the avatar normally because equals is called on the literal.
            loadAvatar(fromAvatar, fromHideIcon, bean.getFrom_avatar(), avatarSize, "1".equals(bean.getFrom_hide_status()));
            loadAvatar(toAvatar, toHideIcon, bean.getTo_avatar(), avatarSize, "1".equals(bean.getTo_hide_status()));
            // Lets link spans inside the description respond to taps.
            descText.setMovementMethod(LinkMovementHelper.getInstance());

        }
    }

    private void findViews() {
        titleSvg = findViewById(R.id.iv_title);
        curveSvg = findViewById(R.id.iv_curve);
        starSvg = findViewById(R.id.iv_star);
        sparkSvg = findViewById(R.id.iv_spark);
        fromAvatar = findViewById(R.id.iv_from_avatar);
        fromNameText = findViewById(R.id.tv_from_name);
        toAvatar = findViewById(R.id.iv_to_avatar);
        toNameText = findViewById(R.id.tv_to_name);
        heartSvg = findViewById(R.id.iv_heart);
        middleSvg = findViewById(R.id.iv_middle);
        descText = findViewById(R.id.tv_desc);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);
        textBgImage = findViewById(R.id.iv_text_bg);
        topBgImage = findViewById(R.id.iv_top_bg);
        fromHideIcon = findViewById(R.id.iv_from_hide_icon);
        toHideIcon = findViewById(R.id.iv_to_hide_icon);
        middleClickView = findViewById(R.id.view_middle_click);
        // Unlike the avatars, the middle area takes clicks from construction on. onClick still
        // ignores them until a bean with a middle tag is set.
        middleClickView.setOnClickListener(this);
    }

    /**
     * The field initializer runs before the constructor body inflates the layout, so the 66 dp
     * value is ready. It is computed from the application context, not the view's.
     */
    private int avatarSize = DeviceUiUtils.dipToPx(ApplicationBase.appContext, 66.0F);

    /**
     * A hidden side shows the hide icon and loads the avatar blurred with radius 10 * 7 = 70. A
     * visible side hides the icon and loads the plain image.
     */
    private void loadAvatar(ImageView avatarView, ImageView hideIconView, String url, int size, boolean isHidden) {
        //设置隐身状态
        if (isHidden){
            hideIconView.setVisibility(VISIBLE);
            hideIconView.setImageResource(R.drawable.ic_hide);
        } else {
            hideIconView.setVisibility(GONE);
        }
        if (isHidden) {
            RensaVioImageLoader.getInstance().displayBlurredRadius(avatarView.getContext(), url, avatarView, 10 * 7);
        } else {
            RensaVioImageLoader.getInstance().displayDefault(avatarView.getContext(), url, avatarView);
        }

    }

    /**
     * 刷新数据
     */
    public void refresh() {
        bindData();
    }

    /**
     * 设置两侧文字
     */
    public void setCounts(String left, String right) {
        // Null counts become empty strings, so a missing value clears the side text.
        leftText.setText(StringUtils2.nullToEmpty(left));
        rightText.setText(StringUtils2.nullToEmpty(right));
    }


    public TVWallBean.TVWallDetailsBean getBean() {
        return bean;
    }


    private FaceGifHelper faceGifHelper;

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    @Override
    public void onClick(View v) {
        // The view id picks the side: from-avatar and from-name use the sender's tag and avatar,
        // to-views use the receiver's.
        if (v.getId() == R.id.iv_from_avatar || v.getId() == R.id.tv_from_name) {
            if (bean != null) {
                ConfigResponseParser.handleUserTag(bean.getFrom_tag(),bean.getFrom_avatar(),v.getContext());
            }

        } else if (v.getId() == R.id.iv_to_avatar || v.getId() == R.id.tv_to_name) {
            if (bean != null) {
                ConfigResponseParser.handleUserTag(bean.getTo_tag(),bean.getTo_avatar(),v.getContext());
            }
        } else if (v.getId() == R.id.view_middle_click) {
            // The middle tap routes only when the tag is non-empty.
            if (bean != null && StringUtils2.isNotEmpty(bean.getMiddle_url_tag())) {
                ConfigResponseParser.handleTag(bean.getMiddle_url_tag(),v.getContext());
            }
        }
    }

    /**
     * Only stores the bean; nothing on screen changes until refresh is called.
     */
    public void setBean(TVWallBean.TVWallDetailsBean bean) {
        this.bean = bean;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }
}
