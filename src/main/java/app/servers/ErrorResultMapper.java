/*
 * Turns any error from a config request into a Resource holding null data, so the stream emits a
 * value instead of failing.
 */
package app.servers;

import com.eltevel.core.models.config.ServerConfig;

import app.wallpapers.core.Resource;

import io.reactivex.rxjava3.functions.Function;

final class ErrorResultMapper<T, R> implements Function<Throwable, Resource<ServerConfig>> {

	public static final ErrorResultMapper INSTANCE = new ErrorResultMapper();
	@Override
  public Resource<ServerConfig> apply(final Throwable throwable) {
    return new Resource<>(null);
  }
}
