package people.com.wifiauth.bean;

import people.com.wifiauth.WiFiAuThActivity;

/**
 * What the host hands to the Wi-Fi authentication pages: the server address and the user.
 * build() stores them where the pages read them (ApiConfig, UserInfo).
 */
public class WifiAuthInfo {
    private final String accessUrl;
    private final String userName;
    private final String ystId;

    private WifiAuthInfo(Builder builder) {
        accessUrl = builder.accessUrl;
        userName = builder.userName;
        ystId = builder.ystId;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getYstId() {
        return ystId;
    }

    public static class Builder {
        private String accessUrl;
        private String userName;
        private String ystId;

        public Builder setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setYstId(String ystId) {
            this.ystId = ystId;
            return this;
        }

        public WifiAuthInfo build() {
            WifiAuthInfo info = new WifiAuthInfo(this);
            ApiConfig.BASE_URL = accessUrl;
            UserInfo.userName = userName;
            // The one-account id identifies the user and is the token the server checks.
            UserInfo.uid = ystId;
            UserInfo.userToken = ystId;
            WiFiAuThActivity.authUser = userName;
            WiFiAuThActivity.authKey = ystId;
            return info;
        }
    }
}
