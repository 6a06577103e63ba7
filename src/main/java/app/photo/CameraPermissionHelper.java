package app.photo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes pictures with the camera or picks them from the gallery, and reads, turns upright and
 * saves the bitmaps the pages show and upload.
 */
public final class CameraPermissionHelper {
    /** Longest side, in pixels, of a bitmap read back by readBitmap. */
    static final int MAX_SIDE = 1280;

    /** Where a picture is, as a uri Picasso and the content resolver can open. */
    public static final class CaptureTarget {
        public final Uri source;

        public CaptureTarget(Uri source) {
            this.source = source;
        }
    }

    /**
     * Tells why the camera is needed, then asks for it; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void showRationale(final Activity activity, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setMessage("拍照需要使用相機權限")
                .setPositiveButton("確定", (dialog, which) -> ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA}, requestCode))
                .show();
    }

    /** Starts the camera writing into a new media store entry; the result comes to requestCode. */
    public static CaptureTarget createCaptureTarget(Activity activity, int requestCode) {
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
        return new CaptureTarget(uri);
    }

    /** Opens the gallery; the picked image's uri comes back in the result data of requestCode. */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** The image at uri, or null if it cannot be read. */
    public static Bitmap loadBitmap(Activity activity, Uri uri) {
        if (uri == null) return null;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The picture of target scaled to at most MAX_SIDE and turned as its EXIF orientation says. */
    public static Bitmap readBitmap(Activity activity, CaptureTarget target) {
        Bitmap bitmap = target == null ? null : loadBitmap(activity, target.source);
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        try (InputStream in = activity.getContentResolver().openInputStream(target.source)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Saves bitmap as a JPEG in the app's pictures folder; null if it cannot be written. */
    public static CaptureTarget saveBitmap(Bitmap bitmap, Activity activity) {
        if (bitmap == null) return null;
        File file = new File(activity.getExternalFilesDir("Pictures"), "picked_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return new CaptureTarget(Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
