// Stand-in for com.justalk.cloud.lemon.MtcConf2Constants (JusTalk Cloud lemon): the conference constants
// interface that the conference classes implement (they use its names as string keys of their own).
package com.justalk.cloud.lemon;

public interface MtcConf2Constants {
}
