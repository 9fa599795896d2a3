/*
 * Shows the banner image of a parsed gift bean in an ImageView and makes a click on it open the
 * banner's tag. The string is parsed together with the gift list. A banner with an image makes the
 * view visible and loads the picture, while a missing banner or empty image hides the view.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.chat.entity.Gift;
import com.obdario.common.entity.GiftBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.parser.ResponseParser;

import java.util.List;

public class GiftBannerHelper {

    /**
     * 设置礼物banner网络图片
     * @param giftBeanStr 礼物数据
     */
    public static void showGiftBanner(final Activity activity, String giftBeanStr, List<Gift> giftList, ImageView img_banner) {
        final GiftBean bean = new ResponseParser().parseGiftBean(giftBeanStr, giftList);
        // When parsing gives null, the view is left exactly as it was, neither shown nor hidden.
        if (bean != null) {
            if (bean.getBanner() == null || StringUtils2.isEmpty(bean.getBanner().getImage())) {
                img_banner.setVisibility(View.GONE);
            } else {
                img_banner.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayDefault(img_banner.getContext(), bean.getBanner().getImage(), img_banner);
                img_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is read when the click happens, and nothing runs when it is
                        // empty or no activity was passed in.
                        if (!StringUtils2.isEmpty(bean.getBanner().getTag()) && null != activity) {
                            ConfigResponseParser.handleTag(bean.getBanner().getTag(), activity);
                        }
                    }
                });
            }
        }
    }
}
