/*
 * Carries four string values for one accredited organisation entry through plain getters and
 * setters. The fixed serialVersionUID keeps stored or passed copies readable as long as the fields
 * stay unchanged.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class AccreditOrglistBean implements Serializable {
    private static final long serialVersionUID = 2379485386829380801L;

    private String ACCREDITORGID;
    private String GROUPNAME;
    private String PATHNAME;
    /**
     * SORT_ID is a String, not a number, so compared as text "10" comes before "9".
     */
    private String SORT_ID;

    public AccreditOrglistBean() {
        super();
    }

    public String getACCREDITORGID() {
        return ACCREDITORGID;
    }

    public void setACCREDITORGID(String aCCREDITORGID) {
        ACCREDITORGID = aCCREDITORGID;
    }

    public String getGROUPNAME() {
        return GROUPNAME;
    }

    public void setGROUPNAME(String gROUPNAME) {
        GROUPNAME = gROUPNAME;
    }

    public String getPATHNAME() {
        return PATHNAME;
    }

    public void setPATHNAME(String pATHNAME) {
        PATHNAME = pATHNAME;
    }

    public String getSORT_ID() {
        return SORT_ID;
    }

    public void setSORT_ID(String sORT_ID) {
        SORT_ID = sORT_ID;
    }
}
