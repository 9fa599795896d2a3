/*
 * Renders the marriage message board as a multi-type list with five registered layouts, and
 * convert branches on the holder's view type. Types 0 to 2 fill a title with content, ring data or
 * mall data and their images. Type 3 joins title and dateline into one prompt, and type 4 shows an
 * invitation row with the user's avatar, nickname, age, gender badge and an optional corner mark.
 * Clickable children are registered with addOnClickListener, so taps reach the adapter's
 * child-click listener and are not handled here.
 */
package com.obdario.marry.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.marry.bean.MarryAtPresentBean;
import com.obdario.marry.bean.MarryUserInfo;

import java.util.List;

/**
 * 征婚——留言  申请查看手机 / 申请订婚 / 提示语
 */
public class MarryAtPresentAdapter extends BaseMultiItemQuickAdapter<MarryAtPresentBean, BaseViewHolder> {

    public MarryAtPresentAdapter(List<MarryAtPresentBean> data) {
        super(data);
        addItemType(0, 2131493326);
        addItemType(1, 2131493327);
        addItemType(2, 2131493328);
        addItemType(3, 2131493325);
        addItemType(4, 2131493329);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryAtPresentBean item) {
        // Each branch rebinds every view it uses, because holders are reused across rows of the
        // same type.
        if (helper.getItemViewType() == 0) {
            //申请查看手机
            helper.setText(2131304136, item.getTitle())
                    .setText(2131297362, item.getContent());
        } else if (helper.getItemViewType() == 1) {
            //申请订婚
            helper.setText(2131304136, item.getTitle())
                    .setText(2131302769, item.getRing_name())
                    .setText(2131305022, item.getGold())
                    .addOnClickListener(2131302764);

            ImageView imageView = helper.getView(R.id.iv_ring_bg);
            ImageView iv_gold = helper.getView(R.id.iv_gold);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRing_img(), imageView, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getGold_icon(), iv_gold, 0);

            // This id was registered as a clickable child above, so taps on the ring background
            // image reach the child-click listener.
            ImageView iv_ring_img_bg = helper.getView(2131302764);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRing_img_bg(), iv_ring_img_bg, 0);
            ViewHelper.getInstance().applyViewFilter(helper.itemView);

        } else if (helper.getItemViewType() == 2) {
            //特惠商城
            helper.setText(2131304136, item.getTitle())
                    .setText(2131303693, item.getSpecial_name())
                    .setText(2131305022, item.getGold());

            ImageView imageView = helper.getView(R.id.iv_img);
            ImageView iv_gold = helper.getView(R.id.iv_gold);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getSpecial_img(), imageView, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getGold_icon(), iv_gold, 0);
            ViewHelper.getInstance().applyViewFilter(helper.itemView);
        }else if (helper.getItemViewType() == 3) {
            //友情提示
            StringBuilder stringBuffer = new StringBuilder();
            // The prompt is the title followed by the dateline; each part is appended only when it
            // is not empty, with no separator between them.
            if (StringUtils2.isNotEmpty(item.getTitle())) {
                stringBuffer.append(item.getTitle());
            }
            if (StringUtils2.isNotEmpty(item.getDateline())) {
                stringBuffer.append(item.getDateline());
            }
            helper.setText(2131304071, stringBuffer);
        }else if (helper.getItemViewType() == 4) {
            helper.setText(2131304136, item.getTitle())
                    .setText(2131303737, item.getInvite_status_desc())
                    .addOnClickListener(R.id.avatar_iv)
                    .addOnClickListener(R.id.tv_nickname);
            // Title, status description and the avatar and nickname click targets are set even
            // when userinfo is null; only the user-specific views are skipped then.
            MarryUserInfo userInfo = item.getUserinfo();
            ImageView iv_corner_mark = helper.getView(2131304083);
            // The corner mark is hidden first and shown again only when the user has a corner mark
            // icon, so a recycled row never keeps a previous user's mark.
            iv_corner_mark.setVisibility(View.GONE);
            if (userInfo != null) {
                ImageView iv_user_avatar = helper.getView(R.id.avatar_iv);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, userInfo.getAvatar(), iv_user_avatar, 0);
                helper.setText(R.id.tv_nickname, userInfo.getNick_name()).setText(2131305363, userInfo.getAge());
                LinearLayout ll_user_sex = helper.getView(2131301240);
                ImageView iv_gender = helper.getView(R.id.iv_sex);
                // Gender is a string code: only "1" gets the male background and icon, and any
                // other value, including null or empty, gets the female ones.
                if ("1".equals(userInfo.getGender())) {
                    //男
                    ll_user_sex.setBackgroundResource(2131237161);
                    iv_gender.setImageResource(2131232532);
                } else {
                    //女
                    ll_user_sex.setBackgroundResource(2131237166);
                    iv_gender.setImageResource(2131232531);
                }
                // The view filter runs on the gender badge after its background has been chosen.
                ViewHelper.getInstance().applyViewFilter(ll_user_sex);

                if (StringUtils2.isNotEmpty(userInfo.getCorner_mark_icon())) {
                    iv_corner_mark.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, userInfo.getCorner_mark_icon(), iv_corner_mark, 0);
                }
            }
        }
    }
}
