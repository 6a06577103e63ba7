/*
 * Hides the app's loading view only while it is VISIBLE, so a view already INVISIBLE or GONE keeps
 * its state; exceptions are printed and otherwise ignored.
 */
package app.net;

import android.view.View;

import com.galmebex.ccstore.app.App;

public final class HideViewRunnable implements Runnable
{
    public final App app;

    public HideViewRunnable(final App app)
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
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }
}
