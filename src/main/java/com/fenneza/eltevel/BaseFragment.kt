/*
 * A base Fragment that ties view bindings to the fragment's view lifecycle and owns one
 * CompositeDisposable for Rx subscriptions. The subscriptions are cleared when the fragment itself
 * is destroyed.
 */
package com.fenneza.eltevel

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.base.DisposableOwner
import app.base.ViewBinder
import com.obsavo.statemachine.base.ViewAction
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseFragment : Fragment(), ViewBinder, DisposableOwner {

    /**
     * viewLifecycleOwner exists only while the view exists, so calling this before onCreateView or
     * after onDestroyView throws IllegalStateException.
     */
    override fun lifecycle(): LifecycleOwner = viewLifecycleOwner

    override fun <T, V : View> bind(viewModelProperty: LiveData<T>, view: V, action: ViewAction<V, T>) =
        bindView(viewModelProperty, view, action)

    private val disposables = CompositeDisposable()

    override fun getDisposables() = disposables

    override fun onDestroy() {
        // clear disposes the current subscriptions but leaves the container usable, whereas
        // dispose would reject later additions.
        disposables.clear()
        super.onDestroy()
    }

}
