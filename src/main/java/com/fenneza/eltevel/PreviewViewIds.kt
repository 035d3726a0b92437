package com.fenneza.eltevel

import com.eltevel.backgrounds.R

/**
 * The main screen's view ids that its code looks up.
 */
object PreviewViewIds {
    val btn_show_menu = R.id.btn_show_menu
    val btn_new = R.id.btn_new
    val btn_best = R.id.btn_best
    val btn_like = R.id.btn_like
    val ads_before = R.id.ads_before
    val exit_view_container_with_rate = R.id.exit_view_container_with_rate
    val exit_view_container_with_suggestion = R.id.exit_view_container_with_suggestion
    val noFavoriteText = R.id.noFavoriteText
}
