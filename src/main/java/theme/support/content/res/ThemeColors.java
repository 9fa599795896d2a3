package theme.support.content.res;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookup from resources: the colour of the given id, themed on API 23+ (ContextCompat).
 */
public class ThemeColors {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
