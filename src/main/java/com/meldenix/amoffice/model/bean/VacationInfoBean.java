package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * One vacation entry. All three fields are Strings; REMRK is the leave description.
 */
public class VacationInfoBean implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * "PERNR"
     */
    private String PERNR;

    /**
     * "DUTFG"
     */
    private String DUTFG;

    /**
     * "REMRK": 假期说明，如"事假"
     */
    private String REMRK;

    /**
     * @return the pERNR
     */
    public String getPERNR() {
        return PERNR;
    }

    /**
     * @param pERNR the pERNR to set
     */
    public void setPERNR(String pERNR) {
        // The parameter's case differs from the field's (pERNR vs PERNR), so the assignment
        // reaches the field without "this.".
        PERNR = pERNR;
    }

    /**
     * @return the dUTFG
     */
    public String getDUTFG() {
        return DUTFG;
    }

    /**
     * @param dUTFG the dUTFG to set
     */
    public void setDUTFG(String dUTFG) {
        DUTFG = dUTFG;
    }

    /**
     * @return the rEMRK
     */
    public String getREMRK() {
        return REMRK;
    }

    /**
     * @param rEMRK the rEMRK to set
     */
    public void setREMRK(String rEMRK) {
        REMRK = rEMRK;
    }
}
