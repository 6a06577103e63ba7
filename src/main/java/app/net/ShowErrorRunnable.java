package app.net;

import android.view.View;

import com.galmebex.ccstore.app.App;

/**
 * Used for timeouts. Hides the progress view first, then shows the error layout, setting
 * errorShown and calling resetState only if the layout was not already visible.
 */
public final class ShowErrorRunnable implements Runnable
{
    public final App app;

    public ShowErrorRunnable(final App app)
    {
        this.app = app;
    }


    @Override
    public final void run()
    {
        final App app = this.app;
        try
        {
            if (app.loadingView.getVisibility() == View.VISIBLE)
            {
                app.loadingView.setVisibility(View.GONE);
            }

            if (app.networkAbnormalLayout.getVisibility() != View.VISIBLE)
            {
                app.networkAbnormalLayout.setVisibility(View.VISIBLE);
                app.errorShown = true;
                app.resetState();
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }
}
