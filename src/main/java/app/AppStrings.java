package app;

import com.eltevel.backgrounds.R;

/**
 * The string resources that the shared code names.
 */
public final class AppStrings {
    public static final int interstitialAdUnitId = R.string.interstitial_ad_unit_id;
    public static final int shareMessage = R.string.share_message;
    public static final int permissionDenied = R.string.permission_denied;

    private AppStrings() {
    }
}
