/*
 * Acts on a tap in PublishFragment's cover-source dialog. It reads the first label in items and
 * starts a camera capture, opens the gallery, or shows the preset covers. It dismisses the dialog
 * after each of these actions.
 */
package app.ui;

import com.galmebex.ccstore.app.ui.PublishFragment;

import android.app.Dialog;
import android.view.View;

import app.photo.CameraPermissionHelper;

public final class DialogItemClickListener implements View.OnClickListener {
    public final PublishFragment fragment;
    public final String[] items;
    public final Dialog dialog;

    public DialogItemClickListener(PublishFragment fragmentRef, String[] data, Dialog dialogRef) {
        this.fragment = fragmentRef;
        this.items = data;
        this.dialog = dialogRef;
    }

    @Override
    public final void onClick(final View view) {
        // Only items[0] is read, so the action depends on that label and not on which view was
        // tapped; an empty array throws here.
        String chosenItem = this.items[0];
        Dialog localDialogRef = this.dialog;
        PublishFragment fragmentRef = this.fragment;
        if (chosenItem == "相機拍攝") {
            // The capture target from CameraPermissionHelper is stored in the fragment's
            // cameraImageUri before the dialog closes.
            fragmentRef.cameraImageUri = CameraPermissionHelper.createCaptureTarget(fragmentRef.getActivity(), 8);
            localDialogRef.dismiss();
        } else if (chosenItem == "上傳圖片") {
            CameraPermissionHelper.openGallery(fragmentRef.getActivity(), 9);
            localDialogRef.dismiss();
        } else if (chosenItem == "選擇預設封面") {
            fragmentRef.app.handlePresetCover("show");
            localDialogRef.dismiss();
        }
    }
}
