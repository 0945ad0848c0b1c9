/*
 * Income summary: an account string, canIncome as an int, and today's and total income as strings.
 * All of it is read-only through getters.
 */
package com.belnevio.chat.bean;

public class InComeBean {
    private String alipayAccount;
    private int canIncome;
    private String todayIncome;
    private String totalIncome;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public int getCanIncome() {
        return canIncome;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }
}
