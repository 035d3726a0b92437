/*
 * Republishes the exit panels' view ids from the generated R class as static int constants. Both
 * panels have later, exit, cancel and close ids. The options panel adds a confirm id, and the
 * suggestions panel adds its container and three suggestion slots.
 */
package app;

import com.eltevel.backgrounds.R;

/**
 * The ids of the exit panels' views in the main screen's layout.
 */
public final class AppIds {
    public static final int optionsLater = R.id.options_later;
    public static final int optionsExit = R.id.options_exit;
    public static final int optionsCancel = R.id.options_cancel;
    public static final int optionsClose = R.id.options_close;
    public static final int optionsConfirm = R.id.options_confirm;
    public static final int suggestionsLater = R.id.suggestions_later;
    public static final int suggestionsExit = R.id.suggestions_exit;
    public static final int suggestionsCancel = R.id.suggestions_cancel;
    public static final int suggestionsClose = R.id.suggestions_close;
    public static final int suggestions = R.id.suggestions;
    public static final int suggestion1 = R.id.suggestion1;
    public static final int suggestion2 = R.id.suggestion2;
    public static final int suggestion3 = R.id.suggestion3;

    /**
     * No instances: the class only holds constants.
     */
    private AppIds() {
    }
}
