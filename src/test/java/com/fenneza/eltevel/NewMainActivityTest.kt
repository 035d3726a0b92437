/*
 * Checks the main screen's first page label and the menu button that shows the three category
 * buttons. It then checks how picking a category moves the selection, hides the menu and swaps the
 * pager's fragment, and how a FancyButton changes its image when selected.
 */
package com.fenneza.eltevel

import android.widget.ImageView
import android.widget.TextView
import com.eltevel.appcore.controls.FancyButton
import com.eltevel.backgrounds.R
import org.junit.Assert.assertEquals
import app.AppTest
import app.shownTexts
import app.waitUntil
import org.junit.Test

class NewMainActivityTest : AppTest() {

    private fun NewMainActivity.button(id: Int) = findViewById<FancyButton>(id)

    @Test
    fun theMainScreenShowsTheNewCategorysFirstPage() {
        // Only the page label contains a slash, so this reads the label alone.
        assertEquals(listOf("1/4"), start().shownTexts().filter { it.contains("/") })
    }

    @Test
    fun theMenuButtonTogglesTheCategoriesWhichSwapTheCategoryAndMoveTheHighlight() {
        val activity = start()
        val categories = listOf(R.id.btn_new, R.id.btn_best, R.id.btn_like).map { activity.button(it) }
        assertEquals(listOf(true, false, false), categories.map { it.isSelected })
        // The category buttons stay hidden until the menu button opens them.
        assertEquals(listOf(false, false, false), categories.map { it.isShown })
        activity.button(R.id.btn_show_menu).performClick()
        assertEquals(listOf(true, true, true), categories.map { it.isShown })

        categories[1].performClick()
        waitUntil { "1/3" in activity.shownTexts() }
        assertEquals(listOf(false, true, false), categories.map { it.isSelected })
        assertEquals(listOf(false, false, false), categories.map { it.isShown })
        // The best category loads the fragment tagged top into the container.
        assertEquals("top", activity.supportFragmentManager.findFragmentById(R.id.container)!!.tag)

        categories[2].performClick()
        waitUntil { activity.getString(R.string.no_favorites) in activity.shownTexts() }
        assertEquals(listOf(false, false, true), categories.map { it.isSelected })
    }

    @Test
    fun aFancyButtonShowsItsSelectedImageWhenSelected() {
        val activity = start()
        val button = activity.button(R.id.btn_best)
        val image = button.findViewById<ImageView>(R.id.fancy_image)
        val text = button.findViewById<TextView>(R.id.fancy_text)
        // Drawables loaded from one resource share a constant state, so comparing it tells which
        // resource the image shows.
        fun shows(drawable: Int) = image.drawable.constantState == activity.getDrawable(drawable)!!.constantState
        assertEquals(listOf(true, false, "Top"), listOf(shows(R.drawable.ic_best), shows(R.drawable.ic_best_selected), text.text))
        button.isSelected = true
        // Selecting swaps only the image; the text stays Top.
        assertEquals(listOf(false, true, "Top"), listOf(shows(R.drawable.ic_best), shows(R.drawable.ic_best_selected), text.text))
    }
}
