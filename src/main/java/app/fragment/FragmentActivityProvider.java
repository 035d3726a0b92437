package app.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FragmentActivityProvider extends Lambda<androidx.fragment.app.e_2>
        implements Function0<androidx.fragment.app.e_2> {
    final Fragment fragment;

    FragmentActivityProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final androidx.fragment.app.e_2 invoke() {
        // Unlike the context provider, this returns a null from n() as it is, without a check.
        return fragment.n();
    }
}
