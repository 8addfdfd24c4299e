package com.iflytek.mt_scylla;

/**
 * Every native method below binds to this library; it is loaded once, when the class is first
 * initialized, and a missing library fails there with UnsatisfiedLinkError before any method can
 * run.
 */
public class mt_scylla {
    static {
        System.loadLibrary("mt_scylla");
    }

    // Establish engine dll and initialize engine
    public native int   SCYMTInitializeEx(String initparams);

    // Create a session and start ity sentence translation
    public native String SCYMTSessionBeginEx(String sessionparams, int[] reterror, byte[] startpar);

    // Send a translation text
    public native String SCYMTAudioWriteEx(String scySession, byte[] textbuffer, int cchlength, int endflag, int[] state, int[] textStatus, int[] codeStatus, byte[] res);

    // Send a audio mt_scylla text
    public native String SCYMTAudioCreate(String scySession,int[] reterror,byte[] startpar);

    //Be used to translate audio text
    public native byte[] SCYMTAudioHandel(String scySession,byte[] audiobuffer,int buflen,int[] state,int[] bytes,int[] iTransStatus);

    // Destroy a audio session
    public native int   SCYMTAudioDestory(String scySession);

    // Accept translation results
    public native String SCYMTGetResultEx(String scySession,int[] state,int waittime,int[] iTransStatus,byte[] res);

    // Destroy a session
    public native int   SCYMTSessionEndEx(String scySession);


}
