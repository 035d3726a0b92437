/*
 * RxJava consumer that forwards each received value to a Kotlin function, adapting a Kotlin lambda
 * to RxJava's Consumer interface.
 */
package app.viewmodel;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class FunctionConsumer implements Consumer {
    private final Function1 callback;

    FunctionConsumer(Function1 callback) {
        this.callback = callback;
    }

    public final void accept(Object obj) {
        callback.invoke(obj);
    }
}
