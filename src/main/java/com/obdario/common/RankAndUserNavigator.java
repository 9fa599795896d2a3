/*
 * Chooses which ranking screen or user page to open from flags kept in PreferenceManager2. The
 * ranking helpers use the rank_rank_list_show_type preference to pick between an ARouter route and
 * a directly started RankingActivity. The user-page helper routes on the stored registration flag
 * and, during registration, on the stored step.
 */
package com.obdario.common;

import android.content.Context;
import android.content.Intent;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.util.StringUtil2;
import com.obdario.view.activity.RankingActivity;

/**
 * 统一管理排行榜和用户页的显示
 */
public class RankAndUserNavigator {

    /**
     * The preference defaults to "1", so the routed RankIndexActivity opens unless another value
     * was stored. The other screen instead gets the tab name as curShowName, with showback set to
     * true.
     */
    public static void openRankList(Context context, String currentTabName) {
        String useNewRankActivity = PreferenceManager2.getInstance().getString("rank_rank_list_show_type", "1");
        if ("1".equals(useNewRankActivity)) {
            ARouter.getInstance().build("/app/RankIndexActivity")
                    .withString("KEY_TAB_NAME", currentTabName)
                    .navigation();
        } else {
            Intent intent = new Intent(context, RankingActivity.class);
            intent.putExtra("showback", true);
            intent.putExtra("curShowName", currentTabName);
            context.startActivity(intent);
        }
    }

    /**
     * Only the routed screen receives the child tab name; the RankingActivity branch passes the
     * top tab alone.
     */
    public static void openRankListWithChild(Context context, String currentTabName, String currentChildTabName) {
        String useNewRankActivity = PreferenceManager2.getInstance().getString("rank_rank_list_show_type", "1");
        if ("1".equals(useNewRankActivity)) {
            ARouter.getInstance().build("/app/RankIndexActivity")
                    .withString("KEY_TAB_NAME", currentTabName)
                    .withString("KEY_TAB_NAME_OF_CHILD", currentChildTabName)
                    .navigation();
        } else {
            Intent intent = new Intent(context, RankingActivity.class);
            intent.putExtra("showback", true);
            intent.putExtra("curShowName", currentTabName);
            context.startActivity(intent);
        }
    }

    /**
     * 用户页有多种，根据用户状态判断显示哪种
     *
     * @param context
     */
    public static void openDefaultUserPage(Context context) {
        // Uses the same flag logic as navigateByRegisterStatus, passing 0 as the int.
        navigateByRegisterStatus(context, 0);
    }

    public static void navigateByRegisterStatus(Context context, int i) {
        // The registration flag defaults to "5" when missing and is also forced to "5" when blank,
        // so an empty value opens UserDetailActivity5.
        String registerFlag = PreferenceManager2.getInstance().getString("login_KEY_REGISTER_INFO_FLAG", "5");
        if (StringUtil2.isBlank(registerFlag)) {
            registerFlag = "5";
        }
        if ("2".equals(registerFlag)) {
            int stepNum = -1;
            // The step is read with readString rather than getString, with default "1". Steps "1"
            // to "3" map to 0 to 2, and any other value leaves -1.
            String step = PreferenceManager2.getInstance().readString("login_KEY_REGISTER_INFO_STEP", "1");
            switch (step) {
                case "1":
                    stepNum = 0;
                    break;
                case "2":
                    stepNum = 1;
                    break;
                case "3":
                    stepNum = 2;
                    break;
                default:
                    break;
            }
            String target = "/app/RegistSexSetActivity";
            // Step -1 matches no case and keeps the sex-setting page, the same as step "1". For
            // example, step "3" gives 2 and opens RegistPhotoMainActivity.
            switch (stepNum) {
                case 0:
                    target = "/app/RegistSexSetActivity";
                    break;
                case 1:
                    target = "/app/RegistNickNameActivity";
                    break;
                case 2:
                    target = "/app/RegistPhotoMainActivity";
                    break;
            }
            ARouter.getInstance().build(target)
                    .navigation();
        } else if ("3".equals(registerFlag) || "4".equals(registerFlag)) {
            // Flags "3" and "4" share one page, told apart by the KEY_TYPE extra.
            ARouter.getInstance().build("/app/UserDetailActivity2")
                    .withString("KEY_TYPE", registerFlag)
                    .navigation();
        } else {
            if ("5".equals(registerFlag)) {
                ARouter.getInstance().build("/app/UserDetailActivity5")
                        .withString("KEY_TYPE", registerFlag)
                        .navigation();
            } else {
                // Any other flag, such as "1", opens UserDetailActivity with no extras.
                ARouter.getInstance().build("/app/UserDetailActivity")
                        .navigation();
            }
        }
    }
}
