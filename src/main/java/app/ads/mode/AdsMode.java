/*
 * Maps text labels to ad display modes, matching them without regard to case.
 */
package app.ads.mode;

@SuppressWarnings("unused")
public enum AdsMode {

    BEFORE("przed"),
    AFTER("po"),
    NONE("brak"),
    BOTH("przed_i_po"),

    ON("true"),
    OFF("false"),
    ;

    private final String label;

    AdsMode(String label) {
        this.label = label;
    }

    /**
     * Returns the first constant whose label equals the input ignoring case. Null or unmatched
     * input yields NONE, so "TRUE" gives ON and "x" gives NONE.
     */
    public static AdsMode fromLabel(String label) {
        if (label != null) {
            for (AdsMode adsMode : AdsMode.values()) {
                if (label.equalsIgnoreCase(adsMode.label)) {
                    return adsMode;
                }
            }
        }
        return NONE;
    }
}
