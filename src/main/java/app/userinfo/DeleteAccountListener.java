package app.userinfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmebex.ccstore.app.App;

/**
 * Menu row 申請刪除帳號 of the reader and writer pages: the request goes to customer service by
 * mail, naming the account.
 */
public final class DeleteAccountListener implements View.OnClickListener {
    public final Activity activity;

    public DeleteAccountListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:service@store.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "申請刪除帳號");
        intent.putExtra(Intent.EXTRA_TEXT, "帳號：" + ((App) activity.getApplication()).account);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no mail application on this device
        }
    }
}
