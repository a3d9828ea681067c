/*
 * Every setting and session value is a mutable public static, so any class reads and writes them
 * directly, with no locking or copying. The static initializer fills the per-server maps once,
 * keyed by server number. The single-value fields for the chosen server start empty and stay
 * meaningless until an entry is copied into them. SERVER_URL is fixed when the class first loads,
 * and every map entry built from it is fixed at that moment too, so the system property has to be
 * set before the class is first touched.
 */
package com.daltafen.cpmobile.config;

import com.daltafen.cpmobile.models.AccountBalance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's settings and session state, held in static fields. ConfigManager loads the stored
 * copy into these fields (initData) and resets the user part on logout (removeUserInfo); the
 * initial values below are the ones those two methods use. Fields that the code compares with
 * equals are never null.
 */
public class AppConfig {

    /**
     * Port of the local server replacement when the system property "cpmobile.server" is not set.
     */
    public static final int LOCAL_SERVER_PORT = 18765;
    /**
     * The one server address that every URL of the app is built on (API clients, web pages,
     * Apple page, vendor config, service-request web service). Read once from the system property
     * "cpmobile.server", else the local server replacement on this machine. No trailing "/":
     * callers append "/auth/mobile_access" and the like.
     */
    public static final String SERVER_URL = System.getProperty("cpmobile.server",
            "http://127.0.0.1:" + LOCAL_SERVER_PORT);

    // Per-server settings; MyApplication copies the entry that serverType selects.
    public static int serverType = 0;
    /**
     * Each map below has only key 0 filled, so any serverType other than 0 makes every lookup
     * return null. The map references are final, but their contents can still be changed.
     */
    public static final Map<Integer, String> WASHBOARD_URLS = new HashMap<>();
    public static final Map<Integer, String> VALUE_CODE_URLS = new HashMap<>();
    public static final Map<Integer, String> APPLESIGNINURL_WEBS = new HashMap<>();
    public static final Map<Integer, String> VENDOR_IDS = new HashMap<>();
    public static final Map<Integer, String> GLOBAL_SRCS = new HashMap<>();
    public static final Map<Integer, String> SEGMENT_KEYS = new HashMap<>();
    public static final Map<Integer, String> ITERBALE_KEYS = new HashMap<>();
    /**
     * Google Pay environment per server (3 = test environment).
     */
    public static final Map<Integer, Integer> GOOGLE_PAYS = new HashMap<>();

    static {
        WASHBOARD_URLS.put(0, SERVER_URL);
        VALUE_CODE_URLS.put(0, SERVER_URL);
        APPLESIGNINURL_WEBS.put(0, SERVER_URL + "/appleSignIn");
        VENDOR_IDS.put(0, "LOCAL");
        // The "no laundry room yet" source.
        GLOBAL_SRCS.put(0, "00000000");
        SEGMENT_KEYS.put(0, "segment-write-key-placeholder");
        ITERBALE_KEYS.put(0, "iterable-api-key-placeholder");
        GOOGLE_PAYS.put(0, 3);
    }

    /**
     * Version number of this app; from 2100 on the stored API key is kept encrypted.
     */
    public static int AppVersionNum = 2510;
    /**
     * Authorization header value for requesting a new API key.
     */
    public static String NEW_HEADER_AUTH2 = "Basic app-credentials-placeholder";

    // Chosen server
    public static String WASHBOARD_URL = "";
    /**
     * These are empty strings rather than null, so string methods called on them before a server
     * is chosen act on "" instead of throwing.
     */
    public static String VALUE_URL = "";
    public static String appleUrl = "";
    public static String VENDOR_ID = "";
    public static String WASHBOARD_KEY = "";
    public static String segmentKey = "";
    /**
     * An int, so it reads 0 until the chosen server's entry (3 for key 0) is copied in.
     */
    public static int googlepay;

    // Laundry room source
    public static String SRC = "";
    /**
     * Three separate source fields that all start as "".
     */
    public static String HARDCODE_SRC = "";
    public static String SRC_TEMP = "";

    // Device
    public static String uniqueID = "";
    public static String DEVICE_UUID = "";

    // User
    public static String USER_NAME = "";
    public static String USER_EMAIL = "";
    public static String PWD = "";
    public static String USER_ID = "";
    public static String ACNT_NO = "";
    public static String ACNT_BALANCE = "";
    public static String CREDIT_BALANCE = "";
    public static String BONUS_BALANCE = "";
    public static String USER_TOKEN = "";
    public static String USER_PHONE = "";
    public static String USER_LEVEL = "";
    public static String COUNTRY_CODE = "0";
    public static String USER_PUBLIC_KEY = "";

    // Cards
    public static String CARD_NO = "";
    public static String CARD_TYPE = "0";
    public static String CARD_BALANCE = "";
    public static String BIND_CARD = "0";
    public static String STUDENT_CARD_NO = "";
    public static String BIND_STUDENT_CARD = "0";

