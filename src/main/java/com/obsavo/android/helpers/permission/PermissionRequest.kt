package com.obsavo.android.helpers.permission

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.finanteq.test.testactions.actions.TestAction

/**
 * Asks for the given permissions; the result is true only when every one of them was granted.
 */
class PermissionRequest(val permissions: List<String>) : TestAction<Boolean> {

    override fun createIntent(context: Context): Intent =
        ActivityResultContracts.RequestMultiplePermissions().createIntent(context, permissions.toTypedArray())

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        val results = ActivityResultContracts.RequestMultiplePermissions().parseResult(resultCode, intent)
        return results.isNotEmpty() && results.values.all { it }
    }
}
