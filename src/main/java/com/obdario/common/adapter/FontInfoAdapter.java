/*
 * Renders chat-style preview rows that show each message at a chosen font size. Rows whose self
 * flag is the string "1" appear on the current user's side with that user's avatar. All other rows
 * appear on the opposite side with a fixed avatar drawable. setFontSize updates the text size and
 * scales the avatar edge along with it. Neither method refreshes the list, so new values reach
 * only rows bound after the change.
 */
package com.obdario.common.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.common.entity.FontInfoBean;
import com.obdario.control.init.ApplicationBase;

import java.util.List;

public class FontInfoAdapter extends BaseQuickAdapter<FontInfoBean, BaseViewHolder> {

    // 默认值16
    private int fontSize = 16;
    /**
     * Avatar edge in pixels: 40dp at construction, then rescaled whenever setFontSize runs.
     */
    private int avatarSize;

    public FontInfoAdapter(@Nullable List<FontInfoBean> data) {
        super(2131494223, data);
        avatarSize = DensityUtils.dp2px(ApplicationBase.instance, 40);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FontInfoBean item) {

        View layoutSelf = helper.getView(R.id.layout_self);
        View layoutOther = helper.getView(R.id.layout_other);
        ImageView userAvatar = (ImageView) helper.getView(R.id.iv_avatar_self);
        ImageView otherAvatar = (ImageView) helper.getView(R.id.iv_avatar_other);
        RensaVioEmojiTextView selfInfo = (RensaVioEmojiTextView) helper.getView(R.id.tv_info_self);
        RensaVioEmojiTextView otherInfo = (RensaVioEmojiTextView) helper.getView(R.id.tv_info_other);

        // Calling "1".equals(...) sends a null self flag to the other-side branch instead of
        // throwing.
        if ("1".equals(item.getSelf())) {
            layoutSelf.setVisibility(View.VISIBLE);
            layoutOther.setVisibility(View.GONE);
            ImageLoaderManager.getInstance().displayAnimated(userAvatar.getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), userAvatar, DensityUtils.dp2px(ApplicationBase.instance, 4));
            selfInfo.setRensaVioText(item.getInfo());
            // fontSize is applied in dip units, so the same value gives the same physical size on
            // different screen densities.
            selfInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            // The text size must be set before initCharWidth reads this view's paint. Otherwise
            // the maximum width would be computed from the previous size.
            TextWidthHelper.getInstance().initCharWidth(selfInfo.getPaint());
            selfInfo.setMaxWidth(TextWidthHelper.getInstance().computeMaxContentWidth(0));
        } else {
            layoutSelf.setVisibility(View.GONE);
            layoutOther.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().displayAnimated(otherAvatar.getContext(), 2131230889, otherAvatar, DensityUtils.dp2px(ApplicationBase.instance, 4));
            otherInfo.setRensaVioText(item.getInfo());
            otherInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            TextWidthHelper.getInstance().initCharWidth(otherInfo.getPaint());
            otherInfo.setMaxWidth(TextWidthHelper.getInstance().computeMaxContentWidth(0));
        }

        // Both avatars are resized on every bind, whichever side is visible. This way a recycled
        // row picks up an avatarSize changed by setFontSize.
        ViewGroup.LayoutParams selfLayoutParams = otherAvatar.getLayoutParams();
        selfLayoutParams.height = avatarSize;
        selfLayoutParams.width = avatarSize;
        otherAvatar.setLayoutParams(selfLayoutParams);

        ViewGroup.LayoutParams otherLayoutParams = userAvatar.getLayoutParams();
        otherLayoutParams.height = avatarSize;
        otherLayoutParams.width = avatarSize;
        userAvatar.setLayoutParams(otherLayoutParams);
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        // Example: if dp2px gives 120px for 40dp and getScale returns 1.25 for this size, the
        // avatar becomes 150px. The int cast drops any fraction.
        avatarSize = ((int) (DensityUtils.dp2px(ApplicationBase.instance, 40) * ViewHelper.getInstance().getScale(fontSize)));
    }
}
