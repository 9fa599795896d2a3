/*
 * Watches connectivity-change broadcasts and reports them to two optional listeners: one hears
 * about losing and regaining a network, the other hears which of Wi-Fi or mobile data is
 * connected. The constructor builds the receiver and a filter for the connectivity action, and
 * register and unregister attach and detach it on the stored application context. The receiver
 * reads the listener fields on every broadcast, so listeners can be set or cleared before or after
 * registration. The disconnected flag carries state between broadcasts, and two static helpers
 * query the current state without any listener.
 */
package com.rensavio.media.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetWatchdog {
    //广播接收者
    public BroadcastReceiver receiver;
    //定义一个IntentFilter对象
    public IntentFilter filter;
    public Context context;
    public static final String TAG = NetWatchdog.class.getSimpleName();

    /**
     * Keeps the application context rather than the given one, so register and unregister both go
     * through the same long-lived context.
     */
    public NetWatchdog(Context context) {
        filter = new IntentFilter();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo wifiNetworkInfo = manager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetworkInfo = manager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
                // A network type whose info is null keeps UNKNOWN, so it counts as not connected
                // in every check below.
                NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
                NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
                if (wifiNetworkInfo != null) {
                    wifiState = wifiNetworkInfo.getState();
                }
                if (mobileNetworkInfo != null) {
                    mobileState = mobileNetworkInfo.getState();
                }


                // The listener receives the flag left by an earlier broadcast, so true means the
                // network is coming back after a no-network broadcast. The flag is cleared only
                // when a listener is set.
                if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {

                    if (null != connectionListener) {
                        connectionListener.onConnectionChanged(disconnected);
                        disconnected = false;
                    }


                } else if (activeNetInfo == null) {
                    // Only a null active network counts as disconnected; an active network that is
                    // neither connected nor connecting triggers neither callback. The flag is set
                    // before the callback so the next connected broadcast reports true.
                    if (null != connectionListener) {
                        disconnected = true;
                        connectionListener.onDisconnected();
                    }

                }

                // Runs on every broadcast, independent of the check above, and fires at most one
                // switch callback. For example, Wi-Fi DISCONNECTED with mobile CONNECTED gives
                // onSwitchTo4G, and both CONNECTED fires nothing.
                if ((NetworkInfo.State.CONNECTED != wifiState)
                        && (NetworkInfo.State.CONNECTED == mobileState)) {

                    Log.d(TAG, "onWifiTo4G()");

                    if (null != switchListener) {
                        switchListener.onSwitchTo4G();
                    }

                } else if ((NetworkInfo.State.CONNECTED == wifiState)
                        && (NetworkInfo.State.CONNECTED != mobileState)) {
                    if (null != switchListener) {

                        switchListener.onSwitchToWifi();
                    }
                } else if ((NetworkInfo.State.CONNECTED != wifiState)
                        && (NetworkInfo.State.CONNECTED != mobileState)) {

                    // Reached when neither type is CONNECTED, which includes CONNECTING and the
                    // UNKNOWN default for a missing type.
                    if (null != switchListener) {
                        switchListener.onAllDisconnected();
                    }

                }

            }
        };


        this.context = context.getApplicationContext();
        //给IntentFIlter添加广播类型
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public SwitchListener switchListener;
    public ConnectionListener connectionListener;

    public boolean disconnected;

    public void clearSwitchListener() {
        switchListener = null;
    }

    public void setSwitchListener(SwitchListener l) {
        switchListener = l;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * Any failure here is swallowed, so a registration that did not happen produces no error.
     */
    public void register() {
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {

        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed here, so calling this without a prior register is harmless.
     */
    public void unregister() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    public interface SwitchListener {
        void onSwitchTo4G();

        void onSwitchToWifi();

        void onAllDisconnected();
    }

    public interface ConnectionListener {
        void onConnectionChanged(boolean disconnected);

        void onDisconnected();
    }

    /**
     * Returns true only when Wi-Fi or mobile is CONNECTED and the active network is connected or
     * connecting. For example, Wi-Fi CONNECTED with no active network gives false, and other
     * network types never count.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetworkInfo = manager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = manager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        if (wifiNetworkInfo != null) {
            wifiState = wifiNetworkInfo.getState();
        }
        if (mobileNetworkInfo != null) {
            mobileState = mobileNetworkInfo.getState();
        }


        if ((NetworkInfo.State.CONNECTED == wifiState)
                || (NetworkInfo.State.CONNECTED == mobileState)) {
            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
                return true;
            }


        }

        return false;
    }

    /**
     * Looks only at the mobile type and ignores the active network, so it returns true even while
     * Wi-Fi is also connected.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileNetworkInfo = manager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        if (mobileNetworkInfo != null) {
            mobileState = mobileNetworkInfo.getState();
        }

        if (NetworkInfo.State.CONNECTED == mobileState) {
            return true;
        }

        return false;
    }
}
