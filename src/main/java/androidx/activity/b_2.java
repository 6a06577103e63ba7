/*
 * Bundles several deferred actions into one Runnable: the constructor stores a target object and a
 * kind code, and run() switches on the kind, casts the target and calls the matching action. Kind
 * 0 refreshes a ComponentActivity's menu, and kind 1 builds emoji metadata from a font and reports
 * success or failure to a callback held by its loader. Kinds 2 to 5 each pass the target to one
 * static method of a library class. Kind 6 and any other value not listed fall to the default
 * branch.
 */
package androidx.activity;

import android.content.Context;
import android.graphics.Typeface;

import androidx.emoji2.text.l_2;

import com.facebook.appevents.suggestedevents.ViewObserver;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.facebook.internal.FileLruCache;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.transport.TransportManager;

import java.nio.MappedByteBuffer;

import y.p_2;

public final class b_2 implements Runnable {
    /**
     * Selects the branch that run() takes and never changes after construction.
     */
    public final int a;
    /**
     * Target of the action; its runtime type must match the kind, or the cast in run() throws
     * ClassCastException.
     */
    public final Object b;

    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((ComponentActivity) this.b).invalidateMenu();
                return;
            case 1:
                // Loads the emoji font and hands the resulting metadata to the pending callback.
                l_2.b_2 loader = (l_2.b_2) this.b;
                // Checked under the loader's lock: when loader.h is null, the method returns
                // without fetching or mapping the font.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    c0.m font = loader.d();
                    int resultCode = font.e;
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Any result code other than 0 becomes an exception, which the outer catch
                    // passes to the callback's a(); for example, code 2 produces the message
                    // "fetchFonts result is not OK. (2)".
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    androidx.emoji2.text.n_2 repo;
                    try {
                        int traceState = b0.j_2.a;
                        // Each labelled b0.j_2.a_2.a(...) call has a matching b0.j_2.a_2.b(), and
                        // each catch calls b() before rethrowing, so a failure does not leave the
                        // section open.
                        b0.j_2.a_2.a("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        l_2.a_2 helper = loader.c;
                        Context context = loader.a;
                        // getClass() throws NullPointerException here when loader.c is null.
                        helper.getClass();
                        Typeface typeface = y.h_2.a.b(context, new c0.m[]{font}, 0);
                        MappedByteBuffer buffer = p_2.e(loader.a, font.a);
                        // Both the mapped file and the typeface are required; a null from either
                        // becomes an exception that reaches the failure path below.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            b0.j_2.a_2.a("EmojiCompat.MetadataRepo.create");
                            repo = new androidx.emoji2.text.n_2(typeface, androidx.emoji2.text.m.a(buffer));
                        } catch (Throwable createError) {
                            b0.j_2.a_2.b();
                            throw createError;
                        }
                        b0.j_2.a_2.b();
                    } catch (Throwable buildError) {
                        b0.j_2.a_2.b();
                        throw buildError;
                    }
                    b0.j_2.a_2.b();
                    // loader.h is read again under the lock rather than trusting the check at the
                    // top, because the font work ran without holding it; a null here drops the
                    // result.
                    synchronized (loader.d) {
                        androidx.emoji2.text.f_2.h_2 callback = loader.h;
                        if (callback != null) {
                            callback.b(repo);
                        }
                    }
                    // loader.b() runs after the result is delivered here and after the error is
                    // reported below, so it is called on both outcomes.
                    loader.b();
                } catch (Throwable error) {
                    synchronized (loader.d) {
                        androidx.emoji2.text.f_2.h_2 callback = loader.h;
                        if (callback != null) {
                            callback.a(error);
                        }
                    }
                    loader.b();
                }
                return;
            case 2:
                ViewObserver.a((ViewObserver) this.b);
                return;
            case 3:
                FacebookWebFallbackDialog.d((FacebookWebFallbackDialog) this.b);
                return;
            case 4:
                FileLruCache.a((FileLruCache) this.b);
                return;
            case 5:
                AppStartTrace.j((AppStartTrace) this.b);
                return;
            default:
                TransportManager.b((TransportManager) this.b);
                return;
        }
    }
}
