/*
 * Gives each chat partner a stored unlock state. The first request for a user draws a random
 * unlock count from the msg_m and msg_n preferences and saves it through UserExtraDao. Later
 * requests return the saved map without drawing again.
 */
package com.obdario.cache.facade;

import com.obdario.accost.cache.UserExtraDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

public class UnlockNumManager {
    /**
     * 获取解锁的状态
     */
    public Map<String, String> getMsgUnlockState(String userID) {
        UserExtraDao dao = UserExtraDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        Map<String, String> map = dao.loadMap(userID);
        // A non-empty map means a state was already saved, so it is returned as loaded.
        if (map.size() > 0) {
            return map;
        } else {
            int unlockNum = randomUnlockNum();
            map.put("userid", userID);
            // A count of 0 is saved as locked ("true"), and any other count as unlocked ("false").
            if (unlockNum != 0) {
                map.put("unlockNum", unlockNum + "");
                map.put("islock", "false");
                dao.save(userID, "false", unlockNum + "");
            } else {
                map.put("unlockNum", unlockNum + "");
                map.put("islock", "true");
                dao.save(userID, "true", unlockNum + "");
            }
            return map;
        }
    }
    /**
     * 获取解锁消息数量，在 [msg_m, msg_n] 内随机
     */
    public int randomUnlockNum() {
        int m = Integer.parseInt(PreferenceUtils.getString("msg_m", "0"));
        int n = Integer.parseInt(PreferenceUtils.getString("msg_n", "0"));
        // 两者均未配置时返回0
        if (m == 0 && n == 0) {
            return 0;
        }
        // With m=3 and n=5, Math.random() in [0,1) times 3 truncates to 0, 1 or 2, giving 3, 4 or
        // 5. Only the pair 0/0 is caught above, so m=0 and n=5 can still draw 0.
        return m + (int) (Math.random() * (n - m + 1));
    }
}
