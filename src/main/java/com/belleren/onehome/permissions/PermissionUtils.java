/*
 * Static helpers around runtime permissions: one checks the grant codes returned to
 * onRequestPermissionsResult, one checks current grants through ContextCompat, and one asks
 * ActivityCompat whether a rationale should be shown. Null or empty inputs are answered without
 * any platform call, with the default chosen per method.
 */
package com.belleren.onehome.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.belleren.onehome.util.LogUtils;

public class PermissionUtils {

    private PermissionUtils() {}

    /**
     * 验证授权权限集合
     *
     * @param grantResults
     * @return
     */
    public static boolean verifyPermissions(int... grantResults) {
        // No results count as not granted, the opposite of hasSelfPermissions, where having
        // nothing to check means granted.
        if(grantResults == null || grantResults.length < 1) {
            return false;
        }

        // Every code must equal PERMISSION_GRANTED: for {GRANTED, DENIED} the loop returns false
        // at the second entry.
        for(int result : grantResults) {
            if(result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否已经拥有某个权限或多个权限
     *
     * Note:若为null或size小于1，则不需要检查（默认已授权），同时也防止了大于API23时其他版本报错问题（参数异常）
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        if(context == null) {
            return true;
        }

        //这里防止大于API23时transActy或transFrag为null时报错
        if(permissions == null || permissions.length < 1) {
            return true;
        }

        for(String permission : permissions) {
            // Stops at the first missing permission and logs only that one, so later missing ones
            // are not reported.
            if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.i("未检查通过的权限："+ permission);
                return false;
            }
        }
        return true;
    }

    /**
     * 提供一个机制，它告诉用户为什么他们需要批准，这正是在用户拒绝此权限时调用！
     * 如果用户原来拒绝此权限但同时选择了"Never ask again"，那么此方法返回false,且不再弹出requestPermission
     * （在一些小米手机中无效）
     *
     * Note:返回true只是让你有机会addition one more request
     *
     * 针对6.0
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        if(activity == null) {
            return false;
        }

        if(permissions == null || permissions.length < 1) {
            return false;
        }

        // Returns true as soon as any single permission needs a rationale, not only when all of
        // them do.
        for(String permission : permissions) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }

        return false;
    }
}
