/*
 * Holds one id, set in the constructor and read-only afterwards.
 */
package com.belnevio.chat.live.bean;

public class LookedItemBean {
    private int id;

    public LookedItemBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
