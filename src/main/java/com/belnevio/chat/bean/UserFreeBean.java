/*
 * Holds a user's free-call flags as plain data: two int flags and an isVip text value, each read
 * and written only through its getter and setter.
 */
package com.belnevio.chat.bean;

public class UserFreeBean {

    /**
     * isFreeCall : 1
     * isVip : 否
     */

    private int isFreeCall;
    private String isVip;
    private int isFreeAnswer;

    public int getIsFreeCall() {
        return isFreeCall;
    }

    public void setIsFreeCall(int isFreeCall) {
        this.isFreeCall = isFreeCall;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public int getIsFreeAnswer() {
        return isFreeAnswer;
    }

    public void setIsFreeAnswer(int isFreeAnswer) {
        this.isFreeAnswer = isFreeAnswer;
    }
}
