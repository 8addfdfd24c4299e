package people.com.wifiauth.bean;

/**
 * Address of the Wi-Fi authentication server, with its trailing slash; set by WifiAuthInfo from
 * the desktop item before faceauth.ApiUrls is first read.
 */
public class ApiConfig {
    public static String BASE_URL = "";
}
