// Stand-in for com.zenrimex.cloud.JCConferenceInviteInfo (the JusTalk/Juphoon cloud SDK): a user to invite,
// or the invited user of a received invitation (userIdType 1: the id is a user name).
package com.zenrimex.cloud;

public class JCConferenceInviteInfo {
    public String userId;
    public String displayName;
    public String expandInfo;
    public int userIdType;
}
