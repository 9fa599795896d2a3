package shared.core.module.config;

import com.rensavio.obdario.commonlibrary.utils.ScreenUtil;

/**
 * Screen measures for laying out grids.
 */
public class AdConfig {

    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }
}
