/*
 * Abstract base holding a flag that starts false, a Boolean consumer and a copy-on-write list of
 * a_2; subclasses implement a().
 */
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class i_2 {
    public e0.a_2<Boolean> c;

    public final CopyOnWriteArrayList<a_2> b = new CopyOnWriteArrayList<>();

    public boolean a = false;

    public abstract void a();
}
