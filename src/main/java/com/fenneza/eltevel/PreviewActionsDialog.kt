/*
 * Builds a dialog with a digits-only field. On OK, the typed number is written to the page
 * LiveData that all PreviewViewModels share through Events, so the screen moves to that page.
 */
package com.fenneza.eltevel

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.eltevel.backgrounds.R

/**
 * Asks for a page number and shows that page of the category.
 */
class PreviewActionsDialog(private val activity: Activity, private val previewViewModel: PreviewViewModel) {

    fun show() {
        // toIntOrNull still guards the digits-only field: empty text or a value too large for Int,
        // such as 99999999999, yields null, and the dialog closes without changing the page.
        val pageNumber = EditText(activity).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        AlertDialog.Builder(activity)
            .setTitle(R.string.go_to_page)
            .setView(pageNumber)
            .setPositiveButton(R.string.ok) { _, _ ->
                pageNumber.text.toString().toIntOrNull()?.let { previewViewModel.pageLiveData.value = it }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
