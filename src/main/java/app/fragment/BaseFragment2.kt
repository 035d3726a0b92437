package app.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.base.DisposableOwner
import app.base.ViewBinder
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseFragment2 : Fragment(), ViewBinder, DisposableOwner {

    /**
     * Observers follow the view lifecycle, so they stop when the view goes, not the fragment.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner

    override val disposables: CompositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        // The disposables are handled once per fragment lifetime, before the superclass teardown.
        disposables.e()
        super.onDestroy()
    }
}
