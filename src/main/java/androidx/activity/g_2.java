/*
 * Packs many small deferred UI and library actions into one Runnable whose kind code, fixed in the
 * constructor, picks the branch that run() executes on the stored target. Most branches cast the
 * target and call one method. The longer branches recreate an Activity, using a reflective path on
 * Android versions below 28, show the soft keyboard for a view, or update a sticky-note editor's
 * back-press flag and image area.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.UserDataStore;
import com.facebook.bolts.CancellationTokenSource;
import com.google.android.material.search.SearchBar;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.galmebex.ccstore.MainActivity;

import java.lang.reflect.Method;

import app.navigation.d_2;
import app.ui.ImageLoadCallback;
import app.ui.StickyNoteEditFragment;

public final class g_2 implements Runnable {
    public final int a;
    public final Object b;

    public g_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                h_2.a((h_2) this.b);
                break;
            case 1:
                Activity activity = (Activity) this.b;
                int ignored = u.a_2.c;
                // Nothing happens when the activity is already finishing.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    boolean handled = false;
                    // From API 28 on, the plain recreate() is used and the reflective path is
                    // skipped.
                    if (sdkInt >= 28) {
                        Class<?> recreatorClass = u.g_2.a;
                        activity.recreate();
                        handled = true;
                    } else {
                        Class<?> recreatorClass = u.g_2.a;
                        boolean isOreo = sdkInt == 26 || sdkInt == 27;
                        Method method = u.g_2.f;
                        // Reflective recreate; any missing piece or failure falls back to recreate() below.
                        if (!isOreo || method != null) {
                            // Beyond the API 26/27 method check above, this path needs u.g_2.e or
                            // u.g_2.d to be non-null; otherwise handled stays false.
                            if (u.g_2.e != null || u.g_2.d != null) {
                                try {
                                    Object token = u.g_2.c.get(activity);
                                    // A null token or a null receiver leaves handled false, so the
                                    // plain recreate() below runs instead.
                                    if (token != null) {
                                        Object receiver = u.g_2.b.get(activity);
                                        if (receiver != null) {
                                            Application application = activity.getApplication();
                                            // The callbacks object is registered with the
                                            // application before the recreate, and a d_2 holding
                                            // it and the token is queued on handler u.g_2.g rather
                                            // than run inline.
                                            u.g_2.a_2 callbacks = new u.g_2.a_2(activity);
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                            Handler handler = u.g_2.g;
                                            handler.post(new d_2(callbacks, token));
                                            try {
                                                if (sdkInt == 26 || sdkInt == 27) {
                                                    // The reflected method gets the token followed by
                                                    // fixed arguments: two nulls, 0, Boolean.FALSE, two
                                                    // nulls, then Boolean.FALSE twice.
                                                    method.invoke(receiver, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                                } else {
                                                    activity.recreate();
                                                }
                                            } finally {
                                                // Posted in a finally block so the u.e_2 built from
                                                // the application and callbacks is queued even if
                                                // the call above throws; a throw skips handled =
                                                // true, and the catch below swallows it.
                                                handler.post(new u.e_2(application, callbacks));
                                            }
                                            handled = true;
                                        }
                                    }
                                } catch (Throwable unused) {
                                }
                            }
                        }
                    }
                    if (!handled) {
                        activity.recreate();
                        break;
                    }
                }
                break;
            case 2:
                // Flag 0 requests the keyboard with no extra options; the InputMethodManager comes
                // from the view's own context.
                View view = (View) this.b;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                break;
            case 3:
                AppEventQueue.e((FlushReason) this.b);
                break;
            case 4:
                UserDataStore.b((Bundle) this.b);
                break;
            case 5:
                CancellationTokenSource.e((CancellationTokenSource) this.b);
                break;
            // The default label sits between cases 5 and 7, but Java matches every explicit case
            // first, so only kind 6 and unlisted values reach this branch.
            default:
                ((MainActivity) this.b).runPendingTask();
                break;
            case 7:
                SearchBar.b((SearchBar) this.b);
                break;
            case 8:
                MaterialTimePicker.a((MaterialTimePicker) this.b);
                break;
            case 9:
                FirebaseInstallations.b((FirebaseInstallations) this.b);
                break;
            case 10:
                AppStartTrace.h((AppStartTrace) this.b);
                break;
            case 11:
                StickyNoteEditFragment stickyNoteEditFragment = (StickyNoteEditFragment) this.b;
                // The app-wide flag is set before onBackPressed() is called, so whatever handles
                // that back press already sees it as true.
                stickyNoteEditFragment.app.backPressedFromEditor = true;
                stickyNoteEditFragment.getActivity().onBackPressed();
                break;
            case 12:
                StickyNoteEditFragment stickyNoteEditFragment2 = ((ImageLoadCallback) this.b).fragment;
                // The drawable must be a BitmapDrawable: another type throws ClassCastException,
                // and a missing drawable throws NullPointerException.
                if (((BitmapDrawable) stickyNoteEditFragment2.imageView.getDrawable()).getBitmap() == null) {
                    Log.d("EdCreToolStNotesEd", "20180622 bitmap null");
                    // Visibility 0 is View.VISIBLE, so a null bitmap shows the image layout; 8
                    // (View.GONE) in the other branch hides it when a bitmap exists.
                    stickyNoteEditFragment2.imageLayout.setVisibility(0);
                    break;
                } else {
                    Log.d("EdCreToolStNotesEd", "20180622 bitmap not null 如果沒圖片，根本不會進來這");
                    stickyNoteEditFragment2.imageLayout.setVisibility(8);
                    break;
                }
        }
    }
}
