package com.belleren.onehome.permissions;

import android.app.Activity;

/**
 * 权限监听器
 *onRequestPermissionsResult -> onPermissionsError 或者 onPermissionsGranted 或者 onPermissionsDenied
 */
public interface PermissionListener {

    /**
     * 允许权限执行的回调
     *
     * @param activity
     * @param requestCode
     * @param grantResults
     * @param permissions
     */
    void onPermissionsGranted(Activity activity, int requestCode, int[] grantResults, String... permissions);

    /**
     * 拒绝权限执行的回调
     *
     * @param activity
     * @param requestCode
     * @param grantResults
     * @param permissions
     */
    void onPermissionsDenied(Activity activity, int requestCode, int[] grantResults, String... permissions);

    /**
     * 因大于23版本传入null、参数异常等导致的错误无法执行权限
     *
     * @param activity
     * @param requestCode
     * @param grantResults
     * @param errorMsg
     * @param permissions
     */
    void onPermissionsError(Activity activity, int requestCode, int[] grantResults, String errorMsg, String... permissions);

    /**
     * 显示权限的说明
     * @param activity
     * @param requestCode
     * @param showRequestPermission
     * @param permissions
     */
    void onShowRequestPermissionRationale(Activity activity, final int requestCode, boolean showRequestPermission, String... permissions);
}
