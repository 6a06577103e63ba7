package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.galmebex.ccstore.R;
import com.galmebex.tools.snslogin.page.Fragment_Member;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A member's own pages from the launch: Facebook login, the terms, the writer's profile, messages and follows. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    static String member(String account) {
        return LaunchedApp.post("https://books.example/dcstore/AccountData", "account=" + account + "&action=select");
    }

    static String follows(String account) {
        return LaunchedApp.post("https://api.example/dcstore/FollowControl", "account=" + account + "&type=0");
    }

    /** What the terms page's web view was given to show (Robolectric's WebView draws nothing). */
    static String termsText(LaunchedApp app) {
        WebView web = app.page().getView() == null ? null : app.page().getView().findViewById(R.id.LoginTermsOfService_webview);
        org.robolectric.shadows.ShadowWebView.LoadData shown = web == null ? null : shadowOf(web).getLastLoadData();
        return shown == null ? "" : shown.data;
    }

    /** (我的 →) the login page's Facebook button; hands back what Facebook's sign-in screen would: a token. */
    static void facebookLogin(LaunchedApp app, String accessToken) {
        if (!(app.page() instanceof Fragment_Member)) app.tap(R.id.llMine);
        app.waitFor("the login page", () -> app.page() instanceof Fragment_Member && app.page().getView() != null);
        app.tap(app.page().getView().findViewById(com.galmebex.tools.snslogin.R.id.member_fb_login));
        Intent fb = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        LoginClient.Request request = fb.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken(accessToken, request.getApplicationId(), "2002", request.getPermissions(), null, null, null, null, null, null);
        shadowOf(app.activity).receiveResult(fb, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        app.waitFor("the login's answer", () -> app.shows("登入成功。") || app.shows("此社群帳號尚未綁定會員"));
    }

    @Test
    public void facebookMemberAgreesToTermsEditsWriterProfileManagesFollowsAndReadsMessages() {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        facebookLogin(app, "fb-writer02");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // writer02 agreed to version 1 of the reader terms: version 2 shows, and agreeing needs the tick.
        app.waitFor("the terms page", () -> app.page() instanceof LoginTermsOfServiceFragment && app.shows("略過")
                && termsText(app).contains("讀者服務條款（第2版）"));
        app.tap("同意");
        assertEquals("請先勾選同意服務條款", ShadowToast.getTextOfLatestToast());
        app.tap("我已閱讀並同意服務條款");
        app.tap("同意");
        app.waitFor("the member page", () -> app.page() instanceof UserInformationFragment && app.shows("作家"));
        assertTrue(member("writer02").contains("\"agree_s_term_ver\":\"2\""));
        // Back leaves the home with its bar, not the terms page again; its 我的 opens the member page.
        app.back();
        app.waitFor("the home's bar", () -> app.page() instanceof HomeFragment && app.view(R.id.llMine) != null);
        app.tap(R.id.llMine);
        app.waitFor("the member page", () -> app.page() instanceof UserInformationFragment && app.shows("作家"));

        // The writer tab's edit: the form holds the profile; the new pen name and the avatar are saved.
        BrowseTest.channel(app, "作家");
        app.waitFor("the writer tab", () -> app.shows("夜行筆者"));
        app.tap(R.id.userinformation_v1_userimage_edit);
        app.waitFor("the filled form", () -> app.page() instanceof WriterModifyFragment && app.shows("夜行筆者") && app.shows("寫懸疑小說的作者"));
        assertTrue(app.shows("writer02@example.com"));  // 帳號: the email, as on the reader's form
        // A word of three characters committed at the end of a pen name (30 at most) or introduction (300) one short: each keeps its first characters up to its limit.
        String about = ((android.widget.EditText) app.view(R.id.UserIntroduction_et)).getText().toString();
        for (int limit : new int[]{30, 300}) {
            android.widget.EditText field = (android.widget.EditText) app.view(limit == 30 ? R.id.UserName_et : R.id.UserIntroduction_et);
            field.setText("一".repeat(limit - 1));
            field.setSelection(limit - 1);
            field.getText().insert(limit - 1, "夜行筆");
            assertEquals("一".repeat(limit - 1) + "夜", field.getText().toString());
        }
        app.type(R.id.UserIntroduction_et, about);
        app.type(R.id.UserName_et, "夜行作家");
        // The upload failing (the server out of reach): 儲存失敗 is told and the form stays with what was typed.
        try (AdsAndProfileTest.OutOfReach cut = new AdsAndProfileTest.OutOfReach("AccountData")) {
            app.tap("確認修改");
            app.waitFor("儲存失敗", () -> "儲存失敗".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(app.page() instanceof WriterModifyFragment && app.shows("夜行作家"));
        app.tap("確認修改");
        app.waitFor("the saved name", () -> app.page() instanceof UserInformationFragment && app.shows("夜行作家"));
        assertTrue(member("writer02").contains("\"writer_nickname\":\"夜行作家\""));
        assertTrue(member("writer02").contains("writer_avatar_writer02.jpg"));
        // The writer menu's 創作入門 opens its book.
        app.waitFor("the writer menu", () -> app.shows("創作入門"));
        app.tap("創作入門");
        BrowseTest.bookPage(app, "創作入門");
        app.back();

        // The home marks the system notice unread; writer01 is followed from the author page of his 月下茶館.
        BrowseTest.home(app);
        app.waitFor("the unread mark", () -> app.view(R.id.vNewMsg) != null);
        BrowseTest.channel(app, "排行");
        BrowseTest.tapShown(app, "月下茶館");
        BrowseTest.bookPage(app, "月下茶館");
        app.waitFor("the author row", () -> app.scrollTo("寫奇幻與言情的作者"));
        app.tap(R.id.bookinformation_authorimage_layout);
        app.waitFor("the author page", () -> app.page() instanceof AuthorDataFragment && app.shows("關注"));
        app.tap("關注");
        app.waitFor("following", () -> app.shows("關注中"));
        // A work opened there, then back: still followed.
        BrowseTest.tapShown(app, "月下茶館");
        BrowseTest.bookPage(app, "月下茶館");
        app.back();
        app.waitFor("the author page again", () -> app.page() instanceof AuthorDataFragment && app.shows("寫奇幻與言情的作者"));
        assertTrue(app.shows("關注中"));

        // The messages: the point notice, the feed with the followed writer01's news, then his row on the follow page.
        BrowseTest.home(app);
        app.tap(R.id.rlMsg);
        app.waitFor("the point notice", () -> app.page() instanceof MessageFragment && app.shows("作家回饋"));
        BrowseTest.channel(app, "動態消息");
        app.waitFor("the feed", () -> app.shows("系統公告：春季活動開跑。"));
        for (int swipe = 0; swipe < 5 && !app.scrollTo("新作品《月下茶館》完結了！"); swipe++) app.swipeUp(R.id.MessageDynamic_recycler);
        assertTrue(app.shows("新作品《月下茶館》完結了！"));
        // A work's news opens that work (not the book viewed last) by its cover.
        app.scrollTo("《星河旅人》第四章上線。");
        app.tap(((android.view.View) app.find("《星河旅人》第四章上線。").getParent()).findViewById(R.id.adapter_MessageDynamic_bookimageview));
        BrowseTest.bookPage(app, "星河旅人");
        String score = LaunchedApp.post("https://story.example/dcstore/Score", "type=2&id=1001");  // its own score, as the server counts it
        app.waitFor("its own chapters and score", () -> score.contains("\"average_score\":\"" + ((android.widget.TextView) app.activity.findViewById(R.id.bookinformation_Score1)).getText() + "\"")
                && app.scrollTo("第四章 新大陸") && app.scrollTo("第一章 出發") && !app.scrollTo("上篇"));
        app.back();
        app.waitFor("the feed again", () -> app.page() instanceof MessageFragment && app.shows("關注管理"));
        app.tap("關注管理");
        app.waitFor("the followed writer", () -> app.page() instanceof MessageFollowFragment && app.shows("星河筆者"));
        app.tap(R.id.adapter_MessageFollowManagementAuthor_notify);
        assertTrue(app.shows("關閉接收星河筆者的訊息?"));
        app.tap("關閉訊息通知");
        app.waitFor("muted", () -> follows("writer02").contains("\"is_cancel_writer_message\":\"Y\""));
        app.idle(1000);  // the app's answer too
        app.tap(R.id.adapter_MessageFollowManagementAuthor_notify);
        assertTrue(app.shows("開啟接收星河筆者的訊息?"));
        app.tap("取消");
        app.tap("取消關注");
        assertTrue(app.shows("取消關注星河筆者的訊息 ?"));
        app.tap("確定");
        app.waitFor("unfollowed", () -> !app.shows("星河筆者") && follows("writer02").contains("\"follow_writer_list\":[]"));

        // Back on the home, everything is read: no mark.
        app.back();
        app.back();
        app.waitFor("the home", () -> app.page() instanceof HomeFragment && app.view(R.id.rlMsg) != null);
        app.idle(2000);
        assertNull(app.view(R.id.vNewMsg));
    }

    @Test
    public void unboundFacebookIsRefusedAndSkippingNeverAgreedTermsOffersAgreeOrLogout() {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        facebookLogin(app, "fb-nobody");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.page() instanceof Fragment_Member);
        // reader04 never agreed to any terms: the page shows at once; its skip offers agreeing or logging out.
        facebookLogin(app, "fb-reader04");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor("the terms page", () -> app.page() instanceof LoginTermsOfServiceFragment && app.shows("略過"));
        app.tap("略過");
        assertTrue(app.shows("同意服務條款"));
        app.tap("不同意並登出");
        app.waitFor("the home, logged out", () -> app.page() instanceof HomeFragment);
        app.tap(R.id.llMine);
        app.waitFor("the login page again", () -> app.page() instanceof Fragment_Member);
        assertTrue(member("reader04").contains("\"agree_s_term_ver\":\"\""));
    }
}
