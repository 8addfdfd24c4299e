// Stand-in for com.justalk.cloud.lemon.MtcPushConstants (JusTalk Cloud lemon): the push constants
// interface that the push class implements.
package com.justalk.cloud.lemon;

public interface MtcPushConstants {
}
