package com.galmebex.tools.snslogin.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;

import com.galmebex.tools.snslogin.sqlite.MemberDBHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemberLoginTaskTest {

    @Test
    public void memberOfTheLoginAnswerIsStoredAndReadBackAsTheCurrentAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject answer = new JSONObject("{\"status\":\"200\",\"result\":[{\"member_id\":\"M42\",\"um2\":\"um2-secret\","
                + "\"big_udn_id\":\"F_123\",\"sns_type\":\"facebook\",\"sns_account\":\"fb-9\",\"email\":\"a@b.example\","
                + "\"gender\":\"F\",\"location\":\"Taipei\",\"last_app\":\"Android\"}]}");

        MemberData saved = MemberLoginTask.saveMember(context, answer.getJSONArray("result").getJSONObject(0));
        assertEquals("F_123", saved.getBig_udn_id());

        String current = context.getSharedPreferences("udnAccountData", Context.MODE_PRIVATE).getString("currentAccount", null);
        assertEquals("M42", current);
        Cursor cursor = new MemberDBHelper(context).getMemberData(current);
        cursor.moveToFirst();
        assertNotEquals("um2-secret", cursor.getString(cursor.getColumnIndexOrThrow("um2")));
        cursor.close();

        // What the app reads after the user confirms the login.
        MemberData read = new GetMemberDataTask(context, "pool", true).doInBackground(current);
        assertEquals("um2-secret", read.getUm2());
        assertEquals("a@b.example", read.getEmail());
        assertEquals("Taipei", read.getLocation());
        assertEquals("fb-9", read.getSns_account());
    }
}
