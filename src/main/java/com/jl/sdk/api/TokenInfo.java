/*
 * Holder for a token string and a validity flag. The flag is boxed, so it reads null until set.
 */
package com.jl.sdk.api;

public class TokenInfo {
    public String token;
    public Boolean valid;

    public String getToken() {
        return token;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getValid() {
        return valid;
    }
}
