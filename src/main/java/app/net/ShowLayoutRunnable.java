package app.net;

import android.view.View;

import app.ui.SecondBookCaseFragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.log.Logger2;

/**
 * Shows the shared error layout unless it is already visible or the fragment in fragment_layout is
 * a SecondBookCaseFragment.
 */
public final class ShowLayoutRunnable implements Runnable
{
    public final OkHttpTask task;
    public final App app;
    public final MainActivity activity;

    public ShowLayoutRunnable(final OkHttpTask task, final App app, final MainActivity activity)
    {
        this.task = task;
        this.app = app;
        this.activity = activity;
    }
    @Override
    public final void run()
    {
        final App app = this.app;
        try
        {
            // errorShown and resetState change only on the hidden-to-visible step, so
            // repeated failures do not repeat them.
            if ((app.networkAbnormalLayout.getVisibility() != View.VISIBLE) &&
                    !(activity.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment))
            {
                app.networkAbnormalLayout.setVisibility(View.VISIBLE);
                app.errorShown = true;
                app.resetState();
            }
        }
        catch(final Exception e)
        {
            Logger2.error("OkHttpTaskTools.doInBackground(): e = " + e);
            Logger2.error("OkHttpTaskTools.doInBackground(): mUrl = " + task.url);
        }
    }
}
