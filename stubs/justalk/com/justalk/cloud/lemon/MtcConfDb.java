// Stand-in for com.justalk.cloud.lemon.MtcConfDb (JusTalk Cloud lemon): the conference settings; without
// the engine none is set, so users are addressed by URI, not by uid.
package com.justalk.cloud.lemon;

public class MtcConfDb {
    public static boolean Mtc_ConfDbGetUseUid() {
        return false;
    }
}
