// Stand-in for the channel-reader library (reads the distribution channel written into a signed APK).
package thirdparty.channel.reader;

import android.content.Context;

public class ChannelReader {
    /** The channel written into the APK, or defaultValue: no APK here carries one. */
    public static String getChannel(Context context, String defaultValue) {
        return defaultValue;
    }
}
