/*
 * Keeps a local copy of the nearby-users list for the user whose "userid" is stored in shared
 * preferences, so the first page can be shown offline. insertNearByUser replaces the nearby table
 * with the given list, in list order, and inserts or updates each user's details in the user
 * table. getNearByUsers reads those rows back, joined and in the same order.
 */
package com.obdario.nearby.biz;

import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.dao.NearbyUserInfoDao;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.dao.UserDao;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 对模型层数据的处理
 *
 */
public class NearByBiz {

    public NearByBiz() {

    }

    /**
     * 添加附近用户到附近表，并缓存到用户表
     *
     * @param userBaseInfos
     */
    public void insertNearByUser(List<UserBaseInfo> userBaseInfos) {
        // Both DAOs are keyed by the stored "userid", so the rows go to that user's database.
        NearbyUserInfoDao dao = NearbyUserInfoDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue(
                "userid"));
        UserDao udao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue(
                "userid"));
        // The clear runs before the null or empty check, so passing null or an empty list leaves
        // the nearby table empty.
        dao.deleteAll();
        if (userBaseInfos != null && userBaseInfos.size() > 0) {
            for (int i = 0; i < userBaseInfos.size(); i++) {
                UserBaseInfo userbaseinfo = userBaseInfos.get(i);
                // Rows are added in list order, and getFirstPageInfo sorts by the row id these
                // inserts produce, so that order is kept on read.
                dao.add(userbaseinfo);
                // The nearby table holds only the user id; the details shown offline come from
                // this copy in the user table.
                UserInfo info = new UserInfo();
                info.setUserid(userbaseinfo.getUserid());
                info.setNickname(userbaseinfo.getNickname());
                info.setAvatar(userbaseinfo.getAvatar());
                info.setSigntext(userbaseinfo.getSigntext());
                info.setRemarkName(userbaseinfo.getRemark());
                info.setAge(userbaseinfo.getAge());
                info.setGender(userbaseinfo.getGender());
                info.setSignsound(userbaseinfo.getSignsound());
                info.setLevel(userbaseinfo.getLevel());
                info.setDistance(userbaseinfo.getDistance());
                info.setVip_level(userbaseinfo.getVip_level());
                info.setLastlogin(userbaseinfo.getLastlogin());
                info.setSignsoundtime(userbaseinfo.getSignsoundtime());
                info.setMedal_id(userbaseinfo.getMedal_id());
                // Update if the user is already stored, otherwise insert; a user listed twice gets
                // two nearby rows, and the second pass updates the user-table row.
                if (!udao.selectUser(userbaseinfo.getUserid())) {
                    udao.insertUserInfo(info);
                } else {
                    udao.updateUserBaseInfo(info);
                }
            }
        }

    }

    /**
     * 缓存第一页的用户信息，用以实现离线模式下的第一页信息显示
     *
     * @return
     */
    public List<UserBaseInfo> getNearByUsers() {
        NearbyUserInfoDao dao = NearbyUserInfoDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue(
                "userid"));
        // Null occurs when getInstance caught an exception before any instance existed; an empty
        // list is returned instead.
        if (dao != null) {
            return dao.getFirstPageInfo();
        } else {
            return new ArrayList<UserBaseInfo>();
        }

    }

}
