// Stand-in for com.zenrimex.cloud.JCConferenceCandidate (the JusTalk/Juphoon cloud SDK): a user to import
// as a conference candidate (userIdType 1: the id is a user name).
package com.zenrimex.cloud;

public class JCConferenceCandidate {
    public String userId;
    public String displayName;
    public int userIdType;
}
