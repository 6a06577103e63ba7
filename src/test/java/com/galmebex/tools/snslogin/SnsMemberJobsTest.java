package com.galmebex.tools.snslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.galmebex.tools.snslogin.view.FBCheckFragment;
import com.galmebex.tools.snslogin.page.Fragment_WebMember;
import com.galmebex.tools.snslogin.verify.VerifyActivity;
import com.galmebex.tools.snslogin.view.MemberListActivity;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The member module's SNS login, binding and verify screens against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SnsMemberJobsTest {
    MemberListActivity act;
    org.robolectric.android.controller.ActivityController<MemberListActivity> screen;

    /** Runs the main looper while the module's requests answer, until done; fails after 20 s. */
    static void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (!done.getAsBoolean()) fail("Timed out waiting for " + what);
    }

    /** A finger's touch at the view's middle, through its window: whatever lies on top there takes it. */
    static void tap(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // laid out, as the screen shows it
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(new android.graphics.Rect()))
            fail("A finger can't reach " + v + ": not shown, no size or off the screen");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An ID token of the given member's email, new on each run (the server binds it once). */
    static String idToken(String email) {
        String claims = "{\"email\":\"" + email + "\",\"iat\":" + System.nanoTime() + "}";
        return "h." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".s";
    }

    /** As a host app starts the SNS login (the Facebook SDK is started by its provider). */
    void openMemberList() {
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.galmebex.ccstore.FacebookInitProvider");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberListActivity.class)
                .putExtra("siteName", "app_ccstore").putExtra("channelId", "line-channel").putExtra("googleClinetId", "ccstore-web-client");
        screen = Robolectric.buildActivity(MemberListActivity.class, intent).setup();
        act = screen.get();
    }

    /** The check found the member of the token's email: type the password on the binding page. */
    JSONObject bindAndGetResult(String password) throws Exception {
        waitFor("the binding page", () -> page() instanceof FBCheckFragment && page().getView() != null);
        EditText field = page().getView().findViewById(R.id.password_editText);
        tap(field);
        field.setText(password);
        tap(page().getView().findViewById(R.id.button_submit));
        return result();
    }

    Fragment page() {
        return act.getSupportFragmentManager().findFragmentById(R.id.member_list_fragment);
    }

    JSONObject result() throws Exception {
        waitFor("the member list to answer its caller", () -> act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        JSONObject member = new JSONObject(shadowOf(act).getResultIntent().getStringExtra(MemberListActivity.MEMBER_DATA_JSON));
        assertTrue(member.getString("cookies"), member.getString("cookies").contains("um2="));
        return member;
    }

    @Test
    public void memberWebLoginPageReturnsTheMember() throws Exception {
        openMemberList();
        tap(act.findViewById(R.id.member_list_udn_btn));
        waitFor("the web login page", () -> page() instanceof Fragment_WebMember && page().getView() != null);
        WebView web = page().getView().findViewById(R.id.member_webview);
        // Robolectric's WebView loads nothing, so the test is the browser: it fills in the login page
        // (login.jsp), posts its form, keeps the cookies and hands the answer page's text to the app's
        // script interface, as that page's script does.
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        String form = new String(page.openStream().readAllBytes());
        URL action = new URL(page, form.replaceFirst("(?s).*action=\"([^\"]+)\".*", "$1"));
        HttpURLConnection post = (HttpURLConnection) action.openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("account=reader01&password=reader123".getBytes());
        String body = new String(post.getInputStream().readAllBytes());
        for (int i = 1; post.getHeaderFieldKey(i) != null; i++)
            if (post.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie")) CookieManager.getInstance().setCookie(action.toString(), post.getHeaderField(i));
        ((Fragment_WebMember.MyJavaInterface) shadowOf(web).getJavascriptInterface("AndroidEDNFunction")).loginResult(body);
        waitFor("the login's answer", () -> ShadowDialog.getLatestDialog() != null);
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("reader01", result().getString("account"));
    }

    @Test
    public void phoneIsVerifiedWithTheCodeSentBySms() throws Exception {
        Path log = Paths.get("stubs/server/build/server.log");
        long before = Files.size(log);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class)
                .putExtra("phone", "0900000002").putExtra("cas_id", "writer01").putExtra("site", "app_ccstore").putExtra("isOfficial", true);
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        // Opening the page sends the code; the stand-in has no SMS gateway and logs it.
        String[] sms = new String[1];
        waitFor("the SMS code", () -> (sms[0] = tail(log, before)).contains("SMS to 0900000002: "));
        String code = sms[0].replaceFirst("(?s).*SMS to 0900000002: (\\d{4}).*", "$1");
        tap(verify.findViewById(R.id.editCode));  // a finger on the boxes raises the keyboard
        for (char digit : code.toCharArray()) ((EditText) verify.findViewById(R.id.editCode)).setText(String.valueOf(digit));
        waitFor("the check's answer", () -> ShadowDialog.getLatestDialog() != null);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(shadowOf(verify).getResultIntent().getBooleanExtra("isSuccess", false));
    }

    @Test
    public void aCodePastedAfterOneTypedDigitFillsOnlyTheFourBoxes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class)
                .putExtra("phone", "0900000002").putExtra("cas_id", "writer01").putExtra("site", "app_ccstore").putExtra("isOfficial", true);
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        EditText field = verify.findViewById(R.id.editCode);
        tap(field);
        field.setText("5");
        // The user copies the code from the SMS and pastes it into the field.
        ((android.content.ClipboardManager) verify.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("sms", "1234"));
        field.onTextContextMenuItem(android.R.id.paste);
        shadowOf(Looper.getMainLooper()).idle();
        int[] boxes = {R.id.txtCode1, R.id.txtCode2, R.id.txtCode3, R.id.txtCode4};
        StringBuilder shown = new StringBuilder();
        for (int id : boxes) shown.append(((android.widget.TextView) verify.findViewById(id)).getText());
        assertEquals("5123", shown.toString());
    }

    static String tail(Path log, long from) {
        try {
            byte[] all = Files.readAllBytes(log);  // a restart of the server starts a new log
            return new String(all, from > all.length ? 0 : (int) from, all.length - (from > all.length ? 0 : (int) from));
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void lineLoginBindsTheMemberOfItsEmail() throws Exception {
        openMemberList();
        System.setProperty("linesdk.idToken", idToken("writer@example.com"));
        tap(act.findViewById(R.id.member_list_line_btn));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("writer01", bindAndGetResult("writer123").getString("account"));
    }

    @Test
    public void googleBindingBindsTheAccountChosenAmongTwoOfOneEmail() throws Exception {
        openMemberList();
        tap(act.findViewById(R.id.member_list_google_btn));
        // Google's sign-in screen runs in Play services, which this host lacks (the tap starts
        // nothing here): the system hands the activity what that screen answers, under the request
        // code the tap uses (1).
        Constructor<SignInCredential> c = SignInCredential.class.getDeclaredConstructor(String.class, String.class, String.class,
                String.class, android.net.Uri.class, String.class, String.class, String.class,
                com.google.android.gms.fido.fido2.api.common.PublicKeyCredential.class);
        c.setAccessible(true);
        Intent data = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status");
        SafeParcelableSerializer.serializeToIntentExtra(c.newInstance("twins@example.com", null, null, null, null, null,
                idToken("twins@example.com"), null, null), data, "sign_in_credential");
        shadowOf(act).callOnActivityResult(1, Activity.RESULT_OK, data);
        // twin01 and twin02 share the e-mail: the page offers both; the user picks the second.
        waitFor("the two accounts to choose from", () -> page() instanceof FBCheckFragment && page().getView() != null);
        RadioGroup choices = page().getView().findViewById(R.id.radiogroup);
        assertEquals(2, choices.getChildCount());
        // Submit before choosing an account leaves the page as it is.
        tap(page().getView().findViewById(R.id.button_submit));
        assertTrue(page() instanceof FBCheckFragment);
        tap(choices.getChildAt(1));
        assertEquals("twin02", bindAndGetResult("twin222").getString("account"));
    }

    void facebookLogin(String accessToken) {
        openMemberList();
        answerFacebookLogin(accessToken);
    }

    /** Taps FB and hands back what Facebook's login screen would: an access token. */
    void answerFacebookLogin(String accessToken) {
        tap(act.findViewById(R.id.member_list_fb_btn));
        Intent fb = shadowOf(act).getNextStartedActivityForResult().intent;
        LoginClient.Request request = fb.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken(accessToken, request.getApplicationId(), "1001", request.getPermissions(), null, null, null, null, null, null);
        shadowOf(act).receiveResult(fb, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
    }

    @Test
    public void aPhoneTurnedOnTheLoginPageStillLogsInWithFacebook() throws Exception {
        openMemberList();
        act = screen.recreate().get();  // the system builds the page again, its fragments from their saved state
        answerFacebookLogin("fb-reader01");
        assertEquals("reader01", result().getString("account"));
    }

    @Test
    public void facebookLoginLogsInABoundAccountAndBindsAnother() throws Exception {
        facebookLogin("fb-reader01");
        assertEquals("reader01", result().getString("account"));
        // An unbound token (the stand-in reads its email, as the real server asks Facebook) binds writer01.
        facebookLogin(idToken("writer@example.com"));
        assertEquals("writer01", bindAndGetResult("writer123").getString("account"));
    }
}
