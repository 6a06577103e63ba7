package app.userinfo;

import app.model.PageType;

/**
 * A page that can close itself; defaultPage is the page the app falls back to.
 */
public interface NavigationState {
    PageType defaultPage = PageType.HomeFragment;

    void dismissPage();
}
