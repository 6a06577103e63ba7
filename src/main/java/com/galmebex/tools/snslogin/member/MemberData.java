/*
 * Immutable holder of one member's nineteen string fields, filled once through the constructor and
 * read back through getters. Nothing is checked or converted, so null or empty values pass
 * straight through.
 */
package com.galmebex.tools.snslogin.member;

/**
 * One member as the member server and member.db describe it. um2 is the login cookie value; the
 * id prefix of big_udn_id tells the login type.
 */
public class MemberData {
    private final String um2;
    private final String member_id;
    private final String device_id;
    private final String big_udn_id;
    private final String sns_type;
    private final String sns_account;
    private final String token_for_business;
    private final String account_number;
    private final String name;
    private final String link;
    private final String profile_picture;
    private final String email;
    private final String mobile_number;
    private final String birthday;
    private final String gender;
    private final String last_app;
    private final String old_member_id;
    private final String location;
    private final String device_type;

    /**
     * Every parameter is a String in a fixed order, so swapping two arguments still compiles but
     * stores values in the wrong fields; keep the order of the field list above.
     */
    public MemberData(String um2, String member_id, String device_id, String big_udn_id, String sns_type,
                      String sns_account, String token_for_business, String account_number, String name,
                      String link, String profile_picture, String email, String mobile_number, String birthday,
                      String gender, String last_app, String old_member_id, String location, String device_type) {
        // The fields are final, so a changed member needs a new MemberData.
        this.um2 = um2;
        this.member_id = member_id;
        this.device_id = device_id;
        this.big_udn_id = big_udn_id;
        this.sns_type = sns_type;
        this.sns_account = sns_account;
        this.token_for_business = token_for_business;
        this.account_number = account_number;
        this.name = name;
        this.link = link;
        this.profile_picture = profile_picture;
        this.email = email;
        this.mobile_number = mobile_number;
        this.birthday = birthday;
        this.gender = gender;
        this.last_app = last_app;
        this.old_member_id = old_member_id;
        this.location = location;
        this.device_type = device_type;
    }

    /**
     * Each getter returns the stored reference as given, null included.
     */
    public String getUm2() {
        return um2;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    /**
     * The class never inspects this value; reading its prefix is left to callers.
     */
    public String getBig_udn_id() {
        return big_udn_id;
    }

    public String getSns_type() {
        return sns_type;
    }

    public String getSns_account() {
        return sns_account;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getGender() {
        return gender;
    }

    public String getLink() {
        return link;
    }

    /**
     * The location comes back as the raw string, unparsed.
     */
    public String getLocation() {
        return location;
    }
}
