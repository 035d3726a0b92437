package app.base.common.result;

import android.content.Intent;

/**
 * Receives the result of a request started for one.
 */
public interface ResultCallback {
    void onResult(int resultCode, Intent data);
}
