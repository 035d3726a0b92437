/*
 * Builds consumers that feed values into emitters. They either split two kinds of values across
 * two emitters or convert values before emission.
 */
package app.rx.observer;

import app.rx.emitter.Emitter;
import app.rx.emitter.Emitters;
import app.rx.mapper.ValueMapper;

public final class ObserverFactory {

    public static <R, F> DualObserver<R, F> merge(
            Emitter<R> firstEmitter,
            Emitter<F> secondEmitter
    ) {
        // Values from onFirst go only to the first emitter and values from onSecond only to the
        // second. The two never cross.
        return new DualObserver<R, F>() {
            @Override
            public void onFirst(R value) {
                firstEmitter.emit(value);
            }

            @Override
            public void onSecond(F error) {
                secondEmitter.emit(error);
            }
        };
    }

    /**
     * The method reference makes emit the consumer's single method.
     */
    public static <R> ValueConsumer<R> fromEmitter(Emitter<R> emitter) {
        return emitter::emit;
    }

    /**
     * Values of type S are converted by mapper before they reach the emitter, which accepts R.
     */
    public static <S, R> ValueConsumer<S> mapped(
            Emitter<R> emitter,
            ValueMapper<S, R> mapper
    ) {
        return fromEmitter(Emitters.map(emitter, mapper));
    }

}
