/*
 * Click handler for one suggestion image that opens the suggested wallpaper by its wallpaperId
 * through a WallpaperOpener on the dialog's activity.
 */
package app.dialogs;

import android.view.View;

import app.navigation.WallpaperOpener;

import com.eltevel.core.models.api.Suggestion;
import com.facebook.drawee.view.SimpleDraweeView;

final class SuggestionClickListener implements View.OnClickListener {
    final Suggestion item;
    final Suggestion suggestion;
    final SimpleDraweeView imageView;
    final SuggestionsDialog dialog;

    SuggestionClickListener(Suggestion suggestion, SimpleDraweeView imageView, SuggestionsDialog dialog, Suggestion item) {
        this.suggestion = suggestion;
        this.imageView = imageView;
        this.dialog = dialog;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        new WallpaperOpener(this.dialog.getActivity()).open(this.suggestion.wallpaperId);
        // The current activity finishes right after the open call, so the suggestion screen closes
        // once the wallpaper is opened.
        this.dialog.getActivity().finish();
    }
}
