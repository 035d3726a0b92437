package app.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FragmentContextProvider extends Lambda<Context> implements Function0<Context> {
    final Fragment fragment;

    FragmentContextProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Context invoke() {
        // Throws when getContext() is null at invoke time, rather than passing null on.
        Context context = this.fragment.getContext();
        Intrinsics.checkNotNull(context);
        return context;
    }
}
