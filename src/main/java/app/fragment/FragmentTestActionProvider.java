/*
 * Lazy provider, handed to BaseComponent by FragmentComponent, that fetches a test action from the
 * fragment's current activity each time it is invoked.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.finanteq.test.testactions.actions.TestAction;

import app.base.android.activity.ScreenHost;
import app.base.android.test.context.TestContext;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FragmentTestActionProvider extends Lambda<TestAction> implements Function0<TestAction> {
    final Fragment fragment;

    FragmentTestActionProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    // the test action of the hosting screen, or null when the host has none
    @Override
    public final TestAction invoke() {
        TestAction result;
        TestAction testAction = null;
        label21:
        {
            FragmentActivity activity = this.fragment.getActivity();
            boolean isScreenHost = activity instanceof ScreenHost;
            // A non-ScreenHost activity, or no activity at all, becomes null, so the cast below
            // cannot fail and the method ends up returning null.
            if (!isScreenHost) {
                activity = null;
            }

            ScreenHost screenHost = (ScreenHost) activity;
            if (screenHost != null) {
                TestContext testContext = screenHost.getTestContext();
                if (testContext != null) {
                    testAction = testContext.getTestAction();
                    // Jumps past the early return to the end of the labelled block, returning the
                    // TestContext's action, which may itself be null.
                    break label21;
                }
            }

            result = null;
            return result;
        }

        result = testAction;
        return result;
    }
}
