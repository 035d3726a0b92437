package com.finanteq.test.testactions.actions;

import android.content.Context;
import android.content.Intent;

/**
 * A request that a screen launches through its activity result registry, and the result it gives.
 */
public interface TestAction<T> {
    Intent createIntent(Context context);

    T parseResult(int resultCode, Intent intent);
}
