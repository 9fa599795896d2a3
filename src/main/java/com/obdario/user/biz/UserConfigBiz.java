/*
 * Keeps a per-conversation message unlock record. checkUserUnlockConfig reads the record from
 * UserConfigDao and, on first access, creates one whose unlock count is drawn from the
 * "msg_m"/"msg_n" range that UserLoginBiz.getFirstGKcount stores in AppData.
 */
package com.obdario.user.biz;

import com.obdario.control.init.AppData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.dao.UserConfigDao;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

public class UserConfigBiz {
    public UserConfigBiz() {

    }

    /**
     * 查询用户消息解锁配置，不存在时新建
     *
     * @param msgUserID 消息对方用户id
     * @return 解锁配置
     */
    public Map<String, String> checkUserUnlockConfig(String msgUserID) {
        UserConfigDao userConfigDao = UserConfigDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        Map<String, String> map = userConfigDao.selectUserInfoById(msgUserID);
        // An empty map means no stored record. The DAO's map is filled in place and saved with the
        // same values. A count of 0 stores islock "true"; any other count stores "false".
        if (map.size() <= 0) {
            int unLockNum = getRadomNum();
            map.put("userid", msgUserID);
            if (unLockNum != 0) {
                map.put("unlockNum", unLockNum + "");
                map.put("islock", "false");
                userConfigDao.addUserMsgUnlockConfig(msgUserID, "false", unLockNum + "");
            } else {
                map.put("unlockNum", unLockNum + "");
                map.put("islock", "true");
                userConfigDao.addUserMsgUnlockConfig(msgUserID, "true", unLockNum + "");
            }
        }
        return map;
    }

    /**
     * 更新消息锁定配置
     *
     * @param userid 用户id
     * @param islock 锁定
     */
    public void updateUserMsgConfig(String userid, String islock) {
        UserConfigDao userConfigDao = UserConfigDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        userConfigDao.updateUserMsgUnlockConfig(islock, userid);

    }

    /**
     * 随机获取M到N之间的个数，M为开始数字，N为结束数字，M和N都为0时返回0
     * 随机解锁个数=M+(int)((Math.random()*(N-M+1)))
     *
     * @return 返回随机个数
     */
    public int getRadomNum() {
        int start = Integer.parseInt(AppData.getStringData("msg_m", "0"));// 开始数字
        int end = Integer.parseInt(AppData.getStringData("msg_n", "0"));// 结束数字
        // Only both-zero returns 0 directly. For example, m=0 and n=3 still draws from 0 to 3.
        if (start == 0 && end == 0) {
            return 0;
        } else {
            // The range is inclusive. For m=2 and n=5: 2 + (int)(random*4) gives 2 to 5. A
            // non-numeric setting makes parseInt throw NumberFormatException.
            return start + (int) (Math.random() * (end - start + 1));
        }
    }

}
