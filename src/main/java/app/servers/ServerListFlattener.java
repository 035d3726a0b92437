/*
 * Emits each server address in the list as its own item, in list order; an empty list just
 * completes without emitting anything.
 */
package app.servers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

final class ServerListFlattener<T, R> implements Function<List<String>, ObservableSource<? extends String>> {

	public static final ServerListFlattener INSTANCE = new ServerListFlattener();
  @Override
  public ObservableSource<? extends String> apply(final List<String> list) {
    return Observable.fromIterable(list);
  }
}
