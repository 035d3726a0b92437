/*
 * Builds a chooser for ACTION_SEND with text and an optional image stream, and maps the result
 * code to a ShareResult. A file: Uri is rewritten to a content: Uri under the authority package
 * name plus ".fileprovider". getUriForFile throws IllegalArgumentException unless a provider with
 * that authority is configured with a path covering the file.
 */
package com.obsavo.wallpaper_support.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.finanteq.test.testactions.actions.TestAction;

import java.io.File;

/**
 * A share of an image with a text through the system's chooser. A file Uri is handed on through the
 * app's FileProvider, so that the receiving app can read it.
 */
public final class ShareData implements TestAction<ShareResult> {
    private final Uri imageUri;
    private final String text;
    private final String title;
    private final String mimeType;

    public ShareData(Uri imageUri, String text, String title, String mimeType) {
        this.imageUri = imageUri;
        this.text = text;
        this.title = title;
        this.mimeType = mimeType;
    }

    @Override
    public Intent createIntent(Context context) {
        Uri stream = imageUri;
        // A content: Uri passes through unchanged. A null Uri leaves EXTRA_STREAM null, so only
        // the text is shared.
        if (stream != null && "file".equals(stream.getScheme())) {
            stream = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(stream.getPath()));
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_STREAM, stream)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(send, title);
    }

    @Override
    public ShareResult parseResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            return ShareResult.Shared;
        }
        // Any code other than OK or CANCELED, for example a custom result code, counts as Error.
        return resultCode == Activity.RESULT_CANCELED ? ShareResult.Cancelled : ShareResult.Error;
    }
}
