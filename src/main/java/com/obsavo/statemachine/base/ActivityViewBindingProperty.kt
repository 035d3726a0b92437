/*
 * Inflates an activity's ViewBinding on first read and caches it until the activity is destroyed.
 * getValue adds the lifecycle observer only when it builds a new binding. On destroy, the observer
 * posts a reset of the cached binding, so a read after that reset inflates a fresh binding.
 */
package com.obsavo.statemachine.base

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private class ActivityViewBindingProperty<T : ViewBinding>(
    builder: (LayoutInflater) -> T
) : ReadOnlyProperty<AppCompatActivity, T> {

    private var binding: T? = null

    private val bindingFactory = builder

    private val lifecycleObserver = BindingLifecycleObserver()

    override operator fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T {
        val binding = binding
        if (binding != null) {
            return binding
        }

        thisRef.lifecycle.addObserver(lifecycleObserver)

        // getValue only inflates; it does not call setContentView, so the activity must attach the
        // binding's root itself.
        val view = bindingFactory(thisRef.layoutInflater)
        this.binding = view
        return view
    }

    private inner class BindingLifecycleObserver : LifecycleObserver {

        /**
         * The reset is posted to the main looper, so it runs after every ON_DESTROY callback has
         * finished and reads made during destroy still get the binding.
         */
        private val handler = Handler(Looper.getMainLooper())

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // The binding is released on a later main-loop pass, after the destroy callbacks.
            handler.post(object : Runnable {
                override fun run() {
                    binding = null
                }
            })
        }
    }

}
