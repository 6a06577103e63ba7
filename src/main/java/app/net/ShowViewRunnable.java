package app.net;

import android.view.View;

import com.galmebex.ccstore.app.App;

/**
 * OkHttpTask posts this only for a null result, not for an empty body. Exceptions are printed and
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
            if (app.noResultView.getVisibility() != View.VISIBLE)
            {
                app.noResultView.setVisibility(View.VISIBLE);
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }
}
