// Stand-in for the ad service, which is not rebuilt here: no ad loads or shows,
// and an interstitial reports itself closed at once.
package com.prilatia.binao.manager

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

class AdManager private constructor() {
    fun init(context: Context) {
    }

    fun attach(activity: Activity) {
    }

    fun preload() {
    }

    fun showBanner(container: ViewGroup) {
    }

    fun showInterstitial(activity: Activity, onClosed: () -> Unit) {
        onClosed()
    }

    fun release() {
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
