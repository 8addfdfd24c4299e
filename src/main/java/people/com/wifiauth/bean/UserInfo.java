package people.com.wifiauth.bean;

/**
 * The user the Wi-Fi authentication is made for, set by WifiAuthInfo before the pages open.
 */
public class UserInfo {
    public static String userName;
    public static String uid;
    public static String userToken;
}
