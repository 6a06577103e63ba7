package app.navigation;

import android.app.Activity;
import android.view.DragEvent;
import android.view.FrameMetrics;

import com.facebook.GraphResponse;

import java.util.concurrent.CompletableFuture;

public final class g_2 {
    public static long b(FrameMetrics frameMetrics) {
        // The metric id is passed through unchanged, and the raw long is returned.
        return frameMetrics.getMetric(8);
    }

    public static void j(Activity activity, DragEvent dragEvent) {
        activity.requestDragAndDropPermissions(dragEvent);
    }

    public static void q(CompletableFuture completableFuture, GraphResponse graphResponse) {
        // complete has no effect once the future is done, so only the first response reaches
        // waiting consumers.
        completableFuture.complete(graphResponse);
    }

    public static long u(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(5);
    }

    public static long v(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(2);
    }
}
