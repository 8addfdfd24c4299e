// Stand-in for com.zenrimex.cloud.JCResult (the JusTalk/Juphoon cloud SDK): whether an engine request was
// accepted, and the cookie its later notification carries.
package com.zenrimex.cloud;

public class JCResult {
    public boolean succ;
    public int cookie;
    /** A value the request answers with at once (a conference id, statistics text). */
    public long longValue;
    public String strValue;

    public JCResult(boolean succ, int cookie) {
        this.succ = succ;
        this.cookie = cookie;
    }
}
