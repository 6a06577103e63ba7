/*
 * Observes fragment lifecycle events for MainActivity. Every callback only forwards to the
 * superclass except onFragmentViewCreated. That one checks which fragment currently sits in
 * R.id.fragment_layout, not the fragment f that raised the event. When that fragment is a
 * Fragment_Member, the top bar and back icon are shown and the bottom view is hidden. The
 * activity's callbackManager and adapterHolder are then handed to the member fragment as its
 * callback manager and login listener.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.tools.snslogin.page.Fragment_Member;

public final class MainFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * The activity whose views, fragmentManager, app and login helpers are touched each time a
     * view is created.
     */
    private final MainActivity activity;

    public MainFragmentCallbacks(MainActivity a) {
        activity = a;
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentActivityCreated(fm, f, savedInstanceState);
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentAttached(fm, f, context);
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        super.onFragmentDetached(fm, f);
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
    }

    @Override
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentPreAttached(fm, f, context);
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        super.onFragmentSaveInstanceState(fm, f, outState);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        MainActivity self = activity;
        // The check runs for the view creation of any fragment reported to these callbacks. So
        // while the member page is current, another fragment's view being created repeats the same
        // setup.
        if (self.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof Fragment_Member) {
            // While the member page is shown, the top bar and back icon are visible and the bottom bar is
            // hidden.
            self.findViewById(R.id.fragment_layout_top).setVisibility(View.VISIBLE);
            self.backActionIcon.setVisibility(View.VISIBLE);
            self.app.bottomView.setVisibility(View.GONE);
            Fragment_Member member = (Fragment_Member) self.fragmentManager.findFragmentById(R.id.fragment_layout);
            if (member != null) {
                // Setting both on each view creation binds them again whenever the member page's
                // view is recreated.
                member.setCallbackManager(self.callbackManager);
                member.setLoginListener(self.adapterHolder);
            }
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
    }
}
