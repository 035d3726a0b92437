package app.lib.common.view;

/**
 * Supplies a view when it is asked for, so that the view is looked up late.
 */
public interface ViewProvider<T> {
    T getView();
}
