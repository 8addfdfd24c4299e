/*
 * Holds the outcome of a friend application: a flag for whether per-user detail came back, and a
 * list of per-user results, each with a jid, a done flag and an error text. Flags are kept as
 * strings and read as true only for the exact text "true", so null or any other text gives false.
 */
package com.jm.toolkit.manager.friend.response;

import java.util.ArrayList;
import java.util.List;

public class ApplyFriendsResponse {
    private String isReturnDetail;
    private List<ApplyUserResult> results;

    public boolean getIsReturnDetail() {
        return "true".equals(isReturnDetail);
    }

    public void setIsReturnDetail(String returnDetail) {
        isReturnDetail = returnDetail;
    }

    public List<ApplyUserResult> getResults() {
        // A null list becomes a new empty list, so callers can iterate without a null check.
        return results == null ? new ArrayList<ApplyUserResult>() : results;
    }

    public void setResults(List<ApplyUserResult> persons) {
        this.results = persons;
    }

    public static class ApplyUserResult {
        private String jid;
        private String isDone;
        private String error = "";

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public boolean getIsDone() {
            return "true".equals(isDone);
        }

        public void setIsDone(String done) {
            this.isDone = done;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
