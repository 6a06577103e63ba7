package app.tracking;

/**
 * The category path of a screen, "cat 0 > cat 1 > cat 2 > cat 3" (cat4 rides along).
 */
public final class AnalyticsParams {
    public final String cat0, cat1, cat2, cat3, cat4;

    public AnalyticsParams(String... cats) {
        cat0 = cats.length > 0 ? cats[0] : null;
        cat1 = cats.length > 1 ? cats[1] : null;
        cat2 = cats.length > 2 ? cats[2] : null;
        cat3 = cats.length > 3 ? cats[3] : null;
        cat4 = cats.length > 4 ? cats[4] : null;
    }
}
