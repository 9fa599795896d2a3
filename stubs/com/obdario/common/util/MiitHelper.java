// Stand-in for the app's own helper around the OAID device-identifier SDK, which no registry serves.
package com.obdario.common.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Stand-in for the helper around the device-identifier (OAID) SDK, which this build does not
 * carry: the query answers at once with no identifiers (an empty string), as the SDK does on a
 * device that does not support it.
 */
public class MiitHelper {

    public interface IdsCallback {
        void onIdsReady(@NonNull String ids);
    }

    private final IdsCallback callback;

    public MiitHelper(IdsCallback callback) {
        this.callback = callback;
    }

    public void getDeviceIds(Context context) {
        if (callback != null) {
            callback.onIdsReady("");
        }
    }
}
