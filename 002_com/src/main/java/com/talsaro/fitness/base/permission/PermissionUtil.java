/*
 * Permission helpers: one checks a runtime permission for an activity and requests it if missing,
 * one scans request results for a denial, and one only checks a permission against the application
 * context. Below API 23, permissions count as granted at install, so both check methods report
 * true there.
 */
package com.talsaro.fitness.base.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talsaro.common.uibase.ShadowApp;

public class PermissionUtil {
    /**
     * 检测权限
     * 大于等于23时,调用Api动态申请.
     */
    public static boolean hasPermission(Activity activity, String permission, int requestCode) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                // Returning false here means a request dialog was launched; the outcome arrives
                // later through the activity's permission-result callback with this requestCode.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        }
        return hasPermission;
    }

    /**
     * 检查 grantResults 是否包含未被允许的权限
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array falls through the loop and yields true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissionsGranted(String permisss) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ShadowApp.context(), permisss) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return  true;
    }
}
