/*
 * Inflates the word-count page's layout, sizes its ring view and draws it onto a recording canvas,
 * then checks the two arcs drawn: a full 360-degree frame, and a progress arc that starts at -90
 * degrees (twelve o'clock) and sweeps 35 percent of a full turn.
 */
package com.galmebex.ccstore.customclass;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.galmebex.ccstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircularProgressViewTest {

    @Test
    public void wordCountRingSweepsItsShareOfAFullTurnFromTwelveOClock() {
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.fragment_editorcreativetools, null);
        CircularProgressView ring = root.findViewById(R.id.tasks_view);
        // Without a layout the view has no size to draw in, so a 200 by 200 square gives it its
        // bounds.
        ring.layout(0, 0, 200, 200);
        // 350 of 1000 words, as the word count page sets it.
        ring.setProgress(35);
        final List<float[]> arcs = new ArrayList<>();
        // The anonymous Canvas records each drawArc call's start and sweep angles instead of
        // drawing, so the order and angles of the arcs can be checked.
        ring.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs.add(new float[]{startAngle, sweepAngle});
            }
        });
        // The full frame ring, then the progress arc.
        assertEquals(2, arcs.size());
        assertEquals(360f, arcs.get(0)[1], 0.01f);
        assertEquals(-90f, arcs.get(1)[0], 0.01f);
        // 35 percent of a full turn is 0.35 × 360 = 126 degrees.
        assertEquals(126f, arcs.get(1)[1], 0.01f);
    }
}
