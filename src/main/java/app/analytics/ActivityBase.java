package app.analytics;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Tracks where the activity is in its lifecycle in lifecycleFlags (1 created, 2 started,
 * 4 resumed) and calls a hook after each of those steps.
 */
public abstract class ActivityBase extends AppCompatActivity {
    public int lifecycleFlags;

    public void onCreateHook() { }

    public void onStartHook() { }

    public void onResumeHook() { }

    /** The locale the app's texts are shown in. */
    public Locale getLocale() {
        return Locale.getDefault();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleFlags |= 1;
        onCreateHook();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleFlags |= 2;
        onStartHook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleFlags |= 4;
        onResumeHook();
    }

    @Override
    protected void onPause() {
        lifecycleFlags &= ~4;
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleFlags &= ~2;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleFlags &= ~1;
        super.onDestroy();
    }
}
