package app.tracking;

/**
 * One GA4 screen: its name, event category, site, content group and category path. previousPage
 * is filled in when the screen is shown, from the screen shown before it.
 */
public final class AnalyticsEvent {
    public final String screenName;
    public final String eventCategory;
    public final Object site;
    public final String contentGroup;
    public final AnalyticsParams category;
    public String previousPage;

    public AnalyticsEvent(String screenName, String eventCategory, Object site, String contentGroup, AnalyticsParams category) {
        this.screenName = screenName;
        this.eventCategory = eventCategory;
        this.site = site;
        this.contentGroup = contentGroup;
        this.category = category;
    }
}
