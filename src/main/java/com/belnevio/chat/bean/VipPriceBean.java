/*
 * One VIP offer: a day count, a coin count, and the per-day and total prices as strings. All of it
 * is set once in the constructor and only read afterwards.
 */
package com.belnevio.chat.bean;

public class VipPriceBean {
    private int day;
    private int coin;
    private String perday;
    private String price;

    public VipPriceBean(int day, int coin, String perday, String price) {
        this.day = day;
        this.coin = coin;
        this.perday = perday;
        this.price = price;
    }

    public int getDay() {
        return day;
    }

    public int getCoin() {
        return coin;
    }

    public String getPerday() {
        return perday;
    }

    public String getPrice() {
        return price;
    }
}
