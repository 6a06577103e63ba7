package app.net;

import android.view.View;

import com.galmebex.ccstore.app.App;

/**
 * OkHttpTask posts this only for a null result, not for an empty body: the tab bar comes back, so
 * the user can leave for another tab (the bookshelf works offline). Exceptions are printed and
 * ignored.
 */
public final class ShowViewRunnable implements Runnable
{
    public final App app;

    public ShowViewRunnable(final App app)
    {
        this.app = app;
    }


    @Override
    public final void run()
    {
        final App app = this.app;
        try
        {
            if (app.bottomView.getVisibility() != View.VISIBLE)
            {
                app.bottomView.setVisibility(View.VISIBLE);
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }
}
