package app.store;

/**
 * One Member row of mydcstore.db, fields in the column order of MemberStore.fromCursor.
 */
public class MemberAccountRecord {
	public String memberAccount;
	public String cookieUm2;
	public String loginStatus;
	public String loginDate;
	public String deviceId;
	public String email;
	public String gender;
	public String link;
	public String location;
	public String memberId;
	public String mobileNumber;
	public String name;
	public String profilePicture;
	public String profilePicturePath;
	public String snsAccount;
	public String snsType;
	public String testUpgrade;
}
