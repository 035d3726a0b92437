package com.obsavo.android.helpers.permission;

/**
 * A host that offers its permission helper to the fragments it holds.
 */
public interface PermissionHelperProvider {
    PermissionHelper getPermissionHelper();
}
