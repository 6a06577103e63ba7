package com.galmebex.ccstore;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.HomeFragment;
import app.ui.LaunchedApp;
import app.ui.SecondBookCaseFragment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the launch from the manifest (App, then MainActivity's onCreate, the update
 * reminder and the delayed start-up), which opens the store home when online; the home lists the
 * server's books. Needs stubs/server running.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @After
    public void settle() { LaunchedApp.settle(); }

    @Test
    public void launchReachesStoreHomeWithBooks() {
        LaunchedApp app = LaunchedApp.start();
        app.waitFor("the server's books", () -> app.shows("星河旅人"));
        System.out.println("Reached " + app.page().getClass().getSimpleName() + ": " + app.texts());
        assertTrue(app.page() instanceof HomeFragment);
    }

    @Test
    public void launchOfflineOpensTheBookshelf() {
        LaunchedApp app = LaunchedApp.startOffline();
        assertTrue(app.page() instanceof SecondBookCaseFragment);
    }

    /** The texts a page shows, none while it has no view. */
    public static List<String> texts(androidx.fragment.app.Fragment page) {
        List<String> texts = new java.util.ArrayList<>();
        if (page != null && page.getView() != null) collectTexts(page.getView(), texts);
        return texts;
    }

    public static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
