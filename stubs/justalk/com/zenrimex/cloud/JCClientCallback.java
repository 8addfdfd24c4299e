// Stand-in for com.zenrimex.cloud.JCClientCallback (the JusTalk/Juphoon cloud SDK): the client's login
// and state callbacks.
package com.zenrimex.cloud;

public interface JCClientCallback {
    void onLogin(boolean result, int reason);

    void onLogout(int reason);

    void onClientStateChange(int state, int oldState);
}
