// Stand-in for XXPermissions' request builder (XXPermissions is not served by the registries here).
// The device's permission dialog is not rebuilt: the request reports what the context has granted.
package com.hjq.permissions

import android.app.Activity
import android.content.pm.PackageManager

class XXPermissions private constructor(private val activity: Activity) {
    private val permissions = ArrayList<String>()

    /** Adds groups of permissions. */
    fun permission(vararg groups: Array<String>): XXPermissions {
        groups.forEach { permissions.addAll(it) }
        return this
    }

    /** Adds permissions. */
    fun permission(vararg permission: String): XXPermissions {
        permissions.addAll(permission)
        return this
    }

    /** Runs the request: the granted ones go to onGranted, the denied ones to onDenied. */
    fun request(callback: OnPermissionCallback) {
        // Unlike XXPermissions, which shows the device's dialog for permissions not yet granted,
        // this stub only checks what is already granted, and the denied ones always arrive with
        // never set to false.
        val (granted, denied) = permissions.partition {
            activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted.isNotEmpty()) {
            callback.onGranted(granted, denied.isEmpty())
        }
        if (denied.isNotEmpty()) {
            callback.onDenied(denied, false)
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = XXPermissions(activity)
    }
}
