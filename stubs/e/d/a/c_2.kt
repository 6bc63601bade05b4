// Stand-in for XXPermissions' permission groups (XXPermissions is not served by the registries here).
package e.d.a

object c_2 {
    /** The storage group. */
    @JvmField
    val a = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
}
