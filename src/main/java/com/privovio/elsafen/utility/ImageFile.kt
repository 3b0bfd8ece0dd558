/*
 * Picture files: a smaller JPEG copy of a picture for upload, and a file's picture as a Bitmap.
 */
@file:JvmName("ImageFile")

package com.privovio.elsafen.utility

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

private const val MAX_SIDE = 1280

/** Writes the picture, scaled down to at most 1280 px a side, as a JPEG into cacheDir. */
fun File.compressImage(cacheDir: File): File {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
    val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        ?: throw IllegalArgumentException("not a picture: $path")
    return File(cacheDir, "compressed_${nameWithoutExtension}.jpg").also { out ->
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
    }
}

fun File.getBitmap(): Bitmap = BitmapFactory.decodeFile(path)
