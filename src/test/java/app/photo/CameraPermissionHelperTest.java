package app.photo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraPermissionHelperTest {

    @Test
    public void pickedPictureIsSavedAndReadBackAtUploadSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 2560x1440 photo, as the gallery hands it to the note and avatar editors.
        Bitmap picked = Bitmap.createBitmap(2560, 1440, Bitmap.Config.ARGB_8888);
        CameraPermissionHelper.CaptureTarget saved = CameraPermissionHelper.saveBitmap(picked, activity);
        Bitmap read = CameraPermissionHelper.readBitmap(activity, saved);
        assertEquals(1280, read.getWidth());
        assertEquals(720, read.getHeight());
    }
}