    // Bonus and referral
    public static String IS_GET_BONUS = "0";
    public static String REFERRING = "";
    public static String REFERRED = "";
    public static String AMOUNT_REFERRED = "";
    public static String REFERAL_Ability = "0";
    public static String REFERAL_Bonus = "0";
    public static String referring_uid = "";
    public static String referring_link = "";

    // Auto-refill
    public static String AUTO_REFILL = "0";
    /**
     * Numbers in this group are kept as text, so a reader has to parse the "5" threshold and the
     * "0" amount itself.
     */
    public static String AUTO_REFILL_THRESHOLD = "5";
    public static String AUTO_REFILL_AMOUNT = "0";

    // Third-party sign-in; APP_LOGIN_FROM "8" = campus card
    public static String THIRD_USER = "";
    public static String THIRD_PARTY_USER_NAME = "";
    public static String THIRD_BOARD = "";
    public static String APP_LOGIN_FROM = "0";

    // Location
    public static String LOCATION_NAME = "";
    public static String LOCATION_ID = "";
    public static String LOCATION_ULN = "";
    public static String LOCATION_CODE = "";
    public static String SITE_CODE = "";
    public static String ZIPCODE = "";
    public static String DEVICE_TYPE = "";
    public static String MACHINE_METHOD = "";
    public static String BT_CAPABILITY = "";
    public static String MOBIL_CAPABILITY = "";
    public static String SMS_Ability = "0";
    public static String BONUS_Ability = "0";
    public static String OFFLINE = "1";
    public static String HIDE_REFUND = "1";
    public static String GOOGLE_ABILITY = "0";
    public static String FACEBOOK_ABILITY = "0";
    public static String LAUNDRY_PORTAL_VERSION = "";
    public static String LOCATION_ENCRYPTION = "0";
    public static String IS_SUPPORT_TRANSACT = "";
    public static String CBORD_INSTITUTION = "";
    public static String LOCATION_COARD_URL = "";
    public static String LOCATION_COARD_AUTH_TYPE = "1";
    public static String LOCATION_MARKET_IMG = "";
    public static String LOCATION_MARKET_URL = "";
    /**
     * Starts as the word "empty", not as an empty string.
     */
    public static String NO_ROOMS = "empty";
    public static String USED_ROOM_ID = "";

    // Value tokens
    public static String VALUE_TOKEN = "";
    public static String VALUE_TOKEN_OLD = "";
    public static String VALUE_TOKEN_NEW = "";
    public static String TOKEN_LIST = "";
    /**
     * A real boolean, unlike the "0"/"1" string flags around it.
     */
    public static boolean HAVE_TRANS = false;
    public static String SHELL_KEY = "";
    public static String SHELL_KEY_ENCRYPT = "";

    // Wallets; APP_SETTING_WALLET "1" is the app's own account
    public static String APP_SETTING_WALLET = "1";
    public static String APP_SETTING_CARDNUM = "";
    public static String APP_SETTING_BALANCE = "0";
    public static String APP_SETTING_WALLETNAME = "";
    /**
     * Both lists are created once at class load and shared. Clearing one in place keeps every
     * holder of the reference in step, while assigning a new list leaves earlier holders with the
     * old one.
     */
    public static List<AccountBalance.AccountBalanceBean> APP_SUPPORT_WALLET_LIST = new ArrayList<>();
    public static List<AccountBalance.AccountBalanceBean> APP_SUCCESS_WALLET_LIST = new ArrayList<>();
    public static boolean APP_WALLETCARD_SUCCESS = false;
    public static boolean SUPPORT_KIOSOFT = true;
    public static boolean IS_GETBALANCE = false;

    // App state
    public static String API_STATUS = "";
    public static String SHOW_PIRVACY = "0";
    /**
     * The counters are plain ints starting at 0, unlike the string flags.
     */
    public static int START_SUCC_TIMES = 0;
    public static int START_SUCC_TIMES_NORMAL = 0;
    /**
     * Starts as the string "-1", not as a number.
     */
    public static String NEW_MESSAGE_UPDATE_DATE = "-1";
    public static boolean NEED_SHOW_DIALOG_WHEN_CLICK_REMIND = false;

    // Remote config; these defaults stay when the fetch brings nothing
    public static String register_flow = "email";
    /**
     * Like register_flow, these keep the values shown from class load until something overwrites
     * them. HOME_ITERABLE_INBOX holds the text "false", not a boolean.
     */
    public static String referral_program = "legacy";
    public static String HOME_FREE_LAUNDRY_CARD_SHOW = "";
    public static String MENU_REFER_A_NEIGHBOUR_LABEL = "";
    public static String HOME_ITERABLE_INBOX = "false";
}
