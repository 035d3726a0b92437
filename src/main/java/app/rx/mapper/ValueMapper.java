/*
 * Converts a value of type S into one of type R.
 */
package app.rx.mapper;

public interface ValueMapper<S, R> {
    R map(S value);
}
