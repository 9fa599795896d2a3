/*
 * Wraps banner and notice beans in placeholder UserBaseInfo entries so they can sit inside a list
 * of users. Banners are inserted at their own 1-based position and notices are appended. Each
 * wrapper gets a generated user id built from the current time, a type digit and four random
 * digits.
 */
package com.obdario.f0.util;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.Random;

public  class BannerUserBuilder {

    /**
     * A null bean gives null, and callers skip it.
     */
    private static UserBaseInfo buildBannerUser(NearbyBannerBean nearbyBannerBean) {
        if (nearbyBannerBean == null) {
            return null;
        }
        UserBaseInfo baseInfo = new UserBaseInfo();
        baseInfo.setUserid(generateUserId(2));
        baseInfo.setNearbyBannerBean(nearbyBannerBean);
        return baseInfo;
    }

    private static UserBaseInfo buildNoticeUser(NoticeInfoBean noticeInfoBean) {
        if (noticeInfoBean == null) {
            return null;
        }
        UserBaseInfo baseInfo = new UserBaseInfo();
        baseInfo.setUserid(generateUserId(3));
        baseInfo.setNoticeInfoBean(noticeInfoBean);
        return baseInfo;
    }

    public static void insertBanners(ArrayList<NearbyBannerBean> banners, ArrayList<UserBaseInfo> userList) {
        if (ListUtils.isNotEmpty(banners)) {
            int position;
            UserBaseInfo baseInfo;
            for (NearbyBannerBean banner : banners) {
                // A 1-based position becomes an index: "3" becomes 2 and is inserted before the
                // current third entry. "1" becomes 0 and fails the > 0 test, so it is skipped. The
                // index must also be below the current size, so a banner can never be appended at
                // the end.
                position = StringUtil2.parseIntOrZero(banner.getPosition()) - 1;
                if (position > 0 && position < userList.size()) {
                    baseInfo = buildBannerUser(banner);
                    if (baseInfo != null) {
                        // Each insert shifts later entries. The next banner's position is
                        // therefore counted in a list already grown by the earlier banners.
                        userList.add(position, baseInfo);
                    }
                }
            }
        }
    }

    public static void addNotice(NoticeInfoBean noticeInfoBean, ArrayList<UserBaseInfo> userList) {
        if (noticeInfoBean != null) {
            UserBaseInfo baseInfo = buildNoticeUser(noticeInfoBean);
            if (baseInfo != null) {
                userList.add(baseInfo);
            }
        }
    }

    /**
     * 生成附加信息UserId
     * @param type 2=Banner 3=Notice
     */
    private static String generateUserId(int type) {
        // The id is the millisecond time, then the type digit, then 1000 + nextInt(9000), which
        // lies in 1000 to 9999. Type 2 therefore gives the time, then "2", then a 4-digit number.
        return System.currentTimeMillis() + "" + type + (1000 + new Random().nextInt(9000));
    }

}
