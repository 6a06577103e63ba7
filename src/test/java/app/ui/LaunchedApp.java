package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.tools.snslogin.page.AddAccountActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app started as the README's start does (App, then MainActivity from the manifest, a fresh
 * install), driven the way a user drives it: taps on the views that show a text or carry an id,
 * typing, dialog buttons and the back key. Needs stubs/server running.
 */
public class LaunchedApp {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    LaunchedApp(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** A fresh install started online; returns once the store home shows. */
    public static LaunchedApp start() {
        LaunchedApp app = launch();
        app.waitFor("the store home", () -> app.page() instanceof HomeFragment && app.page().getView() != null);
        return app;
    }

    /** A start without network (what was stored before stays). */
    public static LaunchedApp startOffline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LaunchedApp app = launch();
        app.idle(3000);
        return app;
    }

    static LaunchedApp launch() {
        app.store.StoreDbHelper.database = null;  // each test is a fresh install: no earlier login is restored
        // Robolectric starts no provider the manifest declares: the SDKs' providers are started
        // under their manifest authorities, as the device would at the app's start.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.galmebex.ccstore.com.squareup.picasso");
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.galmebex.ccstore.FacebookInitProvider");
        return new LaunchedApp(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** A link tapped in another app (ACTION_VIEW with the link as data): the activity whose filter takes it gets it (MainActivity, singleTask, runs: onNewIntent). */
    public void openLink(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo taker = activity.getPackageManager().resolveActivity(view, 0);
        assertNotNull("No activity takes " + url, taker);
        controller.newIntent(view.setClassName(activity, taker.activityInfo.name));
        idle(300);
    }

    /** The page MainActivity shows in its fragment layout. */
    public Fragment page() {
        return activity.fragmentManager.findFragmentById(R.id.fragment_layout);
    }

    /** Runs the main looper and lets the app's background requests answer, until done; fails after 30 s. */
    public void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            if (done.getAsBoolean()) return;
            idle(100);
        }
        if (!done.getAsBoolean()) fail("Timed out waiting for " + what + "; page " + (page() == null ? null
                : page().getClass().getSimpleName()) + " shows " + texts());
    }

    /**
     * At a test's end: the requests and worker threads it left running deliver their answers while
     * the app is still up, so that none lands in the next test's start (where Robolectric has no app).
     */
    public static void settle() {
        for (int quiet = 0, i = 0; quiet < 3 && i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
            boolean working = false;  // a plain worker thread or an AsyncTask still running
            for (Thread t : Thread.getAllStackTraces().keySet())
                working |= t.getState() == Thread.State.RUNNABLE && (t.getName().startsWith("Thread-") || t.getName().startsWith("AsyncTask #"));
            quiet = working ? 0 : quiet + 1;
        }
    }

