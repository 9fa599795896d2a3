/*
 * Binds user rows in a room settings list: avatar, name, age, an optional gold line, an optional
 * action button, a level badge and a gender badge. The button is registered as a clickable child,
 * so the host handles its taps through the adapter's child-click callback, which receives the row
 * position.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.util.StringUtil2;

import java.util.List;

public class AudioRoomSettingUserAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, BaseViewHolder> {

    public AudioRoomSettingUserAdapter(@Nullable List<CommonAudioRoomUserBean> results) {
        super(2131493292, results);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonAudioRoomUserBean item) {
        ImageView imageView = helper.getView(R.id.user_avatar_iv);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), imageView, 0);

        // In BaseViewHolder, setGone(id, true) shows the view and false hides it, so the gold text
        // and the button appear only when their fields are non-empty. The gold text joins the
        // prefix and the amount; for example, prefix "x" and gold "20" give "x20". The button is
        // made clickable even while it is hidden.
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(2131305363, item.getAge())
                .setGone(2131297220, StringUtils2.isNotEmpty(item.getGold()))
                .setText(2131297220, StringUtils2.emptyIfNull(item.getGold_prefix()) + StringUtils2.emptyIfNull(item.getGold()))
                .setGone(2131297374, StringUtils2.isNotEmpty(item.getButton_text()))
                .setText(2131297374, item.getButton_text())
                .addOnClickListener(2131297374);

        ImageView ivXgLevel = helper.getView(R.id.img_xinguang_level);

        // The level badge needs a non-null xingguang object whose level is non-empty and not "0".
        // If the level qualifies but there is no icon, the view is still shown but its image is
        // cleared, so a recycled row does not keep the previous icon.
        if (item.getXingguang() != null && StringUtil2.isNotEmpty(item.getXingguang().getLevel()) && !"0".equals(item.getXingguang().getLevel())) {
            if (StringUtil2.isNotEmpty(item.getXingguang().getIcon())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(ivXgLevel.getContext(),
                        item.getXingguang().getIcon(), ivXgLevel, 0);
            } else {
                ivXgLevel.setImageDrawable(null);
            }
            ivXgLevel.setVisibility(View.VISIBLE);
        } else {
            ivXgLevel.setVisibility(View.GONE);
        }

        ViewGroup genderCircle = helper.getView(2131301240);
        ImageView ivSex = helper.getView(R.id.iv_sex);
        // The gender badge depends on the age. With no age, it is hidden. Otherwise gender "1" or
        // "2" picks a drawable pair, and any other gender clears both backgrounds before the badge
        // is shown.
        if (StringUtil2.isNotEmpty(item.getAge())) {
            if (StringUtil2.isNotEmpty(item.getAge())) {
                if ("1".equals(item.getGender())) {
                    genderCircle.setBackgroundResource(2131237161);
                    ivSex.setBackgroundResource(2131232532);
                } else if ("2".equals(item.getGender())) {
                    genderCircle.setBackgroundResource(2131237166);
                    ivSex.setBackgroundResource(2131232531);
                } else {
                    genderCircle.setBackground(null);
                    ivSex.setBackground(null);
                }
            }
            genderCircle.setVisibility(View.VISIBLE);
        } else {
            genderCircle.setVisibility(View.GONE);
        }
    }
}
