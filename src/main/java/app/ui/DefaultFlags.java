package app.ui;

/**
 * Build flavor switch that the original build set from BuildConfig.GT_Type. This build has no such
 * flavor, so the flag stays off.
 */
public final class DefaultFlags {
    public static final boolean defaultFlag = false;
}
