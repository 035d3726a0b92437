package app.lib.ui.loading.progress

import android.view.View
import app.lib.common.view.ViewProvider
import app.lib.ui.gone
import app.lib.ui.visible

/**
 * Shows or hides a progress view, looked up each time through the provider.
 */
class ProgressViewController(private val viewProvider: ViewProvider<out View>) {

    enum class State { VISIBLE, GONE }

    fun setState(state: State) {
        when (state) {
            State.VISIBLE -> viewProvider.view.visible()
            State.GONE -> viewProvider.view.gone()
        }
    }
}
