/*
 * Static wrappers over Android framework calls from API level 23 for icons, views, layer drawables
 * and StaticLayout.Builder. Each one forwards its arguments with at most a reorder or one fixed
 * value.
 */
package app.navigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

public final class Api23LayoutCalls {
    /**
     * Returns 0 when the permission is granted and -1 when it is denied, as PackageManager
     * defines.
     */
    public static int checkAccessMediaLocationPermission(Context context) {
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    /**
     * The arguments arrive as (resId, packageName) and are swapped into the (packageName, resId)
     * order that Icon.createWithResource expects.
     */
    public static Icon createIconWithResource(int resId, String packageName) {
        return Icon.createWithResource(packageName, resId);
    }

    /**
     * The layout always starts at character 0 and runs to end, which is exclusive, so end must lie
     * between 0 and text.length(); for example, end 5 on "Hello world" lays out "Hello".
     */
    public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence text, int end, TextPaint textPaint, int width) {
        return StaticLayout.Builder.obtain(text, 0, end, textPaint, width);
    }

    public static void setScrollIndicators(int indicators, View view) {
        view.setScrollIndicators(indicators);
    }

    public static void setTintMode(Icon icon, PorterDuff.Mode mode) {
        icon.setTintMode(mode);
    }

    public static void setSecondLayerSize(LayerDrawable layerDrawable, int width, int height) {
        // The layer index is fixed at 1, the second layer, and width and height are in pixels.
        layerDrawable.setLayerSize(1, width, height);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void setAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void setHyphenationFrequency(StaticLayout.Builder builder, int frequency) {
        builder.setHyphenationFrequency(frequency);
    }
}
