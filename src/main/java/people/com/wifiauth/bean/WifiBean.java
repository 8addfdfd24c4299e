/*
 * Holds one network's name, signal level, state and capabilities, all as strings. Its natural
 * order puts the highest numeric level first, and compareTo parses the level text again on each
 * comparison.
 */
package people.com.wifiauth.bean;

import java.io.Serializable;

/**
 * One network of the Wi-Fi list. level is the signal level (0-4) as text; the list sorts the
 * strongest first.
 */
public class WifiBean implements Comparable<WifiBean>, Serializable {
    private String wifiName;
    private String level;
    private String state;  //已连接  正在连接  未连接 三种状态
    private String capabilities;//加密方式

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public int compareTo(WifiBean other) {
        // Subtracting this bean's level from the other's sorts higher levels first. For example, a
        // bean with level 4 compared with one of level 2 gives 2 - 4 = -2, so the level-4 bean
        // comes first.
        return levelOf(other) - levelOf(this);
    }

    private static int levelOf(WifiBean bean) {
        try {
            return Integer.parseInt(bean.level);
        } catch (NumberFormatException e) {
            // A null or non-numeric level counts as 0, so such a bean sorts with the weakest
            // instead of making the sort throw.
            return 0;
        }
    }

    @Override
    public String toString() {
        return "WifiBean{wifiName='" + wifiName + "', level='" + level + "', state='" + state
                + "', capabilities='" + capabilities + "'}";
    }
}
