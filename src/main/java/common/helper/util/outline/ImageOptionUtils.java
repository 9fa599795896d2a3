package common.helper.util.outline;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The display-option builders that the gift and account pages share: one placeholder image
 * while loading, another on failure, and the memory / disk cache switches.
 */
public class ImageOptionUtils {

    public static DisplayImageOptions.Builder newOptionsBuilder(int loadingRes, int failRes,
            boolean cacheInMemory, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk);
    }

    public static DisplayImageOptions.Builder baseOptions(int loadingRes, int failRes,
            boolean cacheInMemory, boolean cacheOnDisk) {
        return newOptionsBuilder(loadingRes, failRes, cacheInMemory, cacheOnDisk);
    }

    /** Hands the builder on, so callers can chain their own settings before build(). */
    public static DisplayImageOptions.Builder toOptionsBuilder(DisplayImageOptions.Builder builder) {
        return builder;
    }
}
