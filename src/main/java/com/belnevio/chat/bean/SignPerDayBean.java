/*
 * Holds two int values, checkinTimes and isCheckin, each 0 until set. UserApi.getCheckInInfo has
 * its callback parse responses into this type.
 */
package com.belnevio.chat.bean;

public class SignPerDayBean {

    /**
     * checkinTimes : 1
     * isCheckin : 0
     */

    private int checkinTimes;
    private int isCheckin;

    public int getCheckinTimes() {
        return checkinTimes;
    }

    public void setCheckinTimes(int checkinTimes) {
        this.checkinTimes = checkinTimes;
    }

    public int getIsCheckin() {
        return isCheckin;
    }

    public void setIsCheckin(int isCheckin) {
        this.isCheckin = isCheckin;
    }
}
