// Stand-in for the ad service's permission helper, which is not rebuilt here: it asks for nothing.
package com.prilatia.binao.manager

import android.content.Context

class PermissionHelper private constructor() {
    fun requestPermissionIfNecessary(context: Context) {
    }

    companion object {
        private val instance = PermissionHelper()

        @JvmStatic
        fun get() = instance
    }
}
