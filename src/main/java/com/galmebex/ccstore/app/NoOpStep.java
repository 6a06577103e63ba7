/*
 * Empty Runnable; running it has no effect, including when NoOpDelay schedules it.
 */
package com.galmebex.ccstore.app;

public final class NoOpStep implements Runnable{

    @Override
    public void run() { };
}
