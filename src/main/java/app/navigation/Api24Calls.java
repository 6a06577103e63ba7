/*
 * Static wrappers over API 24 framework calls: FrameMetrics duration reads in nanoseconds, plus
 * CompletableFuture and LocaleList helpers.
 */
package app.navigation;

import android.os.LocaleList;
import android.view.FrameMetrics;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public final class Api24Calls {
    public static long drawDuration(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(FrameMetrics.DRAW_DURATION);
    }

    public static void thenAccept(CompletableFuture completableFuture, Consumer consumer) {
        // The consumer runs only if the future completes normally, and it receives the future's
        // result.
        completableFuture.thenAccept(consumer);
    }

    /**
     * The arguments come in (other, list) order, and a null other gives false.
     */
    public static boolean localeListEquals(Object other, LocaleList localeList) {
        return localeList.equals(other);
    }

    public static long unknownDelayDuration(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION);
    }
}
