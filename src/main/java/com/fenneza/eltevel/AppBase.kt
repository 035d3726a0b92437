/*
 * An Application subclass built on NetworkChecker that sets up process-wide services in onCreate.
 * It first sets NetworkChecker's static names and the ads app id. It then starts Fresco, the
 * startup initializer, a global Rx error handler, AppCenter analytics and crash reporting, and
 * Koin with five modules. Finally it starts a server config load whose callbacks log success, show
 * a long toast on failure and log loading-state changes.
 */
package com.fenneza.eltevel

import android.util.Log
import android.widget.Toast
import app.servers.ServerConfigLoader
import com.eltevel.backgrounds.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.support.startup.setup.StartupInitializer
import com.support.ui.di.SupportModules
import com.wallpaper.ads.AdsConfig
import com.wallpaper.core.NetworkChecker
import com.wallpaper.core.di.CoreModules
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module

class AppBase : NetworkChecker() {

    /**
     * Every Koin module is listed here; because overriding is disabled, two modules that declare
     * the same definition make startKoin fail.
     */
    private fun createModules(): List<Module> = listOf(
            AppModules.appModule(),
            SupportModules.commonModule(),
            SupportModules.baseModule(),
            SupportModules.extraModule(),
            CoreModules.coreModule()
    )

    override fun onCreate() {
        super.onCreate()
        NetworkChecker.itemsListName = "com.acme_studio.backgrounds.itemsList"
        NetworkChecker.previewActivityName = "com.acme_studio.backgrounds.previewActivity"
        NetworkChecker.packageName = "com.acme_studio.backgrounds"
        // toInt throws NumberFormatException if the id_app string resource is not an integer,
        // which stops the app at launch.
        AdsConfig.appId = resources.getString(R.string.id_app).toInt()
        Fresco.initialize(this)
        StartupInitializer.initialize(this)
        // Errors that reach RxJava's global handler, such as undeliverable ones, are dropped
        // instead of crashing the process.
        RxJavaPlugins.setErrorHandler(ThrowableIgnorer)
        // This registers the Analytics and Crashes services together in a single start call.
        AppCenter.start(this, "<app-center-secret>", Analytics::class.java, Crashes::class.java)
        startKoin {
            // Koin 3.1.2 times its work at INFO with a kotlin.time that today's Kotlin no longer has.
            androidLogger(Level.ERROR)
            // Koin receives the Application context, so any definition needing a Context gets the
            // app-wide one.
            androidContext(this@AppBase)
            // Disabling overriding turns a duplicate definition into a startup error rather than a
            // silent replacement.
            allowOverride(false)
            modules(createModules())
        }
        // The category screens show the config's wallpapers as soon as it arrives.
        ServerConfigLoader(
                CompositeDisposable(),
                { Log.i("AppBase", "config loaded") },
                { Toast.makeText(this, R.string.config_failed, Toast.LENGTH_LONG).show() },
                { loading -> Log.i("AppBase", "config loading: $loading") }
        ).call(null)
    }

}
