/*
 * Supplies device-level values: the default locale's language code, an install identifier kept in
 * AppPreferences, and a newly built AppComponent for a given context.
 */
package app.device.storage;

import android.content.Context;

import app.di.AppComponent;

import java.util.Locale;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {


    public final String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "Locale.getDefault().language");
        return language;
    }

    public final String getUniqueAppId(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppPreferences prefs = new AppPreferences(context);
        // This key must match the one UniqueIdWriter writes, or a fresh id would be generated on
        // every call.
        String uniqueId = prefs
                .getPreferences().getString("DeviceConfigComponent.UNUQUE_APP_ID", null);
        // The first call finds no stored value, creates a random UUID and saves it; later calls
        // return the saved one, readable at once because apply updates memory before disk.
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uniqueId, "UUID.randomUUID().toString()");
            prefs.edit(new UniqueIdWriter(uniqueId));
        }
        return uniqueId;
    }

    public final AppComponent createCore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A new AppComponent is built on each call and nothing here keeps it.
        AppComponent appCore = new AppComponent(context);

        return appCore;
    }
}
