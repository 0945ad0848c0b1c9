/*
 * Holds a from side and a to side, each made of an int id, an int code and a String sex, with
 * plain accessors and no logic. The ints default to 0 and the Strings to null.
 */
package com.belnevio.chat.bean;

public class SingleBean {

    /**
     * fromid : 0
     * fromcode : 0
     * fromsex :
     * toid : 0
     * tocode : 1
     * tosex : 男
     */

    private int fromid;
    private int fromcode;
    /**
     * Nothing here checks the ids or codes, or limits the sex text to a fixed set. Each setter
     * stores its argument as given.
     */
    private String fromsex;
    private int toid;
    private int tocode;
    private String tosex;

    public int getFromid() {
        return fromid;
    }

    public void setFromid(int fromid) {
        this.fromid = fromid;
    }

    public int getFromcode() {
        return fromcode;
    }

    public void setFromcode(int fromcode) {
        this.fromcode = fromcode;
    }

    public String getFromsex() {
        return fromsex;
    }

    public void setFromsex(String fromsex) {
        this.fromsex = fromsex;
    }

    public int getToid() {
        return toid;
    }

    public void setToid(int toid) {
        this.toid = toid;
    }

    public int getTocode() {
        return tocode;
    }

    public void setTocode(int tocode) {
        this.tocode = tocode;
    }

    public String getTosex() {
        return tosex;
    }

    public void setTosex(String tosex) {
        this.tosex = tosex;
    }
}
