/*
 * Runs one of two actions for StickyNoteEditFragment. With action 0, it checks the camera
 * permission and either asks for it or shows a rationale. Once the permission is granted, it shows
 * a dialog with two radio choices whose OK and cancel listeners share the chosen text. Any other
 * action sets app.isLoading and starts a background thread that runs UiUpdateRunnable.
 */
package app.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmebex.ccstore.R;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.photo.CameraPermissionHelper;

public final class PermissionDialogRunnable implements Runnable {

    private final StickyNoteEditFragment ctx;
    private final int action;

    public PermissionDialogRunnable(StickyNoteEditFragment ctx, int action) {
        this.action = action;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        if (action == 0) {
            if (ContextCompat.checkSelfPermission(ctx.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // After an earlier denial a rationale is shown instead, and the permission is not
                // requested on this pass.
                if (ActivityCompat.shouldShowRequestPermissionRationale(ctx.getActivity(), Manifest.permission.CAMERA)) {
                    CameraPermissionHelper.showRationale(ctx.getActivity(), 6);
                } else {
                    // This pass ends without the dialog. The dialog appears only when run is
                    // called again with the permission granted.
                    ActivityCompat.requestPermissions(ctx.getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            10001);
                }
            } else {
                final Dialog dialog = new Dialog(ctx.getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customerdialog);

                TextView title = dialog.findViewById(R.id.dialog_tv);
                title.setText("");
                title.setVisibility(View.GONE);
                final RadioGroup rdg2 = dialog.findViewById(R.id.radio_group);
                ArrayList<String> list = new ArrayList<>(Arrays.asList("拍照", "相機膠捲"));
                for (int k = 0; k < list.size(); k++) {
                    RadioButton rb2 = new RadioButton(ctx.getActivity());
                    rb2.setButtonDrawable(R.drawable.radio);
                    rb2.setPadding(40, 20, 0, 20);
                    rb2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ctx.getActivity().getResources().getDimension(R.dimen.H3));
                    rb2.setText(list.get(k));
                    rdg2.addView(rb2);
                }
                dialog.show();

                // A one-element array lets the radio listener store the selection and the OK and
                // cancel listeners read it, since they can only share a final reference. It starts
                // as an empty string.
                final String[] _choose = new String[1];
                _choose[0] = "";

                rdg2.setOnCheckedChangeListener(new RadioSelectionListener(_choose));

                TextView btn_cancel = dialog.findViewById(R.id.radio_group_cancle);
                btn_cancel.setOnClickListener(new PermissionCancelClickListener(_choose, dialog));

                TextView btn_ok = dialog.findViewById(R.id.radio_group_ok);
                btn_ok.setOnClickListener(new PhotoChoiceClickListener(ctx, _choose, dialog));
            }
            return;
        }
        // isLoading is set before the thread starts, so it is already true when UiUpdateRunnable
        // runs.
        ctx.app.isLoading = true;
        new Thread(new UiUpdateRunnable(ctx, Boolean.TRUE, 8)).start();
    }
}
