/*
 * Binds TV-wall entries that show a sender and a receiver. Each entry gets an SVGA background
 * loaded by asset name, a gift SVGA from middle_url sized from the bean's gift dimensions, and two
 * avatars that are blurred and masked when their hide status is "1". The nicknames are passed
 * through CommonUtils.ellipsize with a limit of 6. Clicking either side's avatar or nickname calls
 * handleDeepLink with that side's tag and avatar, and the tag area opens middle_url_tag only when
 * it is non-empty. The description is rendered with face spans when a FaceGifHelper was supplied
 * through setFaceHelper, and as plain emoji text otherwise.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 电视墙普通广告
 */
public class TVWallItemBinder
        extends ItemViewBinder<TVWallBean.TVWallDetailsBean, TVWallItemBinder.ViewHolder> {

    /**
     * Both sizes are computed once when the binder is built, from ApplicationBase.instance, so
     * that instance must exist before construction.
     */
    private int avatarSize = DeviceUiUtils.dipToPx(ApplicationBase.instance, 50.0f);
    /**
     * Square size used whenever the bean's gift width or height is missing, unparsable or not
     * positive.
     */
    private int defaultGiftSize = DeviceUiUtils.dipToPx(ApplicationBase.instance, 44.0f);
    /**
     * Optional; while null, descriptions are set as plain text.
     */
    private com.obdario.chat.view.face.FaceGifHelper faceHelper;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TVWallBean.TVWallDetailsBean bean) {
        // 隐藏封面
        holder.fromHideCover.setVisibility(View.GONE);
        // Both masks start hidden, and loadAvatar then shows each one only for a hidden side.
        holder.toHideCover.setVisibility(View.GONE);
        holder.svgaBackground.setInterceptDetachedFromWindow(true);
        holder.giftImage.setInterceptDetachedFromWindow(true);

        // The string sizes are parsed with a default of -1 so that a missing value fails the
        // positive check below.
        int width = StringUtil2.parseIntOrDefault(bean.getGift_width(), -1);
        int height = StringUtil2.parseIntOrDefault(bean.getGift_height(), -1);
        RelativeLayout.LayoutParams giftParams =
                (RelativeLayout.LayoutParams) holder.giftImage.getLayoutParams();
        // Custom size applies only when both values are positive. For example, "60" and "40" give
        // 60×40 dp converted to pixels, while "0" or an unparsable value on either side gives the
        // 44 dp square.
        if (height > 0 && width > 0) {
            giftParams.width = DeviceUiUtils.dipToPx(holder.giftImage.getContext(), width);
            giftParams.height = DeviceUiUtils.dipToPx(holder.giftImage.getContext(), height);
        } else {
            giftParams.width = defaultGiftSize;
            giftParams.height = defaultGiftSize;
        }
        // The params are reassigned so the new size takes effect on recycled holders too.
        holder.giftImage.setLayoutParams(giftParams);

        // The background is loaded from the named asset, with null passed as the last argument.
        SvgaCacheManager
                .getInstance()
                .loadSvgaWithFallback(holder.svgaBackground.getContext(), "ad_tv_bg", holder.svgaBackground, null);

        holder.fromNickname.setText(CommonUtils.ellipsize(bean.getFrom_nickname(), 6));
        holder.toNickname.setText(CommonUtils.ellipsize(bean.getTo_nickname(), 6));

        // Only the exact string "1" hides a side; null or any other status shows the plain avatar.
        loadAvatar(holder.fromAvatar, holder.fromHideCover, bean.getFrom_avatar(), avatarSize, "1".equals(bean.getFrom_hide_status()));
        loadAvatar(holder.toAvatar, holder.toHideCover, bean.getTo_avatar(), avatarSize, "1".equals(bean.getTo_hide_status()));

        // middle_url is loaded as an SVGA URL into the sized gift view.
        SvgaCacheManager.getInstance().loadSvgaUrl(holder.giftImage.getContext(), bean.getMiddle_url(), holder.giftImage);

        // The avatar and nickname of a side lead to the same deep link, built from that side's tag
        // and avatar URL.
        holder.fromAvatar.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getFrom_tag(), bean.getFrom_avatar(), holder.fromAvatar.getContext()));
        holder.fromNickname.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getFrom_tag(), bean.getFrom_avatar(), holder.fromNickname.getContext()));

        holder.toAvatar.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getTo_tag(), bean.getTo_avatar(), holder.toAvatar.getContext()));
        holder.toNickname.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getTo_tag(), bean.getTo_avatar(), holder.toNickname.getContext()));

        // When middle_url_tag is empty, the click does nothing.
        holder.tagArea.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(bean.getMiddle_url_tag())) {
                ConfigResponseParser.openLink(bean.getMiddle_url_tag(), holder.tagArea.getContext());
            }
        });

        // 消息文本
        if (faceHelper != null) {
            // The helper receives both the raw description and its emoji-expanded form from
            // CategoryUtils.
            faceHelper.showFaceSpans(
                    bean.getDesc(), holder.descText,
                    CategoryUtils.expandEmojiText(bean.getDesc()),
                    null, null, true
            );
        } else {
            holder.descText.setRensaVioText(bean.getDesc());
        }
        // Set after the text in either branch so spans in the description respond to touches.
        holder.descText.setMovementMethod(LinkMovementHelper.getMovementMethod());
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131493493, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Must be set before rows bind to take effect; rows already bound keep their rendering until
     * rebound.
     */
    public void setFaceHelper(com.obdario.chat.view.face.FaceGifHelper faceHelper) {
        this.faceHelper = faceHelper;
    }

    /**
     * Caches the entry's views once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioSVGAImageView svgaBackground;
        RensaVioSVGAImageView giftImage;
        CircleBorderImageView fromAvatar;
        CircleBorderImageView toAvatar;
        TextView fromNickname;
        TextView toNickname;
        RensaVioEmojiTextView descText;
        ImageView fromHideCover;
        ImageView toHideCover;
        View tagArea;

        ViewHolder(View view) {
            super(view);
            svgaBackground = view.findViewById(R.id.background);
            giftImage = view.findViewById(2131298001);
            fromAvatar = view.findViewById(R.id.from_avatar);
            toAvatar = view.findViewById(R.id.to_avatar);
            fromNickname = view.findViewById(R.id.from_nickname);
            toNickname = view.findViewById(2131302679);
            descText = view.findViewById(2131298002);
            fromHideCover = view.findViewById(R.id.img_head_mask_left);
            toHideCover = view.findViewById(R.id.img_head_mask_right);
            tagArea = view.findViewById(R.id.click_svg);
        }
    }

    /**
     * For a hidden side, the mask becomes visible with its drawable and the avatar loads blurred
     * at radius 70. Otherwise the mask is hidden and the avatar loads normally. Both branches
     * write the mask's visibility, so recycled holders are reset.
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
