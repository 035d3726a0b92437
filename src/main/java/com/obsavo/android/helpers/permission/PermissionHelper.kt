package com.obsavo.android.helpers.permission

import android.app.Activity

/**
 * The permissions of one screen.
 */
class PermissionHelper(val activity: Activity)
