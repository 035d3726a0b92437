package app.di

import ads.time.AdsPatternCounter
import ads.time.AdsTimeGate
import android.content.Context
import app.event.log.EventLog
import app.servers.ServerRepository
import app.wallpapers.appcore.storage.servers.ServerCache
import com.eltevel.backgrounds.R
import com.eltevel.core.models.config.ServerConfig
import com.obsavo.wallpaper_support.files.WallpaperFileStore
import okhttp3.OkHttpClient

/**
 * The app's single instances, made once at start (StartupInitializer) and reached through
 * AppComponentHolder. The ad gates write to one log, the one that the log dialog shows.
 */
class AppComponent(val context: Context) {
    private val eventLog = EventLog("APP")

    val adsTimeGate = AdsTimeGate(eventLog)
    val adsPatternCounter = AdsPatternCounter(eventLog)
    val timeGate: AdsTimeGate get() = adsTimeGate
    val patternCounter: AdsPatternCounter get() = adsPatternCounter

    /** The settings last kept by ServerCache, until the config brings new ones. */
    val settings: AppSettings by lazy { ServerCache().load() }
    val networkModule = NetworkModule()
    val wallpaperFileStore = WallpaperFileStore(context)
    val serverRepository: ServerRepository by lazy { ServerRepository() }

    private val appConfig = AppConfig()
    private val debugComponent = DebugComponent()

    fun appConfig() = appConfig

    fun debugComponent() = debugComponent

    class NetworkModule {
        val httpClient: OkHttpClient by lazy { OkHttpClient() }
    }

    inner class AppConfig {
        fun isDownloadEnabled(): Boolean = context.resources.getBoolean(R.bool.download_enabled)

        /** The current server, which builds the wallpaper URLs. */
        fun urlProvider(): ServerConfig.Server = serverRepository.currentServer
    }

    inner class DebugComponent {
        fun urlProvider(): ServerConfig.Server = serverRepository.currentServer

        fun logText(): String = eventLog.entries.joinToString("\n")
    }
}
