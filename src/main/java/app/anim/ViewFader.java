package app.anim;

import android.view.View;

/** Takes a view off the screen once its fade-out animation has played. */
public final class ViewFader implements Runnable {
    public final View view;

    public ViewFader(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
