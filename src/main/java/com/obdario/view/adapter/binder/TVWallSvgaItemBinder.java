/*
 * Binds TV-wall SVGA entries. Only the sender has a regular avatar, with its blur and mask rule,
 * and a nickname; the receiver slot is an SVGA animation loaded from the bean's to_avatar URL. The
 * background SVGA is loaded by asset name, and the description uses face spans when a
 * FaceGifHelper was set. A click on the tag area opens to_tag, or, when that is empty, the URL
 * found in the first <tag url="..."> of the description.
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
 * 电视墙 SVGA 广告
 */
public class TVWallSvgaItemBinder
        extends ItemViewBinder<TVWallBean.TVWallDetailsBean, TVWallSvgaItemBinder.ViewHolder> {

    /**
     * Computed once at construction from ApplicationBase.instance.
     */
    private int avatarSize = DeviceUiUtils.dipToPx(ApplicationBase.instance, 50.0f);
    private FaceGifHelper faceHelper;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TVWallBean.TVWallDetailsBean bean) {
        // 隐藏封面
        holder.fromHideCover.setVisibility(View.GONE);

        // Set on every bind for both SVGA views, since holders are recycled.
        holder.background.setInterceptDetachedFromWindow(true);
        holder.toAvatarSvga.setInterceptDetachedFromWindow(true);

        SvgaCacheManager
                .getInstance()
                .loadSvgaWithFallback(holder.background.getContext(), "ad_tv_bg", holder.background, null);

        // Only the sender goes through loadAvatar, so the hide status affects only that side.
        loadAvatar(holder.fromAvatar, holder.fromHideCover, bean.getFrom_avatar(), avatarSize, "1".equals(bean.getFrom_hide_status()));

        // to_avatar is treated as an SVGA URL here, not as an image.
        SvgaCacheManager
                .getInstance()
                .loadSvgaUrl(holder.toAvatarSvga.getContext(), bean.getTo_avatar(), holder.toAvatarSvga);

        // Only the sender nickname exists in this layout, passed through CommonUtils.ellipsize
        // with a limit of 6.
        holder.fromNickname.setText(CommonUtils.ellipsize(bean.getFrom_nickname(), 6));

        holder.fromAvatar.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getFrom_tag(), bean.getFrom_avatar(), holder.fromAvatar.getContext()));
        holder.fromNickname.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getFrom_tag(), bean.getFrom_avatar(), holder.fromNickname.getContext()));

        // to_tag takes priority; the description is parsed only when to_tag is empty.
        holder.tagArea.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(bean.getTo_tag())) {
                ConfigResponseParser.openLink(bean.getTo_tag(), holder.toAvatarSvga.getContext());
            } else {
                try {
                    // Example: with the description hi <tag url="abc">go, the first split gives
                    // ["hi ", abc">go], and splitting the second part on "> gives ["abc", "go"],
                    // so "abc" opens. Only the first tag is used. If "> ends the text right after
                    // the URL, the trailing empty piece is dropped, the length check fails, and
                    // nothing opens.
                    if (bean.getDesc().contains("<tag url=\"")) {
                        String[] split = bean.getDesc().split("<tag url=\"");
                        if (split.length >= 2) {
                            String s = split[1];
                            if (bean.getDesc().contains("\">")) {
                                String[] split2 = s.split("\">");
                                if (split2.length >= 2) {
                                    ConfigResponseParser.openLink(split2[0], holder.toAvatarSvga.getContext());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A null description throws on contains; it is caught and printed here, so the
                    // click simply does nothing.
                    e.printStackTrace();
                }
            }
        });

        // The helper receives both the raw description and its emoji-expanded form.
        if (faceHelper != null) {
            faceHelper.showFaceSpans(
                    bean.getDesc(), holder.descText,
                    CategoryUtils.expandEmojiText(bean.getDesc()),
                    null, null, true
            );
        } else {
            holder.descText.setRensaVioText(bean.getDesc());
        }


        // Set after the text so links in the description respond to touches.
        holder.descText.setMovementMethod(LinkMovementHelper.getMovementMethod());
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The layout is inflated without attaching, since RecyclerView adds the view.
        View view = layoutInflater.inflate(2131493494, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Affects rows bound after the call.
     */
    public void setFaceHelper(FaceGifHelper faceHelper) {
        this.faceHelper = faceHelper;
    }

    /**
     * Holds only the sender's views and the receiver's SVGA slot, with no receiver nickname or
     * mask.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioSVGAImageView background;
        RensaVioSVGAImageView toAvatarSvga;
        CircleBorderImageView fromAvatar;
        TextView fromNickname;
        RensaVioEmojiTextView descText;
        ImageView fromHideCover;
        View tagArea;

        ViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.background);
            toAvatarSvga = view.findViewById(2131303825);
            fromAvatar = view.findViewById(R.id.from_avatar);
            fromNickname = view.findViewById(R.id.from_nickname);
            descText = view.findViewById(2131298002);
            fromHideCover = view.findViewById(R.id.img_head_mask_left);
            tagArea = view.findViewById(2131303829);
        }
    }

    /**
     * For a hidden sender, the mask is shown and the avatar is blurred at radius 70. Otherwise the
     * mask is hidden and the avatar loads normally.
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
