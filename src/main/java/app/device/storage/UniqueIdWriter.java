/*
 * Editor callback handed to AppPreferences.edit that stores one id string under the unique-app-id
 * key; invoke casts its argument to an editor, writes, and returns Unit as Function1 requires.
 */
package app.device.storage;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UniqueIdWriter extends Lambda implements Function1 {
    final String id;

    UniqueIdWriter(String id) {
        super(1);
        this.id = id;
    }

    public final void write(SharedPreferences.Editor editor) {
        Intrinsics.checkNotNullParameter(editor, "$receiver");
        editor.putString("DeviceConfigComponent.UNUQUE_APP_ID", id);
    }

    @Override
    public Object invoke(Object o) {
        write((SharedPreferences.Editor) o);
        return Unit.INSTANCE;
    }
}
