// Stand-in for Baidu location (an outside service): it reports the device's last known location, as
// the device's own location service knows it (none known: no fix is reported).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption;

    public LocationClient(android.content.Context a0) {
        context = a0;
    }

    public void registerLocationListener(BDAbstractLocationListener a0) {
        listeners.add(a0);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener a0) {
        listeners.remove(a0);
    }

    /** With setLocOption, the property that Kotlin callers assign (client.locOption = ...). */
    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption a0) {
        locOption = a0;
    }

    /** The device's newest known location, to each listener on the main thread. */
    public void start() {
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location known = null;
        for (String provider : manager == null ? new ArrayList<String>() : manager.getAllProviders()) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (known == null || last.getTime() > known.getTime())) {
                    known = last;
                }
            } catch (SecurityException e) {
                // no permission for that provider: it tells nothing
            }
        }
        if (known == null) {
            return;
        }
        final BDLocation fix = new BDLocation(known.getLatitude(), known.getLongitude());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
    }
}
