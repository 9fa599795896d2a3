package lib.common.util.general;

import com.obdario.common.util.CommonUtils;

/**
 * Whether the app is in its restricted mode (the teenagers mode): pages that upload photos are
 * not opened then.
 */
public class AdConfig {

    public static boolean isRestricted() {
        return CommonUtils.isActionBlocked();
    }
}
