/*
 * Supplies libGDX Android file handling whose external storage path is the app-specific external
 * files directory. It falls back to internal files storage when that directory is unavailable.
 */
package com.badlogic.gdx.backends.android

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import java.io.File

/**
 * The context must be a ContextWrapper, or the cast throws.
 */
open class GuitarFiles(private val context: Context, assets: AssetManager): DefaultAndroidFiles(assets, context as ContextWrapper, true) {

    protected fun getExternalFilesPath(): String {
        return context.getExternalFilesDir(null)?.absolutePath?.plus(File.separator)
            ?: context.filesDir.absolutePath.plus(File.separator)
    }

    override fun getExternalStoragePath(): String {
        return getExternalFilesPath()
    }
}
