// Stand-in for XXPermissions' request builder (XXPermissions is not served by the registries here).
// The device's permission dialog is not rebuilt: the request reports what the context has granted.
package e.d.a

import android.app.Activity
import android.content.pm.PackageManager

class g_2 private constructor(private val activity: Activity) {
    private val permissions = ArrayList<String>()

    /** Adds a group of permissions. */
    fun d(group: Array<String>): g_2 = c(*group)

    /** Adds permissions. */
    fun c(vararg permission: String): g_2 {
        permissions.addAll(permission)
        return this
    }

    /** Runs the request: the granted ones go to b, the denied ones to a. */
    fun e(callback: b_2) {
        val (granted, denied) = permissions.partition {
            activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted.isNotEmpty()) {
            callback.b(granted, denied.isEmpty())
        }
        if (denied.isNotEmpty()) {
            callback.a(denied, false)
        }
    }

    companion object {
        @JvmStatic
        fun f(activity: Activity) = g_2(activity)
    }
}
