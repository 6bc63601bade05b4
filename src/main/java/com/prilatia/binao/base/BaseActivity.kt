/*
 * Base for every screen. onCreate sets the layout from getLayoutRes and then calls initData, so
 * subclasses can look up views there. The class also holds one loading dialog. It passes
 * interstitial ads to AdManager, which calls back into onAdClosed.
 */
package com.prilatia.binao.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.prilatia.binao.manager.AdManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseActivity : AppCompatActivity() {
    lateinit var mActivity: Activity
    lateinit var mContext: Context
    /**
     * Only the dialog from the latest showLoading is held. hideLoading dismisses that one, and
     * does nothing before any showLoading.
     */
    private var loading: QMUITipDialog? = null

    abstract fun getLayoutRes(): Int

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        mContext = this
        setContentView(getLayoutRes())
        initData()
    }

    fun showLoading(text: String) {
        loading = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(text)
            .create()
        loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    /** Shows an interstitial ad; onAdClosed runs once it is closed. */
    fun showAd() {
        AdManager.getInstance().showInterstitial(this) { onAdClosed() }
    }

    open fun onAdClosed() {
    }

    /** The set-up that waits for the permission answer. */
    fun baseInit() {
        AdManager.getInstance().init(applicationContext)
    }
}
