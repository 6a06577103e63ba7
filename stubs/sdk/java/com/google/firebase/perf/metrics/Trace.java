// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, not served by the registry):
// a named trace; nothing is measured or sent.
package com.google.firebase.perf.metrics;

public class Trace {
    public Trace(String name) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void putAttribute(String attribute, String value) {
    }
}
