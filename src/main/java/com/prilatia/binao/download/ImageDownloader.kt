/*
 * Downloads an image from a URL into the app's image folder once storage permissions are granted,
 * then passes the file to ImageSaver and reports the outcome through a DownloadListener. download
 * hands a PermissionCallback to XXPermissions, and on a full grant that callback builds a target
 * path and enqueues an OkHttp call. Its DownloadCallback streams the response body into that file.
 * Every listener call and toast is posted through activity.runOnUiThread, because OkHttp runs
 * enqueue callbacks on its own background threads.
 */
package com.prilatia.binao.download

import android.app.Activity
import android.widget.Toast
import com.prilatia.binao.App
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class ImageDownloader {

    companion object {

        /**
         * Asks for both storage permissions first. The download starts only from
         * PermissionCallback.onGranted, and only when its all flag is true.
         */
        fun download(activity: Activity, sourceUrl: String, listener: DownloadListener) {
            XXPermissions.with(activity).apply {
                permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                request(PermissionCallback(activity, listener, sourceUrl))
            }
        }

        /**
         * Keeps the activity, listener and URL so that the inner DownloadCallback can still use
         * them after the request finishes.
         */
        class PermissionCallback(
            val activity: Activity,
            val listener: DownloadListener,
            val sourceUrl: String,
        ) : OnPermissionCallback {
            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                // This path and the not-all path in onGranted both report failure and show the same toast.
                activity.runOnUiThread {
                    listener.onFailure()
                    Toast.makeText(App.getContext(), "无法访问本地文件夹", Toast.LENGTH_LONG).show()
                }
            }

            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                // If all is false, the result matches onDenied: onFailure plus a toast.
                if (all) {
                    val app = App.getContext()
                    // imageDir is read from the App object, and mkdirs also creates any missing
                    // parent folders.
                    val dir = app.imageDir
                    val dirPath = File(dir)
                    if (!dirPath.exists()) {
                        dirPath.mkdirs()
                    }
                    // The name is the millisecond clock plus .png, such as 12345.png. The
                    // existence check below only matches a file already written with the same
                    // timestamp, and in that case success is reported without downloading
                    // anything.
                    val picName = System.currentTimeMillis().toString()+".png"
                    val path = dirPath.path + File.separator + picName
                    if (File(path).exists()) {
                        activity.runOnUiThread { listener.onSuccess(path) }
                        return
                    }
                    val request = Request.Builder().url(sourceUrl).build()
                    // A new client is built for each download.
                    val okHttpClient = OkHttpClient()
                    okHttpClient.newCall(request)
                        .enqueue(DownloadCallback(path, picName))
                } else {
                    activity.runOnUiThread {
                        listener.onFailure()
                        Toast.makeText(App.getContext(), "无法访问本地文件夹", Toast.LENGTH_LONG).show()
                    }
                }
            }

            /**
             * Because it is an inner class, it reads activity and listener from the
             * PermissionCallback that enqueued it.
             */
            inner class DownloadCallback(private val path: String, private val fileName: String) : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    activity.runOnUiThread(FailureRunnable())
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is copied in 2048-byte reads. A 5000-byte image takes reads of
                    // 2048, 2048 and 904 bytes, and then -1 ends the loop.
                    val buf = ByteArray(2048)
                    var input: InputStream? = null
                    var out: FileOutputStream? = null
                    val file: File = File(path)
                    try {
                        // The stream is taken before the status check so that the finally block
                        // closes it on the error path as well.
                        input = response.body()?.byteStream()
                        // An error status saves nothing and reports failure.
                        if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                        out = FileOutputStream(file)
                        while (true) {
                            val len = input?.read(buf) ?: 0
                            if (len == -1) {
                                break
                            }
                            out!!.write(buf, 0, len)
                        }
                        // The bytes are flushed to the file before ImageSaver.save runs on it, and
                        // anything the saver throws lands in the catch below.
                        out!!.flush()
                        ImageSaver.save(activity, file, fileName)
                        activity.runOnUiThread(SuccessRunnable())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity.runOnUiThread(FailureRunnable())
                    } finally {
                        // Each close has its own try, so a failure while closing the input still
                        // lets the output close.
                        try {
                            input?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            out?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                inner class SuccessRunnable : Runnable {
                    override fun run() {
                        // Reports the full path, not only the file name.
                        listener.onSuccess(path)
                    }
                }

                inner class FailureRunnable : Runnable {
                    override fun run() {
                        listener.onFailure()
                        // This toast text differs from the one shown for refused permissions.
                        Toast.makeText(App.getContext(), "下载失败", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
