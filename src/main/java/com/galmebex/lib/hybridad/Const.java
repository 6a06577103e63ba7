/*
 * Collects fixed values for the ad code: timings for the floating ad and its finger-motion hint,
 * error messages, ad type labels and the selected TLS check mode. It also holds a URL builder that
 * fills the material position and device ID into a test or production tracking template.
 */
package com.galmebex.lib.hybridad;

public class Const {

    public static final int ANIM_DURATION_500 = 500;

    public static final String UDN_AD_VIEW_ERR_MSG_REPLACE_UNCHANGED = "Replace unchanged";
    public static final String UDN_AD_VIEW_ERR_MSG_MISSING_AD_UNIT_ID = "Missing AD-Unit-Id";
    public static final String UDN_AD_VIEW_ERR_MSG_MISSING_DEVICE_ID = "Missing Device-Id";
    public static final String UDN_AD_VIEW_ERR_MSG_MISSING_AD_SIZE = "Missing AD-Size";

    /**
     * The float and interstitial labels end with an underscore, unlike the complete labels around
     * them.
     */
    public static final String AD_TYPE_FLOAT_XXX = "Float_";
    public static final String AD_TYPE_BANNER_300_250 = "Banner_300x250";
    
    public static final String AD_TYPE_BANNER_320_100 = "Banner_320x100";
    public static final String AD_TYPE_PAGE = "Page";
    public static final String AD_TYPE_INTERSTITIAL_XXX = "Interstitial_";
    public static final String AD_TYPE_BANNER_728_90 = "Banner_728x90(pad)";
    public static final String AD_TYPE_NATIVE = "Native";
    
    public static final int MIN_PAGE_AD_PAGE_TIMES = 2;

    public static final long FLOAT_BUTTON_VIEW_APPEAR_AFTER_SWIPE_OUT_DELAY = 1000;
    public static final long FLOAT_BUTTON_VIEW_APPEAR_AFTER_SCROLL_DELAY = 500;
    public static final long FLOAT_MAIN_VIEW_DISAPPEAR_DELAY = 2000;
    /**
     * Read as #AARRGGBB, this is black with alpha 0x88, about 53 percent opaque.
     */
    public static final String FLOAT_MAIN_VIEW_BACK_COLOR = "#88000000";
    public static final long FLOAT_FINGER_MOTION_ANIM_DELAY_1 = 1000;
    public static final long FLOAT_FINGER_MOTION_ANIM_DELAY_2 = 2000;
    public static final int FLOAT_FINGER_MOTION_DURATION = 700;
    public static final int FLOAT_FINGER_MOTION_STAY_DURATION = 300;
    public static final int FLOAT_FINGER_MOTION_REPEAT_DURATION = 1000;
    public static final int FLOAT_FINGER_MOTION_REPEAT_TIMES = 2;

    public static final int WEB_VIEW_TLS_CERTIFICATE_EXTRA_CHECK_MODE_NONE = 0;
    public static final int WEB_VIEW_TLS_CERTIFICATE_EXTRA_CHECK_MODE_WITH_CERTIFICATE = 1;
    public static final int WEB_VIEW_TLS_CERTIFICATE_EXTRA_CHECK_MODE_WITH_TRUST_MANAGER = 2;

    /**
     * Selects mode 2 of the three modes declared above.
     */
    public static final int WEB_VIEW_TLS_CERTIFICATE_EXTRA_CHECK_MODE =
        WEB_VIEW_TLS_CERTIFICATE_EXTRA_CHECK_MODE_WITH_TRUST_MANAGER;

    /**
     * Private, so the class serves only as a holder of static members.
     */
    private Const() {
    }

    private static final String URL_TEST = "https://staging.tracking.example/userbehavior?material_position=[material_position]&deviceId=[deviceId]";

    private static final String URL_FORMAL = "https://tracking.example/userbehavior?material_position=[material_position]&deviceId=[deviceId]";

    private static final String URL_ARG = "?material_position=[material_position]&deviceId=[deviceId]";

    /**
     * Each placeholder is replaced literally wherever it occurs, and the values go in unencoded.
     * For example, composeUrl(false, "top", "abc") yields the production URL with
     * material_position=top&deviceId=abc. A null argument makes String.replace throw
     * NullPointerException.
     */
    public static String composeUrl(boolean isTest, String materialPosition, String deviceId) {
        return
            (isTest ? URL_TEST : URL_FORMAL)
            .replace("[material_position]", materialPosition)
            .replace("[deviceId]", deviceId);
    }
}
