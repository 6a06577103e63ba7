package app.store;

/**
 * One Member row of mydcstore.db, fields in the column order of MemberStore.fromCursor. A new record
 * holds the column names: the placeholder row an empty Member table is seeded with (MainActivity).
 */
public class MemberAccountRecord {
	public String memberAccount = "MemberAccount";
	public String cookieUm2 = "CookieUm2";
	public String loginStatus = "LoginStatus";
	public String loginDate = "LoginDate";
	public String deviceId = "Device_ID";
	public String email = "Email";
	public String gender = "Gender";
	public String link = "Link";
	public String location = "Location";
	public String memberId = "Member_ID";
	public String mobileNumber = "MobileNumber";
	public String name = "Name";
	public String profilePicture = "ProfilePicture";
	public String profilePicturePath = "ProfilePicture_Path";
	public String snsAccount = "SNS_Account";
	public String snsType = "SNS_Type";
	public String testUpgrade = "TestUpgrade";
}