    public void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame(activity.getWindow().getDecorView());
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** What a drawn frame does that Robolectric skips: a scroll under way (a pager turning to a tapped tab) moves on. */
    static void frame(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) frame(((ViewGroup) view).getChildAt(i));
    }

    /** The roots a user sees: the showing dialogs (newest first), then the activity's window. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow() != null) roots.add(dialogs.get(i).getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The texts the screen shows (dialogs first), in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) texts(root, texts);
        return texts;
    }

    /** A view a user sees: shown, and at least partly inside the screen. */
    static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && onScreen(view) && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
    }

    public boolean shows(String text) {
        return find(text) != null;
    }

    /** The view on screen whose text is text (else one that contains it), or null. */
    public TextView find(String text) {
        TextView contains = null;
        for (View root : roots()) {
            List<TextView> found = new ArrayList<>();
            find(root, text, found);
            for (TextView v : found) if (v.getText().toString().equals(text)) return v;
            if (contains == null && !found.isEmpty()) contains = found.get(0);
        }
        return contains;
    }

    static void find(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && onScreen(view) && ((TextView) view).getText().toString().contains(text)) found.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
    }

    /** The view of this id on screen, looked up in the dialogs, then the activity. */
    public View view(int id) {
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null && onScreen(v)) return v;
        }
        return null;
    }

    /** Scrolls the view with this text (else one that contains it) onto the screen, as a user's swipe does; false if nothing holds the text. */
    public boolean scrollTo(String text) {
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            all(root, all);
            View contains = null;
            for (View v : all)
                if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text) && across(v)) {
                    if (((TextView) v).getText().toString().equals(text)) { contains = v; break; }
                    if (contains == null) contains = v;
                }
            if (contains != null) {
                contains.requestRectangleOnScreen(new android.graphics.Rect(0, 0, contains.getWidth(), contains.getHeight()), true);
                idle(200);
                return true;
            }
        }
        return false;
    }

    /** Whether the view lies across the screen's width (not on a pager's page beside the one shown). */
    static boolean across(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0] + v.getWidth() > 0 && at[0] < v.getRootView().getWidth();
    }

    /** A finger swiping up over the view with this id: the list or page under it scrolls on. */
    public void swipeUp(int id) {
        View v = view(id);
        assertNotNull("No view shown with id " + id, v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, from = at[1] + v.getHeight() * 0.8f, to = at[1] + v.getHeight() * 0.2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++)
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, to, 0));
        idle(1000);
    }

    static void all(View view, List<View> all) {
        all.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), all);
    }

    /** Taps the view showing text as a finger does: a touch at its middle. */
    public void tap(String text) {
        View v = find(text);
        if (v != null && v.getRootView() == activity.getWindow().getDecorView()) {  // a user looks for it once the loading circle has gone
            waitFor("the loading layer to go", () -> view(R.id.API_custom_progress_layout) == null);
            v = find(text);
        }
        assertNotNull("Nothing shows " + text + " among " + texts(), v);
        tap(v);
    }

    public void tap(int id) {
        View v = view(id);
        assertNotNull("No view shown with id " + id, v);
        tap(v);
    }

    /** A finger's touch at the view's middle, through its window: whatever lies on top there takes it. */
    public void tap(View v) {
        if (v.getRootView() == activity.getWindow().getDecorView())  // a user waits for the loading circle to go
            waitFor("the loading layer to go", () -> view(R.id.API_custom_progress_layout) == null);
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(shown))
            fail("A finger can't reach " + v + ": not shown, no size or off the screen");
        if (shown.width() < v.getWidth() || shown.height() < v.getHeight()) {  // partly off the screen: a user scrolls it on first
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle(200);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(200);
    }

    /** A finger laid on the view's middle and held there for a second before it lifts (a long press a gesture detector sees). */
    public void hold(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1000);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    /** A finger laid on the view a quarter in from its left edge and dragged right by dx pixels. */
    public void swipeRight(View v, int dx) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 4f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(300);
    }

    /**
     * A finger swiped across the screen over the view, direction -1 to the left, 1 to the right;
     * the touches go to the view itself (Robolectric gives a web view no size to hit).
     */
    public void swipeAcross(View v, int direction) {
        int width = activity.getWindow().getDecorView().getWidth();
        float from = width * (direction < 0 ? 0.95f : 0.05f), y = 100;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, from + direction * width * 0.18f * i, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, from + direction * width * 0.9f, y, 0));
        idle(300);
    }

    /** Answers the gallery the app opened with a picture picked there (a PNG of width x height at this uri). */
    public void pickPicture(String uri, int width, int height) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri picture = android.net.Uri.parse(uri);
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(png.toByteArray()));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picture));
    }

    public void type(int id, String text) {
        View v = view(id);
        assertNotNull("No field shown with id " + id, v);
        ((EditText) v).setText(text);
    }

    /** A finger's tap on the field, then the keys typed into it. */
    void typeInto(View field, String text) {
        tap(field);
        ((EditText) field).setText(text);
    }

    /** Presses a button of the newest dialog: AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
    public void dialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("No dialog shows", d);
        View b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        tap(b);
    }

    public void back() {
        activity.onBackPressed();
        idle(300);
    }

    /** From anywhere: the member tab, then 新增帳號 and the login form, as a member logs in. Ends on the member page. */
    public void logIn(String account, String password) {
        tap(R.id.llMine);
        logInOnTheLoginPage(account, password);
        waitFor("the logged-in member page", () -> page() instanceof UserInformationFragment && page().getView() != null);
    }

    /** Logs in with the login page's form, the login page being on screen. */
    public void logInOnTheLoginPage(String account, String password) {
        waitFor("the member page", () -> page() instanceof com.galmebex.tools.snslogin.page.Fragment_Member && page().getView() != null);
        tap(page().getView().findViewById(com.galmebex.tools.snslogin.R.id.member_add_account));
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        ActivityController<AddAccountActivity> add = Robolectric.buildActivity(AddAccountActivity.class, form).setup();
        idle(300);
        View login = add.get().getWindow().getDecorView();
        typeInto(login.findViewById(com.galmebex.tools.snslogin.R.id.editText_udn_email), account);
        typeInto(login.findViewById(com.galmebex.tools.snslogin.R.id.editText_udn_password), password);
        tap(login.findViewById(com.galmebex.tools.snslogin.R.id.button_AddUdnAccount));
        // The login's answer is a dialog of the login form (the home's first-run guide may show too).
        androidx.appcompat.app.AlertDialog[] answer = new androidx.appcompat.app.AlertDialog[1];
        waitFor("the login's answer", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof androidx.appcompat.app.AlertDialog && d.isShowing() && d.getOwnerActivity() != activity)
                    answer[0] = (androidx.appcompat.app.AlertDialog) d;
            return answer[0] != null;
        });
        tap(answer[0].getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        if (!add.get().isFinishing()) {
            List<String> shown = new ArrayList<>();
            texts(add.get().getWindow().getDecorView(), shown);
            fail("The login form stays open: " + shown);
        }
        controller.resume();
    }

    /** What the server stand-in answers to a form posted to url (to check what it stored). */
    public static String post(String url, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
