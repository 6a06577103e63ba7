package com.galmebex.tools.snslogin.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.sqlite.MemberDBHelper;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Needs the content server stand-in running (stubs/server/run.sh). */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginTaskTest {

    @Test
    public void seededReaderLogsInIsStoredAndStartsTheAppWithItsUm2() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> params = new HashMap<>();
        params.put("email", "reader@example.com");
        params.put("password", "reader123");
        params.put("site", "app_ccstore");
        // Key from the Lambda, RSA+AES encrypted form, login at the member API.
        MemberData member = new MemberLoginTask(context, PublicVariable.login_type_udn, params, null,
                "app_ccstore", "ap-northeast-1:pool").doInBackground();
        assertEquals("reader01", member.getMember_id());
        assertEquals("reader@example.com", member.getEmail());

        String current = context.getSharedPreferences("udnAccountData", Context.MODE_PRIVATE).getString("currentAccount", null);
        assertEquals("reader01", current);
        Cursor cursor = new MemberDBHelper(context).getMemberData(current);
        cursor.moveToFirst();
        assertNotEquals(member.getUm2(), cursor.getString(cursor.getColumnIndexOrThrow("um2")));
        cursor.close();
        assertEquals(member.getUm2(), new GetMemberDataTask(context, "pool", true).doInBackground(current).getUm2());

        // At the next start the stored um2 is still a valid login.
        JSONObject start = new StartAppTask(context, "ap-northeast-1:pool").doInBackground(current, "push-token", "app_ccstore", "ccstore");
        assertEquals(PublicVariable.udn_loginStatus_Success, start.getString("status"));

        params.put("password", "wrong");
        String[] error = new String[1];
        MemberLoginTask wrong = new MemberLoginTask(context, PublicVariable.login_type_udn, params, null, "app_ccstore", "ap-northeast-1:pool");
        wrong.setLoginListener(new MemberLoginTask.LoginListener() {
            @Override
            public void onLoginSuccess(MemberData UDNMember) {
            }

            @Override
            public void onLoginFailed(String e) {
                error[0] = e;
            }
        });
        wrong.onPostExecute(wrong.doInBackground());
        assertTrue(error[0], error[0] != null && !error[0].isEmpty());
    }
}
