/*
 * Gathers device and usage details and stores each one as a string in the default preference file
 * opened through SharePre. saveAppInfo opens a write session, fills it key by key, and commits it
 * with closeSharePre at the end. Two separate preference files keep state across launches: the
 * return-visit counters and the last access time. The static deviceInfo is set only by the
 * constructor, so an instance must be created before saveAppInfo runs.
 */
package symeto.appdataanalysis.sharedpreference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import symeto.appdataanalysis.util.DeviceInfo;
import symeto.appdataanalysis.entity.SymeToHelper;

public final class AppInfoCollector {
    /**
     * Shared by all instances, so each construction replaces it; saveAppInfo reads it for the
     * fallback id, version, channel, model, operators and network values.
     */
    private static DeviceInfo deviceInfo;

    public AppInfoCollector(Context contx) {
        this.deviceInfo = new DeviceInfo(contx);
    }

    /**
     * contx must be an Activity, because the screen size is read through its window manager.
     */
    public static void saveAppInfo(Context contx) {
        //通过sharePreUyilty 能保存 String类型的数据
        SharePre.openWriteSharePre(contx, null);
        //uniqueCode: IMEI when it can be read, otherwise a fallback id
        String deviceCode;
        // From API 23 the phone-state permission is checked at run time, and without it the IMEI
        // is not read at all.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(contx, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                deviceCode = ((TelephonyManager) contx.getSystemService("phone")).getDeviceId();
                if (deviceCode == null || deviceCode.equals("")) {
                    deviceCode = deviceInfo.getFallbackDeviceId(contx);
                }
            } else {
                deviceCode = deviceInfo.getFallbackDeviceId(contx);
            }
        } else {
            deviceCode = ((TelephonyManager) contx.getSystemService("phone")).getDeviceId();
            if (deviceCode == null || deviceCode.equals("")) {
                deviceCode = deviceInfo.getFallbackDeviceId(contx);
            }
        }
        SharePre.writeData("uniqueCode", deviceCode);
        //returnCount
        SharedPreferences returnPrefs = contx.getSharedPreferences("returnCountData", Context.MODE_PRIVATE);
        SharedPreferences.Editor returnEditor = returnPrefs.edit();
        // firstCount is 0 only until the first run writes 1, so a 0 here marks the first launch.
        long lastTime = returnPrefs.getLong("LastTime", 0L);
        int firstCount = returnPrefs.getInt("firstCount", 0);
        int returnCount = returnPrefs.getInt("returnCount", 0);
        // This change waits in the editor until the commit, and the comparison below uses the
        // previous launch time already held in lastTime.
        returnEditor.putLong("LastTime", System.currentTimeMillis());
        // On later launches returnCount rises only after a gap above 43200000 ms (12 hours); for
        // example, a gap of 50000000 ms turns a count of 2 into 3, while a gap of 40000000 ms
        // keeps it at 2.
        if (firstCount != 0) {
            StringBuilder builder;
            // a start more than 12 hours after the last one counts as a return
            if (System.currentTimeMillis() - lastTime > 43200000L) {
                builder = new StringBuilder("count = ");
                returnCount++;
                builder.append(returnCount);
                builder.append("*latTime");
                builder.append(lastTime);
            } else {
                builder = new StringBuilder("count = ");
                builder.append(returnCount);
            }
            SymeToHelper.log(builder.toString());
            returnEditor.putInt("returnCount", returnCount);
        } else {
            // On the first launch the count starts at 0 and the install-time stamp appFirstTime is
            // recorded.
            returnEditor.putInt("returnCount", 0);
            returnEditor.putLong("appFirstTime", System.currentTimeMillis());
            returnCount = 0;
        }
        returnEditor.putInt("firstCount", 1);
        // The counters are committed first, and then the count is copied into the SharePre file as
        // a string.
        returnEditor.commit();
        SharePre.writeData("returnCount", String.valueOf(returnCount));
        //App version
        SharePre.writeData("version", deviceInfo.getAppVersion(contx));
        //channel
        SharePre.writeData("channel", deviceInfo.getChannel(contx));
        //models
        SharePre.writeData("models", deviceInfo.getDeviceModel());
        //system
        SharePre.writeData("systems", Build.VERSION.RELEASE);
        //Screen: shorter side first
        Point point = new Point();
        ((Activity) contx).getWindowManager().getDefaultDisplay().getRealSize(point);
        StringBuilder sizeBuilder;
        int longSide;
        // The shorter side is written first, so both 1080x1920 and 1920x1080 give "1080*1920".
        if (point.x < point.y) {
            sizeBuilder = new StringBuilder(String.valueOf(point.x));
            sizeBuilder.append("*");
            longSide = point.y;
        } else {
            sizeBuilder = new StringBuilder(String.valueOf(point.y));
            sizeBuilder.append("*");
            longSide = point.x;
        }
        SharePre.writeData("screenSize", sizeBuilder.append(longSide).toString());
        //operators
        SharePre.writeData("operators", deviceInfo.getSystemInfo());
        //type
        SharePre.writeData("type", "android");
        //时间: a new access time is stored after 30 minutes without one
        SharedPreferences accessPrefs = contx.getSharedPreferences("accessTimesData", Context.MODE_PRIVATE);
        SharedPreferences.Editor accessEditor = accessPrefs.edit();
        long lastAccessTime = accessPrefs.getLong("lastAccessTime", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        // A stored 0 means no time was saved yet. Within 1800000 ms (30 minutes) the stored time
        // is kept; for example, stored 1000000 and now 2500000 keeps 1000000.
        if (lastAccessTime == 0L || currentTimeMillis - lastAccessTime > 1800000L) {
            accessEditor.putLong("lastAccessTime", currentTimeMillis);
            accessEditor.commit();
            lastAccessTime = currentTimeMillis;
        }
        SharePre.writeData("appAccessTime", String.valueOf(lastAccessTime));
        //app唯一id（android_id）
        SharePre.writeData("android_id", Settings.Secure.getString(contx.getContentResolver(), "android_id"));
        //mac地址
        SharePre.writeData("macAddress",
                ((WifiManager) contx.getSystemService("wifi")).getConnectionInfo().getMacAddress());
        //网络情况
        SharePre.writeData("network", deviceInfo.getNewWorkStatus(contx));

        // Commits every writeData call above in one step; nothing written through SharePre is
        // persisted before this point.
        SharePre.closeSharePre();
    }

}
