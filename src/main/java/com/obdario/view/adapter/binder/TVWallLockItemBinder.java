/*
 * Binds TV-wall entries that carry a decorative top section. Five SVGA decorations are loaded by
 * asset name, and the top and text backgrounds are loaded from the bean's top_bg and text_bg URLs.
 * A middle SVGA comes from middle_url, and a title is shown after passing through
 * StringUtils2.normalizeText. Sender and receiver avatars, the 6-character nicknames, deep-link
 * clicks, the optional FaceGifHelper description and the middle_url_tag click behave as in the
 * plain TV-wall binder. There is no gift sizing here, and the hidden label is always hidden.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.chat.utils.LinkMovementHelper;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 电视墙广告（带顶部装饰）
 */
public class TVWallLockItemBinder
        extends ItemViewBinder<TVWallBean.TVWallDetailsBean, TVWallLockItemBinder.ViewHolder> {

    /**
     * Computed once at construction from ApplicationBase.instance.
     */
    private int avatarSize = DeviceUiUtils.dipToPx(ApplicationBase.instance, 50.0f);
    /**
     * Optional, set via setFaceHelper; while null, descriptions are shown as plain text.
     */
    private FaceGifHelper faceHelper;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TVWallBean.TVWallDetailsBean bean) {
        // 隐藏封面
        holder.fromHideCover.setVisibility(View.GONE);
        // Both masks are reset here, and loadAvatar later shows them only for hidden sides.
        holder.toHideCover.setVisibility(View.GONE);

        // This binder only ever hides the label; nothing here makes it visible.
        holder.hiddenLabel.setVisibility(View.GONE);

        // 顶部装饰 SVGA
        SvgaCacheManager
                .getInstance()
                .loadSvgaWithFallback(holder.topTitle.getContext(), "ad_tv_top_title", holder.topTitle, null);
        // Both star views use the same "ad_tv_top_star" asset.
        SvgaCacheManager
                .getInstance()
                .loadSvgaWithFallback(holder.topStarLeft.getContext(), "ad_tv_top_star", holder.topStarLeft, null);
        SvgaCacheManager
                .getInstance()
                .loadSvgaWithFallback(holder.topStarRight.getContext(), "ad_tv_top_star", holder.topStarRight, null);
        SvgaCacheManager
                .getInstance()
                .loadSvgaWithFallback(holder.topCurve.getContext(), "ad_tv_top_curve", holder.topCurve, null);
        SvgaCacheManager
                .getInstance()
                .loadSvgaWithFallback(holder.topHeart.getContext(), "ad_tv_top_heart", holder.topHeart, null);

        // These flags are set on every bind right after the loads start, covering each SVGA view
        // in the holder.
        holder.topTitle.setInterceptDetachedFromWindow(true);
        holder.topStarLeft.setInterceptDetachedFromWindow(true);
        holder.topStarRight.setInterceptDetachedFromWindow(true);
        holder.topCurve.setInterceptDetachedFromWindow(true);
        holder.topHeart.setInterceptDetachedFromWindow(true);
        holder.middleImage.setInterceptDetachedFromWindow(true);

        // 消息文本
        if (faceHelper != null) {
            faceHelper.showFaceSpans(
                    bean.getDesc(), holder.descText,
                    CategoryUtils.expandEmojiText(bean.getDesc()),
                    null, null, true
            );
        } else {
            holder.descText.setRensaVioText(bean.getDesc());
        }

        // middle_url is loaded as an SVGA URL into the middle view.
        SvgaCacheManager
                .getInstance()
                .loadSvgaUrl(holder.middleImage.getContext(), bean.getMiddle_url(), holder.middleImage);

        // Both background images are loaded with a placeholder argument of 0.
        RensaVioImageLoader
                .getInstance()
                .displayWithPlaceholder(holder.textBackground.getContext(), bean.getText_bg(), holder.textBackground, 0);

        RensaVioImageLoader
                .getInstance()
                .displayWithPlaceholder(holder.topBackground.getContext(), bean.getTop_bg(), holder.topBackground, 0);

        holder.fromNickname.setText(CommonUtils.ellipsize(bean.getFrom_nickname(), 6));
        holder.toNickname.setText(CommonUtils.ellipsize(bean.getTo_nickname(), 6));

        // Each side's avatar and nickname lead to the same deep link, built from that side's tag
        // and avatar URL.
        holder.fromAvatar.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getFrom_tag(), bean.getFrom_avatar(), holder.fromAvatar.getContext()));
        holder.fromNickname.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getFrom_tag(), bean.getFrom_avatar(), holder.fromNickname.getContext()));
        holder.toAvatar.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getTo_tag(), bean.getTo_avatar(), holder.toAvatar.getContext()));
        holder.toNickname.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getTo_tag(), bean.getTo_avatar(), holder.toNickname.getContext()));

        // Only the exact status "1" hides a side. These calls run after the listeners are
        // attached, which is harmless because the listeners read the bean only when clicked.
        loadAvatar(holder.fromAvatar, holder.fromHideCover, bean.getFrom_avatar(), avatarSize, "1".equals(bean.getFrom_hide_status()));
        loadAvatar(holder.toAvatar, holder.toHideCover, bean.getTo_avatar(), avatarSize, "1".equals(bean.getTo_hide_status()));

        // Set after the text is filled so links inside the description respond to touches.
        holder.descText.setMovementMethod(LinkMovementHelper.getMovementMethod());

        holder.title.setText(StringUtils2.normalizeText(bean.getTitle()));

        // When middle_url_tag is empty, the click does nothing.
        holder.tagArea.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(bean.getMiddle_url_tag())) {
                ConfigResponseParser.openLink(bean.getMiddle_url_tag(), holder.tagArea.getContext());
            }
        });
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The layout is inflated without attaching, since RecyclerView adds the view.
        View view = layoutInflater.inflate(2131494761, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Rows bound before this call keep plain text until they are rebound.
     */
    public void setFaceHelper(FaceGifHelper faceHelper) {
        this.faceHelper = faceHelper;
    }

    /**
     * Resolves every decoration, avatar, text and background view once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioSVGAImageView topTitle;
        RensaVioSVGAImageView topCurve;
        RensaVioSVGAImageView topStarLeft;
        RensaVioSVGAImageView topStarRight;
        CircleBorderImageView fromAvatar;
        TextView fromNickname;
        CircleBorderImageView toAvatar;
        TextView toNickname;
        RensaVioSVGAImageView topHeart;
        RensaVioSVGAImageView middleImage;
        RensaVioEmojiTextView descText;
        TextView title;
        ImageView textBackground;
        ImageView topBackground;
        ImageView fromHideCover;
        ImageView toHideCover;
        TextView hiddenLabel;
        View tagArea;

        ViewHolder(View view) {
            super(view);
            topTitle = view.findViewById(2131304236);
            topCurve = view.findViewById(2131300705);
            topStarLeft = view.findViewById(2131300657);
            topStarRight = view.findViewById(2131302715);
            fromAvatar = view.findViewById(R.id.from_avatar);
            fromNickname = view.findViewById(R.id.from_nickname);
            toAvatar = view.findViewById(R.id.to_avatar);
            toNickname = view.findViewById(2131302679);
            topHeart = view.findViewById(2131298119);
            middleImage = view.findViewById(2131303819);
            descText = view.findViewById(2131297969);
            title = view.findViewById(2131305504);
            hiddenLabel = view.findViewById(2131305506);
            textBackground = view.findViewById(2131298895);
            topBackground = view.findViewById(2131298684);
            fromHideCover = view.findViewById(R.id.img_head_mask_left);
            toHideCover = view.findViewById(R.id.img_head_mask_right);
            tagArea = view.findViewById(2131303817);
        }
    }

    /**
     * For a hidden side, the mask is shown with its drawable and the avatar is blurred at radius
     * 70. Otherwise the mask is hidden and the avatar loads normally.
     */
    private void loadAvatar(ImageView img, ImageView cover, String url, int size, boolean isHide) {
        if (isHide) {
            cover.setVisibility(View.VISIBLE);
            cover.setImageResource(2131235392);
        } else {
            cover.setVisibility(View.GONE);
        }
        if (isHide) {
            RensaVioImageLoader.getInstance().displayBlurredRadius(img.getContext(), url, img, 70);
        } else {
            RensaVioImageLoader.getInstance().displayDefault(img.getContext(), url, img);
        }
    }
}
