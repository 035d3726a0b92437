/*
 * Fragment-specific BaseComponent: it passes the fragment's class name and four providers built
 * around the fragment to the base class, and resolves the activity-result handler and permission
 * helper by locating a provider from the fragment through ComponentLocator.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import com.obsavo.android.helpers.permission.PermissionHelper;
import com.obsavo.android.helpers.permission.PermissionHelperProvider;

import app.base.android.BaseComponent;
import app.base.android.activity.ActivityResultHandler;
import app.base.android.activity.ActivityResultProvider;
import ui.state.ComponentLocator;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentComponent extends BaseComponent {

    private final Fragment fragment;

    @Override
    public ActivityResultHandler getActivityResultHandler() {
        // Located again on each call rather than cached, so the result follows whatever
        // ComponentLocator finds for the fragment at that moment.
        return ComponentLocator.locate(this.fragment, ActivityResultProvider.class).getActivityResultHandler();
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        return ComponentLocator.locate(this.fragment, PermissionHelperProvider.class).getPermissionHelper();
    }

    public FragmentComponent(Fragment fragment) {

        super(fragment.getClass().getName(), new FragmentContextProvider(fragment), new FragmentActivityProvider(fragment), new FragmentHelper(fragment), new FragmentTestActionProvider(fragment));
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
