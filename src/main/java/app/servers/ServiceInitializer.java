/*
 * A zero-argument function object given to LazyKt.lazy; it constructs a new ServerCache the first
 * time the lazy value is read.
 */
package app.servers;

import app.wallpapers.appcore.storage.servers.ServerCache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ServiceInitializer extends Lambda<ServerCache> implements Function0<ServerCache> {
	public static final ServiceInitializer INSTANCE = new ServiceInitializer();

	ServiceInitializer() {
		super(0);
	}

	@Override
	public ServerCache invoke() {
		return new ServerCache();
	}
}
