package app.core.common;

import com.google.gson.Gson;
import com.obdario.common.ImageLoaderConfig;

/**
 * The app's shared Gson (ImageLoaderConfig's: html characters are not escaped).
 */
public class GsonHolder {

    public static final Gson gson = ImageLoaderConfig.gson;

    private GsonHolder() {
    }
}
