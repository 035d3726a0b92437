package com.wallpaper.ads

import app.config.AdPatterns

object AdsConfig {
    /** The app's id with the ad network (the id_app string). */
    @JvmStatic
    var appId: Int = 0

    /** The wait before an ad shows, from the server's ad rules. */
    @JvmStatic
    fun delay(): Long = AdPatterns.currentDelay()
}
