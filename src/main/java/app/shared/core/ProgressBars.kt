package app.shared.core

import android.view.View
import android.widget.ProgressBar

/**
 * Starts the spinning of a progress bar; any other view is left as it is.
 */
fun animateProgressBar(view: View) {
    (view as? ProgressBar)?.isIndeterminate = true
}
