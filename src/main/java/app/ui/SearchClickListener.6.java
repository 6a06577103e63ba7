package app.ui;

import android.util.Log;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // The search button only logs the tap; nothing else happens.
        Log.e("UserInfoV1WriterMod","onClick --> "+"右上角搜尋 ");

    }
}
