/*
 * Process-wide holder for one component object: the value lives in a static field shared by every
 * caller of instance, and stays null until setComponent runs.
 */
package app.device.storage;

import kotlin.jvm.internal.Intrinsics;

public final class ComponentHolder {
    public static final ComponentHolder instance = new ComponentHolder();
    private static Object component;

    private ComponentHolder() {
        // singleton
    }

    public final Object getComponent() {
        return component;
    }

    public final <T> T getComponentAs(Class<T> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        // clazz is only checked for null and plays no part in the cast, so a stored object of
        // another type fails only where the caller uses the result.
        return (T) component;
    }

    public final void setComponent(Object baseComponent) {
        Intrinsics.checkNotNullParameter(baseComponent, "baseComponent");
        component = baseComponent;
    }
}
