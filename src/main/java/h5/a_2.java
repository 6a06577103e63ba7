/*
 * Keeps one b_2 bound to a Handler on the main Looper, created through the nested holder a_3
 * during a_2's static setup. A failure there is passed to e_2.c and thrown, and a() returns the
 * scheduler.
 */
package h5;

import android.os.Handler;
import android.os.Looper;

import z5.e_2;

public final class a_2 {
    public static final b_2 a;

    static {
        b_2 scheduler;
        try {
            scheduler = a_3.a;

            if(scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        }
        catch(Throwable e) {
            throw e_2.c(e);
        }

        a = scheduler;
    }

    public static b_2 a() {
        if(a_2.a == null) {
            throw new NullPointerException("scheduler == null");
        }

        return a_2.a;
    }

    public static final class a_3 {
        public static final b_2 a;

        static {
            a = new b_2(new Handler(Looper.getMainLooper()));
        }
    }

}
