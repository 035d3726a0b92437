/*
 * Wraps each downloaded ServerConfig in a Resource, so it shares a type with the null-data
 * Resource produced on errors.
 */
package app.servers;

import com.eltevel.core.models.config.ServerConfig;

import app.wallpapers.core.Resource;

import io.reactivex.rxjava3.functions.Function;

final class ResultMapper<T, R> implements Function<ServerConfig, Resource<ServerConfig>> {

	public static final ResultMapper INSTANCE = new ResultMapper();

  @Override
  public Resource<ServerConfig> apply(final ServerConfig config) {
    return new Resource<>(config);
  }
}
