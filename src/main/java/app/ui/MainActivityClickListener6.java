package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainActivityClickListener6 implements View.OnClickListener {
        public final MainActivity activity;

        public MainActivityClickListener6(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // noBoughtText is read when the click happens, not when the listener is created.
            MainActivity.selectFilterOption(activity, activity.noBoughtText);
        }
    }
