package app.base.android.test.context;

import androidx.activity.result.ActivityResultRegistry;

import app.common.core.saver.InstanceStateSaver;

import com.finanteq.test.testactions.actions.TestAction;

import ui.state.CounterStateSaver;

/**
 * What a screen or a fragment offers its parts: the FileProvider's authority, the keys and the
 * registry for activity result requests, the keeper of their saved state, and its test action.
 */
public interface TestContext {
    String getFileProvider();

    CounterStateSaver getRequestKeys();

    ActivityResultRegistry getLauncherRegistry();

    InstanceStateSaver getStateKeeper();

    TestAction getTestAction();
}
