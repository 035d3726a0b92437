package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * The fragment that a component belongs to.
 */
public final class FragmentHelper {
    private final Fragment fragment;

    public FragmentHelper(Fragment fragment) {
        this.fragment = fragment;
    }
}
