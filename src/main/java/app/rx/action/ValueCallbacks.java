package app.rx.action;

public final class ValueCallbacks {

    private ValueCallbacks() {
    }

    /**
     * A result callback that hands the given value to callback when it runs.
     */
    public static <T> ResultCallback withValue(ValueCallback<T> callback, T value) {
        return () -> callback.accept(value);
    }
}
