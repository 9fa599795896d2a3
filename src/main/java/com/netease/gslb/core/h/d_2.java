/*
 * Detects the active network's type through ConnectivityManager, caches it in the static field d,
 * and, once monitoring has started, detects it again on every connectivity change and then
 * notifies each registered listener. Results are 0 for none or unknown, 1 for Wi-Fi or Ethernet, 2
 * for mobile and 3 for another validated network. a(c) adds a listener and, on its first call,
 * registers for system events, so nothing refreshes the cache before it has run. All state is
 * static and shared by every caller: the cached type, the listener set and the started flag.
 */
package com.netease.gslb.core.h;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 监听网络变化
 */
public class d_2 {

    public static final com.netease.gslb.core.h.c a_4 = com.netease.gslb.core.h.c.c("NetworkUtils");
    /**
     * Copy-on-write set: each notification loop walks a snapshot, so a listener added from another
     * thread meanwhile causes no ConcurrentModificationException, and adding the same listener
     * twice keeps one entry.
     */
    public static final Set<c> b = new CopyOnWriteArraySet<>();
    /**
     * Becomes true on the first a(c) call and is never reset, so later calls skip registration.
     */
    public static volatile boolean c_3 = false;
    /**
     * 0 also means not cached: c() detects again whenever it holds 0.
     */
    public static int d = 0;

    /**
     * 设置当前网络类型
     */
    public static int a(int type) {
        // Returns its argument so the callbacks can refresh the cache in one expression,
        // d_2.a(d_2.a()).
        d = type;
        return type;
    }

    /**
     * Hands out the live set rather than a copy, as a raw Set that callers cast to Set<c>.
     */
    public static Set b() {
        return b;
    }

    /**
     * 获取当前网络类型，未缓存时重新检测
     */
    public static int c() {
        // While the device is offline detection yields 0, so each call detects again instead of
        // using the cache.
        int type = d;
        if (type != 0) {
            return type;
        }
        return d = d();
    }

    /**
     * 检测当前网络类型：0 未知，1 WiFi或以太网，2 移动网络，3 其他已验证网络
     */
    public static int d() {
        ConnectivityManager cm = (ConnectivityManager) a.a().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                if (network == null) {
                    return 0;
                }
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities == null) {
                    return 0;
                }

                // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports
                // counts as 1. Ethernet has no test here: a validated Ethernet network gives 3 and
                // an unvalidated one gives 0, while below Android M TYPE_ETHERNET gives 1.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return 1;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return 2;
                } else if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    return 3;
                } else {
                    return 0;
                }
            } else {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info == null) {
                    return 0;
                }
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_ETHERNET:
                        return 1;
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_WIMAX:
                        return 2;
                    default:
                        return 0;
                }
            }
        } catch (SecurityException e) {
            // Without the network-state permission the platform throws SecurityException; it is
            // logged and reported as 0.
            a_4.b(e.getMessage());
            return 0;
        }
    }

    /**
     * 查询当前网络类型
     */
    public static int a() {
        // Always detects anew and skips the cache; the callbacks use it so the stored value
        // reflects the change just seen.
        return d();
    }

    /**
     * 添加网络监听器
     */
    public static void a(c listener) {
        // A null listener is skipped but the call still starts monitoring.
        if (listener != null) {
            b.add(listener);
        }

        if (c_3) {
            return;
        }
        // Set before registering, so if registration throws, later calls do not try it again.
        c_3 = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) a.a().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // A network matches when it has any one of these transports.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From M on, only networks that passed validation trigger the callback.
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
            NetworkRequest request = builder.build();
            try {
                connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        // Refresh the cache before notifying, so listeners that call c() see the
                        // new type.
                        d_2.a(d_2.a());
                        for (c listener : (Set<c>) d_2.b()) {
                            if (listener != null) {
                                listener.a();
                            }
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        // After a loss another network may be active, so the type is detected
                        // again rather than set to 0.
                        super.onLost(network);
                        d_2.a(d_2.a());
                        for (c listener : (Set<c>) d_2.b()) {
                            if (listener != null) {
                                listener.a();
                            }
                        }
                    }
                });
            } catch (SecurityException e) {
                a_4.b(e.getMessage());
            }
        } else {
            a.a().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    d_2.a(d_2.a());
                    for (c listener : (Set<c>) d_2.b()) {
                        if (listener != null) {
                            listener.a();
                        }
                    }

                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Called with no arguments after each refresh; read c() for the new type.
     */
    public interface c {
        void a();
    }

}
