package com.prilatia.binao

/** The view ids that the screens look up, as R.id numbers them. */
object ViewIds {
    val topBar = R.id.topBar
    val list = R.id.list
    val tabSegment = R.id.tabSegment
    val viewPager = R.id.viewPager
    val adContainer = R.id.adContainer
    val webview = R.id.webview
    val pullLayout = R.id.pullLayout
}
