/*
 * Runs BaseFragment and the main screen's helper inside the started app. A test fragment shows its
 * layout and both of its menus and keeps a counter across recreation. An old-style activity result
 * reaches the host's registry, and request keys restart their numbering after recreation.
 */
package app.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuInflater
import android.view.View
import android.widget.PopupMenu
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.AppTest
import app.base.android.view.lifecycle.ViewLifecycleHelper
import app.common.core.saver.StateSaveable
import app.pass
import com.eltevel.backgrounds.R
import com.fenneza.eltevel.NewMainActivity
import com.obsavo.android.helpers.permission.PermissionRequest
import com.obsavo.wallpaper_support.actions.ShareData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Two of the platform's own menus, for a fragment's menus. */
private fun menu(name: String) = RuntimeEnvironment.getApplication().resources.getIdentifier(name, "menu", "android")

class BaseFragmentTest : AppTest() {

    // A minimal BaseFragment whose count is saved and restored through the component's state
    // keeper.
    class Page : BaseFragment(), StateSaveable<Int> {
        var count = 0

        override fun getLayoutId() = R.layout.wallpapers_preview_fragment

        override fun getMenuIds() = intArrayOf(menu("webview_copy"), menu("webview_find"))

        override fun initViews(viewLifecycle: ViewLifecycleHelper, savedInstanceState: Bundle?) {
            // Registering under "count" lets the keeper call saveState when the screen saves, and
            // restoreState with the saved value on recreation.
            component.stateKeeper.register("count", this)
        }

        override fun restoreState(`object`: Int?) {
            count = `object` ?: 0
        }

        override fun saveState() = count
    }

    @Test
    fun aFragmentOnBaseFragmentInflatesItsLayoutAndMenusAndKeepsItsState() {
        val controller = startScreen()
        val page = Page()
        // commitNow creates the fragment's view at once, so it can be looked up on the next line.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page, "page").commitNow()
        assertNotNull(page.requireView().findViewById<View>(R.id.pager))

        val menu = PopupMenu(page.requireContext(), page.view).menu
        // Both menu ids are inflated into this one menu, so its size must equal the sizes of the
        // two menus inflated separately.
        page.onCreateOptionsMenu(menu, MenuInflater(page.requireContext()))
        val separately = listOf("webview_copy", "webview_find").sumOf { name ->
            PopupMenu(page.requireContext(), page.view).menu.also { MenuInflater(page.requireContext()).inflate(menu(name), it) }.size()
        }
        assertEquals(separately, menu.size())
        assertTrue(page.hasOptionsMenu())

        page.count = 7
        // Recreating the activity rebuilds the fragment under its tag, and the state keeper hands
        // it back 7.
        controller.recreate()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("page") as Page
        assertEquals(7, restored.count)
    }

    @Test
    fun aFragmentsActivityResultReachesItsHostsRegistry() {
        val activity = start()
        val page = Page()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        var result: ActivityResult? = null
        activity.activityResultRegistry.register("k", ActivityResultContracts.StartActivityForResult()) { result = it }
            .launch(Intent("pick"))
        val requestCode = shadowOf(activity).nextStartedActivityForResult.requestCode
        // The old-style onActivityResult is passed on to the host's registry, which delivers it to
        // the "k" callback.
        page.onActivityResult(requestCode, Activity.RESULT_OK, Intent().putExtra("picked", 3))
        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        assertEquals(3, result!!.data!!.getIntExtra("picked", 0))
    }

    @Test
    fun theScreensRequestKeysNumberItsRegistryKeysAndStartAgainAfterRecreation() {
        val controller = startScreen()
        val screen = NewMainActivity::class.java.name
        val keys = controller.get().helper.requestKeys
        // A key is the screen's class name, the requested type and a counter that starts at 1.
        assertEquals("$screen:${ShareData::class.java.name}:1", keys.nextKey(ShareData::class))
        // Tapping download registers a PermissionRequest, which takes the next number, 2, though
        // its type differs, so the counter is shared across types.
        controller.get().window.decorView.findViewById<View>(R.id.btnDownload).performClick()
        pass(50)
        val saved = Bundle().also { controller.get().activityResultRegistry.onSaveInstanceState(it) }
        assertTrue(saved.toString(), "$screen:${PermissionRequest::class.java.name}:2" in saved.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS")!!)

        val state = Bundle().also { controller.saveInstanceState(it) }
        assertTrue(state.containsKey("$screen:named_provider"))
        controller.recreate()
        // After recreation the numbering starts at 1 again, so keys made in the same order match
        // the ones the registry saved before.
        assertEquals("$screen:${ShareData::class.java.name}:1", controller.get().helper.requestKeys.nextKey(ShareData::class))
    }
}
