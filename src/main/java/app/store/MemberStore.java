/*
 * Stores member account rows in the Member table and supplies the copy statement used by the
 * version-25 upgrade in StoreDbHelper. insertMember adds a row. updateMember first sets
 * LoginStatus to false on all rows and then overwrites the rows for one account. findMembers reads
 * rows back by account through fromCursor. All of them use the same seventeen columns in the
 * table's creation order. migrateMemberSql has no column list, so its sixteen copied columns plus
 * the marker must line up by position with the new table.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class MemberStore {
	// copies the rows of the renamed old Member table, filling TestUpgrade with a fixed marker
	public static final String migrateMemberSql = new StringBuilder().append("INSERT INTO ").append("Member").append(" SELECT ").append("MemberAccount").append(" , ").append("CookieUm2").append(" , ").append("LoginStatus").append(" , ").append("LoginDate").append(" , ").append("Device_ID").append(" , ").append("Email").append(" , ").append("Gender").append(" , ").append("Link").append(" , ").append("Location").append(" , ").append("Member_ID").append(" , ").append("MobileNumber").append(" , ").append("Name").append(" , ").append("ProfilePicture").append(" , ").append("ProfilePicture_Path").append(" , ").append("SNS_Account").append(" , ").append("SNS_Type").append(" , ").append("\"").append("TestUpgrade20181017").append("\"").append(" FROM ").append(new StringBuilder().append("_").append("Member").toString()).toString();
	public final SQLiteDatabase db;

	public MemberStore(Context context) {
		this.db = StoreDbHelper.getDatabase(context);
	}

	/**
	 * Every field is written, a null one as SQL NULL. MemberAccount, CookieUm2 and LoginStatus are
	 * NOT NULL, so a null in any of them makes insert return -1, which is not checked. Because
	 * LoginDate is always supplied, its datetime default never applies to rows added here.
	 */
	public final void insertMember(MemberAccountRecord member) {
		ContentValues values = new ContentValues();
		values.put("MemberAccount", member.memberAccount);
		values.put("CookieUm2", member.cookieUm2);
		values.put("LoginStatus", member.loginStatus);
		values.put("LoginDate", member.loginDate);
		values.put("Device_ID", member.deviceId);
		values.put("Email", member.email);
		values.put("Gender", member.gender);
		values.put("Link", member.link);
		values.put("Location", member.location);
		values.put("Member_ID", member.memberId);
		values.put("MobileNumber", member.mobileNumber);
		values.put("Name", member.name);
		values.put("ProfilePicture", member.profilePicture);
		values.put("ProfilePicture_Path", member.profilePicturePath);
		values.put("SNS_Account", member.snsAccount);
		values.put("SNS_Type", member.snsType);
		values.put("TestUpgrade", member.testUpgrade);
		
		db.insert("Member",null,values);
	}

	public final void updateMember(MemberAccountRecord member) {
		// log every member out before storing this one
		StringBuilder memberSQL = new StringBuilder();
		memberSQL.append("update ").append("Member").append(" set ");
		memberSQL.append("LoginStatus").append("='false' ");
		memberSQL.append(" where 1=1");
		// The where 1=1 clause matches every row, so every account ends up with LoginStatus false
		// unless the update below sets this one's.
		this.db.execSQL(memberSQL.toString());

		ContentValues values = new ContentValues();
		values.put("MemberAccount", member.memberAccount);
		values.put("CookieUm2", member.cookieUm2);
		values.put("LoginStatus", member.loginStatus);
		values.put("LoginDate", member.loginDate);
		values.put("Device_ID", member.deviceId);
		values.put("Email", member.email);
		values.put("Gender", member.gender);
		values.put("Link", member.link);
		values.put("Location", member.location);
		values.put("Member_ID", member.memberId);
		values.put("MobileNumber", member.mobileNumber);
		values.put("Name", member.name);
		values.put("ProfilePicture", member.profilePicture);
		values.put("ProfilePicture_Path", member.profilePicturePath);
		values.put("SNS_Account", member.snsAccount);
		values.put("SNS_Type", member.snsType);
		values.put("TestUpgrade", member.testUpgrade);

		// Only rows that already hold this account are changed. If none exist, nothing is added,
		// but the logout above has still run.
		this.db.update("Member", values, "MemberAccount=?", new String[]{String.valueOf(member.memberAccount)});
	}

	public final ArrayList<MemberAccountRecord> findMembers(String memberAccount) {
		ArrayList list = new ArrayList();
		String sqlWhere = "MemberAccount=?";
		Cursor cursor = this.db.query("Member", null, sqlWhere, new String[]{String.valueOf(memberAccount)}, null, null, null, null);
		while (cursor.moveToNext()) {
			MemberAccountRecord member = fromCursor(cursor);
			list.add(member);
		}
		cursor.close();
		return list;
	}

	/**
	 * Reads columns 0 to 16 by position, relying on the Member table's creation order, which the
	 * upgrade in StoreDbHelper keeps.
	 */
	public static MemberAccountRecord fromCursor(Cursor cur) {
		MemberAccountRecord memberAccount = new MemberAccountRecord();
		memberAccount.memberAccount = cur.getString(0);
		memberAccount.cookieUm2 = cur.getString(1);
		memberAccount.loginStatus = cur.getString(2);
		memberAccount.loginDate = cur.getString(3);
		memberAccount.deviceId = cur.getString(4);
		memberAccount.email = cur.getString(5);
		memberAccount.gender = cur.getString(6);
		memberAccount.link = cur.getString(7);
		memberAccount.location = cur.getString(8);
		memberAccount.memberId = cur.getString(9);
		memberAccount.mobileNumber = cur.getString(10);
		memberAccount.name = cur.getString(11);
		memberAccount.profilePicture = cur.getString(12);
		memberAccount.profilePicturePath = cur.getString(13);
		memberAccount.snsAccount = cur.getString(14);
		memberAccount.snsType = cur.getString(15);
		memberAccount.testUpgrade = cur.getString(16);
		return memberAccount;
	}
}
