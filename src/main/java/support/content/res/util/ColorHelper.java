package support.content.res.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookup from resources: the colour of the given id, themed on API 23+ (ContextCompat).
 */
public class ColorHelper {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
