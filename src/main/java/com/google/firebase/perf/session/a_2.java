/*
 * Runnable that passes three captured values to a static method picked by tag a. Tag 0 calls
 * SessionManager.a with a SessionManager, a Context and a PerfSession. Tag 1 calls GaugeManager.a
 * with a GaugeManager, a String and an ApplicationProcessState. Any other value calls
 * TransportManager.a with a TransportManager, a GaugeMetric and an ApplicationProcessState.
 */
package com.google.firebase.perf.session;

import android.content.Context;

import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;

public final class a_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    
    /**
     * The tag is the second argument. b, c and d must have the types the chosen branch casts to,
     * or run throws ClassCastException.
     */
    public a_2(final Object b, final int a, final Object c, final Object d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
    
    @Override
    public final void run() {
        final int a = this.a;
        final Object d = this.d;
        final Object c = this.c;
        final Object b = this.b;
        switch (a) {
            default: {
                TransportManager.a((TransportManager)b, (GaugeMetric)c, (ApplicationProcessState)d);
                return;
            }
            case 1: {
                GaugeManager.a((GaugeManager)b, (String)c, (ApplicationProcessState)d);
                return;
            }
            case 0: {
                SessionManager.a((SessionManager)b, (Context)c, (PerfSession)d);
                return;
            }
        }
    }
}
