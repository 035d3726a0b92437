/*
 * Exposes the app-wide AppComponent by casting the component held by ComponentHolder's shared
 * instance.
 */
@file:JvmName("AppComponentHolder")

package app.di

import app.device.storage.ComponentHolder

val appComponent: AppComponent
    get() = ComponentHolder.instance.component as AppComponent

fun getDaggerAppComponent(): AppComponent = appComponent
