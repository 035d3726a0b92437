package com.fenneza.eltevel

import app.Backend
import com.eltevel.appcore.controls.FancyButton
import com.eltevel.backgrounds.R
import org.junit.Assert.assertEquals
import app.forgetDownloader
import app.shownTexts
import app.waitUntil
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewMainActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Backend.up()
    }

    @After
    fun tearDown() {
        stopKoin()
        forgetDownloader()
    }

    private fun start() = Robolectric.buildActivity(NewMainActivity::class.java).setup().get()

    private fun NewMainActivity.button(id: Int) = findViewById<FancyButton>(id)

    @Test
    fun theMainScreenShowsTheNewCategorysFirstPage() {
        val activity = start()
        waitUntil { "1/4" in activity.shownTexts() }
    }

    @Test
    fun theMenuButtonTogglesTheCategoriesWhichSwapTheCategoryAndMoveTheHighlight() {
        val activity = start()
        val categories = listOf(R.id.btn_new, R.id.btn_best, R.id.btn_like).map { activity.button(it) }
        assertEquals(listOf(true, false, false), categories.map { it.isSelected })
        assertEquals(listOf(false, false, false), categories.map { it.isShown })
        activity.button(R.id.btn_show_menu).performClick()
        assertEquals(listOf(true, true, true), categories.map { it.isShown })

        categories[1].performClick()
        waitUntil { "1/3" in activity.shownTexts() }
        assertEquals(listOf(false, true, false), categories.map { it.isSelected })
        assertEquals(listOf(false, false, false), categories.map { it.isShown })
        assertEquals("top", activity.supportFragmentManager.findFragmentById(R.id.container)!!.tag)

        categories[2].performClick()
        waitUntil { activity.getString(R.string.no_favorites) in activity.shownTexts() }
        assertEquals(listOf(false, false, true), categories.map { it.isSelected })
    }
}
