/*
 * A plain holder for one login made through the member web pages or a social service. The
 * two-argument constructor fills only the server's status and message, and the full constructor
 * also fills the account, cookie values and profile. Setters fill the rest later. Nothing is
 * checked or derived, so each getter returns its field as last set, or null if it was never set.
 * The origin starts as UDN, and the enum converts it to and from its stored name.
 */
package com.galmebex.tools.snslogin.member;

import java.util.HashSet;

/**
 * A member logged in through the member web pages or a social login: the server's status and
 * message, the account, its cookies (um2, udnmember) and profile, and where the login came from.
 */
public class WebMemberData {

    /**
     * Where a login came from; stored in web_member.db by name.
     */
    public enum WebMemberFrom {
        /**
         * These constant names are the stored form, so renaming one makes rows saved under the old
         * name read back as UDN through getFromForString.
         */
        UDN, FB, GOOGLE, Line;

        /**
         * The stored name back to its value; an unknown or missing name counts as UDN.
         */
        public static WebMemberFrom getFromForString(String from) {
            // Walks the four constants with a case-sensitive equals: "GOOGLE" returns GOOGLE,
            // while "Google" or null matches nothing and falls through to UDN.
            for (WebMemberFrom value : values()) {
                if (value.name().equals(from)) {
                    return value;
                }
            }
            return UDN;
        }
    }

    private String status;
    private String message;
    private String account;
    private String um2;
    private String udnMember;
    private String cookies;
    /**
     * No constructor sets this, so it stays null until setCookieSet is called.
     */
    private HashSet<String> cookieSet;
    private String email;
    private String bindingMember;
    private String activeService;
    private String tokenBusiness;
    private String avatar;
    private String name;
    /**
     * Objects from every constructor count as UDN until setFrom says otherwise.
     */
    private WebMemberFrom from = WebMemberFrom.UDN;

    public WebMemberData() {
    }

    /**
     * Leaves every other field null and the origin at UDN.
     */
    public WebMemberData(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public WebMemberData(String status, String message, String account, String um2, String udnMember, String cookies,
                         String email, String bindingMember, String activeService, String tokenBusiness,
                         String avatar, String name) {
        // Chains to the two-argument constructor so status and message are assigned in one place;
        // cookieSet is not a parameter and stays null.
        this(status, message);
        this.account = account;
        this.um2 = um2;
        this.udnMember = udnMember;
        this.cookies = cookies;
        this.email = email;
        this.bindingMember = bindingMember;
        this.activeService = activeService;
        this.tokenBusiness = tokenBusiness;
        this.avatar = avatar;
        this.name = name;
    }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getUm2() { return um2; }
    public void setUm2(String um2) { this.um2 = um2; }
    public void setUdnMember(String udnMember) { this.udnMember = udnMember; }
    public String getCookies() { return cookies; }
    public void setCookies(String cookies) { this.cookies = cookies; }
    public HashSet<String> getCookieSet() { return cookieSet; }
    public void setCookieSet(HashSet<String> cookieSet) { this.cookieSet = cookieSet; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getBindingMember() { return bindingMember; }
    public void setBindingMember(String bindingMember) { this.bindingMember = bindingMember; }
    public String getActiveService() { return activeService; }
    public void setActiveService(String activeService) { this.activeService = activeService; }
    public String getTokenBusiness() { return tokenBusiness; }
    public void setTokenBusiness(String tokenBusiness) { this.tokenBusiness = tokenBusiness; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public WebMemberFrom getFrom() { return from; }
    public void setFrom(WebMemberFrom from) { this.from = from; }
}
