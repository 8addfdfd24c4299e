// Stand-in for com.zenrimex.cloud.JCConferenceCookie (the JusTalk/Juphoon cloud SDK): what a pending
// conference request was for, by its cookie (kind and the users it concerns).
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.List;

public class JCConferenceCookie {
    private final int cookie;
    public int type;
    public List<String> userIds = new ArrayList<>();

    public JCConferenceCookie(int cookie) {
        this.cookie = cookie;
    }

    public int getCookie() {
        return cookie;
    }
}
