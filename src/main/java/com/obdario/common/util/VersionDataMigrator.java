package com.obdario.common.util;

import com.rensavio.android.sdk.utils.log.Logger;

/**
 * 5.7.2 版本的一次性数据迁移（MainTabActivity.initVersionFlags 在标记 common_KEY_INIT_VERSION_5_7_2
 * 为 true 时调用）。The first commit does not show which stored data that version changed: every
 * store it reads (the default preferences, the greenDAO tables through RensaVioOpenHelper's
 * step-by-step upgrade) is read in the current format, so there is nothing left to move here.
 */
public class VersionDataMigrator {

    public static void migrate() {
        Logger.log("VersionDataMigrator", "版本迁移", "5.7.2");
    }
}
