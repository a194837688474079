/*
 * Classifies the device's current network from the active network info and builds the User-Agent
 * string sent with server requests; isOnline is built on that classification.
 */
package app.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import agent.UserAgentProvider;
import app.AppEnvironment;

abstract class NetworkMonitor {

    enum ConnectionType {
        /** Keine Internetverbindung ist vorhanden */
        NONE,
        /** Mobile Datenverbindung wird verwendet */
        MOBILE_DATA,
        /** Es ist eine andere Internetverbindung als mobile Daten vorhanden */
        ANY_BUT_MOBILE_DATA
    }

    /**
     * A network that is still connecting already counts as connected; only the type name "MOBILE",
     * in any case, maps to MOBILE_DATA, so Wi-Fi and every other type fall to ANY_BUT_MOBILE_DATA.
     */
    static public ConnectionType getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) return ConnectionType.NONE;
        if ("MOBILE".equalsIgnoreCase(networkInfo.getTypeName())) return ConnectionType.MOBILE_DATA;
        return ConnectionType.ANY_BUT_MOBILE_DATA;
    }

    static public String getUserAgent(Context context) {
        AppEnvironment env = AppEnvironment.get(context);
        String userAgentSuffix = UserAgentProvider.getUserAgentSuffix();
        // Joins app name, version, device model and the provider's suffix, e.g. "Android / App 2.1
        // (Model) / suffix".
        return "Android / " + env.getAppName() + " " + env.getAppVersion() + " (" + env.getDeviceModel() + ") / " + userAgentSuffix;
    }

    static public boolean isOnline(Context context) {
        return NetworkMonitor.getConnectionType(context) != ConnectionType.NONE;
    }
}
