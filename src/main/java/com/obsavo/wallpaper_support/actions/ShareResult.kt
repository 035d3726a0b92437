/*
 * The three outcomes that ShareData.parseResult maps a result code to.
 */
package com.obsavo.wallpaper_support.actions

enum class ShareResult { Shared, Cancelled, Error }
