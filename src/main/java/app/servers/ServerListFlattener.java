package app.servers;

import h.a.a.b.g_2;
import h.a.a.b.h_2;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

final class ServerListFlattener<T, R> implements Function<List<String>, h_2<? extends String>> {

	public static final ServerListFlattener INSTANCE = new ServerListFlattener();
  @Override
  public h_2<? extends String> apply(final List<String> list) {
    return g_2.q(list);
  }
}
