package app.wallpapers.core;

/**
 * A loaded value, or null data when loading failed.
 */
public final class Resource<T> {
    private final T data;

    public Resource(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
