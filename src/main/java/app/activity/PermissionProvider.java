/*
 * Shared stateless factory that turns the Unit trigger from the permission stream into a
 * permission request. BaseWallpaperActivity passes its instance to the storage permission
 * launcher.
 */
package app.activity;

import android.Manifest;

import com.obsavo.android.helpers.permission.PermissionRequest;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PermissionProvider extends Lambda<PermissionRequest> implements Function1<Unit, PermissionRequest> {
    public static final PermissionProvider instance = new PermissionProvider();

    PermissionProvider() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final PermissionRequest invoke(Unit it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // A new request is built on each call, and its list always holds just the storage-write
        // permission.
        return new PermissionRequest(CollectionsKt.listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
