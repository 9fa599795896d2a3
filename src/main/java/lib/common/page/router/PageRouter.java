package lib.common.page.router;

import android.content.Context;
import android.content.Intent;

import com.obdario.more.view.VipRightsSettingsActivity;

/**
 * Opens app pages that are reached from outside their own area.
 */
public class PageRouter {

    /** The noble privileges settings page (VipRightsSettingsActivity). */
    public static void openSetting(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, VipRightsSettingsActivity.class));
    }
}
