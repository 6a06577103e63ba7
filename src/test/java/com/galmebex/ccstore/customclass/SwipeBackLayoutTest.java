/*
 * Starts the app, opens the search page and swipes it right twice: ten pixels short of a third of
 * the page's width keeps the page, and ten pixels past it returns to the store home.
 */
package com.galmebex.ccstore.customclass;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmebex.ccstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.HomeFragment;
import app.ui.LaunchedApp;
import app.ui.SearchFragment;

/** A page in a SwipeBackLayout_V1 (here the search page) goes back on a right swipe of a third of its width. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackLayoutTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    @Test
    public void rightSwipeOfAThirdOfTheWidthGoesBack() {
        LaunchedApp app = LaunchedApp.start();
        app.tap(R.id.search_btn);
        app.waitFor("the search page", () -> app.page() instanceof SearchFragment && app.page().getView() != null);
        View page = app.page().getView();
        // The two swipes bracket the back distance, so the test fails if that distance moves more
        // than ten pixels either way.
        app.swipeRight(page, page.getWidth() / 3 - 10);
        assertTrue("a shorter swipe keeps the page", app.page() instanceof SearchFragment);
        app.swipeRight(page, page.getWidth() / 3 + 10);
        app.waitFor("the store home again", () -> app.page() instanceof HomeFragment);
    }
}
