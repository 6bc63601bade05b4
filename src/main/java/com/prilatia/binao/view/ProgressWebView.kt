/*
 * Places a horizontal ProgressBar 3 dp high at the view's top-left. A WebChromeClient feeds it
 * each load progress value from 0 to 100.
 */
package com.prilatia.binao.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/** A WebView with a thin progress bar along its top that follows the page's load. */
class ProgressWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(context, 3), 0, 0))
        // This replaces any chrome client set before; a client set later would stop updating the
        // bar.
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar is hidden at 100, and the first progress value below 100 of a later load
                // shows it again.
                progressBar.visibility = if (newProgress == 100) GONE else VISIBLE
            }
        }
    }
}
