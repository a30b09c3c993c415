/*
 * Reads device and app details for the analytics records: identifiers, version, the manifest
 * channel, model, carrier name and a network label. Package lookups that fail are logged and
 * return an empty string instead of throwing.
 */
package symeto.appdataanalysis.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import symeto.appdataanalysis.entity.SymeToHelper;

/**
 * 设备与应用信息
 */
public final class DeviceInfo {

    private final TelephonyManager telephonyManager;

    public DeviceInfo(Context context) {
        // getSystemInfo treats a null manager as having no carrier and returns an empty string.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Used when the IMEI can't be read: the android id, else the build serial.
     */
    public String getFallbackDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null && !androidId.isEmpty() ? androidId : Build.SERIAL;
    }

    public String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SymeToHelper.logException("version", e);
            return "";
        }
    }

    /**
     * 渠道：manifest 中的 UMENG_CHANNEL
     */
    public String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Meta-data values that look numeric are stored in the Bundle as numbers. That is why
            // the value is read with get and converted with String.valueOf instead of getString.
            return info.metaData == null || info.metaData.get("UMENG_CHANNEL") == null ? ""
                    : String.valueOf(info.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            SymeToHelper.logException("channel", e);
            return "";
        }
    }

    public String getDeviceModel() {
        // Manufacturer and model, joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 运营商名称
     */
    public String getSystemInfo() {
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
    }

    /**
     * 网络情况：wifi, mobile 或 none
     */
    public String getNewWorkStatus(Context context) {
        int type = SymeToHelper.getNetworkType(context);
        if (type == -1) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, reports mobile.
        return type == android.net.ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
