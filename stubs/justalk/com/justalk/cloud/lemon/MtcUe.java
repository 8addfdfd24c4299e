// Stand-in for com.justalk.cloud.lemon.MtcUe (JusTalk Cloud lemon, a native engine): the logged-in
// user's identity. The engine is not here and nobody is logged in to it, so both are empty.
package com.justalk.cloud.lemon;

public class MtcUe {
    public static String Mtc_UeGetUid() {
        return "";
    }

    public static String Mtc_UeGetUri() {
        return "";
    }
}
