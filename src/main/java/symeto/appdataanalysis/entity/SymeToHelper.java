/*
 * Wraps Android logging under one tag and reports the type of the active network.
 */
package symeto.appdataanalysis.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 日志与网络状态
 */
public final class SymeToHelper {

    private static final String TAG = "SymeTo";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logErrorMessage(String message) {
        Log.e(TAG, message);
    }

    public static void logException(String message, Exception e) {
        Log.e(TAG, message, e);
    }

    /**
     * 当前网络类型（ConnectivityManager.TYPE_*），无网络时 -1
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that is not connected
        // all give -1. Otherwise the result is a ConnectivityManager type such as TYPE_WIFI.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
