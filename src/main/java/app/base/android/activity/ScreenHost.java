/*
 * Builds the screen context in onCreate, restores the saved bundle into its state keeper, and then
 * calls onInit, in that order. onSaveInstanceState writes the keeper's state back into the
 * outgoing bundle.
 */
package app.base.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.base.android.BaseComponent;
import app.base.android.test.context.TestContext;
import app.init.ScreenInit;

import com.obsavo.android.helpers.permission.PermissionHelper;
import com.obsavo.android.helpers.permission.PermissionHelperProvider;

/**
 * Base of the app's screens. It holds the screen's context, keeps its parts' state across
 * recreation, takes its fragments' activity results into its activity result registry, and calls
 * onInit once it is created.
 */
public abstract class ScreenHost extends AppCompatActivity implements ActivityResultProvider, PermissionHelperProvider {
    /**
     * The activity serves as both context and FragmentActivity. There is no fragment helper, and
     * the test action is null. The name, the concrete class's name, is passed on to the request
     * keys.
     */
    private final BaseComponent screenContext = new BaseComponent(getClass().getName(), () -> this, () -> this, null, () -> null) {
        @Override
        public ActivityResultHandler getActivityResultHandler() {
            // Delegates to the activity, so that a subclass's override is what the context
            // returns.
            return ScreenHost.this.getActivityResultHandler();
        }

        @Override
        public PermissionHelper getPermissionHelper() {
            return ScreenHost.this.getPermissionHelper();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: it creates the keeper that the next line restores into. Restoring
        // reaches only the parts registered with the keeper at that moment.
        screenContext.initialize(savedInstanceState);
        screenContext.getStateKeeper().restoreInstanceState(savedInstanceState);
        // A null bundle restores nothing and gives FIRST.
        onInit(savedInstanceState == null ? ScreenInit.FIRST : ScreenInit.RESTORED, savedInstanceState);
    }

    /**
     * Called at the end of onCreate.
     */
    protected void onInit(ScreenInit init, Bundle bundle) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        screenContext.getStateKeeper().saveInstanceState(outState);
    }

    public TestContext getHelper() {
        return screenContext;
    }

    public TestContext getTestContext() {
        return screenContext;
    }

    @Override
    public ActivityResultHandler getActivityResultHandler() {
        // Each call returns a new handler that passes the result to dispatchResult, which delivers
        // it to the launcher registered under that request code.
        return (requestCode, resultCode, data) -> getActivityResultRegistry().dispatchResult(requestCode, resultCode, data);
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        // A new helper is made on each call, bound to this activity.
        return new PermissionHelper(this);
    }
}
