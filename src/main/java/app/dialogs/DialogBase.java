/*
 * Base for panel helpers: it keeps the non-null FragmentActivity whose views subclasses bind and
 * which they finish.
 */
package app.dialogs;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public class DialogBase {
    private final FragmentActivity activity;

    public DialogBase(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }
}
