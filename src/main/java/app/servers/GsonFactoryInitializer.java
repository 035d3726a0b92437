/*
 * A zero-argument Kotlin function object, its arity passed to Lambda as 0, that LazyKt.lazy calls
 * once to build a Gson converter factory with default Gson settings.
 */
package app.servers;

import com.google.gson.GsonBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.converter.gson.GsonConverterFactory;

final class GsonFactoryInitializer extends Lambda<GsonConverterFactory> implements Function0<GsonConverterFactory> {
	public static final GsonFactoryInitializer INSTANCE = new GsonFactoryInitializer();

	GsonFactoryInitializer() {
		super(0);
	}

	@Override
	public GsonConverterFactory invoke() {
		return GsonConverterFactory.create(new GsonBuilder().create());
	}
}
