package ui.state

import androidx.fragment.app.Fragment

/**
 * Finds what provides a type for a fragment: the nearest parent fragment that is one, else its
 * activity.
 */
object ComponentLocator {

    @JvmStatic
    fun <T> locate(fragment: Fragment, type: Class<T>): T {
        var parent = fragment.parentFragment
        while (parent != null) {
            if (type.isInstance(parent)) return type.cast(parent)
            parent = parent.parentFragment
        }
        return type.cast(fragment.activity)
    }
}
