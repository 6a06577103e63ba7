/*
 * Thin static wrappers, each forwarding to one Android framework method added in API level 23, so
 * calling them on an older device fails. Two of them fix an argument: the permission check always
 * asks about UPDATE_DEVICE_STATS, and the LayerDrawable call always targets index 1, the second
 * layer.
 */
package app.navigation;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.view.Gravity;

public final class Api23Calls {
    public static int checkUpdateDeviceStatsPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

    public static void setBigLargeIcon(Notification.BigPictureStyle bigPictureStyle, Icon icon) {
        bigPictureStyle.bigLargeIcon(icon);
    }

    public static void centerSecondLayer(LayerDrawable layerDrawable) {
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void setIncludePad(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }
}
