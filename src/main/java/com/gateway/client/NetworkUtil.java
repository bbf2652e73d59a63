/*
 * Reports whether the device's active network is a connected Wi-Fi or mobile network;
 * GatewaySender calls this before a request is sent. Each check queries the ConnectivityManager on
 * its own. A missing service, no active network, or any thrown exception counts as not connected.
 */
package com.gateway.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkUtil {

    /**
     * 모바일/WIFI 연결대기 체크
     *
     * @return true/false
     */
    static boolean isNetworkAvailable(Context activity) {

        // Only the Wi-Fi and mobile types count; an active connection of another type, such as
        // Ethernet, yields false.
        return isWifiConnected(activity) || isMobileConnected(activity);
    }

    /**
     * WIFI 연결상태 체크
     *
     * @return true/false
     */
    private static boolean isWifiConnected(Context activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        try {
            // getActiveNetworkInfo requires the network-state permission; a SecurityException here
            // falls into the catch below and counts as not connected.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ( info != null
                    && info.getType() == ConnectivityManager.TYPE_WIFI
                    && info.isAvailable()
                    && info.isConnected() ) {
                return true;
            }
        } catch (Exception exBoolean) {
            // 예외 발생시는 SKIP
            return false;
        }

        return false;
    }

    /**
     * 모바일 망 상태 체크
     *
     * @return true/false
     */
    private static boolean isMobileConnected(Context activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        try {
            // Same test as isWifiConnected, but for the mobile network type.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ( info != null
                    && info.getType() == ConnectivityManager.TYPE_MOBILE
                    && info.isAvailable()
                    && info.isConnected() ) {
                return true;
            }
        } catch (Exception exBoolean) {
            // 예외 발생시는 SKIP
            return false;
        }

        return false;
    }
}
