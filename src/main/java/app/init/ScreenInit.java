package app.init;

/**
 * How a screen is being created: for the first time, or again from its saved state.
 */
public enum ScreenInit {
    FIRST,
    RESTORED
}
