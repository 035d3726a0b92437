package com.fenneza.eltevel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.base.DisposableOwner
import app.base.ViewBinder
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseFragment : Fragment(), ViewBinder, DisposableOwner {

    /**
     * Tied to the view lifecycle, so observers stop when the view is destroyed.
     */
    override fun owner(): LifecycleOwner = viewLifecycleOwner

    /**
     * One per fragment instance, shared across view recreations.
     */
    override val disposables = CompositeDisposable()

    override fun x0() {
        disposables.e()
        super.x0()
    }

}
