package com.galmebex.tools.snslogin.viewmodel;

import android.view.View;

/**
 * Handles the clicks the member layouts bind to their "presenter" variable.
 */
public interface ClickPresenter {
    void onClick(View view);
}
