/*
 * Each tap passes a fixed text to Logger2.log and does nothing else.
 */
package app.ui;

import android.view.View;

import app.log.Logger2;

public final class VerificationClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Logger2.log("VerificationCompany.newInstance()");
    }
}
