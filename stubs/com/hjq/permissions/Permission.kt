// Stand-in for XXPermissions' permission groups (XXPermissions is not served by the registries here).
package com.hjq.permissions

object Permission {
    object Group {
        @JvmField
        val STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    }
}
