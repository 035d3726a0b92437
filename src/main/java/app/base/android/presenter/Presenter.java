package app.base.android.presenter;

/**
 * The logic behind a fragment's view.
 */
public interface Presenter {
}
