// Stand-in for the start-up task library (runs the start-up tasks registered with it; none is).
package thirdparty.startup.core.boot;

import android.content.Context;

public class StartupInitializer {
    public static void init(Context context) {
    }
}
