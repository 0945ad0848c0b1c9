/*
 * Wraps a single token string, readable only through getToken.
 */
package com.belnevio.chat.bean;

public class RongToken {
    private String token;

    public String getToken() {
        return token;
    }
}
