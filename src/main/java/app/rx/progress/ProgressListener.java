/*
 * Receives progress updates, each as a value of type T.
 */
package app.rx.progress;

public interface ProgressListener<T> {
    void onProgress(T progress);
}
