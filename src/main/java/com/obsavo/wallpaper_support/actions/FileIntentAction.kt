package com.obsavo.wallpaper_support.actions

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import app.callbacks.Listener
import app.rx.action.ValueCallback
import java.io.File

/**
 * Offers the file to the system's "set as" (use as wallpaper, contact photo, ...) through the app's
 * FileProvider; onDone once the chooser is started, onError when it cannot be.
 */
class FileIntentAction(
    private val activity: Activity,
    private val fileProviderAuthority: String,
    private val onDone: Listener,
    private val onError: Listener
) : ValueCallback<File> {

    override fun accept(file: File) {
        try {
            val uri = FileProvider.getUriForFile(activity, fileProviderAuthority, file)
            val intent = Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(uri, "image/*")
                .putExtra("mimeType", "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            onError.onEvent()
            return
        }
        onDone.onEvent()
    }
}
