/*
 * Adds a map-and-filter operator for RxJava observables. Each value is transformed, and values
 * whose transform returns null are dropped instead of ending the stream with an error.
 */
package app.base;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ObservableExtensions {

    // Maps every value; values the transform maps to null are dropped
    public static final <T, R> Observable<R> mapMaybe(
            Observable<T> mapNotNull,
            final Function1<? super T, ? extends R> transform
    ) {
        Intrinsics.checkNotNullParameter(mapNotNull, "$this$mapNotNull");
        Intrinsics.checkNotNullParameter(transform, "transform");

        // Each value becomes a Maybe from fromCallable, which completes empty when the callable
        // returns null, so only non-null results are emitted. The Maybe runs synchronously on
        // subscription, so order is kept. A throwing transform fails the stream.
        Observable<R> flatMapMaybe = mapNotNull.flatMapMaybe(new Function<T, MaybeSource<? extends R>>() {
            public final Maybe<R> apply(final T value) {
                return Maybe.fromCallable(new Callable<R>() {
                    public final R call() {
                        Intrinsics.checkNotNullExpressionValue(value, "value");
                        return transform.invoke(value);
                    }
                });
            }
        });

        Intrinsics.checkNotNullExpressionValue(flatMapMaybe, "flatMapMaybe { value ->\n…   transform(value)\n  }\n}");
        return flatMapMaybe;
    }
}
