/*
 * Base for the tab pages. The layout comes from getLayoutId, and once the view exists the hooks
 * run in the order initView, initData, initEvent. This lets event wiring rely on views and data
 * already being in place. releaseData runs as the fragment is destroyed, before the framework's
 * own teardown.
 */
package com.prilatia.binao.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initEvent()
    }

    override fun onDestroy() {
        releaseData()
        super.onDestroy()
    }

    open fun initView() {
    }

    open fun initData() {
    }

    open fun initEvent() {
    }

    open fun releaseData() {
    }

    /** Called after a detail screen is opened: the hosting activity shows its ad. */
    fun afterItemClick() {
        (activity as? BaseActivity)?.showAd()
    }
}
