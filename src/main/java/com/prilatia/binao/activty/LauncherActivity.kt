/*
 * Starts the main screen and finishes itself, so Back from the main screen does not come back to
 * this one.
 */
package com.prilatia.binao.activty

import com.prilatia.binao.MainActivity
import com.prilatia.binao.R
import com.prilatia.binao.base.BaseActivity
import org.jetbrains.anko.startActivity

/** The step where a splash ad would show; the ad stand-in has none, so it goes on to the main screen. */
class LauncherActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_start

    override fun initData() {
        startActivity<MainActivity>()
        finish()
    }
}
