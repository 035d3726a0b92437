/*
 * Fills a suggestion panel that lives in the activity's own layout, binding up to three suggestion
 * images and four buttons. Later, cancel and close all run the onDismiss callback given at
 * construction, while exit finishes the activity. Tapping a shown suggestion opens its wallpaper
 * through SuggestionClickListener.
 */
package app.dialogs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.AppIds;

import com.eltevel.core.models.api.Suggestion;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SuggestionsDialog extends DialogBase {
    private final Function0<Unit> onDismiss;

    public SuggestionsDialog(FragmentActivity activity, Function0<Unit> onDismiss) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        this.onDismiss = onDismiss;
    }

    /**
     * Looks the image view up inside the given container. If the id is absent the slot is left
     * alone; if the suggestion is null the view is hidden; otherwise it loads the image URL and
     * gets a click listener.
     */
    private final void bindSuggestion(View view, Suggestion suggestion, int viewId) {
        SimpleDraweeView simpleDraweeView = view.findViewById(viewId);
        if (simpleDraweeView == null) {
            return;
        }
        if (suggestion != null) {
            simpleDraweeView.setImageURI(suggestion.imageUrl);
            simpleDraweeView.setOnClickListener(new SuggestionClickListener(suggestion, simpleDraweeView, this, suggestion));
            return;
        }
        // No suggestion for this slot
        simpleDraweeView.setVisibility(View.GONE);
    }

    public final Function0<Unit> getOnDismiss() {
        return this.onDismiss;
    }

    public final void showSuggestions(List<? extends Suggestion> list) {
        // Listeners are set on views found in the activity, not in a separate dialog window, and
        // calling this again replaces them.
        getActivity().findViewById(AppIds.suggestionsLater).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                SuggestionsDialog.this.getOnDismiss().invoke();
            }
        });
        getActivity().findViewById(AppIds.suggestionsExit).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                SuggestionsDialog.this.getActivity().finish();
            }
        });
        getActivity().findViewById(AppIds.suggestionsCancel).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                SuggestionsDialog.this.getOnDismiss().invoke();
            }
        });
        getActivity().findViewById(AppIds.suggestionsClose).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                SuggestionsDialog.this.getOnDismiss().invoke();
            }
        });
        LinearLayout suggestions = getActivity().findViewById(AppIds.suggestions);
        // Throws if the suggestions container is not in the activity's layout.
        Intrinsics.checkNotNullExpressionValue(suggestions, "suggestions");
        View view = suggestions;
        // getOrNull lets a short or null list hide the empty slots. A two-item list shows slots
        // one and two and hides slot three, and items after the third are never shown.
        bindSuggestion(view, list == null ? null : CollectionsKt.getOrNull(list, 0), AppIds.suggestion1);
        bindSuggestion(view, list == null ? null : CollectionsKt.getOrNull(list, 1), AppIds.suggestion2);
        bindSuggestion(view, list != null ? CollectionsKt.getOrNull(list, 2) : null, AppIds.suggestion3);
    }
}
