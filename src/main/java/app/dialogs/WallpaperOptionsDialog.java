/*
 * Binds the click listeners of an options panel in the activity's own layout. Later, cancel and
 * close run the onDismiss callback; exit finishes the activity; confirm launches the rate-app
 * action, then dismisses and finishes.
 */
package app.dialogs;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.AppIds;

import com.obsavo.wallpaper_support.actions.RateAppAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class WallpaperOptionsDialog extends DialogBase {
    private final Function0<Unit> onDismiss;

    public WallpaperOptionsDialog(FragmentActivity activity, Function0<Unit> onDismiss) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        this.onDismiss = onDismiss;
    }

    /**
     * Exposed so the anonymous listeners below can reach the callback.
     */
    public final Function0<Unit> getOnDismiss() {
        return this.onDismiss;
    }

    /**
     * Call this only after the layout holding these ids is set, because each findViewById result
     * is used without a null check.
     */
    public final void bindClicks() {
        getActivity().findViewById(AppIds.optionsLater).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                WallpaperOptionsDialog.this.getOnDismiss().invoke();
            }
        });
        getActivity().findViewById(AppIds.optionsExit).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Exit skips onDismiss and goes straight to finishing the activity.
                WallpaperOptionsDialog.this.getActivity().finish();
            }
        });
        getActivity().findViewById(AppIds.optionsCancel).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                WallpaperOptionsDialog.this.getOnDismiss().invoke();
            }
        });
        getActivity().findViewById(AppIds.optionsClose).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                WallpaperOptionsDialog.this.getOnDismiss().invoke();
            }
        });
        getActivity().findViewById(AppIds.optionsConfirm).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Runs in this order: the rate action is launched, onDismiss runs while the
                // activity is still open, then the activity finishes.
                new RateAppAction(WallpaperOptionsDialog.this.getActivity()).launch();
                WallpaperOptionsDialog.this.getOnDismiss().invoke();
                WallpaperOptionsDialog.this.getActivity().finish();
            }
        });
    }
}
