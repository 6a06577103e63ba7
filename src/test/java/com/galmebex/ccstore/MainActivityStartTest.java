package com.galmebex.ccstore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.HomeFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch from the manifest: App, then MainActivity's onCreate, the update reminder and the
 * delayed start-up, which opens the store home when online; the home lists the server's books.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void launchReachesStoreHomeWithBooks() throws Exception {
        // This build has no manifest merging: the SDKs' providers are started as a merged manifest would.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment page = null;
        List<String> texts = new ArrayList<>();
        // The start-up runs on the main looper and on AsyncTask threads that answer from the server.
        for (int i = 0; i < 300 && !texts.contains("星河旅人"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            page = activity.fragmentManager.findFragmentById(R.id.fragment_layout);
            texts.clear();
            if (page != null && page.getView() != null) collectTexts(page.getView(), texts);
        }
        System.out.println("Reached " + (page == null ? null : page.getClass().getSimpleName()) + ": " + texts);
        assertTrue(page instanceof HomeFragment);
        assertTrue(texts.contains("星河旅人"));
    }

    @Test
    public void launchOfflineOpensTheBookshelf() {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof app.ui.SecondBookCaseFragment);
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
