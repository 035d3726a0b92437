package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FragmentActivityProvider extends Lambda<FragmentActivity>
        implements Function0<FragmentActivity> {
    final Fragment fragment;

    FragmentActivityProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final FragmentActivity invoke() {
        // Unlike the context provider, this returns a null from getActivity() as it is, without a check.
        return fragment.getActivity();
    }
}
