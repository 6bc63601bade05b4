package com.prilatia.binao.download

/**
 * ImageDownloader calls every method of this listener on the UI thread.
 */
interface DownloadListener {
    /**
     * 成功回调
     *
     * @param path 图片路径
     */
    fun onSuccess(path: String)

    /**
     * 失败回调
     */
    fun onFailure()
}
