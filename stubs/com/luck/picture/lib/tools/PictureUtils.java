// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: small helpers.
package com.luck.picture.lib.tools;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;

import java.util.List;

public final class PictureUtils {

    /** The app's module service, which the library reaches by its route. */
    public static IObdarioModuleSeivice getiObdarioModuleSeivice() {
        return (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }

    /** True when a picked video is shorter or longer than the config allows (durations in seconds). */
    public static boolean showToast(List<LocalMedia> medias, VideoConfig config, boolean checked) {
        if (medias == null || config == null) {
            return false;
        }
        for (LocalMedia media : medias) {
            if (media.getMimeType() != 2) {
                continue;
            }
            long seconds = media.getDuration() / 1000;
            if ((config.getDurationMin() > 0 && seconds < config.getDurationMin())
                    || (config.getDurationMax() > 0 && seconds > config.getDurationMax())) {
                return true;
            }
        }
        return false;
    }
}
