package app.rx.holder;

/**
 * Keeps the latest value set; null until one is.
 */
public final class ValueHolder<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
