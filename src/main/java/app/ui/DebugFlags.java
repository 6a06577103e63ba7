package app.ui;

/**
 * Switch for debugging code paths; off in every build.
 */
public final class DebugFlags {
    public static boolean enabled = false;
}
