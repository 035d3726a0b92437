package com.obsavo.statemachine.base

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private class FragmentViewBindingProperty<T : ViewBinding>(
    builder: (LayoutInflater) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    private val bindingFactory = builder

    private val lifecycleObserver = BindingLifecycleObserver()

    override operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val binding = binding
        if (binding != null) {
            return binding
        }

        // This is scoped to the view lifecycle, so the binding is dropped with each view and
        // inflated again for the next one. viewLifecycleOwner throws when the fragment has no
        // view.
        val lifecycle = thisRef.viewLifecycleOwner.lifecycle
        lifecycle.addObserver(lifecycleObserver)

        val inflater = thisRef.layoutInflater
        val view = bindingFactory(inflater)

        this.binding = view
        // A data binding needs a lifecycle owner for its LiveData expressions to update, and the
        // fragment's view is used here, so it stops with the view it binds.
        if (view is ViewDataBinding) {
            view.lifecycleOwner = thisRef.viewLifecycleOwner
        }
        return view
    }

    private inner class BindingLifecycleObserver : LifecycleObserver {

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

/**
 * A binding of this fragment's view, inflated on first read and dropped with the view.
 */
fun <T : ViewBinding> Fragment.viewBinding(inflate: (LayoutInflater) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingProperty(inflate)
