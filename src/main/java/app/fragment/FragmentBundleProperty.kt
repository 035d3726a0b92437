/*
 * Delegate that keeps a fragment property in its arguments Bundle under a key built from class and
 * property name; subclasses supply the typed readValue and writeValue.
 */
package app.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fragment.FragmentArgumentsKt.withArguments
import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class FragmentBundleProperty<T> : ReadWriteProperty<Fragment, T> {

    /**
     * readValue may receive null when the fragment has no arguments, so subclasses must handle
     * that.
     */
    override operator fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        readValue(thisRef.arguments, buildKey(thisRef, property))

    override operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        withArguments(thisRef) { writeValue(it, buildKey(thisRef, property), value) }
    }

    abstract fun readValue(bundle: Bundle?, key: String): T

    abstract fun writeValue(bundle: Bundle, key: String, value: T)

    // Key is the declaring class name followed by the property name.
    private fun buildKey(thisRef: Fragment, property: KProperty<*>): String {
        // Prefers the class declaring the property and falls back to the runtime class;
        // app.MyFragment with userId gives "app.MyFragmentuserId", with no separator.
        val scope = (property as? CallableReference)?.owner as? ClassBasedDeclarationContainer
        val className = scope?.jClass ?: thisRef::class.java
        return className.name + property.name
    }

}
