package app.launch

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import app.callbacks.Callback
import com.finanteq.test.testactions.actions.TestAction

/**
 * Launches requests (a permission request, a share, ...) through an activity result registry under
 * one key. requestFactory makes the request from each input.
 */
class RequestLauncher<I, R : TestAction<O>, O>(
    private val registry: ActivityResultRegistry,
    private val requestFactory: (I) -> R,
    private val key: String
) {
    /**
     * Registers the callback for the results, and returns the callback that launches a request.
     */
    fun register(resultCallback: Callback<O>): Callback<I> {
        val launcher = registry.register(key, RequestContract<R, O>()) { resultCallback.accept(it) }
        return Callback { input -> launcher.launch(requestFactory(input)) }
    }

    private class RequestContract<R : TestAction<O>, O> : ActivityResultContract<R, O>() {
        private var request: R? = null

        override fun createIntent(context: Context, input: R): Intent {
            request = input
            return input.createIntent(context)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): O = request!!.parseResult(resultCode, intent)
    }
}
