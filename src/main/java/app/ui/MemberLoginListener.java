/*
 * Runs when the member-data lookup finishes and does nothing if no member came back. For a member,
 * it passes the id, um2 value and email to the activity, then copies the member's fields onto the
 * first record found under the "MemberAccount" key. It saves that record, inserting when no record
 * exists under the member's own id and updating otherwise. It then hides the back icon, starts an
 * AccountData request whose reply goes to TermsCheckCallback, and asks an attached HomeFragment
 * for the account's activity points.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.model.PageType;
import app.net.OkHttpTask;
import app.store.MemberAccountRecord;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.tools.snslogin.member.GetMemberDataTask;
import com.galmebex.tools.snslogin.member.MemberData;

import java.util.ArrayList;

public final class MemberLoginListener implements GetMemberDataTask.ResultListener {
    public final MainActivity activity;

    public MemberLoginListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(MemberData member) {
        if (member != null) {
            String bigUdnId = member.getBig_udn_id();
            String um2 = member.getUm2();
            String email = member.getEmail();

            this.activity.setLoginInfo(bigUdnId, um2, email);
            this.activity.trackLoginStatus();

            // The id prefix tells which login method was used
            String prefix = "" + member.getBig_udn_id().substring(0, 2);
            String loginSource;
            switch (prefix) {
                case "F_":
                    loginSource = "fb";
                    break;
                case "A_":
                case "G_":
                case "I_":
                    loginSource = "";
                    break;
                default:
                    loginSource = "udn";
                    break;
            }

            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            keys.add("method");
            values.add(loginSource);

            // The record read under the "MemberAccount" key serves as a template: its fields are
            // overwritten from the member before it is stored, and its loginStatus is set to
            // "false".
            ArrayList<MemberAccountRecord> accounts =
                    this.activity.memberStore.findMembers("MemberAccount");

            ((MemberAccountRecord) accounts.get(0)).memberAccount = member.getBig_udn_id();
            ((MemberAccountRecord) accounts.get(0)).cookieUm2 = member.getUm2();
            ((MemberAccountRecord) accounts.get(0)).loginStatus = "false";

            String loginTime = App.toTimestamp(App.getCurrentTime());
            // The last three characters of the formatted current time are dropped before the value
            // is kept as loginDate.
            String loginTimeTrimmed = loginTime.substring(0, loginTime.length() - 3);
            ((MemberAccountRecord) accounts.get(0)).loginDate = loginTimeTrimmed;
            ((MemberAccountRecord) accounts.get(0)).deviceId = member.getDevice_id();

            try {
                ((MemberAccountRecord) accounts.get(0)).email = "";
            } catch (Exception ex) {
                LogAndDialogHelpers.logError("ResultListener.onFinished(): e = ", ex);
            }

            ((MemberAccountRecord) accounts.get(0)).gender = member.getGender();
            ((MemberAccountRecord) accounts.get(0)).link = member.getLink();
            ((MemberAccountRecord) accounts.get(0)).location = member.getLocation();
            ((MemberAccountRecord) accounts.get(0)).memberId = member.getMember_id();
            ((MemberAccountRecord) accounts.get(0)).mobileNumber = member.getMobile_number();

            try {
                ((MemberAccountRecord) accounts.get(0)).name = "";
            } catch (Exception ex) {
                LogAndDialogHelpers.logError("ResultListener.onFinished(): e = ", ex);
            }

            ((MemberAccountRecord) accounts.get(0)).profilePicture = member.getProfile_picture();
            ((MemberAccountRecord) accounts.get(0)).profilePicturePath = member.getBig_udn_id() + "/";
            ((MemberAccountRecord) accounts.get(0)).snsAccount = member.getSns_account();
            ((MemberAccountRecord) accounts.get(0)).snsType = member.getSns_type();
            ((MemberAccountRecord) accounts.get(0)).testUpgrade = "20181017";

            String bigUdnIdFinal = member.getBig_udn_id();
            // The insert-or-update choice rests on a lookup by the member's own id, not by the
            // "MemberAccount" key the record was read from.
            ArrayList<MemberAccountRecord> existingAccounts =
                    this.activity.memberStore.findMembers(bigUdnIdFinal);

            if (existingAccounts.size() == 0) {
                this.activity.memberStore.insertMember((MemberAccountRecord) accounts.get(0));
            } else {
                this.activity.memberStore.updateMember((MemberAccountRecord) accounts.get(0));
            }

            // The back icon is hidden once login completes; the status-bar spacer stays, as for a
            // guest, so the pages without a spacer of their own (the shelf) lie below the status bar.
            this.activity.backActionIcon.setVisibility(View.GONE);

            AccountParamProvider3 params = new AccountParamProvider3(this.activity);
            OkHttpTask task = new OkHttpTask(this.activity, params);
            task.resultCallback = new TermsCheckCallback(this.activity);

            // The status code sent with the request is "1" only while App.currentPage is
            // HomeFragment, and "0" for any other page.
            task.setStatusCode(App.currentPage == PageType.HomeFragment ? "1" : "0");

            // The app's cookie is read and copied onto the task at this point.
            task.cookie = this.activity.app.cookie;

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "https://story.example/dcstore/AccountData");

            Fragment frag = this.activity.fragmentManager.findFragmentByTag(HomeFragment.class.getName());
            // The instanceof check also rejects a null lookup result, so requestActPoint runs only
            // when a HomeFragment is registered under its class-name tag.
            if (frag instanceof HomeFragment) {
                ((HomeFragment) frag).requestActPoint(this.activity.app.account);
            }
        }
    }
}
