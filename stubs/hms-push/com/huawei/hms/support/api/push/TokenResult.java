// Stand-in for com.huawei.hms.support.api.push.TokenResult (Huawei HMS push): a token request's result.
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final String token;

    public TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenResult{token=" + token + "}";
    }
}
