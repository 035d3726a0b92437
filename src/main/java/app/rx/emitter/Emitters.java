package app.rx.emitter;

import app.rx.mapper.ValueMapper;

public final class Emitters {

    private Emitters() {
    }

    /**
     * An emitter of S values that converts each with mapper and emits the result into emitter.
     */
    public static <S, R> Emitter<S> map(Emitter<R> emitter, ValueMapper<S, R> mapper) {
        return value -> emitter.emit(mapper.map(value));
    }
}
