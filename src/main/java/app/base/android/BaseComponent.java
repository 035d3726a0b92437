package app.base.android;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.result.ActivityResultRegistry;
import androidx.fragment.app.FragmentActivity;

import app.base.android.activity.ActivityResultHandler;
import app.base.android.test.context.TestContext;
import app.common.core.saver.InstanceStateSaver;
import app.fragment.FragmentHelper;

import com.finanteq.test.testactions.actions.TestAction;
import com.obsavo.android.helpers.permission.PermissionHelper;

import kotlin.jvm.functions.Function0;

import ui.state.CounterStateSaver;

/**
 * The context of one screen or fragment, named for the keys of its saved state. Its context and
 * activity are asked for only when needed.
 */
public abstract class BaseComponent implements TestContext {
    private final String name;
    private final Function0<? extends Context> contextProvider;
    private final Function0<? extends FragmentActivity> activityProvider;
    private final FragmentHelper fragmentHelper;
    private final Function0<? extends TestAction> testActionProvider;
    private InstanceStateSaver stateKeeper;
    private CounterStateSaver requestKeys;

    public BaseComponent(String name, Function0<? extends Context> contextProvider,
            Function0<? extends FragmentActivity> activityProvider, FragmentHelper fragmentHelper,
            Function0<? extends TestAction> testActionProvider) {
        this.name = name;
        this.contextProvider = contextProvider;
        this.activityProvider = activityProvider;
        this.fragmentHelper = fragmentHelper;
        this.testActionProvider = testActionProvider;
    }

    /**
     * Makes the state keeper and the request keys, which register with it; the saved state is
     * restored into them later, once every part has registered.
     */
    public void initialize(Bundle savedInstanceState) {
        stateKeeper = new InstanceStateSaver();
        requestKeys = new CounterStateSaver(name, stateKeeper);
    }

    public abstract ActivityResultHandler getActivityResultHandler();

    public abstract PermissionHelper getPermissionHelper();

    @Override
    public InstanceStateSaver getStateKeeper() {
        return stateKeeper;
    }

    @Override
    public CounterStateSaver getRequestKeys() {
        return requestKeys;
    }

    @Override
    public String getFileProvider() {
        return contextProvider.invoke().getPackageName() + ".fileprovider";
    }

    @Override
    public ActivityResultRegistry getLauncherRegistry() {
        return activityProvider.invoke().getActivityResultRegistry();
    }

    @Override
    public TestAction getTestAction() {
        return testActionProvider.invoke();
    }
}
