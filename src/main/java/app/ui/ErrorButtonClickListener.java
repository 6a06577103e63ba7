/*
 * Handles a tap on an error row's button. It acts only when the fragment in R.id.fragment_layout
 * is a UserInfoConsumerRecordsFragment. It logs a Firebase event with no parameters, then passes
 * the row position and its point id to that fragment's onActivityResult, as extras on the
 * activity's own intent.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import java.util.ArrayList;

public final class ErrorButtonClickListener implements View.OnClickListener {
    public final ErrorBindRunnable runnable;
    public ErrorButtonClickListener(ErrorBindRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public final void onClick(View view){
        BundleAndLogHelpers.appendAndLog(new StringBuilder("按下 "), this.runnable.task.adapter.titles[this.runnable.task.position], "UserInformation_v1_ConsumerRecords_TransactionRecords_adapter");
        FragmentManager fragmentManager = this.runnable.task.adapter.app.fragmentManager;
        if ((fragmentManager.findFragmentById(R.id.fragment_layout) instanceof UserInfoConsumerRecordsFragment)) {
            ArrayList eventKeys = new ArrayList();
            ArrayList eventValues = new ArrayList();
            ((MainActivity) this.runnable.task.adapter.activity).logFirebaseEvent("ecommerce_repair", eventKeys, eventValues);
            UserInfoConsumerRecordsFragment fragment = (UserInfoConsumerRecordsFragment) fragmentManager.findFragmentById(R.id.fragment_layout);
            Bundle bundle = new Bundle();
            bundle.putInt("position", this.runnable.task.position);
            bundle.putString("pointId", this.runnable.task.adapter.bookIds[this.runnable.task.position]);
            if (DebugFlags.enabled) {
                // this branch always ends in a NullPointerException
                throw null;
            }
            Intent intent = this.runnable.task.adapter.activity.getIntent();
            // putExtras adds to the activity's own intent, so these extras stay on it after the
            // call.
            intent.putExtras(bundle);
            // Result code -1 is Activity.RESULT_OK; the fragment is called directly, not through
            // the framework.
            fragment.onActivityResult(20181227, -1, intent);
        }
    }
}
