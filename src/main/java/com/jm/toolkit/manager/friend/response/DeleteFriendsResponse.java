/*
 * Holds the outcome of deleting friends, shaped like the apply response: a detail flag and
 * per-user results with a jid, a done flag and an error text. The string flags read as true only
 * when they equal "true", so null or any other text gives false.
 */
package com.jm.toolkit.manager.friend.response;

import java.util.ArrayList;
import java.util.List;

public class DeleteFriendsResponse {
    private String isReturnDetail;
    private List<DeleteUserResult> results;

    public boolean getIsReturnDetail() {
        return "true".equals(isReturnDetail);
    }

    public void setIsReturnDetail(String returnDetail) {
        isReturnDetail = returnDetail;
    }

    public List<DeleteUserResult> getResults() {
        return results == null ? new ArrayList<DeleteUserResult>() : results;
    }

    public void setResults(List<DeleteUserResult> persons) {
        this.results = persons;
    }

    public static class DeleteUserResult {
        private String jid;
        private String isDone;
        /**
         * Starts as an empty string, so getError returns null only if a caller sets null.
         */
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
