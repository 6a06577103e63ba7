/*
 * Static wrappers for API 24 framework calls: three read one FrameMetrics duration each, in
 * nanoseconds, one requests drag-and-drop permissions for an Activity, and one completes a future
 * with a GraphResponse.
 */
package app.navigation;

import android.app.Activity;
import android.view.DragEvent;
import android.view.FrameMetrics;

import com.facebook.GraphResponse;

import java.util.concurrent.CompletableFuture;

public final class Api24MetricsCalls {
    public static long totalDuration(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION);
    }

    public static void requestDragAndDropPermissions(Activity activity, DragEvent dragEvent) {
        activity.requestDragAndDropPermissions(dragEvent);
    }

    public static void complete(CompletableFuture completableFuture, GraphResponse graphResponse) {
        // If the future is already completed, this call leaves its value unchanged.
        completableFuture.complete(graphResponse);
    }

    public static long syncDuration(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(FrameMetrics.SYNC_DURATION);
    }

    public static long animationDuration(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION);
    }
}
