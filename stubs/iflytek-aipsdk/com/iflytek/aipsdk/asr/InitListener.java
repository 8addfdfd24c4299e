// Stand-in for the iFlytek AIPSDK recognizer's init listener (com.iflytek.aipsdk.asr): told the engine's
// init code (0 = ready).
package com.iflytek.aipsdk.asr;

public interface InitListener {
    void onInit(int code);
}
