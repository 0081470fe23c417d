package com.project.kataru.data

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** An audio file of the library; its title is the file's name without the extension. */
data class AudioBook(val title: String, val file: File)

/** The name that a picked file has where it comes from. */
internal fun Context.displayName(uri: Uri): String =
    contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment!!
