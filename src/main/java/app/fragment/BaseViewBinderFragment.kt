/*
 * Base fragment that provides the view lifecycle to bindings and owns one CompositeDisposable for
 * the fragment's whole lifetime.
 */
package app.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.base.DisposableOwner
import app.base.ViewBinder
import com.obsavo.statemachine.base.ViewAction
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseViewBinderFragment : Fragment(), ViewBinder, DisposableOwner {

    override fun lifecycle(): LifecycleOwner = viewLifecycleOwner

    override fun <T, V : View> bind(viewModelProperty: LiveData<T>, view: V, action: ViewAction<V, T>) =
        bindView(viewModelProperty, view, action)

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun getDisposables() = disposables

    override fun onDestroy() {
        // Disposed in onDestroy rather than with the view, so subscriptions outlive view
        // recreation; a disposed CompositeDisposable disposes anything added afterwards at once.
        disposables.dispose()
        super.onDestroy()
    }
}
