/*
 * Runs Runnables on one Handler's thread after a delay. c() posts each task wrapped in b_3 and
 * returns that wrapper, whose b() removes it again. a() makes a worker a_2 on the same Handler
 * that tags its messages with itself, so its b() can drop all of them at once and refuse later
 * tasks. Throwables from a task go to a6.a_2.b instead of the Handler's thread.
 */
package h5;

import android.os.Handler;
import android.os.Message;

import g5.r_2;

import java.util.concurrent.TimeUnit;

public final class b_2 extends r_2 {
    public static final class a_2 extends r_2.b_2 {
        public final Handler a;
        /**
         * Set by b(); it is volatile so that a schedule call on another thread sees the disposal.
         */
        public volatile boolean b;

        public a_2(Handler handler) {
            super();
            this.a = handler;
        }

        public final i5.b_2 a(Runnable runnable, long delay, TimeUnit unit) {
            if(runnable == null) {
                throw new NullPointerException("run == null");
            }

            if(unit == null) {
                throw new NullPointerException("unit == null");
            }

            // After b(), a worker posts nothing and returns m5.c.INSTANCE.
            if(this.b) {
                return m5.c.INSTANCE;
            }

            b_3 scheduled = new b_3(this.a, runnable);
            Message message = Message.obtain(this.a, scheduled);
            // The worker is the message token, which lets b() remove every pending message of this
            // worker without touching others on the same Handler.
            message.obj = this;
            // The delay is given in unit, so it is turned into milliseconds for the Handler.
            this.a.sendMessageDelayed(message, unit.toMillis(delay));

            // disposed while the message was being posted
            if(this.b) {
                this.a.removeCallbacks(scheduled);
                return m5.c.INSTANCE;
            }

            return scheduled;
        }

        public final void b() {
            this.b = true;
            this.a.removeCallbacksAndMessages(this);
        }
    }

    public static final class b_3 implements Runnable, i5.b_2 {
        public final Handler a;
        public final Runnable b;

        public b_3(Handler handler, Runnable delegate) {
            super();
            this.a = handler;
            this.b = delegate;
        }

        /**
         * Removes the pending post; a task that is already running is not stopped.
         */
        public final void b() {
            this.a.removeCallbacks(this);
        }

        public final void run() {
            try {
                this.b.run();
            }
            catch(Throwable e) {
                a6.a_2.b(e);
            }
        }
    }

    public final Handler a;

    public b_2(Handler handler) {
        super();
        this.a = handler;
    }

    public final i5.b_2 c(Runnable runnable, long delay, TimeUnit unit) {
        if(runnable == null) {
            throw new NullPointerException("run == null");
        }

        if(unit == null) {
            throw new NullPointerException("unit == null");
        }

        b_3 scheduled = new b_3(this.a, runnable);
        // Posted after the delay, turned from unit into milliseconds.
        this.a.postDelayed(((Runnable)scheduled), unit.toMillis(delay));
        return scheduled;
    }

    @Override
    public final r_2.b_2 a() {
        return new a_2(this.a);
    }
}
