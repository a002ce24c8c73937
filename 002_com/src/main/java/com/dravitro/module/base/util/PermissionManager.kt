package com.dravitro.module.base.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Checks runtime permissions and keeps the answers of the last permission request.
 */
object PermissionManager {

    private val results = mutableMapOf<String, Boolean>()

    @JvmStatic
    fun check(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun permissionResult(permissions: Array<out String>, grantResults: IntArray) {
        permissions.forEachIndexed { index, permission ->
            results[permission] = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun isGranted(permission: String): Boolean = results[permission] == true
}
