/*
 * Creates a MediaStore image entry named fileName, then copies the file's bytes into the output
 * stream the resolver opens for it.
 */
package com.prilatia.binao.download

import android.app.Activity
import android.content.ContentValues
import android.provider.MediaStore
import java.io.File
import java.io.IOException

/** Adds a saved image to the device's gallery. */
object ImageSaver {
    fun save(activity: Activity, file: File, fileName: String) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        val resolver = activity.contentResolver
        // insert returns null when the provider refuses the entry. That null becomes an
        // IOException, so the caller sees a failure.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("the gallery took no entry for $fileName")
        // Both streams are closed by use, even when the copy throws.
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
    }
}
