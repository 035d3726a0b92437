/*
 * Opens the app's private SharedPreferences file, named from the package name plus "_PREFS", and
 * exposes it for reads; writes go through edit, which hands one fresh editor to a callback and
 * then applies it.
 */
package app.device.storage;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AppPreferences {
    private SharedPreferences preferences;

    public AppPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(context.getPackageName() + "_PREFS",
                        Context.MODE_PRIVATE);
        Intrinsics.checkNotNull(sharedPreferences);
        this.preferences = sharedPreferences;
    }


    public final void edit(Function1<? super SharedPreferences.Editor, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        SharedPreferences.Editor editor = this.preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "this");
        // If action throws, apply is never reached and none of its changes are stored; apply
        // itself updates memory at once and writes to disk in the background.
        action.invoke(editor);
        editor.apply();
    }

    public final SharedPreferences getPreferences() {
        return preferences;
    }
}
