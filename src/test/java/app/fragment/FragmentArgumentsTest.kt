/*
 * Checks the argument delegates. Each property lives in the fragment's arguments Bundle under the
 * class name followed by the property name. nonNull makes a missing value fail on read, and a
 * nullable property reads null when it is absent.
 */
package app.fragment

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fragment.FragmentArgumentsKt.nonNull
import app.fragment.FragmentArgumentsKt.parcelableArg
import app.fragment.FragmentArgumentsKt.serializableArg
import app.fragment.FragmentArgumentsKt.stringArg
import com.eltevel.core.models.Wallpaper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentArgumentsTest {

    class Page : Fragment() {
        var categoryId: Int by nonNull(this, serializableArg(this))
        var label: String by nonNull(this, stringArg(this))
        var wallpaper: Wallpaper by nonNull(this, parcelableArg(this))
        var note: String? by stringArg(this)
    }

    @Test
    fun valuesLiveInTheArgumentsUnderTheClassAndPropertyName() {
        val page = Page()
        // Reading before any argument exists gives null, not an error.
        assertNull(page.note)
        // The first write creates the arguments Bundle, so requireArguments below succeeds.
        page.categoryId = 3
        page.label = "3/9"
        page.wallpaper = Wallpaper(5)

        val arguments: Bundle = page.requireArguments()
        assertEquals(3, arguments.getSerializable(Page::class.java.name + "categoryId"))
        assertEquals("3/9", arguments.getString(Page::class.java.name + "label"))
        // A second fragment given a copy of the Bundle reads the same values, so nothing is held
        // in fields.
        val copy = Page().apply { this.arguments = Bundle(arguments) }
        assertEquals(listOf(3, 5), listOf(copy.categoryId, copy.wallpaper.id))
        assertEquals("3/9", copy.label)
    }

    @Test(expected = NullPointerException::class)
    fun aMissingValueFailsOnRead() {
        Page().label
    }
}
