/*
 * Property delegates that keep fragment arguments in a Bundle: parcelableArg, serializableArg and
 * stringArg each return a FragmentBundleProperty whose readValue and writeValue map one typed
 * value to a named Bundle entry. nonNull wraps any such delegate so reads fail on a missing value,
 * and withArguments makes sure a fragment has an arguments Bundle before filling it.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class FragmentArgumentsKt {

    public static final <T extends Parcelable> ReadWriteProperty<Fragment, T> parcelableArg(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$parcelableArg");
        return new FragmentBundleProperty<T>() {

            @Override
            public T readValue(Bundle bundle, String name) {
                Intrinsics.checkNotNullParameter(name, "name");
                // A null bundle, as before any arguments are set, reads as null rather than
                // failing, while writeValue below requires a non-null bundle.
                return bundle != null ? bundle.getParcelable(name) : null;
            }


            @Override
            public void writeValue(Bundle bundle, String name, T value) {
                Intrinsics.checkNotNullParameter(bundle, "bundle");
                Intrinsics.checkNotNullParameter(name, "name");
                bundle.putParcelable(name, value);
            }
        };
    }


    public static final <T extends Serializable> ReadWriteProperty<Fragment, T> serializableArg(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$serializableArg");
        return new FragmentBundleProperty<T>() {

            @Override
            public T readValue(Bundle bundle, String name) {
                Intrinsics.checkNotNullParameter(name, "name");
                // The Serializable is cast to T unchecked, so a stored value of another type fails
                // only where the caller uses it.
                return bundle != null ? (T) bundle.getSerializable(name) : null;
            }


            @Override
            public void writeValue(Bundle bundle, String name, T value) {
                Intrinsics.checkNotNullParameter(bundle, "bundle");
                Intrinsics.checkNotNullParameter(name, "name");
                bundle.putSerializable(name, value);
            }
        };
    }


    public static final ReadWriteProperty<Fragment, String> stringArg(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$stringArg");
        return new FragmentBundleProperty<String>() {

            @Override
            public String readValue(Bundle bundle, String name) {
                Intrinsics.checkNotNullParameter(name, "name");
                // A missing key and a null bundle both give null.
                return bundle != null ? bundle.getString(name) : null;
            }


            @Override
            public void writeValue(Bundle bundle, String name, String value) {
                Intrinsics.checkNotNullParameter(bundle, "bundle");
                Intrinsics.checkNotNullParameter(name, "name");
                bundle.putString(name, value);
            }
        };
    }


    /**
     * Reads throw a NullPointerException when the wrapped delegate returns null; writes are passed
     * straight through, null values included.
     */
    public static final <T> ReadWriteProperty<Fragment, T> nonNull(Fragment fragment, final ReadWriteProperty<? super Fragment, T> delegate) {
        Intrinsics.checkNotNullParameter(fragment, "$this$nonNull");
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        return new ReadWriteProperty<Fragment, T>() {
            @Override
            public T getValue(Fragment thisRef, KProperty<?> property) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                T result = delegate.getValue(thisRef, property);
                Intrinsics.checkNotNull(result);
                return result;
            }


            @Override
            public void setValue(Fragment thisRef, KProperty<?> property, T value) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                delegate.setValue(thisRef, property, value);
            }
        };
    }


    /**
     * Example: a fragment whose arguments already hold "id" keeps it and argSetup adds its entries
     * to that same Bundle, while a fragment with no arguments gets an empty one first. The same
     * fragment is returned so the call can be chained after construction.
     */
    public static final <T extends Fragment> T withArguments(T fragment, Function1<? super Bundle, Unit> argSetup) {
        Intrinsics.checkNotNullParameter(fragment, "$this$withArguments");
        Intrinsics.checkNotNullParameter(argSetup, "argSetup");
        // A new Bundle is installed only when getArguments() is null, so existing entries are kept and
        // argSetup adds to them.
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }

        Bundle bundle = fragment.getArguments();
        Intrinsics.checkNotNull(bundle);
        Intrinsics.checkNotNullExpressionValue(bundle, "this.arguments!!");
        argSetup.invoke(bundle);
        return fragment;
    }
}
