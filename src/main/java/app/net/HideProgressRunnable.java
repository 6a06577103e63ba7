/*
 * Runnable for the UI thread that hides the app's loading view unconditionally, even if it is
 * already gone; exceptions are printed and otherwise ignored.
 */
package app.net;

import android.view.View;

import com.galmebex.ccstore.app.App;

public final class HideProgressRunnable implements Runnable
{
    public final App app;

    public HideProgressRunnable(final App app)
    {
        this.app = app;
    }


    @Override
    public final void run()
    {
        final App app = this.app;
        try
        {
            app.loadingView.setVisibility(View.GONE);
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }
}
