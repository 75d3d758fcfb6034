/*
 * Central list of SharedPreferences keys shared across the app; each key's value equals its
 * constant name, and changing a value would leave data saved under the old key unreadable.
 */
package ps.intro.paliptv;

public class Global {

    public static final String SP_USER_NAME = "SP_USER_NAME";
    public static final String SP_VAR_ACTIVATION_USERNAME = "SP_VAR_ACTIVATION_USERNAME";
    public static final String SP_VAR_ACTIVATION_PASSWORD = "SP_VAR_ACTIVATION_PASSWORD";
    public static final String SP_VAR_SUBSCRIPTION_EXPIRE_DATE = "SP_VAR_SUBSCRIPTION_EXPIRE_DATE";
    public static final String SP_VAR_REMEMBER_ME = "SP_VAR_REMEMBER_ME";

    public static final String SP_VAR_DEVICE_SN = "SP_VAR_DEVICE_SN";
    /**
     * Requests reads this before every post and sends it as the code field; a missing entry
     * becomes an empty string.
     */
    public static final String SP_VAR_ACTIVATION_CODE = "SP_VAR_ACTIVATION_CODE";
    public static final String SP_VAR_ACTIVATION_CODE_ID = "SP_VAR_ACTIVATION_CODE_ID";

    public static final String SP_VAR_PACKAGES_LOCK_PASSWORD = "SP_VAR_PACKAGES_LOCK_PASSWORD";
    public static final String SP_VAR_LOCKED_PACKAGES_SET = "SP_VAR_LOCKED_PACKAGES_SET";

    public static final String SP_VAR_APP_FIRST_TIME_RUN = "SP_VAR_APP_FIRST_TIME_RUN";
    public static final String SP_VAR_FORCE_UPDATE_CONTENT = "SP_VAR_FORCE_UPDATE_CONTENT";
    public static final String SP_VAR_APP_UPDATE_URL = "SP_VAR_APP_UPDATE_URL";
    public static final String SP_VAR_APP_APK_URL = "SP_VAR_APP_APK_URL";
    public static final String SP_VAR_VIDEO_HOST = "SP_VAR_VIDEO_HOST";

    public static final String SP_PLAYER_ASPECT_RATIO = "SP_PLAYER_ASPECT_RATIO";
    public static final String SP_APPLICATION_LANGUAGE = "SP_APPLICATION_LANGUAGE";

    public static final String SP_USER_AGENT = "SP_USER_AGENT";
    /**
     * Read by the boot receiver; an absent entry means false, so starting the app on boot happens
     * only after this is saved as true.
     */
    public static final String SP_VAR_AUTORUN_ON_BOOT = "SP_VAR_AUTORUN_ON_BOOT";

}
