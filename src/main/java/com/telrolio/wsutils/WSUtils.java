/*
 * Holds the server URLs, the request tag, the timeout and the integer request codes that callers
 * pass to JSONRequestResponse and get back in their listener to tell responses apart.
 */
package com.telrolio.wsutils;

public class WSUtils {

    /**
     * Root of every WS_ endpoint below; each path is appended directly, so this value must end
     * with a slash.
     */
    public static final String BASE_URL = "https://www.service.example/api/index.php/";
    /**
     * Same string as BASE_URL; no endpoint below is built from it.
     */
    public static final String LIVE_URL = "https://www.service.example/api/index.php/";
    public static final String QR_URL = "http://service.example/user/profile/";

    /**
     * Each endpoint is a compile-time constant, so other classes get the joined string copied in;
     * after BASE_URL changes, those classes must be recompiled too.
     */
    public static final String WS_LOGIN = BASE_URL + "user/login";
    public static final String WS_PHONE_VERIFY = BASE_URL + "user/verify";
    public static final String WS_SIGNUP = BASE_URL + "user/signup";
    public static final String WS_RESEND_CODE = BASE_URL + "user/resend_code";
    public static final String WS_FORGOT = BASE_URL + "user/forgot_password";
    public static final String WS_PROFILE_UPDATE = BASE_URL + "user/profile_edit";
    public static final String WS_CITY = BASE_URL + "user/cities";
    public static final String WS_CATEGORY = BASE_URL + "category/all";
    public static final String WS_DEALER = BASE_URL + "dealer/all";
    public static final String WS_PORTFOLIO_UPDATE = BASE_URL + "dealer/portfolio";
    /**
     * Same URL as WS_PROFILE_UPDATE; UpdateDeviceToken tells its response apart by
     * CODE_UPDATE_DEVICE_TOKEN, not by URL.
     */
    public static final String WS_UPDATE_DEVICE_TOKEN = BASE_URL + "user/profile_edit";
    public static final String WS_DEALER_RATE = BASE_URL + "dealer/rate";
    public static final String WS_DEALER_LIKE = BASE_URL + "dealer/favorite";
    public static final String WS_MY_DEALER = BASE_URL + "user/favorites";
    public static final String WS_DEALER_BOOK = BASE_URL + "dealer/book";
    public static final String WS_MESSAGE_LIST = BASE_URL + "message/conversations";
    public static final String WS_MESSAGE_SEND = BASE_URL + "message/send";
    public static final String WS_MESSAGE_GET = BASE_URL + "message/get";
    public static final String WS_PROFILE = BASE_URL + "user/profile";
    public static final String WS_NOTIFICATION = BASE_URL + "dealer/notifications";
    public static final String WS_DEALER_VIEW = BASE_URL + "dealer/view";
    public static final String WS_DEALER_APPROVE = BASE_URL + "dealer/approve";
    public static final String WS_DEALER_DECLINE = BASE_URL + "dealer/reject";
    public static final String WS_DELETE_IMAGE = BASE_URL + "dealer/delete_photo";
    public static final String WS_CHANGE_PASSWORD = BASE_URL + "user/password_reset";
    public static final String WS_LOGIN_SIGNUP = BASE_URL + "user/login_social";
    public static final String WS_STATE = BASE_URL + "user/states";

    /**
     * Equal to the default tag JSONRequestResponse uses, so requests sent with it are also
     * cancelled by cancelAllRequest.
     */
    public static final String TAG = "Telrolio";
    public static final String DEVICE_TYPE = "2";

    /**
     * The default timeOut of JSONRequestResponse, in milliseconds.
     */
    public static final int CONNECTION_TIMEOUT = 40000;

    /**
     * Codes 100 to 128 are each used exactly once across these constants; a new code must not
     * reuse one, or a listener handling several requests could not tell their responses apart.
     */
    public static final int CODE_SIGNUP = 101;
    public static final int CODE_LOGIN = 103;
    public static final int CODE_PHONE_VERIFY = 102;
    public static final int CODE_FORGOT = 107;
    public static final int CODE_PROFILE_UPDATE = 108;
    public static final int CODE_CITY = 100;

    public static final int CODE_CATEGORY = 104;
    public static final int CODE_DEALER = 105;
    public static final int CODE_DEALER_VIEW = 121;
    public static final int CODE_UPDATE_DEVICE_TOKEN = 109;
    public static final int CODE_PORTFOLIO = 106;
    public static final int CODE_DEALER_RATE = 110;
    public static final int CODE_DEALER_LIKE = 111;
    public static final int CODE_MY_DEALER = 112;
    public static final int CODE_DEALER_BOOK = 113;
    public static final int CODE_MESSAGE_LIST = 114;
    public static final int CODE_MESSAGE_SEND = 116;
    public static final int CODE_MESSAGE_GET = 117;
    public static final int CODE_RESEND_CODE = 118;
    public static final int CODE_PROFILE = 119;
    public static final int CODE_NOTIFICATION = 120;
    public static final int CODE_DEALER_APPROVE = 122;
    public static final int CODE_DEALER_DECLINE = 123;
    public static final int CODE_DELETE_IMAGE = 124;
    public static final int CODE_CHANGE_PASSWORD = 115;
    public static final int CODE_STATE = 125;
    /**
     * This code and the next two have no matching URL in this class.
     */
    public static final int CODE_PLACES = 126;
    public static final int CODE_LOCATION = 127;

    public static final int CODE_LATLONG = 128;


}
