package com.fenneza.eltevel

import io.reactivex.rxjava3.functions.Consumer

// Global Rx error handler that silently drops every error
internal object ThrowableIgnorer : Consumer<Throwable> {
    /**
     * Never rethrows, so undeliverable Rx errors cannot crash the process.
     */
    override fun accept(t: Throwable) {
    }
}
