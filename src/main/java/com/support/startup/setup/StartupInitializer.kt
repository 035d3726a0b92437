package com.support.startup.setup

import android.app.Application
import app.device.storage.ComponentHolder
import app.device.storage.DeviceInfo
import com.activeandroid.ActiveAndroid
import com.liulishuo.okdownload.OkDownload

/**
 * What the app needs before anything else runs: its component, its database and the downloader.
 */
object StartupInitializer {

    fun initialize(app: Application) {
        ComponentHolder.instance.setComponent(DeviceInfo().createCore(app))
        ActiveAndroid.initialize(app)
        // okdownload's own provider is not merged into the manifest here, so it is given the context.
        OkDownload.setSingletonInstance(OkDownload.Builder(app).build())
    }
}
